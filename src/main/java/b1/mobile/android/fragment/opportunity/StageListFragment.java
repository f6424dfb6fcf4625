/*
 * Lists the stages of an opportunity passed in the arguments, one row per stage, and opens the
 * stage detail when a row is tapped. Rows are built once in onCreate, in the order of the
 * opportunity's stage list. Each row carries its own arguments for StageDetailFragment.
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
import b1.mobile.android.widget.GenericListAdapter;
import b1.mobile.android.widget.IGenericListItemCollection;
import b1.mobile.android.widget.SimpleListItemCollection;
import b1.mobile.mbo.opportunity.Opportunity;
import b1.mobile.mbo.opportunity.OpportunityStage;

public class StageListFragment extends DataAccessListFragment2
{
    /**
     * This is set from the "OPPORTUNITY" argument in onCreate.
     */
    Opportunity opportunity = null; 
    /**
     * The adapter and getListItemCollection share this collection, so rows added in onCreate are
     * the ones displayed and clicked.
     */
    SimpleListItemCollection items = new SimpleListItemCollection();
    
    GenericListAdapter adapter = new GenericListAdapter(items);
    
    @Override
    protected BaseAdapter getCustomizedListAdapter() {
        return adapter;
    }

    @Override
    protected void getData()
    {
        // stages come with the opportunity passed in the arguments
    }

    @Override
    protected IGenericListItemCollection getListItemCollection()
    {
        return items;
    }

    @Override
    protected int getTitleResId()
    {
        return R.string.SALESOPPOR_STAGES;
    }

    @Override
    public void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);

        Bundle bundle = this.getArguments();
        opportunity = (Opportunity) bundle.getSerializable("OPPORTUNITY");
        // Each row gets a fresh Bundle, so every row holds its own arguments. The keys "STAGE" and
        // "OPPORTUNITY" are the ones StageDetailFragment reads. An opportunity with no stages
        // gives an empty list.
        for(OpportunityStage stage : opportunity.opportunityStageList){
            bundle =  new Bundle();
            bundle.putSerializable("STAGE", stage);
            bundle.putSerializable("OPPORTUNITY", opportunity);
            items.addItem(new StageListItemDecorator(stage, StageDetailFragment.class, bundle));
        }
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater)
    {
        super.onCreateOptionsMenu(menu, inflater);
        
    }

    @Override
    public void onListItemClick(ListView l, View v, int position, long id)
    {
        super.onListItemClick(l, v, position, id);
        // The position maps straight to an item in this flat collection.
        navigateTo(items.getItem(position));
    }

}
