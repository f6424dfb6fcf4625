package b1.mobile.dao;

import b1.mobile.annotation.ForbiddenOnDemo;
import b1.mobile.dao.interfaces.IDataAccess;
import b1.mobile.dao.interfaces.IDataAccessListener;
import b1.mobile.mbo.base.BaseBusinessObject;
import b1.mobile.mbo.interfaces.IBusinessObject;
import app.mobile.serialization.MBOSerializer;
import app.mobile.util.Logger;

import com.android.volley.AuthFailureError;
import com.android.volley.Response;
import com.android.volley.VolleyError;

import java.util.HashSet;
import java.util.Set;

import app.net.SoapResponseRequest;
import app.net.RequestManager;

import b1.mobile.http.interfaces.IHTTPCallListener;

/**
 * This is the base implement of data access object. In common case
 * {@link DataAccessObject#get(IBusinessObject, IDataAccessListener)} and
 * {@link DataAccessObject#save(IBusinessObject, IDataAccessListener)} will be
 * invoked to handle common database operation.
 * 
 * The subclass should memoize the IDataAccessListener parameter in both of
 * these methods. <tt>IDataAccessListener.onPreDataAccess()</tt> should be
 * invoked to indicate data access is start to happened. In side a
 * <tt>Volley</tt> network request the response listener represent
 * <tt>IDataAccessListener.onDataAccessSuccess()</tt> method, the
 * error listener represent
 * <tt>IDataAccessListener.onDataAccessFailed()</tt> method. After the
 * data access is finished
 * <tt>IDataAccessListener.onPostDataAccess</tt> should be invoked to
 * indicate the data access is finished.
 * 
 */
public class DataAccessObject implements IDataAccess, IHTTPCallListener {
    /**
     * DAOs halted by an auth failure and waiting to be replayed; shared across instances and
     * accessed under the class lock.
     */
    private static Set<DataAccessObject> mRemedyDAO = new HashSet<DataAccessObject>();

    /**
     * Returns true only for the first DAO added since the last replay; adding a DAO that is
     * already present changes nothing.
     */
    public synchronized static boolean addToRemedySet(DataAccessObject dao) {
        boolean empty = mRemedyDAO.isEmpty();
        mRemedyDAO.add(dao);
        Logger.debug("Adding Remedy: %s", dao);
        return empty;
    }

    /**
     * Replays each DAO with its stored object and listener, skipping get, so there is no cancel
     * check and no new onPreDataAccess.
     */
    public synchronized static void remedyDataAccess() {
        for (DataAccessObject dao : mRemedyDAO) {
            dao.performDataAccess();
        }
        mRemedyDAO.clear();
    }

    protected IDataAccessListener mDataAccessListener = null;
    protected IBusinessObject mBusinessObject = null;
    boolean success = false;

    protected boolean cancelled = false;

    protected DataAccessObject() {
        super();
    }

    @Override
    public void callFailed(Throwable error) {

        boolean enterNext;
        // Auth failures are queued only when requireRemedy is true, which it always is in this
        // class.
        if (AuthFailureError.class.isInstance(error) && requireRemedy()) {
            // if Unauthorized, add it to remedy set; only the first one
            // added notifies the listener
            enterNext = addToRemedySet(this);
        } else {
            // The object is detached before the listener is told, as also happens on success.
            mBusinessObject.detachDataAccess();
            // Currently if http response is like no network or timeout,
            // notify listener directly
            enterNext = true;
        }

        // A DAO queued behind another reports nothing now; it stays silent until it is replayed.
        if (enterNext) {
            notifyListenerFailed(error);

            onPostExecute();
        }
    }

    @Override
    public void callSuccess(String response) {
        // Order is detach, success callback, then post callback.
        mBusinessObject.detachDataAccess();
        notifyListenerSuccess();
        onPostExecute();
    }

    @Override
    public void cancel() {
        // Only stops listener callbacks and later get calls; a request already queued still runs.
        cancelled = true;
    }

    @Override
    public void get(IBusinessObject businessObject,
            IDataAccessListener dataAccesslistener) {
        if (cancelled)
            return;

        mBusinessObject = businessObject;
        mDataAccessListener = dataAccesslistener;
        onPreExecute();

        performDataAccess();
    }

    protected void notifyListenerFailed(Throwable error) {
        if (!cancelled) {
            mDataAccessListener.onDataAccessFailed(mBusinessObject, error);
        }
    }

    protected void notifyListenerSuccess() {
        if (!cancelled) {
            // Only BaseBusinessObject instances are marked loaded, before the listener sees them.
            if (BaseBusinessObject.class.isInstance(mBusinessObject)) {
                ((BaseBusinessObject) mBusinessObject).setLoaded();
            }
            mDataAccessListener.onDataAccessSuccess(mBusinessObject);
        }
    }

    @Override
    public void onPostExecute() {
        if (!cancelled)
            mDataAccessListener.onPostDataAccess();
        else
            Logger.debug("oPostExecute: cancelled");
    }

    @Override
    public void onPreExecute() {
        if (!cancelled)
            mDataAccessListener.onPreDataAccess();
    }

    protected void performDataAccess() {
        SoapResponseRequest request = new SoapResponseRequest(
                MBOSerializer.create().serializeForGet(mBusinessObject), new Response.Listener<String>() {

                    @Override
                    public void onResponse(String response) {
                        callSuccess(response);
                    }
                }, new Response.ErrorListener() {

                    @Override
                    public void onErrorResponse(VolleyError error) {
                        callFailed(error);
                    }
                }, mBusinessObject);

        RequestManager.getInstance().addToRequestQueue(request);
    }

    @Override
    public boolean requireRemedy() {
        return true;
    }

    /**
     * Does nothing here; ForbiddenOnDemo makes the proxy refuse it in demo mode.
     */
    @ForbiddenOnDemo
    @Override
    public void save(IBusinessObject businessObject,
            IDataAccessListener dataAccesslistener) {
    }
}
