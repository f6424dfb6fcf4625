/*
 * Lets the user edit a working copy of a sales document, shown as a grouped list, and submit it.
 * onCreate reads the document from the arguments and starts loading its user-defined fields.
 * onActivityCreated builds the list groups and starts the business partner load once. Each data
 * access result arrives in onDataAccessSuccess and may start the next request or rebuild the
 * groups. User choices from pickers and child fragments arrive in onDataChanged and are written
 * into the document. The Done menu item assigns missing line numbers and submits; success pops
 * this screen and failure re-enables Done.
 */
package b1.mobile.android.fragment.salesdocument;

import android.os.Bundle;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.Toast;

import b1.mobile.android.R;
import b1.mobile.android.fragment.DataAccessListFragment3;
import b1.mobile.android.fragment.miscellaneous.UDFUpdateFragment;
import b1.mobile.android.widget.GenericListAdapter;
import b1.mobile.android.widget.GroupListItemCollection;
import b1.mobile.android.widget.GroupListItemCollection.ItemList;
import b1.mobile.android.widget.IGenericListItemCollection;
import b1.mobile.android.widget.NavigationTarget;
import b1.mobile.android.widget.commonlistwidget.CommonListItemFactory;
import b1.mobile.android.widget.commonlistwidget.MBOFieldListItemFactory;
import b1.mobile.mbo.DataWriteResult;
import b1.mobile.mbo.UserDefinedFields;
import b1.mobile.mbo.businesspartner.BPProject;
import b1.mobile.mbo.businesspartner.BPProjectBiz;
import b1.mobile.mbo.businesspartner.BusinessPartner;
import b1.mobile.mbo.interfaces.IBusinessObject;
import b1.mobile.mbo.salesdocument.BPCurrency;
import b1.mobile.mbo.salesdocument.BaseItemList;
import b1.mobile.mbo.salesdocument.BasePreviewer;
import b1.mobile.mbo.salesdocument.BaseSalesDocument;
import b1.mobile.mbo.salesdocument.DocSeriesList;
import b1.mobile.mbo.salesdocument.DocumentInfo;
import b1.mobile.mbo.salesdocument.DocumentLine;
import b1.mobile.mbo.salesemployee.AllSalesEmployee;
import b1.mobile.mbo.salesemployee.SalesEmployee;
import b1.mobile.mbo.user.Branch;
import b1.mobile.mbo.user.Connect;
import b1.mobile.mbo.user.LocalizationConfigs;
import b1.mobile.mbo.user.UserInfo;
import b1.mobile.permssion.EPermissionLevel;
import b1.mobile.permssion.EPermissionType;

import app.mobile.util.ResourceHelper;
import app.mobile.util.OptionList;
import app.mobile.util.VersionSupport;

import b1.mobile.permssion.PermissionOfficer;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import callbacks.DataChangeListener;

public abstract class BaseSalesDocumentEditFragment extends DataAccessListFragment3 implements DataChangeListener {

    /**
     * Holds the list groups; refreshData clears it and rebuilds every group so each row picks up
     * current document values.
     */
    private GroupListItemCollection dataSource = new GroupListItemCollection<>();
    private GenericListAdapter adapter = new GenericListAdapter(dataSource);

    /**
     * Working document set in onCreate; every group builder dereferences it, so the list can only
     * be built once it is non-null.
     */
    protected BaseSalesDocument document = null;

    private BusinessPartner businessPartner = new BusinessPartner();

    /**
     * Both address lists are replaced by the partner's ship-to and bill-to lists once the business
     * partner loads.
     */
    private ArrayList billToAddresses = new ArrayList<>();
    private ArrayList shipToAddresses = new ArrayList<>();

    /**
     * Read once, when the field is initialised; decides whether the address group appears between
     * the general and item groups.
     */
    boolean salesDocumentEnhancement = VersionSupport.getInstance().isSupported("SalesDocumentEnhancement");

