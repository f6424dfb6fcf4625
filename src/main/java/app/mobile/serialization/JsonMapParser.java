/*
 * Turns JSON object text into nested Java collections: objects become HashMaps and arrays become
 * ArrayLists, recursively through convertJsonValue, fillMap and fillList, while other values are
 * kept as the JSON library returns them. Only text starting with "{" is parsed, and errors are
 * logged rather than thrown.
 */
package app.mobile.serialization;

import app.mobile.util.Logger;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class JsonMapParser implements ResponseParser {

    /**
     * Converts JSON arrays to Lists and JSON objects to Maps; other values are returned as they are.
     */
    private Object convertJsonValue(Object value) {
        if (value == null)
            return null;
        if (value instanceof JSONArray) {
            List list = new ArrayList<Object>();
            fillList(list, (JSONArray)value);
            return list;
        }
        if (value instanceof JSONObject) {
            Map map = new HashMap<String, Object>();
            fillMap(map, (JSONObject)value);
            return map;
        }
        return value;
    }

    /**
     * Fills list from JSON array.
     */
    private void fillList(List list, JSONArray jsonArray){
        if(jsonArray != null){
            int len = jsonArray.length();
            for(int i = 0; i < len; i++){
                Object value;
                try {
                    value = jsonArray.get(i);
                } catch (JSONException err) {
                    Logger.error(err.getMessage());
                    // An unreadable element is stored as null so later elements keep their
                    // indexes.
                    value = null;
                }
                list.add(convertJsonValue(value));
            }
        }
    }

    @Override
    public void parse(Object target, String data) {
        // The target must be a Map; anything else fails this cast outside the try block.
        parseJson((Map)target, data);
    }


    public void parseJson(Map object, String data) {
        try {
            // Arrays and other text leave the map unchanged; existing entries are kept and
            // duplicate keys are overwritten.
            if (data != null && data.startsWith("{")) {
                JSONObject json = new JSONObject(data);
                fillMap(object, json);
            }
        } catch (Exception err) {
            Logger.error(err.getMessage());
        }
    }

    /**
     * Fills map from JSON object.
     */
    protected void fillMap(Map map, JSONObject jsonObject){
        for (Iterator<?> i = jsonObject.keys(); i.hasNext(); ) {
            String name =(String)i.next();
            // A JSON null stays JSONObject.NULL, since convertJsonValue passes it through.
            map.put(name, convertJsonValue(jsonObject.opt(name)));
        }
    }
}
