/*
 * A single shared list of stages, loaded through StageListDAO and exposed as a DataProvider.
 * loadData stores the caller's listener and starts get with this object as its own listener. A
 * success for this object marks the data loaded and is forwarded, and every failure is forwarded
 * as it arrives.
 */
package b1.mobile.mbo.opportunity;

import b1.mobile.annotation.JSON;
import b1.mobile.annotation.SOAP;
import b1.mobile.dao.interfaces.IDataAccess;
import b1.mobile.dao.interfaces.IDataAccessListener;
import b1.mobile.dao.opportunity.StageListDAO;
import b1.mobile.mbo.base.BaseBusinessObjectList;
import b1.mobile.mbo.interfaces.IBusinessObject;

import java.util.ArrayList;
import java.util.Iterator;

import callbacks.DataProvider;

@SOAP(get = "GetStageList")
@JSON(bridge = "collection")
public class StageList extends BaseBusinessObjectList<Stage> implements DataProvider, IDataAccessListener {

    /**
     * Created on first use by getInstance, so all callers share one list and one loaded flag.
     */
    private static StageList instance;

    public ArrayList<Stage> collection = null;

    /**
     * Set by loadData; the callbacks forward to it, so loadData must run before any callback
     * arrives.
     */
    private IDataAccessListener listener = null;

    private boolean isDataLoaded = false;


    public static StageList getInstance(){
        if (instance == null) {
            instance = new StageList();
        }

        return instance;
    }
 
    @Override
    public Class<? extends IDataAccess> getReadDataAccessClass() {
        return StageListDAO.class;
    }

    public boolean hasStages(){
        return collection != null && collection.size() > 0;
    }

    /**
     * Returns null when no stages are loaded.
     */
    public Stage lastStage(){
        return collection != null && collection.size() > 0 ? collection.get(collection.size() - 1) : null;
    }

    @Override
    public Object getData() {
        return collection;
    }

    @Override
    public void loadData(IDataAccessListener listener) {
        this.listener = listener;
        get(this);
    }

    @Override
    public boolean isDataLoaded() {
        return isDataLoaded;
    }

    @Override
    public Iterator<Stage> iterator() {
        return collection.listIterator();
    }

    @Override
    public void onDataAccessFailed(IBusinessObject object, Throwable e) {
        listener.onDataAccessFailed(object,e);
    }

    /**
     * Successes reported for other objects are ignored, so only this list's own load sets
     * isDataLoaded and notifies the caller.
     */
    @Override
    public void onDataAccessSuccess(IBusinessObject object) {
        if (object == this){
            isDataLoaded = true;
            listener.onDataAccessSuccess(this);
        }
    }

    @Override
    public void onPreDataAccess() {

    }

    @Override
    public void onPostDataAccess() {

    }
}
