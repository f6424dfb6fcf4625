/*
 * Shows and edits the settings of one module, whose name and title arrive as fragment arguments in
 * onCreate. onCreateView builds a single group of rows from the preference array that
 * ModuleDetailPreferenceManage holds for that module, choosing a row type from each preference's
 * class. The fragment passes itself as the DataChangeListener to every row and to the
 * user-defined-field sub-fragment, so every edit comes back through onDataChanged. That method
 * saves the changed preference to shared preferences and redraws the list.
 */
package b1.mobile.android.fragment.preference;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ListView;

import b1.mobile.android.fragment.DataAccessListFragment2;
import b1.mobile.android.widget.GenericListAdapter;
import b1.mobile.android.widget.GroupListItemCollection;
import b1.mobile.android.widget.GroupListItemCollection.ItemList;
import b1.mobile.android.widget.IGenericListItemCollection;
import b1.mobile.android.widget.commonlistwidget.MBOFieldListItemFactory;
import b1.mobile.annotation.Title;
import b1.mobile.mbo.interfaces.IBusinessObject;
import b1.mobile.mbo.preference.ModuleAllUDFPreference;
import b1.mobile.mbo.preference.ModulePreference;
import b1.mobile.mbo.preference.SelectableModulePreference;
import app.mobile.util.OptionList;

import callbacks.DataChangeListener;

@Title(dynamic = "getTitle")
public class ModuleDetailPreferenceFragment extends DataAccessListFragment2 implements DataChangeListener {
	/**
	 * Argument keys; ModulePrefListFragment fills them and onCreate reads them back.
	 */
	public static final String MODULE_NAME = "module name";
	public static final String MODULE_TITLE = "module title";
    private String moduleName;
    private String moduleTitle;
    
    /**
     * The adapter wraps this collection once, and buildDataSource refills the collection in place,
     * so the same adapter stays valid across rebuilds.
     */
    GroupListItemCollection listItemCollection = new GroupListItemCollection();
	GenericListAdapter listAdapter = new GenericListAdapter(listItemCollection);
	
	/**
	 * Clears before adding, so each call leaves exactly one group, or none when the module has no
	 * preferences. It runs on view creation and again after a user-defined-field change.
	 */
	protected void buildDataSource() {
		listItemCollection.clear();
		ItemList item = getGeneralGroup();
		
		if (item != null) {
			listItemCollection.addGroup(item);
		}
		
		setListAdapter(listAdapter);
	}
	
	@Override
	protected BaseAdapter getCustomizedListAdapter() {
		return listAdapter;
	}

	@Override
	protected void getData() {
	}

	/**
	 * Rows are chosen by class. A numeric preference edits its "value" in a single-line row. A
	 * selectable one shows "valueDescription" with its option items. The all-UDF preference gets a
	 * row that opens a sub-fragment. A preference of any other class gets no row. Returns null
	 * when the module has no entry in the manager.
	 */
	protected ItemList getGeneralGroup() {
        ModulePreference[] prefs = ModuleDetailPreferenceManage.getInstance().getPreferences(moduleName);
        
        if (prefs != null) {
            ItemList list = new ItemList();
            for (int i = 0; i < prefs.length; i++) {
                ModulePreference pref = prefs[i];
                if (pref instanceof ModuleDetailPreferenceManage.NumericModulePreference) {
                    list.add(MBOFieldListItemFactory.createSingleLineItem(pref.preferenceTitle, pref, "value", this));
                } else if (pref instanceof SelectableModulePreference) {
                    list.add(MBOFieldListItemFactory.createListItem(pref.preferenceTitle, pref, "valueDescription", ((SelectableModulePreference) pref).getSelectableList().getItems(), this));
                } else if (pref instanceof ModuleAllUDFPreference) {
                	// The sub-fragment is created here with this fragment as listener, so its
                	// changes come back through onDataChanged.
                	ModuleUDFDetailPreferenceFragment frag = new ModuleUDFDetailPreferenceFragment(this, (ModuleAllUDFPreference)pref);
                	list.add(MBOFieldListItemFactory.createFragmentItem(prefs[i].preferenceTitle, prefs[i], "valueDescription", frag));
                }
            }
            return list;
        }
        return null;
    }

    @Override
	protected IGenericListItemCollection getListItemCollection() {
		return listItemCollection;
	}

	@Override
	public String getTitle() {
        return moduleTitle;
    }
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		Bundle bundle = getArguments();
		// Without arguments both fields stay null: getTitle returns null and the preference lookup
		// uses a null module name.
		if (bundle != null) {
			moduleName = bundle.getString(MODULE_NAME);
			moduleTitle = bundle.getString(MODULE_TITLE);
		}
	};
	
	@Override
	public void onCreateOptionsMenu(Menu menu, MenuInflater menuInflater) {
        super.onCreateOptionsMenu(menu, menuInflater);
	};
    
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		// The parent view is created first, so that the setListAdapter call inside buildDataSource
		// has a list to attach to.
		View view = super.onCreateView(inflater, container, savedInstanceState);
		buildDataSource();
		return view;
	};
	
	@Override
	public void onDataAccessSuccess(IBusinessObject bo) {
		super.onDataAccessSuccess(bo);
	}

	@Override
	public void onDataChanged(Object whichObject, Object whoObject) {
		// When an option is picked, its key becomes the value and its label becomes the
		// description of the module's selectable preferences, and each one is saved.
		if (whichObject instanceof OptionList.Option) {//Option list event
			ModulePreference[] modulePreferences = ModuleDetailPreferenceManage.getInstance().getPreferences(moduleName);
			for (int i = 0; i < modulePreferences.length; i++) {
				if (modulePreferences[i] instanceof SelectableModulePreference) {
					SelectableModulePreference prefObj = (SelectableModulePreference) modulePreferences[i];
					prefObj.value = ((OptionList.Option)whichObject).key;
					prefObj.valueDescription = ((OptionList.Option)whichObject).label;
					prefObj.saveToSharedPreferences();
				}
			}
		} else if (whichObject instanceof ModuleAllUDFPreference && whoObject instanceof ModuleUDFDetailPreferenceFragment) {
			ModulePreference[] modulePreferences = ModuleDetailPreferenceManage.getInstance().getPreferences(moduleName);
			for (int i = 0; i < modulePreferences.length; i++) {
				if (modulePreferences[i] instanceof ModuleAllUDFPreference) {
					modulePreferences[i] = ((ModuleAllUDFPreference) whichObject).copy();
					modulePreferences[i].saveToSharedPreferences();
				}
			}
			this.buildDataSource();
		} else if (whichObject instanceof ModulePreference) {//User's preference change
			ModulePreference preferenceObj = (ModulePreference)whichObject;
			preferenceObj.saveToSharedPreferences();
		}
		
		// Runs for every event, including unmatched ones, so the rows redraw with the current
		// values.
		listAdapter.notifyDataSetChanged();
	}
	
	@Override
	public void onListItemClick(ListView l, View v, int position, long id) {
	    super.onListItemClick(l, v, position, id);
	    // The UDF row carries the fragment it opens, so navigation depends on the item stored at
	    // that position.
	    navigateTo(getListItemCollection().getItem(position));
	}

}
