/*
 * Builds field rows for a business object that open an editor when used. Each public method
 * resolves the named fields with findField, creates an editor fragment from EditDialogFactory or
 * MultiLineInputFragment aimed at the value field and the change listener, and wraps it with
 * CommonListItemFactory into an MBOFieldListItem that displays a field of the same object. Methods
 * taking both a display and a value field let the editor write one field while the row shows
 * another. The list-based methods fall back to a plain row without an editor when the choice list
 * is null or empty.
 */
package b1.mobile.android.widget.commonlistwidget;

import android.text.InputType;

import androidx.fragment.app.Fragment;

import b1.mobile.android.widget.commonlistwidget.commoneditor.EditDialogFactory;
import b1.mobile.android.widget.commonlistwidget.commoneditor.MultiLineInputFragment;
import b1.mobile.android.widget.commonlistwidget.commoneditor.TextEditDialog;
import b1.mobile.mbo.interfaces.IBusinessObject;
import app.mobile.util.Logger;
import app.mobile.util.ReflectionUtil;

import callbacks.DataChangeListener;
import callbacks.DataProvider;

import java.lang.reflect.Field;
import java.util.List;

public abstract class MBOFieldListItemFactory {

	public static MBOFieldListItem createEditableItem(String title, IBusinessObject mbo, String valueField,
                                                      DataChangeListener listener)
	{
		// Passes editor code 1 to the date-time dialog; createPlainTextItem passes 0 and
		// createSecondaryEditorItem passes 2, and the code is handed on unchanged.
		return createEditorItem(title, mbo, valueField, listener, 1);
	}

	public static MBOFieldListItem createPlainTextItem(String title, IBusinessObject mbo, String valueField,
                                                       DataChangeListener listener)
	{
		return createEditorItem(title, mbo, valueField, listener, 0);
	}

	private static MBOFieldListItem createEditorItem(String title, IBusinessObject mbo, String valueField,
                                                     DataChangeListener listener, int editor)
	{
		Field valueRef = findField(mbo, valueField);
		// valueRef may be null if findField failed; it is passed on unchanged.
		Fragment fragment = EditDialogFactory.newDateTimeEditDialog(title, mbo, valueRef, listener, editor);
		return CommonListItemFactory.createMBOFieldItemWithFragment(title, mbo, valueRef, fragment);
	}

	public static MBOFieldListItem createDialogEditItem(String title, IBusinessObject mbo, String displayField,
                                                        String valueField, DataChangeListener listener)
	{
		// The two lookups are independent; either can come back null without stopping the other.
		Field displayRef = findField(mbo, displayField);
		Field   valueRef = findField(mbo, valueField);

		TextEditDialog.TextEditOptions options = new TextEditDialog.TextEditOptions();
		// Bitwise OR combines the number class with the decimal flag, giving a numeric input that
		// accepts a decimal point.
		options.inputType = InputType.TYPE_CLASS_NUMBER | InputType.TYPE_NUMBER_FLAG_DECIMAL;
		Fragment fragment = EditDialogFactory.newTextEditDialog(title, mbo, valueRef, listener, options);
		// The dialog edits valueRef while the row shows displayRef; the row reads that field on
		// each bind but does not write it.
		return CommonListItemFactory.createMBOFieldItemWithFragment(title, mbo, displayRef, fragment);
	}

	public static MBOFieldListItem createFragmentItem(String title, IBusinessObject mbo, String valueField,
                                                      Fragment fragment)
	{
		Field valueRef = findField(mbo, valueField);
		return CommonListItemFactory.createMBOFieldItemWithFragment(title, mbo, valueRef, fragment);
	}

	public static MBOFieldListItem createNumericInputItem(String title, IBusinessObject mbo, String valueField,
                                                          DataChangeListener listener)
	{
		TextEditDialog.TextEditOptions options = new TextEditDialog.TextEditOptions();
		// Number class only, without the decimal flag, unlike createSingleLineItem and
		// createDialogEditItem.
		options.inputType = InputType.TYPE_CLASS_NUMBER;
		return createTextEditItem(title, mbo, valueField, listener, options);
	}

	public static MBOFieldListItem createListItem(String title, IBusinessObject mbo, String valueField, List data,
                                                  DataChangeListener listener)
	{
		MBOFieldListItem item;

		Field valueRef = findField(mbo, valueField);

		// With a null or empty list no dialog is built and the row is created without an editor
		// fragment.
		if (data == null || data.isEmpty()) {
			item = CommonListItemFactory.createMBOFieldItemFromField(title, mbo, valueRef);
		} else {
			Fragment fragment = EditDialogFactory.newSelectableListDialog(title, mbo, valueRef, data, listener);
			item = CommonListItemFactory.createMBOFieldItemWithFragment(title, mbo, valueRef, fragment);
		}

		return item;
	}

	public static MBOFieldListItem createPickerItem(String title, IBusinessObject mbo, String valueField,
                                                    DataChangeListener listener)
	{
		Field valueRef = findField(mbo, valueField);
		// Uses the seek bar dialog on the value field; there is no options or list argument.
		Fragment fragment = EditDialogFactory.newSeekBarEditDialog(title, mbo, valueRef, listener);
		return CommonListItemFactory.createMBOFieldItemWithFragment(title, mbo, valueRef, fragment);
	}

