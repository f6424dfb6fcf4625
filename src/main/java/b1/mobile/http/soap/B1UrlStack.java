/*
 * Adjusts connections opened by UrlConnectionStack: HTTPS connections get the default hostname
 * verifier set explicitly, and PATCH requests go out as POST with an X-HTTP-Method-Override
 * header. Every other method uses the parent's setup unchanged.
 */
package b1.mobile.http.soap;

import com.android.volley.AuthFailureError;
import com.android.volley.Request;
import app.net.UrlConnectionStack;

import java.io.IOException;
import java.net.HttpURLConnection;
import java.net.URL;

import javax.net.ssl.HttpsURLConnection;

public class B1UrlStack extends UrlConnectionStack {


    @Override
    protected HttpURLConnection openConnection(URL url, Request<?> request) throws IOException {
        HttpURLConnection connection = super.openConnection(url, request);
        String protocol = url.getProtocol();
        // The cast is safe only here, where the protocol is https.
        if ("https".equals(protocol)) {
            ((HttpsURLConnection) connection).setHostnameVerifier(HttpsURLConnection.getDefaultHostnameVerifier());
        }
        return connection;
    }
    
    @Override
    protected void setConnectionParametersForRequest(
    		HttpURLConnection connection, Request<?> request)
    		throws IOException, AuthFailureError {

        // PATCH is sent as POST with a method override header
    	switch (request.getMethod()) {
    		case Request.Method.PATCH:
	    		connection.setRequestMethod("POST");
	    		connection.addRequestProperty("X-HTTP-Method-Override", "PATCH");
	    		// The request body is still attached, as for a normal POST.
	    		addBodyIfExists(connection, request);
	    		break;
	    	default:
	    		super.setConnectionParametersForRequest(connection, request);
    	}
    }

}
