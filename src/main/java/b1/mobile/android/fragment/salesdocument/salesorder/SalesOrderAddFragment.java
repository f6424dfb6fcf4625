/*
 * Supplies the sales-order specifics to the shared add-document screen. These are the title, an
 * editable delivery-date row bound to the document's deliveryDate field, the item list fragment, a
 * new SalesOrder as the document, and SalesOrderSubmitterAddDAO as the data access class. After a
 * save it broadcasts "salesorder-changes" locally, and the list and detail fragments listen for
 * that broadcast.
 */
package b1.mobile.android.fragment.salesdocument.salesorder;

import android.content.Intent;
import android.view.Menu;
import android.view.MenuInflater;

import b1.mobile.android.Application;
import b1.mobile.android.R;
import b1.mobile.android.fragment.salesdocument.BaseItemListFragment;
import b1.mobile.android.fragment.salesdocument.BaseSalesDocumentAddFragment;
import b1.mobile.android.widget.GroupListItemCollection;
import b1.mobile.android.widget.commonlistwidget.MBOFieldListItemFactory;
import b1.mobile.dao.salesdocument.order.SalesOrderSubmitterAddDAO;
import b1.mobile.mbo.salesdocument.BaseSalesDocument;
import b1.mobile.mbo.salesdocument.order.SalesOrder;
import app.mobile.util.ResourceHelper;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

public class SalesOrderAddFragment extends BaseSalesDocumentAddFragment {

    @Override
    protected int getTitleResId() {
        return R.string.SALESORDER_ADD;
    }

    @Override
    protected void onDocumentSaved() {
        // The action string must match the IntentFilter that SalesOrderListFragment and
        // SalesOrderDetailFragment register, and each of them calls resetLoaded when it receives
        // it.
        Intent intent = new Intent("salesorder-changes");
        LocalBroadcastManager.getInstance(Application.getInstance()).sendBroadcast(intent);
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        super.onCreateOptionsMenu(menu, inflater);
    }

    @Override
    protected void addExtraItems(GroupListItemCollection.ItemList list) {
        // Delivery date
        list.add(MBOFieldListItemFactory.createEditableItem(
                ResourceHelper.getString(R.string.SALESORDER_DELIVERYDATE),
                document,
                "deliveryDate",
                this
                ));
    }

    @Override
    protected BaseItemListFragment createItemListFragment() {
        // Passing this fragment makes it the item list's DataChangeListener.
        return new SalesOrderItemListFragment(this);
    }

    @Override
    protected BaseSalesDocument createSalesDocument() {
        return new SalesOrder();
    }

    @Override
    protected Class getDataAccessClass() {
        return SalesOrderSubmitterAddDAO.class;
    }
}
