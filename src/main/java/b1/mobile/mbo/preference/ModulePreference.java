/*
 * Base for per-module settings kept as strings in one SharedPreferences file, under a key built
 * from the module and preference names. initFromSharedPreferences overwrites value only when the
 * key exists, so a default set by a subclass constructor survives otherwise.
 * saveToSharedPreferences writes value back through commit.
 */
package b1.mobile.mbo.preference;

import android.content.SharedPreferences;

import b1.mobile.android.fragment.preference.ModuleDetailPreferenceManage;
import b1.mobile.dao.interfaces.IDataAccess;
import b1.mobile.mbo.base.BaseBusinessObject;
import app.mobile.util.Logger;

public class ModulePreference extends BaseBusinessObject {

    // properties
    public String moduleName;
    public String preferenceName;
    public String preferenceTitle;
    public String value;
    public String valueDescription;

    // methods
    public ModulePreference() {

    }

    protected void copyFrom(ModulePreference other) {
        this.moduleName = other.moduleName;
        this.preferenceName = other.preferenceName;
        this.preferenceTitle = other.preferenceTitle;
        this.value = other.value;
        this.valueDescription = other.valueDescription;
    }

    public ModulePreference copy() {
        ModulePreference preference = new ModulePreference();
        preference.copyFrom(this);

        return preference;
    }

    protected String getPreferenceKey() {
        // For example, module "Item" and preference "UDF" give "Item_UDF"; a null module yields
        // "null_UDF".
        return String.format("%s_%s", this.moduleName, this.preferenceName);
    }

    public void initFromSharedPreferences() {
        SharedPreferences sharedPreferences = ModuleDetailPreferenceManage.getSharedPreferences2();
        // Without a stored key the current value is kept as it is.
        if (sharedPreferences.contains(getPreferenceKey())) {
            this.value = sharedPreferences.getString(getPreferenceKey(), this.value);
        }
    }

    public void saveToSharedPreferences() {
        SharedPreferences.Editor editor = ModuleDetailPreferenceManage.getSharedPreferences2().edit();
        editor.putString(getPreferenceKey(), this.value);

        // commit returns false when the write fails; that failure is only logged, not thrown.
        if (!editor.commit()) {
            Logger.error("fail to commit.");
        }
    }

    @Override
    public Class<? extends IDataAccess> getReadDataAccessClass() {
        // No read data access class; values load through initFromSharedPreferences instead.
        return null;
    }

}
