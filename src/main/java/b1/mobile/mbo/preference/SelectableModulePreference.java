/*
 * Preference whose value is a key into an OptionList; after loading, a non-empty value's
 * description is looked up in that list, so selectableList must be set before
 * initFromSharedPreferences.
 */
package b1.mobile.mbo.preference;

import app.mobile.util.OptionList;

public class SelectableModulePreference extends ModulePreference {

    public OptionList selectableList;

    public OptionList getSelectableList() {
        return selectableList;
    }

    @Override
    public void initFromSharedPreferences() {
        super.initFromSharedPreferences();

        if(this.value != null && !this.value.isEmpty()) {
            this.valueDescription = this.getSelectableList().getValue(this.value);
        }
    }

}
