/*
 * StringRequest that carries a fixed text body, sent as text/xml in the request's params encoding,
 * and exposes writeBody so subclasses can stream their own body instead.
 */
package app.net;

import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.toolbox.StringRequest;

import java.io.IOException;
import java.io.OutputStream;
import java.io.UnsupportedEncodingException;
import java.util.Hashtable;
import java.util.Map;

public class XmlBodyRequest extends StringRequest {
    private final String body;
    private Map headers = new Hashtable();

    public XmlBodyRequest(int method, String url, String body, Response.Listener<String> listener, Response.ErrorListener errorListener, Map customHeaders) {
	super(method, url, listener, errorListener);
	this.body = body;

	// customHeaders must not be null; this constructor keeps the default caching and retry
	// settings.
	headers.putAll(customHeaders);
    }
    
    public XmlBodyRequest(String url, String body, Response.Listener<String> listener, Response.ErrorListener errorListener) {
	super(Request.Method.POST, url, listener, errorListener);
	this.body = body;
	setShouldCache(false);
	// One attempt with a 60 second timeout and no response caching.
	setRetryPolicy(new DefaultRetryPolicy(60000, 0, 0.0F));
    }

    @Override
    public byte[] getBody() {
	try {
	    return body.getBytes(getParamsEncoding());
	} catch (UnsupportedEncodingException e) {
	    // An unsupported encoding gives an empty body rather than an exception.
	    return new byte[0];
	}
    }

    public void writeBody(OutputStream stream) throws IOException {
	stream.write(getBody());
    }

    @Override
    public String getBodyContentType() {
	return "text/xml; charset=" + getParamsEncoding();
    }

    
    @Override
    public Map getHeaders() {
	// Returns the live map, so changes made by callers affect later sends.
	return headers;
    }
}
