/*
 * Sends a SOAP-style POST to a URL picked by a pluggable provider, and hands the listener the
 * decoded response body unchanged. It overrides the parent's parsing, so no KillSession, JSON
 * status or business-object handling happens here.
 */
package app.net;

import app.mobile.util.ServerSettings;

import com.android.volley.NetworkResponse;
import com.android.volley.Response;
import com.android.volley.toolbox.HttpHeaderParser;

import java.io.File;
import java.io.UnsupportedEncodingException;

public class ConfigurableUrlRequest extends SoapResponseRequest {

    public static abstract class UrlProvider {
        public abstract File getSaveToFile();
        public abstract String getResultTag();
        /**
         * Defaults to the SOAP URL from server settings; subclasses override it to target another
         * endpoint.
         */
        public String url() {
            return ServerSettings.SoapUrl.buildSoapUrl(); 
        }
    }
    
    UrlProvider urlProvider;
    
    public ConfigurableUrlRequest(String body, Response.Listener<String> listener, Response.ErrorListener errorListener, UrlProvider urlProvider) {
        // The URL is read once here, before the provider field is assigned, so later changes in
        // the provider do not affect this request.
        super(urlProvider.url(), body, listener, errorListener, null);
        this.urlProvider = urlProvider;
    }

    
    @Override
    protected Response parseNetworkResponse(NetworkResponse response) {
        String parsed;
        try {
            parsed = new String(response.data, HttpHeaderParser.parseCharset(response.headers));
        } catch (UnsupportedEncodingException e) {
            // Falls back to the platform default charset when the charset named in the response
            // headers is not supported.
            parsed = new String(response.data);
        }
        return Response.success(parsed, HttpHeaderParser.parseCacheHeaders(response));
    }
}
