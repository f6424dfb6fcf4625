/*
 * Volley HTTP stack built on HttpURLConnection. executeRequest merges the headers, opens a
 * connection with the request's timeout, sets the method and writes any body, then reads the
 * status code and wraps the reply in an HttpResponse. The connection's ownership follows the body:
 * with no body it is disconnected before returning, and with a body it stays open until the caller
 * closes the returned stream. XmlBodyRequest and SoapRequest stream their own body into the
 * connection, but only when getBody returns non-null, the same as for other requests.
 */
package app.net;

import b1.mobile.http.SoapRequest;

import com.android.volley.AuthFailureError;
import com.android.volley.Header;
import com.android.volley.Request;
import com.android.volley.toolbox.BaseHttpStack;
import com.android.volley.toolbox.HttpHeaderParser;
import com.android.volley.toolbox.HttpResponse;

import java.io.FilterInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class UrlConnectionStack extends BaseHttpStack {
    private static final int HTTP_CONTINUE = 100;

    @Override
    public HttpResponse executeRequest(Request<?> request, Map<String, String> additionalHeaders)
            throws IOException, AuthFailureError {
        HashMap<String, String> map = new HashMap<String, String>();
        // The request's own headers are put second, so on a duplicate name the request's value
        // wins over the additional one.
        map.putAll(additionalHeaders);
        map.putAll(request.getHeaders());
        URL parsedUrl = new URL(request.getUrl());
        HttpURLConnection connection = openConnection(parsedUrl, request);
        // Becomes true only once the body stream is handed to the HttpResponse; from then on
        // UrlConnectionInputStream.close disconnects, not the finally block.
        boolean keepConnectionOpen = false;
        try {
            for (String headerName : map.keySet()) {
                connection.setRequestProperty(headerName, map.get(headerName));
            }
            // Headers are set before this call because a body write opens the output stream, which
            // connects, and request properties can no longer be changed after that.
            setConnectionParametersForRequest(connection, request);
            int responseCode = connection.getResponseCode();
            // HttpURLConnection reports -1 when the reply is not valid HTTP.
            if (responseCode == -1) {
                throw new IOException("Could not retrieve response code from HttpUrlConnection.");
            }
            // The content is null both when no body is expected and when an error reply has no
            // error stream; either way the response is built without a body.
            InputStream content = hasResponseBody(request.getMethod(), responseCode)
                    ? inputStreamFromConnection(connection) : null;
            if (content == null) {
                return new HttpResponse(responseCode, convertHeaders(connection.getHeaderFields()));
            }
            keepConnectionOpen = true;
            return new HttpResponse(responseCode, convertHeaders(connection.getHeaderFields()),
                    connection.getContentLength(), new UrlConnectionInputStream(connection, content));
        } finally {
            if (!keepConnectionOpen) {
                connection.disconnect();
            }
        }
    }

    protected HttpURLConnection openConnection(URL url, Request<?> request) throws IOException {
        HttpURLConnection connection = (HttpURLConnection) url.openConnection();
        // Copies the process-wide follow-redirects default onto this one connection.
        connection.setInstanceFollowRedirects(HttpURLConnection.getFollowRedirects());
        int timeoutMs = request.getTimeoutMs();
        connection.setConnectTimeout(timeoutMs);
        connection.setReadTimeout(timeoutMs);
        connection.setUseCaches(false);
        connection.setDoInput(true);
        return connection;
    }

    protected void setConnectionParametersForRequest(HttpURLConnection connection, Request<?> request)
            throws IOException, AuthFailureError {
        // Only POST, PUT and PATCH carry a body; an unlisted method constant throws
        // IllegalStateException.
        switch (request.getMethod()) {
            case Request.Method.GET:
                connection.setRequestMethod("GET");
                break;
            case Request.Method.DELETE:
                connection.setRequestMethod("DELETE");
                break;
            case Request.Method.POST:
                connection.setRequestMethod("POST");
                addBodyIfExists(connection, request);
                break;
            case Request.Method.PUT:
                connection.setRequestMethod("PUT");
                addBodyIfExists(connection, request);
                break;
            case Request.Method.HEAD:
                connection.setRequestMethod("HEAD");
                break;
            case Request.Method.OPTIONS:
                connection.setRequestMethod("OPTIONS");
                break;
            case Request.Method.TRACE:
                connection.setRequestMethod("TRACE");
                break;
            case Request.Method.PATCH:
                connection.setRequestMethod("PATCH");
                addBodyIfExists(connection, request);
                break;
            default:
                throw new IllegalStateException("Unknown method type.");
        }
    }

    protected void addBodyIfExists(HttpURLConnection connection, Request<?> request)
            throws IOException, AuthFailureError {
        byte[] body = request.getBody();
        // With no body, nothing is written and no Content-Type is added.
        if (body == null) {
            return;
        }
        // Must precede getOutputStream, which refuses to open without output enabled.
        connection.setDoOutput(true);
        // A Content-Type already set from the request headers takes precedence over
        // getBodyContentType.
        if (!connection.getRequestProperties().containsKey(HttpHeaderParser.HEADER_CONTENT_TYPE)) {
            connection.setRequestProperty(HttpHeaderParser.HEADER_CONTENT_TYPE, request.getBodyContentType());
        }
        OutputStream out = connection.getOutputStream();
        try {
            // The two streaming request types write straight into the connection; every other
            // request writes the bytes from getBody.
            if (request instanceof XmlBodyRequest) {
                ((XmlBodyRequest) request).writeBody(out);
            } else if (request instanceof SoapRequest) {
                ((SoapRequest) request).writeBody(out);
            } else {
                out.write(body);
            }
        } finally {
            // Closed in finally so the stream is released even when writing throws.
            out.close();
        }
    }

    /**
     * HEAD never has a body; nor do 1xx, 204 or 304 replies. For example GET with 200 gives true,
     * while a 150 reply falls in [100, 200) and gives false.
     */
    private static boolean hasResponseBody(int requestMethod, int responseCode) {
        return requestMethod != Request.Method.HEAD
                && !(HTTP_CONTINUE <= responseCode && responseCode < HttpURLConnection.HTTP_OK)
                && responseCode != HttpURLConnection.HTTP_NO_CONTENT
                && responseCode != HttpURLConnection.HTTP_NOT_MODIFIED;
    }

    private static List<Header> convertHeaders(Map<String, List<String>> responseHeaders) {
        List<Header> headerList = new ArrayList<Header>(responseHeaders.size());
        for (Map.Entry<String, List<String>> entry : responseHeaders.entrySet()) {
            // the status line comes as a header with a null key
            if (entry.getKey() != null) {
                // A header with several values becomes one Header per value, e.g. two Set-Cookie
                // values give two entries.
                for (String value : entry.getValue()) {
                    headerList.add(new Header(entry.getKey(), value));
                }
            }
        }
        return headerList;
    }

    private static InputStream inputStreamFromConnection(HttpURLConnection connection) {
        try {
            // getInputStream throws for error statuses such as 404, so the error stream is used
            // instead; it can be null when the server sent no data.
            return connection.getInputStream();
        } catch (IOException ioe) {
            return connection.getErrorStream();
        }
    }

    /** Disconnects the connection once the response body is closed. */
    private static class UrlConnectionInputStream extends FilterInputStream {
        private final HttpURLConnection mConnection;

        UrlConnectionInputStream(HttpURLConnection connection, InputStream content) {
            super(content);
            mConnection = connection;
        }

        @Override
        public void close() throws IOException {
            // The wrapped content closes first, then the connection is released.
            super.close();
            mConnection.disconnect();
        }
    }
}
