/*
 * Lists stock items in an alphabetically indexed list with section headers. Each page of results
 * from the inherited InventoryList is wrapped in decorators and appended to the list. Tapping a
 * row opens the detail screen for that item's code, while paging, search and refresh come from the
 * base class.
 */
package b1.mobile.android.fragment.inventory;

import android.os.Bundle;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.View;
import android.widget.BaseAdapter;
import android.widget.ListView;

import b1.mobile.android.R;
import b1.mobile.android.widget.AlphaIndexedListItemCollection;
import b1.mobile.android.widget.IGenericListItemCollection;
import b1.mobile.android.widget.IndexedListItemCollection;
import b1.mobile.android.widget.SectionIndexedAdapter;
import b1.mobile.annotation.PermissionCheck;
import b1.mobile.mbo.interfaces.IBusinessObject;
import b1.mobile.mbo.inventory.Inventory;
import b1.mobile.permssion.EPermissionLevel;
import b1.mobile.permssion.EPermissionType;

/**
 * @brief Inventory list fragment
 * 
 */
@PermissionCheck(level=EPermissionLevel.Read, type=EPermissionType.PermissionForItem)
public class InventoryListFragment extends
		BaseInventoryListFragment {
	AlphaIndexedListItemCollection<InventoryListItemDecorator> listItemCollection;
	SectionIndexedAdapter listAdapter;

	public InventoryListFragment() {
		// Both view types, item rows and section headers, are registered before the adapter is
		// built on this collection.
		listItemCollection = new AlphaIndexedListItemCollection<InventoryListItemDecorator>();
		listItemCollection.addViewType(InventoryListItemDecorator.LAYOUT);
		listItemCollection
				.addViewType(IndexedListItemCollection.IndexedListSectionHeader.LAYOUT);
		listAdapter = new SectionIndexedAdapter(listItemCollection);
	}



	@Override
	protected BaseAdapter getCustomizedListAdapter() {
		return listAdapter;
	}

	@Override
	protected IGenericListItemCollection getListItemCollection() {
		return (IGenericListItemCollection) listItemCollection;
	}

	@Override
	protected int getTitleResId() {
		return R.string.INVENTORY_STOCK;
	}

	@Override
	public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
		super.onCreateOptionsMenu(menu, inflater);
	}

	@Override
	public void onDataAccessSuccess(IBusinessObject mbo) {
		super.onDataAccessSuccess(mbo);
		// Items are appended, so each loaded page adds to what earlier pages put there.
		if (mbo == this.inventoryList) {
			for (Inventory inventory : inventoryList.collection) {
				InventoryListItemDecorator item = new InventoryListItemDecorator(
						inventory);
				listItemCollection.addItem(item);
			}
		}
	}

	@Override
	public void onListItemClick(ListView l, View v, int position, long id) {
		super.onListItemClick(l, v, position, id);
		InventoryListItemDecorator item = listItemCollection
				.getItem(position);
		// Passes the item code under the key that InventoryDetailFragment reads in onCreate.
		Bundle params = new Bundle();
		params.putString(InventoryDetailFragment.ITEM_CODE,
				item.getData().ItemCode);

		openFragment(InventoryDetailFragment.class, params);
	}
}
