/*
 * Shows the activity list for a month range and, when "ActivityEnhancement" is supported, adds a
 * menu item that copies activities into the device calendar. Choosing sync checks calendar
 * permission and asks for confirmation. It then loads a second ActivityListRecent for a span of
 * whole months starting at the first of the current month and hands the result to CalendarSync.
 * onDataAccessSuccess tells that sync list apart from the displayed list by reference. An
 * "activity-changes" local broadcast, sent by the edit page after a save, resets the loaded state.
 * The receiver is registered in onCreate and removed in onDestroy.
 */
package b1.mobile.android.fragment.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.widget.TextView;

import b1.mobile.android.Application;
import b1.mobile.android.R;
import b1.mobile.android.fragment.AlertDialogFragment;
import b1.mobile.android.fragment.preference.ModuleDetailPreferenceManage;
import b1.mobile.annotation.PermissionCheck;
import b1.mobile.mbo.activity.ActivityList;
import b1.mobile.mbo.activity.ActivityListRecent;
import b1.mobile.mbo.interfaces.IBusinessObject;
import b1.mobile.permssion.EPermissionLevel;
import b1.mobile.permssion.EPermissionType;
import app.mobile.util.CalendarSync;
import app.mobile.util.DateUtils;
import app.mobile.util.DialogUtils;
import app.mobile.util.PermissionHelper;
import app.mobile.util.ResourceHelper;
import app.mobile.util.VersionSupport;

import java.util.Calendar;
import java.util.Date;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

/**
 * The fragment is for UI page of "Activity" module.
 */
@PermissionCheck(level = EPermissionLevel.Read, type = EPermissionType.PermissionForActivity)
public class ActivityListFragment extends BaseActivityMonthListFragment {

	/**
	 * Created in onActivityCreated and null before it, so the sync branch of onDataAccessSuccess
	 * relies on that callback having run first.
	 */
	private CalendarSync syncToCalendarUtil;
	/**
	 * Kept apart from the displayed list so a sync load never replaces the rows on screen;
	 * onDataAccessSuccess matches it by identity, so this field must keep the same instance.
	 */
	protected ActivityList toBeSyncedActivityList = new ActivityListRecent();
	/**
	 * Looked up lazily on the first sync start and reused after that; onSyncComplete uses it
	 * without a null check, so it depends on onSyncStart having run first.
	 */
	TextView indicatorTextView = null;

	@Override
	protected ActivityList createActivity() {
		return new ActivityListRecent();
	}

	@Override
	protected int getTitleResId() {

		return R.string.ACTIVITY_ACTIVITY;
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		// Show the progress indicator while the calendar sync is running.
		syncToCalendarUtil = new CalendarSync(getActivity(), new CalendarSync.SyncCallback() {
			@Override
			public void onSyncStart() {
				if (indicatorTextView == null) {
					indicatorTextView = (TextView) mIndicator.findViewById(R.id.indicatorText);
				}
				// The label is hidden so that only the spinner shows while syncing; onSyncComplete
				// makes it visible again.
				indicatorTextView.setVisibility(View.GONE);
				setIndicatorShown(true);
			}

			@Override
			public void onSyncComplete() {
				setIndicatorShown(false);
				indicatorTextView.setVisibility(View.VISIBLE);
			}
		});
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Registered on the application context in onCreate and paired with the unregister in
		// onDestroy, so the receiver lives exactly as long as the fragment.
		LocalBroadcastManager.getInstance(Application.getInstance()).registerReceiver(mBroadcastReceiver,
				new IntentFilter("activity-changes"));
	}

