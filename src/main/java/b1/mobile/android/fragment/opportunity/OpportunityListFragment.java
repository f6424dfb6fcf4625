/*
 * Lists sales opportunities filtered by status. The status lives in opportunityList.docStatus as
 * "", "O", "W" or "L". Fragment arguments can preset the filter and can also hide the filter menu.
 * Picking a filter writes the status and refreshes. Local broadcasts about opportunity changes
 * reset the loaded state so the list reloads. Loaded results become decorated rows, and tapping a
 * row opens its detail by opportunity id. Users with full permission also get an add action.
 */
package b1.mobile.android.fragment.opportunity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.widget.ListView;

import androidx.fragment.app.DialogFragment;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import b1.mobile.android.Application;
import b1.mobile.android.R;
import b1.mobile.android.widget.FilterMenuHelper;
import b1.mobile.annotation.PermissionCheck;
import b1.mobile.mbo.interfaces.IBusinessObject;
import b1.mobile.mbo.opportunity.Opportunity;
import b1.mobile.mbo.opportunity.OpportunityList;
import b1.mobile.permssion.EPermissionLevel;
import b1.mobile.permssion.EPermissionType;
import app.mobile.util.ResourceHelper;

import b1.mobile.permssion.PermissionOfficer;

@PermissionCheck(level = EPermissionLevel.Read, type = EPermissionType.PermissionForSalesOpportunity)
public class OpportunityListFragment extends BaseOpportunityListFragment<OpportunityListItemDecorator> {

    /**
     * Argument key for the initial filter word. "won", "lost" and "open" are matched ignoring
     * case; any other value leaves docStatus unchanged.
     */
    public final static String FILTER = "Filter";

    /**
     * Defaults to true and is read by isSupportFilter. The FILTER_ENABLED argument can turn it
     * off, and its key text must match what the tab pager writes.
     */
    public boolean mFitlerEnabled = true;
    public final static String FILTER_ENABLED  = "Fitler_Enabled";

    /**
     * Registered for two actions in onCreate and removed in onDestroy. Either action only calls
     * resetLoaded, marking the data for reload.
     */
    private BroadcastReceiver mBroadcastReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            resetLoaded();
        }
    };

    @Override
    protected FilterMenuHelper.FilterMenuItem getFilterInterface() {
        // Each call builds its own model, and the instance initializer preselects the current
        // docStatus. The values "", "O", "W" and "L" are the same codes that onCreate sets.
        return new FilterMenuHelper.FilterMenuItem() {
            FilterMenuHelper.FilterChoiceModel model;
            {
                model = FilterMenuHelper.createModel();
                model.add(ResourceHelper.getString(R.string.DOCUMENT_ALL), "");
                model.add(ResourceHelper.getString(R.string.SALESOPPOR_OPEN), "O");
                model.add(ResourceHelper.getString(R.string.SALESOPPOR_WON), "W");
                model.add(ResourceHelper.getString(R.string.SALESOPPOR_LOST), "L");
                model.selectByValue(OpportunityListFragment.this.opportunityList.docStatus);
            }

            @Override
            public void showDialog(DialogFragment fragment) {
                OpportunityListFragment.this.openFragment(fragment);
            }

            @Override
            public void refresh() {
                // The selection is written before refresh so the reload already uses the new
                // status.
                OpportunityListFragment.this.opportunityList.docStatus = model.getSelectedValue();
                OpportunityListFragment.this.refresh();
            }

            @Override
            public FilterMenuHelper.FilterChoiceModel createModel() {
                return model;
            }
        };
    }

    @Override
    protected int getTitleResId() {
        return R.string.SALESOPPOR_OPPOR;
    }

    @Override
    protected boolean isSupportFilter() {
        return mFitlerEnabled;
    }

    protected void onAdd() {
        this.openFragment(OpportunityAddFragment.class, null);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Despite its name, this Bundle holds the fragment's arguments.
        final Bundle intent = getArguments();
        if (intent != null) {
            String filter = intent.getString(FILTER);
            if (filter != null) {
                // For example "Won" maps to "W". The pager's empty "all" word matches no branch,
                // so docStatus keeps its default.
                if (filter.equalsIgnoreCase("won")) {
                    opportunityList.docStatus = "W";
                } else if (filter.equalsIgnoreCase("lost")) {
                    opportunityList.docStatus = "L";
                } else if (filter.equalsIgnoreCase("open")) {
                    opportunityList.docStatus = "O";
                }
            }
            // Keeps the current value when the key is absent.
            mFitlerEnabled = intent.getBoolean(FILTER_ENABLED, mFitlerEnabled);
        }

        // One receiver is registered under two filters. The single unregisterReceiver call in
        // onDestroy removes both registrations.
        LocalBroadcastManager.getInstance(Application.getInstance()).registerReceiver(mBroadcastReceiver, new IntentFilter("opportunity-changes"));
        LocalBroadcastManager.getInstance(Application.getInstance()).registerReceiver(mBroadcastReceiver, new IntentFilter("opportunity-status-change"));
    }

    @Override
    public void onCreateOptionsMenu(final Menu menu, MenuInflater inflater) {
        super.onCreateOptionsMenu(menu, inflater);

        // The add action appears only with full permission on sales opportunities; read access is
        // enough for the list itself.
        if (PermissionOfficer.getInstance().evaluatePermission(EPermissionType.PermissionForSalesOpportunity, EPermissionLevel.Full)) {
            MenuItem item = menu.add(1, 1, 1, R.string.SALESOPPOR_ADD);
            item.setShowAsAction(1);
            item.setIcon(R.drawable._content_new);
            item.setOnMenuItemClickListener(new MenuItem.OnMenuItemClickListener() {
                @Override
                public boolean onMenuItemClick(MenuItem item) {
                    OpportunityListFragment.this.onAdd();
                    return false;
                }
            });
        }
    }

    @Override
    public void onDataAccessSuccess(IBusinessObject result) {
        super.onDataAccessSuccess(result);

        OpportunityList opportunityList = this.opportunityList;
        // The identity check makes only this fragment's own list produce rows. Other results are
        // handled by the superclass alone, and rows are appended, not cleared, here.
        if (opportunityList == result) {
            for (Opportunity opportunity : opportunityList) {
                listItemCollection.addItem(new OpportunityListItemDecorator(opportunity));
            }
        }
    }

    @Override
    public void onDestroy() {
        LocalBroadcastManager.getInstance(Application.getInstance()).unregisterReceiver(mBroadcastReceiver);
        super.onDestroy();
    }

    @Override
    public void onListItemClick(ListView l, View v, int position, long id) {
        super.onListItemClick(l, v, position, id);

        Bundle intent = new Bundle();
        // The detail screen gets the tapped row's opportunity id under the "Opportunity ID" key.
        intent.putString("Opportunity ID", this.listItemCollection.getItem(position).getData().OpprId);
        openFragment(OpportunityDetailFragment.class, intent);
    }
}
