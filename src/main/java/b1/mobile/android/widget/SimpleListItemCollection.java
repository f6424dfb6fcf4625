/*
 * Keeps items in insertion order and marks itself dirty on every add, remove or clear. Each added
 * item gets a reference back to this collection, so the item's own setDirty also marks the
 * collection. Subclasses override the view-type and enabled methods; here they report one view
 * type and every item enabled.
 */
package b1.mobile.android.widget;

import java.util.ArrayList;

/**
 * This class stores a collection of list items of same kind. Derived classes can add functionalities like sorting/prepending/appending items
 */

public class SimpleListItemCollection <T extends IGenericListItem> implements IGenericListItemCollection <T> {
	ArrayList <T> list = new ArrayList <T>();
	boolean isDirty = false;

	public void addItem(T item) {
		list.add(item);
		item.setCollectionWeakReference( (IGenericListItemCollection) this );
		isDirty = true;
	}

	public boolean areAllItemsEnabled() {
		return false;
	}

	public void clear() {
		list.clear();
		isDirty = true;
	}

	@Override
	public int count() {
		return list.size();
	}

	@Override
	public T getItem(int position) {
		// Returns null instead of throwing for any position outside 0..size-1, such as 3 in a
		// three-item list.
		return (position < list.size() && position >= 0) ? list.get(position) : null;
	}

	public long getItemId(int position) {
		return 0;
	}

	@Override
	public int getItemViewType(int position) {
		return getItem(position).getViewType();
	}

	@Override
	public int getViewTypeCount() {
		return 1;
	}

	@Override
	public boolean hasDivider() {
		return false;
	}


	public int indexOf(Object o) {
		return list.indexOf(o);
	}

	@Override
	public boolean isDirty() {
		return isDirty;
	}

	@Override
	public boolean isEmpty() {
		return list.isEmpty();
	}

	public boolean isItemEnabled(int position) {
		return true;
	}

	public void removeItem(T item) {
		list.remove(item);
		isDirty = true;
	}

	@Override
	public void resetDirty() {
		isDirty = false;
	}

	@Override
	public void setDirty() {
		isDirty = true;
	}

}