    private BPCurrency bpCurrency = new BPCurrency();
    private OptionList documentHelper = new OptionList();
    /**
     * Keeps currencyType from before a preview request temporarily changes it; restored on both
     * preview success and preview failure.
     */
    private String currencyTypeBackup = null;
    /**
     * Filled with keys "L" and "S" only after BPCurrency loads; until then get("L") returns null,
     * docCurrency.equals(null) is false, and the "C" to "L" switch never happens.
     */
    private Map currencyLabels = new LinkedHashMap();
    /**
     * Cached item list fragment; setting it to null makes the next rebuild create a new one whose
     * arguments carry the current lines and totals.
     */
    private BaseItemListFragment itemListFragment = null;

    private boolean canChangeSalesEmployee = false;

    /**
     * Ensures the business partner is requested only on the first onActivityCreated, not again
     * when the view is recreated.
     */
    private boolean needsInitialLoad = true;

    /**
     * Set false when a submit starts and true again only when a non-preview request fails.
     */
    private boolean doneEnabled = true;

    public BaseSalesDocumentEditFragment() {
        // Changing the sales employee requires full level on both permissions; otherwise the
        // employee row is read-only.
        canChangeSalesEmployee =
                PermissionOfficer.getInstance().evaluatePermission(EPermissionType.PermissionForChangeSalesEmployee, EPermissionLevel.Full) &&
                        PermissionOfficer.getInstance().evaluatePermission(EPermissionType.PermissionForSalesEmployeeUpdate, EPermissionLevel.Full);
    }

    /**
     * Group order is general, addresses (only with the enhancement), items, totals, then
     * user-defined fields.
     */
    private void buildDataSource() {
        dataSource.addGroup(getGeneralGroup());

        if (salesDocumentEnhancement) {
            dataSource.addGroup(getAddressGroup());
        }

        dataSource.addGroup(getItemGroup());
        dataSource.addGroup(getTotalGroup());
        dataSource.addGroup(getUDFGroup());
    }

    private ItemList getGeneralGroup() {
        ItemList itemList = new ItemList();

        itemList.add(CommonListItemFactory.createMBOFieldItem(ResourceHelper.getString2(R.string.SALESORDER_DOC_SERIES), document, "docSeriesName"));
        itemList.add(CommonListItemFactory.createTitleValueItem(ResourceHelper.getString2(R.string.SALESORDER_BP), document.cardName));

        // Contact choices come from the business partner's contacts, which are empty until the
        // partner load finishes and refreshData rebuilds this group.
        itemList.add(MBOFieldListItemFactory.createListItem(ResourceHelper.getString2(R.string.SALESORDER_CP), document, "contactPerson", businessPartner.Contacts, this));

        itemList.add(CommonListItemFactory.createTitleValueItem(ResourceHelper.getString2(R.string.SALESORDER_CURRENCY), document.currencyDisplay));

        if (canChangeSalesEmployee) {
            itemList.add(MBOFieldListItemFactory.createCustomItem(ResourceHelper.getString2(R.string.SALESORDER_SE), document, "saleEmployeeName", AllSalesEmployee.getInstance(), this));
        } else {
            itemList.add(CommonListItemFactory.createMBOFieldItem(ResourceHelper.getString2(R.string.SALESORDER_SE), document, "saleEmployeeName"));
        }

        // With "KR" localization the branch becomes a picker over all branches; otherwise a
        // read-only branch row appears only for multi-branch users.
        if (Connect.getInstance().localization.equals("KR")) {
            // An objType of "17" selects the SalesOrder field configuration; any other value
            // selects SalesQuotation.
            List<LocalizationConfigs.Field> localLabel = LocalizationConfigs.getInstance().getFields(document.objType.equals("17") ? "SalesOrder" : "SalesQuotation");
            if (localLabel != null) {
                // The picker's label is the translated name of the first configured field.
                itemList.add(MBOFieldListItemFactory.createListItem(ResourceHelper.translate(localLabel.get(0).name), document, "branchName", UserInfo.getInstance().AllBranch, this));
            }
        } else {
            if (UserInfo.getInstance().isMultiBranch()) {
                itemList.add(CommonListItemFactory.createTitleValueItem(ResourceHelper.getString2(R.string.SALESORDER_BRANCH), document.branchName));
            }
        }

        itemList.add(MBOFieldListItemFactory.createEditableItem(ResourceHelper.getString2(R.string.SALESORDER_PD), document, "postingDate", this));
        itemList.add(MBOFieldListItemFactory.createEditableItem(ResourceHelper.getString2(R.string.SALESQUOTATION_VALID_UNTIL), document, "deliveryDate", this));
        itemList.add(MBOFieldListItemFactory.createEditableItem(ResourceHelper.getString2(R.string.SALESORDER_DOCDATE), document, "documentDate", this));
        itemList.add(MBOFieldListItemFactory.createAllowEmptyItem(ResourceHelper.getString2(R.string.SALESORDER_REMARKS), document, "remarks", this));
        // Customer reference number and BP project rows appear only when ContinueEnhancement is
        // supported.
        if (VersionSupport.getInstance().isSupported("ContinueEnhancement")) {
            itemList.add(MBOFieldListItemFactory.createAllowEmptyItem(ResourceHelper.getString2(R.string.SALESORDER_CUSTOMERREFNO), document, "customerRefNo", this));
            itemList.add(MBOFieldListItemFactory.createListItem(ResourceHelper.getString2(R.string.SALESORDER_BPPORJECT), document, "bpProject", BPProjectBiz.getBPProjectList(), this));
        }

        return itemList;
    }

