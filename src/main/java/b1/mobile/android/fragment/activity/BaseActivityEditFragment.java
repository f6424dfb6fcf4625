/*
 * Base for the activity add and edit pages. It holds the Activity being edited and turns its
 * fields into rows of a grouped list, and each row's picker reports new values back through
 * onDataChanged. Subclasses supply buildDataSource, addLinkItem and save. onDataChanged writes the
 * value into the activity, rebuilds the rows when the change alters which rows or choices appear,
 * and refreshes the adapter. A finished contact-person load fills in a default contact and
 * rebuilds the rows. A finished write broadcasts "activity-changes", shows a toast and pops the
 * back stack. The date logic expects subclasses to have set startDate, endDate and calendar.
 */
package b1.mobile.android.fragment.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.Toast;

import androidx.fragment.app.Fragment;

import b1.mobile.android.Application;
import b1.mobile.android.R;
import b1.mobile.android.fragment.DataAccessListFragment3;
import b1.mobile.android.widget.GenericListAdapter;
import b1.mobile.android.widget.GroupListItemCollection;
import b1.mobile.android.widget.IGenericListItemCollection;
import b1.mobile.android.widget.commonlistwidget.MBOFieldListItemFactory;
import b1.mobile.dao.DataWriteException;
import b1.mobile.mbo.DataWriteResult;
import b1.mobile.mbo.activity.Activity;
import b1.mobile.mbo.activity.ActivityForSalesDocument;
import b1.mobile.mbo.activity.ActivityForSalesOpportunity;
import b1.mobile.mbo.activity.ActivityForServiceCall;
import b1.mobile.mbo.activity.ActivitySubject;
import b1.mobile.mbo.activity.ActivityType;
import b1.mobile.mbo.activity.TypeSubject;
import b1.mobile.mbo.businesspartner.BPContactPersons;
import b1.mobile.mbo.interfaces.IBusinessObject;
import b1.mobile.mbo.opportunity.Opportunity;
import b1.mobile.mbo.salesdocument.BaseSalesDocument;
import b1.mobile.mbo.service.ServiceCall;
import b1.mobile.mbo.userlist.SystemUserInfo;
import b1.mobile.mbo.userlist.UserList;
import b1.mobile.permssion.EPermissionLevel;
import b1.mobile.permssion.EPermissionType;
import app.mobile.util.DateUtils;
import app.mobile.util.OptionList;
import app.mobile.util.ResourceHelper;
import app.mobile.util.VersionSupport;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;
import callbacks.DataChangeListener;
import b1.mobile.permssion.PermissionOfficer;

/**
 * Implementing editing page of activity.
 */
public abstract class BaseActivityEditFragment extends DataAccessListFragment3 implements DataChangeListener {

	/**
	 * Replaced by a subclass wrapper when a document, opportunity or service call is linked, and
	 * by a clone when an Activity is reported back. Code holding the old reference does not see
	 * edits made after that.
	 */
	protected Activity activity = null;
	protected GroupListItemCollection itemCollection = new GroupListItemCollection();
	protected GenericListAdapter listAdapter = new GenericListAdapter(itemCollection);
	protected Date startDate;
	protected Date endDate;
	protected Calendar calendar;
	/**
	 * Contacts for the activity's card; when its load succeeds, onDataAccessSuccess picks a
	 * default contact and rebuilds the rows.
	 */
	protected BPContactPersons contactPersons = new BPContactPersons();
	/**
	 * Built on the first getLinkFragment call and reused after that.
	 */
	protected ActivityLinkToChoiceFragment linkFragment;

	/**
	 * Both flags are read once, when the fragment is constructed.
	 */
	protected boolean activityEnhancement = VersionSupport.getInstance().isSupported("ActivityEnhancement");
	protected boolean addressEnabled = VersionSupport.getInstance().isSupported("ActivityAddressEnable");

	/**
	 * Building all data items.
	 */
	protected abstract void buildDataSource();

	@Override
	protected BaseAdapter getCustomizedListAdapter() {
		return listAdapter;
	}

	@Override
	protected void getData() {
		// Do nothing. I don't have any data model to retrieve.
	}

	@Override
	protected IGenericListItemCollection getListItemCollection() {
		return itemCollection;
	}

	/**
	 * Add optional items.
	 * 
	 * @param itemList The list of items.
	 */
	protected abstract void addLinkItem(GroupListItemCollection.ItemList itemList);

