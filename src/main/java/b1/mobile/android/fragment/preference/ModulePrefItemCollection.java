/*
 * Builds the list of modules shown on the preferences screen. It first adds the built-in modules,
 * then the add-on modules, each wrapped in a checkbox row that can navigate to
 * ModuleDetailPreferenceFragment. Each source is reloaded from ModuleManager just before its list
 * is read.
 */
package b1.mobile.android.fragment.preference;

import android.os.Bundle;

import b1.mobile.android.fragment.module.Module;
import b1.mobile.android.fragment.module.ModuleManager;
import b1.mobile.android.widget.SimpleListItemCollection;
import b1.mobile.android.widget.NavigationTarget;

import java.util.ArrayList;

public class ModulePrefItemCollection extends SimpleListItemCollection<ModulePrefItemDecorator> {

	static ModulePrefItemDecorator makeItem(Module moduleItem) {
		// The target carries an empty Bundle. The module name and title are supplied when
		// ModulePrefListFragment opens the detail page itself.
		final NavigationTarget target = new NavigationTarget(ModuleDetailPreferenceFragment.class, new Bundle(), true);
		ModulePrefItemDecorator item = new ModulePrefItemDecorator(moduleItem, target);
		return item;
	}
	
	/**
	 * The order of the two calls fixes the display order: built-in modules come first, followed by
	 * add-ons.
	 */
	public ModulePrefItemCollection() {
		super();
		//Load modules with preference settings
		buildModuleItems();
		//Load addons with preference settings
		buildAddonItems();
	}

	public void buildAddonItems() {

		final ModuleManager registry = ModuleManager.getInstance();
		// The add-on preferences are reloaded before the list is read, so the rows reflect the
		// stored visibility.
		registry.reloadAddonPreferences();
		ArrayList<Module> items = registry.getAddonModuleList();
	
		for(Module item : items) {
			ModulePrefItemDecorator modulePrefItem = makeItem(item);
			addItem(modulePrefItem);
		}
	}

	public void buildModuleItems() {
		final ModuleManager registry = ModuleManager.getInstance();
		// The module preferences are loaded before the default list is read, for the same reason
		// as with the add-ons.
		registry.loadModuleItemPref();
		ArrayList<Module> items = registry.getDefaultModuleList();
		
		for(Module item : items) {
			ModulePrefItemDecorator modulePrefItem = makeItem(item);
			addItem(modulePrefItem);
		}
	}
}
