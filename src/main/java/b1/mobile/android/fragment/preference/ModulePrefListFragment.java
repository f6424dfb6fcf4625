/*
 * The preferences screen lists every module and add-on with a visibility checkbox. The collection
 * and adapter are built in the constructor, so the module state is read when the fragment object
 * is created. Tapping a module that has settings opens ModuleDetailPreferenceFragment with its
 * name and title. The Done action saves the checkbox choices through ModuleManager and leaves the
 * screen. On a tablet it also asks the module list pane to refresh.
 */
package b1.mobile.android.fragment.preference;

import android.os.Bundle;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.widget.BaseAdapter;
import android.widget.ListView;

import b1.mobile.android.R;
import b1.mobile.android.activity.MainActivity;
import b1.mobile.android.fragment.DataAccessListFragment2;
import b1.mobile.android.fragment.module.ModuleFragment;
import b1.mobile.android.fragment.module.Module;
import b1.mobile.android.fragment.module.ModuleManager;
import b1.mobile.android.widget.GenericListAdapter;
import b1.mobile.android.widget.GenericListItem;
import b1.mobile.android.widget.IGenericListItemCollection;
import app.mobile.util.ResourceHelper;

/**
 * The preference list 
 *
 */
public class ModulePrefListFragment extends DataAccessListFragment2 {
	ModulePrefItemCollection itemCollection;
	GenericListAdapter listAdapter;
	
	public ModulePrefListFragment() {
		// ModulePrefItemCollection reloads module and add-on preferences while it is being built.
		itemCollection = new ModulePrefItemCollection();
		listAdapter = new GenericListAdapter(itemCollection);
	}
	
	@Override
	protected BaseAdapter getCustomizedListAdapter() {
		return listAdapter;
	}

	@Override
	protected void getData() {
		
	}

	@Override
	protected IGenericListItemCollection getListItemCollection() {
		return itemCollection;
	}
	
	@Override
	protected int getTitleResId() {
		return R.string.HM_PREFERENCES;
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}
	
	@Override
	public void onCreateOptionsMenu(Menu menu, MenuInflater menuInflater) {
		super.onCreateOptionsMenu(menu, menuInflater);
		
		// Adds a Done entry with id 0, always shown in the action bar.
		MenuItem doneMenu = menu.add(Menu.NONE, 0, 0, ResourceHelper.getString2(R.string.COMMON_DONE));
		doneMenu.setShowAsAction(MenuItem.SHOW_AS_ACTION_ALWAYS);
        doneMenu.setIcon(R.drawable._navigation_accept);
        doneMenu.setOnMenuItemClickListener(new MenuItem.OnMenuItemClickListener() {
			@Override
			public boolean onMenuItemClick(MenuItem item) {
				// Visibility changes live only in the Module objects until this save runs, so it
				// has to happen before the screen is left.
				ModuleManager.getInstance().saveModuleItemPref();
				MainActivity activity = (MainActivity)getActivity();
				activity.getSupportFragmentManager().popBackStack();
				// On a tablet the module list stays on screen in the first pane, so it is
				// refreshed here. A phone rebuilds that list when it navigates back.
				if (activity.isPad()) {
					ModuleFragment moduleList = (ModuleFragment)activity
							.getSupportFragmentManager().findFragmentById(R.id.first);
					if (moduleList != null) {
						moduleList.refreshIfDirty();
					}
				}
				// Returning false does not consume the click, so the menu framework continues its
				// normal handling of the item.
				return false;
			}
		});
	};

	
	@Override
	public void onListItemClick(ListView l, View v, int position, long id) {
		super.onListItemClick(l, v, position, id);
		// Every item in this collection wraps a Module.
		GenericListItem listItem = (GenericListItem) getListItemCollection().getItem(position);
		Module item = (Module) listItem.getData();
		
		ModuleDetailPreferenceManage manage = ModuleDetailPreferenceManage.getInstance();
		// A module opens a detail page only if it reports preferences and the manager loaded a
		// preference array for its name. Tapping any other module does nothing here.
		if (manage.isModuleConfigured(item)) {
			Bundle bundle = new Bundle();
			
			// These keys are read back in ModuleDetailPreferenceFragment.onCreate.
			bundle.putString(ModuleDetailPreferenceFragment.MODULE_NAME, item.name);
			bundle.putString(ModuleDetailPreferenceFragment.MODULE_TITLE, item.title);
			
			openFragment(ModuleDetailPreferenceFragment.class, bundle);
		}
		
	}
}
