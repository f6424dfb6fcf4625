package b1.mobile.android.widget;

import android.view.View;
import android.widget.TextView;

import app.mobile.util.ResourceHelper;

import b1.mobile.android.R;

import java.util.ArrayList;
import java.util.List;

/**
 *
 * Displays a list of {@link GroupListItem} items.
 * <ul>
 * <li> Optionally a title can be specified.
 * <li> Inserts the necessary dividers.
 * <li> Matches borders to the item it wraps around.
 * </ul>
 */

public class GroupListItemCollection <T extends IGenericListItem> extends SimpleListItemCollection <T> {

	GroupIndexMap viewTypeManager = new GroupIndexMap();

	GroupItemDivider divider = new GroupItemDivider();
	GroupDivider groupDivider = new GroupDivider();

	/**
	 * Both divider keys are registered first, so their view types exist before any group is added.
	 */
	public GroupListItemCollection() {
		viewTypeManager.putKey(divider.getItemViewType());
		viewTypeManager.putKey(groupDivider.getItemViewType());
	}

	/**
	 * Insert a group of items. They will be adjusted so they are grouped and have the correct border (top, bottom) if necessary
	 */
	public void addGroup(GroupListItemCollection.ItemList group) {
		// tell the behavior to create the necessary dividers as well as the
		// borders
		boolean firstItem = false;
		// Each group gets a group divider before its first item and an item divider between
		// consecutive items. For example, items A, B, C give: group divider, A, divider, B,
		// divider, C.
		for (int i = 0; i < group.size(); i++) {
			// items that are not GroupListItems are wrapped in a GroupListItemWrapper
			GroupListItem<?> item;
			// Any item that is not a GroupListItem must be a GenericListItem, or the cast below
			// fails.
			if( GroupListItem.class.isInstance(group.get(i)) ) {
				item = (GroupListItem<?>) group.get(i);
			}else {
				item = new GroupListItemWrapper<>((GenericListItem<?>) group.get(i));
			}

			switch (item.getItemViewType().type) {
			case LIST_ITEM_TOP:
			case LIST_ITEM_DEFAULT:
			case LIST_ITEM_BOTTOM:
				// Resets the type to default first, so an item reused across groups does not keep
				// an old border.
				item.setGroupItemType(GroupListItem.GroupItemType.LIST_ITEM_DEFAULT);
				if (firstItem == false) {
					// The same divider instances are added again for every group.
					addItem((T) groupDivider);
					item.setGroupItemType(GroupListItem.GroupItemType.LIST_ITEM_TOP);
				}
				// This check runs after the top check, so a single-item group ends as
				// LIST_ITEM_BOTTOM.
				if (i == group.size() - 1) {
					item.setGroupItemType(GroupListItem.GroupItemType.LIST_ITEM_BOTTOM);
				}
				break;
			// Titles and dividers keep their type and get no group divider. Because firstItem is
			// set after them, the next item gets no top border either.
			case LIST_ITEM_DIVIDER:
			case LIST_ITEM_TITLE:
			default:
				break;
			}
			addItem((T) item);
			// The key is registered only after its type is final, so top and bottom variants each
			// get their own view type.
			viewTypeManager.putKey(item.getItemViewType());
			if (i != group.size() - 1) {
				addItem((T) divider);
			}
			firstItem = true;

		}
	};

	/**
	 * Adds an usable view type to the collection. Can be handy when adding items after constructing adapter<br>
	 * 
	 * @param group
	 *            group item type of the view type
	 * @param to
	 *            layout of the view type
	 */
	public void addViewType(GroupListItem.GroupItemType group, int to) {
		viewTypeManager.add(group, to);
	}

	@Override
	public boolean areAllItemsEnabled() {
		return false;
	}

	/** Use it to inject groups of items into main list */
	public static class ItemList {
		List items = new ArrayList();

		public void add(IGenericListItem item) {
			items.add(item);
		}

		public IGenericListItem get(int position) {
			return (IGenericListItem) items.get(position);
		}

		public int size() {
			return items.size();
		}

	}

	@Override
	public int getItemViewType(int position) {
		// Every stored item must be a GroupListItem. Items added through addGroup meet this
		// because other items are wrapped.
		GroupListItem<?> item = (GroupListItem<?>) getItem(position);
		return viewTypeManager.indexOf(item.getItemViewType());
	}

	@Override
	public int getViewTypeCount() {
		return viewTypeManager.size();
	}


	@Override
	public boolean hasDivider() {

		return true;
	}

	@Override
	public boolean isItemEnabled(int position) {
		boolean enabled = getItem(position).isEnabled();
		return enabled;
	}

	public static class GroupItemDivider extends GroupListItem {
		final public static int LAYOUT = R.layout.inspect_group_item_divider ;

		public GroupItemDivider() {
			super(null, LAYOUT, false);
			this.setGroupItemType(GroupListItem.GroupItemType.LIST_ITEM_DIVIDER);
		}
	}

	/**
	 * Generic Divider between groups
	 */
	public static class GroupDivider extends GroupListItem {
		final public static int LAYOUT = R.layout.inspect_group_divider ;
		public GroupDivider() {
			super(null, LAYOUT, false);
			this.setGroupItemType(GroupListItem.GroupItemType.LIST_DIVIDER);
		}
	}

	public static class GroupTitle extends GroupListItem <String> {
		final public static int LAYOUT = R.layout.inspect_group_title;
		
		public GroupTitle(String name) {
			super(name, LAYOUT);
			mItemViewType = new GroupIndexMap.GroupKey(GroupListItem.GroupItemType.LIST_ITEM_TITLE, LAYOUT);
		}

		public GroupTitle(int nameResource) {
			this( ResourceHelper.getString2(nameResource) );
		}

		@Override
		public boolean isInteractive() {
			return false;
		}

		@Override
		public void prepareView(View v) {
			super.prepareView(v);
			((TextView)v.findViewById(R.id.title)).setText(getData());
		}
	}
}
