/*
 * Edits the newest stage of a sales opportunity. onCreate copies that stage into a Stage object
 * and then builds the grouped editing list. When opportunityEnhancementEnabled is set, the stage
 * line is wrapped in an extension object that also carries business partner, contact, sales person
 * and remarks. save() rebuilds placeholder lines for the earlier stages and shapes the Stage for
 * the active mode. It then passes the Stage to StageUpdateDAO with the fragment's data-access
 * listener and puts back the fields it changed, so the Stage is in its onCreate shape again.
 */
package b1.mobile.android.fragment.opportunity;

import android.os.Bundle;
import android.view.Menu;
import android.view.MenuInflater;

import b1.mobile.android.R;
import b1.mobile.android.fragment.miscellaneous.UDFUpdateFragment;
import b1.mobile.android.widget.GroupListItemCollection;
import b1.mobile.android.widget.NavigationTarget;
import b1.mobile.android.widget.commonlistwidget.CommonListItemFactory;
import b1.mobile.dao.DataAccessObjectFactory;
import b1.mobile.dao.opportunity.StageUpdateDAO;
import b1.mobile.mbo.opportunity.Opportunity;
import b1.mobile.mbo.opportunity.SalesOpportunitiesInStage;
import b1.mobile.mbo.opportunity.SalesOpportunitiesInStageExt;
import b1.mobile.mbo.opportunity.SalesOpportunitiesLinesInStage;
import b1.mobile.mbo.opportunity.Stage;
import b1.mobile.mbo.salesemployee.AllSalesEmployee;
import app.mobile.util.Logger;
import app.mobile.util.ResourceHelper;

import java.util.ArrayList;

public class OpportunityEditFragment extends BaseEditFragment {

    public OpportunityEditFragment(Opportunity opportunity) {
        super(opportunity);
    }

    @Override
    protected void buildDataSource() {
        // Clearing first keeps a repeated call from stacking the groups twice. The
        // business-partner group exists only in enhancement mode and then always comes first.
        itemCollection.clear();

        if (opportunityEnhancementEnabled) {
            itemCollection.addGroup(businessPartnerGroup());
        }

        itemCollection.addGroup(generalGroup());
        itemCollection.addGroup(documentGroup());
        itemCollection.addGroup(udfGroup());
    }

    @Override
    protected int getTitleResId() {
        return R.string.SALESOPPOR_EDIT;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // A fresh Stage is built on each create. The empty lines list set here is replaced again
        // in every save().
        stage = new Stage();
        stage.salesOpportunitiesLinesInStage = new ArrayList<SalesOpportunitiesLinesInStage>();

        if (opportunityEnhancementEnabled) {
            // In enhancement mode the extension owns the stage line. salesOpportunitiesInStage is
            // made the same object as salesOpportunitiesInStageExt.line, so the assignments below
            // fill both at once.
            stage.salesOpportunitiesInStageExt = new SalesOpportunitiesInStageExt();
            stage.salesOpportunitiesInStageExt.sequentialNo = opportunity.OpprId;
            stage.salesOpportunitiesInStageExt.cardCode = opportunity.cardCode;
            stage.salesOpportunitiesInStageExt.contactPerson = opportunity.contactPerson;

            stage.salesOpportunitiesInStageExt.salesPersonName = opportunity.salesPerson;
            stage.salesOpportunitiesInStageExt.generalRemarks = opportunity.remarks;
            stage.salesOpportunitiesInStageExt.line = new SalesOpportunitiesInStage();
            stage.salesOpportunitiesInStage = stage.salesOpportunitiesInStageExt.line;
        } else {
            // In plain mode the extension is null, so only the stage line travels.
            stage.salesOpportunitiesInStage = new SalesOpportunitiesInStage();
            stage.salesOpportunitiesInStageExt = null;
        }

        // Each value is read from lastStageLine(), so the edit always targets the newest stage.
        // sequentialNo and sequenceNo both take the opportunity id.
        stage.salesOpportunitiesInStage.sequentialNo    = opportunity.OpprId;
        stage.salesOpportunitiesInStage.maxLocalTotal   = opportunity.lastStageLine().potentialAmount();
        // %s stores the rate as its text form; for example a double 25.0 would become "25.0".
        stage.salesOpportunitiesInStage.percentageRate  = String.format("%s", opportunity.lastStageLine().percentageRate);
        stage.salesOpportunitiesInStage.stageKey        = opportunity.lastStageLine().stageKey;
        stage.salesOpportunitiesInStage.stageName       = opportunity.lastStageLine().stageName;
        stage.salesOpportunitiesInStage.salesPerson     = opportunity.lastStageLine().salesPerson;
        stage.salesOpportunitiesInStage.salesPersonName = opportunity.lastStageLine().salesPersonName;
        // Slash separators in the dates become dashes. startDate and closingDate must be non-null
        // here, or replace throws a NullPointerException.
        stage.salesOpportunitiesInStage.startDate       = opportunity.lastStageLine().startDate.replace("/", "-");
        stage.salesOpportunitiesInStage.closingDate     = opportunity.lastStageLine().closingDate.replace("/", "-");
        stage.salesOpportunitiesInStage.remarks         = opportunity.lastStageLine().remarks;
        stage.salesOpportunitiesInStage.sequenceNo      = opportunity.OpprId;
        stage.salesOpportunitiesInStage.docEntry        = opportunity.lastStageLine().docEntry;
        stage.salesOpportunitiesInStage.documentNumber  = opportunity.lastStageLine().documentNumber;
        stage.salesOpportunitiesInStage.documentType    = opportunity.lastStageLine().documentType;
        // Must run after documentType is set, because the description is derived from the line's
        // own fields.
        stage.salesOpportunitiesInStage.documentTypeDescr = stage.salesOpportunitiesInStage.getDocumentName();

        // The list is built last, once stage holds all the copied values.
        buildDataSource();
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        super.onCreateOptionsMenu(menu, inflater);
    }