    /**
     * Totals rows are read-only and bound by field name to the document's formatted values, so
     * they change only on a rebuild.
     */
    private ItemList getTotalGroup() {
        ItemList itemList = new ItemList();

        itemList.add(CommonListItemFactory.createMBOFieldItem(ResourceHelper.getString2(R.string.SALESORDER_TOTALBD), document, "totalBeforeDiscountFormatted"));
        itemList.add(CommonListItemFactory.createMBOFieldItem(ResourceHelper.getString2(R.string.SALESORDER_DISCOUNTP), document, "discountPercentFormatted"));
        itemList.add(CommonListItemFactory.createMBOFieldItem(ResourceHelper.getString2(R.string.SALESORDER_DISCOUNT), document, "totalDiscountFormatted"));
        itemList.add(CommonListItemFactory.createMBOFieldItem(ResourceHelper.getString2(R.string.SALESORDER_TAX), document, "vatSumFormatted"));
        itemList.add(CommonListItemFactory.createMBOFieldItem(ResourceHelper.getString2(R.string.SALESORDER_TOTAL_AMOUNT), document, "docTotalFormatted"));

        return itemList;
    }

    private ItemList getUDFGroup() {
        ItemList itemList = new ItemList();

        // The user-defined fields row opens an update fragment built around this fragment's
        // working document.
        NavigationTarget udfTarget = new NavigationTarget(new UDFUpdateFragment(document));
        itemList.add(CommonListItemFactory.createTextItemWithHolder(ResourceHelper.getString2(R.string.UDF_TITLE), udfTarget));

        return itemList;
    }

    /**
     * Builds the item lines group, creating and preparing the item list fragment when needed.
     */
    private ItemList getItemGroup() {
        // When currencyType is null the group stays empty, so no item row is shown.
        ItemList itemList = new ItemList();

        if (document.currencyType == null) {
            return itemList;
        }

        // The fragment is built once and reused until a preview result or an item list change
        // resets it to null.
        if (itemListFragment == null) {
            itemListFragment = createItemListFragment();

            DocumentInfo info = document.createDocumentInfo();
            info.DocCurrency = document.docCurrency;
            info.DocType = document.documentType;

            // For example, currencyType "C" with docCurrency equal to the local currency label
            // gives Currency "L"; currencyType "C" with any other currency, or any other type, is
            // copied unchanged.
            if (document.currencyType.equals("C") && document.docCurrency.equals(currencyLabels.get("L"))) {
                info.Currency = "L";
            }
            else {
                info.Currency = document.currencyType;
            }
            // clear the discount percent, total discount and document total
            info.DiscountPercent = null;
            info.TotalDiscount = null;
            info.DocTotal = null;
            // These argument keys carry the document info, order info, lines and both addresses to
            // the item list fragment.
            Bundle bundle = new Bundle();
            bundle.putSerializable("Document_Info", info);
            bundle.putSerializable("Order_Info", document.createOrderInfo());
            bundle.putSerializable("Document_Items", document.lines);
            bundle.putSerializable("BillTo_Address", document.billToAddress);
            bundle.putSerializable("ShipTo_Address", document.shipToAddress);
            itemListFragment.setArguments(bundle);
        }

        // Row text is the line count plus a label, for example 3 lines gives "3 " followed by the
        // label; a null line list counts as 0.
        itemList.add(CommonListItemFactory.createTitleValueItemWithFragment(ResourceHelper.getString2(R.string.SALESORDER_ITEM),
                String.format("%d %s", document.lines == null ? 0 : document.lines.size(), ResourceHelper.getString2(R.string.SALESORDER_ITEM_LINE)),
                itemListFragment));

        return itemList;
    }

