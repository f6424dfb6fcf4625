/*
 * Shows an alphabetically sectioned list of business partners, optionally narrowed to one partner
 * type by the "Filter" argument. onCreate turns that argument and the user's Full-level type
 * permissions into a quoted, comma-separated filter on the inherited bpList query.
 * onDataAccessSuccess wraps each loaded partner in a decorator and adds it to the collection the
 * adapter reads. A local "bp-changes" broadcast is registered in onCreate and released in
 * onDestroy, and each one calls resetLoaded. Tapping a row opens the partner's detail screen, and
 * an add action appears when customers or leads may be added.
 */
package b1.mobile.android.fragment.businesspartner;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.widget.BaseAdapter;
import android.widget.ListView;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import b1.mobile.android.Application;
import b1.mobile.android.R;
import b1.mobile.android.widget.AlphaIndexedListItemCollection;
import b1.mobile.android.widget.IGenericListItemCollection;
import b1.mobile.android.widget.IndexedListItemCollection;
import b1.mobile.android.widget.SectionIndexedAdapter;
import b1.mobile.annotation.PermissionCheck;
import b1.mobile.mbo.businesspartner.BusinessPartner;
import b1.mobile.mbo.interfaces.IBusinessObject;
import b1.mobile.permssion.EPermissionLevel;
import b1.mobile.permssion.EPermissionType;
import app.mobile.util.VersionSupport;

import b1.mobile.permssion.PermissionOfficer;

/**
 * List fragment which shows list of BPs.
 */
@PermissionCheck(type = EPermissionType.PermissionForBP, level = EPermissionLevel.Read)
public class BPListFragment extends BaseBPListFragment {