    @Override
    public void save() {
        super.save();

        // One bare line is added per earlier stage, each carrying only the sequential number. With
        // 3 stages the loop adds 2 lines; with 1 or 0 stages it adds none, since size()-1 is 0 or
        // -1.
        stage.salesOpportunitiesLinesInStage = new ArrayList<SalesOpportunitiesLinesInStage>();
        for (int i = 0; i < (opportunity.opportunityStageList.size()-1); i ++) {
            SalesOpportunitiesLinesInStage line = new SalesOpportunitiesLinesInStage(stage.salesOpportunitiesInStage.sequentialNo);
            stage.salesOpportunitiesLinesInStage.add(line);
        }

        if (opportunityEnhancementEnabled) {
            // Only the extension is sent in this mode. Its sales person code is looked up from the
            // name copied in onCreate.
            stage.salesOpportunitiesInStage = null;
            stage.salesOpportunitiesInStageExt.salesPerson = AllSalesEmployee.getInstance().getEmployeeCodeByName(stage.salesOpportunitiesInStageExt.salesPersonName);

            /* "bodt_MinusOne" is sent as an empty document type and restored after saving */
            String cacheTyppe = stage.salesOpportunitiesInStageExt.line.documentType;
            // documentType must not be null here, since equals is called on it.
            if (cacheTyppe.equals("bodt_MinusOne")) {
                stage.salesOpportunitiesInStageExt.line.documentType = "";
            }

            try {
                // If cloning fails the error is only logged and the save still goes ahead with
                // whatever userDefinedFields held before.
                stage.salesOpportunitiesInStageExt.userDefinedFields = opportunity.userDefinedFields.clone();
            } catch (CloneNotSupportedException e) {
                Logger.error(e, e.getMessage());
            }
            DataAccessObjectFactory.getInstance(StageUpdateDAO.class).save(stage, getDataAccessListener());
            // Put back right after save() returns: the original document type, and the alias
            // between the plain line and the extension line, so stage matches the shape onCreate
            // built.
            stage.salesOpportunitiesInStageExt.line.documentType = cacheTyppe;
            stage.salesOpportunitiesInStage = stage.salesOpportunitiesInStageExt.line;
        } else {
            // Clears the extension again so the plain-mode request carries only the stage line.
            stage.salesOpportunitiesInStageExt = null;
            DataAccessObjectFactory.getInstance(StageUpdateDAO.class).save(stage, getDataAccessListener());
        }
    }

    /**
     * A single row that navigates to UDFUpdateFragment for this opportunity's user-defined fields.
     */
    GroupListItemCollection.ItemList udfGroup() {
        GroupListItemCollection.ItemList group = new GroupListItemCollection.ItemList();

        NavigationTarget target = new NavigationTarget(new UDFUpdateFragment(opportunity));
        group.add(CommonListItemFactory.createTextItemWithHolder(ResourceHelper.getString(R.string.UDF_TITLE), target));

        return group;
    }

}
