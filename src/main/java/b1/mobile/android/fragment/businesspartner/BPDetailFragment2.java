/*
 * Loads one business partner by card code and shows it as a grouped list split across tabs, with a
 * header of name, code and type above the list. onCreate builds a BusinessPartner holding only the
 * CardCode and, on tablets with HANA or in demo mode, adds a dashboard tab. getData asks that
 * object to fetch itself. When that load succeeds, onDataAccessSuccess binds the header, refills
 * the three shared item collections and may start the dashboard. The tab controller decides which
 * collection the single adapter and list show. A local "bp-changes" broadcast makes the receiver
 * call resetLoaded.
 */
package b1.mobile.android.fragment.businesspartner;


import androidx.localbroadcastmanager.content.LocalBroadcastManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TabHost;
import android.widget.TextView;
import android.widget.ViewFlipper;

import b1.mobile.android.Application;
import b1.mobile.android.R;
import b1.mobile.android.activity.BaseActivity;
import b1.mobile.android.fragment.DataAccessListFragment3;
import b1.mobile.android.fragment.attachment.AttachmentGroups;
import b1.mobile.android.fragment.pricelist.BPSpecialPriceListListFragment;
import b1.mobile.android.fragment.pricelist.PriceListListFragment;
import b1.mobile.android.fragment.salesdocument.delivery.DeliveryListFragment;
import b1.mobile.android.fragment.salesdocument.quotation.SalesQuotationListFragment;
import b1.mobile.android.fragment.salesdocument.salesorder.SalesOrderListFragment;
import b1.mobile.android.fragment.service.ServiceCallListFragment;
import b1.mobile.android.fragment.service.ServiceContractListFragment;
import b1.mobile.android.widget.GenericListAdapter;
import b1.mobile.android.widget.GroupListItemCollection;
import b1.mobile.android.widget.IGenericListItem;
import b1.mobile.android.widget.IGenericListItemCollection;
import b1.mobile.android.widget.InteractiveListItem;
import b1.mobile.android.widget.NavigationTarget;
import b1.mobile.android.widget.SimpleListItemCollection;
import b1.mobile.android.widget.commonlistwidget.CommonListItemFactory;
import b1.mobile.android.widget.commonlistwidget.TitleValueListItem;
import b1.mobile.annotation.PermissionCheck;
import b1.mobile.mbo.UserDefinedFields;
import b1.mobile.mbo.UserDefinedFields_PropertyList;
import b1.mobile.mbo.businesspartner.BusinessPartner;
import b1.mobile.mbo.businesspartner.Contact;
import b1.mobile.mbo.interfaces.IBusinessObject;
import b1.mobile.mbo.pervasive.PervasiveDashboards;
import b1.mobile.mbo.user.Connect;
import b1.mobile.permssion.EPermissionLevel;
import b1.mobile.permssion.EPermissionType;
import app.mobile.util.DashboardController;
import app.mobile.util.IntentHelper;
import app.mobile.util.ResourceHelper;
import app.mobile.util.ServerSettings;
import app.mobile.util.TabController;
import app.mobile.util.TaxIdRegistry;
import app.mobile.util.VersionSupport;

import app.dialog.DialogHelper;
import b1.mobile.permssion.PermissionOfficer;

/**
 * <p>
 * Fragment showing detail information of a business partner<br>
 * </p>
 * <p>
 * <b>Input:</b><br>
 * Bundle with business partner CardCode: <code>BP_CARDCODE</code>
 * </p>
 * <p>
 * <b>Output:</b><br>
 * None<br>
 * </p>
 * <p>
 * The details are split into 3 tabs : General, AddrCont and Transaction
 * </p>
 */
@PermissionCheck(level = EPermissionLevel.Read, type = EPermissionType.PermissionForBP)
public class BPDetailFragment2 extends DataAccessListFragment3
{
    /**
     * Argument key under which the caller passes the card code; buildDataSource also passes it to
     * the attachment group together with the card code.
     */
    public static final String BP_CARDCODE = "BusinessPartner";

