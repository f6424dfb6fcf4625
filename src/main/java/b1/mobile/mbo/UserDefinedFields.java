/*
 * Serves both as the SOAP request for visible UDFs (table name, key names and values, view mode)
 * and as the JSON response. The response holds four lists kept parallel by index: field IDs,
 * property entries, valid values and value descriptions. Static helpers read and write a public
 * "userDefinedFields" field on any business object by reflection, so screens can edit a copy and
 * store it back. formatUDFForEditMode prepares loaded data for editing. It spreads the parallel
 * lists into each property, fills defaults while keeping existing values, and converts values to
 * their save form.
 */
package b1.mobile.mbo;

import b1.mobile.android.fragment.preference.ModuleDetailPreferenceManage;
import b1.mobile.annotation.JSON;
import b1.mobile.annotation.SOAP;
import b1.mobile.dao.UserDefinedFieldsDAO;
import b1.mobile.dao.interfaces.IDataAccess;
import b1.mobile.mbo.base.BaseBusinessObject;
import app.mobile.util.Logger;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.HashSet;

@SOAP(get = "GetVisibleUDFFields")
public class UserDefinedFields extends BaseBusinessObject {

    @JSON(name = "UDFFieldIDList")
    public ArrayList<String> uDFFieldIDList;

    @JSON(name = "UDFPropertyList")
    public ArrayList<UserDefinedFields_PropertyList> uDFPropertyList;

    @JSON(name = "ValidValues")
    public ArrayList<ArrayList<String>> validValues;

    @JSON(name = "ValidValueDescrPairs")
    public ArrayList<ArrayList<String>> validValueDescrPairs;

    @SOAP(get = "tablename")
    public String tablename;

    @SOAP(get = "tablekeyvalues")
    public String tablekeyvalues;

    @SOAP(get = "tablekeynames")
    public String tablekeynames;

    @SOAP(get = "tableidforformid")
    public String tableidforformid;

    @SOAP(get = "viewmode")
    public String viewmode = "Y";

    /**
     * Copies the lists so edits to the copy don't reach this object; tableidforformid is not
     * copied. Null inner valid-value lists are kept as null, so the copy's outer lists keep the
     * original's length.
     */
    @Override
    public UserDefinedFields clone() throws CloneNotSupportedException {
        UserDefinedFields clonePart = new UserDefinedFields();
        clonePart.viewmode = viewmode;
        clonePart.tablename = tablename;
        clonePart.tablekeyvalues = tablekeyvalues;
        clonePart.tablekeynames = tablekeynames;
        if (uDFFieldIDList != null){
            clonePart.uDFFieldIDList = (ArrayList<String>)uDFFieldIDList.clone();
        }
        if (uDFPropertyList != null){
            clonePart.uDFPropertyList = new ArrayList<UserDefinedFields_PropertyList>();
            for (UserDefinedFields_PropertyList item : uDFPropertyList) {
                // Each property is copied through its own clone, so the copy's properties can be
                // edited without touching this object's.
                clonePart.uDFPropertyList.add(item.clone());
            }
        }
        if (validValues != null){
            clonePart.validValues = new  ArrayList<ArrayList<String>>();
            for (ArrayList<String> arrArrField : validValues){
                if (arrArrField != null) {
                    // A shallow list copy is enough for the inner lists because they hold only
                    // immutable strings.
                    clonePart.validValues.add((ArrayList<String>) arrArrField.clone());
                } else {
                    clonePart.validValues.add(null);
                }
            }
        }
        if (validValueDescrPairs != null){
            clonePart.validValueDescrPairs = new  ArrayList<ArrayList<String>>();
            for (ArrayList<String> arrArrField : validValueDescrPairs){
                if (arrArrField != null) {
                    clonePart.validValueDescrPairs.add((ArrayList<String>) arrArrField.clone());
                } else {
                    clonePart.validValueDescrPairs.add(null);
                }
            }
        }
        return clonePart;
    }

