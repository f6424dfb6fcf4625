/*
 * Builds the editable field list for a business partner and writes picker selections back into
 * that object. onCreate calls the subclass's setupFragment and then buildDataSource, which reads
 * businessPartner to create grouped MBOFieldListItem rows that report edits to this fragment
 * through onDataChanged. onDataChanged copies a picked sales employee, card type or price list
 * into businessPartner and redraws the shared adapter. The Done menu item leaves saving to
 * saveBusinessPartner, and a later DataWriteResult success broadcasts "bp-changes", shows a toast
 * and pops the back stack.
 */
package b1.mobile.android.fragment.businesspartner;

import android.content.Intent;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.Toast;

import b1.mobile.android.Application;
import b1.mobile.android.R;
import b1.mobile.android.fragment.DataAccessListFragment2;
import b1.mobile.android.fragment.miscellaneous.UDFEditBaseFragment;
import b1.mobile.android.widget.GenericListAdapter;
import b1.mobile.android.widget.GroupListItemCollection;
import b1.mobile.android.widget.GroupListItemCollection.ItemList;
import b1.mobile.android.widget.IGenericListItemCollection;
import b1.mobile.android.widget.NavigationTarget;
import b1.mobile.android.widget.commonlistwidget.CommonListItemFactory;
import b1.mobile.android.widget.commonlistwidget.MBOFieldListItem;
import b1.mobile.android.widget.commonlistwidget.MBOFieldListItemFactory;
import b1.mobile.mbo.DataWriteResult;
import b1.mobile.mbo.businesspartner.BusinessPartner;
import b1.mobile.mbo.businesspartner.BusinessPartner.BPType;
import b1.mobile.mbo.interfaces.IBusinessObject;
import b1.mobile.mbo.pricelist.PriceListGroup;
import b1.mobile.mbo.pricelist.PriceListGroupList;
import b1.mobile.mbo.salesemployee.AllSalesEmployee;
import b1.mobile.mbo.salesemployee.SalesEmployee;
import b1.mobile.mbo.user.Connect;
import b1.mobile.mbo.user.UserInfo;
import b1.mobile.permssion.EPermissionLevel;
import b1.mobile.permssion.EPermissionType;
import app.mobile.util.OptionList;
import app.mobile.util.OptionList.Option;
import app.mobile.util.ResourceHelper;
import app.mobile.util.TaxIdRegistry;
import app.mobile.util.VersionSupport;

import b1.mobile.permssion.PermissionOfficer;

import callbacks.DataChangeListener;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

/**
 * Abstract business partner edit fragment.
 */
public abstract class BaseBPEditFragment extends DataAccessListFragment2 implements DataChangeListener {

    /**
     * Sales employee list item.
     */
    MBOFieldListItem salesEmployeeItem;

    /**
     * Bill-to address list item.
     */
    MBOFieldListItem billToItem;

    /**
     * Fragment for the contact list.
     */
    private AllContactsEditFragment contactFragment;

    /**
     * Indicates whether to display SE.
     */
    protected boolean salesEmployeeEnabled =
            VersionSupport.getInstance().isSupported("BPSalesEmployee");
    /**
     * Feature flag from VersionSupport; when true, buildDataSource adds the price list group
     * between the address and remark groups.
     */
    protected boolean continueEnhancement =
            VersionSupport.getInstance().isSupported("ContinueEnhancement");

    /**
     * Business partner object under view.
     */
    protected BusinessPartner businessPartner = null;

    /**
     * Content data source.
     */
    private GroupListItemCollection items = new GroupListItemCollection();

    /**
     * Main list adapter.
     */
    private GenericListAdapter adapter = new GenericListAdapter(items);

    /**
     * Options for the business partner type.
     */
    private OptionList cardTypeList = new OptionList();


