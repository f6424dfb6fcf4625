/*
 * Edits a single sales document line as a grouped list of fields, asking a previewer for
 * recalculated line values after each change. onCreate copies the serialized document info, line
 * and addresses from the arguments and builds the rows. onActivityCreated starts the warehouse and
 * UDF loads for a line that was passed in. onDataAccessSuccess merges previewer, warehouse and UDF
 * responses into the line. onDataChanged handles picks and edits from the child editors, then
 * requests a new preview. The lookupPending and udfLoadPending flags decide when loads are sent
 * and when the Done action may close the screen.
 */
package b1.mobile.android.fragment.salesdocument;

import android.content.DialogInterface;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.widget.BaseAdapter;
import android.widget.ListView;

import b1.mobile.android.R;
import b1.mobile.android.fragment.AlertDialogFragment;
import b1.mobile.android.fragment.DataAccessListFragment3;
import b1.mobile.android.fragment.inventory.InventoryListFragmentChoiceMode;
import b1.mobile.android.fragment.inventory.InventoryWarehouseFragment;
import b1.mobile.android.fragment.miscellaneous.UDFRowLevelUpdateFragment;
import b1.mobile.android.widget.GenericListAdapter;
import b1.mobile.android.widget.GroupListItemCollection;
import b1.mobile.android.widget.IGenericListItemCollection;
import b1.mobile.android.widget.NavigationTarget;
import b1.mobile.android.widget.commonlistwidget.CommonListItemFactory;
import b1.mobile.android.widget.commonlistwidget.MBOFieldListItemFactory;
import b1.mobile.android.widget.commonlistwidget.commoneditor.TextEditDialog;
import b1.mobile.mbo.UserDefinedFields;
import b1.mobile.mbo.businesspartner.Address;
import b1.mobile.mbo.interfaces.IBusinessObject;
import b1.mobile.mbo.inventory.Inventory;
import b1.mobile.mbo.salesdocument.BaseItemDetail;
import b1.mobile.mbo.salesdocument.BasePreviewer;
import b1.mobile.mbo.salesdocument.DocumentInfo;
import b1.mobile.mbo.salesdocument.DocumentLine;
import b1.mobile.mbo.salesdocument.TaxList;
import b1.mobile.mbo.salesdocument.WarehouseList;
import app.mobile.util.DateUtils;
import app.mobile.util.ResourceHelper;
import app.mobile.util.VersionSupport;

import callbacks.DataChangeListener;

/**
 * Subclasses supply the concrete BaseItemDetail and the error text shown for an empty preview; the
 * listener given to the constructor receives the edited line when Done succeeds.
 */
public abstract class BaseItemDetailFragment extends DataAccessListFragment3 implements DataChangeListener {
    // area of list UI
    private GroupListItemCollection itemCollection = new GroupListItemCollection();
    /**
     * One adapter instance is kept for the fragment's life, so notifyDataSetChanged is enough when
     * only field values change, while refreshDataSource rebuilds the rows behind it.
     */
    private GenericListAdapter adapter = new GenericListAdapter(itemCollection);

    // area of parameter
    protected BaseItemDetail itemDetail = null;
    /**
     * Called from notifyListener with the edited line as data and this fragment as source.
     */
    private DataChangeListener listener = null;

    // area of inventory
    private InventoryListFragmentChoiceMode inventoryFragment = null;

    // area of warehouse
    private boolean lookupPending = false;
    /**
     * Warehouse choices for the line's item; loadWarehouses fetches only while lookupPending is
     * set and ItemCode is non-empty.
     */
    private WarehouseList warehouses = new WarehouseList();

    // area of udf
    private boolean udfLoadPending = false;
    /**
     * Reused for every UDF request; loadUserDefinedFields fills in its table and key settings
     * before calling get.
     */
    private UserDefinedFields udfs = new UserDefinedFields();

    // area of tax
    private TaxList taxes = new TaxList();

    /**
     * Read once when the fragment is constructed; the Alternative switch appears only when this is
     * true and showAlternative returns true.
     */
    boolean salesDocumentEnhancement =
            VersionSupport.getInstance().isSupported("SalesDocumentEnhancement");

