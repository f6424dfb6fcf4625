/*
 * Loads the per-warehouse stock of one item, whose code is passed in the fragment arguments under
 * "ITEM_CODE", and lists it in two groups. When the load succeeds, the first returned warehouse
 * gets a group of its own and all later warehouses share a second group. The adapter and the list
 * item collection both wrap the same groupCollection, so groups added after loading are what the
 * list displays.
 */
package b1.mobile.android.fragment.inventory;

import android.os.Bundle;
import android.view.Menu;
import android.view.MenuInflater;
import android.widget.BaseAdapter;

import b1.mobile.android.R;
import b1.mobile.android.fragment.DataAccessListFragment2;
import b1.mobile.android.widget.GenericListAdapter;
import b1.mobile.android.widget.GroupListItemCollection;
import b1.mobile.android.widget.IGenericListItemCollection;
import b1.mobile.mbo.interfaces.IBusinessObject;
import b1.mobile.mbo.inventory.ItemQuantityByWarehouseList;

/**
 * A fragment used to present warehouses for stocking on it
 */
public class InventoryWarehouseFragment extends DataAccessListFragment2 {

	ItemQuantityByWarehouseList warehouses = new ItemQuantityByWarehouseList();

	GroupListItemCollection groupCollection = new GroupListItemCollection();
	/**
	 * The adapter wraps the same collection that getListItemCollection returns, so both always see
	 * the same groups.
	 */
	GenericListAdapter adapter = new GenericListAdapter(groupCollection);
	
	@Override
	protected BaseAdapter getCustomizedListAdapter() {
		return adapter;
	}

	@Override
	protected void getData() {
		warehouses.get(this.getDataAccessListener());
	}

	@Override
	protected IGenericListItemCollection getListItemCollection() {
		return groupCollection;
	}

	@Override
	protected int getTitleResId() {
		return R.string.INVENTORY_BY_WAREHOUSE;
	}

	/**
	 * This needs at least one warehouse, because get(0) fails on an empty collection. The caller
	 * checks the size first.
	 */
	GroupListItemCollection.ItemList createFirstWarehouseGroup(){
		GroupListItemCollection.ItemList firstGroup = new GroupListItemCollection.ItemList();
		firstGroup.add(new InventoryWarehouseDecorator(warehouses.collection.get(0)));
		return firstGroup;
	}
	
	/**
	 * The loop starts at index 1 because the first warehouse is already in its own group. With
	 * three warehouses this group holds entries 1 and 2; with one warehouse it is empty.
	 */
	GroupListItemCollection.ItemList createOtherWarehousesGroup(){
		GroupListItemCollection.ItemList secondGroup = new GroupListItemCollection.ItemList();
		for (int i = 1; i < warehouses.collection.size() ; i++) {
			secondGroup.add(new InventoryWarehouseDecorator(warehouses.collection.get(i)));
		}
		
		return secondGroup;
	}
	
	@Override
	public void onCreate(Bundle savedInstanceState){
		super.onCreate(savedInstanceState);
		Bundle bundle = getArguments();
		// Arguments must be set with "ITEM_CODE" before onCreate, because getArguments returns
		// null otherwise and this line would throw.
		warehouses.itemCode = bundle.getString("ITEM_CODE");
	}
	
	@Override
	public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
		super.onCreateOptionsMenu(menu, inflater);
	}

	@Override
	public void onDataAccessSuccess(IBusinessObject businessObject) {
		super.onDataAccessSuccess(businessObject);
		if (businessObject==warehouses){
			// An empty result adds no groups, so the list stays empty rather than calling get(0)
			// on nothing.
			if (warehouses.collection.size()>0){
				groupCollection.addGroup(createFirstWarehouseGroup());
				groupCollection.addGroup(createOtherWarehousesGroup());
			}
		}
	}
}
