/*
 * Process-wide registry of the modules in the app's module list and their visibility, plus the
 * unread alert and approval counters. The singleton is built when the class loads: it creates the
 * fixed default modules, builds a SharedPreferences file name from the ServerSettings user name
 * and company database, and applies the stored set of visible module names. createAddonList
 * rebuilds the add-on modules from the same name set. saveModuleItemPref first updates the set
 * from each module's visibility flag and then writes it back. Counter changes are announced by
 * local broadcasts.
 */
package b1.mobile.android.fragment.module;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;

import androidx.fragment.app.Fragment;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import b1.mobile.android.Application;
import b1.mobile.android.R;
import b1.mobile.android.fragment.activity.ActivityListFragment;
import b1.mobile.android.fragment.addon.AddonViewFragment;
import b1.mobile.android.fragment.analytics.CrystalReportListFragment;
import b1.mobile.android.fragment.analytics.DashboardListFragment;
import b1.mobile.android.fragment.businesspartner.BPListViewPagerFragment;
import b1.mobile.android.fragment.inventory.InventoryListFragment;
import b1.mobile.android.fragment.message.AlertListFragment;
import b1.mobile.android.fragment.message.ApprovalAndTaskListFragment;
import b1.mobile.android.fragment.message.ApprovalListFragment;
import b1.mobile.android.fragment.opportunity.OpportunityListViewPagerFragment;
import b1.mobile.android.fragment.pricelist.PriceListGroupListFragment;
import b1.mobile.android.fragment.salesdocument.delivery.DeliveryListViewPagerFragment;
import b1.mobile.android.fragment.salesdocument.quotation.SalesQuotationListViewPagerFragment;
import b1.mobile.android.fragment.salesdocument.salesorder.SalesOrderListViewPagerFragment;
import b1.mobile.android.fragment.selfservice.SelfServiceFragment;
import b1.mobile.android.fragment.service.ServiceCallListViewPagerFragment;
import b1.mobile.android.fragment.service.ServiceContractListFragment;
import b1.mobile.mbo.addon.Addon;
import b1.mobile.mbo.addon.AddonList;
import app.mobile.util.ResourceHelper;
import app.mobile.util.ServerSettings;
import app.mobile.util.VersionSupport;

import java.util.ArrayList;
import java.util.HashSet;

public class ModuleManager {
	private static final String PREF_KEY_MODULEITEM_LIST = "pref_moduleitem_list";

	public static final String UNREAD_ALERT_CHANGE = "unread_alert_change";

	public static final String UNREAD_APPROVAL_CHANGE = "unread_approval_change";

	private int unReadAlertCount;

	private int unReadApprovalCount;

	/**
	 * Set once in the constructor, so preferences stay tied to the user name and company database
	 * read when the singleton was created.
	 */
	private String prefFileName;

	private ArrayList<Module> defaultModuleList = new ArrayList<>();

	private ArrayList<Module> addonModuleList = new ArrayList<>();

	static ModuleManager instance = new ModuleManager();

	/**
	 * Names of the visible modules, default and add-on alike. Loading, saving, createAddonList and
	 * reloadAddonPreferences all read or write this one set.
	 */
	private HashSet<String> visibleModuleNames = new HashSet<>();

	/**
	 * Set by updateVisibleModule whenever the visible set gains or loses a name; only setChanged
	 * clears it.
	 */
	private boolean bChanged = false;

	public static ModuleManager getInstance() {
		return instance;
	}

	private ModuleManager() {
		// The default list must exist before loadModuleItemPref runs, because that method uses its
		// names as the fallback set and applies visibility to it.
		createDefaultModuleList();
		prefFileName = String.format("%s_%s_%s", "ModulePreferences", ServerSettings.getInstance().getUserName(), ServerSettings.getInstance().getCompanyDb());
		loadModuleItemPref();
	}

	public ArrayList<Module> getDefaultModuleList() {
		return defaultModuleList;
	}

