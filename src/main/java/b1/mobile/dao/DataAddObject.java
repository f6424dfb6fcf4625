/*
 * Sends an add request for the business object instead of the get request the base class sends.
 */
package b1.mobile.dao;

import app.mobile.serialization.MBOSerializer;

import com.android.volley.Response;
import com.android.volley.VolleyError;

import app.net.SoapResponseRequest;
import app.net.RequestManager;

/**
 * This class provide operation of add a common BusinessObject in server.
 * 
 */
public class DataAddObject extends DataWriteObject {
    @Override
    protected void performDataAccess() {
		// Records this write as an add before the request is sent.
		result.opType = DataWriteOperatorType.opAdd;
        // Unlike the get request, which passes the business object as the last argument, this one
        // passes null; the reply still goes to callSuccess or callFailed.
        SoapResponseRequest soapRequest = new SoapResponseRequest(MBOSerializer.create().serializeForAdd(
                mBusinessObject), new Response.Listener<String>() {

            @Override
            public void onResponse(String response) {
                callSuccess(response);
            }
        }, new Response.ErrorListener() {

            @Override
            public void onErrorResponse(VolleyError error) {
                callFailed(error);
            }
        }, null);
        
        RequestManager.getInstance().addToRequestQueue(soapRequest);
    }
}
