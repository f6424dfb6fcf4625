/*
 * Holds the login connection settings (server address, port, SSL flag, company database, phone
 * number, demo-server flag and device id) and copies them to and from PreferenceStore through
 * getFromSP and saveToSP. transFromOldVersion reads the same keys from the app's package-named
 * SharedPreferences file, applying defaults, and writes them into PreferenceStore through
 * saveToSP. The IBusinessObject methods do nothing, and serializeToXML returns an empty string.
 */
package b1.mobile.mbo.settings;

import android.content.Context;
import android.content.SharedPreferences;

import b1.mobile.android.Application;
import b1.mobile.mbo.UserDefinedFields;
import b1.mobile.mbo.interfaces.IBusinessObject;
import app.mobile.util.DeviceId;
import app.mobile.util.PreferenceStore;

import org.json.JSONException;

public class LoginSettings implements IBusinessObject {

	private String serverAddress;
	private String serverPort;
	private boolean enableSSL;
	private String companyDB;
	private String phoneNum;
	private boolean enableDemoServer;
	private String deviceId;
	
	/**
	 * Reads from the "<package name>_preferences" file, where a missing key becomes an empty
	 * string, or true for both flags. deviceId is not read here, and saveToSP does not write it
	 * anyway.
	 */
	public static void transFromOldVersion(){
		SharedPreferences preferences = Application.getInstance().getSharedPreferences(Application.getInstance().getPackageName() + "_preferences", Context.MODE_PRIVATE);
		LoginSettings login = new LoginSettings();
		login.serverAddress = preferences.getString("pref_server_address", "");
		login.serverPort = preferences.getString("pref_server_port", "");
		login.enableSSL = preferences.getBoolean("pref_enable_ssl", true);
		login.phoneNum = preferences.getString("pref_phone_num", "");
		login.companyDB = preferences.getString("pref_companydb", "");
		login.enableDemoServer = preferences.getBoolean("pref_demo", true);
		login.saveToSP();
	}
	
	public LoginSettings(){
		
	}
	
	public String getServerAddress() {
		return serverAddress;
	}

	public void setServerAddress(String serverAddress) {
		this.serverAddress = serverAddress;
	}

	public String getServerPort() {
		return serverPort;
	}

	public void setServerPort(String serverPort) {
		this.serverPort = serverPort;
	}

	public boolean isEnableSSL() {
		return enableSSL;
	}

	public void setEnableSSL(boolean enableSSL) {
		this.enableSSL = enableSSL;
	}

	public String getCompanyDB() {
		return companyDB;
	}

	public void setCompanyDB(String companyDB) {
		this.companyDB = companyDB;
	}

	public String getPhoneNum() {
		return phoneNum;
	}

	public void setPhoneNum(String phoneNum) {
		this.phoneNum = phoneNum;
	}
	
	public boolean isEnableDemoServer() {
		return enableDemoServer;
	}

	public void setEnableDemoServer(boolean enableDemoServer) {
		this.enableDemoServer = enableDemoServer;
	}

	public String getDeviceId() {
		return deviceId;
	}

	public void setDeviceId(String deviceId) {
		this.deviceId = deviceId;
	}

	/**
	 * The two flags are read back with getBoolean, although saveToSP writes them with setString.
	 * deviceId comes from DeviceId.getInstallationId each time rather than from the store.
	 */
	public void getFromSP(){
		serverAddress = PreferenceStore.getInstance().getString("pref_server_address");
		serverPort = PreferenceStore.getInstance().getString("pref_server_port");
		enableSSL = PreferenceStore.getInstance().getBoolean("pref_enable_ssl");
		phoneNum = PreferenceStore.getInstance().getString("pref_phone_num");
		companyDB = PreferenceStore.getInstance().getString("pref_companydb");
		enableDemoServer = PreferenceStore.getInstance().getBoolean("pref_demo");
		deviceId = DeviceId.getInstallationId(Application.getInstance());
	}
	
	public void saveToSP(){
		PreferenceStore.getInstance().setString("pref_server_address", serverAddress);
		PreferenceStore.getInstance().setString("pref_server_port", serverPort);
		// The boolean is concatenated into the text "true" or "false", so these flag keys hold
		// strings in the store.
		PreferenceStore.getInstance().setString("pref_enable_ssl", enableSSL+"");
		PreferenceStore.getInstance().setString("pref_phone_num", phoneNum);
		PreferenceStore.getInstance().setString("pref_companydb", companyDB);
		PreferenceStore.getInstance().setString("pref_demo", enableDemoServer+"");
	}
	
	@Override
	public void deserializeFromJSON(String json) throws JSONException {
	}

	@Override
	public String serializeToXML() {
		return "";
	}

	@Override
	public void cancelDataAccess() {
	}

	@Override
	public void detachDataAccess() {
	}

	@Override
	public void setUserDefinedFields(UserDefinedFields fields) {
	}
}
