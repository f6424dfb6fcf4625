/*
 * A lazily created singleton holding the field-localization configs parsed from JSON by
 * parseConfig. The data is a tree: named configs, each holding named localizations, each holding
 * fields with a Name and a DIName. getFields finds the config matching the given name, then within
 * it the localization whose name equals the localization of the shared Connect instance, and
 * returns that localization's fields.
 */
package b1.mobile.mbo.user;

import b1.mobile.annotation.JSON;
import b1.mobile.dao.interfaces.IDataAccess;
import b1.mobile.mbo.base.BaseBusinessObject;
import app.mobile.serialization.JsonBusinessObjectParser;

import java.util.ArrayList;
import java.util.List;

@JSON(bridge="configs")
public class LocalizationConfigs extends BaseBusinessObject {
	private static LocalizationConfigs instance;
	
	public static LocalizationConfigs getInstance() {
		if (instance == null) {
			instance = new LocalizationConfigs();
		}
		
		return instance;
	}
	
	private ArrayList<LocalizationConfig> configs;
	
	private LocalizationConfigs() {
	}
	
	public List<Field> getFields(String userDefinedFieldName){
		// Returns null when no config or localization matches. parseConfig must run first, because
		// with configs still null the loop throws NullPointerException.
		List<Field> fields = null;

		for (LocalizationConfig config : configs) {
			if (config.name.equals(userDefinedFieldName)) {
				// There is no break, so if several configs or localizations match, the fields of
				// the last match are returned.
				for (Localization loc : config.localizations) {
					if (loc.name.equals(Connect.getInstance().localization)) {
						fields = loc.fields;
					}
				}
			}
		}

		return fields;
	}
	
	public void parseConfig(String json) {
		// The parser is given this instance, so the singleton itself receives the parsed configs.
		new JsonBusinessObjectParser().parse(this, json);
	}
	
	public static class LocalizationConfig extends BaseBusinessObject {
		@JSON(name="Localizations")
		public ArrayList<Localization> localizations;
		
		@JSON(name="Name")
		public String name;
		
		@Override
		public Class<? extends IDataAccess> getReadDataAccessClass() {
			return null;
		}
	}
	
	public static class Localization extends BaseBusinessObject {
		@JSON(name="Fields")
		public ArrayList<Field> fields;
		
		@JSON(name="Name")
		public String name;
		
		@Override
		public Class<? extends IDataAccess> getReadDataAccessClass() {
			return null;
		}
	}
	
	public static class Field extends BaseBusinessObject {
		@JSON(name="Name")
		public String name;
		
		@JSON(name="DIName")
		public String DIName;
		
		@Override
		public Class<? extends IDataAccess> getReadDataAccessClass() {
			return null;
		}
	}

	@Override
	public Class<? extends IDataAccess> getReadDataAccessClass() {
		return null;
	}
}
