/*
 * Data source contract: reports whether its data is loaded, loads it while reporting to an
 * IDataAccessListener, and returns the loaded data.
 */
package b1.mobile.android.widget.commonlistwidget.commoneditor;

import b1.mobile.dao.interfaces.IDataAccessListener;

import callbacks.DataProvider;

public interface IDataCache extends DataProvider {

    public boolean isDataLoaded();
    
    public void loadData(IDataAccessListener dataAccessListener);
    
    public Object getData();
}
