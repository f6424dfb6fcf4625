package b1.mobile.android.widget;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;

import androidx.fragment.app.DialogFragment;

import b1.mobile.android.R;

public class ChoiceDialog extends DialogFragment {

	private DialogMenuItem source;

	private int selectedIndex;

	/** It should have the 0-arguments public constructor to support automatic restore */
	public ChoiceDialog() {
	}

	/**
	 * The source supplies the title and the choice model, and is refreshed after OK.
	 */
	public ChoiceDialog(final DialogMenuItem source) {
		this.source = source;
	}

	@Override
	public Dialog onCreateDialog(final Bundle savedInstanceState) {
		// A recreated dialog has no source to show, so it closes.
		if (source == null) {
			dismissAllowingStateLoss();
			return new AlertDialog.Builder(getActivity()).create();
		}
		// Use the Builder class for convenient dialog construction
		final ChoiceModel model = source.getModel();
		final String [] items = model.getValues();
		// The pending selection starts at the model's current index and lives only in this dialog
		// until OK is pressed.
		selectedIndex = model.getSelectedIndex();
		final AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
		builder.setTitle(source.getTitle());
		builder.setSingleChoiceItems(items, selectedIndex, new DialogInterface.OnClickListener() {

			@Override
			public void onClick(final DialogInterface dialog, final int which) {
				// Tapping a choice only updates the pending index; the model is not touched yet.
				selectedIndex = which;
			}
		});
		builder.setPositiveButton(R.string.COMMON_OK, new DialogInterface.OnClickListener() {

			@Override
			public void onClick(final DialogInterface dialog, final int which) {
				// The pending index is committed to the model before refreshing, so the refreshed
				// source shows the new value. Cancel leaves the model unchanged.
				model.setSelectedIndex(selectedIndex);
				source.refresh();
			}
		});
		builder.setNegativeButton(R.string.COMMON_CANCEL, new DialogInterface.OnClickListener() {

			@Override
			public void onClick(final DialogInterface dialog, final int which) {
			}
		});
		// Create the AlertDialog object and return it
		return builder.create();
	}

}
