/*
 * Implemented by objects that can be told to announce a data change.
 */
package b1.mobile.android.widget.commonlistwidget.commoneditor;

public interface IDataChangeObservable {

    public void notifyDataChange();
}
