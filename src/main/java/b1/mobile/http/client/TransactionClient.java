/*
 * Builds the transaction endpoint URL from settings through the inherited buildURL, using getPort
 * rather than getPortNum, and keeps one static header map shared by every caller.
 */
package b1.mobile.http.client;

import b1.mobile.util.SettingsManager;

import java.net.HttpURLConnection;
import java.net.URL;
import java.util.HashMap;
import java.util.Map;

public final class TransactionClient extends BaseHttpClient {
	public static URL getURL() {
		final SettingsManager settingsManager = SettingsManager.getInstance();

		return buildURL(settingsManager.getProtocol(),
				settingsManager.getHost(), settingsManager.getPort(), _myPath);
	}

	public static void registerHeader(String headerField, String headerValue) {
		// Registering the same field again replaces its earlier value.
		headerMap.put(headerField, headerValue);
	}

	public static HttpURLConnection newConnection() {
		return newConnection(getURL());
	}

	// Constant fields
	final static String _myPath = "/B1iXcellerator/exec/soap/vP.001sap0003.in_WCSX/com.sap.b1i.vplatform.runtime/INB_WS_CALL_SYNC_XPT/INB_WS_CALL_SYNC_XPT.ipo/proc";
	static Map<String, String> headerMap = new HashMap<String, String>();
}
