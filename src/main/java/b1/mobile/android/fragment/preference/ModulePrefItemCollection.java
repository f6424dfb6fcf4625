package b1.mobile.android.fragment.preference;

import android.os.Bundle;

import b1.mobile.android.fragment.module.ModuleItem;
import b1.mobile.android.fragment.module.ModuleRegistry;
import b1.mobile.android.widget.SimpleListItemCollection;
import b1.mobile.android.widget.NavigationTarget;

import java.util.ArrayList;

public class ModulePrefItemCollection extends SimpleListItemCollection<ModulePrefItemDecorator> {

	/**
	 * Every item gets its own empty Bundle, and its target is the module detail page.
	 */
	static ModulePrefItemDecorator makeItem(ModuleItem moduleItem) {
		final NavigationTarget target = new NavigationTarget(ModuleDetailPreferenceFragment.class, new Bundle(), true);
		ModulePrefItemDecorator item = new ModulePrefItemDecorator(moduleItem, target);
		return item;
	}
	
	/**
	 * Modules are added first and add-ons after, which sets the display order.
	 */
	public ModulePrefItemCollection() {
		super();
		//Load modules with preference settings
		buildModuleItems();
		//Load addons with preference settings
		buildAddonItems();
	}

	public void buildAddonItems() {

		final ModuleRegistry registry = ModuleRegistry.getInstance();
		// Add-on preferences are reloaded before the items are read, so the list reflects them.
		registry.reloadAddonPreferences();
		ArrayList<ModuleItem> items = registry.getAddonItems();
	
		for(ModuleItem item : items) {
			ModulePrefItemDecorator modulePrefItem = makeItem(item);
			addItem(modulePrefItem);
		}
	}

	public void buildModuleItems() {
		final ModuleRegistry registry = ModuleRegistry.getInstance();
		// Module preferences are applied to the registry before its items are read.
		registry.applyModulePreferences();
		ArrayList<ModuleItem> items = registry.getModuleItems();
		
		for(ModuleItem item : items) {
			ModulePrefItemDecorator modulePrefItem = makeItem(item);
			addItem(modulePrefItem);
		}
	}
}
