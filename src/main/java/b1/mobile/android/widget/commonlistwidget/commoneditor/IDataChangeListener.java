/*
 * Callback that receives both the old and the new value when edited data changes.
 */
package b1.mobile.android.widget.commonlistwidget.commoneditor;

import callbacks.DataChangeListener;

public interface IDataChangeListener extends DataChangeListener {
    
    public abstract void onDataChanged(Object oldValue, Object newValue);
}
