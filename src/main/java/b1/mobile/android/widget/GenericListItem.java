package b1.mobile.android.widget;

import android.graphics.drawable.Drawable;
import android.view.View;

import app.mobile.util.ResourceHelper;

import java.lang.ref.WeakReference;

/**
 * Base class for list items holding a data object and a layout resource.
 * 
 * If you override this class be sure to call its verions of your overriden method where appropriate
 */
public abstract class GenericListItem <T> implements IGenericListItem {
	/**
	 * Holds the data object for this item
	 */
	T data;
	/**
	 * layoutResID. It is the id of the layout which will be inflated for this list item
	 */
	int layoutResId;
	/*
	 * Holds a reference to the collector of this item.
	 */
	WeakReference <IGenericListItemCollection<IGenericListItem>> collectionWeakReference;
	/**
	 * bChecked indicates whether or not this item is checked
	 */
	boolean bChecked;
	/**
	 * bCheckable indicates whether or not this item is checkable
	 */
	boolean bCheckable;
	/**
	 * Indicates whether this item is dirty
	 */
	boolean isDirty;
	/**
	 * Is this item enabled.
	 */
	boolean enabled;

	/**
	 * Creates an item for the given data and layout
	 */
	public GenericListItem( T data, int layoutResId , boolean enabled) {
		// New items start clean, unchecked and not checkable.
		isDirty = false;
		this.bChecked = false;
		this.bCheckable = false;
		this.data =  data;
		this.layoutResId = layoutResId;
		this.enabled = enabled;
	}

	/**
	 * Returns a reference to the data associated with this {@link GenericListItem} object
	 * 
	 * @return Reference to the data passed in the constructor
	 */
	public T getData() {
		return data;
	}

	/**
	 * This method has to return the view that will be displayed for this object
	 * 
	 * @return A view inflated on demand.
	 */
	public View getLayoutView() {
		// Inflates a new view on every call; nothing is cached here.
		return ResourceHelper.inflateView(layoutResId);
	}

	@Override
	public int getViewType() {
		// The layout resource id doubles as the view type, so items that share a layout share a
		// type.
		return layoutResId;
	}

	public boolean isChecked() {
		return bChecked;
	}

	/**
	 * True if ListItem was modified and needs to be refreshed
	 * 
	 * @return True if modified
	 */
	public boolean isDirty() {
		return isDirty;
	}

	public boolean isEnabled() {
		return enabled;
	}

	/**
	 * Applies this item's state to the given view: sets the background level and,
	 * for non-interactive items, makes the view not clickable.
	 * 
	 * Call super when overriding this method!
	 * @param view
	 */
	public void prepareView(View view) {
		// Checkable items always use background level 0. Non-checkable interactive items use level
		// 1. All other items use level 0 and are made not clickable.
		if (bCheckable) {
			this.setViewBackgroundLevel(view, 0);
		}
		else {
			if(isInteractive()) {
				this.setViewBackgroundLevel(view, 1);
			}
			else {
				this.setViewBackgroundLevel(view, 0);
				view.setClickable(false);
			}

		}
	}

	/**
	 * Sets the level of the view's background drawable, if it has one
	 * 
	 * @param v :
	 *            View to apply effect
	 * @param level :
	 *            level of the background drawable
	 */
	public void setViewBackgroundLevel(View v, int level) {
		// Views without a background drawable are left unchanged.
		Drawable bg = v.getBackground();
		if (bg != null) {
			bg.setLevel(level);
		}
	}


	/**
	 *
	 * Call this method after the item has been updated and the list is notified in order to prevent unnecessary GUI updates 
	 */
	public void resetDirty() {
		isDirty = false;
	}

	/**
	 * Marks this item as checkable
	 */
	public void setCheckable() {
		bCheckable = true;
	}

	public void setChecked(final boolean bChecked) {
		this.bChecked = bChecked;
	}


	@SuppressWarnings({ "unchecked", "rawtypes" })
	public void setCollectionWeakReference(IGenericListItemCollection<IGenericListItem> collectionWeakReference) {
		// The collection is held weakly, so this item does not keep the collection or its adapter
		// alive.
		this.collectionWeakReference = new WeakReference(collectionWeakReference);
	}

	/**
	 * Sets the data and marks this item dirty.
	 * 
	 * @param data
	 */
	public void setData(T data) {
		// The data is replaced first, and then setDirty flags both this item and its collection.
		this.data = data;
		setDirty();
	}

	/**
	 * 
	 * This item and the related collection will be marked dirty
	 */
	public void setDirty() {
		// If there is no reference, or the collection was already collected, that step is skipped.
		// The item itself is marked dirty in every case.
		if(collectionWeakReference != null) {
			if(collectionWeakReference.get() != null) {
				IGenericListItemCollection<IGenericListItem> col = collectionWeakReference.get();
				col.setDirty();
			}
		}
		isDirty = true;
	}
}