	public static MBOFieldListItem createLookupItem(String title, IBusinessObject mbo, String displayField,
                                                    String valueField, List data, DataChangeListener listener)
	{
		MBOFieldListItem item;

		Field displayRef = findField(mbo, displayField);
		Field   valueRef = findField(mbo, valueField);

		// With no choices, the row only shows displayField. Otherwise the list writes
		// valueField while the row shows displayField.
		if (data == null || data.isEmpty()) {
			item = CommonListItemFactory.createMBOFieldItemFromField(title, mbo, displayRef);
		} else {
			Fragment fragment = EditDialogFactory.newSelectableListDialog(title, mbo, valueRef, data, listener);
			item = CommonListItemFactory.createMBOFieldItemWithFragment(title, mbo, displayRef, fragment);
		}

		return item;
	}

	public static MBOFieldListItem createCustomItem(String title, IBusinessObject mbo, String valueField, DataProvider provider,
                                                    DataChangeListener listener)
	{
		Field valueRef = findField(mbo, valueField);
		// Takes a DataProvider instead of a list, so there is no empty-list fallback here.
		Fragment fragment = EditDialogFactory.newLazyLoadSelectableListDialog(title, mbo, valueRef, provider, listener);
		return CommonListItemFactory.createMBOFieldItemWithFragment(title, mbo, valueRef, fragment);
	}

	public static MBOFieldListItem createSecondaryEditorItem(String title, IBusinessObject mbo, String valueField,
                                                             DataChangeListener listener)
	{
		return createEditorItem(title, mbo, valueField, listener, 2);
	}

	public static MBOFieldListItem createChoiceItem(String title, IBusinessObject mbo, String valueField, List data,
                                                    DataChangeListener listener)
	{
		MBOFieldListItem item;

		Field valueRef = findField(mbo, valueField);

		// Same as createListItem, but with the multi-selection list dialog.
		if (data == null || data.isEmpty()) {
			item = CommonListItemFactory.createMBOFieldItemFromField(title, mbo, valueRef);
		} else {
			Fragment fragment = EditDialogFactory.newMultiSelectableListDialog(title, mbo, valueRef, data, listener);
			item = CommonListItemFactory.createMBOFieldItemWithFragment(title, mbo, valueRef, fragment);
		}

		return item;
	}

	public static MBOFieldListItem createAllowEmptyItem(String title, IBusinessObject mbo, String valueField,
                                                        DataChangeListener listener)
	{
		TextEditDialog.TextEditOptions options = new TextEditDialog.TextEditOptions();
		// Only singleLine is set; inputType keeps the TextEditOptions default.
		options.singleLine = true;
		return createTextEditItem(title, mbo, valueField, listener, options);
	}

	public static MBOFieldListItem createDefaultItem(String title, IBusinessObject mbo, String valueField,
                                                     DataChangeListener listener)
	{
		// Null options are passed on; how the dialog treats them is up to newTextEditDialog.
		return createTextEditItem(title, mbo, valueField, listener, null);
	}

	private static MBOFieldListItem createTextEditItem(String title, IBusinessObject mbo, String valueField,
                                                       DataChangeListener listener, TextEditDialog.TextEditOptions options)
	{
		Field valueRef = findField(mbo, valueField);
		// Shared by the option-based builders: one lookup, one text dialog on the value field, and
		// the same field shown in the row.
		Fragment fragment = EditDialogFactory.newTextEditDialog(title, mbo, valueRef, listener, options);
		return CommonListItemFactory.createMBOFieldItemWithFragment(title, mbo, valueRef, fragment);
	}

	public static MBOFieldListItem createSingleLineItem(String title, IBusinessObject mbo, String valueField,
                                                        DataChangeListener listener)
	{
		TextEditDialog.TextEditOptions options = new TextEditDialog.TextEditOptions();
		// Sets the decimal number input type, the same as createDialogEditItem; singleLine is left
		// at its default.
		options.inputType = InputType.TYPE_CLASS_NUMBER | InputType.TYPE_NUMBER_FLAG_DECIMAL;
		return createTextEditItem(title, mbo, valueField, listener, options);
	}

	public static MBOFieldListItem createMultiLineItem(String title, IBusinessObject mbo, String valueField,
                                                       DataChangeListener listener, boolean allowNumeric)
	{
		Field valueRef = findField(mbo, valueField);
		// The fragment is built directly instead of through EditDialogFactory, so the input type
		// can be set on it afterwards.
		MultiLineInputFragment fragment = new MultiLineInputFragment(title, mbo, valueRef, listener);
		// Without allowNumeric the fragment keeps its own default input type.
		if (allowNumeric) {
			fragment.setInputType(InputType.TYPE_CLASS_NUMBER | InputType.TYPE_NUMBER_FLAG_DECIMAL);
		}
		return CommonListItemFactory.createMBOFieldItemWithFragment(title, mbo, valueRef, fragment);
	}
	
	/**
	 * Resolves a public field by name on mbo's runtime class and makes it accessible. Any
	 * exception, including for a missing field or a null mbo, is logged and yields null, which
	 * every caller passes on without checking.
	 */
	private static Field findField(IBusinessObject mbo, String fieldName) {
		Field field = null;
		try {
            field = mbo.getClass().getField(fieldName);
			ReflectionUtil.setFieldAccessible(field, true);
		} catch (Exception e) {
			Logger.error(e.getMessage());
		}
		return field;
	}
}