	@Override
	public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
		super.onCreateOptionsMenu(menu, inflater);
		// Adding sync option menu item
		if (VersionSupport.getInstance().isSupported("ActivityEnhancement")) {
			MenuItem syncMenuItem = menu.add(1, 1, 1, R.string.ST_AT_SYNC);
			syncMenuItem.setShowAsAction(MenuItem.SHOW_AS_ACTION_NEVER);
			syncMenuItem.setOnMenuItemClickListener(new MenuItem.OnMenuItemClickListener() {
				@Override
				public boolean onMenuItemClick(MenuItem item) {
					// Sync the calendar only when the calendar access is granted
					if (!PermissionHelper.hasCalendarPermission()) {
						// Without calendar permission the user only gets a warning, and no data is
						// loaded.
						DialogUtils.showWarningDialog(ResourceHelper.getString2(R.string.CALENDAR_ACCESS),
								getActivity());
						return false;
					}
					// Build up the alert dialog to inform the user to sync the calendar
					AlertDialogFragment.Params params = new AlertDialogFragment.Params();
					params.title = ResourceHelper.getString2(R.string.INFO);
					params.message = ResourceHelper.getString2(R.string.HM_SYNC_CAL_DES);
					// The sync load starts only from the positive button; dismissing the dialog
					// does nothing.
					params.positiveListener = new DialogInterface.OnClickListener() {
						@Override
						public void onClick(DialogInterface dialog, int which) {
							syncToCalendar();
						}
					};
					params.showNegativeButton = true;
					// Show the dialog
					openFragment(AlertDialogFragment.newInstanceFromParams(params));
					return false;
				}
			});
		}
	}

	@Override
	public void onDataAccessSuccess(IBusinessObject bo) {
		// This is a reference check, so only the sync list's load goes to CalendarSync; every
		// other business object goes to the base handling.
		if (bo == toBeSyncedActivityList) {
			syncToCalendarUtil.sync(toBeSyncedActivityList);
		}
		else {
			super.onDataAccessSuccess(bo);
		}
	}

	@Override
	public void onDestroy() {
		LocalBroadcastManager.getInstance(Application.getInstance()).unregisterReceiver(mBroadcastReceiver);
		super.onDestroy();
	}

	/**
	 * Writes the inherited startTime/endTime into the displayed list as dateTimeShortFormat
	 * strings; the cast holds because createActivity always builds an ActivityListRecent.
	 */
	@Override
	protected void setTimeRange() {
		((ActivityListRecent) activityList).StartTime = DateUtils.formatDate(DateUtils.dateTimeShortFormat, startTime);
		((ActivityListRecent) activityList).EndTime = DateUtils.formatDate(DateUtils.dateTimeShortFormat, endTime);
	}

	private BroadcastReceiver mBroadcastReceiver = new BroadcastReceiver() {
		@Override
		public void onReceive(Context context, Intent intent) {
			// Any "activity-changes" broadcast resets the loaded state, whatever extras the intent
			// carries.
			resetLoaded();
		}
	};

	/**
	 * Example: on 15 March with a sync interval of 2, the start is 1 March 00:00, the month shift
	 * gives 1 May 00:00, and the end is 30 April 23:59.
	 */
	protected void syncToCalendar() {
		Calendar cal = Calendar.getInstance();
		cal.set(Calendar.DATE, 1);
		cal.set(Calendar.HOUR_OF_DAY, 0);
		cal.clear(Calendar.MINUTE);
		cal.clear(Calendar.SECOND);
		Date startTime = cal.getTime();
		cal.add(Calendar.MONTH, ModuleDetailPreferenceManage.getInstance().getActivitySyncInterval());
		// Stepping back one minute ends the range on the last minute of the final month, not on
		// the first minute of the next one.
		cal.add(Calendar.MINUTE, -1);
		Date endTime = cal.getTime();

		((ActivityListRecent) toBeSyncedActivityList).StartTime = DateUtils.formatDate(DateUtils.dateTimeShortFormat, startTime);
		((ActivityListRecent) toBeSyncedActivityList).EndTime = DateUtils.formatDate(DateUtils.dateTimeShortFormat, endTime);
		// The result returns through onDataAccessSuccess, which sends it to CalendarSync.
		toBeSyncedActivityList.get(this);
	}
}
