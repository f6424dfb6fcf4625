/*
 * An activity detail screen that hides its menu when the owning service call's status, passed as
 * "Service_Call_Status", is "-1". Otherwise it uses the base rule.
 */
package b1.mobile.android.fragment.service;

import android.os.Bundle;
import android.view.Menu;
import android.view.MenuInflater;

import b1.mobile.android.fragment.activity.ActivityDetailFragment;

public class ServiceCallActivityDetailFragment extends ActivityDetailFragment {

	private String serviceCallStatus = null;

	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		Bundle arguments = getArguments();
		this.serviceCallStatus = arguments.getString("Service_Call_Status");
	}

	public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
		super.onCreateOptionsMenu(menu, inflater);
	}

	protected boolean shouldMenuVisible() {
		// The arguments must hold "Service_Call_Status", because equals is called on the value
		// read from it.
		if (this.serviceCallStatus.equals("-1")) {
			return false;
		}

		return super.shouldMenuVisible();
	}
}
