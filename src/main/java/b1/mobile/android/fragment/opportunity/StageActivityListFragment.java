/*
 * Shows the activities of one stage of an opportunity. The arguments carry the serialized
 * Opportunity, whether this is the last stage, and the stage line number. onCreate turns them into
 * the ActivityListForSalesOpportunity that getActivityList returns. Adding passes the opportunity
 * on to StageActivityAddFragment, and "activity-changes" broadcasts reset the loaded state.
 */
package b1.mobile.android.fragment.opportunity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuInflater;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import b1.mobile.android.Application;
import b1.mobile.android.R;
import b1.mobile.android.fragment.activity.BaseActivityListFragment;
import b1.mobile.annotation.PermissionCheck;
import b1.mobile.mbo.activity.ActivityList;
import b1.mobile.mbo.activity.ActivityListForSalesOpportunity;
import b1.mobile.mbo.opportunity.Opportunity;
import b1.mobile.permssion.EPermissionLevel;
import b1.mobile.permssion.EPermissionType;

@PermissionCheck(level = EPermissionLevel.Read, type = EPermissionType.PermissionForActivity)
public class StageActivityListFragment extends BaseActivityListFragment {

    /**
     * Argument keys. StageActivityAddFragment reads OPPORTUNITY as well.
     */
    public static final String OPPORTUNITY = "Opportunity";
    public static final String IS_LAST_STAGE = "IS_LAST_STAGE";
    public static final String STAGE_LINE_NUM = "STAGE_LINE_NUM";

    private ActivityListForSalesOpportunity activityList = null;
    private Opportunity oppor = null;
    /**
     * Stays false when IS_LAST_STAGE is absent, because getBoolean defaults to false.
     */
    private boolean isActivitiesForLastStage = false;

    private BroadcastReceiver mBroadcastReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            resetLoaded();
        }
    };

    @Override
    protected void addActivityButtonClicked() {
        Bundle intent = new Bundle();
        // The same opportunity is passed under the same key, so the add screen can prefill from
        // it.
        intent.putSerializable(OPPORTUNITY, oppor);
        openFragment(StageActivityAddFragment.class, intent);
    }

    @Override
    protected ActivityList getActivityList() {
        return this.activityList;
    }

    @Override
    protected int getTitleResId() {
        return R.string.ACTIVITY_ACTIVITIES_LIST;
    }

    @Override
    protected boolean isAddButtonNeeded() {
        // All three must hold. A closed opportunity, or a stage that is not the last, hides the
        // add button whatever the base class allows.
        return (oppor.isOpen() && isActivitiesForLastStage && super.isAddButtonNeeded());
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // The arguments must hold an Opportunity, since oppor is read below without a check.
        oppor = (Opportunity) getArguments().getSerializable(OPPORTUNITY);
        isActivitiesForLastStage = getArguments().getBoolean(IS_LAST_STAGE);

        activityList = new ActivityListForSalesOpportunity();
        activityList.cardCode = oppor.cardCode;
        // The stage line number is read as a string and stays null if the argument is absent.
        activityList.lineNum = getArguments().getString(STAGE_LINE_NUM);
        activityList.opprID = oppor.OpprId;

        // The matching unregister is in onDestroy.
        LocalBroadcastManager.getInstance(Application.getInstance()).registerReceiver(mBroadcastReceiver, new IntentFilter("activity-changes"));
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        super.onCreateOptionsMenu(menu, inflater);
    }

    @Override
    public void onDestroy() {
        LocalBroadcastManager.getInstance(Application.getInstance()).unregisterReceiver(mBroadcastReceiver);
        super.onDestroy();
    }
}
