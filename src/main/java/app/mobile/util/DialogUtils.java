package app.mobile.util;

import android.app.AlertDialog;
import android.content.DialogInterface;

import androidx.fragment.app.FragmentActivity;

import b1.mobile.android.R;

/**
 * Helper for showing alert dialogs.
 * 
 */
public abstract class DialogUtils {

    /**
     * Shows an alert dialog on a top of the current activity.
     *
     * @param title                 Title of the dialog.
     * @param message               Message to show when the dialog is presented.
     * @param currentActivity       Current activity where the dialog will be presented.
     * @param okButtonClickListener OnClick listener to be used for the OK button
     */
    public static void showDialog(String title, String message, FragmentActivity currentActivity, DialogInterface.OnClickListener okButtonClickListener) {
        // Not cancelable, so only OK dismisses it. A null listener just closes the dialog.
        new AlertDialog.Builder(currentActivity).
                setTitle(title).
                setMessage(message).
                setCancelable(false).
                setPositiveButton(R.string.COMMON_OK, okButtonClickListener).
                create().
                show();
    }

    /**
     * Shows a warning dialog on a top of the current activity containing an OK button.
     *
     * @param message         Message to show when the dialog is presented.
     * @param currentActivity Current activity where the dialog will be presented.
     */
    public static void showWarningDialog(final String message, final FragmentActivity currentActivity) {
        // OK on a warning always opens the app's settings screen. currentActivity is final so the
        // anonymous listener can use it.
        showDialog(ResourceHelper.getString2(R.string.WARNING), message, currentActivity, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                PermissionHelper.openAppSettings(currentActivity);
            }
        });
    }
}
