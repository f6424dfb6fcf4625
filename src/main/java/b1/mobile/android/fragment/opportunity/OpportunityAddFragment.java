/*
 * Builds a form for entering a new sales opportunity, held in an OpportunityExt whose line carries
 * the stage fields, and saves it through OpportunityAddDAO. onCreate creates the opportunity with
 * defaults and builds three groups of list items (general, stage line, UDF), each bound by field
 * name to the opportunity or its line. onDataChanged handles a chosen BusinessPartner or Stage. A
 * new partner starts loads of the partner and its contact persons, whose results reach
 * onDataAccessSuccess and fill in the card name, contact and sales employee. Done stays disabled
 * until the name, card code, potential amount and stage name are all non-empty, and a successful
 * save broadcasts "opportunity-changes" and pops the back stack.
 */
package b1.mobile.android.fragment.opportunity;

import android.content.Intent;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.Toast;

import b1.mobile.android.Application;
import b1.mobile.android.R;
import b1.mobile.android.fragment.DataAccessListFragment3;
import b1.mobile.android.fragment.businesspartner.BPListFragmentChoiceMode;
import b1.mobile.android.fragment.miscellaneous.UDFAddFragment;
import b1.mobile.android.widget.GroupListItemCollection;
import b1.mobile.android.widget.IGenericListItem;
import b1.mobile.android.widget.IGenericListItemCollection;
import b1.mobile.android.widget.NavigationTarget;
import b1.mobile.android.widget.commonlistwidget.CommonListItemFactory;
import b1.mobile.android.widget.commonlistwidget.MBOFieldListItemFactory;
import b1.mobile.android.widget.GenericListAdapter;
import b1.mobile.dao.DataAccessObjectFactory;
import b1.mobile.dao.interfaces.IDataAccess;
import b1.mobile.dao.opportunity.OpportunityAddDAO;
import b1.mobile.mbo.DataWriteResult;
import b1.mobile.mbo.businesspartner.BPContactPersons;
import b1.mobile.mbo.businesspartner.BusinessPartner;
import b1.mobile.mbo.businesspartner.Contact;
import b1.mobile.mbo.interfaces.IBusinessObject;
import b1.mobile.mbo.opportunity.OpportunityExt;
import b1.mobile.mbo.opportunity.SalesOpportunitiesInStage;
import b1.mobile.mbo.opportunity.Stage;
import b1.mobile.mbo.opportunity.StageList;
import b1.mobile.mbo.salesemployee.AllSalesEmployee;
import b1.mobile.mbo.user.CompanyDetail;
import app.mobile.util.VersionSupport;
import app.mobile.util.DateUtils;
import app.mobile.util.ResourceHelper;

import callbacks.DataChangeListener;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

public class OpportunityAddFragment extends DataAccessListFragment3 implements DataChangeListener
{
	/**
	 * The record being built; the list items keep references to it, so every replacement must be
	 * followed by buildDataSource, as createNewOpportunity does.
	 */
	protected OpportunityExt opportunity = null;
	/**
	 * Set in onDataChanged when a different card code is chosen and read back when its load
	 * returns in onDataAccessSuccess.
	 */
	protected BusinessPartner partner = null;
	/**
	 * Its contact list backs the contact person field, and it is reloaded for each newly chosen
	 * card code.
	 */
	protected BPContactPersons contactPersons = new BPContactPersons();
	/**
	 * Created lazily in generalGroup, so rebuilding the groups reuses the same chooser instead of
	 * making a new one.
	 */
	protected BPListFragmentChoiceMode bpChoiceMode = null;
	/**
	 * Null until onCreateOptionsMenu runs, and updateDoneButton dereferences it.
	 */
	protected MenuItem doneMenuItem = null;
	/**
	 * Read once when the fragment is constructed; it adds the sales employee fields and decides
	 * whether save sends the object itself or copyTo().
	 */
	boolean enhancementEnabled = VersionSupport.getInstance().isSupported("OpportunityEnhancement");

	protected GroupListItemCollection listItems = new GroupListItemCollection();
	protected GenericListAdapter adapter = new GenericListAdapter(listItems);

	private void buildDataSource()
	{
		// Clearing first is what lets this be called again from createNewOpportunity and
		// onDataAccessSuccess without stacking duplicate groups.
		listItems.clear();
		listItems.addGroup(generalGroup());
		listItems.addGroup(lineItemsGroup());
		listItems.addGroup(udfGroup());
	}