    public BaseItemDetailFragment(DataChangeListener listener) {
        this.listener = listener;
    }

    protected abstract BaseItemDetail createItemDetail();

    /**
     * The UDF group is added only once the line's userDefinedFields is set, which happens in the
     * UserDefinedFields branch of onDataAccessSuccess, so a line without loaded UDFs has no UDF
     * row.
     */
    private void buildDataSource() {
        // group 1 - item basic
        GroupListItemCollection.ItemList basicList = createItemGroup();
        itemCollection.addGroup(basicList);
        // group 1.5 - UDF
        if (itemDetail.documentLine.userDefinedFields != null) {
            GroupListItemCollection.ItemList udfList = createUdfGroup();
            itemCollection.addGroup(udfList);
        }
    }

    private GroupListItemCollection.ItemList createItemGroup() {
        GroupListItemCollection.ItemList itemList = new GroupListItemCollection.ItemList();
        DocumentLine documentLine = itemDetail.documentLine;

        // Created once and kept across rebuilds, so each rebuild reuses the same picker rather
        // than making a new one.
        if (inventoryFragment == null) {
            inventoryFragment = new InventoryListFragmentChoiceMode(this, documentLine.ItemCode);
            inventoryFragment.setSql("Y");
        }

        // With an item chosen, code and name are plain rows; without one, both open the inventory
        // picker, whose choice comes back through onDataChanged as an Inventory.
        if (documentLine.ItemCode != null) {
            itemList.add(CommonListItemFactory.createTitleValueItem(
                    ResourceHelper.getString2(R.string.SC_CARD_ITEM_CODE),
                    documentLine.ItemCode));
            itemList.add(CommonListItemFactory.createTitleValueItem(
                    ResourceHelper.getString2(R.string.SC_CARD_ITEM_NAME),
                    documentLine.ItemDescription));
        }
        else {
            itemList.add(CommonListItemFactory.createTitleValueItemWithFragment(
                    ResourceHelper.getString2(R.string.SC_CARD_ITEM_CODE),
                    documentLine.ItemCode,
                    inventoryFragment));
            itemList.add(CommonListItemFactory.createTitleValueItemWithFragment(
                    ResourceHelper.getString2(R.string.SC_CARD_ITEM_NAME),
                    documentLine.ItemDescription,
                    inventoryFragment));
        }

        if (salesDocumentEnhancement && showAlternative()) {
            itemList.add(CommonListItemFactory.createSwitchItem(
                    ResourceHelper.getString2(R.string.SALESQUOTATION_ALTERNATIVE), documentLine,
                    "Alternative"));
        }

      // Passing this as listener routes a warehouse choice back to onDataChanged as a
      // WarehouseList.Warehouse.
      itemList.add(MBOFieldListItemFactory.createListItem(ResourceHelper.getString2(R.string.SALESORDER_WAREHOUSE),
      documentLine, "WarehouseDisplay",
        warehouses.warehousesList, this));

        // Delivery date and quantity become editable only after an item is set; before that they
        // are read-only rows.
        if (documentLine.ItemCode != null) {
            itemList.add(MBOFieldListItemFactory.createEditableItem(
                    ResourceHelper.getString2(R.string.SALESORDER_DELIVERYDATE), documentLine,
                    "ShipDate", this));
            itemList.add(MBOFieldListItemFactory.createDialogEditItem(
                    ResourceHelper.getString2(R.string.SALESORDER_QUANTITY), documentLine,
                    "QuantityFormatted", "Quantity", this));
        }
        else {
            itemList.add(CommonListItemFactory.createMBOFieldItem(
                    ResourceHelper.getString2(R.string.SALESORDER_DELIVERYDATE), documentLine,
                    "ShipDate"));
            itemList.add(CommonListItemFactory.createMBOFieldItem(
                    ResourceHelper.getString2(R.string.SALESORDER_QUANTITY), documentLine,
                    "Quantity"));
        }

        itemList.add(CommonListItemFactory.createMBOFieldItem(
            ResourceHelper.getString2(R.string.SALESORDER_ITEMSPERUNIT), documentLine,
            "UnitsOfMeasurmentFormatted"));

        // Price and discount edits return through onDataChanged as a DocumentLine with a
        // TextEditDialog source; the tax row chooses from taxes and returns a TaxList.Tax.
        if (documentLine.ItemCode != null) {
            itemList.add(MBOFieldListItemFactory.createDialogEditItem(
                    ResourceHelper.getString2(R.string.SALESORDER_UPRICE), documentLine,
                    "PriceFormatted", "Price", this));

            itemList.add(MBOFieldListItemFactory.createDialogEditItem(
                    ResourceHelper.getString2(R.string.SALESORDER_DISCOUNTP), documentLine,
                    "DiscountPercentFormatted", "DiscountPercent", this));

            itemList.add(MBOFieldListItemFactory.createCustomItem(
                    ResourceHelper.getString2(R.string.SALESORDER_TAX), documentLine, "TaxCode",
                    taxes, this));
        }
        else {
            itemList.add(CommonListItemFactory.createMBOFieldItem(
                    ResourceHelper.getString2(R.string.SALESORDER_UPRICE), documentLine,
                    "PriceFormatted"));
            // The read-only discount row shows the raw DiscountPercent, not the formatted field
            // used by the editable row.
            itemList.add(CommonListItemFactory.createMBOFieldItem(
                    ResourceHelper.getString2(R.string.SALESORDER_DISCOUNTP), documentLine,
                    "DiscountPercent"));
            itemList.add(CommonListItemFactory.createMBOFieldItem(
                    ResourceHelper.getString2(R.string.SALESORDER_TAX), documentLine, "TaxCode"));
        }

        itemList.add(CommonListItemFactory.createMBOFieldItem(
                ResourceHelper.getString2(R.string.SALESORDER_GROSS_PRI), documentLine,
                "PriceAfterVATFormatted"));

        itemList.add(CommonListItemFactory.createMBOFieldItem(
                ResourceHelper.getString2(R.string.SALESORDER_TOTAL), documentLine, "TotalFormatted"));

        return itemList;
    }

