/*
 * Builds list items that each show one public field of a business object and open an editor for
 * it. Every public method follows the same path: the property name is resolved to a Field by
 * reflection, an editor is built around that Field and the change listener, and
 * CommonListItemFactory wraps the label, object, Field and editor into an MBOFieldListItem. The
 * editor may be a text dialog, a seek bar, a selectable list, a date/time dialog or a
 * caller-supplied fragment. Items whose selectable data source is null or empty get no editor at
 * all. The class holds no state, so its methods can be called in any order.
 */
package b1.mobile.android.widget.commonlistwidget;

import android.view.inputmethod.EditorInfo;

import androidx.fragment.app.Fragment;

import b1.mobile.android.widget.commonlistwidget.commoneditor.CommonEditDialogFactory;
import b1.mobile.android.widget.commonlistwidget.commoneditor.DateTimeEditDialog;
import b1.mobile.android.widget.commonlistwidget.commoneditor.IDataCache;
import b1.mobile.android.widget.commonlistwidget.commoneditor.IDataChangeListener;
import b1.mobile.android.widget.commonlistwidget.commoneditor.LazyLoadSelectableListDialog;
import b1.mobile.android.widget.commonlistwidget.commoneditor.MultiLineInputFragment;
import b1.mobile.android.widget.commonlistwidget.commoneditor.SeekBarEditDialog;
import b1.mobile.android.widget.commonlistwidget.commoneditor.SelectableListDialog;
import b1.mobile.android.widget.commonlistwidget.commoneditor.TextEditDialog;
import b1.mobile.mbo.interfaces.IBusinessObject;
import app.mobile.util.Logger;
import b1.mobile.util.ReflectionUtil;

import java.lang.reflect.Field;
import java.util.List;

public class EditableListItemFactory {

    /**
     * Class.getField finds only public fields, including inherited ones. Any failure, such as an
     * unknown property name or a null mbo, is logged and yields null. Callers pass that null on to
     * the editor and the item without checking it.
     */
    private static Field getAccessibleField(IBusinessObject mbo, String propertyName) {
        Field field = null;
        try {
            field = mbo.getClass().getField(propertyName);
            ReflectionUtil.setAccessible(field, true);
        } catch (Exception e) {
            Logger.error(e.getMessage());
        }
        return field;
    }

    /**
     * The seek-bar dialog edits the same field that the item displays.
     */
    public static MBOFieldListItem createSeekBarListItem(String label, IBusinessObject mbo, String propertyName,
            IDataChangeListener dataChangeListener) {
        Field field = getAccessibleField(mbo, propertyName);
        SeekBarEditDialog dialog = CommonEditDialogFactory.createSeekBarEditDialog(label, mbo, field, dataChangeListener);
        return CommonListItemFactory.createMBOFieldItemWithFragment(label, mbo, field, dialog);
    }

    /**
     * TYPE_CLASS_NUMBER combined with the decimal flag lets the keyboard enter a fractional part,
     * for example 12.5.
     */
    public static MBOFieldListItem createNumericListItem(String label, IBusinessObject mbo, String propertyName,
            IDataChangeListener dataChangeListener) {
        TextEditDialog.TextEditOptions option = new TextEditDialog.TextEditOptions();
        option.inputType = EditorInfo.TYPE_CLASS_NUMBER | EditorInfo.TYPE_NUMBER_FLAG_DECIMAL;
        return createTextEditListItem(label, mbo, propertyName, dataChangeListener, option);
    }
    
    /**
     * Integer-only counterpart of createNumericListItem.
     */
    public static MBOFieldListItem createIntegerNumericListItem(String label, IBusinessObject mbo, String propertyName, 
            IDataChangeListener dataChangeListener) {
        TextEditDialog.TextEditOptions option = new TextEditDialog.TextEditOptions();
        option.inputType = EditorInfo.TYPE_CLASS_NUMBER; // TYPE_NUMBER_FLAG_DECIMAL is left out to only accept integer
        return createTextEditListItem(label, mbo, propertyName, dataChangeListener, option);
    }

