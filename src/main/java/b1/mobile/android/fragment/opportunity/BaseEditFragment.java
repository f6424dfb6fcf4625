/*
 * Builds an editable, grouped list for one stage of a sales opportunity and returns to the
 * previous screen once a write succeeds. onActivityCreated loads the business partner's contact
 * persons, and when they arrive the subclass's buildDataSource fills the list. Field edits and
 * picker choices come back through onDataChanged, which copies the chosen value into the stage,
 * keeps the closing date from falling before the start date, re-checks the Done button and
 * refreshes the adapter. The callbacks and the group builders dereference stage, which starts
 * null, so a subclass has to assign it before any of them runs.
 */
package b1.mobile.android.fragment.opportunity;


import androidx.localbroadcastmanager.content.LocalBroadcastManager;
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
import b1.mobile.android.fragment.salesdocument.quotation.SalesQuotationListFragmentChoiceMode;
import b1.mobile.android.fragment.salesdocument.salesorder.SalesOrderListFragmentChoiceMode;
import b1.mobile.android.widget.GenericListAdapter;
import b1.mobile.android.widget.GroupListItemCollection;
import b1.mobile.android.widget.IGenericListItemCollection;
import b1.mobile.android.widget.commonlistwidget.CommonListItemFactory;
import b1.mobile.android.widget.commonlistwidget.MBOFieldListItemFactory;
import b1.mobile.mbo.DataWriteResult;
import b1.mobile.mbo.businesspartner.BPContactPersons;
import b1.mobile.mbo.interfaces.IBusinessObject;
import b1.mobile.mbo.opportunity.Opportunity;
import b1.mobile.mbo.opportunity.Stage;
import b1.mobile.mbo.opportunity.StageList;
import b1.mobile.mbo.salesdocument.order.SalesOrder;
import b1.mobile.mbo.salesdocument.quotataion.SalesQuotation;
import b1.mobile.mbo.salesemployee.AllSalesEmployee;
import app.mobile.util.DateUtils;
import app.mobile.util.OptionList;
import app.mobile.util.ResourceHelper;
import app.mobile.util.VersionSupport;

import java.util.Date;

import callbacks.DataChangeListener;

public abstract class BaseEditFragment extends DataAccessListFragment2 implements DataChangeListener {
    /**
     * Source of the read-only name and business partner rows, and of the card code used to look up
     * contacts.
     */
    Opportunity opportunity = null;
    Stage stage = null;
    /**
     * Assigned in onCreateOptionsMenu; updateDoneButtonState dereferences it, so onDataChanged
     * relies on the menu already existing.
     */
    MenuItem doneMenuItem = null;
    /**
     * Its CardCode doubles as the "already requested" flag in onActivityCreated, and
     * onDataAccessSuccess compares this exact instance to tell the contacts load apart from a
     * write result.
     */
    BPContactPersons contactPersons = new BPContactPersons();

    /**
     * Read once, when the fragment is built; it decides whether generalGroup adds a second sales
     * employee row.
     */
    boolean opportunityEnhancementEnabled = VersionSupport.getInstance().isSupported("OpportunityEnhancement");

    GroupListItemCollection itemCollection = new GroupListItemCollection();
    /**
     * The adapter wraps itemCollection, so notifyDataSetChanged after an edit redraws the rows
     * from the same collection.
     */
    GenericListAdapter itemAdapter = new GenericListAdapter(itemCollection);

    public BaseEditFragment(Opportunity opportunity) {
        this.opportunity = opportunity;
    }

    /**
     * Nothing is fetched through the base load path; the only load is the contacts request in
     * onActivityCreated.
     */
    @Override
    protected void getData() {
    }

    /**
     * Called after the contacts arrive and after the document type changes; it is expected to
     * refill itemCollection, for example from the three group builders below.
     */
    protected abstract void buildDataSource();

    @Override
    protected int getTitleResId() {
        return R.string.SALESOPPOR_ADDSTAGE;
    }

    @Override
    protected BaseAdapter getCustomizedListAdapter() {
        return itemAdapter;
    }

