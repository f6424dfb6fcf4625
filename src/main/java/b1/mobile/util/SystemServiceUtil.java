/*
 * Static access to platform services through the Application singleton's context, plus reading a
 * network interface's hardware address from sysfs and the app's own package info. Every typed
 * getter casts the result of getSystemService to the matching manager class.
 */
package b1.mobile.util;


import app.mobile.util.FileUtils;
import app.mobile.util.Logger;
import android.app.SearchManager;
import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.wifi.WifiManager;
import android.view.LayoutInflater;
import android.view.inputmethod.InputMethodManager;

import b1.mobile.android.Application;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileReader;
import java.io.IOException;

public class SystemServiceUtil {

	public static SearchManager getSearchManager() {
		return (SearchManager) SystemServiceUtil.getSystemService(Context.SEARCH_SERVICE);
	}
	
	public static InputMethodManager getInputMethodManager() {
    	return (InputMethodManager)SystemServiceUtil.getSystemService(Context.INPUT_METHOD_SERVICE);
        
	}

	public static WifiManager getWifiManager() {
		return (WifiManager) SystemServiceUtil.getSystemService(Context.WIFI_SERVICE);
	}

	public static LayoutInflater getLayoutInflater() {
		return (LayoutInflater) SystemServiceUtil.getSystemService(Context.LAYOUT_INFLATER_SERVICE);

	}

	/**
	 * Uses the application context, so callers need no Activity.
	 */
	public static Object getSystemService(String service) {
		return Application.getInstance().getSystemService(service);
	}
	
	/**
	 * Reads /sys/class/net/<interfaceName>/address and returns its raw text, without trimming. If
	 * the read fails, the error is logged and whatever was read is returned, possibly an empty
	 * string.
	 */
	public static String getMACAddress(String interfaceName) {
	    String filePath = String.format("/sys/class/net/%s/address",interfaceName);
	    File macFile = new File(filePath);
	    StringBuffer sb = new StringBuffer();
	    FileReader fReader = null;
	    BufferedReader bReader = null;
	    try {
	    	fReader = new FileReader(macFile);
	        bReader = new BufferedReader(fReader);
	        int len = 0;
	        char[] buf = new char[1024];
	        while ((len = bReader.read(buf)) != -1) {
	            sb.append(String.valueOf(buf, 0, len));
	        }
			return sb.toString();
	    } catch (IOException e) {
	    	Logger.error(e, e.getMessage());
	    } finally {
	    	// Both readers are closed quietly in finally, whether the read succeeded or threw.
	    	FileUtils.closeQuietly(fReader);
	    	FileUtils.closeQuietly(bReader);
	    }
		return sb.toString();
	}
	/**
	 * If the package cannot be found, a blank PackageInfo is returned instead of null, so callers
	 * can read fields without a null check.
	 */
	public static PackageInfo getPackageInfo()
	{
		PackageInfo pInfo = new PackageInfo();
		PackageManager manager = Application.getInstance().getPackageManager();
		try
		{
			pInfo = manager.getPackageInfo(Application.getInstance().getPackageName(), 0);
		}
		catch (PackageManager.NameNotFoundException e)
		{
			Logger.error(e, e.getMessage());
		}
		
		return pInfo;
	}

}
