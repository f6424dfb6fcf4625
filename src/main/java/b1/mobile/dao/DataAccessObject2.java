package b1.mobile.dao;

import b1.mobile.mbo.UDFUtil;
import b1.mobile.mbo.UserDefinedFields;
import b1.mobile.mbo.base.BaseBusinessObject;
import app.mobile.serialization.MBOSerializer;
import app.mobile.util.Logger;

import com.android.volley.AuthFailureError;
import com.android.volley.Response;
import com.android.volley.VolleyError;

import app.net.SoapResponseRequest;
import app.net.RequestManager;

/**
 * This class also loads the user defined fields of the business object.
 * Success is reported once both requests have finished.
 * 
 */
public class DataAccessObject2 extends DataAccessObject {
    /**
     * Counts the two expected replies: the main get and the UDF get. Listener success and post
     * callbacks fire only at 0. Example: main reply 2→1, UDF reply 1→0, then the listener is
     * notified.
     */
    private int countDown = 2;

    /**
     * Set by a failed reply, other than an authorization failure that is replayed; success is then
     * not reported.
     */
    private boolean failed;

    UserDefinedFields userDefinedFields;

    private void getUserDefinedFields() {
        // With no UDF object for this business object the count drops at once, so the main reply
        // alone brings it to 0.
        if ((userDefinedFields = UDFUtil.newUserDefinedFields((BaseBusinessObject) mBusinessObject)) != null) {
            SoapResponseRequest jsonRequest = new SoapResponseRequest(
                    MBOSerializer.create().serializeForGet(userDefinedFields),
                    new Response.Listener<String>() {

                        @Override
                        public void onResponse(String response) {
                            Logger.verbose("set-udf");
                            mBusinessObject.setUserDefinedFields(userDefinedFields);
                            // Decremented before notifying, so whichever reply arrives second
                            // triggers the listener.
                            countDown--;
                            Logger.verbose("countDown: %d", countDown);
                            notifyListenerSuccess();
                            onPostExecute();
                        }
                    }, new Response.ErrorListener() {

                        @Override
                        public void onErrorResponse(VolleyError error) {
                            // A UDF failure goes through the common failure path, which also
                            // sends the post callback.
                            callFailed(error);
                        }
                    }, userDefinedFields);
            RequestManager.getInstance().addToRequestQueue(jsonRequest);
        } else {
            countDown -= 1;
        }
    }

    @Override
    public void callSuccess(String response) {
        --countDown;
        Logger.verbose("countDown: %d", countDown);
        super.callSuccess(response);
    }

    @Override
    public void callFailed(Throwable error) {
        // A failed reply is finished too, so the post callback comes once both replies are in.
        if (!AuthFailureError.class.isInstance(error)) {
            --countDown;
            failed = true;
        }
        super.callFailed(error);
    }

    @Override
    protected void notifyListenerSuccess() {
        Logger.verbose("countDown: %d", countDown);
        if (countDown == 0 && !failed) {
            super.notifyListenerSuccess();
        }
    }

    @Override
    public void onPostExecute() {
        Logger.verbose("countDown: %d", countDown);
        if (countDown == 0) {
            super.onPostExecute();
        }
    }

    @Override
    protected void performDataAccess() {
        // The main request is queued before the UDF one; their replies may arrive in either order.
        countDown = 2;
        failed = false;
        super.performDataAccess();

        getUserDefinedFields();
    }

}
