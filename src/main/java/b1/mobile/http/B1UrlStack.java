/*
 * Customizes Volley's URL-connection stack for this app's requests. HTTPS connections get a
 * hostname verifier that first uses the platform default verifier. If that rejects the host, the
 * verifier also accepts a leaf certificate whose subject common name equals the host. After the
 * connection opens, SoapRequest instances get their onOpenConnection hook. PATCH requests are sent
 * as POST with a method-override header.
 */
package b1.mobile.http;

import com.android.volley.AuthFailureError;
import com.android.volley.Request;
import app.net.UrlConnectionStack;

import java.io.IOException;
import java.net.HttpURLConnection;
import java.net.URL;
import java.security.cert.Certificate;
import java.security.cert.X509Certificate;

import javax.net.ssl.HostnameVerifier;
import javax.net.ssl.HttpsURLConnection;
import javax.net.ssl.SSLPeerUnverifiedException;
import javax.net.ssl.SSLSession;
import javax.security.auth.x500.X500Principal;

public class B1UrlStack extends UrlConnectionStack {
    @Override
    protected HttpURLConnection openConnection(URL url, Request<?> request) 
            throws IOException {
        HttpURLConnection conn = super.openConnection(url, request);
        
        // Only https URLs get the custom verifier; for those, the connection opened by the parent
        // is an HttpsURLConnection, so the cast holds.
        if("https".equals(url.getProtocol())){
            ((HttpsURLConnection)conn).setHostnameVerifier(new HostnameVerifier() {
                @Override
                public boolean verify(String hostname, SSLSession session) {
                    boolean result = HttpsURLConnection.getDefaultHostnameVerifier().verify(hostname, session);
                    
                    // The fallback check runs only when the default verifier rejects the host, and
                    // it looks only at the first certificate in the peer chain.
                    if (!result) {
                        try {
                            Certificate[] certificates = session.getPeerCertificates();
                            
                            if (certificates != null && certificates.length > 0
                                    && certificates[0] instanceof X509Certificate) {
                                result = matchesCommonName((X509Certificate) certificates[0], hostname);
                            }
                        } catch (SSLPeerUnverifiedException e) {
                            e.printStackTrace();
                        }
                    }
                    
                    return result;
                }
            });
        }
        
        // The hook runs after the verifier has been set, so a request can still adjust the
        // connection before it is used.
        if (request instanceof SoapRequest) {
            ((SoapRequest) request).onOpenConnection(conn);
        }
        return conn;
    }

    /**
     * Splits the RFC 2253 subject on commas and plus signs that are not escaped by a backslash,
     * then compares each CN value to the hostname ignoring case. For example, "CN=Server01,O=Unit"
     * matches the hostname "server01". "O=A\,CN=x" stays a single attribute, which does not start
     * with CN=. A null hostname never matches.
     */
    private static boolean matchesCommonName(X509Certificate cert, String hostname) {
        if (hostname == null) {
            return false;
        }
        String subject = cert.getSubjectX500Principal().getName(X500Principal.RFC2253);
        for (String attribute : subject.split("(?<!\\\\)[,+]")) {
            String trimmed = attribute.trim();
            if (trimmed.regionMatches(true, 0, "CN=", 0, 3)
                    && trimmed.substring(3).equalsIgnoreCase(hostname)) {
                return true;
            }
        }
        return false;
    }
    
    @Override
    @SuppressWarnings("incomplete-switch")
    protected void setConnectionParametersForRequest(HttpURLConnection connection, Request<?> request)
            throws IOException, AuthFailureError {
        // PATCH goes out as POST with an X-HTTP-Method-Override header, and its body is added
        // through addBodyIfExists. Every other method is handled by the parent.
        switch (request.getMethod()) {
            case Request.Method.PATCH:
                connection.setRequestMethod("POST");
                connection.addRequestProperty("X-HTTP-Method-Override", "PATCH");
                addBodyIfExists(connection, request);
                break;
            default:
                super.setConnectionParametersForRequest(connection, request);
                break;
        }
    }
}