    /**
     * Tab tags, compared against the controller's current tag; the dashboard tag P exists only
     * when onCreate added that tab.
     */
    private static final String TAB_CONTACTADDRESS = "C";
    private static final String TAB_TRANSCATION = "T";
    private static final String TAB_GENERAL = "G";
    private static final String TAB_PERVASIVE = "P";

    private ListView listView;

    /**
     * Read once per instance at construction; getServiceTransactionGroup needs it true before it
     * offers service contracts or service calls.
     */
    protected boolean bpServiceCallAndContract = VersionSupport.getInstance().isSupported("BPContractAndServiceCallList");
    /**
     * Set in onCreate with only the card code; all other fields come from the get call in getData.
     */
    private BusinessPartner businessPartner = null;

    /**
     * The three tab collections are created once, then cleared and refilled on every successful
     * load so the tab controller and adapter keep the same instances.
     */
    private GroupListItemCollection generalItemCollection = new GroupListItemCollection();
    private GroupListItemCollection contactAddressItemCollection = new GroupListItemCollection();
    private GroupListItemCollection transcationItemCollection = new GroupListItemCollection();
    /**
     * One adapter serves every tab; it starts on the general collection, and createView hands it
     * to the tab controller.
     */
    private GenericListAdapter listAdapter = new GenericListAdapter(generalItemCollection);

    /**
     * Holds the tabs; the constructor registers three, and onCreate may add a fourth after them.
     */
    private TabController tabHostHelper = new TabController();
    /**
     * Non-null only when onCreate created it; the null checks in createView, getData and
     * onDataAccessSuccess keep phones and non-HANA systems off the dashboard path.
     */
    private DashboardController pervasiveController = null;

    /**
     * Registered in onCreate and unregistered in onDestroy, so it lives for the whole fragment
     * lifetime rather than the view lifetime.
     */
    private BroadcastReceiver mBroadcastReceiver = new BroadcastReceiver() {

        @Override
        public void onReceive(Context context, Intent intent) {
            resetLoaded();
        }
    };

    /**
     * Tabs are registered here, before onCreate runs, so the general, address/contact and
     * transaction tabs exist whether or not the dashboard tab is added.
     */
    public BPDetailFragment2()
    {
        tabHostHelper.addTab(TAB_GENERAL, ResourceHelper.getString(R.string.BP_GENERAL_13), generalItemCollection);
        tabHostHelper.addTab(TAB_CONTACTADDRESS, ResourceHelper.getString(R.string.BP_ADDDRSSCONTACT_13), contactAddressItemCollection);
        tabHostHelper.addTab(TAB_TRANSCATION, ResourceHelper.getString(R.string.BP_TRANSACTION_13), transcationItemCollection);
    }

    /**
     * Phone, e-mail and web rows are always added; each becomes tappable only when IntentHelper
     * returns a non-null intent for its value. A fourth tax row appears only when the registry has
     * tax info and requires it. Its label depends on the connection's localization: IN formats the
     * PAN label with the tax-id label, BR uses the branch label, and any other value uses the
     * tax-id label alone. All three show businessPartner.localString.
     */
    private GroupListItemCollection.ItemList getContactInfoGroup()
    {
        GroupListItemCollection.ItemList infoGroup = new GroupListItemCollection.ItemList();
        InteractiveListItem item;
        Intent intent;

        item = CommonListItemFactory.createTitleValueItem(ResourceHelper.getString(R.string.BP_TELEPHONE), businessPartner.PhoneNum);
        intent = IntentHelper.createDialIntent(businessPartner.PhoneNum);

        if (intent != null)
        {
            item.setFragmentCreator(new NavigationTarget(intent));
        }

        infoGroup.add(item);

        item = CommonListItemFactory.createTitleValueItem(ResourceHelper.getString(R.string.BP_EMAIL), businessPartner.Email);
        intent = IntentHelper.createEmailIntent(businessPartner.Email);

        if (intent != null)
        {
            item.setFragmentCreator(new NavigationTarget(intent));
        }

        infoGroup.add(item);

        item = CommonListItemFactory.createTitleValueItem(ResourceHelper.getString(R.string.BP_WEB_SITE), businessPartner.WebSite);
        intent = IntentHelper.createWebIntent(businessPartner.WebSite);

        if (intent != null)
        {
            item.setFragmentCreator(new NavigationTarget(intent));
        }

        infoGroup.add(item);

        if (TaxIdRegistry.hasTaxIdInfo() && TaxIdRegistry.isTaxIdRequired())
        {
            if (Connect.getInstance().localization.equals("IN"))
            {
                item = CommonListItemFactory.createTitleValueItem(String.format(ResourceHelper.getString(R.string.BP_PAN_NO), TaxIdRegistry.getTaxIdLabel()), businessPartner.localString);

                infoGroup.add(item);
            }
            else if (Connect.getInstance().localization.equals("BR"))
            {
                item = CommonListItemFactory.createTitleValueItem(ResourceHelper.getString(R.string.BP_BRANCH), businessPartner.localString);

                infoGroup.add(item);
            }
            else
            {
                item = CommonListItemFactory.createTitleValueItem(TaxIdRegistry.getTaxIdLabel(), businessPartner.localString);

                infoGroup.add(item);
            }
        }

        return infoGroup;
    }

