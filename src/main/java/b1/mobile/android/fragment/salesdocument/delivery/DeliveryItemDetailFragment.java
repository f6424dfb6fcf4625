/*
 * Supplies the base item-detail fragment with the parts that differ for a delivery line: a title
 * string, an error string and a new DeliveryItemDetail as the item model, which the base class
 * gets through these overrides.
 */
package b1.mobile.android.fragment.salesdocument.delivery;

import android.view.Menu;
import android.view.MenuInflater;

import b1.mobile.android.R;
import b1.mobile.android.fragment.salesdocument.BaseItemDetailFragment;
import b1.mobile.mbo.salesdocument.BaseItemDetail;
import b1.mobile.mbo.salesdocument.delivery.DeliveryItemDetail;

import callbacks.DataChangeListener;

public class DeliveryItemDetailFragment extends BaseItemDetailFragment
{
    public DeliveryItemDetailFragment(DataChangeListener activity)
    {
        super(activity);
    }

    @Override
    protected int getTitleResId()
    {
        return R.string.SALESORDER_ITEM;
    }

    @Override
    protected int getErrorResId()
    {
        return R.string.SALESORDER_ERROR;
    }

    /**
     * Each call builds a new instance, so no item model is shared between calls.
     */
    @Override
    protected BaseItemDetail createItemDetail()
    {
        return new DeliveryItemDetail();
    }

    /**
     * Adds no menu entries of its own and only passes the call to the base fragment.
     */
    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater)
    {
        super.onCreateOptionsMenu(menu, inflater);
    }
}