    /**
     * Gives a copy of the object's UDFs, so edits stay apart until setBackClonedUDFValue stores
     * them. Reflection failures are logged and give null.
     */
    public static UserDefinedFields getClonedUDFValueFromMBO(BaseBusinessObject customerOrObject){
        Class<?> boClass = customerOrObject.getClass();
        UserDefinedFields udf = null;
        try {
            Field field = boClass.getField("userDefinedFields");
            UserDefinedFields baseUDF = (UserDefinedFields)field.get((Object)customerOrObject);
            udf = baseUDF.clone();
        } catch (NoSuchFieldException e) {
            Logger.error(e, e.getMessage());
           return null;
        } catch (CloneNotSupportedException e) {
            Logger.error(e, e.getMessage());
            return null;
        }catch (IllegalAccessException e) {
            Logger.error(e, e.getMessage());
            return null;
        }
        return udf;
    }

    /**
     * True only when the object has a public userDefinedFields field and it is non-null. It does
     * not look inside the lists.
     */
    public static boolean hasValuesInUserDefinedFiledsByMBO(BaseBusinessObject customerOrObject){
        Class<?> boClass = customerOrObject.getClass();
        try {
            Field field = boClass.getField("userDefinedFields");
            UserDefinedFields baseUDF = (UserDefinedFields)field.get((Object)customerOrObject);
            if(baseUDF != null){
                return true;
            }
        } catch (NoSuchFieldException e) {
            Logger.error(e, e.getMessage());
        }catch (IllegalAccessException e) {
            Logger.error(e, e.getMessage());
        }
        return false;
    }

    /**
     * Matches properties by index, so both objects must list the same properties in the same
     * order. Only non-empty snapshot values are restored, so fields that were empty keep the
     * defaults from initialFieldValues. A "key - description" value is split: "01 - Red" gives
     * fieldValue "01" and description "01 - Red". Otherwise the snapshot's description comes from
     * its getFieldValueDescr, which may fill in defaults on the snapshot first.
     */
    private void resetPropertyValues(UserDefinedFields clonedUDFValue, UserDefinedFields udf) {
        for(int i = 0; i < udf.uDFPropertyList.size(); i++){
            UserDefinedFields_PropertyList udfProperty = udf.uDFPropertyList.get(i);
            UserDefinedFields_PropertyList clonedUDFProperty = clonedUDFValue.uDFPropertyList.get(i);
            if(clonedUDFProperty.fieldValue != null && clonedUDFProperty.fieldValue.length() > 0){
                if(clonedUDFProperty.isFieldValueInValueDescriptionFormat()){
                    udfProperty.setFieldValueDescr(clonedUDFProperty.fieldValue);
                    int seperatorPos = clonedUDFProperty.fieldValue.indexOf(" - ");
                    udfProperty.fieldValue = clonedUDFProperty.fieldValue.substring(0, seperatorPos);
                }else{
                    udfProperty.fieldValue = clonedUDFProperty.fieldValue;
                    udfProperty.setFieldValueDescr(clonedUDFProperty.getFieldValueDescr());
                }
            }
        }
    }

    /**
     * Stores a copy, so later edits to udf don't reach the object. It returns false, after
     * logging, if the field can't be found, written or copied.
     */
    public static boolean setBackClonedUDFValue( BaseBusinessObject customerOrObject, UserDefinedFields udf){
        Class<?> boClass = customerOrObject.getClass();
        try {
            Field field = boClass.getField("userDefinedFields");
            field.set(customerOrObject, udf.clone());
            return true;
        } catch (IllegalAccessException e) {
            Logger.error(e, e.getMessage());
        } catch (NoSuchFieldException e) {
            Logger.error(e, e.getMessage());
        } catch (CloneNotSupportedException e) {
            Logger.error(e, e.getMessage());
        }
        return false;
    }

    /**
     * Stores udf itself, so later changes to udf are visible through the object.
     */
    public static boolean setBackUDFValue( BaseBusinessObject customerOrObject, UserDefinedFields udf){
        Class<?> boClass = customerOrObject.getClass();
        try {
            Field field = boClass.getField("userDefinedFields");
            field.set(customerOrObject, udf);
            return true;
        } catch (IllegalAccessException e) {
            Logger.error(e, e.getMessage());
        } catch (NoSuchFieldException e) {
            Logger.error(e, e.getMessage());
        }
        return false;
    }

