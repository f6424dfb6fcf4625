/*
 * Shows a read-only, grouped detail list for one activity passed in the fragment arguments under
 * ActivityDetail. getData asks the activity to load itself, and onDataAccessSuccess, when the
 * loaded object is the activity, tidies the subject, swaps in castActivity's result and rebuilds
 * the list from the general fields, user-defined fields and saved attachments. A local
 * "activity-changes" broadcast, registered in onCreate and removed in onDestroy, calls
 * resetLoaded. Users with full activity permission get edit, follow-up and close menu items;
 * closing sends an updated clone, and a DataWriteResult success marks the shown copy closed and
 * refreshes the menu.
 */
package b1.mobile.android.fragment.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.widget.BaseAdapter;
import android.widget.ListView;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import b1.mobile.android.Application;
import b1.mobile.android.R;
import b1.mobile.android.fragment.AlertDialogFragment;
import b1.mobile.android.fragment.DataAccessListFragment2;
import b1.mobile.android.fragment.attachment.AttachmentGroups;
import b1.mobile.android.fragment.businesspartner.BPDetailFragment2;
import b1.mobile.android.fragment.businesspartner.ContactInfoFragment;
import b1.mobile.android.widget.GenericListAdapter;
import b1.mobile.android.widget.GroupListItem;
import b1.mobile.android.widget.GroupListItemCollection;
import b1.mobile.android.widget.IGenericListItemCollection;
import b1.mobile.android.widget.commonlistwidget.CommonListItemFactory;
import b1.mobile.annotation.PermissionCheck;
import b1.mobile.mbo.DataWriteResult;
import b1.mobile.mbo.UserDefinedFields;
import b1.mobile.mbo.UserDefinedFields_PropertyList;
import b1.mobile.mbo.activity.Activity;
import b1.mobile.mbo.interfaces.IBusinessObject;
import b1.mobile.permssion.EPermissionLevel;
import b1.mobile.permssion.EPermissionType;
import app.mobile.util.Logger;
import app.mobile.util.ResourceHelper;
import app.mobile.util.VersionSupport;

import b1.mobile.permssion.PermissionOfficer;

@PermissionCheck(type = EPermissionType.PermissionForActivity, level = EPermissionLevel.Read)
public class ActivityDetailFragment extends DataAccessListFragment2 {
	/**
	 * Argument key under which the caller stores the Activity; onCreate reads it back with
	 * getSerializable.
	 */
	public static final String ActivityDetail = "ActivityDetail";
	/**
	 * Set in onCreate and reassigned after each load; every row builder reads it, so it must be
	 * non-null before getData or buildData run.
	 */
	protected Activity activity = null;
	/**
	 * One collection is reused across reloads; buildData clears it, and the adapter below wraps
	 * this same instance.
	 */
	private GroupListItemCollection<GroupListItem> listItemCollection = new GroupListItemCollection<GroupListItem>();
	private GenericListAdapter listAdapter = new GenericListAdapter(listItemCollection);
	/**
	 * Read once when the fragment is constructed; generalGroup uses it to decide whether an
	 * address row is added.
	 */
	protected boolean bActivityAddress = VersionSupport.getInstance().isSupported("ActivityAddressEnable");

	/**
	 * Clearing first keeps a reload from stacking a second copy of every group; groups are added
	 * in the order general, user-defined fields, then attachments keyed by "Activity" and the
	 * activity's ClgCode.
	 */
	private void buildData() {
		listItemCollection.clear();
		listItemCollection.addGroup(generalGroup());
		listItemCollection.addGroup(udfGroup());
		AttachmentGroups.addSavedAttachmentGroup("Activity", activity.ClgCode, listItemCollection);
		setListAdapter(listAdapter);
	}
	
	/**
	 * Works on a clone so the shown activity stays unchanged until the write succeeds;
	 * onDataAccessSuccess then sets Closed on the original. The action code is swapped, "N" to "E"
	 * and "E" to "N", and any other code such as "T" is sent as it is.
	 */
	private void closeActivity() {
		try {
			Activity c = (Activity)activity.clone();
			c.Closed = "Y";
			if (c.ActivityAction.equals("N")) {
				c.ActivityAction = "E";
			} else if (c.ActivityAction.equals("E")) {
				c.ActivityAction = "N";
			}
			// The write result comes back through the shared listener as a DataWriteResult.
			c.update(getDataAccessListener());
		} catch (CloneNotSupportedException ex) {
			// If cloning fails nothing is sent; the error is only logged.
			Logger.error(ex, ex.getMessage());
		}
	}
	
