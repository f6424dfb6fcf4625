/*
 * Lists sales orders and opens either the add screen or a detail screen from them. The list is a
 * SalesOrderList sorted by the user's order-by preference. When it loads, onDataAccessSuccess
 * wraps each document in a SalesDocumentDecorator and adds it to the visible collection. A local
 * receiver for "salesorder-changes", registered in onCreate and removed in onDestroy, calls
 * resetLoaded whenever an order is added, edited or cancelled elsewhere. A click passes the
 * order's DocEntry to SalesOrderDetailFragment under its SALES_ORDER key.
 */
package b1.mobile.android.fragment.salesdocument.salesorder;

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

import java.util.Iterator;

import b1.mobile.android.Application;
import b1.mobile.android.R;
import b1.mobile.android.fragment.preference.ModuleDetailPreferenceManage;
import b1.mobile.android.fragment.salesdocument.BaseSalesDocumentListFragment;
import b1.mobile.android.fragment.salesdocument.SalesDocumentDecorator;
import b1.mobile.annotation.PermissionCheck;
import b1.mobile.mbo.interfaces.IBusinessObject;
import b1.mobile.mbo.salesdocument.BaseSalesDocument;
import b1.mobile.mbo.salesdocument.BaseSalesDocumentList;
import b1.mobile.mbo.salesdocument.order.SalesOrder;
import b1.mobile.mbo.salesdocument.order.SalesOrderList;
import b1.mobile.permssion.EPermissionLevel;
import b1.mobile.permssion.EPermissionType;

import b1.mobile.permssion.PermissionOfficer;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;

@PermissionCheck(
        level = EPermissionLevel.Read,
        type = EPermissionType.PermissionForSalesOrder
)
public class SalesOrderListFragment extends BaseSalesDocumentListFragment<SalesDocumentDecorator> {

    private BroadcastReceiver mBroadcastReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            resetLoaded();
        }
    };

    @Override
    protected BaseSalesDocumentList createSalesDocumentList() {
        BaseSalesDocumentList list = new SalesOrderList();
        // The preference is read each time a list is created, so a changed sort preference applies
        // on the next load.
        list.orderByField = ModuleDetailPreferenceManage.getInstance().getSalesOrderOrderBy();
        return list;
    }

    @Override
    protected SalesDocumentDecorator createDecorator(BaseSalesDocument baseSalesDocument) {
        return new SalesDocumentDecorator(baseSalesDocument);
    }

    @Override
    protected int getTitleResId() {
        return R.string.SALESORDER_ORDER;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Uses the same application-level manager as the senders and as onDestroy, so the
        // broadcasts and the unregistration reach this receiver.
        LocalBroadcastManager.getInstance(Application.getInstance()).registerReceiver(mBroadcastReceiver, new IntentFilter("salesorder-changes"));
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        super.onCreateOptionsMenu(menu, inflater);

        // The add action appears only for users with full sales-order permission, so read-only
        // users see the list without it.
        if(PermissionOfficer.getInstance().evaluatePermission(EPermissionType.PermissionForSalesOrder, EPermissionLevel.Full)) {
            // add new item
            MenuItem menuItem = menu.add(1, 1, 1, R.string.SALESORDER_ADD);
            menuItem.setShowAsAction(MenuItem.SHOW_AS_ACTION_IF_ROOM);
            menuItem.setIcon(R.drawable._content_new);
            menuItem.setOnMenuItemClickListener(new MenuItem.OnMenuItemClickListener() {
                @Override
                public boolean onMenuItemClick(MenuItem item) {
                    // When the list is limited to one card code, that code is passed to the add
                    // screen. Otherwise no arguments are sent at all.
                    Bundle bundle = null;
                    if (salesDocumentList.cardCode != null) {
                        bundle = new Bundle();
                        bundle.putString("Card_Code", salesDocumentList.cardCode);
                    }
                    openFragment(SalesOrderAddFragment.class, bundle);
                    return false;
                }
            });
        }
    }

    @Override
    public void onListItemClick(ListView l, View v, int position, long id) {
        super.onListItemClick(l, v, position, id);
        // Each item holds the raw SalesOrder as its data, because onDataAccessSuccess only adds
        // decorators built from SalesOrderList entries.
        SalesOrder order = (SalesOrder) listItemCollection.getItem(position).getData();
        Bundle bundle = new Bundle();
        bundle.putString(SalesOrderDetailFragment.SALES_ORDER, order.DocEntry);
        openFragment(SalesOrderDetailFragment.class, bundle);
    }

    @Override
    public void onDataAccessSuccess(IBusinessObject mbo) {
        super.onDataAccessSuccess(mbo);

        // Only the list's own load fills rows, and any other object reaching this callback is
        // handled by the base class alone.
        if (mbo == salesDocumentList) {
            Iterator<BaseSalesDocument> iterator = salesDocumentList.iterator();
            while (iterator.hasNext()) {
                BaseSalesDocument document = iterator.next();
                SalesDocumentDecorator item = createDecorator(document);
                listItemCollection.addItem(item);
            }
        }
    }

    @Override
    public void onDestroy() {
        // Unregistering before super stops broadcasts from reaching a fragment that is being
        // destroyed.
        LocalBroadcastManager.getInstance(Application.getInstance()).unregisterReceiver(mBroadcastReceiver);
        super.onDestroy();
    }
}
