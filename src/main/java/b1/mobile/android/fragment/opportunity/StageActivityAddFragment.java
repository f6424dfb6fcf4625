/*
 * The activity add screen for an activity linked to a sales opportunity's newest stage.
 * createActivity makes an ActivityForSalesOpportunity and fills it from the Opportunity passed
 * under StageActivityListFragment.OPPORTUNITY. The general group shows an activity picker and a
 * read-only business partner name, followed by the base items. The link row is read-only text.
 */
package b1.mobile.android.fragment.opportunity;

import android.view.Menu;
import android.view.MenuInflater;

import b1.mobile.android.R;
import b1.mobile.android.fragment.activity.ActivityAddFragment;
import b1.mobile.android.widget.GroupListItemCollection;
import b1.mobile.android.widget.commonlistwidget.CommonListItemFactory;
import b1.mobile.android.widget.commonlistwidget.MBOFieldListItemFactory;
import b1.mobile.mbo.activity.Activity;
import b1.mobile.mbo.activity.ActivityForSalesOpportunity;
import b1.mobile.mbo.opportunity.Opportunity;
import app.mobile.util.ResourceHelper;

public class StageActivityAddFragment extends ActivityAddFragment {

    @Override
    protected GroupListItemCollection.ItemList getGeneralGroup() {
        GroupListItemCollection.ItemList group = new GroupListItemCollection.ItemList();

        // Edits the ActivityActionDescription field, with choices taken from Activity.actions.
        group.add(MBOFieldListItemFactory.createListItem(ResourceHelper.getString(R.string.ACTIVITY_ACTIVITY), activity, "ActivityActionDescription", Activity.actions.getItems(), this));
        group.add(CommonListItemFactory.createTitleValueItem(ResourceHelper.getString(R.string.BP_BUSINESS_PARTNER), activity.CardName));
        // The base items are appended after the two rows above.
        super.buildItems(group);

        return group;
    }

    @Override
    protected void addLinkItem(GroupListItemCollection.ItemList group) {
        group.add(CommonListItemFactory.createTitleValueItem(ResourceHelper.getString(R.string.ACTIVITY_LINK_TO), activity.getCompatibilityLinkDescription()));
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        super.onCreateOptionsMenu(menu, inflater);
    }

    @Override
    protected void createActivity() {
        activity = new ActivityForSalesOpportunity();
        // getArguments() must be non-null. Without an opportunity under the key, the activity
        // stays empty and unlinked.
        Opportunity so = (Opportunity) getArguments().getSerializable(StageActivityListFragment.OPPORTUNITY);
        if(so != null) {
            ((ActivityForSalesOpportunity) activity).CardCode = so.cardCode;
            ((ActivityForSalesOpportunity) activity).CardName = so.cardName;
            ((ActivityForSalesOpportunity) activity).ContactPerson = so.contactPerson;
            ((ActivityForSalesOpportunity) activity).opprID = so.OpprId;
            ((ActivityForSalesOpportunity) activity).lineNum = so.lastStageLine().lineNum;
        }
    }

}