    /**
     * Financial rows: balance, credit limit, a person row labelled buyer for vendors and sales
     * employee otherwise, payment terms, then price list. The price-list row links to
     * PriceListListFragment only when the name is neither empty nor "****" and the user has read
     * permission on price lists. For example, the name "****" gives a plain, non-navigating row.
     */
    private GroupListItemCollection.ItemList getGeneralGroup()
    {
        GroupListItemCollection.ItemList finGroup = new GroupListItemCollection.ItemList();

        finGroup.add(CommonListItemFactory.createTitleValueItem(ResourceHelper.getString(R.string.MISC_ACCT_BALANCE), businessPartner.AccountBalance));
        finGroup.add(CommonListItemFactory.createTitleValueItem(ResourceHelper.getString(R.string.MISC_CREDIT_LIMIT),businessPartner.CreditLimit));

        if (businessPartner.getBPType() == BusinessPartner.BPType.Vendor)
        {
            finGroup.add(CommonListItemFactory.createTitleValueItem(ResourceHelper.getString(R.string.BP_BUYER), businessPartner.SalesEmployeeName));
        }
        else
        {
            finGroup.add(CommonListItemFactory.createTitleValueItem(ResourceHelper.getString(R.string.BP_SALES_EMPLOYEE), businessPartner.SalesEmployeeName));
        }

        finGroup.add(CommonListItemFactory.createTitleValueItem(ResourceHelper.getString(R.string.BP_PAYMENT_TERMS), businessPartner.PaymentGroup));

        if (businessPartner.PriceListName.equals(""))
        {
            finGroup.add(CommonListItemFactory.createTitleValueItem(ResourceHelper.getString(R.string.BP_PRICE_LIST), businessPartner.PriceListName));
        }
        else if (businessPartner.PriceListName.equals("****"))
        {
            finGroup.add(CommonListItemFactory.createTitleValueItem(ResourceHelper.getString(R.string.BP_PRICE_LIST), businessPartner.PriceListName));
        }
        else
        {
            if (PermissionOfficer.getInstance().evaluatePermission(EPermissionType.PermissionForPriceList, EPermissionLevel.Read))
            {
                // The price list number and name go to the list fragment under the keys group_num
                // and group_name.
                Bundle extras = new Bundle();
                extras.putString("group_num", businessPartner.PriceListNum);
                extras.putString("group_name", businessPartner.PriceListName);

                finGroup.add(CommonListItemFactory.createTitleValueItemForFragment(ResourceHelper.getString(R.string.BP_PRICE_LIST),
                        businessPartner.PriceListName, PriceListListFragment.class, extras));
            }
            else
            {
                finGroup.add(CommonListItemFactory.createTitleValueItem(ResourceHelper.getString(R.string.BP_PRICE_LIST), businessPartner.PriceListName));
            }
        }
        return finGroup;
    }

