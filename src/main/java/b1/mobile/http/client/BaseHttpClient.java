/*
 * Static helpers for a blocking HTTP exchange over HttpURLConnection: build a URL, open a
 * connection, then doConnect sends the shared TransactionClient headers and, for any method but
 * GET, the body written by an IHTTPInputOutput, and hands the reply back to that same object.
 * Failures in building or opening are logged and give null, so a caller must check before calling
 * doConnect.
 */
package b1.mobile.http.client;

import app.mobile.util.Logger;
import b1.mobile.http.interfaces.IHTTPInputOutput;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;
import java.util.Map;

public class BaseHttpClient {

	public static URL buildURL(String protocol, String host, String port, String path) {
		try {
			return new URL(String.format("%s://%s:%s%s", protocol, host, port, path));
		} catch (MalformedURLException ex) {
			Logger.error(ex, ex.getMessage());
			return null;
		}
	}

	public static HttpURLConnection newConnection(URL url) {
		try {
			return (HttpURLConnection) url.openConnection();
		} catch (IOException ex) {
			Logger.error(ex, ex.getMessage());
			return null;
		}
	}

	public static void doConnect(String method, HttpURLConnection connection, IHTTPInputOutput inputOutput) {
		int statusCode = 0;
		try {
			connection.setRequestMethod(method);
			for (Map.Entry<String, String> header : TransactionClient.headerMap.entrySet()) {
				connection.setRequestProperty(header.getKey(), header.getValue());
			}
			if (!"GET".equals(method)) {
				// Output must be enabled before getOutputStream, which otherwise refuses to open.
				connection.setDoOutput(true);
				OutputStream outputStream = connection.getOutputStream();
				inputOutput.write(outputStream);
				outputStream.close();
			}
			statusCode = connection.getResponseCode();
			inputOutput.setStatusCode(statusCode);
			// Only a 200 reply is read as a stream; every other status reads the error stream as a
			// String, which is null when the server sent none.
			if (statusCode == HttpURLConnection.HTTP_OK) {
				InputStream inputStream = connection.getInputStream();
				inputOutput.read(inputStream);
				inputStream.close();
			} else {
				inputOutput.read(readString(connection.getErrorStream()));
			}
		} catch (IOException ex) {
			Logger.error(ex, ex.getMessage());
			// Even if setStatusCode already received the real code, done is told 0 after any
			// IOException.
			statusCode = 0;
		} finally {
			connection.disconnect();
		}
		// Runs once per call after the connection is released, on success and on IOException
		// alike.
		inputOutput.done(statusCode);
	}

	private static String readString(InputStream inputStream) throws IOException {
		if (inputStream == null) {
			return null;
		}
		ByteArrayOutputStream bytes = new ByteArrayOutputStream();
		byte[] buffer = new byte[1024];
		int len;
		while ((len = inputStream.read(buffer)) != -1) {
			bytes.write(buffer, 0, len);
		}
		inputStream.close();
		// Decoding happens only after all bytes are read, so a UTF-8 character split across two
		// 1024-byte reads is still decoded whole.
		return bytes.toString("UTF-8");
	}
}
