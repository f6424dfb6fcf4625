/*
 * Logs in by posting a serialized Connect object to the SOAP URL through Volley, first with an
 * Authorization header and, on a 401 or 500 reply, again through loginWithCredentials. A good
 * reply goes to processLogin, which parses the XML, copies cookies into the WebView cookie
 * manager, calls DataAccessObject.remedyDataAccess and only then reports callSuccess; any
 * throwable on the way becomes callFailed. Each login path calls onPreExecute before queuing its
 * request, so the fallback path calls it a second time.
 */
package b1.mobile.http.agent;

import android.text.TextUtils;
import android.util.Xml;
import android.webkit.CookieManager;
import android.webkit.CookieSyncManager;

import b1.mobile.android.R;
import b1.mobile.dao.DataAccessObject;
import b1.mobile.mbo.user.Connect;
import b1.mobile.mbo.user.HANAInfo;
import b1.mobile.mbo.user.LocalizationConfigs;
import b1.mobile.permssion.EPermissionLevel;
import b1.mobile.permssion.EPermissionType;
import app.mobile.serialization.MBOSerializer;
import app.mobile.util.ConnectionUrl;
import app.mobile.util.Logger;
import app.mobile.util.ResourceHelper;
import app.mobile.util.ServerSettings;
import b1.mobile.http.interfaces.IHTTPCallListener;
import app.net.RequestManager;
import app.net.XmlBodyRequest;
import b1.mobile.permssion.PermissionOfficer;

import com.android.volley.NetworkResponse;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;

import java.io.IOException;
import java.io.StringReader;
import java.net.CookieHandler;
import java.net.HttpCookie;
import java.net.URI;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

/**
 * Runs the SOAP login and applies each result element to the Connect singleton and the
 * PermissionOfficer, then reports through the callback.
 */
public final class AuthAgent {

	/**
	 * Replaced by each login call; getConnect returns whichever Connect the latest call built.
	 */
	Connect connect;
	IHTTPCallListener callback;

	public AuthAgent (IHTTPCallListener callback){
		this.callback = callback;
	}

	private void processLogin(String responseXml) {
		try{
			parseResponseXml(responseXml);
			// Must follow parsing, because syncCookies reads Connect.hana, which the HANAInfo
			// element fills.
			syncCookies();
			remedyDataAccess();
			// Success is reported with a null result; the parsed data lives in the Connect and
			// PermissionOfficer singletons.
			callback.callSuccess(null);
		}catch (Throwable throwable) {
			callback.callFailed(throwable);
		}
	}

	private void parseConnectResult(String resultStr) throws Throwable {
		// Empty text leaves backendVersion unchanged; non-numeric text after the first character
		// throws NumberFormatException, which processLogin turns into callFailed. For example,
		// text whose tail is 1950 gives 1950 and passes.
		if(resultStr.length() > 0){
			//The first character of resultStr is a version prefix.
			Connect.getInstance().backendVersion = Integer.parseInt(resultStr.substring(1));
			// A parsed value of 1899 is rejected here, while 1900 is accepted.
			if(Connect.getInstance().backendVersion < 1900)
				throw new Throwable(ResourceHelper.getString2(R.string.WEBSERVICE_UNSUPPORTED_WARN));
		}
	}