	private void createDefaultModuleList() {
		defaultModuleList.clear();
		// Activity
		Module module = new Module("Activity", ResourceHelper.getString(R.string.ACTIVITY_ACTIVITIES), R.drawable.activity);
		module.setFragmentClass(ActivityListFragment.class);
		defaultModuleList.add(module);

		// Approval
		module = new MessageModule("Approval", ResourceHelper.getString(R.string.APPROVAL_APPROVALS), R.drawable.approval);
		// Which approval screen is used depends on SelfService support at the moment the list is
		// built.
		module.setFragmentClass(getApprovalListFragmentClass());
		defaultModuleList.add(module);

		// Alert
		module = new MessageModule("Alert", ResourceHelper.getString(R.string.ALERT_ALERT), R.drawable.alert);
		module.setFragmentClass(AlertListFragment.class);
		defaultModuleList.add(module);

		// BP
		module = new Module("BusinessPartner", ResourceHelper.getString(R.string.BP_BUSINESS_PARTNERS), R.drawable.bp);
		module.setFragmentClass(BPListViewPagerFragment.class);
		defaultModuleList.add(module);

		// Inventory
		module = new Module("Inventory", ResourceHelper.getString(R.string.STOCK_STOCK), R.drawable.items);
		module.setFragmentClass(InventoryListFragment.class);
		defaultModuleList.add(module);

		// PriceList
		module = new Module("PriceList", ResourceHelper.getString(R.string.PRICELIST_PRICELIST), R.drawable.pricelist);
		module.setFragmentClass(PriceListGroupListFragment.class);
		defaultModuleList.add(module);

		// Opportunity
		module = new Module("Opportunity", ResourceHelper.getString(R.string.SALESOPPOR_OPPORS), R.drawable.opprtunity);
		module.setFragmentClass(OpportunityListViewPagerFragment.class);
		defaultModuleList.add(module);

		// SalesQuotation
		module = new Module("SalesQuotation", ResourceHelper.getString(R.string.SALESQUOTATION_QUOS), R.drawable.quotation);
		module.setFragmentClass(SalesQuotationListViewPagerFragment.class);
		defaultModuleList.add(module);

		// SalesOrder
		module = new Module("SalesOrder", ResourceHelper.getString(R.string.SALESORDER_ORDERS), R.drawable.order);
		module.setFragmentClass(SalesOrderListViewPagerFragment.class);
		defaultModuleList.add(module);

		// Delivery
		module = new Module("Delivery", ResourceHelper.getString(R.string.DELIVERY_DELS), R.drawable.delivery);
		module.setFragmentClass(DeliveryListViewPagerFragment.class);
		module.setCompatibleWebService("DeliveryDoc");
		defaultModuleList.add(module);

		// Service Contract
		module = new Module("ServiceContract", ResourceHelper.getString(R.string.SC), R.drawable.servicecontract);
		module.setFragmentClass(ServiceContractListFragment.class);
		defaultModuleList.add(module);

		// Service Call
		module = new Module("ServiceCall", ResourceHelper.getString(R.string.SERVICE_CALL), R.drawable.servicecall);
		module.setFragmentClass(ServiceCallListViewPagerFragment.class);
		defaultModuleList.add(module);

		// Report
		module = new Module("Report", ResourceHelper.getString(R.string.REPORT_REPORTS), R.drawable.reports);
		module.setFragmentClass(CrystalReportListFragment.class);
		defaultModuleList.add(module);

		// Dashboard
		module = new Module("Dashboard", ResourceHelper.getString(R.string.DASHBOARD), R.drawable.dashboards);
		module.setFragmentClass(DashboardListFragment.class);
		defaultModuleList.add(module);
	}

	public ArrayList<Module> getAddonModuleList() {
		return addonModuleList;
	}

	/**
	 * Replaces all add-on modules with the ones whose view style is supported. Each is visible
	 * only if its code is already in the visible set, so a newly seen add-on starts hidden.
	 */
	public void createAddonList(AddonList list) {
		addonModuleList.clear();
		for (Addon addon : list) {
			if (addon.isSupportedViewStyle()) {
				AddonModule module = new AddonModule(addon.code, addon.description, R.drawable.addon);
				module.setFragmentClass(AddonViewFragment.class);
				module.setUrl(addon.url);

				if (visibleModuleNames.contains(module.name)) {
					module.setVisible(true);
				} else {
					module.setVisible(false);
				}

				addonModuleList.add(module);
			}
		}
	}

