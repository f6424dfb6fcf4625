/*
 * Shows one item's price in each price list returned for it. onCreate reads the item code from the
 * "ITEM_CODE" argument into ItemPriceListList. getData loads that list through the data-access
 * listener. onDataAccessSuccess turns each PriceList into an ItemPriceListDecorator row. No click
 * handling is defined, matching the non-interactive rows.
 */
package b1.mobile.android.fragment.pricelist;

import android.os.Bundle;
import android.view.Menu;
import android.view.MenuInflater;
import android.widget.BaseAdapter;

import b1.mobile.android.R;
import b1.mobile.android.fragment.DataAccessListFragment2;
import b1.mobile.android.widget.GenericListAdapter;
import b1.mobile.android.widget.IGenericListItemCollection;
import b1.mobile.android.widget.SimpleListItemCollection;
import b1.mobile.mbo.interfaces.IBusinessObject;
import b1.mobile.mbo.pricelist.ItemPriceListList;
import b1.mobile.mbo.pricelist.PriceList;

public class ItemPriceListFragment extends DataAccessListFragment2 {

	ItemPriceListList itemPriceList;
	/**
	 * Raw type, so it accepts any list item; only ItemPriceListDecorator rows are added to it.
	 */
	SimpleListItemCollection listItemCollection;
	GenericListAdapter listAdapter;

	public ItemPriceListFragment() {
		super();

		this.itemPriceList = new ItemPriceListList();
		this.listItemCollection = new SimpleListItemCollection();
		this.listAdapter = new GenericListAdapter(listItemCollection);
	}

	@Override
	protected BaseAdapter getCustomizedListAdapter() {
		return listAdapter;
	}

	@Override
	protected void getData() {
		itemPriceList.get(getDataAccessListener());
	}

	@Override
	protected IGenericListItemCollection getListItemCollection() {
		return listItemCollection;
	}

	@Override
	protected int getTitleResId() {
		return R.string.PRICELIST_PRICELIST;
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		Bundle args = getArguments();
		// This is the same literal key the other pricelist fragments use when they put an item
		// code into a bundle. A missing key leaves itemCode null, and missing arguments make this
		// line throw.
		itemPriceList.itemCode = args.getString("ITEM_CODE");
	}

	@Override
	public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
		super.onCreateOptionsMenu(menu, inflater);
	}

	@Override
	public void onDataAccessSuccess(IBusinessObject dataObject) {
		super.onDataAccessSuccess(dataObject);

		if (dataObject == itemPriceList) {
			for (PriceList pl : itemPriceList) {
				listItemCollection.addItem(new ItemPriceListDecorator(pl));
			}
		}
	}
}
