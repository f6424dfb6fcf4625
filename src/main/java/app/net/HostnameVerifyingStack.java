/*
 * Connection stack that resets the hostname verifier on HTTPS connections to the platform default.
 * It sends PATCH requests as POST with a method-override header. Every other method goes through
 * the parent's handling.
 */
package app.net;

import com.android.volley.AuthFailureError;
import com.android.volley.Request;

import java.io.IOException;
import java.net.HttpURLConnection;
import java.net.URL;

import javax.net.ssl.HttpsURLConnection;

public class HostnameVerifyingStack extends UrlConnectionStack {
    @Override
    protected HttpURLConnection openConnection(URL url, Request<?> request) throws IOException {
        HttpURLConnection connection = super.openConnection(url, request);
        String protocol = url.getProtocol();
        if ("https".equals(protocol)) {
            HttpsURLConnection httpsConnection = (HttpsURLConnection) connection;
            // Done after super.openConnection, so it replaces whatever verifier that call set.
            httpsConnection.setHostnameVerifier(HttpsURLConnection.getDefaultHostnameVerifier());
        }
        return connection;
    }
    
    @Override
    protected void setConnectionParametersForRequest(HttpURLConnection connection, Request<?> request) throws IOException, AuthFailureError {
        // PATCH is sent as POST with a method-override header
        if (Request.Method.PATCH == request.getMethod()) {
            connection.setRequestMethod("POST");
            connection.addRequestProperty("X-HTTP-Method-Override", "PATCH");
            // The body must be written here, because the parent's request setup is skipped for
            // PATCH.
            addBodyIfExists(connection, request);
        } else {
            super.setConnectionParametersForRequest(connection, request);
        }
    }

}