    /**
     * Removes the properties that preferences mark as hidden for this table. The HashSet lookup
     * depends on the property's equals and hashCode.
     */
    public void filterUDFByPreference() {
        ModuleDetailPreferenceManage moduleDetailPref = ModuleDetailPreferenceManage.getInstance();
        HashSet<UserDefinedFields_PropertyList> hiddenUDFs = moduleDetailPref.getHiddenUDFs(tablename, this);
        // Walking from the end keeps the indexes of entries not yet visited stable as items are
        // removed.
        for (int i = uDFPropertyList.size() - 1; i >= 0; i--) {
            UserDefinedFields_PropertyList property = uDFPropertyList.get(i);
            if (hiddenUDFs.contains(property)) {
                uDFPropertyList.remove(i);
                // The same index is removed from each parallel list so they stay aligned with
                // uDFPropertyList.
                if (uDFFieldIDList != null) uDFFieldIDList.remove(i);
                if (validValueDescrPairs != null) validValueDescrPairs.remove(i);
                if (validValues != null) validValues.remove(i);
            }
        }
    }

    public void formatDateFieldsValueToReadable() {
        for(int i = 0; i < uDFPropertyList.size(); i++){
            UserDefinedFields_PropertyList udfProperty = uDFPropertyList.get(i);
            udfProperty.formatDateFieldValueToReadable();
        }
    }

    public void formatFieldsValueOnSave() {
        for(int i = 0; i < uDFPropertyList.size(); i++){
            UserDefinedFields_PropertyList udfProperty = uDFPropertyList.get(i);
            udfProperty.formatFieldValueOnSave();
        }
    }

    /**
     * The order matters. Properties need their valid values before the snapshot, because clone
     * copies them only then, and before defaults are computed. The snapshot must be taken before
     * initialFieldValues overwrites values, so resetPropertyValues can restore them. The save-form
     * conversion comes last, on the restored values.
     */
    public void formatUDFForEditMode() {
        try {
            formatUDFPropertyList();
            UserDefinedFields clonedUDFValue = this.clone();
            this.initialFieldValues();
            resetPropertyValues(clonedUDFValue, this);
            formatFieldsValueOnSave();
        } catch (CloneNotSupportedException e) {
            Logger.error(e, e.getMessage());
        }
    }

    public void formatUDFPropertyList() {
        if (uDFFieldIDList != null) {
            // Valid-value lists are read at the property's own index, which assumes they have as
            // many entries as uDFPropertyList.
            for(int i = 0; i < uDFPropertyList.size(); i++){
                UserDefinedFields_PropertyList udfProperty = uDFPropertyList.get(i);
                if (udfProperty.hasValidValues()){
                    if (this.validValues != null && this.validValues.size() > 0)
                        udfProperty.validValues = this.validValues.get(i);
                    if (this.validValueDescrPairs != null && this.validValueDescrPairs.size() > 0)
                        udfProperty.validValueDescrPairs = this.validValueDescrPairs.get(i);
                }
                udfProperty.fieldId = uDFFieldIDList.get(i);
            }
        }
    }

    public void initialFieldValues() {
        for(int i = 0; i < uDFPropertyList.size(); i++){
            UserDefinedFields_PropertyList udfProperty = uDFPropertyList.get(i);
            udfProperty.prepareDefaultFieldValues();
        }
    }

    /**
     * Stops at the first required field with no value. An empty property list counts as valid.
     */
    public boolean isAllFieldValueValid() {
        for(UserDefinedFields_PropertyList udfProperty : this.uDFPropertyList){
            if (!udfProperty.isFieldValueValid()) {
                return false;
            }
        }
        return true;
    }

    @Override
    public Class<? extends IDataAccess> getReadDataAccessClass() {
        return UserDefinedFieldsDAO.class;
    }
}
