/*
 * Plugs sales-order specifics into the base item-detail fragment: its title and error string
 * resources and a new SalesOrderItemDetail as the item model.
 */
package b1.mobile.android.fragment.salesdocument.salesorder;

import android.view.Menu;
import android.view.MenuInflater;

import b1.mobile.android.R;
import b1.mobile.android.fragment.salesdocument.BaseItemDetailFragment;
import b1.mobile.mbo.salesdocument.BaseItemDetail;
import b1.mobile.mbo.salesdocument.order.SalesOrderItemDetail;

import callbacks.DataChangeListener;

public class SalesOrderItemDetailFragment extends BaseItemDetailFragment {

	/**
	 * The listener goes unchanged to the base class constructor.
	 */
	public SalesOrderItemDetailFragment(DataChangeListener activity) {
		super(activity);
	}

	@Override
	protected int getTitleResId() {
		return R.string.SALESORDER_ITEM;
	}

	@Override
	protected BaseItemDetail createItemDetail() {
		return new SalesOrderItemDetail();
	}
	/**
	 * Adds no menu entries of its own, so the options menu is whatever the base fragment builds.
	 */
	@Override
	public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {

		super.onCreateOptionsMenu(menu, inflater);
	}

	@Override
	protected int getErrorResId() {
		return R.string.SALESORDER_ERROR;
	}
}