	private void parseCompatibleVersion(String resultStr) throws Throwable{
		if(resultStr.length() > 0){
			//The first character of resultStr is a version prefix.
			Connect.getInstance().compatibleVersion = Integer.parseInt(resultStr.substring(1));
			// 11000 itself passes; 11001 or more asks the user to update.
			if(11000 < Connect.getInstance().compatibleVersion)
				throw new Throwable(ResourceHelper.getString2(R.string.COMMON_UPDATE_VERSION));
		}
	}
	/**
	 * XML errors are logged and rethrown, so processLogin reports callFailed. I/O errors are only
	 * logged, and processLogin then carries on with whatever fields were set before the error.
	 */
	private void parseResponseXml(String responseXml) throws Throwable{
		try
		{
			StringReader sr = new StringReader(responseXml);	    		
			XmlPullParser parser = Xml.newPullParser();
			parser.setInput(sr);			
			int eventType = parser.getEventType();
			// Whenever the loop reads a start tag it advances one event to grab optional text,
			// then continues without another next call so that event, possibly a nested start tag,
			// is examined too.
			while(eventType!=XmlPullParser.END_DOCUMENT)
			{
				if(eventType == XmlPullParser.START_TAG)
				{
					String name = parser.getName();
					eventType = parser.next();
					// Stays empty when the tag has no text, such as an empty element; the version
					// parsers then skip.
					String resultStr = "";
					if(eventType == XmlPullParser.TEXT)
						resultStr = parser.getText();
					if(name.equalsIgnoreCase("ConnectResult"))
						parseConnectResult(resultStr);
					else if(name.equalsIgnoreCase("CompatibleVersion"))
						parseCompatibleVersion(resultStr);
					else if (name.equalsIgnoreCase("GetPermissionResult")) {
						parsePermissions(resultStr.trim());
					} else if (name.equalsIgnoreCase("CompanyResult")) {
						parseLocalization(resultStr);
					} else if (name.equalsIgnoreCase("ConfigResult")) {
						applyConfigResult(resultStr);
					} else if (name.equalsIgnoreCase("HANAInfo")) {
						parseHanaInfo(resultStr);
					} else if (name.equalsIgnoreCase("DBInstance")) {
						setDbInstance(resultStr);
					}
					// The event after the start tag has already been read.
					continue;
				}
				eventType = parser.next();
			}
		}
		catch(XmlPullParserException ex)
		{
			Logger.error(ex.getMessage());
			throw ex;
		}
		catch(IOException ex)
		{
			Logger.error(ex.getMessage());		    
		}
	}

	private void syncCookies(){
		CookieManager cookieManager = android.webkit.CookieManager.getInstance();
		CookieSyncManager cookieSyncManager = CookieSyncManager.getInstance();

		// Assumes the default CookieHandler is a java.net.CookieManager; any other type throws
		// ClassCastException, and processLogin reports it as callFailed.
		java.net.CookieManager cm = (java.net.CookieManager) CookieHandler.getDefault();
		List<HttpCookie> cookies = cm.getCookieStore().getCookies();
		HANAInfo hana = Connect.getInstance().hana;
		ConnectionUrl url = new ConnectionUrl(hana);
		// Holds Set-Cookie header values so the cookies can also be stored in the java.net jar
		// under the HANA URL.
		HashMap<String, List<String>> convertedMap = new HashMap<String, List<String>>();
		List<String> header = new ArrayList<String>();
		convertedMap.put("Set-Cookie", header);

		for(HttpCookie cookie : cookies){
			// Every cookie is copied into the WebView store under its own domain.
			cookieManager.setCookie(cookie.getDomain(), cookie.getName() + "=" + cookie.getValue());
			// Only when HANA is available are cookies also registered for the HANA URL and added
			// to the header list.
			if (hana.isAvailable()) {
				cookieManager.setCookie(url.getUrl(), cookie.getName() + "=" + cookie.getValue());
				header.add(String.format("%s=%s", cookie.getName(), cookie.getValue()));
			}
		}

		try {
			// With HANA unavailable, an empty header list is stored. A malformed URL makes
			// URI.create throw IllegalArgumentException, which is only logged.
			cm.put(URI.create(url.getUrl()), convertedMap);
		} catch (IOException e) {
			Logger.error(e, e.getMessage());
		} catch (IllegalArgumentException e) {
			Logger.error(e, e.getMessage());
		}

		// Flushes the WebView cookie store so the copies persist.
		cookieSyncManager.sync();
	}

	private void parseHanaInfo(String response) {
		if (response != null && response.length() != 0) {
			try {
				JSONObject hanaObject = new JSONObject(response);
				Connect connect = Connect.getInstance();
				String supported = hanaObject.optString("HANAIsSupported", "N");
				// Missing keys fall back to these defaults: https, empty address and port, and "N"
				// for support.
				connect.hana.protocol = hanaObject.optString("Protocol", "https");
				connect.hana.address = hanaObject.optString("IP", "");
				connect.hana.port = hanaObject.optString("Port", "");
				// Port may be empty. For example, {"HANAIsSupported":"Y","IP":"h"} takes the https
				// default and becomes available.
				connect.hana.setAvailable(!supported.equals("N") && !connect.hana.protocol.isEmpty() && !connect.hana.address.isEmpty());
				// Unlike availability, an empty support flag counts as unsupported here, so "" can
				// give available true but verify false.
				connect.hana.setHanaSupportedCRVerify(!TextUtils.isEmpty(supported) && !supported.equals("N"));
			} catch (JSONException e) {
				// Malformed JSON is only logged; fields assigned before the error keep their new
				// values.
				Logger.error(e, e.getMessage());
			}
		}
	}