    /**
     * Sends at most one request per pending flag, and only while the line has no UDFs; if UDFs are
     * already present the flag stays set. Copied lines use QUT1; otherwise DocType "1" gives RDR1,
     * "2" gives QUT1 and "3" gives DRF1, and any other DocType leaves the previous table name.
     */
    private void loadUserDefinedFields() {
        if (udfLoadPending) {
            if (itemDetail.documentLine.userDefinedFields == null) {
                if (itemDetail.isCopyFromDoc()) {
                    udfs.tablename = "QUT1";
                }
                else if (itemDetail.documentInfo.DocType.equals("1")) {
                    udfs.tablename = "RDR1";
                }
                else if (itemDetail.documentInfo.DocType.equals("2")) {
                    udfs.tablename = "QUT1";
                }
                else if (itemDetail.documentInfo.DocType.equals("3")) {
                    udfs.tablename = "DRF1";
                }

                udfs.viewmode = "N";
                udfs.tablekeynames = "DocEntry;LineNum";

                // Keys pair with "DocEntry;LineNum"; for example DocEntry 15 and LineNum 2 give
                // "15;2". A copied line is keyed by the source document's CopyFromDocEntry.
                if (itemDetail.isCopyFromDoc()) {
                    udfs.tablekeyvalues = String.format("%s;%s",
                            itemDetail.documentInfo.CopyFromDocEntry, itemDetail.documentLine.LineNum);
                }
                else {
                    udfs.tablekeyvalues = String.format("%s;%s", itemDetail.documentInfo.DocEntry,
                            itemDetail.documentLine.LineNum);
                }
                udfs.get(this.getDataAccessListener());
                // Clearing the flag right after sending keeps a second call, made before the
                // response arrives, from sending the same request again.
                udfLoadPending = false;
            }
        }
    }

    private GroupListItemCollection.ItemList createUdfGroup() {
        GroupListItemCollection.ItemList udfList = new GroupListItemCollection.ItemList();
        // A single row that navigates to the row-level UDF editor for this line.
        NavigationTarget target = new NavigationTarget(new UDFRowLevelUpdateFragment(itemDetail.documentLine));
        udfList.add(CommonListItemFactory.createTextItemWithHolder(
                ResourceHelper.getString2(R.string.UDF_TITLE), target));

        return udfList;
    }

