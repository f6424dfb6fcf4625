/*
 * Lists approval requests fetched through an ApprovalList and wraps each one in an
 * ApprovalListItemDecorator inside an indexed collection. Every fetch success rebuilds the items
 * sorted newest first, grouped by the index strategy that matches the chosen order. The sort menu
 * stays disabled until the first load; picking an option stores its code in orderBy and refetches.
 * A local "approval-changes" broadcast resets the loaded state, and tapping a row marks it read
 * and opens ApprovalDetailFragment with the approval's ID.
 */
package b1.mobile.android.fragment.message;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.View;
import android.widget.BaseAdapter;
import android.widget.ListView;

import androidx.fragment.app.DialogFragment;

import b1.mobile.android.Application;
import b1.mobile.android.R;
import b1.mobile.android.fragment.DataAccessListFragment2;
import b1.mobile.android.fragment.module.ModuleManager;
import b1.mobile.android.widget.ChoiceModel;
import b1.mobile.android.widget.GenericListAdapter;
import b1.mobile.android.widget.GenericListItem;
import b1.mobile.android.widget.IGenericListItemCollection;
import b1.mobile.android.widget.SortKeyExtractor;
import b1.mobile.android.widget.IndexedListItemCollection;
import b1.mobile.android.widget.SortComparators;
import b1.mobile.android.widget.SortMenuHelper;
import b1.mobile.mbo.interfaces.IBusinessObject;
import b1.mobile.mbo.message.ApprovalList;
import b1.mobile.mbo.message.SimpleApproval;
import app.mobile.util.ResourceHelper;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;

public class ApprovalListFragment extends DataAccessListFragment2 {
    protected ApprovalList approvals = new ApprovalList();

    /**
     * Always sorts by date first, while section indexing follows orderBy; each item gets that
     * strategy, replacing the date strategy the decorator sets by default.
     */
    protected void buildDataSource() {
        getListItemCollection().clear();
        sortByDate();
        for (SimpleApproval app : approvals) {
            ApprovalListItemDecorator item = new ApprovalListItemDecorator(app);
            item.setIndexStrategy(getIndexStrategy());
            getListItemCollection().addItem(item);
        }
    }

    /**
     * Becomes true on the first successful fetch and enables the sort menu group from then on.
     */
    protected boolean loaded = false;

    @Override
    protected BaseAdapter getCustomizedListAdapter() {
        return listAdapter;
    }

    @Override
    protected void getData() {
        approvals.get(getDataAccessListener());
    }

    private IndexedListItemCollection listItems = new IndexedListItemCollection();
    private GenericListAdapter listAdapter;
    private BroadcastReceiver changeReceiver;