	/**
	 * Besides building rows, this writes back into the activity: ActivityActionDescription is
	 * looked up from the action code, and CardCode is replaced by the first linked entry's key
	 * when one exists.
	 */
	GroupListItemCollection.ItemList generalGroup() {
		GroupListItemCollection.ItemList generalGroup = new GroupListItemCollection.ItemList();
		activity.ActivityActionDescription = Activity.actions.getValue(activity.ActivityAction);
		generalGroup.add(CommonListItemFactory.createTitleValueItem(ResourceHelper.getString2(R.string.ACTIVITY_ACTIVITY), activity.ActivityActionDescription));
		if (activity.LinkedInfoList != null && activity.LinkedInfoList.size() > 0) {
			// Index 0 of LinkedInfoList feeds the business partner; index 1 feeds the contact link
			// further down.
			activity.CardCode = activity.LinkedInfoList.get(0).Key;
		}
		Bundle businessPartnerArguments = new Bundle();
		businessPartnerArguments.putString("BusinessPartner", activity.CardCode);
		// The partner row opens BPDetailFragment2 only when a non-empty card code exists;
		// otherwise it is a plain title/value row.
		if (activity.CardCode != null && !activity.CardCode.isEmpty()) {
			generalGroup.add(CommonListItemFactory.createTitleValueItemForFragment(ResourceHelper.getString2(R.string.BP_BP), activity.CardName, 
					BPDetailFragment2.class, businessPartnerArguments));
		} else {
			generalGroup.add(CommonListItemFactory.createTitleValueItem(ResourceHelper.getString2(R.string.BP_BP), activity.CardName));
		}

		// A navigable contact row needs a contact name and at least two linked entries; with only
		// one entry the contact is shown as plain text.
		if (activity.ContactPerson != null && !activity.ContactPerson.isEmpty()
				&& activity.LinkedInfoList != null && activity.LinkedInfoList.size() > 1) {
			Bundle contactArguments = new Bundle();
			contactArguments.putString("Contact_CardCode", activity.LinkedInfoList.get(1).Key);
			contactArguments.putString("Contact_Name", activity.ContactPerson);
			generalGroup.add(CommonListItemFactory.createTitleValueItemForFragment(ResourceHelper.getString2(R.string.ACTIVITY_CONTACT), activity.ContactPerson, 
					ContactInfoFragment.class, contactArguments));
		} else {
			generalGroup.add(CommonListItemFactory.createTitleValueItem(ResourceHelper.getString2(R.string.ACTIVITY_CONTACT), activity.ContactPerson));
		}
		
		// With "ActivityEnhancement" supported, type, subject and a navigable link row are shown;
		// otherwise only a plain document row.
		if(VersionSupport.getInstance().isSupported("ActivityEnhancement")){
			generalGroup.add(CommonListItemFactory.createTitleValueItem(ResourceHelper.getString2(R.string.ACTIVITY_TYPE),activity.ActivityTypeName));
			generalGroup.add(CommonListItemFactory.createTitleValueItem(ResourceHelper.getString2(R.string.ACTIVITY_SUBJECT),activity.SubjectName));
			generalGroup.add(CommonListItemFactory.createTitleValueItemWithHolder(ResourceHelper.getString2(R.string.ACTIVITY_LINK_TO), activity.getCompatibilityLinkDescription(), activity.getLinkedFragment()));
		}else{
			generalGroup.add(CommonListItemFactory.createTitleValueItem(ResourceHelper.getString2(R.string.MISC_DOCUMENT), activity.getCompatibilityLinkDescription()));
		}

		generalGroup.add(CommonListItemFactory.createTitleValueItem(ResourceHelper.getString2(R.string.ACTIVITY_REMARKS), activity.Remarks));
		generalGroup.add(CommonListItemFactory.createTitleValueItem(ResourceHelper.getString2(R.string.ACTIVITY_CONTENT), activity.Content));
		generalGroup.add(CommonListItemFactory.createTitleValueItem(ResourceHelper.getString2(R.string.ACTIVITY_HANDLED_BY), activity.HandledByName));

		// Time rows depend on the action code: "T" shows start, end and status, "E" a single time
		// row, and every other code start, end and duration.
		if (activity.ActivityAction.equals("T")) {
			generalGroup.add(CommonListItemFactory.createTitleValueItem(ResourceHelper.getString2(R.string.ACTIVITY_START_TIME), activity.StartDateTime));
			generalGroup.add(CommonListItemFactory.createTitleValueItem(ResourceHelper.getString2(R.string.ACTIVITY_END_TIME), activity.EndDateTime));
			generalGroup.add(CommonListItemFactory.createTitleValueItem(ResourceHelper.getString2(R.string.ACTIVITY_STATUS), activity.Status));
		} else if (activity.ActivityAction.equals("E")) {
			generalGroup.add(CommonListItemFactory.createTitleValueItem(ResourceHelper.getString2(R.string.COMMON_TIME), activity.StartDateTime));
		} else {
			generalGroup.add(CommonListItemFactory.createTitleValueItem(ResourceHelper.getString2(R.string.ACTIVITY_START_TIME), activity.StartDateTime));
			generalGroup.add(CommonListItemFactory.createTitleValueItem(ResourceHelper.getString2(R.string.ACTIVITY_END_TIME), activity.EndDateTime));
			// An empty or zero Duration shows a blank value; otherwise the number and unit are
			// joined with a space, so "30" and a DurationType of "min" display "30 min".
			if (activity.Duration.equals("") || Integer.parseInt(activity.Duration) == 0) {
				generalGroup.add(CommonListItemFactory.createTitleValueItem(ResourceHelper.getString2(R.string.ACTIVITY_DURATION), "")); 	
			} else {
				generalGroup.add(CommonListItemFactory.createTitleValueItem(ResourceHelper.getString2(R.string.ACTIVITY_DURATION), String.format("%s %s", activity.Duration, activity.DurationType)));	
			}
		}

		// The address row needs both the feature flag read at construction and action code "M".
		if(bActivityAddress && activity.ActivityAction.equals("M")){
			generalGroup.add(CommonListItemFactory.createTitleValueItem(ResourceHelper.getString2(R.string.BP_ADDRESS), this.activity.Address));
		}

		return generalGroup;
	}
	
