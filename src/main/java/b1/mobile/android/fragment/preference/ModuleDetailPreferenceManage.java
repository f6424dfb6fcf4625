package b1.mobile.android.fragment.preference;

import android.content.Context;
import android.content.SharedPreferences;

import b1.mobile.android.Application;
import b1.mobile.android.R;
import b1.mobile.android.fragment.module.Module;
import b1.mobile.mbo.UserDefinedFields;
import b1.mobile.mbo.UserDefinedFields_PropertyList;
import b1.mobile.mbo.preference.ModuleAllUDFPreference;
import b1.mobile.mbo.preference.ModulePreference;
import b1.mobile.mbo.preference.ModuleUDFDetailPreference;
import b1.mobile.mbo.preference.SelectableModulePreference;
import app.mobile.util.ResourceHelper;
import app.mobile.util.Logger;
import app.mobile.util.OptionList;
import app.mobile.util.ServerSettings;

import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;

/**
 * Eager singleton. modules, tables, tableKeys and objectIds are parallel arrays, so index i of
 * each describes the same module.
 */
public class ModuleDetailPreferenceManage {
	private static ModuleDetailPreferenceManage instance = new ModuleDetailPreferenceManage();

	private String[] modules = null;
	private String[] tables = null;
	private String[] tableKeys = null;
	private String[] objectIds = null;
	
	/**
	 * Maps module name to its ModulePreference[]. A module is present only if it has a preference
	 * array resource.
	 */
	private Map preferencesByModule = new HashMap();
	
	private ModuleDetailPreferenceManage() {
		modules = ResourceHelper.getStringArray2(R.array.modules);
		tables = ResourceHelper.getStringArray2(R.array.tables);
		tableKeys = ResourceHelper.getStringArray2(R.array.tableKeys);
		objectIds = ResourceHelper.getStringArray2(R.array.objectIds);
		
		loadPreferences();
	}
	
	/**
     * Load preferences of all modules from shared preference
     */
	private void loadPreferences() {
		for (String module : modules) {
			ModulePreference[] prefs = loadModulePreferences(module);
			
			if (prefs != null) {
				//Load the settings from SharedPreferences
				for (ModulePreference pref : prefs) {
					pref.initFromSharedPreferences();
				}
				
				//Keep record
				preferencesByModule.put(module, prefs);
			}
		}
	}
	
	/**
	 * Check if only a part of the user-defined fields is selected for the module of the table
	 */
	private boolean hasPartialUDF(String table) {
		// If several UDF preferences exist, the last one decides.
		ModulePreference[] prefs = getPreferencesByTable(table);
		boolean hasPartialUDF = false;
		if (prefs == null) {
			return hasPartialUDF;
		}
		for (ModulePreference pref : prefs) {
			if (pref instanceof ModuleAllUDFPreference) {
				hasPartialUDF = !((ModuleAllUDFPreference)pref).isAllUDF();
			}
		}
		
		return hasPartialUDF;
	}
	
	/**
     * Collect hidden UDFs into a set
     */
    private void collectHiddenUDFs(final ModuleAllUDFPreference modulePref,
            final UserDefinedFields udfFields, final HashSet hiddenUDFs) {
        
        for (UserDefinedFields_PropertyList symbol : udfFields.uDFPropertyList) {
        	
            ModuleUDFDetailPreference udfDetailPref = modulePref.getModuleUDFDetailPreference(symbol);
            if (udfDetailPref != null && udfDetailPref.shouldBeHidden()) {
                hiddenUDFs.add(symbol);
            }
        }
    }
	
	/**
	 * The UDF preference is initialised from the current field list before collecting, so the
	 * detail lookups see every field.
	 */
	private void collectHiddenUDFsForModule(String table, UserDefinedFields udfFields, HashSet hiddenUDFs) {
		ModulePreference[] prefs = getPreferencesByTable(table);
    	
        for (ModulePreference pref : prefs) {
            if (pref instanceof ModuleAllUDFPreference) {
                ModuleAllUDFPreference modulePref = (ModuleAllUDFPreference)pref; 
                modulePref.initFromUDFAndSharedPreferences(udfFields);
                collectHiddenUDFs(modulePref, udfFields, hiddenUDFs);
            }
        }
	}

	/**
     * Get instance of the preference manager 
     * @return Instance of the preference manager
     */
	public static ModuleDetailPreferenceManage getInstance() {
		return instance;
	}
	
	/**
     * Get the shared preferences of the module settings
     */
	public static SharedPreferences getSharedPreferences2() {
		// One private file per company database and user, e.g.
		// "ModuleDetailPreferences_<db>_<user>", so settings stay apart between logins.
		return Application.getInstance().getSharedPreferences(getPreferencesFileName(), Context.MODE_PRIVATE);
	}

