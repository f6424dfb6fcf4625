/*
 * Base screen for editing one kind of business-partner address list. Subclasses supply the list, a
 * primary group at the top, setup for new addresses, what choosing a default means, and how to
 * save. The screen is rebuilt from three groups: the primary group, one item per address that
 * opens an AddressEditFragment, and a new-address item. Both the editors and the primary picker
 * report through onDataChanged, which uses the sender type to tell an edited address from a chosen
 * default. selectedIndex, set on each tap, decides which address an edit replaces. Done calls
 * save, passes bpAddress to the listener and pops the back stack.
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
import b1.mobile.android.widget.commonlistwidget.CommonListItemFactory;
import b1.mobile.mbo.businesspartner.Address;
import b1.mobile.mbo.businesspartner.BPAddress;
import b1.mobile.mbo.businesspartner.BusinessPartner;
import app.mobile.util.ResourceHelper;

import java.util.List;

import callbacks.DataChangeListener;

abstract public class AllAddressesEditFragment extends DataAccessListFragment2 implements DataChangeListener
{
    /**
     * Address container taken from the business partner. Its lists are edited in place.
     */
    protected BPAddress bpAddress;
    protected BusinessPartner businessPartner;
    /**
     * While true, subclasses save as soon as an address is selected. It is cleared the first time
     * the user picks a default by hand.
     */
    protected boolean autoSave = true;
    
    GroupListItemCollection listItems = new GroupListItemCollection();
    GenericListAdapter listAdapter = new GenericListAdapter(listItems);
    
    /**
     * Index in the address list of the entry last opened. A value at or past the list size means
     * the new-address item was opened.
     */
    protected int selectedIndex = 0;
    /**
     * Index of the current default within the address list.
     */
    protected int defaultIndex = 0;
    
    private DataChangeListener listener;

    /**
     * businessPartner and its AllAddress must be non-null, because both are dereferenced here.
     */
    public AllAddressesEditFragment(DataChangeListener listener, BusinessPartner businessPartner)
    {
        this.listener = listener;
        this.businessPartner = businessPartner;
        bpAddress = businessPartner.AllAddress;
        //initialize the address object with the business partner's default bill to and ship to 
        bpAddress.BillToDef = businessPartner.BillToDef;
        bpAddress.BillToDescription = businessPartner.getDefaultBillTo();
        bpAddress.ShipToDef = businessPartner.ShipToDef;
        bpAddress.ShipToDescription = businessPartner.getDefaultShipTo();
    }
    
    private GroupListItemCollection.ItemList createAddressListGroup()
    {
        GroupListItemCollection.ItemList groupItems = new GroupListItemCollection.ItemList();
        List<Address> addresses = getAddressList();
        if(addresses!=null){
            for(Address address : addresses)
            {
                // Each address gets its own edit fragment, created on every rebuild, that holds
                // the address in its arguments.
                groupItems.add(CommonListItemFactory.createTitleValueItemWithFragment(address.Name, address.toString(),
                    createEditFragment(address)));
            }
        }
        return groupItems;
    }
    
    /**
     * Each editor gets this fragment as its listener, so its save comes back to onDataChanged.
     */
    private AddressEditFragment createEditFragment(Address address)
    {
        Bundle args = new Bundle();
        args.putSerializable("Edited Address", address );
        AddressEditFragment addressEditFragment = new AddressEditFragment(this);
        addressEditFragment.setArguments(args);
        return addressEditFragment;
    }
    

    protected void buildSource()
    {
        // The tap-position arithmetic in onListItemClick depends on this group order.
        listItems.clear();
        listItems.addGroup(createPrimaryGroup());
        listItems.addGroup(createAddressListGroup());
        listItems.addGroup(createNewAddressGroup());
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
        return listItems;
    }

    @Override
    protected int getTitleResId()
    {
        return R.string.BP_ADDRESS;
    }

    protected void addAddress(Address address)
    {
        // Addresses without a name are dropped without notice.
        if (address.Name != null && !address.Name.isEmpty())
        {
            // The first address added to an empty list becomes the default. defaultIndex 0 matches
            // the slot it is about to take.
            if(getAddressList().isEmpty()){
                defaultIndex = 0;
                onAddressSelected(address);
            }
            getAddressList().add(address);
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        buildSource();
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater)
    {
        super.onCreateOptionsMenu(menu, inflater);

        MenuItem done = menu.add(1, 1, 1, R.string.COMMON_DONE);
        done.setShowAsAction(MenuItem.SHOW_AS_ACTION_ALWAYS);
        done.setIcon(R.drawable._navigation_accept);
        done.setOnMenuItemClickListener(new MenuItem.OnMenuItemClickListener()
        {
            @Override
            public boolean onMenuItemClick(MenuItem item)
            {
                // save runs before the listener is notified, so the business partner's default is
                // already updated when the listener sees bpAddress.
                save();
                listener.onDataChanged(bpAddress, AllAddressesEditFragment.this);
                getFragmentManager().popBackStack();
                return false;
            }
        });
    }

    @Override
    public void onDataChanged(Object object, Object sender)
    {
        if (object instanceof Address)
        {
            Address address = (Address)object;
            // A sender of type AddressEditFragment means an editor saved an address. Any other
            // sender is the primary picker choosing a default.
            if (sender instanceof AddressEditFragment){
                List<Address> addresses = getAddressList();
                // An index inside the list replaces the opened address, otherwise the address is
                // appended. For example, with 3 addresses, selectedIndex 3 goes to addAddress.
                if(selectedIndex<addresses.size()){
                    addresses.set(selectedIndex, address);
                    // Replacing the current default also refreshes the default's name and
                    // description.
                    if(selectedIndex==defaultIndex)
                        onAddressSelected(address);
                }else
                    addAddress((Address)object);
            }else{
                // A manual pick turns off autosave, so the choice is stored only when Done calls
                // save.
                autoSave=false;
                onAddressSelected(address);
                // indexOf relies on Address equality and yields -1 when the picked object is not
                // in the list.
                defaultIndex = getAddressList().indexOf(object);
            }
        }
        // Every callback rebuilds all groups, whatever the object, so each new edit fragment holds
        // the latest addresses.
        buildSource();
        listAdapter.notifyDataSetChanged();
    }

    @Override
    public void onListItemClick(ListView l, View v, int position, long id)
    {
        super.onListItemClick(l, v, position, id);
        // Taps at or past the item count are ignored.
        if (position<listItems.count())
        {
            // convert the list position into an index within the address list
            selectedIndex = (position-2)/2;
            navigateTo(listItems.getItem(position));
        }
    }
    
    abstract protected GroupListItemCollection.ItemList createPrimaryGroup();
    abstract protected List<Address> getAddressList();

    /**
     * The last match wins. With no match, defaultIndex keeps its previous value. addressName must
     * be non-null, because equals is called on it.
     */
    protected void selectAddressByName(String addressName)
    {
        List<Address> addresses = getAddressList();
        for (int i = 0; i < addresses.size(); i++)
        {
            if (addressName.equals(addresses.get(i).Name))
                defaultIndex = i;
        }
    }

    abstract protected void save();
    

    protected GroupListItemCollection.ItemList createNewAddressGroup()
    {
        GroupListItemCollection.ItemList groupItems = new GroupListItemCollection.ItemList();
        Address newAddress = new Address();
        // The subclass prepares the address before the edit fragment stores it in its arguments.
        initNewAddress(newAddress);
        groupItems.add(CommonListItemFactory.createFragmentTextItem(ResourceHelper.getString2(R.string.BP_NEW_ADDRESS), createEditFragment(newAddress)));
        return groupItems;
    }

    abstract protected void initNewAddress(Address newAddress);

    abstract protected void onAddressSelected(Address address);

}
