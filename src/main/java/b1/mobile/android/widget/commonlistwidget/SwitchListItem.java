/*
 * Shows a titled switch bound to a business object field that stores "true" or "false" as text.
 * prepareView sets up the title and sets the switch from the field. It then installs a listener
 * that writes each change back and forwards it to an optional caller listener.
 */
package b1.mobile.android.widget.commonlistwidget;

import android.view.View;
import android.widget.CompoundButton;
import android.widget.Switch;
import android.widget.TextView;

import b1.mobile.android.R;
import b1.mobile.android.widget.GroupListItem;
import b1.mobile.mbo.interfaces.IBusinessObject;
import app.mobile.util.Logger;

import java.lang.reflect.Field;

public class SwitchListItem extends GroupListItem {
	private String title;

	//
	// the MBO and field we're interested in. These will be used to initialize the switch
	// retrieving the switch input and update the MBO field as well
	//
	private IBusinessObject mbo;
	private Field field;
	private CompoundButton.OnCheckedChangeListener listener;

	private final static int LAYOUT = R.layout.view_title_switch;

	public SwitchListItem(String title, IBusinessObject mbo, Field field) {
		this(title, mbo, field, null);
	}

	public SwitchListItem(String title, IBusinessObject mbo, Field field, CompoundButton.OnCheckedChangeListener listener) {
		super(null, LAYOUT);
		this.mbo    = mbo;
		this.field  = field;
		this.title  = title;
		this.listener = listener;
	}

	@Override
	public boolean isInteractive() {
		return false;
	}

	@Override
	public void prepareView(View view) {
		super.prepareView(view);
		
		TextView titleView = (TextView) view.findViewById(R.id.title);
		if (titleView != null) {
			// A null or empty title is made INVISIBLE, keeping its space, while the marked prefix
			// below uses GONE and removes the space.
			if (title == null || title.isEmpty()) {
				titleView.setVisibility(View.INVISIBLE);
				titleView.setText("");
			} else {
				// Visibility is set back to VISIBLE so a view hidden for an earlier title shows
				// again.
				titleView.setVisibility(View.VISIBLE);
				titleView.setText(title);
				// titles with this prefix are hidden
				if (title.startsWith("__@$&")) {
					titleView.setVisibility(View.GONE);
				}
			}
		}

		Switch switcher = (Switch)view.findViewById(R.id.switcher);
		// set initial value
		try {
			Object obj = field.get(mbo);
			// Only text equal to "true", ignoring case, turns the switch on; null and any other
			// value leave it off.
			boolean checked = ( obj != null && obj.toString().compareToIgnoreCase("true") == 0 );

			// The listener is cleared before setChecked so the initial state is not written back
			// or passed to a listener left on the view.
			switcher.setOnCheckedChangeListener(null);
			switcher.setChecked(checked);

			// react to the changes of switch than update the MBO's field
			switcher.setOnCheckedChangeListener( new CompoundButton.OnCheckedChangeListener() {
				@Override
				public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
					try {
						field.set(mbo, isChecked ? "true" : "false");
					} catch (IllegalAccessException e) {
						Logger.error(e.getMessage());
					}

					if (listener != null) {
						listener.onCheckedChanged(buttonView, isChecked);
					}
				}

			});

		} catch (IllegalAccessException e) {
			Logger.error(e.getMessage());
		} catch (IllegalArgumentException e) {
			Logger.error(e.getMessage());
		}
	}
}