	/**
     * Get shared preference file name
     * @return Shared Preference file name
     */
	private static String getPreferencesFileName() {
		return String.format("%s_%s_%s", 
				"ModuleDetailPreferences", 
				ServerSettings.getInstance().getCompanyDb(), 
				ServerSettings.getInstance().getUserName());
	}
	
	/**
	 * The first matching table wins. An unknown table gives "".
	 */
	private String getModuleForTable(String table) {
		for (int index = 0; index < tables.length; index++) {
			if (tables[index].equals(table)) {
				return modules[index];
			}
		}
		
		return "";
	}
	
    /**
     * Grouping the preferences of the module from the preference string array
     */
    private ModulePreference[] loadModulePreferences(String module) {
        // Id 0 means there is no array resource named after the module, so that module gets no
        // preferences.
        int id = ResourceHelper.getArrayId(module);
        return (id != 0) ? createPreferences(id, module) : null;
    }
    
    /**
     * Get preferences of the module from the table name
     */
    private ModulePreference[] getPreferencesByTable(String table) {
    	return getPreferences(getModuleForTable(table));
    }
    
    /**
     * Each name in the module's array picks the type: "UDF" gives the all-UDF preference and "TOP"
     * a numeric one. Any other name gives a selectable one read from array "<module>_<name>".
     * Example: module "Alert" with name "TOP" reads array "Alert_TOP".
     */
    private ModulePreference[] createPreferences(int id, String module) {
    	String[] prefNames = ResourceHelper.getStringArray2(id);
    	ModulePreference[] prefs = new ModulePreference[prefNames.length];
    	
    	for (int i = 0; i < prefNames.length; i++) {
    		String key = module + "_" + prefNames[i];
    		
            if (prefNames[i].equals("UDF")) {
                prefs[i] = new ModuleAllUDFPreference();
            } else if (prefNames[i].equals("TOP")) {
                prefs[i] = createNumericPreference(key);
            } else {
                prefs[i] = createTitledSelectablePreference(module, prefNames[i]);
            }
            
            ModulePreference pref = prefs[i];
    		pref.moduleName = module;
            pref.preferenceName = prefNames[i];
    	}
    	
    	return prefs;
    }
    
    /**
     * Expected layout: [0] is the string resource name of the title and [1] is the default value.
     * A non-empty array needs both.
     */
    private NumericModulePreference createNumericPreference(String key) {
    	NumericModulePreference pref = new NumericModulePreference();
    	String[] items = ResourceHelper.getStringArray2(ResourceHelper.getArrayId(key));
    	if (items != null && items.length > 0) {
    		pref.preferenceTitle = ResourceHelper.getStringByName(items[0]);
    		pref.value = items[1];
    	}
    	
    	return pref;
    }
    
    private String buildPreferenceKey(String module, String key) {
    	return module + "_" + key;
    }
    
    /**
     * Create selectable preference from the configuration string array
     * @param key Key of configuration string array
     */
    private SelectableModulePreference createSelectablePreference(String key) {
    	SelectableModulePreference pref = new SelectableModulePreference();
    	pref.selectableList = new OptionList();
    	
    	// Expected layout is key/label-resource-name pairs. With items.length/2, an odd trailing
    	// entry is ignored. Example: ["1","ST_A","2","ST_B"] gives two options with default "1".
    	String[] items = ResourceHelper.getStringArray2(ResourceHelper.getArrayId(key));
    	try {
	    	for (int i = 0; i < (items.length/2); i++) {
	    		pref.selectableList.add(items[i*2], ResourceHelper.getStringByName(items[i*2+1]));
	    	}
    	} catch (NumberFormatException e) {
    		Logger.error(e, e.getMessage());
    	}
    	
    	pref.value = items[0];
    	pref.valueDescription = pref.selectableList.getValue(pref.value);
    	return pref;
    }
    
    /**
     * Create preference which is a selectable list
     */
    private SelectableModulePreference createTitledSelectablePreference(String module, String name) {
        SelectableModulePreference pref = createSelectablePreference(buildPreferenceKey(module, name));
        // Only "OrderBy" and "SYNC" get a title here.
        if (name.equals("OrderBy")) {
        	pref.preferenceTitle = ResourceHelper.getString2(R.string.ST_DOC_ORDER);
        } else if (name.equals("SYNC")) {
        	pref.preferenceTitle = ResourceHelper.getString2(R.string.ST_AT_SYNC);
        }
        
        return pref;
    }
    