	private void applyConfigResult(String configXml) {
		LocalizationConfigs localizationConfig = LocalizationConfigs.getInstance();
		localizationConfig.parseConfig(configXml);
	}

	private void remedyDataAccess() {
		DataAccessObject.remedyDataAccess();
	}

	private void setDbInstance(String resultStr) {
		Connect connect = Connect.getInstance();
		connect.DBInstance = resultStr;
	}

	private void parseLocalization(String response) {
		if (response != null && response.length() != 0) {
			try {
				JSONObject res = new JSONObject(response);
				Connect connect = Connect.getInstance();
				connect.localization = res.optString("Localization", "");
			} catch (JSONException e) {
				Logger.error(e, e.getMessage());
			}
		}
	}

	private void parsePermissions(String response) {
		if (response != null && response.length() != 0) {
			try {
				JSONArray array = new JSONArray(response);
				for (int i = 0; i < array.length(); i++) {
					// A non-object element throws ClassCastException, which escapes to
					// processLogin as callFailed, as does a non-numeric value below.
					JSONObject object = (JSONObject) array.get(i);
					// Only the first key of each object is read.
					String key = object.keys().next();
					int value = Integer.parseInt(object.get(key).toString());
					EPermissionType type = null;
					EPermissionLevel level = null;
					try {
						// Unknown permission names are logged and the entry skipped.
						type = Enum.valueOf(EPermissionType.class, key);
					} catch (IllegalArgumentException e) {
						Logger.error(e, e.getMessage());
					}
					// The level is matched by ordinal, so value 2 picks the third constant; an
					// out-of-range value leaves level null and the entry is dropped.
					for (EPermissionLevel lvl : EPermissionLevel.values()) {
						if (lvl.ordinal() == value) {
							level = lvl;
							break;
						}
					}
					if (type != null && level != null) {
						PermissionOfficer.getInstance().addPermission(type, level);
					}
				}
			} catch (JSONException e) {
				Logger.error(e, e.getMessage());
			}
		}
	}

	public void loginWithToken(String token) {
		// The token is sent as the Authorization header with no credential.
		loginWithAuthorization(token, null);
	}

	public void loginWithAuthorization (final String Authorization, final String credential) {
		java.net.CookieManager cookieManager = (java.net.CookieManager) CookieHandler.getDefault();

		// Both cookie stores are cleared so cookies from an earlier session are not sent with this
		// login.
		cookieManager.getCookieStore().removeAll();
		android.webkit.CookieManager.getInstance().removeAllCookie();

		connect = Connect.getAuthenticationCredential2(credential);
		Map<String, String> headers = new HashMap<String, String>();
		headers.put("Authorization", Authorization);

		XmlBodyRequest request = new XmlBodyRequest(Request.Method.POST, ServerSettings.SoapUrl.buildSoapUrl(),
															MBOSerializer.create().serializeForGet(connect), new Response.Listener<String>() {
			@Override
			public void onResponse(String result) {
				processLogin(result);
			}
		}, new Response.ErrorListener() {
			@Override
			public void onErrorResponse(VolleyError volleyError) {
				NetworkResponse response = volleyError.networkResponse;
				// Only 401 and 500 fall back to credential login; other errors, including ones
				// with no response such as timeouts, go straight to callFailed.
				if (response != null &&
						    (response.statusCode == 401 || response.statusCode == 500)){
					loginWithCredentials(Authorization, credential);
				} else {
					callback.callFailed(volleyError);
				}
			}
		}, headers);

		callback.onPreExecute();
		RequestManager.getInstance().addToRequestQueue(request);
	}

	public void loginWithCredentials(final String userName,final String password)
	{
		connect = Connect.getAuthenticationCredential(userName ,password);
		XmlBodyRequest request = new XmlBodyRequest(ServerSettings.SoapUrl.buildSoapUrl(),  MBOSerializer.create().serializeForGet(connect),new Response.Listener<String>() {
			@Override
			public void onResponse(String data) {
				processLogin(data);
			}
		}, new Response.ErrorListener() {
			@Override
			public void onErrorResponse(VolleyError volleyError) {
				// Any error from this path is reported as it is; there is no further fallback.
				callback.callFailed(volleyError);
			}
		});
		callback.onPreExecute();
		RequestManager.getInstance().addToRequestQueue(request);
	}

	public Connect getConnect(){
		return connect;
	}

}