    /**
     * Registers both row layouts (approval rows and section headers) so the adapter can recycle
     * each kind separately.
     */
    public ApprovalListFragment()
    {
        listItems.addViewType(ApprovalListItemDecorator.LAYOUT);
        listItems.addViewType(IndexedListItemCollection.IndexedListSectionHeader.LAYOUT);

        listAdapter = new GenericListAdapter(listItems);

        // Created here but registered only in onCreate and unregistered in onDestroy, so it
        // listens for the fragment's whole lifetime.
        changeReceiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                resetLoaded();
            }
        };
    }

    @Override
    protected IGenericListItemCollection getListItemCollection() {
        return listItems;
    }

    @Override
    protected int getTitleResId() {
        return R.string.APPROVAL_APPROVALS;
    }

    @Override
    protected boolean isSupportRefresh() {
        return true;
    }

    protected SortMenuHelper.SortMenuItem createSortOptions() {
        // The choice model maps "By date" to "D" and "By type" to "T", and starts on the current
        // orderBy value.
        return new SortMenuHelper.SortMenuItem() {
            ChoiceModel model;
            {
                model = SortMenuHelper.createModel();
                model.add(ResourceHelper.getString(R.string.COMMON_BY_DATE),
                        "D");
                model.add(ResourceHelper.getString(R.string.COMMON_BY_TYPE),
                        "T");
                model.selectByValue(approvals.orderBy);
            }

            @Override
            public void showDialog(DialogFragment fragment) {
                openFragment(fragment);
            }

            @Override
            public void refresh() {
                // Stores the picked code as the list's order, then refetches; the result comes
                // back through onDataAccessSuccess and rebuilds the list.
                approvals.orderBy = model.getSelectedValue();
                getData();
            }

            @Override
            public ChoiceModel getModel() {
                return model;
            }
        };
    }

    @Override
    public void onCreate(Bundle paramBundle) {
        super.onCreate(paramBundle);
        LocalBroadcastManager.getInstance(Application.getInstance()).registerReceiver(changeReceiver,
                new IntentFilter("approval-changes"));
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        super.onCreateOptionsMenu(menu, inflater);
        new SortMenuHelper().addToMenu(menu, createSortOptions());
        // Sort options stay greyed out until data has loaded once.
        menu.setGroupEnabled(Menu.FIRST, loaded);
    }

    @Override
    public void onDataAccessSuccess(IBusinessObject businessObject) {
        // Does not call the base handler. It marks the list loaded, rebuilds the menu so sorting
        // turns on, and redraws the rows.
        loaded = true;
        invalidateOptionsMenu();
        reloadList();
    }

    @Override
    public void onDestroy() {
        LocalBroadcastManager.getInstance(Application.getInstance()).unregisterReceiver(changeReceiver);
        super.onDestroy();
    }

    @Override
    public void onListItemClick(ListView l, View v, int position, long id) {
        super.onListItemClick(l, v, position, id);
        openApproval(position);
    }

    protected SortKeyExtractor getIndexStrategy() {
        // Returns null when orderBy matches neither date nor type, which leaves the items without
        // an index strategy.
        if (approvals.isOrderByDate()) {
            return SortComparators.APPROVAL_BY_DATE;
        } else if (approvals.isOrderByType()) {
            return SortComparators.APPROVAL_BY_TITLE;
        }
        return null;
    }

    protected void openApproval(int position) {
        IGenericListItemCollection icollection = getListItemCollection();
        GenericListItem iListItem = (GenericListItem) icollection.getItem(position);

        SimpleApproval el = (SimpleApproval) iListItem.getData();
        // Rows without approval data cannot be opened and are ignored.
        if (el == null) {
            return;
        }
        // Lowers the unread counter only when setToRead reports a change, so reopening a read
        // approval does not count twice.
        if (el.setToRead()) {
            ModuleManager.getInstance().decreaceUnreadApprovalCount();
        }

        Bundle bundle = new Bundle();
        // The detail screen reads this "ID" as its message ID.
        bundle.putString("ID", el.id);
        openFragment(ApprovalDetailFragment.class, bundle);
    }

    protected void reloadList() {
        // Calls the base refresh, not this class's override, so the current data is redrawn
        // without a new fetch.
        super.refresh();
        buildDataSource();
        // reset the UI
        GenericListAdapter adapter = (GenericListAdapter) getCustomizedListAdapter();
        // Points the adapter back at the rebuilt collection before it is reattached.
        adapter.setCollection(getListItemCollection());
        setListAdapter(adapter);
    }

    @Override
    protected void refresh() {
        super.refresh();
        // Refresh here means a full refetch; the redraw follows in onDataAccessSuccess.
        getData();
    }

    protected void sortByDate() {
        // Sorts the list's own backing collection in place; with no collection yet there is
        // nothing to sort.
        ArrayList<SimpleApproval> values = approvals.collection;
        if (values == null) {
            return;
        }
        Collections.sort(values, new Comparator() {
            @Override
            public int compare(Object lhs, Object rhs) {
                SimpleApproval lhsResource = (SimpleApproval) lhs;
                SimpleApproval rhsResource = (SimpleApproval) rhs;

                // Comparing right to left puts a later date before an earlier one, giving
                // newest-first order.
                return rhsResource.getDate().compareTo(lhsResource.getDate());
            }
        });
    }
}
