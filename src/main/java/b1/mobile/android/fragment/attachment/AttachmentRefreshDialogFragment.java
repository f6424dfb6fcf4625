/*
 * Asks whether a downloaded attachment should be refreshed. The title and message travel in the
 * fragment arguments, while the attachment and listener are set through setters in newInstance and
 * kept only in fields. OK reports true and Cancel reports false, each with the same attachment,
 * and both go to the listener.
 */
package b1.mobile.android.fragment.attachment;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;

import b1.mobile.android.R;
import b1.mobile.mbo.attachment.Attachment;

public class AttachmentRefreshDialogFragment extends DialogFragment {

    /**
     * These fields are not in the arguments Bundle, so they are null if the system recreates the
     * dialog. The listener null checks then make the buttons just close the dialog.
     */
    private Attachment attachment;
    private AttachmentConfirmListener listener;
    TextView contentView;

    public static AttachmentRefreshDialogFragment newInstance(
            String title, String text, Attachment attachment, AttachmentConfirmListener listener)
    {
        AttachmentRefreshDialogFragment frag = new AttachmentRefreshDialogFragment();

        Bundle args = new Bundle();
        args.putString("title", title);
        args.putString("content", text);
        frag.setArguments(args);

        frag.setAttachment(attachment);
        frag.setListener(listener);
        return frag;
    }

    public void setAttachment(Attachment attachment) {
        this.attachment = attachment;
    }

    public void setListener(AttachmentConfirmListener listener) {
        this.listener = listener;
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        String title = getArguments().getString("title");
        String text = getArguments().getString("content");

        // Inflated without a parent because the AlertDialog supplies the container through
        // setView.
        View v = getActivity().getLayoutInflater().inflate(R.layout.dialog_attachment, null);
        contentView = (TextView) v.findViewById(R.id.attachment_content);
        contentView.setText(text);

        final Dialog dialog;
        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity())
                .setIcon(android.R.drawable.ic_dialog_alert)
                .setTitle(title)
                .setPositiveButton(android.R.string.ok, new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int whichButton) {
                        if (listener != null) {
                            listener.onAttachmentConfirmed(true, attachment);
                        }
                    }
                });

        builder.setNegativeButton(android.R.string.cancel, new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog1, int whichButton) {
                if (listener != null) {
                    listener.onAttachmentConfirmed(false, attachment);
                }
                // Only the Cancel path calls onCancel explicitly. OK just lets the dialog close.
                onCancel(dialog1);
            }
        });
        builder.setView(v);
        dialog = builder.create();
        // Touches outside no longer close the dialog. This setting does not cover the back key,
        // and a back press reaches neither button's callback.
        dialog.setCanceledOnTouchOutside(false);
        return dialog;
    }
}
