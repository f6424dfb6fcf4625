/*
 * Lists price list groups and opens the price lists of a tapped group. The data comes from the
 * PriceListGroupList singleton, so once it is loaded every new instance of this fragment reuses
 * it. onCreate builds rows from the cache at once, and getData fetches only while the data is
 * still unloaded. refreshItems builds the rows both from the cache and after a successful load,
 * and it clears the collection first so rows are never doubled.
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
import b1.mobile.android.widget.GenericListAdapter;
import b1.mobile.android.widget.IGenericListItemCollection;
import b1.mobile.android.widget.SimpleListItemCollection;
import b1.mobile.annotation.PermissionCheck;
import b1.mobile.mbo.interfaces.IBusinessObject;
import b1.mobile.mbo.pricelist.PriceListGroup;
import b1.mobile.mbo.pricelist.PriceListGroupList;
import b1.mobile.permssion.EPermissionLevel;
import b1.mobile.permssion.EPermissionType;

@PermissionCheck(level = EPermissionLevel.Read, type =
		EPermissionType.PermissionForPriceList)
public class PriceListGroupListFragment extends DataAccessListFragment2 {

	PriceListGroupList priceListGroupList;
	SimpleListItemCollection<PriceListGroupListItemDecorator> listItemCollection;
	GenericListAdapter listAdapter;

	public PriceListGroupListFragment() {

		// Shared instance rather than a new list, so its loaded state outlives this fragment.
		this.priceListGroupList = PriceListGroupList.getInstance();
		this.listItemCollection = new SimpleListItemCollection<PriceListGroupListItemDecorator>();
		this.listAdapter = new GenericListAdapter(listItemCollection);
	}

	@Override
	protected IBusinessObject getBusinessObject() {
		return priceListGroupList;
	}

	@Override
	protected BaseAdapter getCustomizedListAdapter() {
		return listAdapter;
	}

	@Override
	protected void getData() {
		// Skips the request when the data is already loaded, relying on onCreate having built the
		// rows from it.
		if (!priceListGroupList.isDataLoaded()) {
			priceListGroupList.get(getDataAccessListener());
		}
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

		if (priceListGroupList.isDataLoaded()) {
			refreshItems();
		}
	}

	@Override
	public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
		super.onCreateOptionsMenu(menu, inflater);
	}

	@Override
	public void onDataAccessSuccess(IBusinessObject dataObject) {
		super.onDataAccessSuccess(dataObject);

		if (dataObject == priceListGroupList) {
			refreshItems();
		}
	}

	@Override
	public void onListItemClick(ListView l, View v, int position, long id) {
		super.onListItemClick(l, v, position, id);

		PriceListGroupListItemDecorator item = listItemCollection
				.getItem(position);

		PriceListGroup group = item.getData();

		Bundle b = new Bundle();
		// The id becomes the group id PriceListListFragment loads in its onCreate, and the name
		// becomes its title through getTitle.
		b.putString(PriceListListFragment.PRICELIST_GROUP_NUM, group.id);
		b.putString(PriceListListFragment.PRICELIST_GROUP_NAME, group.listName);
		openFragment(PriceListListFragment.class, b);
	}

	protected void refreshItems() {
		// Clearing first keeps repeated calls from stacking rows: a group list of 3 always gives 3
		// rows, not 6 after a second call.
		listItemCollection.clear();

		for (PriceListGroup group : priceListGroupList) {
			listItemCollection.addItem(new PriceListGroupListItemDecorator(group));
		}
	}
}