    private void loadWarehouses() {
        // lookupPending is not cleared here but only when the WarehouseList response arrives, so
        // Done stays blocked until then. After a new item is picked, ItemCode is "" and the fetch
        // waits until the previewer response sets it.
        if (lookupPending && !warehouses.ItemCode.isEmpty()) {
            warehouses.get(this.getDataAccessListener());
        }
    }

    /**
     * Rows are rebuilt rather than only redrawn because the set of rows changes, for example when
     * an item makes fields editable or loaded UDFs add a group.
     */
    private void refreshDataSource() {
        this.getListItemCollection().clear();
        buildDataSource();
        this.setListAdapter(this.getCustomizedListAdapter());
    }

    @Override
    protected BaseAdapter getCustomizedListAdapter() {
        return adapter;
    }

    /**
     * Loading is driven by the lifecycle methods and callbacks below, not by this hook.
     */
    @Override
    protected void getData() {
        // Do nothing in override.
    }

    @Override
    protected IGenericListItemCollection getListItemCollection() {
        return itemCollection;
    }

    @Override
    protected int getTitleResId() {
        return R.string.SALESORDER_ITEM;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The subclass object must exist before the argument values are copied into it.
        itemDetail = createItemDetail();
        Bundle bundle = getArguments();
        itemDetail.documentInfo = (DocumentInfo) bundle.getSerializable("Document_Info");
        DocumentLine documentLineTemp = (DocumentLine) bundle.getSerializable("Document_Line");
        // A new line starts with discount "0" and today's delivery date, and schedules no loads
        // because it has no item yet.
        if (documentLineTemp == null) {
            documentLineTemp = new DocumentLine();
            documentLineTemp.DiscountPercent = "0";
            documentLineTemp.ShipDate = DateUtils.getCurrentDate();
        }
        else {
            // An existing line schedules its warehouse lookup and UDF load, which
            // onActivityCreated sends.
            warehouses.ItemCode = documentLineTemp.ItemCode;
            lookupPending = true;
            udfLoadPending = true;
        }
        itemDetail.documentLine = documentLineTemp;
        itemDetail.billToAddress = (Address) bundle.getSerializable("BillTo_Address");
        itemDetail.shipToAddress = (Address) bundle.getSerializable("ShipTo_Address");

        // Clearing first keeps buildDataSource from appending onto groups already present in the
        // collection.
        itemCollection.clear();
        buildDataSource();
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Both loads report through getDataAccessListener; their responses are handled in
        // onDataAccessSuccess.
        loadWarehouses();
        loadUserDefinedFields();
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        super.onCreateOptionsMenu(menu, inflater);

        MenuItem miDone = menu.add(1, 1, 1, R.string.COMMON_DONE);
        miDone.setShowAsAction(MenuItem.SHOW_AS_ACTION_ALWAYS);
        miDone.setIcon(R.drawable._navigation_accept);
        miDone.setOnMenuItemClickListener(new MenuItem.OnMenuItemClickListener() {

            @Override
            public boolean onMenuItemClick(MenuItem item) {
                BaseItemDetailFragment frgment = BaseItemDetailFragment.this;
                // The tap does nothing unless an item is set, the warehouse lookup has finished
                // and UDFs are attached. The listener is notified before the back stack is popped,
                // so it receives the line while this fragment is still current.
                if (frgment.itemDetail.documentLine.ItemCode != null && !frgment.lookupPending) {
                    // Only finish once the line's UDFs have been loaded
                    if (frgment.itemDetail.documentLine.userDefinedFields != null) {
                        notifyListener();
                        frgment.getActivity().getSupportFragmentManager().popBackStack();
                    }
                }

                // Returning false leaves the click unconsumed.
                return false;
            }
        });

        MenuItem inventoryByWarehouse = menu.add(1, 1, 1,
                R.string.INVENTORY_BY_WAREHOUSE);
        inventoryByWarehouse.setShowAsAction(MenuItem.SHOW_AS_ACTION_NEVER);
        inventoryByWarehouse.setOnMenuItemClickListener(new MenuItem.OnMenuItemClickListener() {

            @Override
            public boolean onMenuItemClick(MenuItem item) {
                // Opens the per-warehouse inventory view for the chosen item; without an item the
                // tap is ignored.
                if (itemDetail.documentLine.ItemCode != null) {
                    Bundle bundle = new Bundle();
                    bundle.putString("ITEM_CODE", itemDetail.documentLine.ItemCode);
                    openFragment(InventoryWarehouseFragment.class, bundle);
                }

                return false;
            }
        });
    }