	@Override
	protected BaseAdapter getCustomizedListAdapter()
	{
		return adapter;
	}

	/**
	 * Nothing is loaded up front because the record is new; all data comes from the user's
	 * choices.
	 */
	@Override
	protected void getData()
	{

	}

	@Override
	protected IGenericListItemCollection getListItemCollection()
	{
		return listItems;
	}

	@Override
	protected int getTitleResId()
	{
		return R.string.SALESOPPOR_ADD;
	}

	private void updateDoneButton()
	{
		// A field counts as missing when null or of length zero. With the defaults from
		// createNewOpportunity, potentialAmount is "0" and passes, but stageName starts null, so
		// Done stays off until a stage, a name and a partner are chosen.
		if (opportunity.opportunityName == null || opportunity.opportunityName.length() <= 0
			 || opportunity.cardCode == null || opportunity.cardCode.length() <= 0
			 || opportunity.line.potentialAmount == null || opportunity.line.potentialAmount.length() <= 0
			 || opportunity.line.stageName == null || opportunity.line.stageName.length() <= 0)
		{
			doneMenuItem.setEnabled(false);
		}
		else
		{
			doneMenuItem.setEnabled(true);
		}
	}

	@Override
	public void onCreate(Bundle bundle)
	{
		super.onCreate(bundle);
		// createNewOpportunity already builds the groups, so the next line builds them a second
		// time; because buildDataSource clears first, three groups remain.
		createNewOpportunity();
		buildDataSource();
	}

	public void createNewOpportunity()
	{
		opportunity = new OpportunityExt();
		opportunity.line  = new SalesOpportunitiesInStage();
		// Same "N%" form that onDataChanged writes for a stage; save strips the percent sign
		// before sending.
		opportunity.line.percentageRate = "0%";
		opportunity.line.potentialAmount = "0";
		opportunity.line.startDate = DateUtils.getCurrentDate();
		opportunity.line.closingDate = "";
		buildDataSource();
	}

	@Override
	public void onCreateOptionsMenu(Menu menu, MenuInflater inflater)
	{
		super.onCreateOptionsMenu(menu, inflater);
		doneMenuItem = menu.add(0, 0, 0, ResourceHelper.getString2(R.string.COMMON_DONE));
		doneMenuItem.setShowAsAction(android.view.MenuItem.SHOW_AS_ACTION_ALWAYS);
		doneMenuItem.setIcon(R.drawable._navigation_accept);
		doneMenuItem.setOnMenuItemClickListener(new MenuItem.OnMenuItemClickListener()
		{
			@Override
			public boolean onMenuItemClick(MenuItem item)
			{
				save();
				return false;
			}
		});
		// Sets the initial enabled state once the item exists; afterwards onDataChanged keeps it
		// current.
		updateDoneButton();
	}

	GroupListItemCollection.ItemList generalGroup()
	{
		GroupListItemCollection.ItemList group = new GroupListItemCollection.ItemList();
		group.add(MBOFieldListItemFactory.createDefaultItem(ResourceHelper.getString2(R.string.SALESOPPOR_NAME), opportunity, "opportunityName", this));
		if (bpChoiceMode == null)
		{
			bpChoiceMode = new BPListFragmentChoiceMode(this, null);
			bpChoiceMode.setFilterSymbol("'C','L'");
		}
		// The card name row opens the partner chooser rather than a text editor; a chosen partner
		// is handled by onDataChanged.
		group.add(MBOFieldListItemFactory.createFragmentItem(ResourceHelper.getString2(R.string.SALESOPPOR_BP), opportunity, "cardName", bpChoiceMode));
		group.add(MBOFieldListItemFactory.createListItem(ResourceHelper.getString2(R.string.SALESOPPOR_CP), opportunity, "contactPerson", contactPersons.getContacts(), this));
		if (enhancementEnabled)
		{
			// Header-level sales employee bound to the opportunity itself; the stage line gets its
			// own field below, and save turns both names into codes.
			group.add(MBOFieldListItemFactory.createCustomItem(ResourceHelper.getString2(R.string.SALESOPPOR_SE), opportunity, "salesPersonName", AllSalesEmployee.getInstance(), this));
		}
		group.add(MBOFieldListItemFactory.createAllowEmptyItem(ResourceHelper.getString2(R.string.SALESOPPOR_REMARKS), opportunity, "generalRemarks", this));
		return group;
	}

