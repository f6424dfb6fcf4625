/*
 * Keeps single-choice state for a checkable list. Subclasses turn each business object into a list
 * item and supply its key, and the controller tracks the checked item by index, object and key.
 * loadItems builds items from a source and preselects the first one whose key equals the initial
 * selectedKey; select moves the check mark and updates all three. The adapter reads the same item
 * collection, so changes show after it is notified.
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

public abstract class SelectableListController
{
	private SimpleListItemCollection items;
	GenericListAdapter adapter;
	private String selectedKey;
	/**
	 * -1 means nothing is checked; hasSelection relies on it together with a non-empty item list.
	 */
	private int selectedIndex = -1;
	protected abstract GenericListItem createItem(BaseBusinessObject object);
	protected abstract String getKey(BaseBusinessObject object);
	private BaseBusinessObject selectedObject = null;
	private DataChangeListener listener;


	public SelectableListController(DataChangeListener listener, String selectedKey)
	{
		this(listener, selectedKey, null, null);
	}

	/**
	 * Passing null for items or adapter creates a new collection and an adapter bound to it; a
	 * supplied adapter is used as given.
	 */
	public SelectableListController(DataChangeListener listener, String selectedKey, SimpleListItemCollection items, GenericListAdapter adapter)
	{
		this.selectedKey = selectedKey;
		this.listener = listener;
		if (items == null)
			this.items = new SimpleListItemCollection<>();
		else
			this.items = items;

		if (adapter == null)
			this.adapter = new GenericListAdapter(this.items);
		else
			this.adapter = adapter;
	}

	public void addDoneMenuItem(Menu menu, MenuItem.OnMenuItemClickListener listener)
	{
		MenuItem item = menu.add(Menu.FIRST, Menu.FIRST, Menu.FIRST, R.string.COMMON_DONE);
		item.setShowAsAction(MenuItem.SHOW_AS_ACTION_ALWAYS);
		item.setIcon(R.drawable._navigation_accept);
		item.setOnMenuItemClickListener(listener);
		// The Done item's enabled state is taken from the selection at the moment the menu is
		// built.
		item.setEnabled(hasSelection());
	}
	
	public BaseAdapter getAdapter()
	{
		return adapter;
	}

	public SimpleListItemCollection getItems()
	{
		return items;
	}

	public int getSelectedIndex()
	{
		return selectedIndex;
	}

	public BaseBusinessObject getSelectedObject()
	{
		return selectedObject;
	}

	public String getSelectedKey()
	{
		return selectedKey;
	}

	public boolean hasSelection()
	{
		return !items.isEmpty() && selectedIndex >= 0;
	}

	public void notifyChanged()
	{
		if (listener != null && getSelectedObject() != null)
			listener.onDataChanged(getSelectedObject(), this);
	}

	public void loadItems(Iterable source)
	{
		selectedIndex = -1;

		// New items are appended to the existing collection, and each is made checkable before it
		// is added.
		for (Object object : source)
		{
			GenericListItem item = createItem((BaseBusinessObject) object);
			item.setCheckable();
			items.addItem(item);
		}

		if (selectedKey == null || selectedKey.isEmpty())
		{
			adapter.notifyDataSetChanged();
			return;
		}

		// set selection
		for (int i = 0; i < items.count(); i++)
		{
			GenericListItem item = (GenericListItem) items.getItem(i);
			String key = getKey((BaseBusinessObject) item.getData());
			// Only the first matching key is checked; if no key matches, selectedIndex stays at
			// -1.
			if (key.equals(selectedKey))
			{
				item.setChecked(true);
				selectedIndex = i;
				selectedObject = (BaseBusinessObject) item.getData();
				break;
			}
		}
		adapter.notifyDataSetChanged();
	}

	public void select(int index)
	{
		// Reselecting the current index returns early, so the item is not unchecked.
		if (selectedIndex == index)
			return; // do nothing

		// uncheck other items
		if (selectedIndex >= 0)
		{
			GenericListItem oldItem = (GenericListItem) items.getItem(selectedIndex);
			oldItem.setChecked(false);
		}

		// check current item
		GenericListItem newItem = (GenericListItem) items.getItem(index);
		newItem.setChecked(true);
		selectedIndex = index;
		selectedObject = (BaseBusinessObject) newItem.getData();
		selectedKey = getKey(selectedObject);
	}
}
