/*
 * Provides the shared write path for add and update operations. save stores the object and
 * listener, creates a new DataWriteResult, then runs onPreExecute and the subclass's
 * performDataAccess. A server response comes back through callSuccess, which fills the result and
 * lets subclasses set the error title and message. It then either reports success or wraps the
 * result in a DataWriteException passed to callFailed.
 */
package b1.mobile.dao;

import android.text.TextUtils;

import b1.mobile.android.R;
import b1.mobile.dao.interfaces.IDataAccessListener;
import b1.mobile.mbo.DataWriteResult;
import b1.mobile.mbo.interfaces.IBusinessObject;
import app.mobile.util.ResourceHelper;

public abstract class DataWriteObject extends DataAccessObject{

    
    public enum DataWriteOperatorType
    {
        opAdd,
        opUpdate
    }
    
    protected DataWriteResult result = null;

    @Override
    public void save(IBusinessObject businessObject,
            IDataAccessListener dataAccessListener) {
        mBusinessObject = businessObject;
        mDataAccessListener = dataAccessListener;
        
        // A new result per save keeps an earlier call's code or error text from carrying over. It
        // must exist before performDataAccess, which writes opType into it.
        initResult();
        onPreExecute();
        performDataAccess();
    }

    @Override
    public void get(IBusinessObject businessObject,
            IDataAccessListener dataAccessListener) {};
    
    protected void initResult(){
        result = new DataWriteResult();
    }
    
    @Override
    public void callSuccess(String result) {
        try{
            // An empty response and one that fails to deserialize are both treated as failure by
            // forcing result code -1.
            if(TextUtils.isEmpty(result)){
                this.result.setResultCode("-1");
            } else{
                this.result.deserializeFromJSON(result);
            }
        }catch (Exception e) {
            this.result.setResultCode("-1");
        }
        
        setErrorTitle();
        setErrorMessage();
        
        if(this.result.isSuccessful()){
            mBusinessObject.detachDataAccess();
            
            notifyListenerSuccess();
            onPostExecute();
        } else{
            DataWriteException exception = new DataWriteException(this.result);
            callFailed(exception);
        }
    }
    
    // Set default data write operation error title
    protected void setErrorTitle(){
        result.ErrorTitle = ResourceHelper.getString2(R.string.DI_ERROR);
    }
    
    protected void setErrorMessage(){
        
    }
    
    @Override
    protected void notifyListenerSuccess() {
        // A cancelled access suppresses the listener call, but callSuccess still detaches the
        // object and runs onPostExecute.
        if (!cancelled) {
            mDataAccessListener.onDataAccessSuccess(result);
        }
    }

    @Override
    protected void notifyListenerFailed(Throwable exception) {
        if (!cancelled) {
            mDataAccessListener.onDataAccessFailed(result, exception);
        }
    }
}
