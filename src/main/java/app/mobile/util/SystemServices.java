package app.mobile.util;

import android.app.SearchManager;
import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.view.LayoutInflater;
import android.view.inputmethod.InputMethodManager;

import b1.mobile.android.Application;

/**
 * Class which allows centralizing the access to services provided by the Android OS via the <code>getSystemService</code> calls.
 * <p>
 * The service provided must be defined and supported by the current Android version.
 * </p>
 * 
 */
public abstract class SystemServices {
	
	/**
	 * @return Returns the system input method manager service.
	 */
	public static InputMethodManager getInputMethodManager() {
		return (InputMethodManager) getSystemService2( Context.INPUT_METHOD_SERVICE );
	}
	
	/**
	 * @return Returns the system layout inflater service.
	 */
	public static LayoutInflater getLayoutInflater() {
		return (LayoutInflater) getSystemService2( Context.LAYOUT_INFLATER_SERVICE );
	}
	
	/**
	 * @return Returns the system package info.
	 */
	public static PackageInfo getPackageInfo(){
		// Returned when the lookup fails, so callers get an empty PackageInfo and never null.
		PackageInfo pinfo = new PackageInfo();
		PackageManager pmanager = Application.getInstance().getPackageManager();
		try {
			// Flags 0 request no optional package details.
			pinfo = pmanager.getPackageInfo(Application.getInstance().getPackageName(), 0);
		} catch (PackageManager.NameNotFoundException e) {
			Logger.error(e, e.getMessage());
		}

		return pinfo;
	}
	
	/**
	 * @return Returns the system search manager.
	 */
	public static SearchManager getSearchManager() {
		return (SearchManager) getSystemService2( Context.SEARCH_SERVICE );
	}
	
	/**
	 * Helper method that returns resources provided by the Android OS.
	 * 
	 * @param serviceName The name of the service to get from the Application instance. 
	 * 
	 * @return Object with the requested service.
	 */
	public static Object getSystemService2(String serviceName) {
		// Services come from the application context, so none is tied to an activity. Callers cast
		// the result to the type matching serviceName.
		return (Application.getInstance()).getSystemService(serviceName);
	}	
}
