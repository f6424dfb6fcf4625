/*
 * A navigable list item that also carries a GroupKey. The key pairs the item's place in a group
 * (title, top, default, bottom or a divider) with its layout. GroupListItemCollection uses that
 * key to choose the item's view type and border. Every constructor starts the key as
 * LIST_ITEM_DEFAULT for the item's layout, and setGroupItemType later changes only the type part.
 */
package b1.mobile.android.widget;

import android.os.Bundle;
import android.view.View;

import androidx.fragment.app.Fragment;

public class GroupListItem<T> extends InteractiveListItem<T> {

	public enum GroupItemType{
		/** Title of the group. */
		LIST_ITEM_TITLE,
		/** Item that is at the top of the group. */
		LIST_ITEM_TOP,
		/** Default list item. */
		LIST_ITEM_DEFAULT,
		/** Item that is at the bottom of the group. */
		LIST_ITEM_BOTTOM,
		/** Divider between group items*/
		LIST_ITEM_DIVIDER,
		/** Divider between groups */
		LIST_DIVIDER,
	}

	protected GroupIndexMap.GroupKey mItemViewType;

	/**
	 * Passes false as the enabled flag, unlike InteractiveListItem's two-argument constructor,
	 * which passes true.
	 */
	public GroupListItem(T data, int layoutResId) {
		this(data, layoutResId, false);
	}

	public GroupListItem(T data, int layoutResId, boolean enabled) {
		super(data, layoutResId, enabled);
		mItemViewType = new GroupIndexMap.GroupKey(GroupItemType.LIST_ITEM_DEFAULT, layoutResId);
	}

	public GroupListItem(T data, int layoutResId, boolean enabled, Class<? extends Fragment> cls, Bundle bundle, boolean addToBackStack) {
		super(data, layoutResId, enabled, cls, bundle, addToBackStack);
		mItemViewType = new GroupIndexMap.GroupKey(GroupItemType.LIST_ITEM_DEFAULT, layoutResId);
	}

	public GroupListItem(T data, int layoutResId, Fragment ff) {
		this(data, layoutResId, new NavigationTarget(ff));
	}

	public GroupListItem(T data, int layoutResId, NavigationTarget ft) {
		super(data, layoutResId, ft != null, ft);
		mItemViewType = new GroupIndexMap.GroupKey(GroupItemType.LIST_ITEM_DEFAULT, layoutResId);
	}

	protected GroupIndexMap.GroupKey getItemViewType() {
		return mItemViewType;
	}


	@Override
	public View getLayoutView() {
		return super.getLayoutView();
	}

	@Override
	public void prepareView(View view) {
		super.prepareView(view);
	}



	/**
	 * The layout half of the key stays fixed. GroupListItemCollection sets the type first and
	 * registers the key afterwards, so the registered key reflects the final border.
	 */
	protected void setGroupItemType(GroupItemType type) {
		mItemViewType.type = type;
	}

}
