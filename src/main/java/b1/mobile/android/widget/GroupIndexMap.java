package b1.mobile.android.widget;

import java.util.HashMap;
import java.util.Map;

/**
 * A specification of an index that provides a map from key to index, this will
 * be used (assumed) for data binding purposes, for section indexing
 */
public class GroupIndexMap {

	/**
	 * The key that is needed to separate the linkage between the group and the index
	 */
	public static class GroupKey {
		GroupListItem.GroupItemType type;
		int index;

		GroupKey(GroupListItem.GroupItemType type, int index) {
			this.type = type;
			this.index = index;
		}
		
		/**
		 * Two keys are equal when type and index match, so re-adding the same pair reuses its
		 * slot.
		 */
		@Override
		public boolean equals(Object object) {
			boolean result = GroupKey.class.isInstance(object);
			if (result) {
				GroupKey key = (GroupKey)object;
				result = (key != null) && type.equals(key.type) && (index == key.index);
			}
			
			return result;
		}
		
		@Override
		public int hashCode() {
			// Example: a type hash of 3 and index 2 gives (77 + 3) * 7 + 2 = 562.
			int result = 77 + type.hashCode();
			result = result * 7 + index;
			return result;
		}
	}

	// just map a certain key into a certain index
	Map indexes = new HashMap();

	public void add(GroupListItem.GroupItemType type, int index) {
		GroupKey key = new GroupKey(type, index);
		putKey(key);
	}

	public void putKey(GroupKey key) {
		// Indexes are handed out in first-seen order: 0, 1, 2. A repeated key keeps its first
		// index.
		if (!indexes.containsKey(key)) {
			// the size will increase s we offer new key
			indexes.put(key, indexes.size());
		}
	}

	public int indexOf(GroupKey key) {
		// An unknown key gives null, and unboxing it throws NullPointerException.
		return (Integer) indexes.get(key);
	}

	public int size() {
		// there is a minimal of 1 item in an adapter, even if the sectioned
		// list is empty
		return indexes.size() == 0 ? 1 : indexes.size();
	}
}
