/*
 * Lets the user show all user-defined fields of a module, or pick them one by one. The fragment
 * works on the result of copy() of the preference it was given. getData loads the field list of
 * the module's table, and a successful load rebuilds the list: one switch row, plus one checkbox
 * row per field while the switch is off. Each toggle saves the per-field settings, puts a
 * description on a further copy and sends it to the listener with this fragment as the source.
 * ModuleDetailPreferenceFragment uses that source to recognise the event.
 */
package b1.mobile.android.fragment.preference;

import android.view.Menu;
import android.view.MenuInflater;
import android.view.View;
import android.widget.BaseAdapter;
import android.widget.CompoundButton;
import android.widget.ListView;

import b1.mobile.android.R;
import b1.mobile.android.fragment.DataAccessListFragment2;
import b1.mobile.android.widget.GenericListAdapter;
import b1.mobile.android.widget.GroupListItemCollection;
import b1.mobile.android.widget.GroupListItemCollection.ItemList;
import b1.mobile.android.widget.IGenericListItemCollection;
import b1.mobile.android.widget.commonlistwidget.CommonListItemFactory;
import b1.mobile.mbo.UserDefinedFields;
import b1.mobile.mbo.interfaces.IBusinessObject;
import b1.mobile.mbo.preference.ModuleAllUDFPreference;
import b1.mobile.mbo.preference.ModuleUDFDetailPreference;
import app.mobile.util.ResourceHelper;

import java.util.List;

import callbacks.DataChangeListener;

/**
 * 
 * Module's user defined fields setting page
 *
 */
public class ModuleUDFDetailPreferenceFragment extends DataAccessListFragment2 {
	/**
	 * Receives every change. ModuleDetailPreferenceFragment passes itself here.
	 */
	private DataChangeListener listener;
	private ModuleAllUDFPreference allUdfPreference;
	
	private UserDefinedFields udfFields = new UserDefinedFields();
	private GroupListItemCollection itemCollection = new GroupListItemCollection();
	private GenericListAdapter listAdapter = new GenericListAdapter(itemCollection);
	
	public ModuleUDFDetailPreferenceFragment(final DataChangeListener listener, ModuleAllUDFPreference allUdfPreference) {
		this.listener = listener;
		// Later changes in this fragment go to the copy, not to the object passed in.
		this.allUdfPreference = ((ModuleAllUDFPreference)allUdfPreference).copy();
		//update the switch value
		this.allUdfPreference.value = allUdfPreference.isAllUDF() ? "true" : "false";
	}
	
	/**
	 * Save the UDF preferences and count the selected ones for the value description of the switch
	 * @return
	 */
	private String countSelectedUDFs() {
		// Saves every field setting, then counts the values equal to "true" in any letter case.
		// For example, five fields with two set to "true" give "2", and an empty list gives "0".
		int selectedCount = 0;
		List<ModuleUDFDetailPreference> list = allUdfPreference.udfDetailPreferenceList;
		for (int i = 0, len = list.size(); i < len; i++) {
			//Do update of the SharedPreference 
			list.get(i).saveToSharedPreferences();
			
			if (list.get(i).value.equalsIgnoreCase("true")) { //included
				selectedCount++;
			}
		}
		
		return Integer.toString(selectedCount);
	}
	
	private void saveAndNotify(String valueDesc) {
		// A further copy carries the description to the listener, which stores it in the manager's
		// preference array.
		ModuleAllUDFPreference fragEventReceiver = (ModuleAllUDFPreference)allUdfPreference.copy();
		fragEventReceiver.setValueAndValueDescription(valueDesc);
		listener.onDataChanged(fragEventReceiver, this);
	}
	
	/**
	 * Clears before adding, so rebuilding after a load or a switch toggle never repeats rows.
	 */
	protected void buildDataSource() {
	    itemCollection.clear();
	    //Add general group
	    ItemList item = getGeneralGroup();
	    if (item != null) {
	    	itemCollection.addGroup(item);
	    }
	        
	    setListAdapter(listAdapter);
	}

