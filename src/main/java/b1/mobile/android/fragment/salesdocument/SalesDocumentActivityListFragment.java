/*
 * Lists the activities linked to one sales document and requires read permission for activities.
 * onCreate reads the document from the arguments and copies its card code, object type and entry
 * onto the list query object. It also registers a local broadcast receiver for "activity-changes",
 * whose broadcasts call resetLoaded. onDestroy unregisters that receiver. The add button opens
 * SalesDocumentActivityAddFragment with the same document.
 */
package b1.mobile.android.fragment.salesdocument;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuInflater;

import b1.mobile.android.Application;
import b1.mobile.android.R;
import b1.mobile.android.fragment.activity.BaseActivityListFragment;
import b1.mobile.annotation.PermissionCheck;
import b1.mobile.mbo.activity.ActivityList;
import b1.mobile.mbo.activity.ActivityListForSalesDocument;
import b1.mobile.mbo.salesdocument.BaseSalesDocument;
import b1.mobile.permssion.EPermissionLevel;
import b1.mobile.permssion.EPermissionType;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

@PermissionCheck(type = EPermissionType.PermissionForActivity, level = EPermissionLevel.Read)
public class SalesDocumentActivityListFragment extends BaseActivityListFragment {
    /**
     * Argument key shared with SalesDocumentActivityAddFragment, which reads the document back
     * under it.
     */
    public static final String SALES_DOCUMENT = "Sales_Document";

    /**
     * getActivityList returns this one instance, so the superclass uses the filter values set in
     * onCreate.
     */
    private ActivityListForSalesDocument activityList = new ActivityListForSalesDocument();
    private BaseSalesDocument salesDocument = null;

    @Override
    protected ActivityList getActivityList() {
        return activityList;
    }

    @Override
    protected int getTitleResId() {
        return R.string.ACTIVITY_ACTIVITIES_LIST;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The arguments must hold a BaseSalesDocument; a missing one throws when its cardCode is
        // read below.
        this.salesDocument = (BaseSalesDocument) this.getArguments().getSerializable(SALES_DOCUMENT);
        activityList.cardCode = salesDocument.cardCode;
        activityList.docType = this.salesDocument.objType;
        activityList.docEntry = this.salesDocument.DocEntry;

        // Registration in onCreate pairs with unregistration in onDestroy, so the receiver spans
        // the fragment's whole life, not just its view's.
        LocalBroadcastManager.getInstance(Application.getInstance()).registerReceiver(
                mBroadcastReceiver, new IntentFilter("activity-changes"));
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        super.onCreateOptionsMenu(menu, inflater);
    }

    @Override
    protected void addActivityButtonClicked() {
        Bundle bundle = new Bundle();
        bundle.putSerializable(SalesDocumentActivityListFragment.SALES_DOCUMENT, this.salesDocument);
        this.openFragment(SalesDocumentActivityAddFragment.class, bundle);
    }

    /**
     * This field initializer runs before onCreate, so the receiver exists when it is registered.
     */
    private BroadcastReceiver mBroadcastReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(final Context context, final Intent intent) {
            // Any broadcast on this action resets the loaded state, whatever the intent carries.
            resetLoaded();
        }
    };

    @Override
    public void onDestroy() {
        // Unregistered before super.onDestroy, matching the registration in onCreate.
        LocalBroadcastManager.getInstance(Application.getInstance()).unregisterReceiver(mBroadcastReceiver);
        super.onDestroy();
    }
}
