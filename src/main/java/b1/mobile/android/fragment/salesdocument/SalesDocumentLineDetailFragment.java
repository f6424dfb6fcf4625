/*
 * Read-only detail screen for one document line. onCreate reads the line and its context from the
 * arguments and adds a fixed group at once, with either item rows or non-item rows depending on
 * Is_Line_Type_Item. getData then requests the line's user-defined fields. The table is picked
 * from the document type and, for drafts, the form table from the local object type. On success, a
 * second group of field descriptions and values is appended and the adapter is refreshed. Tapping
 * a row navigates through that row.
 */
package b1.mobile.android.fragment.salesdocument;

import android.os.Bundle;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.View;
import android.widget.BaseAdapter;
import android.widget.ListView;

import b1.mobile.android.R;
import b1.mobile.android.fragment.DataAccessListFragment2;
import b1.mobile.android.fragment.inventory.InventoryDetailFragment;
import b1.mobile.android.widget.GenericListAdapter;
import b1.mobile.android.widget.GroupListItemCollection;
import b1.mobile.android.widget.IGenericListItemCollection;
import b1.mobile.android.widget.commonlistwidget.CommonListItemFactory;
import b1.mobile.mbo.UserDefinedFields;
import b1.mobile.mbo.UserDefinedFields_PropertyList;
import b1.mobile.mbo.interfaces.IBusinessObject;
import b1.mobile.mbo.salesdocument.DocumentLine;
import app.mobile.util.ResourceHelper;

import java.util.HashMap;

/**
 * Display details of a document line.
 *
 */
public class SalesDocumentLineDetailFragment extends DataAccessListFragment2 {

    /**
     * Holds the line group first and the user-defined group after it; the adapter wraps this same
     * collection.
     */
    private GroupListItemCollection itemCollection = new GroupListItemCollection();
    private GenericListAdapter adapter = new GenericListAdapter(itemCollection);

    private DocumentLine line = null;
    /**
     * onCreate always overwrites this from the arguments, and a missing key reads as false there.
     */
    private boolean isLineTypeItem = true;
    /**
     * Compared with "1", "2" and "3" in loadUserDefinedFields, so it must be non-null by then or
     * equals throws.
     */
    private String documentType = null;
    private String documentEntry = null;
    /**
     * Used only when the document type is "3", as the key into the draft table map.
     */
    private String localObjectType = null;
    /**
     * loadUserDefinedFields sets the query parameters on this object and then calls get on it.
     * createUserDefinedFieldGroup later reads its uDFPropertyList.
     */
    private UserDefinedFields userDefinedFields = new UserDefinedFields();

    @Override
    protected IGenericListItemCollection getListItemCollection() {
        return itemCollection;
    }

    @Override
    protected int getTitleResId() {
        return R.string.SALESORDER_LINEDETAIL;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle bundle = getArguments();
        line = (DocumentLine) bundle.getSerializable("Document_Line");
        isLineTypeItem = bundle.getBoolean("Is_Line_Type_Item");
        documentType = bundle.getString("Document_Type");
        documentEntry = bundle.getString("Document_Entry");
        localObjectType = bundle.getString("Local_Object_Type");

        // The line group is built from the arguments alone, so it shows before any data access;
        // the user-defined group follows later.
        itemCollection.addGroup(createLineGroup());
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        super.onCreateOptionsMenu(menu, inflater);
    }

    @Override
    protected BaseAdapter getCustomizedListAdapter() {
        return adapter;
    }

