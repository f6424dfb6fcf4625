/*
 * Each method creates one editor dialog from the label, business object, reflected Field and
 * change listener it is given. It also passes along the data source, cache, options or mode that a
 * given dialog type needs. Every argument is passed on unchanged, including null fields or
 * options, and the class keeps no state.
 */
package b1.mobile.android.widget.commonlistwidget.commoneditor;

import b1.mobile.mbo.interfaces.IBusinessObject;

import java.lang.reflect.Field;
import java.util.List;

public class CommonEditDialogFactory {

    public static SeekBarEditDialog createSeekBarEditDialog(String label, IBusinessObject mbo, Field field,
            IDataChangeListener dataChangeListener) {
        return new SeekBarEditDialog(label, mbo, field, dataChangeListener);
    }
    
    public static TextEditDialog createTextEditDialog(String label, IBusinessObject mbo, Field field,
            IDataChangeListener dataChangeListener, TextEditDialog.TextEditOptions option) {
        return new TextEditDialog(label, mbo, field, dataChangeListener, option);
    }
    
    public static SelectableListDialog createSelectableListDialog(String label, IBusinessObject mbo, Field field,
            List dataSource, IDataChangeListener dataChangeListener) {
        return new SelectableListDialog(label, mbo, field, dataSource, dataChangeListener);
    }
    
    /**
     * Returns a MultiSelectableListDialog typed as SelectableListDialog, so callers handle single
     * and multiple selection through the same type.
     */
    public static SelectableListDialog createMultiSelectableListDialog(String label, IBusinessObject mbo, Field field,
            List dataSource, IDataChangeListener dataChangeListener) {
        return new MultiSelectableListDialog(label, mbo, field, dataSource, dataChangeListener);
    }
    
    /**
     * mode is passed through without checking; EditableListItemFactory uses 0, 1 and 2.
     */
    public static DateTimeEditDialog createDateTimeEditDialog(String label, IBusinessObject mbo, Field field,
            IDataChangeListener dataChangeListener, int mode) {
        return new DateTimeEditDialog(label, mbo, field, dataChangeListener, mode);
    }
    
    public static LazyLoadSelectableListDialog createLazyLoadSelectableListDialog (String label, 
            IBusinessObject mbo, Field field, 
            IDataCache dataCache,
            IDataChangeListener dataChangeListener) {
        return new LazyLoadSelectableListDialog(label, mbo, field, dataCache, dataChangeListener);
    }
}
