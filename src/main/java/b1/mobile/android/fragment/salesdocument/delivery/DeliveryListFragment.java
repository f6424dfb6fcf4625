/*
 * Lists delivery documents and opens the chosen one in DeliveryDetailFragment.
 * createSalesDocumentList supplies a DeliveryList sorted by the delivery order preference. When
 * that list reports it has loaded, each document is wrapped in a SalesDocumentDecorator and
 * appended to listItemCollection. A row click reads the Delivery back from its decorator and
 * passes the DocEntry under DeliveryDetailFragment.DELIVERY.
 */
package b1.mobile.android.fragment.salesdocument.delivery;

import android.os.Bundle;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.View;
import android.widget.ListView;

import b1.mobile.android.R;
import b1.mobile.android.fragment.preference.ModuleDetailPreferenceManage;
import b1.mobile.android.fragment.salesdocument.BaseSalesDocumentListFragment;
import b1.mobile.android.fragment.salesdocument.SalesDocumentDecorator;
import b1.mobile.android.widget.IGenericListItem;
import b1.mobile.annotation.PermissionCheck;
import b1.mobile.mbo.interfaces.IBusinessObject;
import b1.mobile.mbo.salesdocument.BaseSalesDocument;
import b1.mobile.mbo.salesdocument.BaseSalesDocumentList;
import b1.mobile.mbo.salesdocument.delivery.Delivery;
import b1.mobile.mbo.salesdocument.delivery.DeliveryList;
import b1.mobile.permssion.EPermissionLevel;
import b1.mobile.permssion.EPermissionType;

@PermissionCheck(level = EPermissionLevel.Read, type = EPermissionType.PermissionForDelivery)
public class DeliveryListFragment extends BaseSalesDocumentListFragment<SalesDocumentDecorator> {

    /**
     * Both decorator methods build the same SalesDocumentDecorator. createDecorator_2 keeps the
     * concrete type, so onDataAccessSuccess can add the result to the collection without a cast.
     */
    protected IGenericListItem createDecorator(BaseSalesDocument object) {
        return createDecorator_2(object);
    }

    protected SalesDocumentDecorator createDecorator_2(BaseSalesDocument object) {
        return new SalesDocumentDecorator(object);
    }

    protected BaseSalesDocumentList createSalesDocumentList() {
        BaseSalesDocumentList list = new DeliveryList();
        // The sort field is read each time a list is created, so a changed preference applies to
        // the next list built.
        list.orderByField = ModuleDetailPreferenceManage.getInstance().getDeliveryOrderBy();
        return list;
    }

    @Override
    protected int getTitleResId() {
        return R.string.DELIVERY_DEL;
    }

    @Override
    public void onCreateOptionsMenu(Menu pMenu, MenuInflater pMenuInflater) {
        super.onCreateOptionsMenu(pMenu, pMenuInflater);
    }

    @Override
    public void onDataAccessSuccess(IBusinessObject data) {
        super.onDataAccessSuccess(data);
        // Rows are appended here without clearing the collection first.
        if (data == salesDocumentList) {
            for (BaseSalesDocument document : salesDocumentList) {
                SalesDocumentDecorator decorator = createDecorator_2(document);
                listItemCollection.addItem(decorator);
            }
        }
    }

    @Override
    public void onListItemClick(ListView l, View v, int position, long id) {
        super.onListItemClick(l, v, position, id);

        // The cast relies on each row wrapping a Delivery from the list. position indexes
        // listItemCollection directly.
        Delivery arSalesDocument = (Delivery) listItemCollection.getItem(position).getData();
        Bundle bundle = new Bundle();
        bundle.putString(DeliveryDetailFragment.DELIVERY, arSalesDocument.DocEntry);
        openFragment(DeliveryDetailFragment.class, bundle);
    }
}
