/*
 * Static checks of whether the application holds given Android permissions, grouped per feature,
 * plus a shortcut that opens this app's system settings page so the user can grant them there.
 */
package b1.mobile.util;

import android.Manifest;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.provider.Settings;

import androidx.fragment.app.FragmentActivity;

import b1.mobile.android.Application;

public class PermissionUtil {

    public static boolean checkExternalPermission(String permissionName){
        int isPermitted;
        // Uses checkCallingOrSelfPermission on the application context, so no activity is needed
        // to check.
        isPermitted = Application.getInstance().checkCallingOrSelfPermission(permissionName);
        return isPermitted == PackageManager.PERMISSION_GRANTED;
    }

    public static boolean checkWriteExternalPermission(){
        return checkExternalPermission(Manifest.permission.WRITE_EXTERNAL_STORAGE);
    }

    /**
     * Both calendar permissions must be granted, and a single denial returns false.
     * checkCalendarPermission asks the same two questions in the other order.
     */
    public static boolean checkExternalCalendarPermission(){
        return checkExternalPermission(Manifest.permission.WRITE_CALENDAR)
                && checkExternalPermission(Manifest.permission.READ_CALENDAR);
    }

    public static boolean checkExternalStoragePermission(){
       // Reading and writing storage must both be granted.
       return checkExternalPermission(Manifest.permission.READ_EXTERNAL_STORAGE)
               && checkExternalPermission(Manifest.permission.WRITE_EXTERNAL_STORAGE);
    }


    public static boolean checkCalendarPermission(){

        return checkExternalPermission(Manifest.permission.READ_CALENDAR)
                && checkExternalPermission(Manifest.permission.WRITE_CALENDAR);
    }

    public static boolean checkCameraPermission(){
        return checkExternalPermission(Manifest.permission.CAMERA);
    }

    public static boolean checkLocationPermission(){

        // Needs coarse and fine location together, so holding only coarse returns false.
        return checkExternalPermission(Manifest.permission.ACCESS_COARSE_LOCATION)
                && checkExternalPermission(Manifest.permission.ACCESS_FINE_LOCATION);
    }
    public static boolean checkContactsPermission(){
        return checkExternalPermission(Manifest.permission.READ_CONTACTS);
    }
    /**
     * Opens the system app-details screen for this package. Nothing here reads the result
     * delivered for request code 0.
     */
    public static void goToSettings(FragmentActivity activity) {
        Intent intent = new Intent(
                Settings.ACTION_APPLICATION_DETAILS_SETTINGS,
                Uri.parse("package:" + activity.getPackageName()));
        intent.addCategory(Intent.CATEGORY_DEFAULT);
        // FLAG_ACTIVITY_NEW_TASK starts the settings screen in its own task.
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        activity.startActivityForResult(intent, 0);
    }
}