	/**
	 * Updates the visible set from every module's flag, then replaces the whole preference file
	 * with that set. commit writes to storage before it returns.
	 */
	public void saveModuleItemPref() {
		for (Module m : defaultModuleList) {
			updateVisibleModule(m);
		}
		for (Module m : addonModuleList) {
			updateVisibleModule(m);
		}

		SharedPreferences prefs = Application.getInstance().getSharedPreferences(prefFileName, Context.MODE_PRIVATE);
		SharedPreferences.Editor editor = prefs.edit();
		// Clear last one.
		editor.clear();
		editor.putStringSet(PREF_KEY_MODULEITEM_LIST, visibleModuleNames);
		editor.commit();
	}

	private void updateVisibleModule(Module m) {
		if (null == m)
			return;

		if (m.isVisible()) {
			if (!visibleModuleNames.contains(m.name)) {
				visibleModuleNames.add(m.name);
				bChanged = true;
			}
		} else {
			if (visibleModuleNames.contains(m.name)) {
				visibleModuleNames.remove(m.name);
				bChanged = true;
			}
		}
	}

	/**
	 * When nothing is stored, all default module names are returned as the visible set, so every
	 * default module shows on first run. Add-ons are not in that fallback; their visibility is set
	 * only by createAddonList or reloadAddonPreferences.
	 */
	public void loadModuleItemPref() {
		HashSet<String> defaultList = new HashSet<>();
		for (Module module : defaultModuleList) {
			defaultList.add(module.name);
		}
		SharedPreferences prefs = Application.getInstance().getSharedPreferences(prefFileName, Context.MODE_PRIVATE);
		visibleModuleNames = (HashSet<String>) prefs.getStringSet(PREF_KEY_MODULEITEM_LIST, defaultList);
		for (Module module : defaultModuleList) {
			if (visibleModuleNames.contains(module.name)) {
				module.setVisible(true);
			} else {
				module.setVisible(false);
			}
		}
	}

	/**
	 * Applies the current visible set again to the existing add-on modules, for example after
	 * loadModuleItemPref has replaced the set.
	 */
	public void reloadAddonPreferences() {
		for (Module module : addonModuleList) {
			module.setVisible(visibleModuleNames.contains(module.name));
		}
	}

	public boolean isChanged() {
		return bChanged;
	}

	public void setChanged(boolean bChanged) {
		this.bChanged = bChanged;
	}

	public void initUnreadAlertCount(int count) {
		unReadAlertCount = count;
	}

	/**
	 * Decrements the count and broadcasts UNREAD_ALERT_CHANGE through LocalBroadcastManager. The
	 * intent carries no count, so receivers read it from getUnreadAlertCount.
	 */
	public void decreaseUnreadAlertCount() {
		unReadAlertCount--;
		Intent intent = new Intent(UNREAD_ALERT_CHANGE);
		LocalBroadcastManager.getInstance(Application.getInstance())
				.sendBroadcast(intent);
	}

	public int getUnreadAlertCount() {
		return unReadAlertCount;
	}

	public void initUnreadApprovalCount(int count) {
		unReadApprovalCount = count;
	}

	/**
	 * Same pattern as the alert counter, but it broadcasts UNREAD_APPROVAL_CHANGE.
	 */
	public void decreaceUnreadApprovalCount() {
		unReadApprovalCount--;
		Intent intent = new Intent(UNREAD_APPROVAL_CHANGE);
		LocalBroadcastManager.getInstance(Application.getInstance()).sendBroadcast(intent);
	}

	public int getUnreadApprovalCount() {
		return unReadApprovalCount;
	}

	public static Class<? extends Fragment> getApprovalListFragmentClass() {
		return VersionSupport.getInstance().isSupported("SelfService") ?
				ApprovalAndTaskListFragment.class : ApprovalListFragment.class;
	}

	/**
	 * Inserts the self-service module at the front of the default list, and each call inserts
	 * another one. Because it is added after loading, it keeps the default visible flag until
	 * saveModuleItemPref records it.
	 */
	public void createSelfServiceModule() {
		Module m = new Module("SelfService", ResourceHelper.getString(R.string.HM_SS), R.drawable.self_service);
		m.setFragmentClass(SelfServiceFragment.class);
		defaultModuleList.add(0, m);
	}
}
