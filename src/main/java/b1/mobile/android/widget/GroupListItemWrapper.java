/*
 * Adapts a plain GenericListItem so a grouping collection can treat it as a GroupListItem. It
 * copies the item's data, layout and enabled flag and gives it a default GroupKey for that layout.
 * Dirty state, enabled, interactivity, view preparation and the collection reference are forwarded
 * to the wrapped item.
 */
package b1.mobile.android.widget;

import android.view.View;

public class GroupListItemWrapper<T> extends GroupListItem<T> {

	//NOTE not perfect encapsulation but ok for internal use.

	private IGenericListItem wrappedListItem;

	public GroupListItemWrapper(GenericListItem<T> item) {
		super(item.data, item.layoutResId, item.enabled);
		this.wrappedListItem = item;
		mItemViewType = new GroupIndexMap.GroupKey(GroupItemType.LIST_ITEM_DEFAULT, item.layoutResId);
	}


	@Override
	public NavigationTarget getFragmentCreator() {
		// Uses the wrapped item's navigation target when that item is interactive-capable.
		// Otherwise it falls back to the wrapper's own target, which the three-argument super
		// constructor leaves null.
		return wrappedListItem instanceof InteractiveListItem ? ((InteractiveListItem<?>) wrappedListItem).getFragmentCreator() : super.getFragmentCreator();
	}



	public IGenericListItem getWrappedListItem() {
		return wrappedListItem;
	}


	@Override
	public boolean isDirty() {
		return wrappedListItem.isDirty();
	}

	@Override
	public boolean isEnabled() {
		return wrappedListItem.isEnabled();
	}


	@Override
	public boolean isInteractive() {
		return wrappedListItem.isInteractive();
	}


	@Override
	public void prepareView(View view) {
		wrappedListItem.prepareView(view);
	}


	@Override
	public void resetDirty() {
		wrappedListItem.resetDirty();
	}


	@Override
	public void setCollectionWeakReference(IGenericListItemCollection<IGenericListItem> collectionWeakReference) {
		wrappedListItem.setCollectionWeakReference(collectionWeakReference);

	}


	@Override
	public void setDirty() {
		wrappedListItem.setDirty();
	}

}
