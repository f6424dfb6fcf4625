/*
 * Shows one sales document as a detail screen with four tabs (header, contents, logistics and
 * accounting), each backed by its own item collection. The constructor registers the collections
 * with a TabController, and createView wires that controller to the inflated tab host, the list
 * view and a shared adapter. getData asks the document to load itself; on success every collection
 * is rebuilt by buildDataSource and the options menu is refreshed. salesDocument must be assigned
 * before getData runs, because the constructor leaves it null and every group builder dereferences
 * it. Subclasses supply the menu items, the menu visibility and the delivery-date title.
 */
package b1.mobile.android.fragment.salesdocument;

import static b1.mobile.android.widget.commonlistwidget.CommonListItemFactory.createTextItemForFragmentOptions;
import static b1.mobile.android.widget.commonlistwidget.CommonListItemFactory.createTitleValueItem;
import static b1.mobile.android.widget.commonlistwidget.CommonListItemFactory.createTitleValueItemForFragmentOptions;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.TabHost;

import b1.mobile.android.R;
import b1.mobile.android.activity.BaseActivity;
import b1.mobile.android.fragment.DataAccessListFragment2;
import b1.mobile.android.fragment.attachment.AttachmentGroups;
import b1.mobile.android.fragment.businesspartner.BPDetailFragment2;
import b1.mobile.android.fragment.businesspartner.ContactInfoFragment;
import b1.mobile.android.widget.GenericListAdapter;
import b1.mobile.android.widget.GroupListItemCollection;
import b1.mobile.android.widget.GroupListItemCollection.ItemList;
import b1.mobile.android.widget.IGenericListItem;
import b1.mobile.android.widget.IGenericListItemCollection;
import b1.mobile.android.widget.InteractiveListItem;
import b1.mobile.android.widget.NavigationTarget;
import b1.mobile.android.widget.commonlistwidget.TitleValueListItem;
import b1.mobile.mbo.DataWriteResult;
import b1.mobile.mbo.UserDefinedFields_PropertyList;
import b1.mobile.mbo.analytics.CrystalReport;
import b1.mobile.mbo.analytics.PrintLayout;
import b1.mobile.mbo.interfaces.IBusinessObject;
import b1.mobile.mbo.salesdocument.BaseSalesDocument;
import b1.mobile.mbo.salesdocument.DocumentLine;
import b1.mobile.mbo.user.UserInfo;
import app.mobile.util.VersionSupport;
import app.mobile.util.TabController;
import app.mobile.util.IntentHelper;
import app.mobile.util.ResourceHelper;

import app.dialog.DialogHelper;

public abstract class BaseSalesDocumentDetailFragment extends DataAccessListFragment2 {
    /**
     * Tab tags, used only as the keys passed to the tab controller when the tabs are registered.
     */
    private static final String Header_Tab = "H";
    private static final String Contents_Tab = "C";
    private static final String Logistics_Tab = "L";
    private static final String Accounting_Tab = "A";
    /**
     * One collection per tab. The constructor registers these exact instances with the tab
     * controller, and buildDataSource refills them in place rather than replacing them, so those
     * registrations stay valid.
     */
    private GroupListItemCollection headerItemCollection = new GroupListItemCollection();
    private GroupListItemCollection contentsItemCollection = new GroupListItemCollection();
    private GroupListItemCollection logisticsItemCollection = new GroupListItemCollection();
    private GroupListItemCollection accountingItemCollection = new GroupListItemCollection();
    /**
     * The same adapter instance is handed to setListAdapter and to the tab controller; it starts
     * out bound to the header collection.
     */
    GenericListAdapter listAdapter = new GenericListAdapter(headerItemCollection);

    protected BaseSalesDocument salesDocument;
    /**
     * Read once, when the fragment instance is created, so a later change in supported features is
     * not seen by this instance.
     */
    protected boolean bSalesDocumentEnhancement = VersionSupport.getInstance().isSupported("SalesDocumentEnhancement");
    protected final static int MENU_THIRD = 3;
    protected final static int MENU_FOURTH = 4;
    protected final static int MENU_SECOND = 2;