    /**
     * Constructs a base business partner edit fragment.
     */
    public BaseBPEditFragment() {
        // offer only the card types the user is permitted to add
        if (PermissionOfficer.getInstance().evaluatePermission(EPermissionType.PermissionForAddingCustomer, EPermissionLevel.Full)) {
            // Customer permission at Full level unlocks both the customer ("C") and vendor ("S")
            // options; onDataChanged stores the chosen key in BusinessPartner.CardType.
            cardTypeList.add("C", ResourceHelper.getString(R.string.BP_CUSTOMER));
            cardTypeList.add("S", ResourceHelper.getString(R.string.BP_VENDOR));
        }

        // Leads need their own Full permission, so a user with neither permission gets an empty
        // type list.
        if (PermissionOfficer.getInstance().evaluatePermission(EPermissionType.PermissionForAddingLead, EPermissionLevel.Full)) {
            cardTypeList.add("L", ResourceHelper.getString(R.string.BP_LEAD));
        }
    }

    /**
     * Builds the list data source.
     */
    private void buildDataSource() {
        // Clearing first means a second build replaces the groups instead of appending duplicates.
        items.clear();

        // The order of these calls is the on-screen order: main, addresses, optional price list,
        // remarks, UDF.
        items.addGroup(buildMainGroup());
        items.addGroup(buildAddressGroup());
        if (continueEnhancement) {
            items.addGroup(buildPriceListGroup());
        }
        items.addGroup(getRemarkGroup());
        items.addGroup(getUDFGroup());
    }

    /**
     * Builds the remark group.
     * 
     * @return            List item collection for the remark group.
     */
    private ItemList getRemarkGroup() {
        ItemList group = new ItemList();
        group.add(MBOFieldListItemFactory.createAllowEmptyItem(ResourceHelper.getString(R.string.BP_REMARKS), businessPartner, "Remarks", this));

        return group;
    }

    /**
     * Builds the UDF group.
     * 
     * @return            List item collection for the user defined fields.
     */
    private ItemList getUDFGroup() {
        ItemList group = new ItemList();

        // The UDF fragment is created once, when the group is built; the row opens it only when
        // clicked, through onListItemClick.
        NavigationTarget target = new NavigationTarget(createUdfFragment());
        group.add(CommonListItemFactory.createTextItemWithHolder(ResourceHelper.getString(R.string.UDF_TITLE), target));

        return group;
    }
    
    /**
     * Creates the UDF fragment.
     * 
     * @return            UDF fragment.
     */
    protected abstract UDFEditBaseFragment createUdfFragment();

    /**
     * Creates the price list list items.
     * 
     * @return            List item collection for the price list.
     */
    private ItemList buildPriceListGroup() {
        ItemList group = new ItemList();

        // PriceListGroupList supplies the choices; a pick arrives in onDataChanged as a
        // PriceListGroup and sets both PriceListName and PriceListNum.
        group.add(MBOFieldListItemFactory.createCustomItem(ResourceHelper.getString(R.string.BP_PRICE_LIST), businessPartner, "PriceListName", PriceListGroupList.getInstance(), this));

        return group;
    }

    /**
     * Gets the address book list items.
     * 
     * @return            List item collection for the address book.
     */
    private ItemList buildAddressGroup() {
        ItemList group = new ItemList();

        // Kept in a field so onDataChanged can retitle it when the card type changes; both address
        // rows read their text from businessPartner.AllAddress, so that must be set before the
        // build.
        billToItem = MBOFieldListItemFactory.createFragmentItem(getBillToLabel(), businessPartner.AllAddress, "BillToDescription", new AllBillToAddressesEditFragment(this, businessPartner));
        group.add(billToItem);

        // The ship-to row keeps a fixed label, because only the bill-to title depends on the
        // vendor type.
        group.add(MBOFieldListItemFactory.createFragmentItem(ResourceHelper.getString(R.string.BP_SHIPTO), businessPartner.AllAddress, "ShipToDescription", new AllShipToAddressesEditFragment(this, businessPartner)));
        return group;
    }

    /**
     * Vendors get the pay-to label and every other type the bill-to label; e.g. switching a
     * customer to a vendor changes the title from BP_BILLTO to BP_PAYTO.
     */
    private String getBillToLabel()
    {
        String label;
        if(businessPartner.getBPType() ==  BPType.Vendor)
        {
            label = ResourceHelper.getString(R.string.BP_PAYTO);
        }
        else
        {
            label = ResourceHelper.getString(R.string.BP_BILLTO);
        }
        return label;
    }

