/*
 * Fills business objects from JSON text by reflection. The public deserialize chooses a path by
 * the text's first character. A JSON object is matched against fields marked @JSON, while array or
 * other text goes into the single field named by the class-level @JSON bridge. assignObjectToField
 * then handles each value: nested objects and lists recurse through the private and list
 * deserialize methods, and scalars go through convert, either directly into the field or through a
 * named setter. Errors are logged and swallowed, so a failure leaves the object partly filled
 * rather than throwing.
 */
package b1.mobile.serialization;

import b1.mobile.annotation.JSON;
import b1.mobile.mbo.interfaces.IBusinessObject;
import app.mobile.util.Logger;
import b1.mobile.util.ReflectionUtil;

import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class MBODeserializer implements Deserializer<IBusinessObject> {

    @Override
    public void deserialize(IBusinessObject object, String json) {
        Class mboClass = object.getClass();
        Field bridgeField = null;
        // Without a class-level @JSON annotation, bridgeField stays null and only text starting
        // with "{" has any effect.
        if (mboClass.isAnnotationPresent(JSON.class)) {
            JSON objectJSONAnno = (JSON) mboClass.getAnnotation(JSON.class);
            bridgeField = ReflectionUtil.getField(mboClass, objectJSONAnno.bridge());
        }

        try {
            // Only the first character is checked, so text with leading whitespace falls to the
            // last branch: it is stored as a plain string in the bridge field, or ignored when
            // there is none.
            if (json.startsWith("{")) {
                JSONObject jsonObject = new JSONObject(json);
                deserialize(object, jsonObject);
            } else if (json.startsWith("[") && bridgeField != null) {
                JSONArray array = new JSONArray(json);
                assignObjectToField(object, bridgeField, array);
            } else if (bridgeField != null) {
                // A bare scalar response is converted and assigned to the bridge field like any
                // other scalar.
                assignObjectToField(object, bridgeField, json);
            }
        } catch (Exception e) {
            // Any parse or reflection failure, including a null json string, is only logged.
            Logger.error(e.getMessage());
        }
    }

    private void deserialize(IBusinessObject object, JSONObject jsonObject)
            throws IllegalArgumentException, IllegalAccessException, InstantiationException, JSONException {
        // Each @JSON field is looked up by its candidate names, and fields whose names are all
        // absent keep their current values. An explicit JSON null comes back as JSONObject.NULL
        // rather than null, so it still reaches assignObjectToField and is assigned.
        for (Field field : ReflectionUtil.getFields(object.getClass())) {
            if (field.isAnnotationPresent(JSON.class)) {
                JSON fieldJSONAnno = field.getAnnotation(JSON.class);
                Object value = getJSONObject(jsonObject, fieldJSONAnno.name());
                if (value != null) {
                    assignObjectToField(object, field, value);
                }
            }
        }
    }

    /**
     * Assigns one JSON value to a field, choosing the path by the value's JSON shape and the
     * field's declared type. Failures are caught per field and logged with the field name, so one
     * bad value does not stop the remaining fields in the calling loop.
     */
    protected void assignObjectToField(IBusinessObject object, Field field, Object value) {
        try {
            ReflectionUtil.setAccessible(field, true);
            Class fieldType = field.getType();

            if (value instanceof JSONObject && IBusinessObject.class.isAssignableFrom(fieldType)) {
                // Nested business objects need a no-argument constructor. The new instance is
                // attached to the parent before it is filled, so a failure midway leaves a partly
                // filled child in place.
                IBusinessObject fieldObject = (IBusinessObject) fieldType.newInstance();
                field.set(object, fieldObject);
                deserialize(fieldObject, (JSONObject) value);
            } else if (value instanceof JSONArray && List.class.isAssignableFrom(fieldType)) {
                // A field declared as an interface such as List gets an ArrayList, and a concrete
                // list class is built with its no-argument constructor.
                List fieldList = fieldType.isInterface() ? new ArrayList() : ((List) fieldType.newInstance());
                field.set(object, fieldList);
                Type type = field.getGenericType();
                // A raw List has no type argument, so the element type is unknown and the new list
                // stays empty.
                if (type instanceof ParameterizedType)
                    deserialize(fieldList, ((ParameterizedType) type).getActualTypeArguments()[0], (JSONArray) value);
            } else {
                // Everything else, including shape mismatches, goes through its string form; a JSON
                // null (JSONObject.NULL) becomes null.
                String sValue = value == JSONObject.NULL ? null : value.toString();

                // Need to process setter function to do the assignment
                JSON fieldJSONAnno = field.getAnnotation(JSON.class);
                // When the annotation names a setter, a setter taking the field's type is
                // preferred, then one taking String. If neither exists, nothing is assigned and
                // the field keeps its value.
                if (fieldJSONAnno != null && !fieldJSONAnno.setter().isEmpty()) {
                    // setter taking the field type
                    Method setter = ReflectionUtil.getMethod(object.getClass(), fieldJSONAnno.setter(), fieldType);
                    // string type
                    Method stringSetter = ReflectionUtil.getMethod(object.getClass(), fieldJSONAnno.setter(), String.class);

                    if (setter != null) {
                        ReflectionUtil.setAccessible(setter, true);
                        // convert turns, for example, "42" into Integer 42 for an int parameter,
                        // and reflection unboxes it.
                        setter.invoke(object, convert(sValue, fieldType));
                    } else if (stringSetter != null) {
                        ReflectionUtil.setAccessible(stringSetter, true);
                        stringSetter.invoke(object, sValue);
                    }
                } else {
                    // Example: a JSON number 3 for a double field becomes "3" and then 3.0. A JSON
                    // 1.5 for an int field makes Integer.valueOf throw, and the error is logged in
                    // the catch below.
                    field.set(object, convert(sValue, fieldType));
                }
            }
        } catch (Exception e) {
            Logger.error(field.getName() + ":" + e);
        }
    }

    /**
     * convert string value to @type
     *
     * @param value - the value to be converted
     * @param type  - the targeted type
     * @return <@type> object.
     */
    protected Object convert(String value, Type type) {
        // Only boolean, int and double targets, primitive or boxed, are converted. Any other type
        // receives the String itself, so that field or setter must accept a String.
        // Boolean.valueOf gives true only for "true" in any case, and false for null.
        // Integer.valueOf and Double.valueOf throw on null or malformed text.
        Object convertedValue = value;
        if (type.equals(boolean.class) || type.equals(Boolean.class))
            convertedValue = Boolean.valueOf(value);
        else if (type.equals(int.class) || type.equals(Integer.class))
            convertedValue = Integer.valueOf(value);
        else if (type.equals(double.class) || type.equals(Double.class))
            convertedValue = Double.valueOf(value);

        return convertedValue;
    }

    /**
     * Get value from JSON object - returns the value of the first of the given names that is present
     *
     * @param jsonObject - the object to search
     * @param names      - candidate names
     * @return the found value, or null
     * @throws JSONException
     */
    public Object getJSONObject(JSONObject jsonObject, String[] names) throws JSONException {
        // Names are tried in the order given, so the first listed name wins when several keys are
        // present.
        for (String name : names) {
            if (jsonObject.has(name)) {
                return jsonObject.get(name);
            }
        }

        return null;
    }

    /**
     * return true if type is a list type.
     */
    public boolean isListType(Type type) {
        boolean isListType = false;
        try {
            // Only a ParameterizedType can pass. A plain Class throws ClassCastException, which is
            // logged and yields false, so simple element classes still reach the later branches of
            // the list deserialize, after one logged error per call.
            isListType = List.class.isAssignableFrom((Class) ((ParameterizedType) type).getRawType());
        } catch (ClassCastException e) {
            Logger.error(e,e.getMessage());
        }
        return isListType;
    }

    /**
     * Deserialize list from JSON Array
     *
     * @param resultList  - result list to be fill
     * @param innerType   - element type of the list
     * @param jsonArray   - source array
     * @throws IllegalAccessException
     * @throws InstantiationException
     * @throws JSONException
     */
    public void deserialize(List resultList, Type innerType, JSONArray jsonArray)
            throws IllegalAccessException, InstantiationException, JSONException {
        // For List<List<X>> fields, each array element must itself be a JSONArray, and it becomes
        // a new ArrayList filled recursively with element type X.
        if (isListType(innerType)) {
            Type[] types = ((ParameterizedType) innerType).getActualTypeArguments();
            Type genericType = types[0];
            for (int index = 0; index < jsonArray.length(); index++) {
                List listObject = ArrayList.class.newInstance();
                JSONArray subArray = (JSONArray) jsonArray.get(index);
                deserialize(listObject, genericType, subArray);
                resultList.add(listObject);
            }
        } else if (IBusinessObject.class.isAssignableFrom((Class) innerType)) {
            // Each element of a business-object list must be a JSONObject. Any other element makes
            // the cast throw, leaving the elements added so far in the list.
            for (int index = 0; index < jsonArray.length(); index++) {
                IBusinessObject sub = (IBusinessObject) ((Class) innerType).newInstance();
                JSONObject subObject = (JSONObject) jsonArray.get(index);
                deserialize(sub, subObject);
                resultList.add(sub);
            }
        } else {
            // Any other element type receives the raw JSON values unconverted, such as Integer,
            // String or JSONObject.NULL, whatever the declared element type.
            for (int index = 0, lenght = jsonArray.length(); index < lenght; index++) {
                Object value = jsonArray.get(index);
                resultList.add(value);
            }
        }
    }
}
