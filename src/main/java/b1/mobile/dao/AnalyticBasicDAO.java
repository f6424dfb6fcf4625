/*
 * Loads a URL-addressed business object over an HTTP GET instead of the SOAP request the base data
 * access object sends. get records the object and listener, builds the address from the HANA
 * connection's base URL plus the object's own path, fires the pre-access callback and queues the
 * request on the shared request manager. The reply is parsed as JSON into the same object, and
 * success or failure goes through callSuccess or callFailed, which notify the listener and send
 * the post-access callback.
 */
package b1.mobile.dao;

import b1.mobile.dao.interfaces.IDataAccessListener;
import b1.mobile.mbo.interfaces.IBusinessObject;
import b1.mobile.mbo.url.URLObject;
import b1.mobile.mbo.user.Connect;
import app.mobile.util.ServerSettings;
import app.mobile.util.MapCopy;
import app.mobile.util.ConnectionUrl;
import app.mobile.util.Logger;

import com.android.volley.AuthFailureError;
import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;

import java.util.Map;

import org.json.JSONException;

import app.net.RequestManager;

public class AnalyticBasicDAO extends DataAccessObject {

    @Override
    public void get(final IBusinessObject businessObject,
                    final IDataAccessListener dataAccesslistener) {
        // A cancelled object starts no request and sends no callbacks.
        if (cancelled) return;

        mBusinessObject = businessObject;
        mDataAccessListener = dataAccesslistener;
        // Only URLObject instances are fetched; for any other object the fields are set but no
        // request and no callback follows.
        if (URLObject.class.isInstance(mBusinessObject)) {
            ConnectionUrl conectionUrl = new ConnectionUrl(Connect.getInstance().hana);
            // The address is the base URL followed directly by the object's path with no separator
            // added, so the path must begin with its own slash, as the ping paths do.
            Request<String> request = new StringRequest(Request.Method.GET,
                    String.format("%s%s", conectionUrl.getUrl(), ((URLObject) mBusinessObject).getUrl()),
                    getResponse(),
                    new Response.ErrorListener() {

                        @Override
                        public void onErrorResponse(VolleyError error) {
                            callFailed(error);
                        }
                    }) {
                @Override
                public Map<String, String> getHeaders() throws AuthFailureError {
                    // Adds a Referer header built from the SOAP server URL to the default request
                    // headers.
                    Map<String, String> map = MapCopy.copyMap(super.getHeaders());

                    map.put("Referer", ServerSettings.SoapUrl
                            .buildSoapUrl());
                    return map;
                }
            };

            // Sixty-second timeout, no retries and no backoff, so one failed attempt is reported
            // at once.
            request.setRetryPolicy(new DefaultRetryPolicy(
                    60 * 1000, 0, 0));
            request.setShouldCache(false);
            onPreExecute();
            RequestManager.getInstance().addToRequestQueue(request);
        }
    }

    /**
     * Public so subclasses can supply their own reply handling; this listener fills
     * mBusinessObject from the JSON text before reporting success.
     */
    public Response.Listener getResponse() {
        return new Response.Listener<String>() {

            public void onResponse(String response) {
                if (mBusinessObject != null) {
                    try {
                        mBusinessObject.deserializeFromJSON(response);
                    } catch (JSONException e) {
                        Logger.error(e.toString());

                        // A parse error is not an authorization failure, so the base callFailed
                        // reports it to the listener directly.
                        callFailed(e);
                        return;
                    }
                }
                callSuccess(response);

            }
        };
    }
}
