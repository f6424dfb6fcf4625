/*
 * Lets the user pick one stock item from the paged inventory list and report it back. A
 * SelectableListController owns the rows, adapter and selection, and loaded items are handed to
 * it. The Done menu item sends the selected object to the DataChangeListener and pops this screen
 * off the back stack. The sql string goes to the controller, and setSql also sets it on the list
 * query.
 */
package b1.mobile.android.fragment.inventory;

import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.widget.BaseAdapter;
import android.widget.ListView;

import b1.mobile.android.R;
import b1.mobile.android.widget.GenericListItem;
import b1.mobile.android.widget.IGenericListItemCollection;
import b1.mobile.mbo.base.BaseBusinessObject;
import b1.mobile.mbo.interfaces.IBusinessObject;
import b1.mobile.mbo.inventory.Inventory;
import app.mobile.util.SelectableListController;

import callbacks.DataChangeListener;

public class InventoryListFragmentChoiceMode extends BaseInventoryListFragment {

	SelectableListController choiceModeHelper;
	DataChangeListener dataChangedListener;
	
	
	public InventoryListFragmentChoiceMode(DataChangeListener onDataChanged, String sql) {
		dataChangedListener = onDataChanged;
		// The anonymous controller supplies how each Inventory becomes a row and which key
		// identifies it, here the item code.
		choiceModeHelper = new SelectableListController(onDataChanged, sql) {

			@Override
			protected GenericListItem createItem(BaseBusinessObject object) {
				return createListItem((Inventory) object);
			}

			@Override
			protected String getKey(BaseBusinessObject object) {
				return getItemCode((Inventory) object);
			}

			protected InventoryListItemDecorator createListItem(Inventory object) {
				return new InventoryListItemDecorator(object);
			}

			protected String getItemCode(Inventory object) {
				return object.ItemCode;
			}
		};
	}

	private void notifySelectionChanged() {
		// Nothing is reported without a listener or without a selection.
		if (dataChangedListener != null
				&& choiceModeHelper.getSelectedObject() != null) {
			dataChangedListener.onDataChanged(
					choiceModeHelper.getSelectedObject(), this);
		}
	}

	@Override
	protected BaseAdapter getCustomizedListAdapter() {
		return choiceModeHelper.getAdapter();
	}

	@Override
	protected IGenericListItemCollection getListItemCollection() {
		return choiceModeHelper.getItems();
	}

	@Override
	protected int getTitleResId() {
		return R.string.INVENTORY_STOCK;
	}

	public void setSql(String sql) {
		inventoryList.sql = sql;
	}

	@Override
	public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
		super.onCreateOptionsMenu(menu, inflater);

		choiceModeHelper.addDoneMenuItem(menu, new MenuItem.OnMenuItemClickListener() {
			@Override
			public boolean onMenuItemClick(MenuItem item) {
				notifySelectionChanged();
				// Leaves the picker after the report, whether or not a selection was sent.
				getActivity().getSupportFragmentManager().popBackStack();
				return false;
			}
		});
	}

	@Override
	public void onDataAccessSuccess(IBusinessObject mbo) {
		super.onDataAccessSuccess(mbo);
		if (mbo == inventoryList) {
			choiceModeHelper.loadItems(inventoryList.collection);
		}
	}

	@Override
	public void onPostDataAccess() {
		super.onPostDataAccess();
		// Re-applies the controller's selected index as the checked row after each load; the
		// adapter is notified even when no view exists.
		if (getView() != null)
			getListView().setItemChecked(choiceModeHelper.getSelectedIndex(), true);
		getCustomizedListAdapter().notifyDataSetChanged();
	}

	@Override
	public void onListItemClick(ListView l, View v, int position, long id) {
		super.onListItemClick(l, v, position, id);
		// Rebuilds the options menu only when the controller reports a selection.
		choiceModeHelper.select(position);
		if (choiceModeHelper.hasSelection()) {
			invalidateOptionsMenu();
		}
	}
}
