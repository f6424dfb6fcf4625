/*
 * Loads one service contract and shows it as a grouped list. onCreate builds the contract from the
 * ID passed under "Service Contract Id", and getData requests the contract. When the contract
 * arrives, onDataAccessSuccess adds the detail group, the user-defined field group and any saved
 * attachments, then rebuilds the menu. Once the contract is loaded, the menu gains an entry that
 * opens the customer equipment card list.
 */
package b1.mobile.android.fragment.service;

import android.os.Bundle;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.widget.BaseAdapter;
import android.widget.ListView;

import b1.mobile.android.R;
import b1.mobile.android.fragment.DataAccessListFragment2;
import b1.mobile.android.fragment.attachment.AttachmentGroups;
import b1.mobile.android.fragment.businesspartner.BPDetailFragment2;
import b1.mobile.android.fragment.businesspartner.ContactInfoFragment;
import b1.mobile.android.widget.GenericListAdapter;
import b1.mobile.android.widget.GroupListItemCollection;
import b1.mobile.android.widget.IGenericListItemCollection;
import b1.mobile.android.widget.commonlistwidget.CommonListItemFactory;
import b1.mobile.mbo.UserDefinedFields;
import b1.mobile.mbo.UserDefinedFields_PropertyList;
import b1.mobile.mbo.interfaces.IBusinessObject;
import b1.mobile.mbo.service.ServiceContract;
import app.mobile.util.ResourceHelper;

public class ServiceContractDetailFragment extends DataAccessListFragment2
{
    /**
     * Replaced in onCreate; getData loads whatever instance this field holds at that point.
     */
    protected ServiceContract contract = new ServiceContract();
    GroupListItemCollection groupItemCollection = new GroupListItemCollection();
    protected GenericListAdapter groupAdapter = new GenericListAdapter(groupItemCollection);

    @Override
    protected BaseAdapter getCustomizedListAdapter()
    {
        return groupAdapter;
    }

    @Override
    protected void getData()
    {
        contract.get(getDataAccessListener());
    }

    @Override
    protected IGenericListItemCollection getListItemCollection()
    {
        return groupItemCollection;
    }

    @Override
    protected int getTitleResId()
    {
        return R.string.SC_DETAIL;
    }

    GroupListItemCollection.ItemList buildDetailGroup()
    {
        // Both business partner rows share one bundle holding customerCode, so tapping either
        // opens the same partner.
        GroupListItemCollection.ItemList detailGroup = new GroupListItemCollection.ItemList();
        Bundle bundle = new Bundle();
        bundle.putString("BusinessPartner", contract.customerCode);
        detailGroup.add(CommonListItemFactory.createTitleValueItemForFragment(
                ResourceHelper.getString(R.string.SC_DETAIL_BP_NAME),
                contract.customerName, BPDetailFragment2.class, bundle));
        detailGroup.add(CommonListItemFactory.createTitleValueItemForFragment(
                ResourceHelper.getString(R.string.SC_DETAIL_BP_CODE),
                contract.customerCode, BPDetailFragment2.class, bundle));
        // The contact row links to ContactInfoFragment only when a contact name exists; a null or
        // empty name gives a plain row that does not link anywhere.
        if (contract.name != null && contract.name.length() > 0)
        {
            Bundle contactBundle = new Bundle();
            contactBundle.putString("Contact_CardCode", contract.customerCode);
            contactBundle.putString("Contact_Name", contract.name);
            detailGroup.add(CommonListItemFactory.createTitleValueItemForFragment(
                    ResourceHelper.getString(R.string.SC_DETAIL_CONTACT_PERSON),
                    contract.name, ContactInfoFragment.class, contactBundle));
        } else
        {
            detailGroup.add(CommonListItemFactory.createTitleValueItem(
                    ResourceHelper.getString(R.string.SC_DETAIL_CONTACT_PERSON),
                    contract.name));
        }
        detailGroup.add(CommonListItemFactory.createTitleValueItem(
                ResourceHelper.getString(R.string.SC_DETAIL_SERVICE_TYPE),
                contract.getServiceTypeLocalized()));
        detailGroup.add(CommonListItemFactory.createTitleValueItem(
                ResourceHelper.getString(R.string.SC_DETAIL_START_DATE),
                contract.startDate));
        detailGroup.add(CommonListItemFactory.createTitleValueItem(
                ResourceHelper.getString(R.string.SC_DETAIL_END_DATE),
                contract.endDate));
        detailGroup.add(CommonListItemFactory.createTitleValueItem(
                ResourceHelper.getString(R.string.SC_DETAIL_RESPONSE_TIME),
                contract.responseTime));
        detailGroup.add(CommonListItemFactory.createTitleValueItem(
                ResourceHelper.getString(R.string.SC_DETAIL_RESOLUTION_TIME),
                contract.resolutionTime));
        return detailGroup;
    }

    @Override
    public void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        Bundle data = getArguments();
        contract = new ServiceContract();
        // This key matches the one ServiceContractListFragment puts when a row is tapped.
        contract.ContractID = data.getString("Service Contract Id");
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater)
    {
        super.onCreateOptionsMenu(menu, inflater);
        // The menu is built again after loading by invalidateOptionsMenu, so the entry appears
        // only once the contract has data.
        if (contract.isLoaded())
        {
            MenuItem searchItem = menu.add(Menu.FIRST, Menu.FIRST, Menu.FIRST, ResourceHelper.getString(R.string.SC_ACTIONSHEET_SEARCH));
            searchItem.setIcon(R.drawable.sap_uex_icon_actionbar_export_up);
            searchItem.setShowAsAction(MenuItem.SHOW_AS_ACTION_NEVER);
            searchItem.setOnMenuItemClickListener(new MenuItem.OnMenuItemClickListener()
            {
                @Override
                public boolean onMenuItemClick(MenuItem item)
                {
                    openFragment(CustomerEquipCardListFragment.class, null);
                    return false;
                }
            });
        }
    }

    @Override
    public void onDataAccessSuccess(IBusinessObject obj)
    {
        super.onDataAccessSuccess(obj);
        // Groups are added only for this fragment's own contract, in a fixed order: details,
        // user-defined fields, then attachments.
        if (obj == contract)
        {
            groupItemCollection.addGroup(buildDetailGroup());
            groupItemCollection.addGroup(udfGroup());
            AttachmentGroups.addSavedAttachmentGroup("ServiceContract", contract.ContractID, groupItemCollection);
            // Rebuilding the menu lets onCreateOptionsMenu see the now-loaded contract and add its
            // entry.
            invalidateOptionsMenu();
        }
    }

    @Override
    public void onListItemClick(ListView l, View v, int position, long id)
    {
        super.onListItemClick(l, v, position, id);
        // The tapped item itself decides where navigateTo goes, such as the fragment and bundle
        // set up in buildDetailGroup.
        navigateTo(groupItemCollection.getItem(position));
    }

    GroupListItemCollection.ItemList udfGroup()
    {
        GroupListItemCollection.ItemList ret = new GroupListItemCollection.ItemList();
        UserDefinedFields udf = contract.userDefinedFields;
        // A contract without user-defined fields yields an empty group rather than failing.
        if (udf == null)
        {
            return ret;
        }
        for (UserDefinedFields_PropertyList udfPro : udf.uDFPropertyList)
        {
            // Each field becomes one row, with its description as the title and its detail value
            // text as the value.
            ret.add(CommonListItemFactory.createTitleValueItem(udfPro.fieldDescr, udfPro.getDetailValueDesc()));
        }
        return ret;
    }
}
