/*
 * Shows one sales opportunity read-only, loaded by the ID in the "Opportunity ID" argument, and
 * offers add stage, edit and won/lost actions to users with full sales opportunity permission
 * while the record is open. getData loads the opportunity; on success refreshList rebuilds the
 * general, details, stages, UDF and attachment groups, and the options menu is invalidated so the
 * actions can appear. A won or lost choice saves a Status through StatusUpdateDAO; the write
 * result updates docStatus locally, broadcasts "opportunity-status-change" and removes the action
 * group. A receiver registered in onCreate and removed in onDestroy calls resetLoaded when
 * "opportunity-changes" arrives, as the add form sends after saving.
 */
package b1.mobile.android.fragment.opportunity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.SubMenu;
import android.view.View;
import android.widget.BaseAdapter;
import android.widget.ListView;

import b1.mobile.android.Application;
import b1.mobile.android.R;
import b1.mobile.android.fragment.DataAccessListFragment3;
import b1.mobile.android.fragment.attachment.AttachmentGroups;
import b1.mobile.android.fragment.businesspartner.BPDetailFragment2;
import b1.mobile.android.fragment.businesspartner.ContactInfoFragment;
import b1.mobile.android.widget.GroupListItemCollection;
import b1.mobile.android.widget.IGenericListItem;
import b1.mobile.android.widget.IGenericListItemCollection;
import b1.mobile.android.widget.commonlistwidget.CommonListItemFactory;
import b1.mobile.android.widget.GenericListAdapter;
import b1.mobile.dao.DataAccessObjectFactory;
import b1.mobile.dao.interfaces.IDataAccess;
import b1.mobile.dao.opportunity.StatusUpdateDAO;
import b1.mobile.mbo.DataWriteResult;
import b1.mobile.mbo.UserDefinedFields;
import b1.mobile.mbo.UserDefinedFields_PropertyList;
import b1.mobile.mbo.interfaces.IBusinessObject;
import b1.mobile.mbo.opportunity.Opportunity;
import b1.mobile.mbo.opportunity.OpportunityStage;
import b1.mobile.mbo.opportunity.Status;
import b1.mobile.mbo.salesemployee.AllSalesEmployee;
import b1.mobile.permssion.EPermissionLevel;
import b1.mobile.permssion.EPermissionType;
import app.mobile.util.VersionSupport;
import app.mobile.util.ResourceHelper;
import b1.mobile.permssion.PermissionOfficer;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

public class OpportunityDetailFragment extends DataAccessListFragment3
{
	/**
	 * Set only in addMenuItems, the only place the status actions are created, and used after a
	 * status write to remove them.
	 */
	Menu optionsMenu = null;

	Opportunity opportunity = null;
	/**
	 * Keeps the last status sent, so its value can be copied into docStatus when the write
	 * succeeds.
	 */
	Status status = null;

	GroupListItemCollection listItems = new GroupListItemCollection();
	GenericListAdapter adapter = new GenericListAdapter(listItems);

	/**
	 * Read once at construction; it changes the edit label and adds the sales employee row in the
	 * details group.
	 */
	boolean enhancementEnabled = VersionSupport.getInstance().isSupported("OpportunityEnhancement");

	@Override
	protected BaseAdapter getCustomizedListAdapter()
	{
		return adapter;
	}

	@Override
	protected IBusinessObject getBusinessObject()
	{
		return opportunity;
	}

	@Override
	protected void getData()
	{
		// The result comes back in onDataAccessSuccess with sender equal to this opportunity.
		opportunity.get(getDataAccessListener());
	}

	@Override
	protected IGenericListItemCollection getListItemCollection()
	{
		return listItems;
	}

	@Override
	protected int getTitleResId()
	{
		return R.string.SALESOPPOR_INFO;
	}