	/**
	 * One row per user-defined property, labelled with its description; with no fields the group
	 * is empty but buildData still adds it.
	 */
	GroupListItemCollection.ItemList udfGroup() {
		GroupListItemCollection.ItemList udfsGroup = new GroupListItemCollection.ItemList();
		UserDefinedFields fields = activity.userDefinedFields;

		if (fields != null) {
			for (UserDefinedFields_PropertyList udf : fields.uDFPropertyList) {
				udfsGroup.add(CommonListItemFactory.createTitleValueItem(udf.fieldDescr, udf.getDetailValueDesc()));
			}
		}
		return udfsGroup;
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// getArguments must hold an Activity under ActivityDetail, since the cast result is used
		// without a null check.
		activity = (Activity) getArguments().getSerializable(ActivityDetail);
		// Registered against the application context so the receiver stays registered until
		// onDestroy removes it.
		LocalBroadcastManager.getInstance(Application.getInstance()).registerReceiver(mBroadcastReceiver, new IntentFilter("activity-changes"));
	}
	
	private BroadcastReceiver mBroadcastReceiver = new BroadcastReceiver() {
		@Override
		public void onReceive(Context context, Intent intent) {
			// Every "activity-changes" broadcast calls the base class's resetLoaded; the intent's
			// contents are ignored.
			resetLoaded();
		}
	};
	
	@Override
	protected IBusinessObject getBusinessObject() {
		return activity;
	}
	
	@Override
	protected IGenericListItemCollection getListItemCollection() {
		return listItemCollection;
	}

	@Override
	protected BaseAdapter getCustomizedListAdapter() {
		return listAdapter;
	}

	@Override
	protected void getData() {
		// The loaded data arrives in onDataAccessSuccess with the activity itself as the business
		// object.
		activity.get(getDataAccessListener());
	}

	@Override
	protected int getTitleResId() {
		return R.string.ACTIVITY_ACTIVITY_DETAIL;
	}

