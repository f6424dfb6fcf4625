package app.dialog;

import android.app.AlertDialog;
import android.content.DialogInterface;

import b1.mobile.android.R;
import b1.mobile.android.activity.BaseActivity;

/**
 * Dialogs asked for before leaving the app's own screens.
 */
public abstract class DialogHelper
{
    /**
     * Asks whether an address may be shown in a map: OK runs okListener, Cancel runs
     * cancelListener.
     */
    public static void showMapAccessDialog(BaseActivity activity, DialogInterface.OnClickListener okListener, DialogInterface.OnClickListener cancelListener)
    {
        new AlertDialog.Builder(activity)
                .setTitle(R.string.WARNING)
                .setMessage(R.string.ALLOW_MAP_ACCESS_MSG)
                .setPositiveButton(R.string.COMMON_OK, okListener)
                .setNegativeButton(R.string.COMMON_CANCEL, cancelListener)
                .create()
                .show();
    }
}
