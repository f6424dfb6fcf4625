/*
 * An add-activity screen preset for a service call. createActivity builds an
 * ActivityForServiceCall, copies the customer, contact and call ID from the "Service_Call"
 * argument, and adds the activities listed under "Service_Call_Activities". getGeneralGroup puts
 * the activity-type choice and the business-partner name ahead of the base rows. addLinkItem shows
 * the link description as a row that cannot be edited.
 */
package b1.mobile.android.fragment.service;

import android.os.Bundle;
import android.view.Menu;
import android.view.MenuInflater;

import b1.mobile.android.R;
import b1.mobile.android.fragment.activity.ActivityAddFragment;
import b1.mobile.android.widget.GroupListItemCollection;
import b1.mobile.android.widget.commonlistwidget.CommonListItemFactory;
import b1.mobile.android.widget.commonlistwidget.MBOFieldListItemFactory;
import b1.mobile.mbo.activity.Activity;
import b1.mobile.mbo.activity.ActivityForServiceCall;
import b1.mobile.mbo.service.ServiceCall;
import app.mobile.util.ResourceHelper;

import java.util.ArrayList;

public class ServiceCallActivityAddFragment extends ActivityAddFragment {

	protected void addLinkItem(GroupListItemCollection.ItemList grouplist) {
		// The link is a plain title-value row showing the activity's compatibility link
		// description.
		grouplist.add(CommonListItemFactory.createTitleValueItem(
				ResourceHelper.getString2(R.string.ACTIVITY_LINK_TO), this.activity.getCompatibilityLinkDescription()));
	}

	public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
		super.onCreateOptionsMenu(menu, inflater);
	}

	protected void createActivity() {
		Bundle arguments = getArguments();
		// getArguments must not return null. Both entries are optional: without a service call the
		// fields keep their defaults, and without the list no activities are added.
		ServiceCall mServiceCall = (ServiceCall) arguments.getSerializable("Service_Call");
		ActivityForServiceCall call = new ActivityForServiceCall();
		// activity is assigned before any field is filled, so it is set even when no service call
		// was passed.
		this.activity = call;

		if (mServiceCall != null) {
			call.CardCode = mServiceCall.customerCode;
			call.CardName = mServiceCall.customerName;
			call.ContactPerson = mServiceCall.contactName;
			call.serviceCallID = mServiceCall.callID;
		}

		ArrayList<CharSequence> activities = arguments.getCharSequenceArrayList("Service_Call_Activities");
		if (activities != null)
			call.AddActivities(activities);
	}

	protected GroupListItemCollection.ItemList getGeneralGroup() {
		GroupListItemCollection.ItemList group = new GroupListItemCollection.ItemList();

		// The activity-type row is bound to the ActivityActionDescription field, with
		// Activity.actions as its choices.
		group.add(MBOFieldListItemFactory.createListItem(ResourceHelper.getString2(R.string.ACTIVITY_ACTIVITY), this.activity,
				"ActivityActionDescription", Activity.actions.getItems(), this));

		group.add(CommonListItemFactory.createTitleValueItem(ResourceHelper.getString2(R.string.BP_BUSINESS_PARTNER),
				this.activity.CardName));

		// The base rows are appended after these two, so the activity type and partner name come
		// first.
		super.buildItems(group);

		return group;
	}
}