	/**
	 * Build all items.
	 * 
	 * @param itemList The list of items
	 */
	protected void buildItems(GroupListItemCollection.ItemList itemList) {
		// Each row is bound to a named field of the activity and passes this fragment as its
		// change listener, so picks come back through onDataChanged.
		itemList.add(MBOFieldListItemFactory.createListItem(ResourceHelper.getString2(R.string.ACTIVITY_CONTACT), activity, "ContactPerson", contactPersons.getContacts(), this));
		if (activityEnhancement) {
			itemList.add(MBOFieldListItemFactory.createCustomItem(ResourceHelper.getString2(R.string.ACTIVITY_TYPE), activity, "ActivityTypeName", TypeSubject.getInstance().getTypes(), this));
			// The subject choices depend on the current ActivityTypeCode, so a type change has to
			// rebuild the rows to refresh this list.
			itemList.add(MBOFieldListItemFactory.createCustomItem(ResourceHelper.getString2(R.string.ACTIVITY_SUBJECT), activity, "SubjectName", TypeSubject.getInstance()
					.getSubjectsForType(activity.ActivityTypeCode), this));
			addLinkItem(itemList);
		}
		itemList.add(MBOFieldListItemFactory.createAllowEmptyItem(ResourceHelper.getString2(R.string.ACTIVITY_REMARKS), activity, "Remarks", this));
		itemList.add(MBOFieldListItemFactory.createAllowEmptyItem(ResourceHelper.getString2(R.string.ACTIVITY_CONTENT), activity, "Content", this));
		if (activityEnhancement) {
			itemList.add(MBOFieldListItemFactory.createCustomItem(ResourceHelper.getString2(R.string.ACTIVITY_HANDLED_BY), activity, "HandledByName", UserList.getInstance(), this));
		}
		// Activities with action "E" only have a single time field.
		if (!activity.ActivityAction.equals("E")) {
			itemList.add(MBOFieldListItemFactory.createPlainTextItem(ResourceHelper.getString2(R.string.ACTIVITY_START_TIME), activity, "StartDateTime", this));
			itemList.add(MBOFieldListItemFactory.createPlainTextItem(ResourceHelper.getString2(R.string.ACTIVITY_END_TIME), activity, "EndDateTime", this));
		}
		else {
			itemList.add(MBOFieldListItemFactory.createPlainTextItem(ResourceHelper.getString2(R.string.COMMON_TIME), activity, "StartDateTime", this));
		}
		if (addressEnabled) {
			// The address row appears only for action "M" with address support. The activity
			// travels to the address fragment under the "Edited Activity Address" key, and that
			// fragment reports back to this fragment.
			if (activity.ActivityAction.equals("M")) {
				Bundle args = new Bundle();
				args.putSerializable("Edited Activity Address", activity);
				Fragment fragment = new ActivityAddressEditFragment(this);
				fragment.setArguments(args);
				itemList.add(MBOFieldListItemFactory.createFragmentItem(ResourceHelper.getString2(R.string.BP_ADDRESS), activity, "Address", fragment));
			}
		}
	}

	/**
	 * Get the fragment to link to other objects
	 * 
	 * @return The fragment
	 */
	protected Fragment getLinkFragment() {
		// I only need to create it once
		if (linkFragment == null) {
			// "No link" is always the first choice. Each target is added only with Full
			// permission, delivery also needs DeliveryDoc support, and service calls are left out
			// when CardType is "L" or "Lead".
			ArrayList<String> typeList = new ArrayList<String>();
			typeList.add(ResourceHelper.getString2(R.string.ACTIVITY_NO_LINK));
			if (PermissionOfficer.getInstance().evaluatePermission(EPermissionType.PermissionForSalesOpportunity, EPermissionLevel.Full)) {
				typeList.add(ResourceHelper.getString2(R.string.SALESOPPOR));
			}

			if (PermissionOfficer.getInstance().evaluatePermission(EPermissionType.PermissionForSalesOrder, EPermissionLevel.Full)) {
				typeList.add(ResourceHelper.getString2(R.string.SALESORDER));
			}
			if (VersionSupport.getInstance().isSupported("DeliveryDoc")) {
				if (PermissionOfficer.getInstance().evaluatePermission(EPermissionType.PermissionForDelivery, EPermissionLevel.Full)) {
					typeList.add(ResourceHelper.getString2(R.string.DELIVERY));
				}
			}
			if (PermissionOfficer.getInstance().evaluatePermission(EPermissionType.PermissionForSalesQuotation, EPermissionLevel.Full)) {
				typeList.add(ResourceHelper.getString2(R.string.SALESQUOTATION));
			}
			if (!(activity.CardType.equals("L") || activity.CardType.equals("Lead"))) { // Service calls are not offered for leads
				if (PermissionOfficer.getInstance().evaluatePermission(EPermissionType.PermissionForServiceCall, EPermissionLevel.Full)) {
					typeList.add(ResourceHelper.getString2(R.string.SERVICE_CALL));
				}
			}

			// The choice list is fixed when the fragment is first built, so later changes to
			// CardType or to permissions do not change it.
			linkFragment = new ActivityLinkToChoiceFragment(typeList, this);
		}
		// The activity is set again on every call because the activity field can be replaced after
		// the fragment is built.
		linkFragment.setLinkedActivity(activity);
		return linkFragment;
	}

