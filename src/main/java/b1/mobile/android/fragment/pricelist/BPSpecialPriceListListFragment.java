/*
 * Lists the special prices of one business partner and opens an item's details when a row is
 * tapped. onCreate copies the card code from the argument bundle into the BPSpecialPriceListList.
 * getData asks that list to load itself through the data-access listener. onDataAccessSuccess
 * wraps each returned PriceList in a BPSpecialPriceListListItemDecorator in the collection the
 * adapter was built on. The card code must be set before getData runs, or the list has no partner
 * code when it loads.
 */
package b1.mobile.android.fragment.pricelist;

import android.os.Bundle;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.View;
import android.widget.BaseAdapter;
import android.widget.ListView;

import b1.mobile.android.R;
import b1.mobile.android.fragment.DataAccessListFragment2;
import b1.mobile.android.fragment.inventory.InventoryDetailFragment;
import b1.mobile.android.widget.GenericListAdapter;
import b1.mobile.android.widget.IGenericListItemCollection;
import b1.mobile.android.widget.SimpleListItemCollection;
import b1.mobile.annotation.PermissionCheck;
import b1.mobile.mbo.interfaces.IBusinessObject;
import b1.mobile.mbo.pricelist.BPSpecialPriceListList;
import b1.mobile.mbo.pricelist.PriceList;
import b1.mobile.permssion.EPermissionLevel;
import b1.mobile.permssion.EPermissionType;

@PermissionCheck(level = EPermissionLevel.Read, type =
		EPermissionType.PermissionForSpecialPriceList)
public class BPSpecialPriceListListFragment extends DataAccessListFragment2 {

	/**
	 * Bundle key for card code.
	 */
	public static final String CARD_CODE = "CARD_CODE";

	/**
	 * Created once in the constructor; this same instance is loaded in getData and matched by
	 * identity in onDataAccessSuccess.
	 */
	BPSpecialPriceListList list;
	SimpleListItemCollection<BPSpecialPriceListListItemDecorator> listItemCollection;
	GenericListAdapter listAdapter;

	public BPSpecialPriceListListFragment() {

		list = new BPSpecialPriceListList();
		listItemCollection = new SimpleListItemCollection<BPSpecialPriceListListItemDecorator>();
		listAdapter = new GenericListAdapter(listItemCollection);
	}

	@Override
	protected BaseAdapter getCustomizedListAdapter() {
		return listAdapter;
	}

	@Override
	protected void getData() {
		list.get(getDataAccessListener());

	}

	@Override
	protected IGenericListItemCollection getListItemCollection() {
		return listItemCollection;
	}

	@Override
	protected int getTitleResId() {
		return R.string.PRICELIST_SPECIAL_PRICE;
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		Bundle args = getArguments();
		// Requires an argument bundle: without one getArguments returns null and this line throws;
		// a missing key leaves bpCode null.
		list.bpCode = args.getString(CARD_CODE);
	}

	@Override
	public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
		super.onCreateOptionsMenu(menu, inflater);

	}

	@Override
	public void onDataAccessSuccess(IBusinessObject dataObject) {
		super.onDataAccessSuccess(dataObject);

		// Only a success for this exact list object adds rows; any other business object is
		// ignored here.
		if (dataObject == list) {
			for (PriceList pl : list) {
				// Rows are appended; nothing here clears rows from an earlier load first.
				getListItemCollection().addItem(
						new BPSpecialPriceListListItemDecorator(pl));
			}
		}
	}

	@Override
	public void onListItemClick(ListView l, View v, int position, long id) {
		super.onListItemClick(l, v, position, id);
		Bundle b = new Bundle();
		BPSpecialPriceListListItemDecorator item = listItemCollection
				.getItem(position);
		// The position indexes the same collection the adapter shows, and the tapped row's item
		// code is passed under the "ITEM_CODE" key.
		b.putString("ITEM_CODE", item.getData().itemCode);
		openFragment(InventoryDetailFragment.class, b);
	}
}
