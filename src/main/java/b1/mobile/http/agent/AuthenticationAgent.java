/*
 * Logs a user in by sending one SOAP request built from the Connect credential. From the XML
 * response it stores the backend and compatible versions, permissions, localization,
 * configuration, HANA info and DB instance into shared singletons. Cookies are cleared from both
 * the java.net default CookieHandler and the WebView CookieManager before the request. After a
 * successful parse the session cookies are copied to WebView and, when HANA is available, to the
 * HANA URL. The listener gets onPreExecute before queueing, then exactly one of callSuccess or
 * callFailed.
 */
package b1.mobile.http.agent;

import android.text.TextUtils;
import android.util.Xml;
import android.webkit.CookieSyncManager;

import b1.mobile.android.R;
import b1.mobile.dao.DataAccessObject;
import b1.mobile.http.SoapRequest;
import b1.mobile.http.VolleyFactory;
import b1.mobile.http.interfaces.IHTTPCallListener;
import b1.mobile.mbo.user.Connect;
import b1.mobile.mbo.user.HANAInfo;
import b1.mobile.mbo.user.LocalizationConfigs;
import b1.mobile.permssion.EPermissionLevel;
import b1.mobile.permssion.EPermissionType;
import b1.mobile.permssion.PermissionOfficer;
import app.mobile.serialization.MBOSerializer;
import app.mobile.util.ConnectionUrl;
import app.mobile.util.Logger;
import b1.mobile.util.ResUtil;
import b1.mobile.util.SettingsManager;

import com.android.volley.Response;
import com.android.volley.VolleyError;

import java.io.IOException;
import java.io.StringReader;
import java.net.CookieHandler;
import java.net.CookieManager;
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

public final class AuthenticationAgent

{
	IHTTPCallListener mListener;
	/**
	 * Rebuilt on every authenticateUser call; null before the first one.
	 */
	Connect			  userLogin;
	public Connect getUserLogin()
	{
		return userLogin;
	}
	public AuthenticationAgent(IHTTPCallListener listener)
	{
		mListener = listener;
	}

	public void authenticateUser(String dabaseServerIdentity)
	{
		// A null trusted string is passed on unchanged to Connect.getAuthenticationCredential.
		authenticateUser(dabaseServerIdentity, null);
	}

	/**
	 * authentication
	 * 
	 */
	public void authenticateUser(String dabaseServerIdentity, String dbTrustedStr)
	{
		// clear the cookies before a new session
		CookieHandler cookieHandler = CookieHandler.getDefault();
		((CookieManager) cookieHandler).getCookieStore().removeAll();
		// The cast above requires the default CookieHandler to be a java.net.CookieManager. Both
		// stores are emptied so no cookie from an earlier session is sent with this login.
		android.webkit.CookieManager.getInstance().removeAllCookie();
		userLogin = Connect.getAuthenticationCredential(dabaseServerIdentity, dbTrustedStr);
		// Posted to the B1I URL with the serialized credential as the body; callbacks run on the
		// queue's delivery thread.
		SoapRequest req = new SoapRequest(
				SettingsManager.B1IConfig.getB1IURL(), MBOSerializer.create().serializeForGet(userLogin),
				new Response.Listener<String>() {

					@Override
					public void onResponse(String response)
					{
						try
						{
							// Order matters: registerConfiguration fills Connect.hana, which
							// registerCookies then reads. A version check that throws stops the
							// chain before cookies are copied or success is reported.
							registerConfiguration(response);
							registerCookies();
							remedyUnauthenticatRequest();
							mListener.callSuccess(null);

						}
						catch (Throwable e)
						{
							// Catching Throwable routes XML errors, version Throwables and runtime
							// errors such as NumberFormatException all to callFailed.
							mListener.callFailed(e);

						}
					}
				}, new Response.ErrorListener() {

					@Override
					public void onErrorResponse(VolleyError error)
					{
						mListener.callFailed(error);

					}
				});
		// Called before enqueueing, so the listener is prepared before any callback can arrive.
		mListener.onPreExecute();
		VolleyFactory.getInstance().addToRequestQueue(req);
	}

