/*
 * Reads connection settings from PreferenceStore through a single shared instance. Demo mode is on
 * when the flag is unset, and while it is on, the port, user name, protocol and host come from
 * fixed values or the demo server list instead of user input. B1IConfig joins protocol, host and
 * port with a fixed path into the integration endpoint URL.
 */
package b1.mobile.util;


import app.mobile.util.Logger;
import app.mobile.util.PreferenceStore;

import b1.mobile.android.Application;
import b1.mobile.android.R;

/**
 * SettingsManager wraps the settings stored in SharedPreferences.
 */
public class SettingsManager
{	
	// add key here
	public static final String PREF_KEY_SERVER_ADDRESS = "pref_server_address";
	public static final String PREF_KEY_SERVER_PORT = "pref_server_port";
	public static final String PREF_KEY_USER_NAME = "pref_user_name";
	public static final String PREF_KEY_COMPANY_DATABASE = "pref_companydb";
	public static final String PREF_KEY_DEVICE_ID = "pref_device_id";
	public static final String PREF_KEY_PHONE_NUM = "pref_phone_num";
	public static final String PREF_KEY_ENABLE_SSL = "pref_enable_ssl";
	public static final String PREF_KEY_DEMO = "pref_demo";
	public static final String PREF_KEY_DEMO_SERVER = "pref_demo_server";
	
	/**
	 * Eager singleton; the constructor is private, so getInstance is the only way to reach it.
	 */
	static SettingsManager manager = new SettingsManager(); 
	private SettingsManager()
	{
		
	}

	public static SettingsManager getInstance()
	{
		return manager;
	}
	
	/**
	 * If the port is unset or not numeric, the parse fails; the error is logged and 8443 is used.
	 * Demo mode always gives 8443.
	 */
	public int getPortNum()
	{
		if (!isDemo()){
			String portStr = getStringSettings(PREF_KEY_SERVER_PORT);
			try
			{
				int port = Integer.parseInt(portStr);
				return port;
			}
			catch (NumberFormatException e)
			{
				Logger.error(e.getMessage());
			}
		}
		// the default port is 8443
		return 8443;
	}
	
	public String getPort()
	{
		return isDemo() ? "8443": getStringSettings(PREF_KEY_SERVER_PORT);
	}

	public String getUserName()
	{
		// Trimmed, so "user " and "user" are the same login.
		return isDemo() ? "b1app" : getStringSettings(PREF_KEY_USER_NAME).trim();
	}


	public String getProtocol()
	{
		boolean useHTTPS = isDemo() ? true : isSSL();
		
		return useHTTPS ? "https" : "http";
	}
	
	public boolean isSSL()
	{
		return getBooleanSettings(PREF_KEY_ENABLE_SSL,true);
	}

	public String getHost()
	{
		// Spaces are removed anywhere in the typed address, so "my host" becomes "myhost". In demo
		// mode the stored demo server is used, falling back to the first entry of the
		// demo_server_addr array.
		return isDemo() ? getStringSettings(PREF_KEY_DEMO_SERVER, ResUtil.getStringArray(R.array.demo_server_addr)[0]) : getStringSettings(PREF_KEY_SERVER_ADDRESS).replace(" ", "");
	}

	public String getPhoneNum()
	{
		return getStringSettings(PREF_KEY_PHONE_NUM);
	}

	public String getInstallationId()
	{
		return AppInstallation.id(Application.getInstance());
	}

	/**
	 * Cached after the first read. Later preference changes are ignored until setCompany replaces
	 * the value; setting null makes the next getCompany read it again.
	 */
	private String company = null;
	
	public String getCompany()
	{
		if (!isDemo())
		{
			if (company == null)
			{
				company = getStringSettings(PREF_KEY_COMPANY_DATABASE, ResUtil.getStringArray(R.array.demo_server_addr)[0]);
			}
			return company.trim();
		} else {
			return "";
		}
	}
	
	public void setCompany(String company)
	{
		this.company = company;
	}

	public boolean isDemo()
	{
		// Defaults to true, so a fresh install starts in demo mode.
		return getBooleanSettings(PREF_KEY_DEMO,true);
	}
	
	public boolean isEnforceCerCheck()
	{
		if(!isDemo()) {
			return true;
		} else {
			return false;
		}
	}
	
	/**
	 * True in demo mode, or when host or user name is empty; it is false only for a non-demo setup
	 * with both filled in.
	 */
	public boolean isShowDemo(){
		boolean showDemo = true;
		if(isDemo()==true)
		{
			return true;
		}else{
			if((getHost()==null||getHost().isEmpty())||(getUserName()==null||getUserName().isEmpty()))
			{
				showDemo=true;
			}else{
				showDemo=false;
			}
		}
		return showDemo;
		
	}

	/**
	 * Get String Preference Value from shared preference
	 *
	 */
	private String getStringSettings(String key)
	{
		return getStringSettings(key, "");
	}
	
	private String getStringSettings(String key, String defaultValue)
	{
		return PreferenceStore.getInstance().getStringOrDefault(key, defaultValue);
	}
	
	private boolean getBooleanSettings(String key,boolean defaultValue)
	{
		return PreferenceStore.getInstance().getBooleanOrDefault(key, defaultValue);
		
	}
	
	public static class B1IConfig
	{
		static final String RELATIVE_PATH = "/B1iXcellerator/exec/soap/vP.001sap0003.in_WCSX/com.sap.b1i.vplatform.runtime/INB_WS_CALL_SYNC_XPT/INB_WS_CALL_SYNC_XPT.ipo/proc";		
	
		public static String getB1IURL(){
			SettingsManager settingsManager = SettingsManager.getInstance();
			String b1iURL = String.format("%s://%s:%s%s",settingsManager.getProtocol(),settingsManager.getHost(),settingsManager.getPort(),RELATIVE_PATH);
			return b1iURL;
		}
	}
}
