/*
 * Prepares a new sales-opportunity stage prefilled from the opportunity's last stage line, then
 * submits it. onCreate fills the shared stage object and builds the form groups from it. save adds
 * one line entry per existing stage and hands the stage to StageAddDAO, which reports the outcome
 * to the fragment's data access listener.
 */
package b1.mobile.android.fragment.opportunity;

import android.os.Bundle;
import android.view.Menu;
import android.view.MenuInflater;

import b1.mobile.android.R;
import app.mobile.util.DateUtils;
import b1.mobile.dao.DataAccessObjectFactory;
import b1.mobile.dao.opportunity.StageAddDAO;
import b1.mobile.mbo.opportunity.Opportunity;
import b1.mobile.mbo.opportunity.SalesOpportunitiesInStage;
import b1.mobile.mbo.opportunity.SalesOpportunitiesInStageExt;
import b1.mobile.mbo.opportunity.SalesOpportunitiesLinesInStage;
import b1.mobile.mbo.opportunity.Stage;

import java.util.ArrayList;

public class StageAddFragment extends BaseEditFragment
{

    public StageAddFragment(Opportunity opportunity) {
        super(opportunity);
    }

    @Override
    protected void buildDataSource()
    {
        // Clearing first stops a rebuild from appending the general and document groups a second
        // time.
        itemCollection.clear();
        itemCollection.addGroup(generalGroup());
        itemCollection.addGroup(documentGroup());

    }
    
    @Override
    protected int getTitleResId()
    {
        return R.string.SALESOPPOR_ADDSTAGE;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        stage = new Stage();
        // The lines list starts empty, so it is never null before save replaces it.
        stage.salesOpportunitiesLinesInStage = new ArrayList<SalesOpportunitiesLinesInStage>();
        // In enhanced mode the wrapper holds header fields copied from the opportunity. Its line
        // is the same object as salesOpportunitiesInStage, so every assignment made below through
        // salesOpportunitiesInStage also fills the wrapper's line.
        if(opportunityEnhancementEnabled) {
            stage.salesOpportunitiesInStageExt = new SalesOpportunitiesInStageExt();
            stage.salesOpportunitiesInStageExt.sequentialNo = opportunity.OpprId;
            stage.salesOpportunitiesInStageExt.cardCode = opportunity.cardCode;
            stage.salesOpportunitiesInStageExt.contactPerson = opportunity.contactPerson;
            stage.salesOpportunitiesInStageExt.salesPersonName = opportunity.salesPerson;
            stage.salesOpportunitiesInStageExt.generalRemarks = opportunity.remarks;
            stage.salesOpportunitiesInStageExt.line = new SalesOpportunitiesInStage();
            stage.salesOpportunitiesInStage = stage.salesOpportunitiesInStageExt.line;
            // The sales employee is carried over from the last stage only in enhanced mode; the
            // plain branch leaves it unset.
            stage.salesOpportunitiesInStage.salesPerson = opportunity.lastStageLine().salesPerson;
            stage.salesOpportunitiesInStage.salesPersonName = opportunity.lastStageLine().salesPersonName;
        } else {
            stage.salesOpportunitiesInStage = new SalesOpportunitiesInStage();
            // Clearing the wrapper leaves only the plain line object set on the stage.
            stage.salesOpportunitiesInStageExt = null;
        }
        stage.salesOpportunitiesInStage.sequentialNo = opportunity.OpprId;
        // The new line copies stage key, stage name, potential amount and rate from the last
        // stage. For example, a last stage at rate 40 yields the text "40" through the format
        // call. The dates are not copied: start is today and closing is empty.
        stage.salesOpportunitiesInStage.maxLocalTotal = opportunity.lastStageLine().potentialAmount();
        stage.salesOpportunitiesInStage.percentageRate = String.format("%s", opportunity.lastStageLine().percentageRate);
        stage.salesOpportunitiesInStage.stageKey = opportunity.lastStageLine().stageKey;
        stage.salesOpportunitiesInStage.stageName = opportunity.lastStageLine().stageName;
        stage.salesOpportunitiesInStage.startDate = DateUtils.getCurrentDate();
        stage.salesOpportunitiesInStage.closingDate = "";
        // The groups are built last so that they read the fully prefilled stage.
        buildDataSource();
        
    }
    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        super.onCreateOptionsMenu(menu, inflater);    
    }


    @Override
    public void save()
    {
        super.save();
        // The list is recreated on each save, so repeated saves do not pile up entries.
        stage.salesOpportunitiesLinesInStage = new ArrayList<SalesOpportunitiesLinesInStage>();
        // One entry is added per existing stage, each tagged with the opportunity's sequential
        // number; an opportunity with three stages sends three entries.
        for(int i = 0; i<opportunity.opportunityStageList.size(); i++){
            SalesOpportunitiesLinesInStage item = new SalesOpportunitiesLinesInStage(stage.salesOpportunitiesInStage.sequentialNo);
            stage.salesOpportunitiesLinesInStage.add(item);
        }
        DataAccessObjectFactory.getInstance(StageAddDAO.class).save(stage, this.getDataAccessListener());
    }

}