    private GroupListItemCollection.ItemList getRemarkGroup()
    {
        GroupListItemCollection.ItemList remarkGroup = new GroupListItemCollection.ItemList();
        remarkGroup.add(CommonListItemFactory.createTitleValueItem(ResourceHelper.getString(R.string.BP_REMARKS), businessPartner.Remarks));
        return remarkGroup;
    }

    /**
     * One row per user-defined field, titled with fieldDescr and showing its detail value
     * description; when the partner has no UDF object the group is returned empty.
     */
    private GroupListItemCollection.ItemList getUDFGroup()
    {
        GroupListItemCollection.ItemList udfGroup = new GroupListItemCollection.ItemList();
        UserDefinedFields udfs = businessPartner.userDefinedFields;

        if (udfs != null)
        {
            for (UserDefinedFields_PropertyList udf : udfs.uDFPropertyList)
            {
                udfGroup.add(CommonListItemFactory.createTitleValueItem(udf.fieldDescr, udf.getDetailValueDesc()));
            }
        }

        return udfGroup;
    }

    /**
     * Exactly one of the list and the dashboard flipper is visible at a time. Both listView (set
     * in createView) and pervasiveController must already exist.
     */
    private void showPervasive(boolean showPervasive)
    {
        listView.setVisibility(showPervasive ? View.GONE : View.VISIBLE);
        pervasiveController.setVisibility(showPervasive ? View.VISIBLE : View.GONE);
    }

    /**
     * getView is null before the view exists or after it is destroyed; the header is then skipped.
     * onViewCreated calls this again so a recreated view gets its header back.
     */
    void bindTitle()
    {
        View vg = (ViewGroup) getView();

        if (vg != null)
        {
            ImageView image = (ImageView) vg.findViewById(R.id.image);
            TextView title = (TextView) vg.findViewById(R.id.title);
            TextView subtitle1 = (TextView) vg.findViewById(R.id.subtitle1);
            TextView subtitle2 = (TextView) vg.findViewById(R.id.subtitle2);

            title.setText(businessPartner.CardName);
            subtitle1.setText(businessPartner.CardCode);
            subtitle2.setText(businessPartner.getBPTypeLocalized());

            image.setImageResource(businessPartner.getIconBig());
            image.setContentDescription(businessPartner.getBPTypeLocalized());
        }
    }

    /**
     * Clearing first matters because this runs after every successful load; without it a reload
     * would append duplicate groups. The general tab gets, in order, finance, contact info,
     * remarks, UDFs and saved attachments. setListAdapter runs last, once every collection is
     * filled.
     */
    protected void buildDataSource()
    {
        generalItemCollection.clear();
        contactAddressItemCollection.clear();
        transcationItemCollection.clear();

        // General Tab

        generalItemCollection.addGroup(getGeneralGroup());
        generalItemCollection.addGroup(getContactInfoGroup());
        generalItemCollection.addGroup(getRemarkGroup());
        generalItemCollection.addGroup(getUDFGroup());

        AttachmentGroups.addSavedAttachmentGroup(BP_CARDCODE, businessPartner.CardCode, generalItemCollection);

        // Contact and Address Tab

        contactAddressItemCollection.addGroup(getContactGroup());
        contactAddressItemCollection.addGroup(getAddressGroup());

        // Transcation Tab

        transcationItemCollection.addGroup(getTranscationGroup());

        // Only customers get the service group; vendors and other types see the transaction group
        // alone.
        if (businessPartner.getBPType() == BusinessPartner.BPType.Customer)
        {
            transcationItemCollection.addGroup(getServiceTransactionGroup());
        }


        setListAdapter(listAdapter);
    }

