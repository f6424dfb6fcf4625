/*
 * Per-field preference under a UDF selection, keyed also by field description, whose value "false"
 * in any case marks the field as hidden.
 */
package b1.mobile.mbo.preference;

import b1.mobile.dao.interfaces.IDataAccess;

public class ModuleUDFDetailPreference extends ModulePreference {

    // properties
    public String udfFieldDescr;

    // methods
    public ModuleUDFDetailPreference() {
        super();
    }

    @Override
    public ModuleUDFDetailPreference copy() {
        ModuleUDFDetailPreference preference = new ModuleUDFDetailPreference();
        preference.copyFrom(this);
        preference.udfFieldDescr = this.udfFieldDescr;

        return preference;
    }

    /**
     * Copies everything except valueDescription from the parent; udfFieldDescr must be set
     * afterwards, before the key is used.
     */
    public void copyFrom(ModuleAllUDFPreference other) {
        this.moduleName = other.moduleName;
        this.preferenceName = other.preferenceName;
        this.preferenceTitle = other.preferenceTitle;
        this.value = other.value;
    }

    @Override
    protected String getPreferenceKey() {
        // For example, "Item_UDF_Color" for the field description "Color".
        return String.format("%s_%s_%s", this.moduleName, this.preferenceName, this.udfFieldDescr);
    }

    public boolean shouldBeHidden() {
        // value must be non-null.
        return this.value.equalsIgnoreCase("false");
    }

    @Override
    public Class<? extends IDataAccess> getReadDataAccessClass() {
        return null;
    }
}
