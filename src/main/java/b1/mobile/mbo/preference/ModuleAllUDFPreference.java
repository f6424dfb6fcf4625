/*
 * Holds a module's UDF selection preference, whose value is either the "All" marker or a specific
 * description, plus one detail preference per user-defined field. initFromUDFAndSharedPreferences
 * rebuilds the detail list from a UserDefinedFields object, and each detail copies this
 * preference's module and name before loading its own stored value. getModuleUDFDetailPreference
 * later finds a detail by its field description.
 */
package b1.mobile.mbo.preference;

import b1.mobile.android.R;
import b1.mobile.mbo.UserDefinedFields;
import b1.mobile.mbo.UserDefinedFields_PropertyList;
import app.mobile.util.ResourceHelper;

import java.util.ArrayList;
import java.util.List;

public class ModuleAllUDFPreference extends ModulePreference {

    private static final String ALL_UDF = "All";

    // data members
    public List<ModuleUDFDetailPreference> udfDetailPreferenceList = new ArrayList<ModuleUDFDetailPreference>();

    // methods
    public ModuleAllUDFPreference() {
        this.preferenceName = "UDF";
        this.preferenceTitle = ResourceHelper.getString(R.string.ST_UDFSEL);
        this.value = ALL_UDF;
        this.valueDescription = ResourceHelper.getString(R.string.ST_UDFSEL_ALL);
    }

    /**
     * Builds and returns a new instance rather than filling this one. The cast selects the base
     * copyFrom for the shared fields, and addAll puts the same detail objects into the new list,
     * not copies of them.
     */
    protected ModuleAllUDFPreference copyFrom(ModuleAllUDFPreference other) {
        ModuleAllUDFPreference preference = new ModuleAllUDFPreference();
        preference.copyFrom((ModulePreference) other);
        preference.udfDetailPreferenceList.clear();
        preference.udfDetailPreferenceList.addAll(other.udfDetailPreferenceList);

        return preference;
    }

    @Override
    public ModuleAllUDFPreference copy() {
        return copyFrom(this);
    }

    public ModuleUDFDetailPreference getModuleUDFDetailPreference(UserDefinedFields_PropertyList udfProperty) {
        for (ModuleUDFDetailPreference detailPreference : this.udfDetailPreferenceList) {
            // The match ignores case, and the first matching detail wins; the method returns null
            // when none matches.
            if (detailPreference.udfFieldDescr.equalsIgnoreCase(udfProperty.fieldDescr)) {
                return detailPreference;
            }
        }

        return null;
    }

    @Override
    public void initFromSharedPreferences() {
        super.initFromSharedPreferences();

        // For a specific choice the stored value doubles as the description, because
        // setValueAndValueDescription stores that description as the value.
        this.valueDescription = isAllUDF() ? ResourceHelper.getString(R.string.ST_UDFSEL_ALL) : this.value;
    }

    public void initFromUDFAndSharedPreferences(UserDefinedFields userDefinedFields) {
        this.udfDetailPreferenceList.clear();
        for (UserDefinedFields_PropertyList udfProperty : userDefinedFields.uDFPropertyList) {
            ModuleUDFDetailPreference detailPreference = new ModuleUDFDetailPreference();
            // Detail takes the module and preference names, so its key becomes
            // moduleName_UDF_fieldDescr, and it starts from this preference's value until a stored
            // value overrides it.
            detailPreference.copyFrom(this);
            detailPreference.udfFieldDescr = udfProperty.fieldDescr;
            detailPreference.initFromSharedPreferences();

            this.udfDetailPreferenceList.add(detailPreference);
        }
    }

    public boolean isAllUDF() {
        // Compares ignoring case; value must be non-null here.
        return this.value.equalsIgnoreCase(ALL_UDF);
    }

    public void setValueAndValueDescription(String valueDescription) {
        // The localized "all" text maps back to the "All" marker; any other text is stored
        // verbatim as the value.
        if (valueDescription.equalsIgnoreCase(ResourceHelper.getString(R.string.ST_UDFSEL_ALL))) {
            this.value = ALL_UDF;
        } else {
            this.value = valueDescription;
        }
        this.valueDescription = valueDescription;
    }

}