    /**
     * Inflates the layout and wires the shared adapter, the list and the TabHost into the tab
     * controller. With a dashboard controller, a tab listener swaps between list and dashboard. If
     * the dashboard tab is already current when the view is recreated and dashboards exist, the
     * dashboard is shown after 200 ms through myHandler. Without a controller, any listener is
     * cleared.
     */
    @Override
    public View createView(final LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
    {
        View vg = inflater.inflate(R.layout.inspect_bp_detail, null);
        listView = (ListView) vg.findViewById(android.R.id.list);

        tabHostHelper.setAdapter(listAdapter);
        tabHostHelper.setListView(listView);
        tabHostHelper.attachTabHost((TabHost) vg.findViewById(android.R.id.tabhost));

        if (pervasiveController != null)
        {
            tabHostHelper.setTabChangeListener(new TabHost.OnTabChangeListener()
            {
                @Override
                public void onTabChanged(String tabId)
                {
                    // The dashboard tab shows dashboards only if some are loaded; otherwise it
                    // falls back to the list. Every other tab shows the list.
                    if (tabId.equals(TAB_PERVASIVE))
                    {
                        if (pervasiveController.hasDashboards())
                        {
                            showPervasive(true);
                        }
                        else
                        {
                            showPervasive(false);
                        }

                    }
                    else
                    {
                        showPervasive(false);
                    }
                }
            });

            // The flipper comes from the newly inflated view, so it is re-attached each time the
            // view is created.
            pervasiveController.setFlipper((ViewFlipper) vg.findViewById(R.id.viewFlipper));
            if (tabHostHelper.getCurrentTag().equals(TAB_PERVASIVE))
            {
                if (pervasiveController.hasDashboards())
                {
                    // Posts a 200 ms delayed message; myHandler responds by calling
                    // showPervasive(true).
                    myHandler.sendEmptyMessageDelayed(0, 200);
                }
            }
        }
        else
        {
            tabHostHelper.setTabChangeListener(null);
        }

        return vg;
    }

    /**
     * Bill-to is labelled pay-to for vendors and bill-to otherwise. Both it and ship-to become
     * tappable when createMapIntent returns an intent. The all-addresses fragment is built now
     * with the AllAddress list as it stands at build time.
     */
    public GroupListItemCollection.ItemList getAddressGroup()
    {
        GroupListItemCollection.ItemList addressGroup = new GroupListItemCollection.ItemList();

        InteractiveListItem item;
        Intent intent;

        item = CommonListItemFactory.createTitleValueItem(
                        ResourceHelper.getString(businessPartner.getBPType() == BusinessPartner.BPType.Vendor ? R.string.BP_PAYTO : R.string.BP_BILLTO), businessPartner.getDefaultBillTo());

        intent = IntentHelper.createMapIntent(businessPartner.getDefaultBillTo());

        if (intent != null)
        {
            item.setFragmentCreator(new NavigationTarget(intent));
        }

        addressGroup.add(item);

        item = CommonListItemFactory.createTitleValueItem(ResourceHelper.getString(R.string.BP_SHIPTO), businessPartner.getDefaultShipTo());
        intent = IntentHelper.createMapIntent(businessPartner.getDefaultShipTo());

        if (intent != null)
        {
            item.setFragmentCreator(new NavigationTarget(intent));
        }

        addressGroup.add(item);

        item = CommonListItemFactory.createTextItemWithHolder(
                ResourceHelper.getString(R.string.BP_ALL_ADDRESS),
                new NavigationTarget(new AllAddressesFragment(businessPartner.AllAddress)));

        addressGroup.add(item);

        return addressGroup;
    }

    @Override
    protected IBusinessObject getBusinessObject()
    {
        return businessPartner;
    }

    /**
     * With a main contact, the default-contact row opens ContactInfoFragment with the card code,
     * contact name and Is_From_Bp=true. Without one, it shows an empty value and no navigation.
     * The all-contacts fragment instance is built now from the current Contacts list.
     */
    public GroupListItemCollection.ItemList getContactGroup()
    {
        GroupListItemCollection.ItemList contactGroup = new GroupListItemCollection.ItemList();

        Contact contact = businessPartner.getMainContact();

        InteractiveListItem dfltContact = null;

        if (contact != null)
        {

            dfltContact = CommonListItemFactory.createTitleValueItem(ResourceHelper.getString(R.string.BP_DFLT_CONTACT), contact.Name);

            Bundle bundle = new Bundle();
            bundle.putString("Contact_CardCode", businessPartner.CardCode);
            bundle.putString("Contact_Name", contact.Name);
            bundle.putBoolean("Is_From_Bp", true);

            dfltContact.setFragmentCreator(new NavigationTarget(ContactInfoFragment.class, bundle, true));
        }
        else
        {
            dfltContact = CommonListItemFactory.createTitleValueItem(ResourceHelper.getString(R.string.BP_DFLT_CONTACT), "");
        }

        contactGroup.add(dfltContact);

        InteractiveListItem item = CommonListItemFactory.createTextItem(ResourceHelper.getString(R.string.BP_ALL_CONTACTS));
        AllContactsFragment fragment = new AllContactsFragment(businessPartner.Contacts, businessPartner.CardCode);

        item.setFragmentCreator(new NavigationTarget(fragment));
        contactGroup.add(item);

        return contactGroup;
    }

    @Override
    protected BaseAdapter getCustomizedListAdapter()
    {
        return listAdapter;
    }

    /**
     * Starts the asynchronous fetch; the result arrives in onDataAccessSuccess. Dashboards are
     * cleared so that earlier ones are not shown while the reload runs.
     */
    @Override
    protected void getData()
    {
        businessPartner.get(getDataAccessListener());

        if (pervasiveController != null)
        {
            pervasiveController.clearDashboards();
        }
    }

    /**
     * Follows the selected tab, so the click position in onListItemClick indexes into the items
     * currently on screen.
     */
    @Override
    protected IGenericListItemCollection getListItemCollection()
    {
        return tabHostHelper.getCurrentItems();
    }

    /**
     * Each service row needs both the version flag and its own read permission, so the group can
     * hold zero, one or two rows. Both pass the card code under CARD_CODE.
     */
    public GroupListItemCollection.ItemList getServiceTransactionGroup()
    {
        GroupListItemCollection.ItemList serviceTransactionGroup = new GroupListItemCollection.ItemList();

        if (bpServiceCallAndContract && PermissionOfficer.getInstance().evaluatePermission(EPermissionType.PermissionForServiceContract, EPermissionLevel.Read))
        {
            Bundle bundle = new Bundle();
            bundle.putString("CARD_CODE", businessPartner.CardCode);

            serviceTransactionGroup.add(CommonListItemFactory.createTextItemForFragment(
                    ResourceHelper.getString(R.string.SC), ServiceContractListFragment.class, bundle));
        }

        if (bpServiceCallAndContract && PermissionOfficer.getInstance().evaluatePermission(EPermissionType.PermissionForServiceCall, EPermissionLevel.Read))
        {

            Bundle bundle = new Bundle();
            bundle.putString("CARD_CODE", businessPartner.CardCode);

            serviceTransactionGroup.add(CommonListItemFactory.createTextItemForFragment(
                    ResourceHelper.getString(R.string.SERVICE_CALL), ServiceCallListFragment.class, bundle));
        }

        return serviceTransactionGroup;
    }

    @Override
    protected int getTitleResId()
    {
        return R.string.BP_BP_INFO;
    }

    /**
     * Activities and special prices are offered for every partner type, each behind its own read
     * permission. Opportunities, quotations, orders and deliveries are offered only for
     * non-vendors, and deliveries also need DeliveryDoc version support. The bundle keys differ in
     * spelling and are kept exactly as each target is given them.
     */
    public GroupListItemCollection.ItemList getTranscationGroup()
    {
        GroupListItemCollection.ItemList transactionGroup = new GroupListItemCollection.ItemList();
        Bundle bundle;

        if (PermissionOfficer.getInstance().evaluatePermission(EPermissionType.PermissionForActivity, EPermissionLevel.Read))
        {
            bundle = new Bundle();
            bundle.putSerializable("Business_Partner", businessPartner);

            transactionGroup.add(CommonListItemFactory.createTextItemForFragmentOptions(
                    ResourceHelper.getString(R.string.ACTIVITY_ACTIVITIES), BPActivityListFragment.class, bundle, true));
        }

        if (PermissionOfficer.getInstance().evaluatePermission(EPermissionType.PermissionForSpecialPriceList, EPermissionLevel.Read))
        {
            bundle = new Bundle();
            bundle.putString("CARD_CODE", businessPartner.CardCode);

            transactionGroup.add(CommonListItemFactory.createTextItemForFragment(
                    ResourceHelper.getString(R.string.PRICELIST_SPECIAL_PRICE), BPSpecialPriceListListFragment.class, bundle));
        }

        if (businessPartner.getBPType() != BusinessPartner.BPType.Vendor)
        {
            if (PermissionOfficer.getInstance().evaluatePermission(EPermissionType.PermissionForSalesOpportunity, EPermissionLevel.Read))
            {
                bundle = new Bundle();
                bundle.putSerializable("BUSINESS_PARTNER", businessPartner);

                transactionGroup.add(CommonListItemFactory.createTextItemForFragmentOptions(
                        ResourceHelper.getString(R.string.SALESOPPOR_OPPOR), BPOpportunityListFragment.class, bundle, true));
            }

            if (PermissionOfficer.getInstance().evaluatePermission(EPermissionType.PermissionForSalesQuotation, EPermissionLevel.Read))
            {
                bundle = new Bundle();
                bundle.putString("Card_Code", businessPartner.CardCode);

                transactionGroup.add(CommonListItemFactory.createTextItemForFragmentOptions(
                        ResourceHelper.getString(R.string.SALESQUOTATION_QUOS), SalesQuotationListFragment.class, bundle, true));
            }

            if (PermissionOfficer.getInstance().evaluatePermission(EPermissionType.PermissionForSalesOrder, EPermissionLevel.Read))
            {
                bundle = new Bundle();
                bundle.putString("Card_Code", businessPartner.CardCode);

                transactionGroup.add(CommonListItemFactory.createTextItemForFragmentOptions(
                        ResourceHelper.getString(R.string.SALESORDER_ORDERS), SalesOrderListFragment.class, bundle,true));
            }

            if (VersionSupport.getInstance().isSupported("DeliveryDoc"))
            {
                if (PermissionOfficer.getInstance().evaluatePermission(EPermissionType.PermissionForDelivery, EPermissionLevel.Read))
                {
                    bundle = new Bundle();
                    bundle.putString("Card_Code", businessPartner.CardCode);

                    transactionGroup.add(CommonListItemFactory.createTextItemForFragmentOptions(
                            ResourceHelper.getString(R.string.DELIVERY_DELS), DeliveryListFragment.class, bundle, true));
                }
            }
        }

        return transactionGroup;
    }

    /**
     * The arguments must carry the card code under BP_CARDCODE. The dashboard tab is added only on
     * a tablet whose connection has HANA available or in demo mode. Its collection overrides
     * isEmpty to return false, although it holds no items.
     */
    @Override
    public void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);

