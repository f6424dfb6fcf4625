/*
 * Shows blocking alert dialogs with a single OK button. showPermissionDialog uses it to warn the
 * user and, on OK, send them to the app's system settings.
 */
package b1.mobile.util;

import android.app.AlertDialog;
import android.content.DialogInterface;

import androidx.fragment.app.FragmentActivity;

import b1.mobile.android.R;

public class DialogUtils {
    public static void showDialog(String title, String message, FragmentActivity activity,
                                  DialogInterface.OnClickListener listener) {
        // The dialog is not cancelable, so back presses and outside taps do not dismiss it, and OK
        // is the only way to close it.
        new AlertDialog.Builder(activity)
                .setTitle(title)
                .setMessage(message)
                .setCancelable(false)
                .setPositiveButton(R.string.COMMON_OK, listener)
                .create()
                .show();
    }

    public static void showPermissionDialog(String message, final FragmentActivity activity) {
        showDialog(ResUtil.getStringRes(R.string.WARNING), message, activity, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                PermissionUtil.goToSettings(activity);
            }
        });
    }
}