	GroupListItemCollection.ItemList lineItemsGroup()
	{
		GroupListItemCollection.ItemList group = new GroupListItemCollection.ItemList();
		// The stage fields are bound to opportunity.line, so edits land in the stage line rather
		// than the header.
		group.add(MBOFieldListItemFactory.createPickerItem(ResourceHelper.getString2(R.string.SALESOPPOR_CLOSINGRATE), opportunity.line, "percentageRate", this));
		group.add(MBOFieldListItemFactory.createNumericInputItem(ResourceHelper.getString2(R.string.SALESOPPOR_PA), opportunity.line, "potentialAmount", this));
		group.add(MBOFieldListItemFactory.createCustomItem(ResourceHelper.getString2(R.string.SALESOPPOR_STAGE), opportunity.line,
			 "stageName", StageList.getInstance(), this));
		group.add(MBOFieldListItemFactory.createEditableItem(ResourceHelper.getString2(R.string.SALESOPPOR_STAGESTARTDATE), opportunity.line,
			 "startDate", this));
		group.add(MBOFieldListItemFactory.createEditableItem(ResourceHelper.getString2(R.string.SALESOPPOR_STAGECLOSEDATE), opportunity.line,
			 "closingDate", this));
		if (enhancementEnabled)
		{
			group.add(MBOFieldListItemFactory.createCustomItem(ResourceHelper.getString2(R.string.SALESOPPOR_SE), opportunity.line,
				 "salesPersonName", AllSalesEmployee.getInstance(), this));
		}
		group.add(MBOFieldListItemFactory.createAllowEmptyItem(ResourceHelper.getString2(R.string.SALESOPPOR_REMARKS), opportunity.line, "remarks", this));
		return group;
	}

	/**
	 * group with the entry that opens the UDF editor
	 * 
	 * @return the UDF group
	 */
	GroupListItemCollection.ItemList udfGroup()
	{
		GroupListItemCollection.ItemList group = new GroupListItemCollection.ItemList();

		// The UDF editor receives the current opportunity object, and because groups are rebuilt
		// after createNewOpportunity, it always targets the record in use.
		NavigationTarget target = new NavigationTarget(new UDFAddFragment(opportunity));
		group.add(CommonListItemFactory.createTextItemWithHolder(ResourceHelper.getString2(R.string.UDF_TITLE), target));

		return group;
	}

	@Override
	public void onDataAccessFailed(IBusinessObject sender, Throwable error)
	{
		// The title is set before calling super, so it is already in place when the base class
		// handles the failure.
		if (sender instanceof DataWriteResult)
		{
			((DataWriteResult)sender).ErrorTitle = ResourceHelper.getString2(R.string.SALESOPPOR_FAILEDADD);
		}
		super.onDataAccessFailed(sender, error);
	}

	@Override
	public void onDataAccessSuccess(IBusinessObject sender)
	{
		super.onDataAccessSuccess(sender);
		if (sender instanceof DataWriteResult)
		{
			// popup success and refresh now
			Intent intent = new Intent("opportunity-changes");
			// OpportunityDetailFragment listens for this action and resets its loaded state, so an
			// open detail screen reloads.
			LocalBroadcastManager.getInstance(Application.getInstance()).sendBroadcast(intent);
			Toast.makeText(getActivity(), ResourceHelper.getString2(R.string.OPERATION_SUCCESSFUL), Toast.LENGTH_LONG).show();
			this.getActivity().getSupportFragmentManager().popBackStack();
		}
		else if (sender instanceof BPContactPersons)
		{
			// The contact field was built with the old contact list, so the groups are rebuilt and
			// the adapter is set again; while the form has no view, it is kept for the next one.
			buildDataSource();
			setListAdapter(adapter);
		}
		else if (sender instanceof BusinessPartner)
		{
			// The card name falls back to the card code when the loaded name is null or empty.
			if (partner.CardName == null || partner.CardName.isEmpty())
			{
				opportunity.cardName = partner.CardCode;
			}
			else
			{
				opportunity.cardName = partner.CardName;
			}

			// The contact comes from the partner's own contact person, else the main contact's
			// name, else an empty string.
			if (partner.ContactPerson == null || partner.ContactPerson.isEmpty())
			{
				Contact contact = partner.getMainContact();
				if (contact != null)
					opportunity.contactPerson = contact.Name;
				else
					opportunity.contactPerson = "";
			}
			else
			{
				opportunity.contactPerson = partner.ContactPerson;
			}

			// if there see employee, update automatically
			if (enhancementEnabled)
			{
				// A code of "-1" or an inactive employee falls back to the company default. Both
				// the header and the line receive the same code and name, and the name is left
				// empty when the default itself is "-1".
				if (partner.SalesEmployeeCode.equals("-1") || !(partner.SalesEmployeeActive.equals("Y")))
				{

					opportunity.line.salesPerson = CompanyDetail.getInstance().getDefaultSalesEmployeeCode();
					// defaultSalesEmployee maybe "-1", so just ignore
					if (!opportunity.line.salesPerson.equals("-1"))
					{
						opportunity.line.salesPersonName = CompanyDetail.getInstance().defaultSalesEmployeeName;
					}
					else
					{
						opportunity.line.salesPersonName = "";
					}
					opportunity.salesPerson = opportunity.line.salesPerson;
					opportunity.salesPersonName = opportunity.line.salesPersonName;
				}
				else
				{
					opportunity.line.salesPerson = partner.SalesEmployeeCode;
					opportunity.line.salesPersonName = partner.SalesEmployeeName;
					opportunity.salesPerson = opportunity.line.salesPerson;
					opportunity.salesPersonName = opportunity.line.salesPersonName;
				}

			}
			// Bound items show the updated card name, contact and sales employee only after this
			// notification.
			getCustomizedListAdapter().notifyDataSetChanged();

		}
	}

