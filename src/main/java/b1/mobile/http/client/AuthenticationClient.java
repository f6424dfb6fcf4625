/*
 * Builds the authentication endpoint URL from the current settings' protocol, host and numeric
 * port plus a fixed path, and opens connections to it through the inherited newConnection.
 */
package b1.mobile.http.client;

import app.mobile.util.Logger;
import b1.mobile.util.SettingsManager;

import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;

public class AuthenticationClient extends BaseHttpClient {
	public static URL getURL() {
		final SettingsManager settingsManager = SettingsManager.getInstance();
		URL url = null;

		try {
			url = new URL(settingsManager.getProtocol(),
					settingsManager.getHost(),
					settingsManager.getPortNum(), _myPath);
		} catch (MalformedURLException ex) {
			Logger.error(ex.getMessage());
		}

		return url;
	}

	public static HttpURLConnection newConnection() {
		return newConnection(getURL());
	}

	// Constant fields
	final static String _myPath = "/B1iXcellerator/exec/soap/vP.001sap0003.in_WCSX/com.sap.b1i.vplatform.runtime/INB_WS_CALL_SYNC_XPT/INB_WS_CALL_SYNC_XPT.ipo/proc";
}