    /**
     * Two fields of the same mbo are involved here. The item displays the field named
     * formattedPropertyName, while the decimal text dialog edits the field named dataPropertyName.
     */
    public static MBOFieldListItem createFormattedNumericListItem(String label, IBusinessObject mbo,
            String formattedPropertyName, String dataPropertyName, IDataChangeListener dataChangeListener) {
        Field formattedField = getAccessibleField(mbo, formattedPropertyName);
        Field dataField = getAccessibleField(mbo, dataPropertyName);
        TextEditDialog.TextEditOptions option = new TextEditDialog.TextEditOptions();
        option.inputType = EditorInfo.TYPE_CLASS_NUMBER | EditorInfo.TYPE_NUMBER_FLAG_DECIMAL;
        // dataField goes to the dialog and formattedField goes to the item; swapping them would
        // make the dialog edit the displayed field instead.
        TextEditDialog dialog = CommonEditDialogFactory.createTextEditDialog(label, mbo, dataField, dataChangeListener,
                option);
        return CommonListItemFactory.createMBOFieldItemWithFragment(label, mbo, formattedField, dialog);
    }

    /**
     * Passes null options to the text dialog instead of a TextEditOptions instance.
     */
    public static MBOFieldListItem createSingleLineEditListItem(String label, IBusinessObject mbo, String propertyName,
            IDataChangeListener dataChangeListener) {
        return createTextEditListItem(label, mbo, propertyName, dataChangeListener, null);
    }

    public static MBOFieldListItem createMultiLineEditListItem(String label, IBusinessObject mbo, String propertyName,
            IDataChangeListener dataChangeListener) {
        TextEditDialog.TextEditOptions option = new TextEditDialog.TextEditOptions();
        option.singleLine = true;
        return createTextEditListItem(label, mbo, propertyName, dataChangeListener, option);

    }

    /**
     * Shared path for the text-dialog items: one Field is both shown by the item and edited by the
     * dialog, and option carries the input settings or null.
     */
    private static MBOFieldListItem createTextEditListItem(String label, IBusinessObject mbo, String propertyName,
            IDataChangeListener dataChangeListener, TextEditDialog.TextEditOptions option) {
        Field field = getAccessibleField(mbo, propertyName);
        TextEditDialog dialog = CommonEditDialogFactory.createTextEditDialog(label, mbo, field, dataChangeListener, option);
        return CommonListItemFactory.createMBOFieldItemWithFragment(label, mbo, field, dialog);
    }

    /**
     * With a null or empty dataSource no dialog is built, and the item comes from
     * createMBOFieldItemFromField with no editor attached, so the field can only be shown.
     * Otherwise a SelectableListDialog over dataSource is attached to the field.
     */
    public static MBOFieldListItem createSelectableListItem(String label, IBusinessObject mbo, String propertyName,
            List dataSource, IDataChangeListener dataChangeListener) {
        Field field = getAccessibleField(mbo, propertyName);
        if (dataSource == null || dataSource.isEmpty()) {
            return CommonListItemFactory.createMBOFieldItemFromField(label, mbo, field);
        } else {
            SelectableListDialog dialog = CommonEditDialogFactory.createSelectableListDialog(label, mbo, field, dataSource, dataChangeListener);
            return CommonListItemFactory.createMBOFieldItemWithFragment(label, mbo, field, dialog);
        }
    }

    /**
     * The item always shows displayPropertyName, while the dialog, when one is built, is bound to
     * valuePropertyName. A null or empty dataSource falls back to a display-only item on the
     * display field.
     */
    public static MBOFieldListItem createSelectValueListItem(String label, IBusinessObject mbo, String displayPropertyName, String valuePropertyName,
            List dataSource, IDataChangeListener dataChangeListener) {
        Field displayField = getAccessibleField(mbo, displayPropertyName);
        Field valueField = getAccessibleField(mbo, valuePropertyName);
        
        if (dataSource == null || dataSource.isEmpty()) {
            return CommonListItemFactory.createMBOFieldItemFromField(label, mbo, displayField);
        } else {
            SelectableListDialog dialog = CommonEditDialogFactory.createSelectableListDialog(label, mbo, valueField, dataSource, dataChangeListener);
            return CommonListItemFactory.createMBOFieldItemWithFragment(label, mbo, displayField, dialog);
        }
    }
    