    /**
     * Builds the main group of business partner fields.
     *
     * @return            List item collection for the main group.
     */
    private ItemList buildMainGroup() {

        ItemList group = new ItemList();
        // Subclass fields appear above the name row, because the hook runs before any standard
        // item is added.
        addExtraFields(group);

        group.add(MBOFieldListItemFactory.createDefaultItem(ResourceHelper.getString(R.string.BP_BP_NAME), businessPartner, "CardName", this));
        // The choices are the cardTypeList built in the constructor, so only permitted types can
        // be picked; the chosen Option is handled in onDataChanged.
        group.add(MBOFieldListItemFactory.createListItem(ResourceHelper.getString(R.string.BP_BP_TYPE), businessPartner, "CardTypeDescription", cardTypeList.getItems(), this));
        group.add(MBOFieldListItemFactory.createDefaultItem(ResourceHelper.getString(R.string.BP_TELEPHONE), businessPartner, "PhoneNum", this));
        group.add(MBOFieldListItemFactory.createDefaultItem(ResourceHelper.getString(R.string.BP_EMAIL), businessPartner, "Email", this));
        group.add(MBOFieldListItemFactory.createDefaultItem(ResourceHelper.getString(R.string.BP_WEB_SITE), businessPartner, "WebSite", this));
        // The contact and localization rows come after the website and before the optional sales
        // employee row.
        addContactPerson(group);
        addLocalFields(group);
        if (salesEmployeeEnabled) {
            // Stored in a field so its title can switch between buyer and sales employee when the
            // type changes; it stays null while salesEmployeeEnabled is false.
            salesEmployeeItem = MBOFieldListItemFactory.createCustomItem(getSalesEmployeeLabel(), businessPartner, "SalesEmployeeName", AllSalesEmployee.getInstance(), this);
            group.add(salesEmployeeItem);
        }
        return group;
    }

    /**
     * Uses the same vendor test as getBillToLabel: vendors get the buyer label, other types the
     * sales employee label.
     */
    private String getSalesEmployeeLabel()
    {
        String label;
        if(businessPartner.getBPType() ==  BPType.Vendor)
        {
            label = ResourceHelper.getString(R.string.BP_BUYER);
        }
        else
        {
            label = ResourceHelper.getString(R.string.BP_SALES_EMPLOYEE);
        }
        return label;
    }

    /**
     * The client code extensions should take care of the new fields.
     * @param group group to add the fields to
     */
    protected void addExtraFields(ItemList group) {

    }

    protected void addContactPerson(ItemList group) {
        // A new contacts fragment is created on every build and stored in contactFragment; it
        // receives this fragment as its listener, together with businessPartner.
        contactFragment = new AllContactsEditFragment(this, businessPartner);
        group.add(MBOFieldListItemFactory.createFragmentItem(ResourceHelper.getString(R.string.BP_DFLT_CONTACT),
                        businessPartner,
                        "ContactPerson", contactFragment)
        );
    }

    /**
     * Adds at most one tax id row, bound to "localString". The row appears only when TaxIdRegistry
     * has tax id info, the localization is neither "SG" nor "BR", and the user is not
     * multi-branch.
     */
    protected void addLocalFields(ItemList group)
    {
        if(TaxIdRegistry.hasTaxIdInfo())
        {
            if(!Connect.getInstance().localization.equals("SG") &&
                    !Connect.getInstance().localization.equals("BR"))
            {
                if(!UserInfo.getInstance().isMultiBranch())
                {
                    if (Connect.getInstance().localization.equals("IN"))
                    {
                        // For "IN" the registry label is inserted into the BP_PAN_NO format
                        // string; other localizations show the registry label as it is.
                        group.add(MBOFieldListItemFactory.createDefaultItem(String.format(ResourceHelper.getString(R.string.BP_PAN_NO),TaxIdRegistry.getTaxIdLabel()), businessPartner, "localString", this));
                    }
                    else
                    {
                        group.add(MBOFieldListItemFactory.createDefaultItem(TaxIdRegistry.getTaxIdLabel(), businessPartner, "localString", this));
                    }
                }
            }
        }

    }

