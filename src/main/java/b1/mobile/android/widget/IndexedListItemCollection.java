package b1.mobile.android.widget;

import android.view.View;
import android.widget.TextView;

import b1.mobile.android.R;

import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;

/**
 * Stores the list items of a list view that are indexed with a key and inserts a section header
 * with a different layout before the first item of each key.
 */
public class IndexedListItemCollection <T extends IndexedListItem> implements IGenericListItemCollection <T> {

	String[] sections = null;
	Map<String, Integer> sectionIndexer = null;

	LinkedList<T> list = new LinkedList<T>();
	List<String> titleArray = new ArrayList<String>();

	//this list stores the view types of the items in the collection.
	IntIndexMap viewTypeMap = new IntIndexMap();

	boolean isDirty = false;

	/**
	 * Keeps the list sorted by index key and inserts a section header before the first item of
	 * each new key. For example, adding B and then A gives: header A, A, header B, B.
	 */
	@Override
	public void addItem(T item) {
		Comparable key = item.getIndexKey();
		String initLetter = key.toString();
		IndexedListSectionHeader s = null;

		// titleArray records which keys already have a header, compared by their toString value.
		if(!titleArray.contains(initLetter)) {
			//we need a new header with initial letter
			s = new IndexedListSectionHeader(key);
			titleArray.add(initLetter);
		}

		// The item goes before the first entry with a larger key, so items with equal keys keep
		// their insertion order.
		for (int i = 0; i < list.size(); i++) {
			IndexedListItem tester = list.get(i);

			if (item.getIndexKey().compareTo(tester.getIndexKey() ) < 0) {
				addToList(i, item);
				if(s != null) {
					//a new section must be added
					addToList(i, (T) s);
				}
				return;
			}
		}

		if(s != null) {
			//a new section must be added
			addToList((T) s);
		}
		addToList(item);

	}

	private void addToList(T item) {
		list.add(item);
		viewTypeMap.add(item.getViewType());
		// Every insert registers the view type and the collection reference, then marks the
		// collection dirty, which also drops the cached sections.
		item.setCollectionWeakReference( (IGenericListItemCollection) this);
		this.setDirty();
	}

	private void addToList(int pos, T item) {
		list.add(pos, item);
		viewTypeMap.add(item.getViewType());
		item.setCollectionWeakReference( (IGenericListItemCollection) this);
		this.setDirty();
	}

	/**
	 * Adds an usable view type to the collection. Can be handy when adding items after constructing adapter<br>
	 * @param type valid view type for this collection
	 */
	public void addViewType(int type) {
		viewTypeMap.add(type);
	}

	@Override
	public boolean areAllItemsEnabled() {
		return false;
	}

	@Override
	public void clear() {
		list.clear();
		// Clearing titleArray lets headers be created again when keys are added back.
		titleArray.clear();
		this.setDirty();
	}

	@Override
	public int count() {
		return list.size();
	}

	/**
	 * Returns the value of invoking {@link List#get(int)} with the given position on the internal list.
	 * @return null when list is empty
	 */
	@Override
	public T getItem(int position) {
		// An empty list gives null. On a non-empty list, an out-of-range position throws from
		// LinkedList.
		return isEmpty() ? null : list.get(position);
	}

	@Override
	public long getItemId(int position) {
		return 0;
	}

	@Override
	public int getItemViewType(int position) {
		return viewTypeMap.indexOf(getItem(position).getViewType());
	}

	@Override
	public int getViewTypeCount() {
		return viewTypeMap.size();
	}

	@Override
	public boolean hasDivider() {
		return false;
	}

	@Override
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

	/**
	 * Returns false when the list is empty, otherwise the item's {@link IGenericListItem#isEnabled()}
	 */
	@Override
	public boolean isItemEnabled(int position) {
		return isEmpty() ? false : getItem(position).isEnabled();
	}

	@Override
	public void removeItem(T item) {
		if (list.remove(item) && !(item instanceof IndexedListSectionHeader)) {
			removeEmptySection(item.getIndexKey().toString());
		}
		this.setDirty();
	}

	private void removeEmptySection(String initLetter) {
		T header = null;
		for (T t : list) {
			if (initLetter.equals(t.getIndexKey().toString())) {
				if (!(t instanceof IndexedListSectionHeader)) {
					return;
				}
				header = t;
			}
		}
		if (header != null) {
			list.remove(header);
		}
		titleArray.remove(initLetter);
	}

	@Override
	public void resetDirty() {
		isDirty = false;

	}

	@Override
	public void setDirty() {
		isDirty = true;
		// Dropping sections forces AlphaIndexedListItemCollection to rebuild its index on the next
		// query.
		sections = null;
	}


	static public class IndexedListSectionHeader extends IndexedListItem <Comparable> {

		final static public int LAYOUT = R.layout.section_header;

		public IndexedListSectionHeader(Comparable data) {
			super(data, LAYOUT, false);
		}


		@Override
		public boolean isInteractive() {
			return false;
		}

		@Override
		public void prepareView(View v) {
			super.prepareView(v);
			TextView title = (TextView) v.findViewById(R.id.listViewSectionHeader);
			if(title != null) {
				title.setText(getData().toString());
			}
		}

		@Override
		public Comparable getIndexKey() {
			// A header's data is its own key, so it sorts together with the items of that key.
			return (Comparable) this.getData();
		}

	}
}