    @Override
    protected IGenericListItemCollection getListItemCollection() {
        return itemCollection;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        // Load the contacts of the business partner once
        if (contactPersons.CardCode == null) {
            contactPersons.CardCode = opportunity.cardCode;
            // CardCode is set before the request, so a second onActivityCreated skips it; the
            // result arrives in onDataAccessSuccess, which then calls buildDataSource.
            contactPersons.get(getDataAccessListener());
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        super.onCreateOptionsMenu(menu, inflater);

        doneMenuItem = menu.add(0, 0, 0, ResourceHelper.getString2(R.string.COMMON_DONE));
        doneMenuItem.setShowAsAction(MenuItem.SHOW_AS_ACTION_ALWAYS);
        doneMenuItem.setIcon(R.drawable._navigation_accept);
        doneMenuItem.setOnMenuItemClickListener(new MenuItem.OnMenuItemClickListener() {
            @Override
            public boolean onMenuItemClick(MenuItem item) {
                // Returning false leaves the click unconsumed, so normal menu handling still runs
                // after save.
                save();

                return false;
            }
        });
    }

    @Override
    public void onDataAccessFailed(IBusinessObject businessObject, Throwable error) {
        // This also runs when the contacts load fails, so stage must already be set by then.
        super.onDataAccessFailed(businessObject, error);

        // Reset the fields's format in case of failure
        stage.resetFieldsFormat();
    }

    @Override
    public void onDataAccessSuccess(IBusinessObject businessObject) {
        super.onDataAccessSuccess(businessObject);
        // A DataWriteResult means the stage was written; a local broadcast lets any receiver of
        // "opportunity-changes" reload before this screen is popped.
        if (businessObject instanceof DataWriteResult) {
            Intent intent = new Intent("opportunity-changes");

            LocalBroadcastManager.getInstance(Application.getInstance()).sendBroadcast(intent);
            Toast.makeText(getActivity(), ResourceHelper.getString2(R.string.OPERATION_SUCCESSFUL), Toast.LENGTH_LONG).show();
            getFragmentManager().popBackStack();
        } else if (businessObject == contactPersons) {
            // The contact row needs the loaded contacts, so the list is only built now.
            buildDataSource();
        }
    }

    @Override
    public void onDataChanged(Object object, Object extra) {
        if (object instanceof Stage) {
            Stage changeStage = (Stage) object;

            // Binding stage fields
            stage.salesOpportunitiesInStage.stageName = changeStage.stageName;
            stage.salesOpportunitiesInStage.stageKey = changeStage.stageKey;
            // The default rate is truncated to a whole percent: "25.5" parses to 25.5f, casts to
            // 25 and is stored as "25%".
            stage.salesOpportunitiesInStage.percentageRate = String.format("%d%%", (int) Float.parseFloat(changeStage.defaultRate));
        }  else if (object instanceof SalesOrder) {
            SalesOrder order = (SalesOrder) object;

            // Binding the selected document
            stage.salesOpportunitiesInStage.documentNumber = order.docNum;
            // Both the visible number and the entry key are copied, so the row and the saved link
            // point to the same order.
            stage.salesOpportunitiesInStage.docEntry = order.DocEntry;
        } else if (object instanceof SalesQuotation) {
            SalesQuotation quotation = (SalesQuotation) object;

            // Binding the selected document
            stage.salesOpportunitiesInStage.documentNumber = quotation.docNum;
            stage.salesOpportunitiesInStage.docEntry = quotation.DocEntry;
        } else if (object instanceof OptionList.Option) {
            OptionList.Option option = (OptionList.Option) object;

            // Re-picking the current type returns early, which keeps the chosen document and skips
            // the Done check and the redraw.
            if (stage.salesOpportunitiesInStage.documentType != null && stage.salesOpportunitiesInStage.documentType.equals(option.key) == true) {
                return;
            }

            stage.salesOpportunitiesInStage.documentType = option.key;
            // A number chosen under the old type is cleared, which disables Done until a document
            // of the new type is picked or the type description is cleared.
            stage.salesOpportunitiesInStage.documentNumber = "";
            // Rebuilding lets documentGroup swap the document row to the picker for the new type.
            buildDataSource();
        } else if (object instanceof Date) {
            // Any date edit lands here; the dates are read from the stage's string fields, not
            // from the Date passed in.
            updateClosingDate();
        }

        // Runs for every branch except the early return above.
        updateDoneButtonState();
        itemAdapter.notifyDataSetChanged();
    }

    // Called whenever a date changes; the closing date must not be before the start date
    private void updateClosingDate() {
        Date startDate = DateUtils.parseDate(DateUtils.dateFormat, stage.salesOpportunitiesInStage.startDate);
        Date closingDate = DateUtils.parseDate(DateUtils.dateFormat, stage.salesOpportunitiesInStage.closingDate);

        // With no parsable closing date nothing changes; if the start is later than the closing
        // date, the closing date takes the start string, so both become equal.
        if (closingDate != null && startDate.after(closingDate)) {
            stage.salesOpportunitiesInStage.closingDate = stage.salesOpportunitiesInStage.startDate;
        }
    }

    @Override
    public void onListItemClick(ListView listView, View view, int position, long id) {
        super.onListItemClick(listView, view, position, id);

        // Hands the tapped row to navigateTo, which opens whatever editor or picker that row
        // offers.
        navigateTo(itemCollection.getItem(position));
    }

    // Enables the done button only when the stage data is valid
    private void updateDoneButtonState() {
        // Example: PA "  " trims to empty, so Done is off; with PA filled, a type chosen and the
        // number cleared by a type change, the two flags differ and Done stays off until a
        // document is picked.
        boolean hasDocTypeDescr = false, hasDocNumber = false;

        if (stage.salesOpportunitiesInStage.documentTypeDescr != null && stage.salesOpportunitiesInStage.documentTypeDescr.length() > 0) {
            hasDocTypeDescr = true;
        }

        if (stage.salesOpportunitiesInStage.documentNumber != null && stage.salesOpportunitiesInStage.documentNumber.length() > 0) {
            hasDocNumber = true;
        }

        // PA is mandatory
        if (stage.salesOpportunitiesInStage.maxLocalTotal != null
                && stage.salesOpportunitiesInStage.maxLocalTotal.trim().length() > 0
                && hasDocTypeDescr == hasDocNumber) { // Both set or both empty
            doneMenuItem.setEnabled(true);
        } else {
            doneMenuItem.setEnabled(false);
        }
    }

    // Save modification changes
    public void save() {
        // In this class save only formats the stage fields; the write whose DataWriteResult closes
        // the screen is not sent here.
        stage.formatFieldsOnSave();
    }

    // Business Partner Group
    GroupListItemCollection.ItemList businessPartnerGroup() {
        // Name and business partner rows are fixed text; the other rows are bound by field name to
        // salesOpportunitiesInStageExt, and passing this routes their edits to onDataChanged.
        GroupListItemCollection.ItemList group = new GroupListItemCollection.ItemList();

        // Opportunity name and business partner
        group.add(CommonListItemFactory.createTitleValueItem(ResourceHelper.getString2(R.string.SALESOPPOR_NAME), opportunity.opportunityName));
        group.add(CommonListItemFactory.createTitleValueItem(ResourceHelper.getString2(R.string.SALESOPPOR_BP), opportunity.cardName));

        // Contact person
        group.add(MBOFieldListItemFactory.createListItem(ResourceHelper.getString2(R.string.SALESOPPOR_CP), stage.salesOpportunitiesInStageExt, "contactPerson",
                contactPersons.getContacts(), this));

        // Sales employee
        group.add(MBOFieldListItemFactory.createCustomItem(ResourceHelper.getString2(R.string.SALESOPPOR_SE), stage.salesOpportunitiesInStageExt, "salesPersonName",
                AllSalesEmployee.getInstance(), this));

        // Remarks
        group.add(MBOFieldListItemFactory.createAllowEmptyItem(ResourceHelper.getString2(R.string.SALESOPPOR_REMARKS), stage.salesOpportunitiesInStageExt, "generalRemarks", this));

        return group;
    }

    // Stage Info Group
    GroupListItemCollection.ItemList generalGroup() {
        // Rows are bound by field name to salesOpportunitiesInStage; picking from StageList hands
        // a Stage to onDataChanged, which sets the stage name, key and rate.
        GroupListItemCollection.ItemList group = new GroupListItemCollection.ItemList();

        // Stage field
        group.add(MBOFieldListItemFactory.createCustomItem(ResourceHelper.getString2(R.string.SALESOPPOR_STAGE), stage.salesOpportunitiesInStage, "stageName",
                StageList.getInstance(), this));

        // PA numeric field
        group.add(MBOFieldListItemFactory.createNumericInputItem(ResourceHelper.getString2(R.string.SALESOPPOR_PA), stage.salesOpportunitiesInStage, "maxLocalTotal", this));

        // Closing rate field
        group.add(MBOFieldListItemFactory.createPickerItem(ResourceHelper.getString2(R.string.SALESOPPOR_CLOSINGRATE), stage.salesOpportunitiesInStage, "percentageRate", this));

        // Start date
        group.add(MBOFieldListItemFactory.createEditableItem(ResourceHelper.getString2(R.string.SALESOPPOR_STAGESTARTDATE), stage.salesOpportunitiesInStage, "startDate", this));

        // Closing date
        group.add(MBOFieldListItemFactory.createEditableItem(ResourceHelper.getString2(R.string.SALESOPPOR_STAGECLOSEDATE), stage.salesOpportunitiesInStage, "closingDate", this));

        // Sales employee
        if (opportunityEnhancementEnabled == true) {
            // Without the enhancement, the sales employee is edited only through the business
            // partner group's row on the Ext object.
            group.add(MBOFieldListItemFactory.createCustomItem(ResourceHelper.getString2(R.string.SALESOPPOR_SE), stage.salesOpportunitiesInStage, "salesPersonName",
                    AllSalesEmployee.getInstance(), this));
        }

        // Remarks field
        group.add(MBOFieldListItemFactory.createAllowEmptyItem(ResourceHelper.getString2(R.string.SALESOPPOR_REMARKS), stage.salesOpportunitiesInStage, "remarks", this));

        return group;
    }

    // Document Group
    GroupListItemCollection.ItemList documentGroup() {
        // The type list comes from the stage's key descriptors; choosing one hands an
        // OptionList.Option to onDataChanged.
        GroupListItemCollection.ItemList group = new GroupListItemCollection.ItemList();

        // Document type field
        group.add(MBOFieldListItemFactory.createListItem(ResourceHelper.getString2(R.string.MISC_DOC_TYPE), stage.salesOpportunitiesInStage, "documentTypeDescr",
                stage.salesOpportunitiesInStage.getKeyDescriptorCollection().getItems(), this));

        // Document field: 1 = sales order, 2 = sales quotation
        if (stage.salesOpportunitiesInStage.getDocumentType() == 1) {
            // The choice fragment gets the current number, and a selected order comes back to
            // onDataChanged as a SalesOrder.
            group.add(MBOFieldListItemFactory.createFragmentItem(ResourceHelper.getString2(R.string.MISC_DOCUMENT),
                    stage.salesOpportunitiesInStage, "documentNumber", new SalesOrderListFragmentChoiceMode(this, stage.salesOpportunitiesInStage.documentNumber)));
        } else if (stage.salesOpportunitiesInStage.getDocumentType() == 2) {
            group.add(MBOFieldListItemFactory.createFragmentItem(ResourceHelper.getString2(R.string.MISC_DOCUMENT),
                    stage.salesOpportunitiesInStage, "documentNumber", new SalesQuotationListFragmentChoiceMode(this, stage.salesOpportunitiesInStage.documentNumber)));
        } else { // Other document types are shown without any interaction
            // A placeholder row with an empty value; it is bound to no field, so tapping it
            // changes nothing.
            group.add(CommonListItemFactory.createTitleValueItem(ResourceHelper.getString2(R.string.MISC_DOCUMENT), ""));
        }

        return group;
    }
}
