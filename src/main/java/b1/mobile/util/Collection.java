/*
 * Makes a shallow HashMap copy of a map: keys and values are the same objects as in source, and
 * the iteration order is not kept.
 */
package b1.mobile.util;

import java.util.HashMap;
import java.util.Map;

public class Collection
{
    public static Map copyMap(Map source)
    {
        Map copy = new HashMap();

        for (Object key : source.keySet()) {
            copy.put(key, source.get(key));
        }
        return copy;
    }
}
