/*
 * Shows one service call as grouped title/value rows and offers pickup, close, create-activity and
 * create-solution actions in the options menu. onCreate creates a ServiceCall that holds only the
 * "SERVICE_CALL_ID" argument. getData loads that call, and each successful load rebuilds the row
 * groups and the menu. Status changes are saved through ServiceCallUpdateDAO. A DataWriteResult
 * success broadcasts "servicecall_changes" and reloads the call. "servicecall-solution-changes"
 * broadcasts and Solution or Activity data changes also trigger a reload.
 */
package b1.mobile.android.fragment.service;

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

import androidx.fragment.app.DialogFragment;

import b1.mobile.android.Application;
import b1.mobile.android.R;
import b1.mobile.android.fragment.AlertDialogFragment;
import b1.mobile.android.fragment.DataAccessListFragment3;
import b1.mobile.android.fragment.attachment.AttachmentGroups;
import b1.mobile.android.fragment.businesspartner.BPDetailFragment2;
import b1.mobile.android.fragment.businesspartner.ContactInfoFragment;
import b1.mobile.android.fragment.inventory.InventoryDetailFragment;
import b1.mobile.android.widget.GenericListAdapter;
import b1.mobile.android.widget.GroupListItemCollection;
import b1.mobile.android.widget.IGenericListItemCollection;
import b1.mobile.android.widget.commonlistwidget.CommonListItemFactory;
import b1.mobile.dao.DataAccessObjectFactory;
import b1.mobile.dao.service.ServiceCallUpdateDAO;
import b1.mobile.mbo.DataWriteResult;
import b1.mobile.mbo.UserDefinedFields;
import b1.mobile.mbo.UserDefinedFields_PropertyList;
import b1.mobile.mbo.activity.Activity;
import b1.mobile.mbo.interfaces.IBusinessObject;
import b1.mobile.mbo.service.ServiceCall;
import b1.mobile.mbo.service.Solution;
import b1.mobile.permssion.EPermissionLevel;
import b1.mobile.permssion.EPermissionType;
import app.mobile.util.ResourceHelper;

import b1.mobile.permssion.PermissionOfficer;

import java.util.ArrayList;

import callbacks.DataChangeListener;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

/**
 * The grouped detail view for a service call.
 */
public class ServiceCallDetailFragment extends DataAccessListFragment3 implements DataChangeListener {
	/**
	 * This object is shared by every group builder and menu action. It holds only callID until the
	 * first successful get.
	 */
	ServiceCall serviceCall;
	GroupListItemCollection listItems = new GroupListItemCollection();
	/**
	 * The adapter wraps the same collection that refreshListItems clears and refills, so
	 * rebuilding the groups changes what the list shows.
	 */
	GenericListAdapter listAdapter = new GenericListAdapter(listItems);
	Menu optionsMenu = null;
	/**
	 * Registered in onCreate and unregistered in onDestroy. Any "servicecall-solution-changes"
	 * broadcast in between reloads the call.
	 */
	private BroadcastReceiver serviceCallReceiver = new BroadcastReceiver() {
		@Override
		public void onReceive(Context context, Intent intent) {
			resetLoaded();
		}
	};

