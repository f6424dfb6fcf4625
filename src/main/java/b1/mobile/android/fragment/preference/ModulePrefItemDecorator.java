/*
 * One checkbox row of the module preferences list. The checkbox reads and sets the visibility of
 * the wrapped Module in memory, and the title shows the module's title. Rows for modules without a
 * preference page get background level 0 and stop taking clicks.
 */
package b1.mobile.android.fragment.preference;

import android.view.View;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.TextView;

import b1.mobile.android.R;
import b1.mobile.android.fragment.module.Module;
import b1.mobile.android.widget.InteractiveListItem;
import b1.mobile.android.widget.NavigationTarget;

public class ModulePrefItemDecorator extends InteractiveListItem<Module> {
	Module module;
	static final int LAYOUT = R.layout.view_checkbox_title;

	public ModulePrefItemDecorator(Module item, NavigationTarget nav) {
		super(item, LAYOUT, nav);
		module = item;
	}
	
	@Override
	public void prepareView(View view) {
		super.prepareView(view);
		CheckBox check = (CheckBox) view.findViewById(R.id.check);
		TextView title = (TextView) view.findViewById(R.id.title);
		
		// The checkbox both shows and changes module visibility. It is written to storage only
		// when Done triggers ModuleManager.saveModuleItemPref.
		check.setOnCheckedChangeListener(null);
		// The listener was detached just above. If this row view has been reused, setting its
		// state therefore cannot fire a listener left from an earlier module and change that
		// module's visibility.
		check.setChecked(module.isVisible());
		check.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
			@Override
			public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
				module.setVisible(buttonView.isChecked());
			}
		});
		
		title.setText(module.title);
		// Modules without preferences are only toggled, never opened. ModulePrefListFragment
		// applies the same hasPreference check before navigating.
		if (!module.hasPreference()) {
			setViewBackgroundLevel(view, 0);
			view.setClickable(false);
		}
	}
}
