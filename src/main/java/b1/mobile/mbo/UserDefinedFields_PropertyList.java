/*
 * Describes one user-defined field: its type, default and current value, and optional lists of
 * allowed values with descriptions, which are kept parallel by index. fieldEditType picks the
 * editor kind from the field type, the edit type and whether valid values exist. The formatting
 * methods use that choice to switch values between display form and save form. Default filling
 * fills an empty value from the default or the first allowed value and then looks up its
 * description.
 */
package b1.mobile.mbo;

import android.text.TextUtils;

import b1.mobile.annotation.JSON;
import b1.mobile.dao.interfaces.IDataAccess;
import b1.mobile.mbo.base.BaseBusinessObject;
import app.mobile.util.OptionList;
import app.mobile.util.VersionSupport;

import java.util.ArrayList;

public class UserDefinedFields_PropertyList extends BaseBusinessObject {

    @Override
    public Class<? extends IDataAccess> getReadDataAccessClass() {
        return null;
    }

    /**
     * Editor kinds returned by fieldEditType. eInvalidEditType covers any type combination not
     * listed there.
     */
    public static final int eSingleSelect = 0;
    public static final int eSingleLineEdit = 1;
    public static final int eDate = 2;
    public static final int eTime = 3;
    public static final int eNumericLineEdit = 4;
    public static final int eInvalidEditType = 5;

    @JSON(name = "ValueDescr")
    public String valueDescr;
    @JSON(name = "DefaultValue")
    public String defaultValue;
    @JSON(name = "FieldValue")
    public String fieldValue;
    /**
     * Not mapped from JSON; it is filled in by prepareDefaultValidValues or by the owner when
     * values are restored.
     */
    public String fieldValueDescr;
    @JSON(name = "FieldDescr")
    public String fieldDescr;
    @JSON(name = "EditInForm")
    public String editInForm;
    @JSON(name = "EditType")
    public String editType;
    @JSON(name = "FieldType")
    public String fieldType;
    @JSON(name = "HasValidValues")
    public String strHasValidValues;
    //copy from parent.
    public String fieldId;
    public ArrayList<String> validValues;
    public ArrayList<String> validValueDescrPairs;


    @JSON(name = "NotNull")
    public boolean notNull;

    public void setFieldValueDescr(String value){
        fieldValueDescr = value;
    }

    public OptionList getKeyDescriptorCollection() {
        return this.getKeyDescriptorCollection("");
    }

    @Override
    public UserDefinedFields_PropertyList clone() throws CloneNotSupportedException {
        UserDefinedFields_PropertyList clonedPart = new UserDefinedFields_PropertyList();
        clonedPart.fieldId = this.fieldId;
        clonedPart.defaultValue = this.defaultValue;
        clonedPart.fieldValue = this.fieldValue;
        clonedPart.valueDescr = this.valueDescr;
        clonedPart.fieldValueDescr = this.fieldValueDescr;
        clonedPart.fieldDescr = this.fieldDescr;
        clonedPart.editInForm = this.editInForm;
        clonedPart.editType = this.editType;
        clonedPart.fieldType = this.fieldType;
        clonedPart.strHasValidValues = this.strHasValidValues;
        clonedPart.notNull = this.notNull;
        if (this.hasValidValues()){
            if (this.validValues != null){
                clonedPart.validValues = (ArrayList<String>)this.validValues.clone();
            }
            if (this.validValueDescrPairs != null){
                clonedPart.validValueDescrPairs = (ArrayList<String>)this.validValueDescrPairs.clone();
            }
        }
        return clonedPart;
    }

    /**
     * Gives null when the field has no valid values. Otherwise each value is paired with the
     * description at the same index, and the argument is passed to the OptionList constructor.
     */
    public OptionList getKeyDescriptorCollection(String empty) {
        OptionList opList = null;
        if (this.hasValidValues()) {
            opList = new OptionList(empty);
            for (int i = 0; i < validValues.size(); i++) {
                opList.add((String)validValues.get(i), (String)validValueDescrPairs.get(i));
            }
        }
        return opList;
    }

    private String getCorrespondingValidValueDescrPairs(String fieldValue) {
        for (int i = 0; i < validValues.size(); i++) {
            if (((String)validValues.get(i)).equals(fieldValue)) {
                return (String)validValueDescrPairs.get(i);
            }
        }
        return null;
    }

    /**
     * Fills an empty value from defaultValue, or from the first valid value if there is no
     * default. The description is then looked up by value and is null when no entry matches.
     */
    private void prepareDefaultValidValues(){
        if (validValues != null && validValues.size() != 0) {
            if (TextUtils.isEmpty(fieldValue)) {
                this.fieldValue = TextUtils.isEmpty(defaultValue)
                        ? (String)validValues.get(0)
                        : defaultValue;
            }
            fieldValueDescr = getCorrespondingValidValueDescrPairs(fieldValue);
        }
    }

