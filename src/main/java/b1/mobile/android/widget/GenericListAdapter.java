/*
 * Connects an IGenericListItemCollection to a ListView by passing each adapter query to the
 * collection. Each list item builds its own layout and also fills it with data.
 */
package b1.mobile.android.widget;

import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

/**
 * The most minimalist adapter to connect a generic list into a ListView
 */
public class GenericListAdapter extends BaseAdapter {
	IGenericListItemCollection collection;

	public GenericListAdapter(IGenericListItemCollection collection) {
		this.collection = collection;
	}
	
	/**
	 * Replacing the collection does not notify the list by itself.
	 */
	public void setCollection(IGenericListItemCollection collection) {
		this.collection = collection;
	}

	@Override
	public boolean areAllItemsEnabled() {
		return collection.areAllItemsEnabled();
	}

	@Override
	public int getCount() {
		return collection.count();
	}

	@Override
	public Object getItem(int position) {
		return collection.getItem(position);
	}

	@Override
	public long getItemId(int position) {
		return collection.getItemId(position);
	}

	@Override
	public int getItemViewType(int position) {
		// Recycled views are matched by this type, so items that share a type must be able to fill
		// each other's layouts.
		return collection.getItemViewType(position);
	}

	@Override
	public View getView(int position, View reuseView, ViewGroup parent) {
		View result = reuseView;
		// A recycled view is reused as it is, so getLayoutView runs only when there is nothing to
		// recycle. prepareView then binds every view, new or reused, to the item at this position.
		if (result == null) {
			// time to generate it
			result = collection.getItem(position).getLayoutView();
		}

		collection.getItem(position).prepareView(result);
		return result;
	}

	@Override
	public int getViewTypeCount() {
		return collection.getViewTypeCount();
	}

	@Override
	public boolean isEmpty() {
		return collection.isEmpty();
	}

	@Override
	public boolean isEnabled(int position) {
		return collection.isItemEnabled(position);
	}
}
