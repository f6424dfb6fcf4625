package app.mobile.util;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

/**
 * Map copy helper class.
 * 
 * 
 */
public abstract class MapCopy {

	/**
	 * Create new map and copy contents to it.
	 * 
	 * @param src - source map to copy from.
	 * @return the new map.
	 */
	public static Map copyMap(Map src) {
		// Shallow copy: keys and values are shared with src. The result is always a HashMap, so
		// any ordering of src is lost.
		Map target = new HashMap();
		Iterator iterator = src.keySet().iterator();
		while (iterator.hasNext()) {
			Object key = iterator.next();
			target.put(key, src.get(key));
		}
		return target;
	}
}
