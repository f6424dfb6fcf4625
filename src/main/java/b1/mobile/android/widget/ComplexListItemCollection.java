package b1.mobile.android.widget;

/**
 * This class stores a collection of list items. Each item can have a different layout and display more then one data elements.
 * It maintains the internal integrity of the list when adding or removing items.<br>
 *
 *  Realization:<br>
 *  We maintain a list with all declared view types. The position in the list of each view type is its internal view type id.
 *  This way we can add new view types when adding elements (from addItem method).
 */
public class ComplexListItemCollection <T extends IGenericListItem> extends SimpleListItemCollection <T> {
	//this list stores the view types of the items in the collection.
	IntIndexMap viewTypeMap = new IntIndexMap();


	/**
	 * Registers the item's raw view type so getItemViewType can translate it into the internal id.
	 */
	public void addItem(T item) {
		super.addItem(item);
		viewTypeMap.add(item.getViewType());
	}
	/**
	 * Adds an usable view type to the collection. Can be handy when adding items after constructing adapter<br>
	 * @param type valid view type for this collection
	 */
	public void addViewType(int type) {
		viewTypeMap.add(type);
	}

	/**
	 * Also forgets the registered view types, including those added through addViewType.
	 */
	public void clear() {
		super.clear();
		viewTypeMap.clear();
	}

	/**
	 * Returns the internal id from viewTypeMap for the item's raw view type, not the raw type
	 * itself.
	 */
	public int getItemViewType(int position) {
		return viewTypeMap.indexOf(getItem(position).getViewType());
	}


	public int getViewTypeCount() {
		return viewTypeMap.size();
	}

	public void removeItem(T item) {
		super.removeItem(item);
	}
}
