/*
 * Gives the base edit fragment its quotation title and the quotation item list. After a successful
 * save it broadcasts "salesquotation-change" so the registered list and detail fragments reload.
 */
package b1.mobile.android.fragment.salesdocument.quotation;

import android.content.Intent;
import android.view.Menu;
import android.view.MenuInflater;

import b1.mobile.android.Application;
import b1.mobile.android.R;
import b1.mobile.android.fragment.salesdocument.BaseItemListFragment;
import b1.mobile.android.fragment.salesdocument.BaseSalesDocumentEditFragment;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

/**
 * Fragment for editing a sales quotation.
 */
public class SalesQuotationEditFragment extends BaseSalesDocumentEditFragment {

    /*
     * (non-Javadoc)
     * @see b1.mobile.android.fragment.salesdocument.BaseSalesDocumentEditFragment#getTitleResId()
     */
    @Override
    protected int getTitleResId() {
        // Title resource for the edit page, separate from the add and detail titles.
        return R.string.SALESQUOTATION_EDIT;
    }

    /*
     * (non-Javadoc)
     * @see b1.mobile.android.fragment.salesdocument.BaseSalesDocumentEditFragment#onSaveSucceeded()
     */
    @Override
    protected void onSaveSucceeded() {
        // Notifies the sales quotation fragments to reload data.
        Intent intent = new Intent("salesquotation-change");
        // The action string must match the list and detail fragments' IntentFilter exactly.
        LocalBroadcastManager.getInstance(Application.getInstance()).sendBroadcast(intent);
    }
    
    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        // Only delegates to the base class; the edit menu comes entirely from there.
        super.onCreateOptionsMenu(menu, inflater);
    }
    
    /*
     * (non-Javadoc)
     * @see b1.mobile.android.fragment.salesdocument.BaseSalesDocumentEditFragment#createItemListFragment()
     */
    @Override
    protected BaseItemListFragment createItemListFragment() {
        // This fragment is passed in as the item list's DataChangeListener.
        return new SalesQuotationItemListFragment(this);
    }
}
