/*
 * Fills a business object from JSON text by reflection: each field carrying the JSON annotation
 * takes the value of the first of its listed keys found in the object. parseJson picks a path by
 * the text's first character, parseObject walks the annotated fields, and setFieldValue converts
 * each value, recursing through parseObject for nested objects and parseJsonArray for lists. A
 * class-level bridge names the field that receives a top-level array or plain text. Failures are
 * logged rather than thrown, so parsing goes on past a bad value.
 */
package app.mobile.serialization;

import b1.mobile.annotation.JSON;
import b1.mobile.mbo.interfaces.IBusinessObject;
import app.mobile.util.Logger;
import app.mobile.util.ReflectionUtil;

import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class JsonBusinessObjectParser implements ResponseParser {

    /**
     * Helper for recursive parsing of JSON object.
     */
    private void parseObject(IBusinessObject obj, JSONObject json) throws JSONException {
        Field[] fields = ReflectionUtil.getAllFields(obj.getClass());

        for (Field field: fields) {
            if (field.isAnnotationPresent(JSON.class)) {
                JSON annotation = field.getAnnotation(JSON.class);
                String[] names = annotation.name();

                // Keys are tried in annotation order, so with names {"Id", "Code"} and only Code
                // present, Code's value is used.
                Object value = getFirstAvailable(json, names);
                // Missing keys leave the field unchanged. A JSON null arrives as JSONObject.NULL
                // and sets the field to null.
                if (value != null)
                    setFieldValue(obj, field, value);
            }
        }
    }

    @Override
    public void parse(Object target, String data) {
        // The target must be an IBusinessObject; anything else fails this cast outside parseJson's
        // try block, so the ClassCastException reaches the caller.
        parseJson((IBusinessObject)target, data);
    }

    /**
     * Sets field value, directly or through the setter named in the JSON annotation.
     */
    protected void setFieldValue(IBusinessObject obj, Field field, Object value) {
        try {
            ReflectionUtil.setFieldAccessible(field, true);
            Class<?> fieldType = field.getType();

            if ((value instanceof JSONObject) && (IBusinessObject.class.isAssignableFrom(fieldType))) {
                // The nested object is built with its no-argument constructor and attached before
                // its fields are parsed, so a failure inside leaves a partly filled object in
                // place.
                IBusinessObject dto = (IBusinessObject)fieldType.newInstance();
                field.set(obj, dto);
                parseObject(dto, (JSONObject)value);
            } else if ((value instanceof JSONArray) && (List.class.isAssignableFrom(fieldType))) {
                // The declared field type itself is instantiated, so a field declared as the List
                // interface throws here; the exception is logged and the field is left unchanged.
                List list = (List)fieldType.newInstance();
                field.set(obj, list);
                // find in generic
                Type listType = field.getGenericType();
                // Without a type argument the new list stays empty.
                if (listType instanceof ParameterizedType) {
                    Type type = ((ParameterizedType) listType).getActualTypeArguments()[0];
                    parseJsonArray(list, type, (JSONArray) value);
                }
            }
            else {
                // Numbers and booleans arrive as text, for example 12 becomes "12", and
                // convertValue turns them back.
                String strValue = value == JSONObject.NULL ? null : value.toString();
                JSON json = field.getAnnotation(JSON.class);

                // A named setter takes priority over direct assignment: one taking the field's
                // type is preferred, then one taking String; if neither exists nothing is set.
                if (json != null && !json.setter().isEmpty()) {
                    // first try to find the method with the same type parameter
                    Method anyMethod = ReflectionUtil.findMethod(obj.getClass(), json.setter(), fieldType);
                    // or string type parameter
                    Method stringMethod = ReflectionUtil.findMethod(obj.getClass(), json.setter(), String.class);
                    if (anyMethod != null) {
                        ReflectionUtil.setMethodAccessible(anyMethod, true);
                        anyMethod.invoke(obj, convertValue(strValue, fieldType));
                    }
                    else if (stringMethod != null){
                        ReflectionUtil.setMethodAccessible(stringMethod, true);
                        stringMethod.invoke(obj, strValue);
                    }
                }
                else {
                    field.set(obj, convertValue(strValue, fieldType));
                }
            }
        } catch (Exception err) {
            // Logged with the field name; parseObject then carries on with the next field.
            Logger.error(field.getName() + ":" + err);
        }
    }

    /**
     * Converts value to destination type.
     */
    protected Object convertValue(String value, Type fieldType) {
        Object result = value;
        // Only boolean, int and double and their wrappers are converted; other types get the
        // String unchanged. Boolean.valueOf turns null or "yes" into false, while Integer.valueOf
        // and Double.valueOf throw on null or non-numeric text.
        if (fieldType.equals(boolean.class) || fieldType.equals(Boolean.class))
            result = Boolean.valueOf(value);
        else if (fieldType.equals(int.class) || fieldType.equals(Integer.class))
            result = Integer.valueOf(value);
        else if (fieldType.equals(double.class) || fieldType.equals(Double.class))
            result = Double.valueOf(value);
        return result;
    }

    /**
     * Parses JSON data to Business Object instance.
     */
    public void parseJson(IBusinessObject obj, String data) {
        Field bridgeField = null;
        Class<?> objClass = obj.getClass();
        if (objClass.isAnnotationPresent(JSON.class)) {
            JSON json = objClass.getAnnotation(JSON.class);
            bridgeField = ReflectionUtil.findField(objClass, json.bridge());
        }

        try {
            // No whitespace is trimmed, so " {...}" counts as plain text; null data throws here
            // and is logged.
            if (data.startsWith("{")) {
                JSONObject json = new JSONObject(data);
                parseObject(obj, json);
            } else if (data.startsWith("[")) {
                // Without a bridge field a top-level array is ignored.
                if (bridgeField != null) {
                    JSONArray json = new JSONArray(data);
                    setFieldValue(obj, bridgeField, json);
                }
            } else {
                if (bridgeField != null)
                    setFieldValue(obj, bridgeField, data);
            }
        } catch (Exception err) {
            Logger.error(err.getMessage());
        }
    }

    /**
     * Parses JSON array.
     *
     * @param list root owner list.
     * @param type target type of list entries.
     * @param array JSON array.
     */
    public void parseJsonArray(List list, Type type, JSONArray array)
            throws IllegalAccessException, InstantiationException, JSONException
    {
        // Nested lists become ArrayLists; each element must itself be a JSON array, otherwise the
        // cast throws to the caller.
        if (isListType(type)) {
            // internal list
            ParameterizedType pt = (ParameterizedType) type;
            Type newType = pt.getActualTypeArguments()[0];
            for(int i = 0; i < array.length(); i++) {
                List childList = (List) ArrayList.class.newInstance();
                parseJsonArray(childList, newType, (JSONArray)array.get(i));
                list.add(childList);
            }
        } else if (IBusinessObject.class.isAssignableFrom((Class<?>)type)) {
            // sub object
            Class<IBusinessObject> listType = (Class<IBusinessObject>) type;
            for(int i = 0; i < array.length(); i++) {
                // Each element must be a JSON object and is parsed into a fresh instance of the
                // element class.
                IBusinessObject dto = listType.newInstance();
                // recursive call convert json object to dto
                parseObject(dto, (JSONObject)array.get(i));
                list.add(dto);
            }
        } else {
            // simple object
            for(int i = 0, count = array.length(); i < count; i++)
                 list.add(array.get(i));
        }
    }

    /**
     * Returns the value of the first key that is present in the JSON object,
     * or null if none is present.
     */
    public Object getFirstAvailable(JSONObject json, String [] keys)
            throws JSONException
    {
        for (String key: keys) {
            // has is true for a key holding JSON null, so such a key wins and yields
            // JSONObject.NULL rather than null.
            if (json.has(key))
                return json.get(key);
        }
        return null;
    }

    /**
     * Checks if specific type is a parameterized List type.
     */
    public boolean isListType(Type type) {
        try {
            // A plain Class is not a ParameterizedType, so for element types such as a business
            // object class the cast fails, the exception is logged and false is returned.
            ParameterizedType pt = (ParameterizedType)type;
            Class<?> clazz = (Class<?>) pt.getRawType();
            return List.class.isAssignableFrom(clazz);
        } catch (ClassCastException err) {
            Logger.error(err, err.getMessage());
        }
        return false;
    }
}