    /**
     * Holds the tab host, the list view and the per-tab collections; onListItemClick asks it which
     * tab's items are currently shown.
     */
    private TabController tabHostHelper = new TabController();

    /**
     * Builds one title/value row per user-defined field; when the document has no
     * userDefinedFields the group is returned empty.
     */
    private ItemList getUserDefinedGroup() {
        ItemList items = new ItemList();
        if (salesDocument.userDefinedFields != null) {
            for (UserDefinedFields_PropertyList prop : salesDocument.userDefinedFields.uDFPropertyList) {
                items.add(createTitleValueItem(prop.fieldDescr, prop.getDetailValueDesc()));
            }
        }
        return items;
    }

    /**
     * Protected so subclasses can change or suppress the attachment rows; the document's objType
     * and DocEntry identify whose attachments are listed.
     */
    protected void addAttachmentGroup(GroupListItemCollection items) {
        AttachmentGroups.addAttachmentGroup(salesDocument.objType, salesDocument.DocEntry, items);
    }

    public BaseSalesDocumentDetailFragment() {
        super();
        // The tabs are registered while their collections are still empty; buildDataSource fills
        // them once the document has loaded.
        tabHostHelper.addTab(Header_Tab, ResourceHelper.getString(R.string.SALESORDER_HEADER_10), headerItemCollection);
        tabHostHelper.addTab(Contents_Tab, ResourceHelper.getString(R.string.SALESORDER_CONTENTS_10), contentsItemCollection);
        tabHostHelper.addTab(Logistics_Tab, ResourceHelper.getString(R.string.SALESORDER_LOGISTICS_10), logisticsItemCollection);
        tabHostHelper.addTab(Accounting_Tab, ResourceHelper.getString(R.string.SALESORDER_ACCOUNTING_10), accountingItemCollection);
        salesDocument = null;
    }

    protected abstract void addMenuItem(Menu menu);

    protected abstract boolean shouldMenuVisible();

    @Override
    protected void getData() {
        // The load outcome is reported through the data access listener, and the overrides further
        // down react to success or failure.
        salesDocument.get(getDataAccessListener());
    }

    protected void buildDataSource() {
        // All four collections are cleared first, so a rebuild after a successful write does not
        // duplicate rows.
        headerItemCollection.clear();
        contentsItemCollection.clear();
        logisticsItemCollection.clear();
        accountingItemCollection.clear();
        // The header tab shows its groups in this order: general, status, totals, activities,
        // user-defined fields, then attachments.
        headerItemCollection.addGroup(getGeneralGroup());
        headerItemCollection.addGroup(getStatusGroup());
        headerItemCollection.addGroup(getTotalGroup());
        headerItemCollection.addGroup(getActivityGroup());
        headerItemCollection.addGroup(getUserDefinedGroup());
        addAttachmentGroup(headerItemCollection);
        contentsItemCollection.addGroup(getContentsGroup());
        logisticsItemCollection.addGroup(getLogisticsGroup());
        accountingItemCollection.addGroup(getAccountingGroup());
        setListAdapter(listAdapter);
    }

    @Override
    protected BaseAdapter getCustomizedListAdapter () {
        return listAdapter;
    }

    @Override
    protected IGenericListItemCollection getListItemCollection() {
        // Always the header collection, even when another tab is showing; item clicks use the tab
        // controller's current items instead.
        return headerItemCollection;
    }

    @Override
    protected IBusinessObject getBusinessObject() {
        return salesDocument;
    }