	@Override
	public void onDataChanged(Object sender, Object data)
	{
		if (sender instanceof BusinessPartner)
		{
			BusinessPartner newPartner = (BusinessPartner)sender;
			// Picking the partner already chosen does nothing; the first pick always differs
			// because cardCode starts null.
			if (!newPartner.CardCode.equals(opportunity.cardCode))
			{
				partner = new BusinessPartner();
				partner.CardCode = newPartner.CardCode;
				opportunity.cardCode = newPartner.CardCode;
				opportunity.cardName = newPartner.CardName;

				// Both loads report to the data access listener, and their results arrive in
				// onDataAccessSuccess as BusinessPartner and BPContactPersons.
				partner.get(getDataAccessListener());
				contactPersons.CardCode = newPartner.CardCode;
				contactPersons.get(getDataAccessListener());
				// get all sales employee
				if (!(AllSalesEmployee.getInstance().isDataLoaded()))
				{
					// The employee list is needed so that save can map the chosen names back to
					// codes.
					AllSalesEmployee.getInstance().loadData(getDataAccessListener());
				}
			}
		}
		else if (sender instanceof Stage)
		{

			opportunity.line.stageName = ((Stage)sender).stageName;
			opportunity.line.stageKey = ((Stage)sender).stageKey;
			// The default rate is parsed as a float and truncated, so "25.5" becomes 25 and the
			// next line writes "25%".
			int defaultRate = (int)Float.parseFloat(((Stage)sender).defaultRate);
			opportunity.line.percentageRate = String.format("%d%%", defaultRate);
		}
		// Runs for every sender, so any field edit refreshes the list and re-checks the Done
		// button.
		adapter.notifyDataSetChanged();
		updateDoneButton();
	}

	@Override
	public void onListItemClick(ListView list, View view, int position, long id)
	{
		super.onListItemClick(list, view, position, id);
		// The position is resolved through listItems, which counts rows across all groups.
		Object item = listItems.getItem(position);
		navigateTo((IGenericListItem) item);
	}

	public void save()
	{
		if (enhancementEnabled)
		{
			// The fields hold employee names chosen in the form; they are turned into codes only
			// here, just before sending.
			opportunity.salesPerson = AllSalesEmployee.getInstance().getEmployeeCodeByName(opportunity.salesPersonName);
			opportunity.line.salesPerson = AllSalesEmployee.getInstance().getEmployeeCodeByName(opportunity.line.salesPersonName);
		}
		// "25%" becomes "25" in the opportunity itself, so the form value no longer carries the
		// sign after a save.
		opportunity.line.percentageRate = opportunity.line.percentageRate.replace("%", "");
		IDataAccess dataAccess = DataAccessObjectFactory.getInstance(OpportunityAddDAO.class);
		if (enhancementEnabled)
		{
			dataAccess.save(opportunity, getDataAccessListener());
		}
		else
		{
			// Without the enhancement, the object returned by copyTo() is sent instead of the
			// OpportunityExt.
			dataAccess.save(opportunity.copyTo(), getDataAccessListener());
		}

	}
}