	@Override
	public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
		super.onCreateOptionsMenu(menu, inflater);
		// Done button
		MenuItem doneMenuItem = menu.add(1, 1, 1, R.string.COMMON_DONE);
		doneMenuItem.setShowAsAction(MenuItem.SHOW_AS_ACTION_ALWAYS);
		doneMenuItem.setIcon(R.drawable._navigation_accept);
		// Enabled only for a non-empty CardCode; the state is read only when the menu is built, so
		// the menu has to be rebuilt to reflect a later change.
		doneMenuItem.setEnabled(isCardCodeSet());
		doneMenuItem.setOnMenuItemClickListener(new MenuItem.OnMenuItemClickListener() {

			@Override
			public boolean onMenuItemClick(MenuItem item) {
				// Swap the action "N" and "E" before saving
				if (activity.ActivityAction.equals("N")) {
					activity.ActivityAction = "E";
				}
				else if (activity.ActivityAction.equals("E")) {
					activity.ActivityAction = "N";
				}
				// Save to Data source/Server
				save();
				// Disabled once the save starts; on a DataWriteException, onDataAccessFailed
				// rebuilds the menu, which enables it again when CardCode is set.
				item.setEnabled(false);
				return false;
			}
		});
	}

	@Override
	public void onDataAccessFailed(IBusinessObject bo, Throwable e) {

		super.onDataAccessFailed(bo, e);
		// Only write failures rebuild the menu; read failures go to the base handling alone.
		if (e instanceof DataWriteException) {
			invalidateOptionsMenu();
		}
	}

	@Override
	public void onDataAccessSuccess(IBusinessObject bo) {
		// A reference check against this fragment's own contact list. An existing contact is kept,
		// and the rows are cleared first because buildDataSource appends to the collection.
		if (bo == contactPersons) { // Need to set the contact person to be default if not selected
			if (activity.ContactPerson == null) {
				activity.ContactPerson = contactPersons.getDefaultContact();
			}
			itemCollection.clear();
			buildDataSource();
		}
		else if (bo instanceof DataWriteResult) {
			// Inform activity lists about the change
			Intent intent = new Intent("activity-changes");
			LocalBroadcastManager.getInstance(Application.getInstance()).sendBroadcast(intent);
			Toast.makeText(getActivity(), ResourceHelper.getString2(R.string.OPERATION_SUCCESSFUL), Toast.LENGTH_LONG).show();
			// Navigate back
			getActivity().getSupportFragmentManager().popBackStack();
		}
		// The base handling runs for every business object, after the branches above.
		super.onDataAccessSuccess(bo);
	}

	@Override
	public void onDataChanged(Object sourceData, Object data) {
		if (sourceData instanceof OptionList.Option) {
			// Picking the same action is ignored. A new action changes which time and address rows
			// exist, so the rows are cleared and rebuilt.
			if (activity.ActivityAction.equals(((OptionList.Option) sourceData).key)) {
				return;
			}
			activity.ActivityAction = ((OptionList.Option) sourceData).key;
			itemCollection.clear();
			buildDataSource();
		}
		else if (sourceData instanceof SystemUserInfo) {
			// A new handler only updates the id; the rows already show the picked name, so nothing
			// is rebuilt.
			if (activity.HandledById.equals(((SystemUserInfo) sourceData).UserId)) {
				return;
			}
			activity.HandledById = ((SystemUserInfo) sourceData).UserId;
		}
		else if (sourceData instanceof ActivityType) {
			// The same type is skipped only once TypeSubject data is loaded. Otherwise the subject
			// is reset so the old subject is not kept under the new type, and the rows are rebuilt
			// to refresh the subject choices.
			if (activity.ActivityTypeCode.equals(((ActivityType) sourceData).TypeID)
					&& (TypeSubject.getInstance().isDataLoaded())) {
				return;
			}
			activity.ActivityTypeCode = ((ActivityType) sourceData).TypeID;
			activity.SubjectCode = "-1";
			activity.SubjectName = ResourceHelper.getString2(R.string.ACTIVITY_EMPTY_SUBJECT);
			buildDataSource();
		}
		else if (sourceData instanceof ActivitySubject) {
			if (activity.SubjectCode.equals(((ActivitySubject) sourceData).SubjectID)) {
				return;
			}
			activity.SubjectCode = ((ActivitySubject) sourceData).SubjectID;
		}
		else if (sourceData instanceof Date) {
			// The picker has already written the new value into the activity, so the code finds
			// which end moved by comparing the parsed start with startDate; an equal start means
			// the end changed.
			Date changedDatetime = DateUtils.parseDate(DateUtils.dateTimeShortFormat,
					activity.StartDateTime);
			// Start date changed
			if (changedDatetime.compareTo(startDate) != 0) {
				startDate = changedDatetime;
				// The end time should be modified if it's before the start time
				if (endDate != null && startDate.after(endDate)) {
					calendar.setTime(startDate);
					calendar.add(Calendar.MINUTE, 15);
					endDate = calendar.getTime();
					activity.EndDateTime = DateUtils.formatDate(
							DateUtils.dateTimeShortFormat, endDate);
				}
			}
			// End date changed
			else {
				endDate = DateUtils.parseDate(DateUtils.dateTimeShortFormat,
						activity.EndDateTime);
				// The start time should be modified if it's after the end time
				if (endDate.before(startDate)) {
					calendar.setTime(endDate);
					calendar.add(Calendar.MINUTE, -15);
					startDate = calendar.getTime();
					activity.StartDateTime = DateUtils.formatDate(
							DateUtils.dateTimeShortFormat, startDate);
				}
			}
		}
		else if (sourceData instanceof BaseSalesDocument) {
			// Add docType/docNum/DocEntry
			ActivityForSalesDocument subActivity = new ActivityForSalesDocument(activity);
			BaseSalesDocument document = (BaseSalesDocument) sourceData;
			subActivity.docType = document.objType;
			subActivity.docEntry = document.DocEntry;
			subActivity.docNum = document.docNum;
			activity = subActivity;
			buildDataSource();
			return;
		}
		// Link to opportunity
		else if (sourceData instanceof Opportunity) {
			ActivityForSalesOpportunity subActivity = new ActivityForSalesOpportunity(activity);
			Opportunity opportunity = (Opportunity) sourceData;
			subActivity.opprID = opportunity.OpprId;
			activity = subActivity;
			buildDataSource();
			return;
		}
		// Link to service call
		else if (sourceData instanceof ServiceCall) {
			ActivityForServiceCall subActivity = new ActivityForServiceCall(activity);
			ServiceCall call = (ServiceCall) sourceData;
			subActivity.serviceCallID = call.callID;
			activity = subActivity;
			buildDataSource();
			return;
		}
		else if (sourceData instanceof Activity) {
			try {
				// If cloning fails, the previous activity object stays in place and the steps
				// below still run on it.
				activity = ((Activity) sourceData).clone();
			}
			catch (CloneNotSupportedException e) {
				e.getMessage();
			}
			activity.setAddress();
			buildDataSource();
		}
		listAdapter.notifyDataSetChanged();
	}

	@Override
	public void onListItemClick(ListView l, View v, int position, long id) {
		super.onListItemClick(l, v, position, id);
		// The clicked row decides where to go; the position indexes straight into the grouped
		// collection.
		navigateTo(itemCollection.getItem(position));
	}

	/**
	 * Check if the card code is set.
	 * 
	 * @return Check result
	 */
	protected boolean isCardCodeSet() {
		// Returns false when CardCode is null or empty.
		return activity.CardCode != null && !activity.CardCode.isEmpty();
	}

	/**
	 * Save the activity
	 */
	protected abstract void save();

}