    /**
     * Builds ship-to then bill-to editors; both use this fragment as listener, so a chosen address
     * returns through onDataChanged as a SelectedAddress.
     */
    private ItemList getAddressGroup() {
        ItemList itemList = new ItemList();

        BaseAddressEditFragment fragment = new BaseAddressEditFragment(this);
        Bundle bundle = new Bundle();
        bundle.putSerializable("SalesDocument_Address", document.shipToAddress);
        bundle.putString("SalesDocument_Address_Alias", document.shipTo);
        bundle.putString("Card_Code", document.cardCode);
        bundle.putBoolean("Is_ShipTo", true); /** -- True is ShipTo , False is BillTo -- */
        fragment.setArguments(bundle);
        itemList.add(MBOFieldListItemFactory.createFragmentItem(ResourceHelper.getString2(R.string.SALESORDER_SHIPTO), document, "shipTo", fragment));

        BaseAddressEditFragment fragment1 = new BaseAddressEditFragment(this);
        Bundle bundle1 = new Bundle();
        bundle1.putSerializable("SalesDocument_Address", document.billToAddress);
        bundle1.putString("SalesDocument_Address_Alias", document.billTo);
        bundle1.putString("Card_Code", document.cardCode);
        bundle1.putBoolean("Is_ShipTo", false); /** -- True is ShipTo , False is BillTo -- */
        fragment1.setArguments(bundle1);
        itemList.add(MBOFieldListItemFactory.createFragmentItem(ResourceHelper.getString2(R.string.SALESORDER_BILLTO), document, "billTo", fragment1));

        return itemList;
    }

    /**
     * Full rebuild rather than an in-place update, so newly created child fragments and changed
     * row sets take effect.
     */
    private void refreshData() {
        dataSource.clear();
        buildDataSource();
        getCustomizedListAdapter().notifyDataSetChanged();
    }

    protected abstract BaseItemListFragment createItemListFragment();

    @Override
    protected BaseAdapter getCustomizedListAdapter() {
        return adapter;
    }

    /**
     * Loading is started from onCreate and onActivityCreated instead, so the generic reload path
     * does nothing here.
     */
    @Override
    protected void getData() {
    }