	private void addPickupMenuItem(Menu menu) {
		// All four action items use group 1, id 1 and order 1. addOptionsMenuItems removes group 1
		// before adding them, so rebuilding the menu does not duplicate them.
		MenuItem button = menu.add(1, 1, 1, ResourceHelper.getString2(R.string.SERVICE_CALL_PICKUP));
		button.setShowAsAction(MenuItem.SHOW_AS_ACTION_NEVER);
		button.setOnMenuItemClickListener(new MenuItem.OnMenuItemClickListener() {
			@Override
			public boolean onMenuItemClick(MenuItem item) {
				// Pickup only runs from the confirmation dialog's click listener. Returning false
				// does not mark the menu click as consumed.
				DialogFragment frag = AlertDialogFragment.newInstance(ResourceHelper.getString2(R.string.WARNING), ResourceHelper.getString2(R.string.SERVICE_CALL_PU_WARNING), new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						pickUpServiceCall();
					}

				}, true);
				openFragment(frag);
				return false;
			}
		});
	}

	private void pickUpServiceCall() {
		// Pickup copies callID into serviceCall.serviceCallID, sets status "-2" and saves.
		// closeServiceCall follows the same steps with "-1".
		serviceCall.serviceCallID = serviceCall.callID;
		serviceCall.status = "-2";
		saveServiceCall();
	}

	private void refreshListItems() {
		// The collection is cleared first because buildData only appends groups.
		listItems.clear();
		buildData();
	}

	private void saveServiceCall() {
		DataAccessObjectFactory.getInstance(ServiceCallUpdateDAO.class).save(serviceCall, getDataAccessListener());
	}

	private void buildData() {
		// The groups appear in a fixed order: subject, customer, equipment, status, links and
		// user-defined fields. Saved attachments for "ServiceCall" with this callID follow them.
		listItems.addGroup(buildSubjectGroup());
		listItems.addGroup(buildCustomerGroup());
		listItems.addGroup(buildEquipmentGroup());
		listItems.addGroup(buildStatusGroup());
		listItems.addGroup(buildLinksGroup());
		listItems.addGroup(udfGroup());
		AttachmentGroups.addSavedAttachmentGroup("ServiceCall", serviceCall.callID, listItems);
	}

	private void closeServiceCall() {
		serviceCall.serviceCallID = serviceCall.callID;
		serviceCall.status = "-1";
		saveServiceCall();
	}

	private void addCreateActivityMenuItem(Menu menu) {
		MenuItem button = menu.add(1, 1, 1, ResourceHelper.getString2(R.string.SERVICE_CALL_CREATE_ACTIVITY));
		button.setShowAsAction(MenuItem.SHOW_AS_ACTION_NEVER);
		button.setOnMenuItemClickListener(new MenuItem.OnMenuItemClickListener() {
			@Override
			public boolean onMenuItemClick(MenuItem item) {
				ArrayList<CharSequence> listOfActivityCodes = new ArrayList<CharSequence>();
				// The codes come from the loaded call's own activities collection, not from a
				// separately loaded activity list.
				for (Activity activity : serviceCall.activities) {
					CharSequence charSequence = activity.ClgCode;
					listOfActivityCodes.add(charSequence);
				}
				Bundle bundle = new Bundle();
				bundle.putSerializable("Service_Call", serviceCall);
				bundle.putCharSequenceArrayList("Service_Call_Activities",
						listOfActivityCodes);
				openFragment(ServiceCallActivityAddFragment.class, bundle);
				return false;
			}
		});
	}

	private void addCreateSolutionMenuItem(Menu menu) {
		MenuItem button = menu.add(1, 1, 1, ResourceHelper.getString2(R.string.SERVICE_CALL_CREATE_SOLUTION));
		button.setShowAsAction(MenuItem.SHOW_AS_ACTION_NEVER);
		button.setOnMenuItemClickListener(new MenuItem.OnMenuItemClickListener() {
			@Override
			public boolean onMenuItemClick(MenuItem item) {
				// The solution screen receives the service call through its constructor rather
				// than through a bundle.
				openFragment(new SolutionDetailAddFragment(serviceCall));
				return false;
			}
		});
	}

	private void addCloseMenuItem(Menu menu) {
		MenuItem button = menu.add(1, 1, 1, ResourceHelper.getString2(R.string.SERVICE_CALL_CLOSE));
		button.setShowAsAction(MenuItem.SHOW_AS_ACTION_NEVER);

		button.setOnMenuItemClickListener(new MenuItem.OnMenuItemClickListener() {
			@Override
			public boolean onMenuItemClick(MenuItem item) {
				DialogFragment frag = AlertDialogFragment.newInstance(ResourceHelper.getString2(R.string.WARNING), ResourceHelper.getString2(R.string.SERVICE_CALL_CLOSE_WARNING), new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						closeServiceCall();
					}

				}, true);
				openFragment(frag);
				return false;
			}
		});
	}

	private void addOptionsMenuItems(Menu menu) {
		// Removing group 1 first lets the menu be rebuilt after each load without duplicate items.
		menu.removeGroup(1);
		// No actions are shown for a closed call or without full service-call permission, and none
		// without a handler. With a handler, the create-activity and create-solution items always
		// appear. Pickup also needs change-status permission and a call that is open or not the
		// user's own. Close needs change-status permission and a solution or resolution. For
		// example, an open call with a handler but without change-status permission shows only the
		// two create items.
		if (!serviceCall.isClosed() && PermissionOfficer.getInstance().evaluatePermission(EPermissionType.PermissionForServiceCall, EPermissionLevel.Full)) {
			boolean canChangeStatus = PermissionOfficer.getInstance().evaluatePermission(EPermissionType.PermissionForServiceCallChangeStatus, EPermissionLevel.Full);
			if (serviceCall.hasHandledByPerson()) {
				addCreateActivityMenuItem(menu);
				addCreateSolutionMenuItem(menu);
				if (canChangeStatus && (serviceCall.isOpen() || !serviceCall.isMyServiceCall()))
					addPickupMenuItem(menu);
				if (canChangeStatus && serviceCall.hasSolutionOrResolution())
					addCloseMenuItem(menu);
			}
		}
	}

	/**
	 * Builds the equipment section of the item list.
	 *
	 * @return Equipment information.
	 */
	public GroupListItemCollection.ItemList buildEquipmentGroup() {
		GroupListItemCollection.ItemList group = new GroupListItemCollection.ItemList();

		// MSN
		group.add(CommonListItemFactory.createTitleValueItem(ResourceHelper.getString2(R.string.SERVICE_CALL_MSN),
				serviceCall.manufacturerSerialNum));

		// Serial Number
		if (serviceCall.internalSerialNum.length() > 0) {
			Bundle bundle = new Bundle();
			bundle.putString("CUSTOMEREQUIPCARD_KEYWORD", serviceCall.internalSerialNum);
			group.add(CommonListItemFactory.createTitleValueItemForFragment(
					ResourceHelper.getString2(R.string.SERVICE_CALL_SNUM),
					serviceCall.internalSerialNum,
					CustomerEquipCardFragment.class, bundle));
		} else {
			group.add(CommonListItemFactory.createTitleValueItem(ResourceHelper.getString2(R.string.SERVICE_CALL_SNUM),
					serviceCall.internalSerialNum));
		}

		// Item Code
		if (serviceCall.itemCode.length() > 0) {
			Bundle bundle = new Bundle();
			bundle.putSerializable("ITEM_CODE", serviceCall.itemCode);
			group.add(CommonListItemFactory.createTitleValueItemForFragment(
					ResourceHelper.getString2(R.string.SERVICE_CALL_ICODE),
					serviceCall.itemCode,
					InventoryDetailFragment.class,
					bundle));

			// Item Description
			group.add(CommonListItemFactory.createTitleValueItemForFragment(
					ResourceHelper.getString2(R.string.SERVICE_CALL_DESCRIPTION),
					serviceCall.itemDescription,
					InventoryDetailFragment.class, bundle));
		} else {
			group.add(CommonListItemFactory.createTitleValueItem(ResourceHelper.getString2(R.string.SERVICE_CALL_ICODE),
					serviceCall.itemCode));
			group.add(CommonListItemFactory.createTitleValueItem(
					ResourceHelper.getString2(R.string.SERVICE_CALL_DESCRIPTION),
					serviceCall.itemDescription));
		}

		return group;
	}

	/**
	 * Builds the dates / status section of the item list.
	 *
	 * @return Date information.
	 */
	public GroupListItemCollection.ItemList buildStatusGroup() {
		GroupListItemCollection.ItemList group = new GroupListItemCollection.ItemList();

		String statusText = ResourceHelper.getString2(R.string.SERVICE_CALL_STATUS);

		group.add(CommonListItemFactory.createTitleValueItem(statusText, serviceCall
				.getStatusLocalized()));
		// The priority must exactly equal "High", "Medium" or "Low". Any other value, including a
		// different letter case, adds no priority row.
		if (serviceCall.priority.equals("High")) {
			group.add(CommonListItemFactory
					.createTitleValueItem(ResourceHelper.getString2(R.string.SERVICE_CALL_PRIORITY),
							ResourceHelper.getString2(R.string.SERVICE_CALL_PRIORITY_HIGH)));
		} else if (serviceCall.priority.equals("Medium")) {
			group.add(CommonListItemFactory
					.createTitleValueItem(ResourceHelper.getString2(R.string.SERVICE_CALL_PRIORITY),
							ResourceHelper.getString2(R.string.SERVICE_CALL_PRIORITY_MEDIUM)));
		} else if (serviceCall.priority.equals("Low")) {
			group.add(CommonListItemFactory
					.createTitleValueItem(ResourceHelper.getString2(R.string.SERVICE_CALL_PRIORITY),
							ResourceHelper.getString2(R.string.SERVICE_CALL_PRIORITY_LOW)));

		}

		group.add(CommonListItemFactory.createTitleValueItem(
				ResourceHelper.getString2(R.string.SERVICE_CALL_CREATED), serviceCall.creationDate));

		group.add(CommonListItemFactory.createTitleValueItem(
				ResourceHelper.getString2(R.string.SERVICE_CALL_CLOSED), serviceCall.closingDate));

		if (serviceCall.handledBy.isEmpty()) {
			// only show the queue when nobody handles the call
			group.add(CommonListItemFactory.createTitleValueItem(
					ResourceHelper.getString2(R.string.SERVICE_CALL_QUEUE), serviceCall.queue));
		} else {
			group.add(CommonListItemFactory.createTitleValueItem(
					ResourceHelper.getString2(R.string.SERVICE_CALL_HANDLED_BY), serviceCall.handledBy));
			// A contract link is added only for a handled call whose contractID is non-null and
			// non-empty.
			if (serviceCall.contractID != null && serviceCall.contractID.length() > 0) {
				Bundle bundle = new Bundle();
				bundle.putString("SERVICE_CONTRACT_ID", serviceCall.contractID);
				group.add(CommonListItemFactory.createTitleValueItemForFragment(
						ResourceHelper.getString2(R.string.SERVICE_CALL_CONTRACTS),
						serviceCall.contractID, ServiceCallServiceContractDetailFragment.class, bundle));
			}
		}

		return group;
	}

	/**
	 * Builds the subject section of the item list.
	 *
	 * @return Subject information.
	 */
	public GroupListItemCollection.ItemList buildSubjectGroup() {
		GroupListItemCollection.ItemList group = new GroupListItemCollection.ItemList();

		// Subject
		group.add(CommonListItemFactory.createTitleValueItem(ResourceHelper.getString2(R.string.SERVICE_CALL_SUBJECT),
				serviceCall.subject));

		return group;
	}

	@Override
	protected IBusinessObject getBusinessObject() {
		return serviceCall;
	}

	@Override
	protected BaseAdapter getCustomizedListAdapter() {
		return listAdapter;
	}

	@Override
	protected void getData() {
		// The result reaches onDataAccessSuccess as serviceCall itself.
		serviceCall.get(getDataAccessListener());
	}

	@Override
	protected IGenericListItemCollection getListItemCollection() {
		return listItems;
	}

	@Override
	protected int getTitleResId() {
		return R.string.SERVICE_CALL_DE;
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		Bundle args = getArguments();
		// A fresh object with only callID set reports not loaded, so onCreateOptionsMenu adds no
		// actions before the first get succeeds.
		serviceCall = new ServiceCall();

		serviceCall.callID = args.getString("SERVICE_CALL_ID");
		LocalBroadcastManager.getInstance(Application.getInstance())
				.registerReceiver(serviceCallReceiver, new IntentFilter("servicecall-solution-changes"));
	}

	@Override
	public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
		super.onCreateOptionsMenu(menu, inflater);
		// Until the call is loaded, only the base menu items are shown. The actions are added
		// after the load calls invalidateOptionsMenu.
		if (serviceCall.isLoaded()) {
			addOptionsMenuItems(menu);
		}
		optionsMenu = menu;
	}

	@Override
	public void onDataAccessSuccess(IBusinessObject object) {
		super.onDataAccessSuccess(object);

		// A DataWriteResult broadcasts "servicecall_changes" and triggers a fresh get. That reload
		// then arrives as serviceCall and takes the second branch, which rebuilds the rows and the
		// menu.
		if (object instanceof DataWriteResult) {
			Intent intent = new Intent("servicecall_changes");
			LocalBroadcastManager.getInstance(Application.getInstance()).sendBroadcast(intent);
			getData();
		} else if (object == serviceCall) {
			refreshListItems();
			invalidateOptionsMenu();
		}
	}

	@Override
	public void onDataChanged(Object sender, Object info) {
		// Only Solution or Activity senders cause a reload, and info is not used.
		if (sender instanceof Solution || sender instanceof Activity) {
			getData();
		}
	}

	@Override
	public void onDestroy() {
		LocalBroadcastManager.getInstance(Application.getInstance()).unregisterReceiver(serviceCallReceiver);
		super.onDestroy();
	}

	@Override
	public void onListItemClick(ListView l, View v, int position, long id) {
		super.onListItemClick(l, v, position, id);
		// The clicked row is taken from the same grouped collection the adapter shows, after the
		// base click handling.
		navigateTo(listItems.getItem(position));
	}

	/**
	 * Builds the activities, solutions, ... links section of the item list.
	 *
	 * @return Links information.
	 */
	public GroupListItemCollection.ItemList buildLinksGroup() {
		GroupListItemCollection.ItemList group = new GroupListItemCollection.ItemList();

		// Activities
		Bundle args = new Bundle();
		// Each link gets its own bundle holding the whole ServiceCall under "SERVICE_CALL".
		// ServiceCallActivityListFragment reads it back under that key in onCreate.
		args.putSerializable("SERVICE_CALL", serviceCall);

		group.add(CommonListItemFactory.createTextItemForFragment(
				ResourceHelper.getString2(R.string.SERVICE_CALL_ACTIVITIES),
				ServiceCallActivityListFragment.class, args));

		// Solutions
		Bundle args2 = new Bundle();
		args2.putSerializable("SERVICE_CALL", serviceCall);

		group.add(CommonListItemFactory.createTextItemForFragment(
				ResourceHelper.getString2(R.string.SERVICE_CALL_SOLUTIONS),
				SolutionListFragment.class, args2));

		return group;
	}

	/**
	 * Builds the customer section of the item list.
	 *
	 * @return Customer information.
	 */
	public GroupListItemCollection.ItemList buildCustomerGroup() {
		GroupListItemCollection.ItemList group = new GroupListItemCollection.ItemList();

		// With a customer code, the code and name rows open BPDetailFragment2 and the contact row
		// opens ContactInfoFragment with "Is_From_Bp" set to false. Without a code, all three rows
		// are plain.
		if (serviceCall.customerCode.length() > 0) {
			// Code
			Bundle bundle = new Bundle();
			bundle.putString("BusinessPartner", serviceCall.customerCode);
			group.add(CommonListItemFactory.createTitleValueItemForFragment(
					ResourceHelper.getString2(R.string.SERVICE_CALL_CCODE),
					serviceCall.customerCode,
					BPDetailFragment2.class, bundle));

			// Name
			group.add(CommonListItemFactory.createTitleValueItemForFragment(
					ResourceHelper.getString2(R.string.SERVICE_CALL_CNAME),
					serviceCall.customerName,
					BPDetailFragment2.class, bundle));

			// Contact
			Bundle bundle2 = new Bundle();
			bundle2.putString("Contact_CardCode", serviceCall.customerCode);
			bundle2.putString("Contact_Name", serviceCall.contactName);
			bundle2.putBoolean("Is_From_Bp", false);
			group.add(CommonListItemFactory.createTitleValueItemForFragment(
					ResourceHelper.getString2(R.string.SERVICE_CALL_CONTACT),
					serviceCall.contactName,
					ContactInfoFragment.class, bundle2));
		} else {
			// Code
			group.add(CommonListItemFactory.createTitleValueItem(
					ResourceHelper.getString2(R.string.SERVICE_CALL_CCODE),
					serviceCall.customerCode));

			// Name
			group.add(CommonListItemFactory.createTitleValueItem(
					ResourceHelper.getString2(R.string.SERVICE_CALL_CNAME),
					serviceCall.customerName));

			// Contact
			group.add(CommonListItemFactory.createTitleValueItem(
					ResourceHelper.getString2(R.string.SERVICE_CALL_CONTACT),
					serviceCall.contactName));
		}

		return group;
	}

	GroupListItemCollection.ItemList udfGroup() {
		GroupListItemCollection.ItemList group = new GroupListItemCollection.ItemList();

		UserDefinedFields userDefinedFields = serviceCall.userDefinedFields;
		// If there are no user-defined fields, this gives an empty group. Otherwise each property
		// list entry adds one row, titled with its fieldDescr and showing getDetailValueDesc.
		if (userDefinedFields != null) {
			for (UserDefinedFields_PropertyList pl : userDefinedFields.uDFPropertyList) {
				group.add(CommonListItemFactory.createTitleValueItem(pl.fieldDescr, pl.getDetailValueDesc()));
			}
		}

		return group;
	}
}
