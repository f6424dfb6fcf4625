/*
 * Lists sales quotations and opens the detail or add page. createSalesDocumentList builds the
 * list, sorted by a field taken from module preferences. When that list's data arrives in
 * onDataAccessSuccess, each document is wrapped in a SalesDocumentDecorator and appended to
 * listItemCollection. From onCreate to onDestroy the fragment listens for "salesquotation-change",
 * so adds, edits and cancels made elsewhere reset its loaded state. Row taps pass only the
 * DocEntry, and the detail fragment loads the document itself.
 */
package b1.mobile.android.fragment.salesdocument.quotation;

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
import b1.mobile.mbo.salesdocument.quotataion.SalesQuotation;
import b1.mobile.mbo.salesdocument.quotataion.SalesQuotationList;
import b1.mobile.permssion.EPermissionLevel;
import b1.mobile.permssion.EPermissionType;

import b1.mobile.permssion.PermissionOfficer;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

/**
 * Fragment that shows the list of sales quotation.
 */
@PermissionCheck(level = EPermissionLevel.Read, type = EPermissionType.PermissionForSalesQuotation)
public class SalesQuotationListFragment extends BaseSalesDocumentListFragment<SalesDocumentDecorator> {
    
    // Reloads data when sales quotation is added or updated.
    private BroadcastReceiver mBroadcastReceiver = new BroadcastReceiver() {        
        @Override
        public void onReceive(Context context, Intent intent) {
            // The broadcast's contents are ignored; every matching intent resets the loaded state.
            resetLoaded();
        }
    };

    @Override
    public void onListItemClick(ListView l, View v, int position, long id) {
        // The base handling runs first; the detail page opens afterwards.
        super.onListItemClick(l, v, position, id);
        
    	// position indexes listItemCollection, whose rows are decorators built in
    	// onDataAccessSuccess. The cast assumes each row's data is a SalesQuotation.
    	SalesQuotation salesQuotation = (SalesQuotation) listItemCollection.getItem(position).getData();
        Bundle arg = new Bundle();
        // The key must be SalesQuotationDetailFragment.SALES_QUOTATION, because that fragment's
        // onCreate reads the DocEntry under it.
        arg.putString(SalesQuotationDetailFragment.SALES_QUOTATION, salesQuotation.DocEntry);
        openFragment(SalesQuotationDetailFragment.class, arg);
    }

    @Override
    protected int getTitleResId() {
        return R.string.SALESQUOTATION_QUO;
    }
    
    @Override
    public void onCreate(Bundle savedInstanceState) {
        // The receiver is registered after super.onCreate and is removed in onDestroy.
        super.onCreate(savedInstanceState);
        // Registers broadcast to notify a sales quotation has been added or updated.
        LocalBroadcastManager.getInstance(Application.getInstance()).registerReceiver(mBroadcastReceiver, new IntentFilter("salesquotation-change"));
    }

    
    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        super.onCreateOptionsMenu(menu, inflater);
        // The add action appears only with full quotation permission; read-only users see the base
        // menu alone.
        if (PermissionOfficer.getInstance().evaluatePermission(EPermissionType.PermissionForSalesQuotation, EPermissionLevel.Full)) {
            // Add new
            MenuItem menuItemNew = menu.add(1, 1, 1, R.string.SALESQUOTATION_ADD);
            menuItemNew.setShowAsAction(MenuItem.SHOW_AS_ACTION_IF_ROOM);
            menuItemNew.setIcon(R.drawable._content_new);
            menuItemNew.setOnMenuItemClickListener(new MenuItem.OnMenuItemClickListener() {
                /*
                 * (non-Javadoc)
                 * @see android.view.MenuItem.OnMenuItemClickListener#onMenuItemClick(android.view.MenuItem)
                 */
                @Override
                public boolean onMenuItemClick(MenuItem item) {
                    // Go to add page.
                    Bundle arg = null;
                    // When the list is scoped to one business partner, its card code is passed on
                    // under "Card_Code". Otherwise the add page gets null arguments.
                    if (salesDocumentList.cardCode != null) {
                        arg = new Bundle();
                        arg.putString("Card_Code", salesDocumentList.cardCode);
                    }
                    openFragment(SalesQuotationAddFragment.class, arg);
                    return false;
                }
            });
        }
    }
    
    @Override
    public void onDataAccessSuccess(IBusinessObject model) {
        // The base class handles the result first; only the list's own result adds rows here.
        super.onDataAccessSuccess(model);
        
        // Adds sales quotation items to the list.
        if (model == salesDocumentList) {
            // Rows are appended in the list's iteration order. Nothing here clears
            // listItemCollection first.
            Iterator<BaseSalesDocument> iterator = ((Iterable<BaseSalesDocument>) salesDocumentList).iterator();
            while (iterator.hasNext()) {
                BaseSalesDocument salesQuotation = iterator.next();
                listItemCollection.addItem(createDecorator(salesQuotation));
            }
        }
    }
    
    @Override
    public void onDestroy() {
        // Unregisters broadcast to notify a sales quotation has been added or updated.
        LocalBroadcastManager.getInstance(Application.getInstance()).unregisterReceiver(mBroadcastReceiver);
        // Unregisters before super.onDestroy, pairing with the registration in onCreate.
        super.onDestroy();
    }
    
    /*
     * (non-Javadoc)
     * @see b1.mobile.android.fragment.salesdocument.BaseSalesDocumentListFragment#createSalesDocumentList()
     */
    @Override
    protected BaseSalesDocumentList createSalesDocumentList() {
        BaseSalesDocumentList tempList = new SalesQuotationList();
        // The sort field is read when the list is created, so a later preference change affects
        // only lists created after it.
        tempList.orderByField = ModuleDetailPreferenceManage.getInstance().getSalesQuotationOrderBy();
        return tempList;
    }

    @Override
    protected SalesDocumentDecorator createDecorator(BaseSalesDocument salesDocument) {
        // Each row uses the shared decorator, with no quotation-specific subclass.
        return new SalesDocumentDecorator(salesDocument);
    }
}
