/*
 * Edits a percentage field with a seek bar. progressText holds the value as text such as "45%":
 * the constructor reads it from the field, the bar's listener rewrites it on each change, and
 * getValue returns it for saveValue. updateView, called after buildView, strips the percent sign
 * to set the bar's position.
 */
package b1.mobile.android.widget.commonlistwidget.commoneditor;

import android.app.AlertDialog;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.SeekBar;
import android.widget.TextView;

import b1.mobile.android.R;
import b1.mobile.mbo.interfaces.IBusinessObject;
import app.mobile.util.Logger;

import java.lang.reflect.Field;

import callbacks.DataChangeListener;

public class SeekBarEditDialog extends CommonEditDialog {
	SeekBar seekBar = null;
	TextView textView = null;
	String progressText = "0%";

	public SeekBarEditDialog(String title, IBusinessObject businessObject, Field field, DataChangeListener listener) {
		super(title, businessObject, field, listener);
		try {
			// If reading fails, the default "0%" stays and the error is logged.
			this.progressText = this.field.get(businessObject).toString();
		} catch (Exception e) {
			Logger.error(e.getMessage());
		}
	}

	public void updateView(String value) {
		// E.g. "45%" sets progress to 45; when the position changes, setProgress also fires
		// onProgressChanged, which refreshes progressText.
		this.seekBar.setProgress(Integer.parseInt(value.replace("%", "")));
		this.textView.setText(value);
	}

	public String getValue() {
		return this.progressText;
	}

	public void buildView(AlertDialog.Builder builder) {
		// Get the layout inflater
		LayoutInflater inflater = getActivity().getLayoutInflater();
		View rootView = inflater.inflate(R.layout.view_seekbar_horizonal, null);
		textView = (TextView) rootView.findViewById(R.id.textView);
		seekBar = (SeekBar) rootView.findViewById(R.id.seekBar);
		seekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {

			@Override
			public void onStopTrackingTouch(SeekBar seekBar) {
			}

			@Override
			public void onStartTrackingTouch(SeekBar seekBar) {
			}

			@Override
			public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
				progressText = String.format("%d%%", progress);
				textView.setText(progressText);
			}
		});
		builder.setView(rootView);
	}
}