    /**
     * Argument key read in onCreate; its value is compared case-insensitively with "customer",
     * "lead" and "vendor".
     */
    public static final String FILTER = "Filter";
    /**
     * Holds both partner rows and alphabet section headers, and the adapter below reads from it.
     */
    AlphaIndexedListItemCollection<BusinessPartnerDecorator> listItemCollection = new AlphaIndexedListItemCollection<BusinessPartnerDecorator>();
    SectionIndexedAdapter listAdapter;
    /**
     * Every "bp-changes" broadcast calls the inherited resetLoaded so the shown data is treated as
     * not loaded.
     */
    private BroadcastReceiver mBroadcastReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            resetLoaded();
        }
    };

    public BPListFragment() {
        // Partner rows and section headers are registered as view types before the adapter over
        // this collection is created.
        listItemCollection.addViewType(BusinessPartnerDecorator.LAYOUT);
        // Also add the alpha header views.
        listItemCollection.addViewType(IndexedListItemCollection.IndexedListSectionHeader.LAYOUT);

        listAdapter = new SectionIndexedAdapter(listItemCollection);
    }

    @Override
    protected BaseAdapter getCustomizedListAdapter() {

        return listAdapter;
    }

    @Override
    protected IGenericListItemCollection getListItemCollection() {

        return listItemCollection;
    }

    @Override
    protected int getTitleResId() {

        return R.string.BP_BUSINESS_PARTNERS;
    }

    @Override
    public void onCreate(final Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        // Starts empty so a missing, unknown or unpermitted filter falls through to the default
        // branch below.
        bpList.filterSymbol = "";

        boolean showCustomer = PermissionOfficer.getInstance().evaluatePermission(EPermissionType.PermissionForBPCustomers, EPermissionLevel.Full);
        boolean showVendor = PermissionOfficer.getInstance().evaluatePermission(EPermissionType.PermissionForBPVendors, EPermissionLevel.Full);
        boolean showLead = PermissionOfficer.getInstance().evaluatePermission(EPermissionType.PermissionForBPLeads, EPermissionLevel.Full);
        Bundle bundle = getArguments();
        if (bundle != null) {
            String tmp = bundle.getString(FILTER);
            if (tmp != null) {
                // A requested type is honoured only with its permission; for example "Vendor" with
                // vendor permission gives 'S', and without it the symbol stays empty.
                if (tmp.equalsIgnoreCase("customer") && showCustomer) {
                    bpList.filterSymbol = "\'C\'";
                } else if (tmp.equalsIgnoreCase("lead") && showLead) {
                    bpList.filterSymbol = "\'L\'";
                } else if (tmp.equalsIgnoreCase("vendor") && showVendor) {
                    bpList.filterSymbol = "\'S\'";
                }
            }
        }
        // With no single-type filter and the feature supported, the query is flagged fromMy and
        // built from every permitted type; for example customer and vendor permission alone gives
        // 'C','S'.
        if (TextUtils.isEmpty(bpList.filterSymbol) && VersionSupport.getInstance().isSupported("ContinueEnhancement")) {
            // If there isn't any filter, that mean we need to show all business partners in the "MY" tab.
            // Then we need to set filter when the branch is supported.
            bpList.fromMy = "Y";
            if (showCustomer) {
                bpList.filterSymbol = "\'C\'";
            }
            if (showLead) {
                if (TextUtils.isEmpty(bpList.filterSymbol)) {
                    bpList.filterSymbol = "\'L\'";
                } else {
                    bpList.filterSymbol += ",\'L\'";
                }
            }
            if (showVendor) {
                if (TextUtils.isEmpty(bpList.filterSymbol)) {
                    bpList.filterSymbol = "\'S\'";
                } else {
                    bpList.filterSymbol += ",\'S\'";
                }
            }

            // When no type is permitted, a quoted blank is used so the filter is not left empty.
            if (TextUtils.isEmpty(bpList.filterSymbol)) {
                bpList.filterSymbol = "\' \'";
            }
        }

        // Registered on the application-wide manager, the same one onDestroy unregisters from.
        LocalBroadcastManager.getInstance(Application.getInstance())
                        .registerReceiver(mBroadcastReceiver, new IntentFilter("bp-changes"));
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {

        super.onCreateOptionsMenu(menu, inflater);

        // The add action is offered if either adding customers or adding leads is allowed.
        boolean show = PermissionOfficer.getInstance().evaluatePermission(EPermissionType.PermissionForAddingCustomer, EPermissionLevel.Full)
                        || PermissionOfficer.getInstance().evaluatePermission(EPermissionType.PermissionForAddingLead, EPermissionLevel.Full);

        if (show) {
            MenuItem item = menu.add(Menu.FIRST, 1, 1, R.string.BP_ADD_BP);
            item.setShowAsAction(MenuItem.SHOW_AS_ACTION_IF_ROOM);
            item.setIcon(R.drawable._content_new);
            item.setOnMenuItemClickListener(new MenuItem.OnMenuItemClickListener() {
                public boolean onMenuItemClick(final MenuItem item) {

                    openFragment(BPAddFragment.class, null);
                    return false;
                }
            });
        }
    }

    @Override
    public void onDataAccessSuccess(final IBusinessObject data) {

        super.onDataAccessSuccess(data);

        // Only results for this fragment's own bpList are added, after the base class has handled
        // them.
        if (bpList == data) {
            for (BusinessPartner bp : bpList.bpCollection) {
                listItemCollection.addItem(new BusinessPartnerDecorator(bp));
            }
        }
    }

    @Override
    public void onDestroy() {

        // Unregistered before super.onDestroy so no broadcast reaches this fragment once it is
        // being destroyed.
        LocalBroadcastManager.getInstance(Application.getInstance()).unregisterReceiver(mBroadcastReceiver);
        super.onDestroy();
    }

    @Override
    public void onListItemClick(final ListView l, final View v, final int position, final long id) {

        super.onListItemClick(l, v, position, id);
        // The clicked row's decorator supplies the partner whose card code becomes the
        // "BusinessPartner" argument of the detail screen.
        BusinessPartnerDecorator lid = (BusinessPartnerDecorator) listItemCollection.getItem(position);
        Bundle args = new Bundle();
        args.putString("BusinessPartner", ((BusinessPartner) lid.getData()).CardCode);
        openFragment(BPDetailFragment2.class, args);
    }

}
