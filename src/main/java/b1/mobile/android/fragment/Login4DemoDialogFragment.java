/*
 * Dialog offering to connect to the demo server, built from the "title" and "requireSettingBtn"
 * arguments. The positive button calls submitLogin, which starts a token login through an
 * AuthAgent wired to the inherited callback. Cancel goes through onCancel, and an optional neutral
 * button opens the settings screen.
 */
package b1.mobile.android.fragment;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.Gravity;
import android.widget.TextView;

import b1.mobile.android.R;
import b1.mobile.android.activity.SettingsActivity;
import b1.mobile.http.agent.AuthAgent;
import app.mobile.util.ResourceHelper;

public class Login4DemoDialogFragment extends LoginDialogFragment {


    /**
     * Create a dialog offering to connect to the demo server.
     */
    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        // The arguments bundle must carry these keys; a missing boolean reads as false, which
        // leaves out the settings button.
        String title = getArguments().getString("title");
        boolean requireSettingBtn = getArguments().getBoolean("requireSettingBtn");

        AlertDialog.Builder confirmDialog = new AlertDialog.Builder(getActivity())
                .setIcon(android.R.drawable.ic_dialog_alert).setTitle(title)
                .setPositiveButton(R.string.CONN_DEMO,
                        new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                submitLogin();
                            }

                        });
        confirmDialog.setNegativeButton(android.R.string.cancel,
                new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // Routes the cancel button through the same onCancel handling used when
                        // the dialog itself is cancelled.
                        onCancel(dialog);
                    }
                });
        if (requireSettingBtn) {
            confirmDialog.setNeutralButton(R.string.COMMON_SETTINGS,
                    new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            // go to setting page
                            Intent intent = new Intent(getActivity(),
                                    SettingsActivity.class);
                            startActivity(intent);

                        }
                    });

        }

        TextView message = new TextView(getActivity());
        message.setText(ResourceHelper.getString2(R.string.CONN_SERVER_DEMO));
        // setPadding takes raw pixels, so the 10 here is not scaled by screen density.
        message.setPadding(10, 10, 10, 10);
        message.setTextAppearance(getActivity(),
                android.R.style.TextAppearance_DeviceDefault_Medium);
        message.setGravity(Gravity.CENTER);
        confirmDialog.setView(message);

        AlertDialog dialog = confirmDialog.create();
        // A tap outside the dialog does not dismiss it; the back key still cancels it.
        dialog.setCanceledOnTouchOutside(false);
        return dialog;
    }

    @Override
    public void submitLogin() {
        // Replaces the inherited loginAgent on each submit, so the newest agent is the one kept.
        this.loginAgent = new AuthAgent(callback);
        ((AuthAgent) this.loginAgent).loginWithToken("demo");
    }
}