	@Override
	public void onDataAccessSuccess(IBusinessObject bo) {
		// Two success cases are told apart: a DataWriteResult from closeActivity marks the
		// activity closed, and the activity itself triggers a rebuild. Any other object only
		// refreshes the menu.
		super.onDataAccessSuccess(bo);
		if (bo instanceof DataWriteResult) {
			activity.Closed = "Y"; 
		} else if (bo == activity) {
			// A subject code of "-1" is replaced by the empty-subject label before the rows are
			// built.
			if (activity.SubjectCode != null && activity.SubjectCode.equals("-1")) {
				activity.SubjectName = ResourceHelper.getString2(R.string.ACTIVITY_EMPTY_SUBJECT);
			}
			// Reassigned before buildData, so the row builders and later bo == activity checks all
			// use castActivity's result.
			activity = activity.castActivity();
			buildData();
		}
		
		// Rebuilding the menu after every success lets shouldMenuVisible pick up a new closed or
		// loaded state.
		invalidateOptionsMenu();
	}
	
	@Override
	public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
		super.onCreateOptionsMenu(menu, inflater);
		// Without full activity permission no items are added at all, so the group visibility call
		// below is skipped too.
		if (!PermissionOfficer.getInstance().evaluatePermission(EPermissionType.PermissionForActivity, EPermissionLevel.Full)) {
			return;
		}

		// All three items share group Menu.FIRST, which lets the final setGroupVisible show or
		// hide them together.
		MenuItem menuItem = menu.add(Menu.FIRST, Menu.FIRST, Menu.FIRST, R.string.ACTIVITY_EDIT_ACTIVITY);
		menuItem.setShowAsAction(MenuItem.SHOW_AS_ACTION_IF_ROOM);
		menuItem.setIcon(R.drawable._content_edit);
		menuItem.setOnMenuItemClickListener(new MenuItem.OnMenuItemClickListener() {
			@Override
			public boolean onMenuItemClick(MenuItem item) {
				Bundle argument = new Bundle();
				// ActivityEditFragment reads this key and edits a clone of the object.
				argument.putSerializable("Activity_Edit", activity);				
				openFragment(ActivityEditFragment.class, argument);				
				return false;
			}
		});

		menuItem = menu.add(Menu.FIRST, Menu.FIRST, Menu.FIRST, R.string.ACTIVITY_FOLLOW_UP);
		menuItem.setShowAsAction(MenuItem.SHOW_AS_ACTION_NEVER);
		menuItem.setOnMenuItemClickListener(new MenuItem.OnMenuItemClickListener()
		{
			@Override
			public boolean onMenuItemClick(MenuItem item)
			{
				Bundle argument = new Bundle();
				// ActivityAddFragment receives the current activity under "Follow_Up".
				argument.putSerializable("Follow_Up", activity);				
				openFragment(ActivityAddFragment.class, argument);
				return false;
			}	
		});

		menuItem = menu.add(Menu.FIRST, Menu.FIRST, Menu.FIRST, R.string.HM_CLOSE_ACTIVITY);
		menuItem.setShowAsAction(MenuItem.SHOW_AS_ACTION_NEVER);
		menuItem.setOnMenuItemClickListener(new MenuItem.OnMenuItemClickListener() {

			@Override
			public boolean onMenuItemClick(MenuItem item) {
				AlertDialogFragment.Params params = new AlertDialogFragment.Params();
				params.title = ResourceHelper.getString2(R.string.INFO);
				params.message = ResourceHelper.getString2(R.string.HM_CLOSE_ALERT);
				// closeActivity runs only from the dialog's positive button.
				params.positiveListener = new DialogInterface.OnClickListener() {

					@Override
					public void onClick(DialogInterface dialog, int which) {
						closeActivity();
					}
				};
				params.showNegativeButton = true;
				openFragment(AlertDialogFragment.newInstanceFromParams(params));
				return false;
			}
		});		
		// Hidden until the activity has loaded and whenever it is closed.
		menu.setGroupVisible(Menu.FIRST, shouldMenuVisible());
	}	

	@Override
	public void onDestroy() {
		// Pairs with the registration in onCreate; without it the receiver would stay registered
		// with LocalBroadcastManager after the fragment is gone.
		LocalBroadcastManager.getInstance(Application.getInstance()).unregisterReceiver(mBroadcastReceiver);
		super.onDestroy();
	}
	
	@Override 
	public void onListItemClick(ListView l, View v, int position, long id) { 
		super.onListItemClick(l, v, position, id);
		// The tapped row decides the destination; rows built with a fragment target open it, plain
		// rows carry none.
		navigateTo(listItemCollection.getItem(position));
	} 

	/**
	 * For example, before the first load completes isLoaded is false, so the menu group stays
	 * hidden whatever the closed state.
	 */
	protected boolean shouldMenuVisible() {
		return !activity.isClosed() && activity.isLoaded();
	}
}
