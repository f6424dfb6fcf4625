/*
 * Lists one business partner's activities month by month, using an ActivityListForBP that gets the
 * partner's card code and the current start and end times. onCreate reads the partner from the
 * arguments and starts loading it if needed. It also registers a local receiver for
 * "activity-changes" that calls resetLoaded, and onDestroy unregisters that receiver. Menu group 1
 * stays disabled until the partner is loaded. The menu is rebuilt when the partner's load
 * succeeds. Adding an activity opens BPActivityAddFragment with the same partner.
 */
package b1.mobile.android.fragment.businesspartner;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuInflater;

import b1.mobile.android.Application;
import b1.mobile.android.R;
import b1.mobile.android.fragment.activity.BaseActivityMonthListFragment;
import b1.mobile.annotation.PermissionCheck;
import b1.mobile.mbo.activity.ActivityList;
import b1.mobile.mbo.activity.ActivityListForBP;
import b1.mobile.mbo.businesspartner.BusinessPartner;
import b1.mobile.mbo.interfaces.IBusinessObject;
import b1.mobile.permssion.EPermissionLevel;
import b1.mobile.permssion.EPermissionType;
import app.mobile.util.DateUtils;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

/**
 * Opening this list requires read permission for activities.
 */
@PermissionCheck(level = EPermissionLevel.Read, type = EPermissionType.PermissionForActivity)
public class BPActivityListFragment extends BaseActivityMonthListFragment {
    public static final String BUSINESS_PARTNER = "Business_Partner";

    private BusinessPartner bp = null;

    /**
     * The casts hold because createActivity below always returns an ActivityListForBP. Both bounds
     * are formatted with dateTimeShortFormat.
     */
    @Override
    protected void setTimeRange() {
        ((ActivityListForBP) activityList).StartTime = DateUtils.formatDate(DateUtils.dateTimeShortFormat, this.startTime);
        ((ActivityListForBP) activityList).EndTime = DateUtils.formatDate(DateUtils.dateTimeShortFormat, this.endTime);
    }

    @Override
    protected int getTitleResId() {
        return R.string.ACTIVITY_ACTIVITIES_LIST;
    }

    private BroadcastReceiver mBroadcastReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            // Any broadcast on "activity-changes" resets the loaded state through resetLoaded.
            resetLoaded();
        }
    };

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        bp = (BusinessPartner) getArguments().getSerializable(BUSINESS_PARTNER);
        if (bp != null) {
            if (!bp.isLoaded()) {
                // The load reports to the same listener, so its success reaches
                // onDataAccessSuccess, where the menu is refreshed.
                bp.get(getDataAccessListener());
            }
            // The card code is set whether or not the partner has loaded, since the serialized
            // object already carries it.
            activityList.cardCode = bp.CardCode;
        }
        LocalBroadcastManager.getInstance(Application.getInstance()).registerReceiver(mBroadcastReceiver, new IntentFilter("activity-changes"));
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        super.onCreateOptionsMenu(menu, inflater);
        // Group 1 is enabled only once the partner is loaded. invalidateOptionsMenu in
        // onDataAccessSuccess re-runs this check after the load.
        menu.setGroupEnabled(1, bp.isLoaded());
    }

    @Override
    public void onDataAccessSuccess(IBusinessObject data) {
        super.onDataAccessSuccess(data);
        // This is an identity check, so only this partner's load triggers a menu refresh, and
        // activity-list loads do not.
        if (data == bp) {
            invalidateOptionsMenu();
        }
    }

    @Override
    protected ActivityList createActivity() {
        return new ActivityListForBP();
    }

    @Override
    public void onDestroy() {
        // Pairs with the registration in onCreate, so the receiver does not outlive the fragment.
        LocalBroadcastManager.getInstance(Application.getInstance()).unregisterReceiver(mBroadcastReceiver);
        super.onDestroy();
    }

    @Override
    protected void addActivityButtonClicked() {
        Bundle args = new Bundle();
        // The same partner object is passed, so BPActivityAddFragment.createActivity can copy its
        // fields.
        args.putSerializable(BPActivityListFragment.BUSINESS_PARTNER, bp);
        openFragment(BPActivityAddFragment.class, args);
    }
}
