package b1.mobile.android.widget.commonlistwidget.commoneditor;

public interface IDataChangeListener {
    
    public abstract void onDataChanged(Object oldValue, Object newValue);
}
