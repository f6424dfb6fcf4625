/*
 * Item list screen for a delivery. The base list fragment calls the two factory methods to get a
 * DeliveryItemList as its data and a DeliveryItemDetailFragment, bound to this list, for item
 * details.
 */
package b1.mobile.android.fragment.salesdocument.delivery;

import android.view.Menu;
import android.view.MenuInflater;

import b1.mobile.android.fragment.salesdocument.BaseItemDetailFragment;
import b1.mobile.android.fragment.salesdocument.BaseItemListFragment;
import b1.mobile.mbo.salesdocument.BaseItemList;
import b1.mobile.mbo.salesdocument.delivery.DeliveryItemList;

public class DeliveryItemListFragment extends BaseItemListFragment {

    @Override
    protected BaseItemDetailFragment createDetailFragment() {
        return new DeliveryItemDetailFragment(this);
    }

    @Override
    protected BaseItemList createItemList() {
        return new DeliveryItemList();
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater menuInflater) {
        super.onCreateOptionsMenu(menu, menuInflater);
    }

    /**
     * The constructor is protected, so instances come only from this package or from subclasses;
     * the base class receives null.
     */
    protected DeliveryItemListFragment() {
        super(null);
    }

}