    @Override
    public void onDataAccessSuccess(IBusinessObject business) {
        super.onDataAccessSuccess(business);
        if (business instanceof BasePreviewer) {
            BasePreviewer previewer = (BasePreviewer) business;

            // An empty preview shows an error dialog with the subclass's message, and the line is
            // left unchanged.
            if (previewer.Lines.isEmpty()) {
                openFragment(AlertDialogFragment.newSimpleInstance(ResourceHelper
                        .getString2(R.string.DI_ERROR), ResourceHelper.getString2(getErrorResId()),
                        new DialogInterface.OnClickListener() {

                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                return;
                            }
                        }));
            } else {
                // Only the first preview line is used; its values overwrite the line's price,
                // quantity, tax, totals, unit, warehouse code, delivery date and currency.
                BasePreviewer.PreviewDocumentLine pdocline = previewer.Lines.get(0);
                itemDetail.documentLine.DiscountPercent = pdocline.DiscountPercent.Value;
                // An empty formatted discount shows as "0.00".
                if (!pdocline.DiscountPercent.FormattedValue.equals("")) {
                    itemDetail.documentLine.DiscountPercentFormatted = pdocline.DiscountPercent.FormattedValue;
                } else {
                    itemDetail.documentLine.DiscountPercentFormatted = "0.00";
                }
                itemDetail.documentLine.Price = pdocline.Price.Value;
                itemDetail.documentLine.PriceFormatted = pdocline.Price.FormattedValue;

                itemDetail.documentLine.Quantity = pdocline.Quantity.Value;
                itemDetail.documentLine.QuantityFormatted = pdocline.Quantity.FormattedValue;
                itemDetail.documentLine.TaxCode = pdocline.TaxCode.Value;

                itemDetail.documentLine.PriceAfterVAT = pdocline.PriceAfterVAT.Value;
                itemDetail.documentLine.PriceAfterVATFormatted = pdocline.PriceAfterVAT.FormattedValue;

                itemDetail.documentLine.Total = pdocline.LineTotal.Value;
                itemDetail.documentLine.TotalFormatted = pdocline.LineTotal.FormattedValue;

                itemDetail.documentLine.UnitsOfMeasurment = pdocline.UnitsOfMeasurment.Value;
                itemDetail.documentLine.UnitsOfMeasurmentFormatted = pdocline.UnitsOfMeasurment.FormattedValue;
                itemDetail.documentLine.Warehouse = pdocline.Warehouse.FormattedValue;
                itemDetail.documentLine.ShipDate = pdocline.DeliveryDate.FormattedValue;
                itemDetail.documentLine.Currency = pdocline.Currency.FormattedValue;

                // Pointing the tax list at the current item and dropping its cached list keeps tax
                // choices from carrying over from a previous item.
                taxes.itemCode = itemDetail.documentLine.ItemCode;
                taxes.taxArrayList = null;

                getCustomizedListAdapter().notifyDataSetChanged();
                // Setting ItemCode here lets a warehouse lookup that was held back after an item
                // pick go out now.
                warehouses.ItemCode = itemDetail.documentLine.ItemCode;
                loadWarehouses();
                loadUserDefinedFields();
            }
        }
        else if (business instanceof WarehouseList) {
            // Maps the line's warehouse code to its display name, rebuilds the rows and clears
            // lookupPending, which allows Done to go ahead.
            itemDetail.documentLine.WarehouseDisplay = ((WarehouseList) business)
                    .getWarehouse(itemDetail.documentLine.Warehouse);

            refreshDataSource();
            lookupPending = false;
        }
        else if (business instanceof UserDefinedFields) {
            // The loaded UDFs are formatted for editing and attached to the line; the rebuild then
            // adds the UDF group.
            udfs.formatUDFForEditMode();
            itemDetail.documentLine.userDefinedFields = udfs;

            refreshDataSource();
        }
    }

    @Override
    public void onDataChanged(Object data, Object source) {
        if (data instanceof Inventory) {
            // Picking the same item again returns early, so no fields are reset and no preview is
            // requested.
            if (itemDetail.documentLine.ItemCode != null
                    && itemDetail.documentLine.ItemCode.equals(((Inventory) data).ItemCode)) {
                return;
            }
            // A new item resets quantity to 1, clears unit, warehouse and gross price, and sets
            // delivery to today until the preview fills in real values.
            itemDetail.documentLine.ItemCode = ((Inventory) data).ItemCode;
            itemDetail.documentLine.ItemDescription = ((Inventory) data).itemName;
            itemDetail.documentLine.Quantity = "1";
            itemDetail.documentLine.QuantityFormatted = "1";
            itemDetail.documentLine.UnitsOfMeasurment = "";
            itemDetail.documentLine.UnitsOfMeasurmentFormatted = "";
            itemDetail.documentLine.Warehouse = "";
            itemDetail.documentLine.WarehouseDisplay = "";
            itemDetail.documentLine.ShipDate = DateUtils.getCurrentDate();
            itemDetail.documentLine.PriceAfterVAT = "";
            itemDetail.documentLine.PriceAfterVATFormatted = "";

            this.refreshDataSource();

            // ItemCode is emptied so the warehouse fetch waits for the preview. Clearing the UDFs
            // and setting both flags blocks Done until the warehouse and UDF loads for the new
            // item finish.
            warehouses.ItemCode = "";
            itemDetail.documentLine.userDefinedFields = null;
            lookupPending = true;
            udfLoadPending = true;
        }
        else if (data instanceof WarehouseList.Warehouse) {
            // Stores both code and name, so the row shows the choice without another lookup.
            itemDetail.documentLine.Warehouse = ((WarehouseList.Warehouse) data).WhsCode;
            itemDetail.documentLine.WarehouseDisplay = ((WarehouseList.Warehouse) data).WhsName;
            getCustomizedListAdapter().notifyDataSetChanged();
        }
        else if (data instanceof TaxList.Tax) {
            itemDetail.documentLine.TaxCode = ((TaxList.Tax) data).TaxCode;
            // The old gross price no longer applies to the new tax code, so it is cleared until
            // the preview returns.
            itemDetail.documentLine.PriceAfterVAT = "";
            itemDetail.documentLine.PriceAfterVATFormatted = "";

            getCustomizedListAdapter().notifyDataSetChanged();
        }
        else if (data instanceof DocumentLine && source instanceof TextEditDialog) {
            // Records which field the user typed into before the preview request is sent.
            if (((TextEditDialog) source).getFieldName().equals("Price")) {
                itemDetail.documentLine.isUnitPriceUpdated = true;
            }
            else if (((TextEditDialog) source).getFieldName().equals("DiscountPercent")) {
                itemDetail.documentLine.isDiscountUpdated = true;
            }
        }

        // Every path except a repeated item pick reaches this request, including data of other
        // types. The result returns to onDataAccessSuccess as a BasePreviewer.
        itemDetail.getPreviewer().get(this);
    }

    @Override
    public void onListItemClick(ListView l, View v, int position, long id) {
        // Clicks go to the row's own navigation target, such as the UDF editor.
        navigateTo(itemCollection.getItem(position));
    }

    protected abstract int getErrorResId();

    protected boolean showAlternative() {
        // Subclasses return true to offer the Alternative switch, which is shown only when the
        // SalesDocumentEnhancement feature is supported.
        return false;
    }

    public void notifyListener() {
        // Passes this fragment as source, letting the receiver tell which screen sent the line.
        listener.onDataChanged(itemDetail.documentLine, this);
    }
}