    @Override
    public View createView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.inspect_sales_document_detail, null);
        ListView listView = (ListView) view.findViewById(android.R.id.list);
        tabHostHelper.setListView(listView);
        TabHost tabhost = (TabHost) view.findViewById(android.R.id.tabhost);
        tabHostHelper.attachTabHost(tabhost);
        tabHostHelper.setAdapter(listAdapter);
        // No extra listener is needed on tab changes.
        tabHostHelper.setTabChangeListener(null);
        return view;
    }

    protected ItemList getGeneralGroup() {
        ItemList items = new ItemList();
        items.add(createTitleValueItem(ResourceHelper.getString(R.string.SALESORDER_DOCNO), salesDocument.getSeriesDocNum()));

        // BusinessPartner
        Bundle bpArguments = new Bundle();
        // The card code lets the business partner row open that partner's detail fragment.
        bpArguments.putString("BusinessPartner", salesDocument.cardCode);
        items.add(createTitleValueItemForFragmentOptions(ResourceHelper.getString(R.string.SALESORDER_BP),
                salesDocument.cardName, BPDetailFragment2.class, bpArguments, true));

        // ContactPerson
        Bundle contactArguments = new Bundle();
        // The contact row passes both the card code and the contact name, so the contact is looked
        // up within that partner.
        contactArguments.putString("Contact_CardCode", salesDocument.cardCode);
        contactArguments.putString("Contact_Name", salesDocument.contactPerson);
        items.add(createTitleValueItemForFragmentOptions(ResourceHelper.getString(R.string.SALESORDER_CP),
                salesDocument.contactPerson, ContactInfoFragment.class, contactArguments, true));

        // currencyType must be non-null here. "C" picks the SALESORDER_CCURRENCY format and any
        // other value picks SALESORDER_LCURRENCY; either way the result is stored back on the
        // document's currencyDisplay field.
        if (salesDocument.currencyType.equals("C")) {
            salesDocument.currencyDisplay = String.format(ResourceHelper.getString(R.string.SALESORDER_CCURRENCY), salesDocument.docCurrency);
        } else {
            salesDocument.currencyDisplay = String.format(ResourceHelper.getString(R.string.SALESORDER_LCURRENCY), salesDocument.docCurrency);
        }
        items.add(createTitleValueItem(ResourceHelper.getString(R.string.SALESORDER_CURRENCY),
                salesDocument.currencyDisplay));
        items.add(createTitleValueItem(ResourceHelper.getString(R.string.SALESORDER_SE), salesDocument.saleEmployeeName));
        // The branch row appears only for multi-branch users.
        if (UserInfo.getInstance().isMultiBranch())
            items.add(createTitleValueItem(ResourceHelper.getString(R.string.SALESORDER_BRANCH), salesDocument.branchName));
        // The reference-number row is gated by a feature flag, and its title comes from
        // getRefNoTitleRes so subclasses can rename it.
        if (VersionSupport.getInstance().isSupported("ContinueEnhancement"))
            items.add(createTitleValueItem(ResourceHelper.getString(getRefNoTitleRes()), salesDocument.customerRefNo));
        return items;
    }

    /**
     * Default title for the reference-number row; subclasses may override it.
     */
    protected int getRefNoTitleRes() {
        return R.string.SALESORDER_CUSTOMERREFNO;
    }

    protected ItemList getStatusGroup() {
        ItemList items = new ItemList();

        items.add(createTitleValueItem(ResourceHelper.getString(R.string.SALESORDER_STATUS), salesDocument.getDocStatusLocalized()));
        items.add(createTitleValueItem(ResourceHelper.getString(R.string.SALESORDER_PD), salesDocument.postingDate));
        // Each subclass supplies its own title for the delivery-date row.
        items.add(createTitleValueItem(ResourceHelper.getString(getDeliveryDateTitleRes()), salesDocument.deliveryDate));
        items.add(createTitleValueItem(ResourceHelper.getString(R.string.SALESORDER_DOCDATE), salesDocument.documentDate));
        items.add(createTitleValueItem(ResourceHelper.getString(R.string.SALESORDER_REMARKS), salesDocument.remarks));
        return items;
    }

    protected abstract int getDeliveryDateTitleRes();

    protected ItemList getTotalGroup() {
        ItemList items = new ItemList();
        items.add(createTitleValueItem(ResourceHelper.getString(R.string.SALESORDER_TOTALBD), salesDocument.totalBeforeDiscountFormatted));
        // For objType "203" or "204" the discount rows are omitted, so the group has three rows
        // (total before discount, tax, total); any other type gets five.
        if (!salesDocument.objType.equals("203") && !salesDocument.objType.equals("204")) {
            items.add(createTitleValueItem(ResourceHelper.getString(R.string.SALESORDER_DISCOUNTP), salesDocument.discountPercentFormatted));
            items.add(createTitleValueItem(ResourceHelper.getString(R.string.SALESORDER_DISCOUNT), salesDocument.totalDiscountFormatted));
        }
        items.add(createTitleValueItem(ResourceHelper.getString(R.string.SALESORDER_TAX), salesDocument.vatSumFormatted));
        items.add(createTitleValueItem(ResourceHelper.getString(R.string.SALESORDER_TOTAL), salesDocument.docTotalFormatted));
        return items;
    }

    protected ItemList getActivityGroup() {
        ItemList items = new ItemList();
        Bundle bundle = new Bundle();
        // The whole document goes into the bundle, so the activity list receives it without
        // fetching it again.
        bundle.putSerializable("Sales_Document", salesDocument);

        items.add(createTextItemForFragmentOptions(ResourceHelper.getString(R.string.ACTIVITY_ACTIVITIES), SalesDocumentActivityListFragment.class, bundle, false));
        return items;
    }


    protected ItemList getContentsGroup() {
        ItemList items = new ItemList();
        // LineType must be non-null here. "dDocument_Items" gives decorated item rows; any other
        // value gives plain rows showing each line's description and formatted total.
        boolean isLineTypeItem = salesDocument.LineType.equals("dDocument_Items");

        for (DocumentLine line : salesDocument.lines) {
            // A fresh bundle per line, so each row opens the detail for its own line along with
            // the document's type, entry and object type.
            Bundle bundle = new Bundle();
            bundle.putSerializable("Document_Line", line);
            bundle.putBoolean("Is_Line_Type_Item", isLineTypeItem);
            bundle.putString("Document_Type", salesDocument.documentType);
            bundle.putString("Document_Entry", salesDocument.DocEntry);
            bundle.putString("Local_Object_Type", salesDocument.objType);
            if (isLineTypeItem) {
                items.add(new ItemDecorator(line, SalesDocumentLineDetailFragment.class, bundle, false));
            } else {
                items.add(createTitleValueItemForFragmentOptions(line.ItemDescription, line.TotalFormatted, SalesDocumentLineDetailFragment.class, bundle, false));
            }
        }
        return items;
    }

      protected ItemList getLogisticsGroup() {
        ItemList items = new ItemList();

        InteractiveListItem itemAddress = createTitleValueItem(ResourceHelper.getString(R.string.SALESORDER_BILLTO), salesDocument.billTo);
        // The bill-to row only becomes navigable when a map intent can be built from the address;
        // otherwise it stays a plain row.
        Intent intentAddress = IntentHelper.createMapIntent(salesDocument.billTo);
        if (intentAddress != null) {
            itemAddress.setFragmentCreator(new NavigationTarget(intentAddress));
        }
        items.add(itemAddress);

        InteractiveListItem itemShipTo = createTitleValueItem(ResourceHelper.getString(R.string.SALESORDER_SHIPTO), salesDocument.shipTo);
        Intent shipIntent = IntentHelper.createMapIntent(salesDocument.shipTo);
        if (shipIntent != null) {
            itemShipTo.setFragmentCreator(new NavigationTarget(shipIntent));
        }
        items.add(itemShipTo);
        items.add(createTitleValueItem(ResourceHelper.getString(R.string.SALESORDER_SHIPTYPE), salesDocument.shippingType));
        return items;
    }

    protected ItemList getAccountingGroup() {
        ItemList items = new ItemList();

        items.add(createTitleValueItem(ResourceHelper.getString(
                R.string.SALESORDER_PAYMENTT), salesDocument.paymentTerms));
        items.add(createTitleValueItem(ResourceHelper.getString(
                R.string.SALESORDER_PAYMENTM), salesDocument.paymentMethod));
        // The project row is shown only when bpProject is present.
        if (salesDocument.bpProject != null) {
            items.add(createTitleValueItem(ResourceHelper.getString(
                    R.string.SALESORDER_BPPORJECT), salesDocument.bpProject));
        }
        return items;
    }

    @Override
    public void onListItemClick(ListView l, View v, int position, long id) {
        super.onListItemClick(l, v, position, id);

        // The position is resolved against the currently visible tab's items, not the header
        // collection, so clicks on other tabs hit the right row.
        final IGenericListItem currentItem = tabHostHelper.getCurrentItems().getItem(position);
        if (currentItem instanceof TitleValueListItem) {
            TitleValueListItem titleValueListItem = (TitleValueListItem) currentItem;
            String title = titleValueListItem.getTitle();
            // Rows are matched by their displayed title, ignoring case, against the
            // business-partner address strings. A match shows the map access dialog: confirming
            // navigates, and cancelling does nothing.
            if (title.equalsIgnoreCase(ResourceHelper.getString(R.string.BP_BILLTO))
                    || title.equalsIgnoreCase(ResourceHelper.getString(R.string.BP_SHIPTO))
                    || title.equalsIgnoreCase(ResourceHelper.getString(R.string.BP_PAYTO))) {
                DialogHelper.showMapAccessDialog((BaseActivity) getActivity(),
                        new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialogInterface, int i) {
                                navigateTo(currentItem);
                            }
                        },
                        new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialogInterface, int i) {
                            }
                        });
                // Returning here stops the row from navigating before the user confirms.
                return;
            }
        }
        // Every other row navigates immediately.
        navigateTo(currentItem);
    }

    @Override
    public void onDataAccessFailed(IBusinessObject businessObject, Throwable e) {
        super.onDataAccessFailed(businessObject, e);
        // On a failed load the fragment is popped, so the user does not stay on an empty detail
        // screen.
        getFragmentManager().popBackStack();
    }

    @Override
    public void onDataAccessSuccess(IBusinessObject businessObject) {
        super.onDataAccessSuccess(businessObject);
        // The identity comparison means only this fragment's own document triggers a rebuild.
        if (businessObject == salesDocument) {
            buildDataSource();
            invalidateOptionsMenu();
        } else if (businessObject instanceof DataWriteResult) {
            // After a successful write the document is marked locally with docStatus "C" and
            // cancelled "Y", and the screen is rebuilt without reloading it.
            if (((DataWriteResult) businessObject).isSuccessful()) {
                salesDocument.docStatus = "C";
                salesDocument.cancelled = "Y";
                buildDataSource();
                invalidateOptionsMenu();
            }
        } else if (businessObject instanceof PrintLayout) {
            PrintLayout printLayout = (PrintLayout) businessObject;
            // The report request passes the same listener, so its result also arrives back in this
            // method.
            printLayout.showReport(salesDocument.DocEntry, salesDocument.objType, getDataAccessListener());
        } else if (businessObject instanceof CrystalReport) {
            CrystalReport report = (CrystalReport) businessObject;
            // The report is saved and opened only once it reports it is ready.
            if (report.isReadyToOpen()) {
                report.saveAndOpen();
            }
        }
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        super.onCreateOptionsMenu(menu, inflater);
        // Subclass menu items are added only once LineType is set. invalidateOptionsMenu is called
        // after each successful load or write, so the menu is rebuilt with the loaded document.
        if (salesDocument.LineType == null) {
            return;
        }
        addMenuItem(menu);
        // Menu group 1 is shown or hidden according to the subclass's rule.
        menu.setGroupVisible(1, shouldMenuVisible());
    }
}
