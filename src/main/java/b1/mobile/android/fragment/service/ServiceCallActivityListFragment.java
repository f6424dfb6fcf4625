/*
 * Shows the activities linked to one service call and opens screens to add an activity or view
 * one. onCreate takes the call from the "SERVICE_CALL" argument, ties a new
 * ActivityListForServiceCall to its callID, and registers for "activity-changes" local broadcasts.
 * Each such broadcast calls resetLoaded, which resets the base state and fetches the service call
 * again through the data access listener. Loaded activity lists replace the shown rows and rebuild
 * the options menu. The receiver is unregistered in onDestroy.
 */
package b1.mobile.android.fragment.service;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.View;
import android.widget.ListView;

import b1.mobile.android.Application;
import b1.mobile.android.R;
import b1.mobile.android.fragment.activity.BaseActivityListFragment;
import b1.mobile.annotation.PermissionCheck;
import b1.mobile.mbo.activity.Activity;
import b1.mobile.mbo.activity.ActivityList;
import b1.mobile.mbo.activity.ActivityListForServiceCall;
import b1.mobile.mbo.interfaces.IBusinessObject;
import b1.mobile.mbo.service.ServiceCall;
import b1.mobile.permssion.EPermissionLevel;
import b1.mobile.permssion.EPermissionType;

import java.util.ArrayList;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

/**
 * Lists the activities of a service call.
 */
@PermissionCheck(level = EPermissionLevel.Read, type = EPermissionType.PermissionForActivity)
public class ServiceCallActivityListFragment extends BaseActivityListFragment {
	protected ActivityListForServiceCall activityList = new ActivityListForServiceCall();
	private ServiceCall serviceCall = null;
	/**
	 * Registered in onCreate and unregistered in onDestroy, so it only fires while the fragment
	 * exists.
	 */
	private BroadcastReceiver mBroadcastReceiver = new BroadcastReceiver() {
		@Override
		public void onReceive(Context context, Intent intent) {
			resetLoaded();
		}
	};

	@Override
	protected void addActivityButtonClicked() {
		// Collects the ClgCode of every activity in the current list, so the add screen receives
		// the codes already linked to this call.
		ArrayList<CharSequence> listOfActivityCodes = new ArrayList<CharSequence>();
		for (Activity activity : activityList.activityCollection) {
			listOfActivityCodes.add(activity.ClgCode);
		}
		Bundle bundle = new Bundle();
		bundle.putSerializable("Service_Call", serviceCall);
		bundle.putCharSequenceArrayList("Service_Call_Activities", listOfActivityCodes);
		openFragment(ServiceCallActivityAddFragment.class, bundle);
	}

	@Override
	protected ActivityList getActivityList() {
		return activityList;
	}

	@Override
	protected int getTitleResId() {
		return R.string.ACTIVITY_ACTIVITIES_LIST;
	}

	@Override
	protected boolean isAddButtonNeeded() {
		// The add button needs the base class to allow it, a loaded activity collection, a
		// statusID other than "-1", and a handler on the call. serviceCall must already have been
		// set by onCreate.
		return super.isAddButtonNeeded() && activityList.activityCollection != null
				&& !serviceCall.statusID.equals("-1") && serviceCall.hasHandledByPerson();
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		Bundle args = getArguments();
		serviceCall = (ServiceCall) args.getSerializable("SERVICE_CALL");
		// Replaces the list built by the field initializer with one keyed to this call's callID.
		activityList = new ActivityListForServiceCall();
		activityList.serviceCallID = serviceCall.callID;

		LocalBroadcastManager
				.getInstance(Application.getInstance())
				.registerReceiver(mBroadcastReceiver, new IntentFilter("activity-changes"));
	}

	@Override
	public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
		super.onCreateOptionsMenu(menu, inflater);
	}

	@Override
	public void onDataAccessSuccess(IBusinessObject object) {
		// This is an identity check: only the exact list returned by getActivityList is handled,
		// and any other object delivered here is ignored.
		if (object == getActivityList()) {
			// Clearing before the base class fills the rows stops a reload from adding a second
			// copy of each activity.
			listItemCollection.clear();
			super.onDataAccessSuccess(object);
			invalidateOptionsMenu();
		}
	}

	@Override
	public void onDestroy() {
		LocalBroadcastManager.getInstance(Application.getInstance())
				.unregisterReceiver(mBroadcastReceiver);
		super.onDestroy();
	}

	@Override
	public void onListItemClick(ListView l, View v, int position, long id) {
		Bundle bundle = new Bundle();
		// The detail screen receives the clicked row's data together with the call's statusID.
		bundle.putSerializable("ActivityDetail", listItemCollection.getItem(position).getData());
		bundle.putSerializable("Service_Call_Status", serviceCall.statusID);
		openFragment(ServiceCallActivityDetailFragment.class, bundle);
	}

	@Override
	public void resetLoaded() {
		super.resetLoaded();
		// After the base reset, the service call itself is fetched again using the same listener.
		serviceCall.get(getDataAccessListener());
	}
}
