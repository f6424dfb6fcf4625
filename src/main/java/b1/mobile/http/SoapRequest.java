/*
 * Base Volley string request for SOAP calls. It is always a POST, never cached, and uses a
 * one-minute timeout without retries. The body is sent as text/xml in the request's parameter
 * encoding.
 */
package b1.mobile.http;

import com.android.volley.AuthFailureError;
import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.toolbox.StringRequest;

import java.io.IOException;
import java.io.OutputStream;
import java.io.UnsupportedEncodingException;
import java.net.HttpURLConnection;
import java.util.Hashtable;
import java.util.Map;

public class SoapRequest extends StringRequest {
    public static final int RETRY_TIME = 0;
    public static final int BACKOFF_MULTIPLIER = 0;
    private Map<String, String> mHeader = new Hashtable<String, String>();
    private final String mBody;

    public SoapRequest(String url, String body, Response.Listener<String> listener, Response.ErrorListener errorListener) {
        super(Request.Method.POST, url, listener, errorListener);
        mBody = body;
        setShouldCache(false);
        // 1 * 60 * 1000 = 60000 ms per attempt. A retry count of 0 means a single attempt, and the
        // zero multiplier keeps the timeout fixed.
        setRetryPolicy(new DefaultRetryPolicy(1 * 60 * 1000, RETRY_TIME, BACKOFF_MULTIPLIER));
    }

    @Override
    public byte[] getBody() throws AuthFailureError {
        try {

            // An unsupported encoding results in an empty body rather than an exception.
            return mBody.getBytes(getParamsEncoding());

        } catch (UnsupportedEncodingException uee) {
            return new byte[0];
        }
    }

    /**
     * B1UrlStack calls this after the connection is opened; it is empty here and left for
     * subclasses to override.
     */
    public void onOpenConnection(HttpURLConnection connection) {
    }

    /**
     * Writes the whole encoded body at once; UploadAttachmentRequest overrides this to stream its
     * content instead.
     */
    public void writeBody(OutputStream stream) throws IOException, AuthFailureError {
        stream.write(getBody());
    }

    @Override
    public String getBodyContentType() {
        return "text/xml; charset=" + getParamsEncoding();
    }

    /**
     * Returns the internal map itself, which starts out empty.
     */
    @Override
    public Map<String, String> getHeaders() throws AuthFailureError {
        return mHeader;
    }
}