    /**
     * Get table name of the module
     */
    public String getTableForModule(String module) {
    	String table = "";
    	// The last match wins. An unknown module gives "".
    	for (int i = 0; i < modules.length; i++) {
    		if (modules[i].equals(module)) {
    			table = tables[i];
    		}
    	}
    	
    	return table;
    }
    
    /**
     * In setting page, check if the module item need to be configured in the setting
     */
    public boolean isModuleConfigured(Module item) {
    	// Both conditions are needed: settings must be visible and a preference array must be
    	// loaded.
    	return item.hasPreference() && preferencesByModule.containsKey(item.name);
    }
    
    /**
     * Get sync setting of the Activity module
     */
    public int getActivitySyncInterval() {
        // A value that fails to parse, including "" from a missing preference, is logged and gives
        // 0.
        int value = 0;
        try {
            value = Integer.parseInt(getPreferenceValue("Activity", "SYNC"));
        } catch (NumberFormatException e) {
            Logger.error(e, e.getMessage());
        }
        
        return value;
    }
    
    /**
     * Get top-N limit of the Alert module
     */
    public int getAlertTopLimit() {
        int value = 0;
        try {
            value = Integer.parseInt(getPreferenceValue("Alert", "TOP"));
        } catch (NumberFormatException e) {
            Logger.error(e, e.getMessage());
        }
        
        return value;
    }
    
    /**
     * Get order-by option for Delivery module
     */
    public String getDeliveryOrderBy() {
        String value = getPreferenceValue("Delivery", "OrderBy");
        return value;
    }
    
	/**
     * Get the user-defined fields hidden set of the module of the table
     * @param table Name of the table
     * @param udfFields All user-defined fields
     */
	public HashSet getHiddenUDFs(String table, UserDefinedFields udfFields) {
		HashSet hiddenUDFs = new HashSet();
		
		// When every UDF is selected, the set stays empty and nothing is hidden.
		if (hasPartialUDF(table)) {
			collectHiddenUDFsForModule(table, udfFields, hiddenUDFs);
		}
		
		return hiddenUDFs;
	}
	
    /**
    * Get all preferences of the given module
    * @param module Name of the module
    * @return Preference list
    */
    public ModulePreference[] getPreferences(String module) {
    	// Returns the stored array itself, not a copy, so writes into it change the stored
    	// preferences. Returns null for an unknown module.
    	return (ModulePreference[]) preferencesByModule.get(module);
    }
    
    /**
     * Get value of the preference for the given Module and Preference name.
     * @param module name of the module
     * @param name name of the preference
     */
    public String getPreferenceValue(String module, String name) {
    	ModulePreference[] prefs = getPreferences(module);
    	if (prefs == null) {
    		return "";
    	}
    	// The first preference with a matching name wins. If none matches, the result is "".
    	for (ModulePreference pref : prefs) {
    		if (pref.preferenceName.equals(name)) {
    			return pref.value;
    		}
    	}
    	
    	return "";
    }
	
	
	/**
	 * Get object ID of the module
	 * @param table Module name of the object
	 */
	public String getObjectId(String table) {
		String objectId = "";
		
		// The parameter is matched against module names, not table names. The last match wins.
		for (int index = 0; index < modules.length; index++) {
			if (modules[index].equals(table)) {
				objectId = objectIds[index];
			}
		}
		
		return objectId;
	}
	
	/**
     * Get order-by option for opportunity module
     */
    public String getOpportunityOrderBy() {
        String value = getPreferenceValue("Opportunity", "OrderBy");
        return value;
    }
    
    /**
     * Get order-by option for Sales Order module
     */
    public String getSalesOrderOrderBy() {
        String value = getPreferenceValue("SalesOrder", "OrderBy");
        return value;
    }

    /**
     * Get order-by option for Sales Quotation module
     */
    public String getSalesQuotationOrderBy() {
        String value = getPreferenceValue("SalesQuotation", "OrderBy");
        return value;
    }
    
    /**
     * Get order-by option for Service Call module
     */
    public String getServiceCallOrderBy() {
        String value = getPreferenceValue("ServiceCall", "OrderBy");
        return value;
    }
    
    /**
     * Get order-by option for Service Contract module
     */
    public String getServiceContractOrderBy() {
        String value = getPreferenceValue("ServiceContract", "OrderBy");
        return value;
    }
	
	/**
	 * Get table key of the module
	 * @param table Module name of the object
	 */
	public String getTableKey(String table) {
		String tableKey = "";
		
		// As in getObjectId, the parameter is matched against module names, and the last match
		// wins.
		for (int index = 0; index < modules.length; index++) {
			if (modules[index].equals(table)) {
				tableKey = tableKeys[index];
			}
		}
		
		return tableKey;
	}
	
	public static class NumericModulePreference extends ModulePreference {
	}
}
