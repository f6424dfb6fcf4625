/*
 * Shows read-only details of one opportunity stage as three grouped lists: general fields, the
 * linked sales document, and an entry for the stage's activities. The stage and its opportunity
 * arrive serialized in the arguments. They are read in onCreate before any group is built, because
 * every group method reads them. Tapping a row navigates to the fragment that row carries, such as
 * a document detail or the activity list.
 */
package b1.mobile.android.fragment.opportunity;

import android.os.Bundle;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.View;
import android.widget.BaseAdapter;
import android.widget.ListView;

import b1.mobile.android.R;
import b1.mobile.android.fragment.DataAccessListFragment2;
import b1.mobile.android.fragment.salesdocument.quotation.SalesQuotationDetailFragment;
import b1.mobile.android.fragment.salesdocument.salesorder.SalesOrderDetailFragment;
import b1.mobile.android.widget.GenericListAdapter;
import b1.mobile.android.widget.GroupListItemCollection;
import b1.mobile.android.widget.GroupListItemCollection.ItemList;
import b1.mobile.android.widget.IGenericListItemCollection;
import b1.mobile.android.widget.commonlistwidget.CommonListItemFactory;
import b1.mobile.mbo.opportunity.Opportunity;
import b1.mobile.mbo.opportunity.OpportunityStage;
import app.mobile.util.ResourceHelper;
import app.mobile.util.VersionSupport;

public class StageDetailFragment extends DataAccessListFragment2
{
    /**
     * Both are set from the arguments in onCreate and stay null until then.
     */
    OpportunityStage opportunityStage = null; 
    Opportunity opportunity = null;
    /**
     * The adapter and getListItemCollection share this collection, so rows added in onCreate are
     * what the list shows and what clicks resolve against.
     */
    GroupListItemCollection groups = new GroupListItemCollection();
    /**
     * This is read once, when the fragment object is created. It decides whether the sales
     * employee row appears.
     */
    boolean enhancementEnabled = VersionSupport.getInstance().isSupported("OpportunityEnhancement"); 
    GenericListAdapter adapter = new GenericListAdapter(groups);
    
    /**
     * This compares the stage line number, so a separate copy of the last stage still counts
     * as last.
     */
    private boolean isLastStage(){
    	// When the opportunity has no last stage line, the result is false.
    	OpportunityStage lastStage = opportunity.lastStageLine();
    	return lastStage != null && (lastStage == opportunityStage
    			|| (lastStage.lineNum != null && lastStage.lineNum.equals(opportunityStage.lineNum)));
    }

    @Override
    protected BaseAdapter getCustomizedListAdapter() {
        return adapter;
    }
    
    public ItemList generalGroup()
    {
        ItemList group = new ItemList();
        // Rows appear in the order added; the sales employee row goes before remarks only in
        // enhanced mode.
        group.add(CommonListItemFactory.createTitleValueItem(ResourceHelper.getString(R.string.SALESOPPOR_STAGE),opportunityStage.stageName));
        group.add(CommonListItemFactory.createTitleValueItem(ResourceHelper.getString(R.string.SALESOPPOR_CLOSINGRATE),opportunityStage.percentageRate));
        group.add(CommonListItemFactory.createTitleValueItem(ResourceHelper.getString(R.string.SALESOPPOR_PA),opportunityStage.potentialAmount()));
        group.add(CommonListItemFactory.createTitleValueItem(ResourceHelper.getString(R.string.SALESOPPOR_STAGESTARTDATE),opportunityStage.startDate));
        group.add(CommonListItemFactory.createTitleValueItem(ResourceHelper.getString(R.string.SALESOPPOR_STAGECLOSEDATE),opportunityStage.closingDate));
    	if(enhancementEnabled) {
    		group.add(CommonListItemFactory.createTitleValueItem(ResourceHelper.getString(R.string.SALESOPPOR_SE),opportunityStage.salesPersonName));
    	}
        group.add(CommonListItemFactory.createTitleValueItem(ResourceHelper.getString(R.string.SALESOPPOR_REMARKS),opportunityStage.remarks));
        return group;
    }
    
    public ItemList activitiesGroup()
    {
        ItemList group = new ItemList();
        Bundle bundle = new Bundle();
        // The activity list receives the whole opportunity, whether this stage is the last one,
        // and this stage's line number.
        bundle.putSerializable("Opportunity", opportunity);
        bundle.putBoolean("IS_LAST_STAGE", isLastStage());
        bundle.putString("STAGE_LINE_NUM", opportunityStage.lineNum);
        group.add(CommonListItemFactory.createTextItemForFragment(ResourceHelper.getString(R.string.ACTIVITY_ACTIVITIES),StageActivityListFragment.class,bundle));
        return group;
    }
    
    public ItemList documentGroup() {
    	ItemList group = new ItemList();
    	// document type 1 is a sales order, 2 a sales quotation
    	if (opportunityStage.getDocumentType() == 1) {
    		Bundle bundle = new Bundle();
    		// The bundle holds the document entry under a key naming the document kind, and the
    		// row opens the matching detail fragment on tap.
    		bundle.putString("Sales Order", opportunityStage.docEntry);
    		group.add(CommonListItemFactory.createTitleValueItemForFragment(ResourceHelper.getString(R.string.MISC_DOCUMENT),opportunityStage.getDocumentName(),SalesOrderDetailFragment.class,bundle));
    	} else if (opportunityStage.getDocumentType() == 2) {
    		Bundle bundle = new Bundle();
    		bundle.putString("Sales Quotation", opportunityStage.docEntry);
    		group.add(CommonListItemFactory.createTitleValueItemForFragment(ResourceHelper.getString(R.string.MISC_DOCUMENT),opportunityStage.getDocumentName(),SalesQuotationDetailFragment.class,bundle));
    	} else {
    		// Any other type still shows the Document row, with an empty value and no fragment to
    		// open.
    		group.add(CommonListItemFactory.createTitleValueItem(ResourceHelper.getString(R.string.MISC_DOCUMENT),""));
    	}
    	return group;
    }
    
    /**
     * Nothing is fetched here, because every value shown comes from the arguments.
     */
    @Override
    protected void getData()
    {
        
    }

    @Override
    protected IGenericListItemCollection getListItemCollection()
    {
        return groups;
    }

    @Override
    protected int getTitleResId()
    {
        return R.string.SALESOPPOR_STAGES_INFO;
    }
    
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        
        Bundle bundle = getArguments(); 
        opportunityStage = (OpportunityStage) bundle.getSerializable("STAGE");
        opportunity = (Opportunity) bundle.getSerializable("OPPORTUNITY");
        // Group order fixes screen order: general, document, then activities.
        groups.addGroup(generalGroup());
        groups.addGroup(documentGroup());
        groups.addGroup(activitiesGroup());
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        super.onCreateOptionsMenu(menu, inflater);       
    }
    
    @Override
    public void onListItemClick(ListView l, View v, int position, long id) {
        
        super.onListItemClick(l, v, position, id);
        // The clicked row is looked up in the grouped collection by its list position, and the app
        // navigates to whatever target it carries.
        navigateTo(groups.getItem(position));
    }

}