    @Override
    protected IGenericListItemCollection getListItemCollection() {
        return dataSource;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        // Building only when empty keeps the existing rows when the activity is recreated while
        // this fragment is kept.
        if (dataSource.isEmpty()) {
            buildDataSource();
            setListAdapter(getCustomizedListAdapter());
        }

        if (needsInitialLoad) {
            // The partner result is handled in onDataAccessSuccess, which then requests the
            // partner's currencies.
            businessPartner.get(getDataAccessListener());
            needsInitialLoad = false;
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // getArguments() must be non-null; when the argument is absent, document stays null and no
        // loads start here.
        BaseSalesDocument doc = (BaseSalesDocument) getArguments().getSerializable("Sales_Document_Edit");

        if (doc != null) {
            document = doc.copy();

            document.normalize();
            // The partner's card code must be set before onActivityCreated requests the partner.
            businessPartner.CardCode = document.cardCode;

            bpCurrency.documentType   = document.documentType;

            if (document.userDefinedFields != null) {
                // User-defined fields load with view mode "N"; their success triggers a full
                // rebuild.
                document.userDefinedFields.viewmode = "N";
                document.userDefinedFields.get(getDataAccessListener());
            }
        }
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        super.onCreateOptionsMenu(menu, inflater);

        MenuItem menuItem = menu.add(1, 1, 1, R.string.COMMON_DONE);
        menuItem.setShowAsAction(MenuItem.SHOW_AS_ACTION_IF_ROOM);
        menuItem.setIcon(R.drawable._navigation_accept);
        menuItem.setOnMenuItemClickListener(new MenuItem.OnMenuItemClickListener() {
            @Override
            public boolean onMenuItemClick(MenuItem item) {
                // Lines keeping a LineNum raise the running maximum and lines without one get the
                // next number. Example: "0", "2", null, "1", null gives skeleton 0, then 2, then
                // the null line gets "3", "1" leaves 3, and the last null line gets "4".
                Integer skeleton = 0;
                for(DocumentLine line: document.lines) {
                    if (line.LineNum != null) {
                        Integer num = Integer.parseInt(line.LineNum);
                        skeleton = num > skeleton  ? num : skeleton;
                    } else {
                        line.LineNum = Integer.toString(++skeleton);
                    }

                }

                // The write result comes back as a DataWriteResult; Done is disabled until a
                // failure re-enables it.
                document.getSubmitter().update(getDataAccessListener());
                doneEnabled = false;
                item.setEnabled(doneEnabled);
                // Returning false leaves the click unconsumed, so normal menu handling still runs.
                return false;
            }
        });
    }

    @Override
    public void onDataAccessFailed(IBusinessObject object, Throwable error) {
        if (object instanceof BasePreviewer) { // restore the currency type changed before the preview request
            document.currencyType = currencyTypeBackup;
        }
        else {
            // Invalidating the menu recreates the Done item, which is added enabled.
            doneEnabled = true;
            invalidateOptionsMenu();
        }

        super.onDataAccessFailed(object, error);
    }

    @Override
    public void onDataAccessSuccess(IBusinessObject object) {
        // The base class handles the result first; the branches below then act on the result's
        // type.
        super.onDataAccessSuccess(object);

        if (object instanceof DataWriteResult) {
            // The subclass hook runs before the toast and before this screen is popped.
            onSaveSucceeded();

            Toast.makeText(getActivity(), ResourceHelper.getString2(R.string.OPERATION_SUCCESSFUL), Toast.LENGTH_LONG).show();
            getActivity().getSupportFragmentManager().popBackStack();
        } else if (object instanceof BusinessPartner) {
            // refresh ship to & bill to address
            document.shipToAddress = businessPartner.AllAddress.findDefaultShipTo(document.shipToCode);
            // The default address is chosen by the document's ship-to or pay-to code.
            document.billToAddress = businessPartner.AllAddress.findDefaultBillTo(document.payToCode);

            // refresh ship to & bill to address lists
            shipToAddresses = businessPartner.AllAddress.ShipTo;
            billToAddresses = businessPartner.AllAddress.BillTo;
            // The partner's currencies give the labels of the "C" to "L" rule.
            bpCurrency.CardCode = businessPartner.CardCode;
            // Currencies are requested only after the partner loads; their result only stores
            // labels and does not rebuild the list.
            bpCurrency.get(getDataAccessListener());
            // Rebuilding now shows the addresses and contacts that were just loaded.
            refreshData();
        } else if (object instanceof BPCurrency) {
            currencyLabels.put("L", bpCurrency.LocalCurrency);
            currencyLabels.put("S", bpCurrency.SystemCurrency);
        } else if (object instanceof BasePreviewer) {
            BasePreviewer previewer = (BasePreviewer) object;

            // Order totals and each line are overwritten index by index; previewer.Lines needs at
            // least as many entries as the document's lines.
            document.setOrderInfo(previewer.createOrderInfo());

            for (int i = 0; i < document.lines.size(); i++) {
                DocumentLine item = document.lines.get(i);
                item.set(previewer.Lines.get(i));
            }
            // The cached item fragment is dropped and currencyType restored before the rebuild, so
            // the new fragment gets the server values and the original type.
            itemListFragment = null;
            document.currencyType = currencyTypeBackup;
            refreshData();
        } else if (object instanceof UserDefinedFields) {
            refreshData();
        }
    }

    @Override
    public void onDataChanged(Object field, Object selectedItem) {
        // Most branches only write into the document and fall through to a plain adapter notify;
        // the item list branch rebuilds everything and returns early.
        if (field instanceof DocSeriesList.DocSeries) {
            DocSeriesList.DocSeries series = (DocSeriesList.DocSeries) field;
            document.docSeries = series.Code;
        } else if (field instanceof BaseItemList) {
            BaseItemList itemList = (BaseItemList) field;
            // The line list is reused when present, so the document keeps the same list object.
            if (document.lines == null) {
                document.lines = new ArrayList<DocumentLine>();
            } else {
                document.lines.clear();
            }

            document.lines.addAll(itemList.documentLines);
            document.setOrderInfo(itemList.createOrderInfo());
            itemListFragment = null;
            refreshData();
            return;
        } else if (field instanceof SalesEmployee) {
            SalesEmployee salesEmployee = (SalesEmployee) field;
            document.saleEmployeeCode = salesEmployee.SlpCode;
        } else if (field instanceof BPProject) {
            document.bpProject = ((BPProject) field).Code;
        } else if (field instanceof Branch) {
            document.branchName = ((Branch) field).branchName;
            document.branchID = ((Branch) field).branchID;
        } else if (field instanceof BaseAddressEditFragment.SelectedAddress) { // BillTo or ShipTo
            BaseAddressEditFragment.SelectedAddress selectedAddress = (BaseAddressEditFragment.SelectedAddress) field;

            // Type "B" updates the bill-to fields and "S" the ship-to fields; any other type
            // changes nothing.
            if (selectedAddress.address.AddressType.equals("B")) {
                document.billTo = selectedAddress.alias;
                document.billToAddress = selectedAddress.address;
            }
            else if (selectedAddress.address.AddressType.equals("S")) {
                boolean shipToHasChanged = false;

                // A ship-to counts as changed when the new name is non-null and either no ship-to
                // address is set or the names differ; a null new name never counts.
                if ((selectedAddress.address.Name != null) && ((document.shipToAddress == null) || (!selectedAddress.address.Name.equals(document.shipToAddress.Name)))) {
                    shipToHasChanged = true;
                }

                document.shipTo = selectedAddress.alias;
                document.shipToAddress = selectedAddress.address;

                if (shipToHasChanged) {
                    if (document.lines != null && document.lines.size() > 0) {
                        // With lines present the document is prepared for a server preview: the
                        // type is backed up, "C" becomes "L" under the same rule as the item
                        // group, and totals are blanked.
                        currencyTypeBackup = document.currencyType;
                        if (document.currencyType.equals("C") && document.docCurrency.equals(currencyLabels.get("L"))) {
                            document.currencyType = "L";
                        }
                        document.docTotal = "";
                        document.totalDiscount = "";

                        // clear the tax code of every line
                        for (int i = 0; i < document.lines.size(); i++) {
                            DocumentLine itemData = document.lines.get(i);
                            itemData.TaxCode = "";
                        }

                        // resync the item lines with the server for the new ship-to address
                        document.getPreviewer().get(getDataAccessListener());
                    } else {
                        // With no lines there is nothing to re-price, so only the groups are
                        // rebuilt.
                        itemListFragment = null;
                        refreshData();
                    }
                }
            }
        }
        // Redraws rows for branches that changed document fields without a rebuild.
        getCustomizedListAdapter().notifyDataSetChanged();
    }

    @Override
    public void onListItemClick(ListView l, View v, int position, long id) {
        // Opens whatever target the row at this position carries, such as a picker or child
        // fragment.
        navigateTo(dataSource.getItem(position));
    }

    /**
     * Called after a successful save, before the success toast and the back navigation.
     */
    protected abstract void onSaveSucceeded();
}
