/*
 * Checks runtime permissions held by the app's own package and opens its system settings page.
 * hasStorageAccess decides which storage permissions count based on the Android version.
 */
package app.mobile.util;

import android.Manifest;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.provider.Settings;

import androidx.fragment.app.FragmentActivity;

import b1.mobile.android.Application;

public abstract class PermissionHelper {

	public static boolean hasCalendarPermission() {
		return hasPermission(Manifest.permission.READ_CALENDAR) && 
				hasPermission(Manifest.permission.WRITE_CALENDAR);
	}
	
	public static boolean hasContactsPermission() {
		return hasPermission(Manifest.permission.READ_CONTACTS);		
	}
	
	public static boolean hasPermission(String permissionName) {
		// Asks the PackageManager whether this package holds the permission, and reports true only
		// for a granted state.
		return	Application.getInstance().getPackageManager().checkPermission(permissionName,
						Application.getInstance().getPackageName()) == PackageManager.PERMISSION_GRANTED;

	}

	public static boolean hasStoragePermission() {
		return	hasPermission(Manifest.permission.READ_EXTERNAL_STORAGE)
				&& hasPermission(Manifest.permission.WRITE_EXTERNAL_STORAGE);
	}
	
	public static boolean hasStorageAccess() {
		// Up to API 29 both read and write are needed, API 30 to 32 need read only, and later
		// versions report access without checking.
		if (Build.VERSION.SDK_INT <= Build.VERSION_CODES.Q) {
			return hasStoragePermission();
		} else if (Build.VERSION.SDK_INT <= Build.VERSION_CODES.S_V2) {
			return hasPermission(Manifest.permission.READ_EXTERNAL_STORAGE);
		} else {
			return true;
		}
	}
	
	public static void openAppSettings(FragmentActivity activity) {
		Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS,
				Uri.parse("package:"+activity.getPackageName()));
		intent.addCategory(Intent.CATEGORY_DEFAULT);
		// A new task flag is set, and request code 0 is used for the result.
		intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		activity.startActivityForResult(intent,0);	
	}
}