    /**
     * Get data.
     */
    @Override
    protected void getData() {
    }

    /**
     * {@inheritDoc}
     */
    @Override
    protected BaseAdapter getCustomizedListAdapter() {
        return adapter;
    }

    /**
     * {@inheritDoc}
     */
    @Override
    protected IGenericListItemCollection getListItemCollection() {
        return items;
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public void onCreate(Bundle icicle) {
        // setupFragment runs before buildDataSource because the builders dereference
        // businessPartner, for example its type and AllAddress.
        super.onCreate(icicle);
        setupFragment();
    	buildDataSource();
    }
    
    /**
     * Performs the fragment setup.
     */
    protected abstract void setupFragment();

    /**
     * Save the business partner
     */
    protected abstract void saveBusinessPartner();

    /**
     * Create the done menu button
     */
    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        super.onCreateOptionsMenu(menu, inflater);
        // A single always-visible Done action, using Menu.FIRST as its group, id and order.
        MenuItem done = menu.add(Menu.FIRST, Menu.FIRST, Menu.FIRST, R.string.COMMON_DONE);
        done.setShowAsAction(MenuItem.SHOW_AS_ACTION_ALWAYS);
        done.setIcon(R.drawable._navigation_accept);
        // Returning false reports the click as not consumed; saving is left to the subclass, and
        // success comes back through onDataAccessSuccess.
        done.setOnMenuItemClickListener(new MenuItem.OnMenuItemClickListener() {                public boolean onMenuItemClick(MenuItem item) {                saveBusinessPartner();                return false;            }
        });
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public void onDataAccessSuccess(IBusinessObject object) {
        super.onDataAccessSuccess(object);
        // Only a write result ends the edit; any other successful access passes through to the
        // superclass and the screen stays open.
        if (object instanceof DataWriteResult) {
            // Local broadcast with action "bp-changes", sent through the application context so
            // receivers elsewhere in the app can react to the saved partner.
            final Intent intent = new Intent("bp-changes");
            LocalBroadcastManager.getInstance(Application.getInstance()).sendBroadcast(intent);
            // back to business partner detail fragment
            Toast.makeText(getActivity(), ResourceHelper.getString(R.string.OPERATION_SUCCESSFUL), Toast.LENGTH_LONG).show();
            // Popping the back stack closes this editor after the toast is queued.
            getActivity().getSupportFragmentManager().popBackStack();
        }
    }

    @Override
    public void onDataChanged(Object changedObject, Object detailFragment) {
        // Each picker reports its selection here, and the type of changedObject decides which
        // businessPartner fields change; other types only trigger the redraw below.
        if (changedObject instanceof SalesEmployee) {
            businessPartner.SalesEmployeeCode = ((SalesEmployee) changedObject).SlpCode;
            businessPartner.SalesEmployeeName = ((SalesEmployee) changedObject).SlpName;
        } else if (changedObject instanceof Option) {
            // chosen business partner type
            businessPartner.CardType = ((Option) changedObject).key;
            businessPartner.CardTypeDescription= ((Option) changedObject).label;
            // Both titles are refreshed only when salesEmployeeEnabled is true, so the bill-to
            // title follows the type only in that case; each item is null-checked before use.
            if (salesEmployeeEnabled) {
                if (salesEmployeeItem != null) {
                    salesEmployeeItem.updateTitle(getSalesEmployeeLabel());
                }
                if(billToItem != null)
                {
                    billToItem.updateTitle(getBillToLabel());
                }

            }
        } else if (changedObject instanceof PriceListGroup) {
            businessPartner.PriceListName = ((PriceListGroup) changedObject).listName;
            businessPartner.PriceListNum = ((PriceListGroup) changedObject).id;
        }

        // Redraws all rows after any change so new values and titles show.
        adapter.notifyDataSetChanged();
    }

    @Override
    public void onListItemClick(final ListView l, final View v, final int position, final long id) {
        super.onListItemClick(l, v, position, id);
        // The clicked row is looked up in items by its position and handed to navigateTo, which
        // opens the row's target, such as the UDF or address fragments.
        navigateTo(items.getItem(position));
    }

}
