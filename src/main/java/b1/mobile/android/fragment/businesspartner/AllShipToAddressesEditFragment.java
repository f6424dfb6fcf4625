/*
 * Edit screen for picking a business partner's default ship-to address from its ShipTo list. The
 * chosen name and description are kept in a scratch BPAddress, shipToAddress. They are copied onto
 * the business partner only in save, which runs right after each selection when autoSave is set.
 * Addresses created from this screen get type "S".
 */
package b1.mobile.android.fragment.businesspartner;

import android.view.Menu;
import android.view.MenuInflater;

import b1.mobile.android.R;
import b1.mobile.android.widget.GroupListItemCollection;
import b1.mobile.android.widget.commonlistwidget.MBOFieldListItemFactory;
import b1.mobile.mbo.businesspartner.Address;
import b1.mobile.mbo.businesspartner.BPAddress;
import b1.mobile.mbo.businesspartner.BusinessPartner;
import app.mobile.util.ResourceHelper;

import java.util.ArrayList;
import java.util.List;

import callbacks.DataChangeListener;

public class AllShipToAddressesEditFragment extends AllAddressesEditFragment {
    protected BPAddress shipToAddress;//store shipto address temporarily

    public AllShipToAddressesEditFragment(DataChangeListener dataChangeListener, BusinessPartner businessPartner) {
        super(dataChangeListener, businessPartner);
        // bpAddress comes from the parent class and is used right after super returns. A null
        // ShipTo list is replaced with an empty one, so getAddressList never returns null.
        if (bpAddress.ShipTo == null) {
            bpAddress.ShipTo = new ArrayList<Address>();
        }
        shipToAddress = new BPAddress();
        // The scratch copy starts with the current default, so the field shows the existing choice
        // before the user picks anything.
        shipToAddress.ShipToDef = bpAddress.ShipToDef;
        shipToAddress.ShipToDescription = bpAddress.ShipToDescription;

        // Asks the parent to select the address whose name matches the current default.
        selectAddressByName(bpAddress.ShipToDef);
    }

    @Override
    protected int getTitleResId() {
        return R.string.BP_SHIPTO;
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        super.onCreateOptionsMenu(menu, inflater);
    }

    @Override
    protected GroupListItemCollection.ItemList createPrimaryGroup() {
        GroupListItemCollection.ItemList g = new GroupListItemCollection.ItemList();
        // The row edits the "ShipToDescription" property of the scratch address, offers the ShipTo
        // list as choices, and reports back to this fragment.
        g.add(MBOFieldListItemFactory.createListItem(ResourceHelper.getString(R.string.BP_SHIPTO), shipToAddress, "ShipToDescription", getAddressList(), this));
        return g;
    }

    @Override
    protected List getAddressList() {
        return this.bpAddress.ShipTo;
    }

    @Override
    protected void save() {
        businessPartner.ShipToDef = shipToAddress.ShipToDef;
        // The description is recomputed from the partner itself, not taken from the scratch copy.
        // ShipToDef must therefore be assigned first, or getDefaultShipTo would describe the old
        // default.
        businessPartner.AllAddress.ShipToDescription = businessPartner.getDefaultShipTo();
    }

    @Override
    protected void initNewAddress(Address address) {
        address.AddressType = "S";
    }

    @Override
    protected void onAddressSelected(Address address) {
        // Name identifies the address. The shown description is the address's toString.
        shipToAddress.ShipToDef = address.Name;
        shipToAddress.ShipToDescription = address.toString();
        if (autoSave) {
            save();
        }
    }
}
