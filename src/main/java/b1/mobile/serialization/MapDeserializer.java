/*
 * Converts JSON object text into nested Java collections inside a Map supplied by the caller.
 * Objects become HashMaps and arrays become ArrayLists, recursively, while scalars are stored as
 * org.json returns them. Keys already in the map are overwritten and other entries are kept.
 */
package b1.mobile.serialization;

import app.mobile.util.Logger;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class MapDeserializer implements Deserializer<Map> {

    @Override
    public void deserialize(Map object, String json) {
        try {
            // Null text, and anything not starting with "{" (including a top-level array), leaves
            // the map unchanged.
            if (json != null && json.startsWith("{")) {
                JSONObject jsonObject = new JSONObject(json);
                deserialize(object, jsonObject);
            }
        } catch (Exception e) {
            Logger.error(e.getMessage());
        }
    }

    protected void deserialize(Map map, JSONObject jsonObject) {
        for (Iterator i = jsonObject.keys(); i.hasNext(); ) {
            String key = (String)i.next();
            // A JSON null arrives as JSONObject.NULL rather than null and is stored as that
            // marker.
            Object value = jsonObject.opt(key);
            map.put(key, deserialize(value));
        }
    }

    private void deserialize(List list, JSONArray jsonArray){
        if (jsonArray != null)
            for (int i = 0, size = jsonArray.length(); i < size; i++) {
                Object value = null;
                // If reading an element fails, the error is logged and null is added in its place,
                // which keeps the indexes aligned with the array.
                try {
                    value = jsonArray.get(i);
                } catch (JSONException e) {
                    Logger.error(e.getMessage());
                }
                value = deserialize(value);
                list.add(value);
            }
    }

    private Object deserialize(Object value) {
        if (value == null) {
            return null;
        } else if (value instanceof JSONArray) {
            List subList = new ArrayList();
            deserialize(subList, (JSONArray) value);
            return subList;
        } else if (value instanceof JSONObject) {
            Map subMap = new HashMap();
            deserialize(subMap, (JSONObject) value);
            return subMap;
        } else {
            return value;
        }
    }
}