    /**
     * Equal when fieldId and fieldValue match. The preference filter's HashSet lookups rely on
     * this together with hashCode.
     */
    public boolean equals(Object o) {
        UserDefinedFields_PropertyList c = (UserDefinedFields_PropertyList)o;
        return c != null &&
                this.fieldId.equals(c.fieldId) &&
                this.fieldValue.equals(c.fieldValue);
    }

    /**
     * Valid values take precedence over the field type, so any field that has them is edited as a
     * single select. For "N", edit type "T" means time. "M" is a line edit only when its edit type
     * is empty.
     */
    public int fieldEditType() {
        if (hasValidValues()) {
            return eSingleSelect;
        } else if (fieldType.equals("A")) {
            return eSingleLineEdit;
        } else if (fieldType.equals("D")) {
            return eDate;
        } else if (fieldType.equals("N")) {
            if (editType.equals("T")) {
                return eTime;
            }
            return eNumericLineEdit;
        } else if (fieldType.equals("B")) {
            return eNumericLineEdit;
        } else if (fieldType.equals("M")) {
            if (editType.equals("")) {
                return eSingleLineEdit;
            }
        }
        return eInvalidEditType;
    }

    /**
     * Only date fields with exactly eight characters are changed, for example "12345678" becomes
     * "1234-56-78". formatFieldValueOnSave removes the dashes again.
     */
    public void formatDateFieldValueToReadable() {
        if (fieldEditType() != eDate) return;
        if (fieldValue != null && fieldValue.length() == 8) {
            fieldValue = String.format("%s-%s-%s", fieldValue.substring(0, 4), fieldValue.substring(4, 6), fieldValue.substring(6, 8));
        }
    }

    public void formatFieldValueOnSave() {
        // fieldEditType calls equals on fieldType, so a null type returns here before that call.
        if(fieldType  == null){
            return;
        }
        switch(this.fieldEditType()){
            case eSingleSelect :
                this.getFieldValueFromValidValue();
                break;
            case eDate :
                if (fieldValue != null){
                    fieldValue = fieldValue.replace("-","");
                }
                break;
            default:
                break;
        }
    }

    /**
     * When the "UDF_value_desc" feature is unsupported the raw value is always shown. Otherwise
     * fields with valid values show valueDescr.
     */
    public String getDetailValueDesc() {
        if (!VersionSupport.getInstance().isSupported("UDF_value_desc")) {
            return fieldValue;
        }
        if (hasValidValues()) {
            return valueDescr;
        }
        return fieldValue;

    }

    /**
     * Not a pure getter: it may first set fieldValue from the default or the first valid value.
     */
    public String getFieldValueDescr() {
        prepareDefaultValidValues();
        return fieldValueDescr;
    }

    /**
     * Replaces a displayed description with the valid value at the same index. Time values are
     * then zero-padded to four digits, for example "930" becomes "0930".
     */
    protected void getFieldValueFromValidValue() {
        for (int i = 0; i < validValueDescrPairs.size(); i++) {
            if (fieldValue.equals(validValueDescrPairs.get(i))) {
                fieldValue = (String)validValues.get(i);
            }
        }
        if (fieldType.equals("D")) {
            if (fieldValue != null) {
                this.fieldValue = this.fieldValue.replace("-", "");
            }
        }
        if (fieldType.equals("N") && editType.equals("T")) {
            if (fieldValue != null && fieldValue.length() > 0) {
                fieldValue = String.format("%04d", Integer.parseInt(fieldValue));
            }
        }
    }

    public boolean hasDefaultValue() {
        return (defaultValue != null && defaultValue.length() > 0);
    }

    public boolean hasFieldValue() {
        return (fieldValue != null && fieldValue.length() > 0);
    }

    public boolean hasValidValues() {
        return (strHasValidValues != null && strHasValidValues.equals("Y"));
    }

    public int hashCode() {
        return this.fieldDescr.hashCode();
    }

    public boolean isFieldValueInValueDescriptionFormat(){
        if(fieldValue == null){
            return false;
        }
        int seperatorPos = fieldValue.indexOf(" - ");
        return seperatorPos > 0;
    }

    /**
     * Optional fields are always valid; required ones need a non-empty value.
     */
    public boolean isFieldValueValid() {
       return !this.notNull || this.hasFieldValue();
    }

    /**
     * Without valid values, a non-null default replaces any current value. This is why
     * formatUDFForEditMode restores values from a snapshot afterwards.
     */
    public void prepareDefaultFieldValues() {
        if (this.hasValidValues()){
            prepareDefaultValidValues();
        }else{
            if(defaultValue != null){
                fieldValue = defaultValue;
            }
        }
    }
}