    private GroupListItemCollection.ItemList createLineGroup() {
        final GroupListItemCollection.ItemList group = new GroupListItemCollection.ItemList();

        // Item lines show the full set of sale fields; other lines show only the description,
        // total and tax code.
        if (isLineTypeItem) {
            // The item row carries ITEM_CODE so that tapping it can open InventoryDetailFragment
            // for this item.
            Bundle bundle = new Bundle();
            bundle.putSerializable("ITEM_CODE", line.ItemCode);
            group.add(
                    CommonListItemFactory.createTitleValueItemForFragmentOptions(
                            ResourceHelper.getString(R.string.SALESORDER_ITEM), line.ItemDescription, InventoryDetailFragment.class, bundle, true));

            group.add(
                    CommonListItemFactory.createTitleValueItem(
                            ResourceHelper.getString(R.string.SALESORDER_WAREHOUSE), line.WarehouseDisplay));
            group.add(
                    CommonListItemFactory.createTitleValueItem(
                            ResourceHelper.getString(R.string.SALESORDER_DELIVERYDATE), line.ShipDate));
            group.add(
                    CommonListItemFactory.createTitleValueItem(
                            ResourceHelper.getString(R.string.SALESORDER_QUANTITY), line.QuantityFormatted));
			group.add(
				CommonListItemFactory.createTitleValueItem(
					ResourceHelper.getString(R.string.SALESORDER_ITEMSPERUNIT), line.UnitsOfMeasurmentFormatted));
			group.add(
                    CommonListItemFactory.createTitleValueItem(
                            ResourceHelper.getString(R.string.SALESORDER_UPRICE), line.PriceFormatted));
            group.add(
                    CommonListItemFactory.createTitleValueItem(
                            ResourceHelper.getString(R.string.SALESORDER_DISCOUNT), line.DiscountPercentFormatted));
            group.add(
                    CommonListItemFactory.createTitleValueItem(
                            ResourceHelper.getString(R.string.SALESORDER_TAXCODE), line.TaxCode));
            group.add(
                    CommonListItemFactory.createTitleValueItem(
                            ResourceHelper.getString(R.string.SALESORDER_PORJECT), line.Project));
            group.add(
                    CommonListItemFactory.createTitleValueItem(
                            ResourceHelper.getString(R.string.SALESORDER_DISTRRULE), line.DistrRule));
        } else {
            group.add(
                    CommonListItemFactory.createTitleValueItem(
                            ResourceHelper.getString(R.string.SALESORDER_DES), line.ItemDescription));
            group.add(
                    CommonListItemFactory.createTitleValueItem(
                            ResourceHelper.getString(R.string.SALESORDER_TOTAL), line.TotalFormatted));
            group.add(
                    CommonListItemFactory.createTitleValueItem(
                            ResourceHelper.getString(R.string.SALESORDER_TAXCODE), line.TaxCode));
        }

        return group;
    }

    @Override
    protected void getData() {
        // The only fetch is for the user-defined fields; the line itself already came from the
        // arguments.
        loadUserDefinedFields();
    }

    private void loadUserDefinedFields() {
        // A type other than "1", "2" or "3" leaves tablename unset, and the request below is still
        // sent.
        if (this.documentType.equals("1")) {
            userDefinedFields.tablename = "RDR1";
        } else if (this.documentType.equals("2")) {
            userDefinedFields.tablename = "QUT1";
        } else if (this.documentType.equals("3")) {
            userDefinedFields.tablename = "DRF1";
            // Maps the draft's object type to its line table.
            HashMap<String, String> objType_tableid = new HashMap<String, String>() {
                {
                    put("13", "INV1");
                    put("14", "RIN1");
                    put("15", "DLN1");
                    put("16", "RDN1");
                    put("17", "RDR1");
                    put("18", "PCH1");
                    put("19", "RPC1");
                    put("20", "PDN1");
                    put("21", "RPD1");
                    put("22", "POR1");
                    put("23", "QUT1");
                    put("203", "DPI1");
                    put("204", "DPO1");
                    put("540000006", "PQT1");
                }
            };
            // For example, local object type "17" gives RDR1. A type missing from the map gives
            // null.
            userDefinedFields.tableidforformid = objType_tableid.get(this.localObjectType);
        }

        // Names and values are semicolon-joined in the same order; entry 42 and LineNum 0 give
        // "42;0".
        userDefinedFields.tablekeynames = "DocEntry;LineNum";
        String tablekeyvalues = String.format("%s;%s", documentEntry, line.LineNum);
        userDefinedFields.tablekeyvalues = tablekeyvalues;
        // The result comes back through the data access listener to onDataAccessSuccess.
        userDefinedFields.get(getDataAccessListener());
    }

    @Override
    public void onDataAccessSuccess(final IBusinessObject result) {
        // super.onDataAccessSuccess is not called. Each UserDefinedFields result appends one more
        // group after the line group.
        if (result instanceof UserDefinedFields) {
            itemCollection.addGroup(createUserDefinedFieldGroup());
            getCustomizedListAdapter().notifyDataSetChanged();
        }
    }

    private GroupListItemCollection.ItemList createUserDefinedFieldGroup() {
        final GroupListItemCollection.ItemList udfGroup = new GroupListItemCollection.ItemList();
        if (null != userDefinedFields) {
            // An empty uDFPropertyList yields an empty group, which is still added.
            for (UserDefinedFields_PropertyList udfPropertyGroup :
                    userDefinedFields.uDFPropertyList) {
                // Each row uses the field's description as its title and its value description as
                // its value.
                udfGroup.add(CommonListItemFactory.createTitleValueItem(udfPropertyGroup.fieldDescr,
                        udfPropertyGroup.getDetailValueDesc()));
            }
        }
        return udfGroup;
    }

    @Override
    public void onListItemClick(ListView l, View v, int position, long id) {
        super.onListItemClick(l, v, position, id);
        // The position counts across both groups of the collection, and navigateTo acts on the row
        // found there.
        navigateTo(itemCollection.getItem(position));
    }
}
