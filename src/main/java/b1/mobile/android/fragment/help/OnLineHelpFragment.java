/*
 * Shows the online help page in the inherited web view: it sets its own layout before the parent
 * builds the view, sets the page address before the parent's activity-created step runs, and
 * empties the options menu before the parent adds its items.
 */
package b1.mobile.android.fragment.help;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.View;
import android.view.ViewGroup;

import b1.mobile.android.R;
import b1.mobile.android.fragment.WebViewFragment;

public class OnLineHelpFragment extends WebViewFragment {

	@Override
	protected int getTitleResId() {
		return R.string.MISC_ONLINE_HELP;
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		fragmentLayoutId = R.layout.online_help_fragment;
		return super.onCreateView(inflater, container, savedInstanceState);
	}

	@Override
	public void onActivityCreated(final Bundle savedInstanceState) {
		// override super's targetUrl before it is loaded
		this.targetUrl = "https://help.example/viewer/07eee13c922d44eeafd478b6ce114f81/1.2.x/en-US";
		super.onActivityCreated(savedInstanceState);
	}
	@Override
	public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
		// Removes every item already in the menu, so only what the parent adds afterwards is
		// shown.
		menu.clear();
		super.onCreateOptionsMenu(menu, inflater);
	}
	
	
}
