/*
 * Static helpers that build each kind of field editor dialog used by the common list widget. Every
 * method passes the title, the business object, the reflected field to edit and the change
 * listener straight to the matching dialog constructor, adding only the extra input that kind
 * needs: a date-time type, a data provider, a list of choices or text options. The class holds no
 * state, and each dialog is returned without being shown, so the caller decides when to display
 * it.
 */
package b1.mobile.android.widget.commonlistwidget.commoneditor;

import b1.mobile.mbo.interfaces.IBusinessObject;

import java.lang.reflect.Field;
import java.util.List;

import callbacks.DataChangeListener;
import callbacks.DataProvider;

/**
 * A factory which can provide different edit dialog.
 *
 */
public abstract class EditDialogFactory {
    public static DateTimeEditDialog newDateTimeEditDialog(
            String title, IBusinessObject businessObject, Field field,
            DataChangeListener listener, int dateTimeType) {
        DateTimeEditDialog dateTimeEditDialog = new DateTimeEditDialog(
                title, businessObject, field, listener, dateTimeType);

        return dateTimeEditDialog;
    }

    /**
     * Takes a DataProvider where the other two list dialogs take a ready List of choices.
     */
    public static LazyLoadSelectableListDialog newLazyLoadSelectableListDialog(
            String title, IBusinessObject businessObject, Field field,
            DataProvider provider, DataChangeListener listener) {
        LazyLoadSelectableListDialog lazyLoadSelectableListDialog = new LazyLoadSelectableListDialog(
                title, businessObject, field, provider, listener);

        return lazyLoadSelectableListDialog;
    }

    public static SelectableListDialog newMultiSelectableListDialog(
            String title, IBusinessObject businessObject, Field field,
            List list, DataChangeListener listener) {
        // Builds a MultiSelectableListDialog but declares the plain SelectableListDialog type, so
        // callers get multi-choice behaviour through the same type that newSelectableListDialog
        // returns.
        SelectableListDialog multiSelectableListDialog = new MultiSelectableListDialog(
                title, businessObject, field, list, listener);

        return multiSelectableListDialog;
    }

    public static SeekBarEditDialog newSeekBarEditDialog(
            String title, IBusinessObject businessObject, Field field,
            DataChangeListener listener) {
        SeekBarEditDialog seekBarEditDialog = new SeekBarEditDialog(
                title, businessObject, field, listener);

        return seekBarEditDialog;
    }

    public static SelectableListDialog newSelectableListDialog(
            String title, IBusinessObject businessObject, Field field,
            List list, DataChangeListener listener) {
        SelectableListDialog selectableListDialog = new SelectableListDialog(
                title, businessObject, field, list, listener);

        return selectableListDialog;
    }

    /**
     * A null options value is accepted here, because the TextEditDialog constructor replaces it
     * with defaults.
     */
    public static TextEditDialog newTextEditDialog(
            String title, IBusinessObject businessObject, Field field,
            DataChangeListener listener, TextEditDialog.TextEditOptions options) {
        TextEditDialog textEditDialog = new TextEditDialog(
                title, businessObject, field, listener, options);

        return textEditDialog;
    }
}