        Bundle args = getArguments();
        businessPartner = new BusinessPartner();
        businessPartner.CardCode = args.getString(BP_CARDCODE);

        if (isPad() && (Connect.getInstance().hana.isAvailable() || ServerSettings.getInstance().isDemo()))
        {
            pervasiveController = new DashboardController(this);

            tabHostHelper.addTab(TAB_PERVASIVE, ResourceHelper.getString(R.string.DETAIL_PERVASIVE), new SimpleListItemCollection()
            {
                @Override
                public boolean isEmpty()
                {
                    return false;
                }
            });
        }

        // Registered on the application-wide LocalBroadcastManager, so only in-process
        // "bp-changes" broadcasts reach it.
        LocalBroadcastManager.getInstance(Application.getInstance()).
                registerReceiver(mBroadcastReceiver, new IntentFilter("bp-changes"));
    }

    /**
     * The edit action opens BPEditFragment with the partner serialized under "Edited BP". Nothing
     * opens while CardName is null. The listener returns false.
     */
    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater)
    {
        super.onCreateOptionsMenu(menu, inflater);

        MenuItem editItem = menu.add(0, 0, 0, ResourceHelper.getString(R.string.BP_EDIT_BP));

        editItem.setShowAsAction(MenuItem.SHOW_AS_ACTION_IF_ROOM);
        editItem.setIcon(R.drawable._content_edit);
        editItem.setOnMenuItemClickListener(new MenuItem.OnMenuItemClickListener()
        {
            @Override
            public boolean onMenuItemClick(MenuItem item)
            {
                if (businessPartner.CardName != null)
                {
                    Bundle extra = new Bundle();
                    extra.putSerializable("Edited BP", businessPartner);

                    openFragment(BPEditFragment.class, extra);
                }

                return false;
            }
        });
    }

    /**
     * Created with the no-argument constructor, so it uses the looper of the thread that
     * constructs the fragment. Every message, whatever its content, shows the dashboard.
     */
    Handler myHandler = new Handler()
    {
        @Override
        public void handleMessage(Message msg)
        {
            showPervasive(true);
        }
    };

    /**
     * The identity check separates the partner's own load from a PervasiveDashboards load arriving
     * through the same listener. After a partner load, localization is processed before the header
     * and lists are built. In demo mode only customers go on to the dashboard: form id "134", the
     * card code as session parameter, then ping. A dashboard load switches to the dashboard after
     * 200 ms, but only if that tab is currently selected.
     */
    @Override
    public void onDataAccessSuccess(IBusinessObject data)
    {
        super.onDataAccessSuccess(data);

        if (businessPartner == data)
        {
            businessPartner.processLocalization();
            bindTitle();
            buildDataSource();

            if (pervasiveController != null)
            {
                if (ServerSettings.getInstance().isDemo())
                {
                    if (businessPartner.getBPType() != BusinessPartner.BPType.Customer)
                    {
                        return;
                    }
                }

                pervasiveController.setFormId("134");
                pervasiveController.setSessionParam(businessPartner.CardCode);
                pervasiveController.ping();
            }
        }
        else if (data instanceof PervasiveDashboards)
        {
            if (tabHostHelper.getCurrentTag().equals(TAB_PERVASIVE))
            {
                myHandler.sendEmptyMessageDelayed(0, 200);
            }
        }
    }

    @Override
    public void onDestroy()
    {
        // Unregistered before super.onDestroy so no broadcast reaches a destroyed fragment.
        LocalBroadcastManager.getInstance(Application.getInstance()).unregisterReceiver(mBroadcastReceiver);
        super.onDestroy();
    }

    /**
     * Rows are matched on their title text, case-insensitively, against the bill-to, ship-to and
     * pay-to labels. A match shows the map access dialog first: confirming navigates to the row's
     * target, and cancelling does nothing. Any other row navigates directly.
     */
    @Override
    public void onListItemClick(ListView listView, View v, int position, long id)
    {
        super.onListItemClick(listView, v, position, id);

        IGenericListItem itemClicked = getListItemCollection().getItem(position);

        // if clicked bill to or ship to or pay to field
        if (itemClicked instanceof TitleValueListItem &&
                (((TitleValueListItem) itemClicked).getTitle().equalsIgnoreCase(ResourceHelper.getString(R.string.BP_BILLTO)) ||
                        ((TitleValueListItem) itemClicked).getTitle().equalsIgnoreCase(ResourceHelper.getString(R.string.BP_SHIPTO)) ||
                        ((TitleValueListItem) itemClicked).getTitle().equalsIgnoreCase(ResourceHelper.getString(R.string.BP_PAYTO)))
                )
        {
            DialogHelper.showMapAccessDialog((BaseActivity) getActivity(),
                    (dlg, buttonId) -> BPDetailFragment2.this.navigateTo(itemClicked),
                    (dlg, buttonId) -> { /* nothing */ });
        }
        else
        {
            navigateTo(itemClicked);
        }
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState)
    {
        super.onViewCreated(view, savedInstanceState);

        // isLoaded guards against binding a header from a partner that holds only its card code.
        if (isLoaded)
        {
            bindTitle();
        }
    }
}