	@Override
	protected BaseAdapter getCustomizedListAdapter() {
		return listAdapter;
	}

	@Override
	protected void getData() {
		// getTableForModule returns an empty string when the module is not listed. The loaded
		// fields come back through onDataAccessSuccess.
		udfFields.tablename = ModuleDetailPreferenceManage
				.getInstance().getTableForModule(this.allUdfPreference.moduleName);
		udfFields.get(this);
	}

    /**
     * The switch is bound to the preference's "value" ("true" or "false"). Per-field rows are
     * added only while that value is "false".
     */
    protected ItemList getGeneralGroup() {
        ItemList list = new ItemList();
        
        String udfSwitchTitle = ResourceHelper.getString2(R.string.ST_UDFSEL_ALL);
        
        CompoundButton.OnCheckedChangeListener switchChangedListener = new CompoundButton.OnCheckedChangeListener() {
			@Override
			public void onCheckedChanged(CompoundButton buttonView,
					boolean isChecked) {
				//NOTE: this.allUdfPreference.value is updated for the UI update
				ModuleUDFDetailPreferenceFragment.this.allUdfPreference.value = isChecked ? "true" : "false";
				// The rebuild comes before counting. When the switch turns off, the rebuild fills
				// the per-field list from the loaded fields and stored settings, so the count that
				// follows sees it.
				buildDataSource(); //display the switch + udf list if necessary
				
                // Switched on, the description is the "all" label. Switched off, it is the
                // selected count, for example "3".
                String valueDescription = isChecked ? ResourceHelper.getString2(R.string.ST_UDFSEL_ALL) : countSelectedUDFs();
				saveAndNotify(valueDescription);
			}
		};
		
        list.add(CommonListItemFactory.createSwitchItemWithListener(udfSwitchTitle, 
        		allUdfPreference, "value", switchChangedListener));
        
        if (allUdfPreference.value.equalsIgnoreCase("false")) { //not all udf
        	addUDFItems(list);
        }
        
        return list;
    }
    
    @Override
	protected IGenericListItemCollection getListItemCollection() {
		return itemCollection;
	}

    @Override
    protected int getTitleResId() {
        return R.string.ST_UDFSEL;
    }
    
	@Override
	public void onCreateOptionsMenu(Menu menu, MenuInflater menuInflater) {
        super.onCreateOptionsMenu(menu, menuInflater);
	};

	@Override
    public void onDataAccessSuccess(final IBusinessObject bo) {
        super.onDataAccessSuccess(bo);
        
        // Only the user-defined field load triggers a rebuild. Other results are left to the
        // parent class.
        if (bo instanceof UserDefinedFields) {
            buildDataSource();
        }
    }
    
    @Override
    public void onListItemClick(ListView l, View v, int position, long id) {
        super.onListItemClick(l, v, position, id);
    }

	GroupListItemCollection.ItemList addUDFItems(GroupListItemCollection.ItemList list) {
	    // Until the fields have loaded, only the switch row is shown.
	    if (udfFields != null && udfFields.uDFPropertyList != null) {
	        CompoundButton.OnCheckedChangeListener udfChangedListener = new CompoundButton.OnCheckedChangeListener() {
				@Override
				public void onCheckedChanged(CompoundButton buttonView,
						boolean isChecked) {
					//update the value description to reflect single change
					saveAndNotify(countSelectedUDFs());
				}
			};
	    	
	    	//Initialize the user defined fields preference object
	    	this.allUdfPreference.initFromUDFAndSharedPreferences(this.udfFields);
	    	// Each field gets a checkbox titled with its description and bound to its own "value".
	    	// Any toggle re-saves all fields and sends the new count.
	    	for (ModuleUDFDetailPreference item : allUdfPreference.udfDetailPreferenceList) {
	    		list.add(CommonListItemFactory.createCheckboxItem(item.udfFieldDescr, item, "value",    			
	        			udfChangedListener));
	    	}
	    }
	    
	    return list;
	}
}
