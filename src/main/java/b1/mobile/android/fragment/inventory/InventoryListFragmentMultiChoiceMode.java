/*
 * Shows the inventory list with multi-selection and reports the chosen items back to the
 * DataChangeListener given at construction. A CheckListController subclass holds the loaded items,
 * their rows, their checked states and the adapter. Loaded data reaches the controller in
 * onDataAccessSuccess, and onPostDataAccess then copies its checked states onto the ListView. Each
 * row click toggles one item in the controller and mirrors the result on the view. The Done menu
 * item closes the fragment and tells the listener.
 */
package b1.mobile.android.fragment.inventory;

import android.os.Bundle;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.widget.BaseAdapter;
import android.widget.ListView;

import b1.mobile.android.R;
import b1.mobile.android.fragment.salesdocument.quotation.SalesQuotationItemListFragment;
import b1.mobile.android.fragment.salesdocument.salesorder.SalesOrderItemListFragment;
import b1.mobile.android.widget.GenericListItem;
import b1.mobile.android.widget.IGenericListItemCollection;
import b1.mobile.mbo.base.BaseBusinessObject;
import b1.mobile.mbo.interfaces.IBusinessObject;
import b1.mobile.mbo.inventory.Inventory;
import app.mobile.util.CheckListController;
import callbacks.DataChangeListener;

public class InventoryListFragmentMultiChoiceMode extends BaseInventoryListFragment {

	private CheckListController multiChoiceHelper;

	public InventoryListFragmentMultiChoiceMode(DataChangeListener listener, final String items) {
		super();
		if (listener instanceof SalesOrderItemListFragment || listener instanceof SalesQuotationItemListFragment) {
			// Sales order and sales quotation item lists get the inventory query with sql set to
			// "Y"; any other listener leaves sql unchanged.
			inventoryList.sql = "Y";
		}

		// The controller keys each item by its ItemCode and draws it with an
		// InventoryListItemDecorator, so the same item code always maps to the same checked entry.
		this.multiChoiceHelper = new CheckListController(listener, items) {
			@Override
			protected String getItemKey(BaseBusinessObject data) {
				return getItemCode((Inventory) data);
			}

			@Override
			protected GenericListItem createItem(BaseBusinessObject dataObject) {
				return createItemDecorator((Inventory) dataObject);
			}
			
			protected InventoryListItemDecorator createItemDecorator(Inventory inventory) {
				return new InventoryListItemDecorator(inventory);
			}
			
			protected String getItemCode(Inventory inventory) {
				return inventory.ItemCode;
			}
		};
	}

	@Override
	protected BaseAdapter getCustomizedListAdapter() {
		return multiChoiceHelper.getAdapter();
	}

	@Override
	protected IGenericListItemCollection getListItemCollection() {
		return multiChoiceHelper.getItems();
	}

	@Override
	protected int getTitleResId() {
		return R.string.INVENTORY_STOCK;
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		// Multiple choice mode is required here because ListView ignores setItemChecked while its
		// choice mode is none.
		getListView().setChoiceMode(ListView.CHOICE_MODE_MULTIPLE);
	}

	@Override
	public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
		super.onCreateOptionsMenu(menu, inflater);

		MenuItem.OnMenuItemClickListener handler = new MenuItem.OnMenuItemClickListener() {

			@Override
			public boolean onMenuItemClick(MenuItem item) {
				// The fragment is popped before the listener is notified. Returning false leaves
				// the click unconsumed, so normal menu handling still sees it.
				getActivity().getSupportFragmentManager().popBackStack();
				multiChoiceHelper.notifyDataChanged();
				return false;
			}
		};

		multiChoiceHelper.addDoneMenuItem(menu, handler);
	}

	@Override
	public void onDataAccessSuccess(IBusinessObject businessObject) {
		super.onDataAccessSuccess(businessObject);
		// This compares references, so only this fragment's own inventoryList reaches the
		// controller.
		if (businessObject == inventoryList) {
			multiChoiceHelper.setData(inventoryList);
		}
	}

	@Override
	public void onListItemClick(ListView l, View v, int position, long id) {
		super.onListItemClick(l, v, position, id);

		multiChoiceHelper.toggleItem(position);
		// The view's check mark is set from the controller after toggling, so the controller stays
		// the source of truth. The menu is then rebuilt to match the new selection.
		getListView().setItemChecked(position, multiChoiceHelper.isChecked(position));
		invalidateOptionsMenu();
	}

	@Override
	public void onPostDataAccess() {
		super.onPostDataAccess();
		boolean[] checkedStates = multiChoiceHelper.getCheckedStates();
		// getListView needs a created view, so the loop ends once the view is gone. Only true
		// states are applied: index 2 being true checks row 2, and false entries leave rows as
		// they are.
		for (int idx = 0; getView() != null && idx < checkedStates.length; idx++) {
			if (checkedStates[idx] == true) {
				getListView().setItemChecked(idx, true);
			}
		}
		getCustomizedListAdapter().notifyDataSetChanged();
	}

}
