/*
 * Bill-to variant of the address list editor. It works on the business partner's BillTo list and
 * marks new addresses with type "B". It keeps the chosen default in a separate draft, whose
 * BillToDescription the primary picker edits. save copies the draft's default name to the business
 * partner and recomputes the stored description. Selecting an address saves right away while
 * autosave is on.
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

public class AllBillToAddressesEditFragment extends AllAddressesEditFragment
{
    /**
     * Holds the default choice, so picks in the primary group reach the business partner only
     * through save.
     */
    protected BPAddress billToDraft = new BPAddress();

    public AllBillToAddressesEditFragment(DataChangeListener listener, BusinessPartner businessPartner)
    {
        super(listener, businessPartner);
        // A missing list is replaced with an empty one, so adds and lookups have a list to work
        // on.
        if(bpAddress.BillTo == null){
            bpAddress.BillTo = new ArrayList<Address>();
        }
        billToDraft.BillToDef = bpAddress.BillToDef;
        billToDraft.BillToDescription = bpAddress.BillToDescription;
        // Sets defaultIndex to the entry whose Name equals the current default name.
        selectAddressByName(bpAddress.BillToDef);
    }

    @Override
    protected int getTitleResId()
    {
        return R.string.BP_BILLTO;
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater)
    {
        super.onCreateOptionsMenu(menu, inflater);
    }

    @Override
    protected GroupListItemCollection.ItemList createPrimaryGroup()
    {
        GroupListItemCollection.ItemList groupItems = new GroupListItemCollection.ItemList();
        // The picker edits the draft's BillToDescription and offers the bill-to addresses as its
        // choices.
        groupItems.add(MBOFieldListItemFactory.createListItem(ResourceHelper.getString2(R.string.BP_BILLTO), billToDraft, "BillToDescription", getAddressList(), this));
        return groupItems;
    }

    @Override
    protected List<Address> getAddressList()
    {
        return bpAddress.BillTo;
    }

    @Override
    protected void save()
    {
        businessPartner.BillToDef = billToDraft.BillToDef;
        // The description is recomputed from the business partner after BillToDef changes, not
        // copied from the draft.
        businessPartner.AllAddress.BillToDescription = businessPartner.getDefaultBillTo();
    }

    @Override
    protected void initNewAddress(Address newAddress)
    {
        newAddress.AddressType = "B";
    }

    @Override
    protected void onAddressSelected(Address address)
    {
        billToDraft.BillToDef = address.Name;
        billToDraft.BillToDescription = address.toString();
        // This runs for manual picks, for the first address added and for edits to the default, so
        // each of these paths saves while autosave is on.
        if(autoSave)
            save();
    }
}
