/*
 * Supplies the quotation-specific parts that the base add fragment needs: the title, a new empty
 * SalesQuotation as the document, the quotation item list fragment, the DAO class used to submit,
 * and one extra editable field. Once the document is saved, it broadcasts "salesquotation-change".
 * The list and detail fragments in this package register for that action and reload.
 */
package b1.mobile.android.fragment.salesdocument.quotation;

import android.content.Intent;
import android.view.Menu;
import android.view.MenuInflater;

import b1.mobile.android.Application;
import b1.mobile.android.R;
import b1.mobile.android.fragment.salesdocument.BaseItemListFragment;
import b1.mobile.android.fragment.salesdocument.BaseSalesDocumentAddFragment;
import b1.mobile.android.widget.GroupListItemCollection;
import b1.mobile.android.widget.commonlistwidget.MBOFieldListItemFactory;
import b1.mobile.dao.salesdocument.quotataion.SalesQuotationSubmitterAddDAO;
import b1.mobile.mbo.salesdocument.BaseSalesDocument;
import b1.mobile.mbo.salesdocument.quotataion.SalesQuotation;
import app.mobile.util.ResourceHelper;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

/**
 * Fragment for adding a sales quotation.
 */
public class SalesQuotationAddFragment extends BaseSalesDocumentAddFragment {

    @Override
    protected int getTitleResId() {
        return R.string.SALESQUOTATION_ADD;
    }

    @Override
    protected void onDocumentSaved() {
        // Notifies the sales quotation fragments to reload data.
        Intent intent = new Intent("salesquotation-change");
        // LocalBroadcastManager delivers only inside this app process. The action string must
        // match the IntentFilter used by SalesQuotationListFragment and
        // SalesQuotationDetailFragment exactly, or they will not refresh.
        LocalBroadcastManager.getInstance(Application.getInstance()).sendBroadcast(intent);
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        // Only delegates to the base class, so the add page shows the base menu unchanged.
        super.onCreateOptionsMenu(menu, inflater);
    }

    @Override
    protected void addExtraItems(GroupListItemCollection.ItemList itemGroup) {
        // Binds the "valid until" label to the document's "deliveryDate" property by name, so the
        // string must match that property. This fragment is passed in as the last argument.
        itemGroup.add(MBOFieldListItemFactory.createEditableItem(ResourceHelper.getString(R.string.SALESQUOTATION_VALID_UNTIL), document,
                "deliveryDate", this));
    }

    /*
     * (non-Javadoc)
     * @see b1.mobile.android.fragment.salesdocument.BaseSalesDocumentAddFragment#createItemListFragment()
     */
    @Override
    protected BaseItemListFragment createItemListFragment() {
        // This fragment is handed over as the DataChangeListener that the item list's constructor
        // takes.
        return new SalesQuotationItemListFragment(this);
    }

    /*
     * (non-Javadoc)
     * @see b1.mobile.android.fragment.salesdocument.BaseSalesDocumentAddFragment#createSalesDocument()
     */
    @Override
    protected BaseSalesDocument createSalesDocument() {
        return new SalesQuotation();
    }

    /*
     * (non-Javadoc)
     * @see b1.mobile.android.fragment.salesdocument.BaseSalesDocumentAddFragment#getDataAccessClass()
     */
    @Override
    protected Class getDataAccessClass() {
        // Returns the class, not an instance, so the base fragment decides when and how the
        // submitter is created.
        return SalesQuotationSubmitterAddDAO.class;
    }
}
