package b1.mobile.android.widget;

import android.util.SparseArray;

/**
 * Maps int keys to sequential indexes, backed by a sparse array
 */
public class IntIndexMap {

	// just map a certain key into a certain index
	SparseArray indexes = new SparseArray();

	public void add(int key) {
		if (indexes.get(key) == null) {
			// append is fastest when keys arrive in increasing order. Indexes follow first-seen
			// order.
			indexes.append(key, indexes.size());
		}
	}

	/**
	 * Clear all information, will have to rebuild the index from fresh
	 */
	public void clear() {
		indexes.clear();
	}

	public int indexOf(int key) {
		// An unknown key returns 0, the same index as the first key added.
		return (Integer) indexes.get(key, 0);
	}

	public int size() {
		// there is a minimal of 1 item in an adapter, even if the sectioned
		// list is empty
		return indexes.size() == 0 ? 1 : indexes.size();
	}
}
