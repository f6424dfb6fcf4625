/*
 * Sales-order variant of the shared edit screen. It sets the title and supplies
 * SalesOrderItemListFragment for the lines. On a successful save it broadcasts
 * "salesorder-changes" locally, so the list and detail fragments call resetLoaded.
 */
package b1.mobile.android.fragment.salesdocument.salesorder;

import android.content.Intent;
import android.view.Menu;
import android.view.MenuInflater;

import b1.mobile.android.Application;
import b1.mobile.android.R;
import b1.mobile.android.fragment.salesdocument.BaseItemListFragment;
import b1.mobile.android.fragment.salesdocument.BaseSalesDocumentEditFragment;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

public class SalesOrderEditFragment extends BaseSalesDocumentEditFragment {


    @Override
    protected int getTitleResId() {
        return R.string.SALESORDER_EDIT;
    }

    @Override
    protected void onSaveSucceeded() {
        Intent intent = new Intent("salesorder-changes");
        LocalBroadcastManager.getInstance(Application.getInstance()).sendBroadcast(intent);
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        super.onCreateOptionsMenu(menu, inflater);
    }

    @Override
    protected BaseItemListFragment createItemListFragment() {
        // This fragment becomes the item list's DataChangeListener.
        return new SalesOrderItemListFragment(this);
    }
}
