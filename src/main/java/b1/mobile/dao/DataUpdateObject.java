/*
 * Sends a business object to the server as an update. performDataAccess marks the pending write
 * result as an update, serializes the object with the update serializer into a SOAP request, and
 * queues it. The response or error is routed back into the success and failure handling inherited
 * from DataWriteObject.
 */
package b1.mobile.dao;

import app.mobile.serialization.MBOSerializer;

import com.android.volley.Response;
import com.android.volley.VolleyError;

import app.net.RequestManager;
import app.net.SoapResponseRequest;

/**
 * Common update data access object.
 */
public class DataUpdateObject extends DataWriteObject{

    @Override
    protected void performDataAccess() {
        // The inherited save creates a fresh result before calling performDataAccess, so opType
        // can be set here without a null check.
        result.opType = DataWriteOperatorType.opUpdate;
        SoapResponseRequest soapRequest = new SoapResponseRequest(
                MBOSerializer.create().serializeForUpdate(mBusinessObject),
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        DataUpdateObject.this.callSuccess(response);
                    }
                },
                new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        DataUpdateObject.this.callFailed(error);
                    }
                },
                null
        );
        RequestManager.getInstance().addToRequestQueue(soapRequest);
    }
}
