/*
 * Builds an alert dialog with an icon, a title, a centred message, a positive button and an
 * optional negative button. The factories fill a Params object, keep it on the fragment, and copy
 * its text, button ids and negative-button flag into the arguments Bundle. Listeners exist only in
 * that Params object. A fragment recreated through the no-argument constructor therefore rebuilds
 * text and buttons from the arguments but has no listeners. onCreateDialog uses the kept Params
 * when present and otherwise restores them from the arguments.
 */
package b1.mobile.android.fragment;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.DialogInterface.OnClickListener;
import android.os.Bundle;
import android.view.Gravity;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;

public class AlertDialogFragment extends DialogFragment {
	/**
	 * A button id of 0 selects the platform's OK or Cancel label when the dialog is built.
	 */
	public static class Params {
		public String title;

		public String message;

		public OnClickListener positiveListener;

		public int positiveButtonId = 0; // 0: android.R.string.ok

		public boolean showNegativeButton = false;
		
		public OnClickListener negativeListener;

		public int negativeButtonId = 0; // 0: android.R.string.cancel
	}

	public static DialogFragment newInstance(String title, String message, OnClickListener listener, boolean showNegativeButton) {
		Params params = new Params();
		params.title = title;
		params.message = message;
		params.positiveListener = listener;
		params.showNegativeButton = showNegativeButton;
		return newInstanceFromParams(params);
	}

	public static DialogFragment newInstanceFromParams(Params params) {
		// The private constructor keeps the whole Params object, listeners included, for the first
		// onCreateDialog.
		DialogFragment fragment = new AlertDialogFragment(params);
		Bundle args = new Bundle();
		args.putString("title", params.title);
		args.putString("message", params.message);
		args.putInt("positiveButtonId", params.positiveButtonId);
		args.putBoolean("showNegativeButton", params.showNegativeButton);
		args.putInt("negativeButtonId", params.negativeButtonId);
		fragment.setArguments(args);
		return fragment;
	}

	public static DialogFragment newSimpleInstance(String title, String message, OnClickListener listener) {
		return newInstance(title, message, listener, false);
	}

	Params params;

	/**
	 * Used when the framework recreates the fragment; params is then null until onCreateDialog
	 * restores it.
	 */
	public AlertDialogFragment() {
	}

	private AlertDialogFragment(Params params) {
		this.params = params;
	}

	private static Params paramsFromArguments(Bundle args) {
		Params restored = new Params();
		// Null arguments give default Params: null title and message, default button labels and no
		// negative button.
		if (args != null) {
			restored.title = args.getString("title");
			restored.message = args.getString("message");
			restored.positiveButtonId = args.getInt("positiveButtonId", 0);
			restored.showNegativeButton = args.getBoolean("showNegativeButton", false);
			restored.negativeButtonId = args.getInt("negativeButtonId", 0);
		}
		return restored;
	}

	@Override
	public Dialog onCreateDialog(Bundle savedInstanceState) {
		if (params == null) {
			params = paramsFromArguments(getArguments());
		}
		TextView tView = new TextView(getActivity());
		tView.setText(params.message);
		tView.setPadding(10, 10, 10, 10);
		tView.setTextAppearance(getActivity(), android.R.style.TextAppearance_DeviceDefault_Medium);
		tView.setGravity(Gravity.CENTER);

		AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(getActivity());
		alertDialogBuilder.setIcon(android.R.drawable.ic_dialog_alert);
		alertDialogBuilder.setTitle(params.title);
		// A null positive listener still leaves a button that closes the dialog.
		alertDialogBuilder.setPositiveButton(params.positiveButtonId == 0 ? android.R.string.ok : params.positiveButtonId, params.positiveListener);
		if (params.showNegativeButton) {
			OnClickListener negativeListener = params.negativeListener;
			// Without a supplied negative listener, the negative button forwards to the fragment's
			// onCancel.
			if (negativeListener == null) {
				negativeListener = new OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						onCancel(dialog);
					}
				};
			}
			alertDialogBuilder.setNegativeButton(params.negativeButtonId == 0 ? android.R.string.cancel : params.negativeButtonId, negativeListener);
		}
		// The message goes in a custom TextView rather than setMessage, so it is centred with
		// medium text and 10px padding.
		alertDialogBuilder.setView(tView);

		return alertDialogBuilder.create();
	}
}