	private void registerCookies()
	{
		// reigister cookie to webview after authentication successfully
		android.webkit.CookieManager cookieManager = android.webkit.CookieManager
				.getInstance();
		CookieSyncManager cookieSyncManager = CookieSyncManager.getInstance();
		// get the b1s cookie from cache
		CookieHandler cookieHandler = CookieHandler.getDefault();
		List<HttpCookie> list = ((CookieManager) cookieHandler).getCookieStore()
				.getCookies();
		// Filled by registerHANAInfo from this login's response.
		HANAInfo info = Connect.getInstance().hana;
		ConnectionUrl url = new ConnectionUrl(info);

		Map<String, List<String>> cookiesHeader = new HashMap<String, List<String>>();
		List<String> cookieList = new ArrayList<String>();
		// The header list is only filled when HANA is available; otherwise an empty list is put
		// for the HANA URL.
		cookiesHeader.put("Set-Cookie", cookieList);

		for (HttpCookie cookie : list)
		{
			// set the cookie to both the cookie domain and, when HANA is
			// available, the HANA url
			cookieManager.setCookie(cookie.getDomain(),
					cookie.getName() + "=" + cookie.getValue());
			if (info.isAvailable())
			{
				cookieManager.setCookie(url.getUrl(),
					cookie.getName() + "=" + cookie.getValue());
				cookieList.add(String.format("%s=%s", cookie.getName(),
						cookie.getValue()));
			}
		}

		// set the b1s cookie to the default handler
		try
		{
			// If the HANA URL cannot be parsed as a URI, IllegalArgumentException is logged and
			// WebView cookies are still synced.
			cookieHandler.put(URI.create(url.getUrl()), cookiesHeader);
		}
		catch (IOException e)
		{
			Logger.error(e, e.getMessage()
			);
		} catch (IllegalArgumentException e) {
			Logger.error(e, e.getMessage()
			);
		}

		// Pushes the WebView cookies set above to persistent storage.
		cookieSyncManager.sync();
	}   

	private void remedyUnauthenticatRequest()
	{
		DataAccessObject.remedyDataAccess();
	}

	@SuppressWarnings("unused")
	private void registerConfiguration(String responseBody)
			throws Throwable
	{
		try
		{
			// Name of the most recent start tag.
			String s = "";
			// we use Xlm pull parser to parse the response data and get
			// version information from the response data
			StringReader r = new StringReader(responseBody);
			XmlPullParser xmlParser = Xml.newPullParser();
			xmlParser.setInput(r);
			int eventType = xmlParser.getEventType();

			while (eventType != XmlPullParser.END_DOCUMENT)
			{
				switch (eventType)
				{
				case XmlPullParser.START_DOCUMENT:
					break;

				case XmlPullParser.START_TAG:
					// After a start tag the parser advances one event to read its direct text. If
					// that event is not TEXT, for example a nested start tag, the text stays "".
					// For <CompatibleVersion>V11000</CompatibleVersion> the text is "V11000".
					s = xmlParser.getName();
					// move to the place of text
					eventType = xmlParser.next();
					String text = "";
					if (eventType == XmlPullParser.TEXT)
					{
						text = xmlParser.getText();
					}

					// Tag names match case-insensitively and unknown tags are ignored; a repeated
					// tag is handled again and the later value overwrites the earlier one.
					if (s.equalsIgnoreCase("ConnectResult"))
					{
						registerBackendVersion(text);
					}
					else if (s.equalsIgnoreCase("CompatibleVersion"))
					{
						registerCompatibleVersion(text);
					}
					else if (s.equalsIgnoreCase("GetPermissionResult"))
					{
						setUserPermissions(text.trim());
					}
					else if (s.equalsIgnoreCase("CompanyResult"))
					{
						setLocalization(text);
					}
					else if (s.equalsIgnoreCase("ConfigResult"))
					{
						registerLocalizationInfo(text);
                    }
                    else if (s.equalsIgnoreCase("HANAInfo"))
                    {
                        registerHANAInfo(text);
					}
					else if (s.equalsIgnoreCase("DBInstance"))
					{
						setDBInstance(text);
					}
					// the current event was already read, handle it in the next pass
					continue;

				default:
				}

				eventType = xmlParser.next();
			}
		}
		catch (XmlPullParserException e)
		{
			Logger.error(e.getMessage()

			);
			// Parse errors are rethrown to reach callFailed, while IOException is only logged and
			// the login can still succeed.
			throw e;
		}
		catch (IOException e)
		{
			Logger.error(e.getMessage()

			);
		}
	}

	private void registerBackendVersion(String responseInfo) throws Throwable
	{
		// Empty text leaves backendVersion unchanged and skips the check.
		if (responseInfo.length() > 0)
		{
			Connect.getInstance().backendVersion = Integer.parseInt(
					responseInfo.substring(1)); // 1 is a prefix

			// validate the version
			if (Connect.getInstance().backendVersion < 1900)
			{
				String info = ResUtil
						.getStringRes(R.string.WEBSERVICE_UNSUPPORTED_WARN);
				throw new Throwable(info);
			}
		}
	}

