package b1.mobile.android.widget;

import android.view.View;

import java.io.Serializable;

/**
 * An item in a list collection. It extends Serializable, so fields of implementations must be
 * serializable or transient. getViewType returns a raw type, such as a layout id, which
 * collections may translate into adapter indexes.
 */
public interface IGenericListItem extends Serializable {
	/**
	 * This method has to return the view that will be displayed for this object
	 *
	 * @return A view inflated on demand.
	 */
	public View getLayoutView();
	/**
	 *
	 * Must return the view type of the layout (i.e. getLayoutView()).
	 */
	int getViewType();

	/**
	 * Checks if the item is modified and needs to be updated
	 * 
	 * @return True if modified
	 */
	boolean isDirty();

	/**
	 * Defines if this item must be considered enabled. Typically the method
	 * should return true. 
	 */
	boolean isEnabled();

	/**
	 * Defines if this item must be considered interactive. Returns true if user
	 * can interact with it otherwise false. The intension is to override this
	 * method in order to customize your behavior.
	 */
	boolean isInteractive();

	/**
	 * Applies the state of this item to the given view.<br>
	 * Call super when overriding this method!
	 * 
	 * @param view
	 */
	void prepareView(View view);

	/**
	 * Call this method after the item has been updated and the list is notified
	 * in order to prevent unnecessary view updates
	 */
	void resetDirty();

	/**
	 * stores a weak reference of the collection in this item. It's used
	 * to release the collection/adapter objects and recover memory
	 * 
	 * @param collector
	 *            : collection of items which contains this item
	 */
	void setCollectionWeakReference(IGenericListItemCollection<IGenericListItem> collector);

	/**
	 * 
	 * This item and the related collection will be marked dirty
	 */
	void setDirty();

}
