/*
 * A B1iRequest whose target URL and result handling come from a FileDownloadProtocol. The protocol
 * supplies the URL, which defaults to the configured B1i URL, along with the file to save to and a
 * result tag. The request returns the response body as a decoded string.
 */
package b1.mobile.http;

import b1.mobile.util.SettingsManager;

import com.android.volley.NetworkResponse;
import com.android.volley.Response;
import com.android.volley.toolbox.HttpHeaderParser;

import java.io.File;
import java.io.UnsupportedEncodingException;

public class B1iFileRequest extends B1iRequest {
    
    /**
     * Subclasses must supply the save target and the tag; url() can be overridden to point
     * elsewhere.
     */
    public static abstract class FileDownloadProtocol {
        public abstract File getSaveToFile();
        public abstract String getResultTag();
        public String url() {
            return SettingsManager.B1IConfig.getB1IURL();
        }
    }
    
    FileDownloadProtocol mProtocol;
    
    public B1iFileRequest(
            String body,
            Response.Listener<String> listener, 
            Response.ErrorListener errorListener,
            FileDownloadProtocol protocol) {
        // Uses the parent constructor that takes a URL, so no business object is attached and
        // isDownloadRequest is set.
        super(protocol.url(), body, listener, errorListener, null);
        mProtocol = protocol;
    }
    
    public File getSaveToFile() {
        return mProtocol.getSaveToFile();
    }
    
    public String getResultTag() {
        return mProtocol.getResultTag();
    }
    
    /**
     * Replaces B1iRequest's XML unwrapping. The raw body is decoded with the charset named in the
     * response headers, or with the platform default charset if that name is unsupported.
     */
    @Override
    protected Response<String> parseNetworkResponse(NetworkResponse response) {
        String parsed;
        try {
            parsed = new String(response.data, HttpHeaderParser.parseCharset(response.headers));
        } catch (UnsupportedEncodingException e) {
            parsed = new String(response.data);
        }
        return Response.success(parsed, HttpHeaderParser.parseCacheHeaders(response));
    }

}