	private void registerCompatibleVersion(String responseInfo)
			throws Throwable
	{
		if (responseInfo.length() > 0)
		{
			Connect.getInstance().compatibleVersion = Integer.parseInt(
					responseInfo.substring(1)); // 1 is a prefix

			// The highest compatible version this client accepts: 11000 passes, while 11001 throws
			// the update message.
			Integer mobileWithProtoVersion = 11000;

			if (mobileWithProtoVersion < Connect.getInstance().compatibleVersion)
			{
				String info = ResUtil
						.getStringRes(R.string.COMMON_UPDATE_VERSION);
				throw new Throwable(info);
			}
		}
	}

	private void registerLocalizationInfo(String configs)
	{
		LocalizationConfigs.getInstance().parseConfig(configs);
	}

	private void setLocalization(String responseText)
	{
		if (responseText == null || responseText.length() == 0)
		{
			return;
		}

		try
		{
			JSONObject companyObject = new JSONObject(responseText);
			// Only the Localization key is read; if it is missing, the value becomes "".
			Connect.getInstance().localization = companyObject.optString(
					"Localization", "");
		}
		catch (JSONException e)
		{
			Logger.error(e, e.getMessage()
			);
		}

	}

	private void setUserPermissions(String responseText)
	{
		if (responseText == null || responseText.length() == 0)
		{
			return;
		}

		try
		{
			// Expects an array of single-key objects such as [{"X":"2"}]; only the first key of
			// each object is read. The level is the EPermissionLevel whose ordinal equals the
			// number, so "2" selects the third constant. An unknown type name or an out-of-range
			// ordinal skips that entry, while a non-numeric level throws NumberFormatException
			// past this catch.
			JSONArray permissions = new JSONArray(responseText);
			for (int i = 0; i < permissions.length(); i++)
			{
				JSONObject obj = (JSONObject) permissions.get(i);
				String key = obj.keys().next();
				int levelValue = Integer.parseInt(obj.get(key).toString());
				EPermissionType permissionType = null;
				try
				{
					permissionType = Enum.valueOf(EPermissionType.class, key);
				}
				catch (IllegalArgumentException ex)
				{
					Logger.error(ex, ex.getMessage()
					);
				}
				EPermissionLevel permissionLevel = null;
				for (EPermissionLevel level : EPermissionLevel.values())
				{
					if (level.ordinal() == levelValue)
					{
						permissionLevel = level;
						break;
					}
				}
				if (permissionLevel != null && permissionType != null)
				{
					PermissionOfficer.getInstance().addPermission(
							permissionType, permissionLevel);
				}
			}
		}
		catch (JSONException e)
		{
			Logger.error(e, e.getMessage()
			);
		}

	}

	private void setDBInstance(String value)
	{
		// Stored as raw text, which is "" when the tag has no text.
		Connect.getInstance().DBInstance = value;
	}
	


	/**
	 * This method is to get the infomation
	 * which shows if the server supports HANA, such as: it will return
	 * information below {"HANAIsSupported":"Y","Protocol":"https","IP":"",
	 * "Port":"30013"}"
	 * 
	 * @param responseText
	 */
    private void registerHANAInfo(String responseText)
    {
		if (responseText == null || responseText.length() == 0)
		{
			return;
		}

		try
		{
			JSONObject hanaInfo = new JSONObject(responseText);
			Connect connectInfo = Connect.getInstance();
			String isSupport = hanaInfo.optString("HANAIsSupported", "N");
			// protocol
			connectInfo.hana.protocol = hanaInfo.optString("Protocol", "https");
			// IP
			connectInfo.hana.address = hanaInfo.optString("IP", "");
			// port
			connectInfo.hana.port = hanaInfo.optString("Port", "");
			// Available needs a support flag other than "N" and a non-empty protocol and IP. The
			// javadoc example, with an empty IP, yields false. A missing Protocol defaults to
			// https, so it never blocks on its own.
			connectInfo.hana
					.setAvailable(!isSupport.equals("N")
							&& !connectInfo.hana.protocol.isEmpty()
							&& !connectInfo.hana.address.isEmpty());
			// Depends only on the support flag, so the javadoc example sets it to true even though
			// HANA is marked unavailable. A missing HANAIsSupported defaults to "N", which makes
			// both flags false.
			connectInfo.hana
					.setHanaSupportedCRVerify(!TextUtils.isEmpty(isSupport)
							&& !isSupport.equals("N"));
		}
		catch (JSONException e)
		{
			Logger.error(e, e.getMessage()
			);
		}
	}
}
