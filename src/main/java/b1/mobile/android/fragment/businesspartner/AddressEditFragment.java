/*
 * Edits one address on a working copy. onCreate reads the address stored under "Edited Address" in
 * the fragment arguments, copies it, and builds one field group bound to the copy's Name, Country,
 * State, City, ZipCode and Street. Each field item reports back through onDataChanged, which
 * updates the copy, asks for a new options menu and rebuilds the group. The Done action is enabled
 * only while Name is non-empty. It copies the draft again, hands that copy to the listener given
 * at construction, and pops the back stack.
 */
package b1.mobile.android.fragment.businesspartner;

import android.os.Bundle;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.widget.BaseAdapter;
import android.widget.ListView;

import b1.mobile.android.R;
import b1.mobile.android.fragment.DataAccessListFragment2;
import b1.mobile.android.widget.GroupListItemCollection;
import b1.mobile.android.widget.GenericListAdapter;
import b1.mobile.android.widget.IGenericListItemCollection;
import b1.mobile.android.widget.commonlistwidget.MBOFieldListItemFactory;
import b1.mobile.mbo.businesspartner.Address;
import b1.mobile.mbo.businesspartner.Country;
import b1.mobile.mbo.businesspartner.State;
import b1.mobile.mbo.user.CountryList;
import b1.mobile.mbo.user.StateList;
import app.mobile.util.ResourceHelper;

import callbacks.DataChangeListener;

public class AddressEditFragment extends DataAccessListFragment2 implements DataChangeListener
{
    /**
     * Address read from the arguments. On save it is replaced by a fresh copy of the draft.
     */
    protected Address originalAddress = null;
    /**
     * Working copy that every field item writes into, so the address passed in stays untouched
     * until Done.
     */
    protected Address editedAddress = null;
    
    private GroupListItemCollection itemCollection = new GroupListItemCollection(); 
    private GenericListAdapter listAdapter = new GenericListAdapter(itemCollection);
    /**
     * Receives the saved copy. It is null when the no-argument constructor was used, which is why
     * saveAddress checks it.
     */
    private DataChangeListener listener;

	public AddressEditFragment(DataChangeListener listener)
	{
        this.listener = listener;
	}

	/**
	 * Used when the system recreates the fragment; no listener is set.
	 */
	public AddressEditFragment()
	{
		this(null);
	}
	
    private void buildDataSource()
    {
        // Clearing first keeps repeated rebuilds from stacking duplicate groups.
        itemCollection.clear();
        itemCollection.addGroup(createFieldGroup());
    }

    /**
     * Drives the enabled state of Done. Name is the one field marked required in createFieldGroup.
     */
    private boolean isNameNonEmpty()
    {
        String name = editedAddress.Name;
        return (name != null) && !name.isEmpty();
    }

	private GroupListItemCollection.ItemList createFieldGroup()
    {
        GroupListItemCollection.ItemList itemGroup = new GroupListItemCollection.ItemList();
        itemGroup.add(MBOFieldListItemFactory.createDefaultItem(ResourceHelper.getString2(R.string.BP_ADDRESS_ID), editedAddress, "Name", this).setRequired(true));
        itemGroup.add(MBOFieldListItemFactory.createCustomItem(ResourceHelper.getString2(R.string.BP_COUNTRY), editedAddress, "Country", CountryList.getInstance(), this));
        // The state choices depend on the current country. This is why every onDataChanged call
        // rebuilds the whole group instead of updating one item.
        itemGroup.add(MBOFieldListItemFactory.createCustomItem(ResourceHelper.getString2(R.string.BP_STATE), editedAddress, "State", StateList.getInstance().getCountryStates(editedAddress.Country), this));
        itemGroup.add(MBOFieldListItemFactory.createDefaultItem(ResourceHelper.getString2(R.string.BP_CITY), editedAddress, "City", this));
        itemGroup.add(MBOFieldListItemFactory.createDefaultItem(ResourceHelper.getString2(R.string.BP_ZIP_CODE), editedAddress, "ZipCode", this));
        itemGroup.add(MBOFieldListItemFactory.createDefaultItem(ResourceHelper.getString2(R.string.BP_STREET), editedAddress, "Street", this));
        return itemGroup;
    }

    private void saveAddress()
    {
        // The listener gets a separate copy, so later changes to the draft do not reach the object
        // it received.
        originalAddress = editedAddress.copy();
        if (listener != null)
            listener.onDataChanged(originalAddress, this);
        // The listener has already been told before the pop, so the calling screen can rebuild its
        // list first.
        getFragmentManager().popBackStack();
    }

    @Override
    protected BaseAdapter getCustomizedListAdapter() 
    {
        return listAdapter;
    }

    @Override
    protected void getData() 
    {
    }

    @Override
    protected IGenericListItemCollection getListItemCollection() 
    {
        return itemCollection;
    }
    
    @Override
    protected int getTitleResId() 
    {
        return R.string.BP_ADDRESS;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) 
    {
        super.onCreate(savedInstanceState);

        Bundle args = getArguments();
        // The key must match the one the opening fragments use when they put the address into the
        // arguments.
        originalAddress = (Address)args.getSerializable("Edited Address");
        
        // With no address in the arguments, editedAddress stays null.
        if (originalAddress != null)
            editedAddress = originalAddress.copy();
        
        buildDataSource();
    }


	@Override
	public void onCreateOptionsMenu(Menu menu, MenuInflater inflater)
	{
		super.onCreateOptionsMenu(menu, inflater);
		
		MenuItem done = menu.add(1, 1, 1, R.string.COMMON_DONE);
		done.setShowAsAction(MenuItem.SHOW_AS_ACTION_ALWAYS);
		done.setIcon(R.drawable._navigation_accept);
		// The check runs again each time the menu is rebuilt, which onDataChanged requests, so the
		// enabled state follows edits to Name.
		done.setEnabled(isNameNonEmpty());
		done.setOnMenuItemClickListener(new MenuItem.OnMenuItemClickListener()
		{
            @Override
            public boolean onMenuItemClick(MenuItem item)
            {
                saveAddress();
                // Returning false does not consume the click, so normal menu handling still runs
                // after the save.
                return false;
            }
		});
	}

    @Override
    public void onDataChanged(Object object, Object sender) 
    {
        // A country pick stores only the code. A different code clears State and StateName,
        // because the old state belongs to the previous country's list.
        if (object instanceof Country) 
        {
            String country = ((Country)object).Code;
            // Picking the same country again keeps the chosen state.
            if (!editedAddress.Country.equals(country)) 
            {
                editedAddress.Country = country;
                editedAddress.StateName = null;
                editedAddress.State = null;
            }
        } 
        else if (object instanceof State) 
        {
            // A state pick copies both the code and the display name into the draft.
            editedAddress.State= ((State)object).Code;
            editedAddress.StateName = ((State)object).Name;
        }

        // Objects of any other type skip the updates above but still trigger the full refresh
        // below.
        invalidateOptionsMenu();
        itemCollection.clear();
        buildDataSource();
        // Setting the adapter again and then notifying it makes the list show the newly built
        // items.
        setListAdapter(listAdapter);
        listAdapter.notifyDataSetChanged();
    }

    @Override
    public void onListItemClick(ListView l, View v, int position, long id) 
    {
        super.onListItemClick(l, v, position, id);
        // Each field item carries its own editor or picker target, which navigateTo opens.
        navigateTo(itemCollection.getItem(position));
    }
}
