/*
 * Drives a checkable list of business objects: setData turns each object into a checkable item
 * through createItem, and toggleItem flips one row. Selection is kept twice, as a boolean per row
 * in checkedStates and as a map from getItemKey to the object in selectedItems. The constructor
 * seeds the map from a comma-separated selection string, and setData then checks every row whose
 * key appears in it. notifyDataChanged hands the selected objects to the listener.
 */
package app.mobile.util;

import android.view.Menu;
import android.view.MenuItem;
import android.widget.BaseAdapter;

import b1.mobile.android.R;
import b1.mobile.android.widget.GenericListAdapter;
import b1.mobile.android.widget.GenericListItem;
import b1.mobile.android.widget.SimpleListItemCollection;
import b1.mobile.mbo.base.BaseBusinessObject;
import callbacks.DataChangeListener;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

public abstract class CheckListController {
	/**
	 * Indexed like items; null until setData runs, so isChecked and toggleItem need setData first.
	 */
	private boolean[] checkedStates;
	/**
	 * Keys from the selection string start with null values. setData fills in the object when a
	 * row's key matches, and unmatched keys keep null, which notifyDataChanged passes on as null
	 * entries.
	 */
	private Map selectedItems = new HashMap();
	private DataChangeListener listener;
	private SimpleListItemCollection items;
	GenericListAdapter adapter;
	
	public CheckListController(DataChangeListener listener, String selection) {
		this(listener, selection, null, null);
	}
	
	public CheckListController(DataChangeListener listener, String selection, SimpleListItemCollection items, GenericListAdapter adapter) {
		if (selection != null) {
			// Example: "A,B" yields keys A and B, each mapped to null for now.
			String[] parts = selection.split(",");
			for (String s : parts)
				selectedItems.put(s, null);
		}
		
		this.listener = listener;
		if (items == null)
			this.items = new SimpleListItemCollection();
		else
			this.items = items;
		
		if (adapter == null)
			this.adapter = new GenericListAdapter(this.items);
		else
			this.adapter = adapter;
	}

	protected abstract GenericListItem createItem(BaseBusinessObject obj);
	protected abstract String getItemKey(BaseBusinessObject obj);	
	
	private boolean hasAnyChecked() {
		if (checkedStates != null) {
			for (int i = 0; i < checkedStates.length; ++i) {				
				if (checkedStates[i])
					return true;
			}
		}
		
		return false;
	}
	
	public void addDoneMenuItem(Menu menu, MenuItem.OnMenuItemClickListener clickListener) {
		MenuItem itemSave = menu.add(1, 1, 1, R.string.COMMON_DONE);
		itemSave.setShowAsAction(MenuItem.SHOW_AS_ACTION_ALWAYS);
		itemSave.setIcon(R.drawable._navigation_accept);			
		itemSave.setOnMenuItemClickListener(clickListener);
		// Done is enabled only when at least one row is checked at the time the menu is built.
		itemSave.setEnabled(hasAnyChecked());
	}
	
	public BaseAdapter getAdapter() {
		return adapter;
	}
	
	public boolean[] getCheckedStates() {
		return checkedStates;
	}

	public SimpleListItemCollection getItems() {
		return items;
	}

	public boolean isChecked(int position) {
		if (position >= 0 && position < checkedStates.length)
			return checkedStates[position];
		return false;
	}

	public void notifyDataChanged() {
		if (listener != null) {
			ArrayList results = new ArrayList(selectedItems.values());
			listener.onDataChanged(results, this);
		}
	}
	
	/**
	 * Items are appended to the existing collection, but checkedStates is rebuilt over all of it.
	 * Earlier rows therefore count as checked again only if their key is still in selectedItems.
	 */
	public void setData(Iterable data) {
		GenericListItem item;
		for (BaseBusinessObject obj : (Iterable<BaseBusinessObject>) data) {
			item = createItem(obj);
			item.setCheckable();
			items.addItem(item);
		}
		checkedStates = new boolean[items.count()];
		// With no preselection, no key matching is needed.
		if (selectedItems.isEmpty())
		{
			adapter.notifyDataSetChanged();
			return;
		}

		for (int i = 0; i < items.count(); ++i) {
			String itemKey = getItemKey((BaseBusinessObject)((GenericListItem)items.getItem(i)).getData());
			if (selectedItems.containsKey(itemKey)) {
				checkedStates[i] = true;
				((GenericListItem)items.getItem(i)).setChecked(true);
				// Only the first row matching a key stores its object; later rows with the same
				// key are still checked.
				if (selectedItems.get(itemKey) == null)
					selectedItems.put(itemKey, (BaseBusinessObject)((GenericListItem)items.getItem(i)).getData());
			}
		}
		adapter.notifyDataSetChanged();
	}
	
	public void toggleItem(int position) {
		boolean isChecked = checkedStates[position];
		((GenericListItem)items.getItem(position)).setChecked(!isChecked);
		checkedStates[position] = !isChecked;
		// Unchecking removes the row's key. Checking stores the object under its key and replaces
		// any earlier entry.
		if (isChecked) 
			selectedItems.remove(getItemKey((BaseBusinessObject)((GenericListItem)items.getItem(position)).getData()));
		else {
			BaseBusinessObject bo = (BaseBusinessObject)((GenericListItem)items.getItem(position)).getData();
			selectedItems.put(getItemKey((bo)), bo);
		}		
		((GenericListItem)items.getItem(position)).setChecked(!isChecked);
		
		adapter.notifyDataSetChanged();
	}
}
