package b1.mobile.android.widget;

import java.io.Serializable;

/**
 * IGenericListItemCollection maintains a list of Items of type IGenericListItem
 *
 * {@link IGenericListItemCollection} is implemented by more specialized classes like {@link SimpleListItemCollection} or {@link ComplexListItemCollection}
 *
 * {@link #setDirty()} is meant to be called from {@link GenericListItem}
 *
 */
public interface IGenericListItemCollection <T extends IGenericListItem> extends Serializable {

	public void addItem(T item);
	public boolean areAllItemsEnabled();
	public void clear();
	public int count();
	/**
	 * The shown implementations return null for an empty list instead of throwing.
	 */
	public T getItem(int index);
	/** 
	 * Default implementation returns 0.
	 * 
	 * You may define the collection to return specific id for each items.
	 * 
	 */
	long getItemId(int position);
	public int getItemViewType(int index);
	public int getViewTypeCount();
	public boolean hasDivider();
	public int indexOf(Object o);
	/**
	 * Items set this flag through setDirty; collections are expected to clear it with resetDirty
	 * once the list has been refreshed.
	 */
	public boolean isDirty();
	public boolean isEmpty();
	/**
	 * Defines if a particular item is enabled.
	 *
	 * @param position
	 * @return
	 */
	public boolean isItemEnabled(int position);
	public void removeItem(T item);
	public void resetDirty();

	/**
	 * Sets the collection marked dirty.
	 */
	public void setDirty();
}