    /**
     * Follows the same empty-source rule as createSelectableListItem, but takes its dialog from
     * createMultiSelectableListDialog.
     */
    public static MBOFieldListItem createMultiSelectableListItem(String label, IBusinessObject mbo, String propertyName,
            List dataSource, IDataChangeListener dataChangeListener) {
        Field field = getAccessibleField(mbo, propertyName);
        if (dataSource == null || dataSource.isEmpty()) {
            return CommonListItemFactory.createMBOFieldItemFromField(label, mbo, field);
        } else {
            SelectableListDialog dialog = CommonEditDialogFactory.createMultiSelectableListDialog(label, mbo, field, dataSource, dataChangeListener);
            return CommonListItemFactory.createMBOFieldItemWithFragment(label, mbo, field, dialog);
        }
    }

    /**
     * This overload is chosen at compile time by the type of the fourth argument. A literal null
     * there matches both List and IDataCache, so it does not compile without a cast. Unlike the
     * List overload, a dialog is always built here, with the cache handed to it in place of a
     * list.
     */
    public static MBOFieldListItem createSelectableListItem(String label, IBusinessObject mbo, String propertyName,
            IDataCache cache, IDataChangeListener dataChangeListener) {
        Field field = getAccessibleField(mbo, propertyName);
        LazyLoadSelectableListDialog dialog = CommonEditDialogFactory.createLazyLoadSelectableListDialog(label, mbo, field, cache,
                dataChangeListener);
        return CommonListItemFactory.createMBOFieldItemWithFragment(label, mbo, field, dialog);
    }

    /**
     * Attaches a fragment built by the caller as the editor; only the field lookup is done here.
     */
    public static MBOFieldListItem createFragmentListItem(String label, IBusinessObject mbo, String propertyName,
            Fragment fragment) {
        Field field = getAccessibleField(mbo, propertyName);
        return CommonListItemFactory.createMBOFieldItemWithFragment(label, mbo, field, fragment);
    }

    public static MBOFieldListItem createDateTimePickListItem(String label, IBusinessObject mbo, String propertyName,
            IDataChangeListener dataChangeListener) {
        return createDateTimePickListItem(label, mbo, propertyName, dataChangeListener, 0);
    }

    public static MBOFieldListItem createDatePickListItem(String label, IBusinessObject mbo, String propertyName,
            IDataChangeListener dataChangeListener) {
        return createDateTimePickListItem(label, mbo, propertyName, dataChangeListener, 1);
    }

    public static MBOFieldListItem createTimePickListItem(String label, IBusinessObject mbo, String propertyName,
            IDataChangeListener dataChangeListener) {
        return createDateTimePickListItem(label, mbo, propertyName, dataChangeListener, 2);
    }

    // mode: 0 = date and time, 1 = date only, 2 = time only
    private static MBOFieldListItem createDateTimePickListItem(String label, IBusinessObject mbo, String propertyName,
            IDataChangeListener dataChangeListener, int mode) {
        // mode goes unchanged to createDateTimeEditDialog; the three wrappers above are its only
        // callers and pass 0, 1 and 2.
        Field field = getAccessibleField(mbo, propertyName);
        DateTimeEditDialog dialog = CommonEditDialogFactory.createDateTimeEditDialog(label, mbo, field, dataChangeListener, mode);
        return CommonListItemFactory.createMBOFieldItemWithFragment(label, mbo, field, dialog);
    }
    
    /**
     * Builds the MultiLineInputFragment directly rather than through CommonEditDialogFactory. When
     * isNumeric is true, the fragment gets the same number-with-decimal input flags as
     * createNumericListItem. When it is false, the input type is left as the fragment sets it.
     */
    public static MBOFieldListItem createMultiLineInputListItem(String label, IBusinessObject mbo, String propertyName,
            IDataChangeListener dataChangeListener, boolean isNumeric) {
        Field field = getAccessibleField(mbo, propertyName);
        MultiLineInputFragment fragment = new MultiLineInputFragment(label, mbo, field, dataChangeListener);
        if (isNumeric)
            fragment.setInputType(EditorInfo.TYPE_CLASS_NUMBER | EditorInfo.TYPE_NUMBER_FLAG_DECIMAL);
        return CommonListItemFactory.createMBOFieldItemWithFragment(label, mbo, field, fragment);
    }
	

}