	@Override
	public void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		Bundle bundle = getArguments();
		opportunity = new Opportunity();
		// Only the ID is set here; the remaining fields arrive when getData loads the record.
		opportunity.OpprId = bundle.getString("Opportunity ID");
		// Paired with the unregister call in onDestroy.
		LocalBroadcastManager.getInstance(Application.getInstance()).registerReceiver(this.dataChangedReceiver,
			 new IntentFilter("opportunity-changes"));
	}

	@Override
	public void onCreateOptionsMenu(Menu menu, MenuInflater inflater)
	{
		super.onCreateOptionsMenu(menu, inflater);
		// Before the load finishes, isLoaded is false and no actions are added;
		// invalidateOptionsMenu after the load makes this run again.
		if (opportunity != null && opportunity.isLoaded() && PermissionOfficer.getInstance().evaluatePermission(EPermissionType.PermissionForSalesOpportunity, EPermissionLevel.Full))
		{
			addMenuItems(menu);
		}
	}

	private void addMenuItems(Menu menu)
	{
		// only when the record is open, the edit and status function will be supported
		if (this.opportunity.isOpen())
		{

			this.optionsMenu = menu;

			// All the actions share group 1, so removeGroup(1) after a status change drops them
			// together.
			MenuItem stageItem = menu.add(1, 1, 1, ResourceHelper.getString2(R.string.SALESOPPOR_ADDSTAGE));
			stageItem.setShowAsAction(MenuItem.SHOW_AS_ACTION_NEVER);
			// edit menu's label is different for enhancement service and SBO Service
			String label = this.enhancementEnabled ? ResourceHelper.getString2(R.string.COMMON_EDIT) : ResourceHelper.getString2(R.string.SALESOPPOR_EDITLASTSTAGE);
			MenuItem editItem = menu.add(1, 1, 1, label);
			editItem.setShowAsAction(MenuItem.SHOW_AS_ACTION_NEVER);

			SubMenu statusMenu = menu.addSubMenu(1, 1, 1, ResourceHelper.getString2(R.string.SALESOPPOR_SETSTATUS));

			MenuItem won = statusMenu.add(ResourceHelper.getString2(R.string.SALESOPPOR_WON));
			MenuItem missed = statusMenu.add(ResourceHelper.getString2(R.string.SALESOPPOR_LOST));
			// The item that opens the status submenu is also kept in the overflow rather than the
			// action bar.
			MenuItem sub = statusMenu.getItem();
            sub.setShowAsAction(MenuItem.SHOW_AS_ACTION_NEVER);

			won.setOnMenuItemClickListener(new MenuItem.OnMenuItemClickListener()
			{
				@Override
				public boolean onMenuItemClick(MenuItem item)
				{
					// This string is stored in status.status and later copied into docStatus on
					// success.
					updateStatus("sos_Sold");
					return false;
				}
			});

			missed.setOnMenuItemClickListener(new MenuItem.OnMenuItemClickListener()
			{
				@Override
				public boolean onMenuItemClick(MenuItem item)
				{
					updateStatus("sos_Missed");
					return false;
				}
			});

			stageItem.setOnMenuItemClickListener(new MenuItem.OnMenuItemClickListener()
				 {
					 @Override
					 public boolean onMenuItemClick(MenuItem item)
					 {
						 openFragment(new StageAddFragment(opportunity));
						 return false;
					 }
				 });

			editItem.setOnMenuItemClickListener(new MenuItem.OnMenuItemClickListener()
				 {
					 @Override
					 public boolean onMenuItemClick(MenuItem item)
					 {
						 // Both the stage and edit actions receive the loaded opportunity object
						 // itself.
						 openFragment(new OpportunityEditFragment(opportunity), null);
						 return false;
					 }
				 });
		}
	}

	private void updateStatus(String status)
	{
		IDataAccess dataAccess = DataAccessObjectFactory.getInstance(StatusUpdateDAO.class);
		this.status = new Status();
		this.status.opprId = opportunity.OpprId;
		this.status.status = status;
		// The write result arrives in onDataAccessSuccess as a DataWriteResult.
		dataAccess.save(this.status, getDataAccessListener());
	}

	@Override
	public void onDataAccessSuccess(IBusinessObject sender)
	{
		super.onDataAccessSuccess(sender);
		if (sender instanceof DataWriteResult)
		{
			// The sent status is applied locally rather than reloading the record, and refreshList
			// redisplays it.
			opportunity.docStatus = this.status.status;
			refreshList();
			Intent intent = new Intent("opportunity-status-change");
			LocalBroadcastManager.getInstance(Application.getInstance()).sendBroadcast(intent);
			optionsMenu.removeGroup(1);
		}
		else if (sender == opportunity)
		{
			refreshList();
			// Lets onCreateOptionsMenu run again now that the record is loaded.
			invalidateOptionsMenu();
		}
		else if (sender == AllSalesEmployee.getInstance())
        {
			// Answers the load requested in detailsGroup when employee names were not available:
			// the last stage's name is filled from its code, and the adapter refresh updates the
			// field item bound to it.
			opportunity.lastStageLine().salesPersonName = AllSalesEmployee.getInstance().getEmployeeNameByCode(opportunity.lastStageLine().salesPerson);
            getCustomizedListAdapter().notifyDataSetChanged();
        }
	}

	private BroadcastReceiver dataChangedReceiver = new BroadcastReceiver()
	{

		@Override
		public void onReceive(Context context, Intent intent)
		{
			resetLoaded();
		}
	};

	private void refreshList()
	{
		// Clearing first keeps repeated loads from stacking duplicate groups.
		listItems.clear();
		buildData();
		// The adapter is set on the list view again after the collection has been rebuilt.
		getListView().setAdapter(adapter);
	}

	private void buildData()
	{
		listItems.addGroup(generalGroup());
		listItems.addGroup(detailsGroup());
		listItems.addGroup(stagesGroup());
		listItems.addGroup(udfGroup());

		// Saved attachments are looked up by the "Opportunity" type and the opportunity number.
		AttachmentGroups.addSavedAttachmentGroup("Opportunity", opportunity.opportunityNo, listItems);
	}

	@Override
	public void onDestroy()
	{
		LocalBroadcastManager.getInstance(Application.getInstance()).unregisterReceiver(this.dataChangedReceiver);
		super.onDestroy();
	}

	GroupListItemCollection.ItemList generalGroup()
	{
		GroupListItemCollection.ItemList group = new GroupListItemCollection.ItemList();

		group.add(CommonListItemFactory.createTitleValueItem(ResourceHelper.getString2(R.string.SALESOPPOR_NO), opportunity.opportunityNo));
		group.add(CommonListItemFactory.createTitleValueItem(ResourceHelper.getString2(R.string.SALESOPPOR_NAME), opportunity.opportunityName));

		// business partner
		Bundle bp = new Bundle();
		bp.putString("BusinessPartner", opportunity.cardCode);
		group.add(CommonListItemFactory.createTitleValueItemForFragment(ResourceHelper.getString2(R.string.SALESOPPOR_BP), opportunity.cardName, BPDetailFragment2.class, bp));

		// contact person
		Bundle contactPersonBundle = new Bundle();
		contactPersonBundle.putString("Contact_CardCode", opportunity.cardCode);
		contactPersonBundle.putString("Contact_Name", opportunity.contactPerson);
		group.add(CommonListItemFactory.createTitleValueItemForFragment(ResourceHelper.getString2(R.string.SALESOPPOR_CP), opportunity.contactPerson, ContactInfoFragment.class, contactPersonBundle));
		// Shows the raw salesPerson value of the header, not a looked-up name.
		group.add(CommonListItemFactory.createTitleValueItem(ResourceHelper.getString2(R.string.SALESOPPOR_SE), opportunity.salesPerson));
		group.add(CommonListItemFactory.createTitleValueItem(ResourceHelper.getString2(R.string.SALESOPPOR_REMARKS), opportunity.remarks));

		return group;
	}

	GroupListItemCollection.ItemList detailsGroup()
	{
		GroupListItemCollection.ItemList group = new GroupListItemCollection.ItemList();
		// The last stage line supplies the sales employee and the remarks; the other detail rows
		// come from the header.
		OpportunityStage stage = opportunity.lastStageLine();

		group.add(CommonListItemFactory.createTitleValueItem(ResourceHelper.getString2(R.string.SALESOPPOR_STATUS), opportunity.getStatusLocalized()));
		group.add(CommonListItemFactory.createTitleValueItem(ResourceHelper.getString2(R.string.SALESOPPOR_CLOSINGRATE), opportunity.closingRate));
		group.add(CommonListItemFactory.createTitleValueItem(ResourceHelper.getString2(R.string.SALESOPPOR_PA), opportunity.potentialAmount));
		group.add(CommonListItemFactory.createTitleValueItem(ResourceHelper.getString2(R.string.SALESOPPOR_STAGE), opportunity.stage));
		group.add(CommonListItemFactory.createTitleValueItem(ResourceHelper.getString2(R.string.SALESOPPOR_STAGESTARTDATE), opportunity.startDate));
		group.add(CommonListItemFactory.createTitleValueItem(ResourceHelper.getString2(R.string.SALESOPPOR_STAGECLOSEDATE), opportunity.closeDate));
		if(enhancementEnabled)
        {
            // Only a missing name is looked up. If the employees are loaded, the name is filled at
            // once; otherwise a load is requested and the row, bound by field name, is updated
            // when onDataAccessSuccess fills it in.
            if(stage.salesPersonName == null)
            {
                if(AllSalesEmployee.getInstance().isDataLoaded())
                {
                    stage.salesPersonName = AllSalesEmployee.getInstance().getEmployeeNameByCode(stage.salesPerson);
                }
                else
                {
                    AllSalesEmployee.getInstance().loadData(this);
                }
            }
            group.add(CommonListItemFactory.createMBOFieldItem(ResourceHelper.getString2(R.string.SALESOPPOR_SE), stage, "salesPersonName"));
        }

		group.add(CommonListItemFactory.createTitleValueItem(ResourceHelper.getString2(R.string.SALESOPPOR_REMARKS), stage.remarks));

		return group;
	}

	GroupListItemCollection.ItemList stagesGroup()
	{

		GroupListItemCollection.ItemList group = new GroupListItemCollection.ItemList();

		Bundle stageBundle = new Bundle();
		// The whole opportunity is passed as a serializable argument for the stage list.
		stageBundle.putSerializable("OPPORTUNITY", opportunity);
		group.add(CommonListItemFactory.createTextItemForFragment(ResourceHelper.getString2(R.string.SALESOPPOR_ALLSTAGES), StageListFragment.class, stageBundle));

		return group;
	}

	GroupListItemCollection.ItemList udfGroup()
	{
		GroupListItemCollection.ItemList group = new GroupListItemCollection.ItemList();
		UserDefinedFields udf = opportunity.userDefinedFields;
		// With no user defined fields the group is returned empty.
		if (udf != null)
		{
			for (UserDefinedFields_PropertyList item : udf.uDFPropertyList)
			{
				group.add(CommonListItemFactory.createTitleValueItem(item.fieldDescr, item.getDetailValueDesc()));
			}
		}
		return group;
	}

	@Override
	public void onListItemClick(ListView list, View view, int position, long id)
	{
		super.onListItemClick(list, view, position, id);
		// The position is resolved through listItems, which counts rows across all groups.
		Object rowData = listItems.getItem(position);
		navigateTo((IGenericListItem) rowData);
	}

}
