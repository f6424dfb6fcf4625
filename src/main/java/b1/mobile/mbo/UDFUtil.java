/*
 * Builds the request object used to fetch a business object's user-defined fields. It reads the
 * object's DATABASE annotation for a table name and key fields, then reads each key's current
 * value by reflection. Names and values are comma-joined in the same order, so they line up by
 * position.
 */
package b1.mobile.mbo;

import b1.mobile.annotation.DATABASE;
import b1.mobile.mbo.base.BaseBusinessObject;
import b1.mobile.mbo.businesspartner.Contact;
import app.mobile.util.ReflectionUtil;

import java.lang.reflect.Field;

public class UDFUtil {
    public static UserDefinedFields newUserDefinedFields(BaseBusinessObject src) {
        return newUserDefinedFields(src, false);
    }

    /**
     * Returns null when the class has no DATABASE annotation, has no keys, or any key can't be
     * read. With editable true the view mode is "N", otherwise "Y".
     */
    public static UserDefinedFields newUserDefinedFields(BaseBusinessObject src, boolean editable) {
        UserDefinedFields result = null;
        Class<?> mboClass = src.getClass();
        if (mboClass.isAnnotationPresent(DATABASE.class)) {
            DATABASE database = mboClass.getAnnotation(DATABASE.class);
            String tableName = database.table();
            StringBuilder pkField = new StringBuilder();
            StringBuilder pkValue = new StringBuilder();
            boolean validKey = true;
            String [] keys = database.keys();
            for (String key : keys) {
                try {
                    Field field = mboClass.getField(key);
                    ReflectionUtil.setFieldAccessible(field, true);
                    Object value = field.get(src);
                    // Each entry gets a leading comma that is stripped after the loop. For
                    // example, keys DocEntry and LineNum with values 5 and 2 give
                    // "DocEntry,LineNum" and "5,2". A null value is appended as the text "null".
                    pkField.append("," + key);
                    pkValue.append(","+value);
                } catch (IllegalAccessException e) {
                    validKey = false;
                } catch (NoSuchFieldException e) {
                    validKey = false;
                } catch (NullPointerException e) {
                    validKey = false;
                    // A NullPointerException stops the loop at once, while the other failures let
                    // the remaining keys still be visited. In every failure case null is returned.
                    break;
                }
            }
            if (!validKey || pkField.length() == 0 || pkValue.length() == 0) return null;
            pkField.deleteCharAt(0);
            pkValue.deleteCharAt(0);
            result = new UserDefinedFields();
            result.tablename = tableName;
            result.viewmode = editable ? "N" : "Y";
            // Contacts get CardCode added after a semicolon, both in the names and in the values,
            // at the same position.
            if (src instanceof Contact) {
                result.tablekeynames = pkField.toString() + ";" + "CardCode";
                result.tablekeyvalues = pkValue.toString() + ";" + ((Contact)src).CardCode;
            } else {
                result.tablekeynames = pkField.toString();
                result.tablekeyvalues = pkValue.toString();
            }
        }
        return result;
    }
}
