/*
 * A pick-one variant of the opportunity list. A SelectableListController, created in the
 * constructor around the inherited item collection and adapter, builds the rows, tracks the
 * selection by opportunity id and reports it through the DataChangeListener. withDocStatus and a
 * "Card_Code" argument narrow which opportunities load. Done notifies the listener and pops the
 * back stack.
 */
package b1.mobile.android.fragment.opportunity;

import android.os.Bundle;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.widget.ListView;

import b1.mobile.android.widget.GenericListItem;
import b1.mobile.mbo.base.BaseBusinessObject;
import b1.mobile.mbo.interfaces.IBusinessObject;
import b1.mobile.mbo.opportunity.Opportunity;
import b1.mobile.mbo.opportunity.OpportunityList;
import app.mobile.util.SelectableListController;

import callbacks.DataChangeListener;

public class OpportunityListFragmentChoiceMode extends BaseOpportunityListFragment<OpportunityListItemDecorator> {

    SelectableListController controller;

    public OpportunityListFragmentChoiceMode(DataChangeListener callback, String preselectedStageKey) {
        // Built in the constructor, so listItemCollection and listAdapter must already be set by
        // the superclass. Keys handed to the controller are opportunity ids.
        controller = new SelectableListController(callback, preselectedStageKey, listItemCollection, listAdapter) {
            @Override
            protected GenericListItem createItem(BaseBusinessObject model) {
                return createDecorator((Opportunity) model);
            }

            @Override
            protected String getKey(BaseBusinessObject model) {
                return getOpportunityKey((Opportunity) model);
            }

            protected OpportunityListItemDecorator createDecorator(Opportunity opportunity) {
                return new OpportunityListItemDecorator(opportunity);
            }

            protected String getOpportunityKey(Opportunity opportunity) {
                return opportunity.OpprId;
            }
        };
    }

    /**
     * Sets the status filter before loading and returns this so it can be chained after the
     * constructor.
     */
    public OpportunityListFragmentChoiceMode withDocStatus(String docStatus) {
        opportunityList.docStatus = docStatus;
        return this;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            // Limits the list to the business partner given in the arguments, when there is one.
            opportunityList.cardCode = getArguments().getString("Card_Code");
        }
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        super.onCreateOptionsMenu(menu, inflater);

        controller.addDoneMenuItem(menu, new MenuItem.OnMenuItemClickListener() {
            @Override
            public boolean onMenuItemClick(MenuItem item) {
                // The listener is notified before leaving, while the fragment is still attached.
                OpportunityListFragmentChoiceMode.this.controller.notifyChanged();
                OpportunityListFragmentChoiceMode.this.getActivity().getSupportFragmentManager().popBackStack();
                return false;
            }
        });
    }

    @Override
    public void onDataAccessSuccess(IBusinessObject result) {
        super.onDataAccessSuccess(result);
        OpportunityList opportunityList = this.opportunityList;
        // Only this fragment's own list is handed to the controller.
        if (result == opportunityList) {
            controller.loadItems(opportunityList);
        }
    }

    @Override
    public void onListItemClick(ListView l, View v, int position, long id) {
        super.onListItemClick(l, v, position, id);

        controller.select(position);
        // The menu is rebuilt only when something is selected. The adapter is refreshed in every
        // case so the new checked state is redrawn.
        if (controller.hasSelection()) {
            invalidateOptionsMenu();
        }
        this.getCustomizedListAdapter().notifyDataSetChanged();
    }

    @Override
    public void onPostDataAccess() {
        super.onPostDataAccess();
        // Marking the checked row is skipped when there is no view, since there is no list to
        // mark.
        if (getView() != null)
            this.getListView().setItemChecked(controller.getSelectedIndex(), true);
        this.getCustomizedListAdapter().notifyDataSetChanged();
    }
}
