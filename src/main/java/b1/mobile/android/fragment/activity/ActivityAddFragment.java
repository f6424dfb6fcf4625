/*
 * Builds the form for creating an activity, either blank with defaults or pre-filled from a
 * "Follow_Up" activity in the arguments. onCreate chooses the source, then buildDataSource lays
 * out a general group (action, business partner, then items from the base class) and a
 * user-defined-fields group. When the ActivityEnhancement feature is supported, type and handler
 * names come from TypeSubject and UserList, loaded with this fragment as listener when needed and
 * filled in by onDataAccessSuccess. Choosing another business partner swaps in a copy of the
 * activity, clears the contact person and reloads contacts; save sends the activity through
 * ActivityAddDAO.
 */
package b1.mobile.android.fragment.activity;

import android.os.Bundle;
import android.view.Menu;
import android.view.MenuInflater;

import b1.mobile.android.R;
import b1.mobile.android.fragment.businesspartner.BPListFragmentChoiceMode;
import b1.mobile.android.fragment.miscellaneous.UDFAddFragment;
import b1.mobile.android.fragment.miscellaneous.UDFUpdateFragment;
import b1.mobile.android.widget.GroupListItemCollection;
import b1.mobile.android.widget.NavigationTarget;
import b1.mobile.android.widget.commonlistwidget.CommonListItemFactory;
import b1.mobile.android.widget.commonlistwidget.MBOFieldListItemFactory;
import b1.mobile.dao.DataAccessObjectFactory;
import b1.mobile.dao.activity.ActivityAddDAO;
import b1.mobile.mbo.activity.Activity;
import b1.mobile.mbo.activity.TypeSubject;
import b1.mobile.mbo.businesspartner.BPContactPersons;
import b1.mobile.mbo.businesspartner.BusinessPartner;
import b1.mobile.mbo.interfaces.IBusinessObject;
import b1.mobile.mbo.user.UserInfo;
import b1.mobile.mbo.userlist.UserList;
import app.mobile.util.DateUtils;
import app.mobile.util.Logger;
import app.mobile.util.ResourceHelper;
import app.mobile.util.VersionSupport;

import java.util.Calendar;

public class ActivityAddFragment extends BaseActivityEditFragment {
	private BPListFragmentChoiceMode bpChoiceMode = null;
	private boolean fromFollowUp = false;
	/**
	 * Evaluated once, when the fragment is constructed.
	 */
	protected boolean activityEnhancement = VersionSupport.getInstance().isSupported("ActivityEnhancement");
	
	/**
	 * Start is the current time cut to whole minutes and end is 15 minutes later; for example
	 * 10:07:42.5 gives 10:07:00 to 10:22:00, both written to the activity in the short date-time
	 * format and kept in the inherited date fields.
	 */
	private void setDefaultDates()
	{
		calendar = Calendar.getInstance();
		calendar.set(Calendar.SECOND, 0);
		calendar.set(Calendar.MILLISECOND, 0);
		startDate = calendar.getTime();
		activity.StartDateTime = DateUtils.formatDate(DateUtils.dateTimeShortFormat, startDate);
		calendar.add(Calendar.MINUTE, 15);
		endDate = calendar.getTime();
		activity.EndDateTime = DateUtils.formatDate(DateUtils.dateTimeShortFormat, endDate);
	}
	@Override
	protected void buildDataSource() {
		// Cleared first because this runs again after a partner change, and groups would otherwise
		// be duplicated.
		itemCollection.clear();
		itemCollection.addGroup(getGeneralGroup());
		itemCollection.addGroup(udfGroup());
		setListAdapter(listAdapter);
	}
	
	protected GroupListItemCollection.ItemList getGeneralGroup()
	{
		GroupListItemCollection.ItemList generalGroup = new GroupListItemCollection.ItemList();

		// action
		generalGroup.add(MBOFieldListItemFactory.createListItem(ResourceHelper.getString2(R.string.ACTIVITY_ACTIVITY), activity, "ActivityActionDescription", Activity.actions.getItems(), this));
		// business partner
		if(!fromFollowUp)
		{
			// Created once with the starting CardCode and reused on each rebuild.
			if(this.bpChoiceMode == null)
			{
				bpChoiceMode = new BPListFragmentChoiceMode(this, activity.CardCode);
			}
			generalGroup.add(MBOFieldListItemFactory.createFragmentItem(ResourceHelper.getString2(R.string.BP_BUSINESS_PARTNER), activity, "CardName", bpChoiceMode).setRequired(true));
		}
		else
		{
			// A follow-up keeps the partner of its source activity, so it is shown read-only.
			generalGroup.add(CommonListItemFactory.createTitleValueItem(ResourceHelper.getString2(R.string.BP_BUSINESS_PARTNER), activity.CardName));
		}
		
		super.buildItems(generalGroup);
		return generalGroup;
	}
	
	@Override
	protected int getTitleResId() {
		return R.string.ACTIVITY_ADD_ACTIVITY;
	}
	
	@Override
	protected void addLinkItem(GroupListItemCollection.ItemList generalGroup) {
		// The link item opens a fragment only when a partner is set and its type is neither "S"
		// nor "Vendor"; otherwise it is display only.
		if(activity.CardCode != null && !activity.CardType.equals("S") && !activity.CardType.equals("Vendor"))
		{
			generalGroup.add(CommonListItemFactory.createTitleValueItemWithFragment(ResourceHelper.getString2(R.string.ACTIVITY_LINK_TO), this.activity.getCompatibilityLinkDescription(), getLinkFragment()));
		}
		else
		{	
			generalGroup.add(CommonListItemFactory.createTitleValueItem(ResourceHelper.getString2(R.string.ACTIVITY_LINK_TO), this.activity.getCompatibilityLinkDescription()));
		}		
	}
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		Bundle bundle = getArguments();
		if(bundle!= null)
		{
			Activity act = (Activity)bundle.getSerializable("Follow_Up");
			if(act != null)
			{
				try {
					// Cloned so that edits here leave the passed activity unchanged; a failed
					// clone is only logged.
					activity = act.clone();
				}
				catch (CloneNotSupportedException e)
				{
					Logger.error(e, e.getMessage());
				}
				// A follow-up gets fresh default dates instead of the dates of its source.
				setDefaultDates();
				fromFollowUp = true;
			}
		}
		
		// Reached when there were no arguments, no follow-up activity, or the clone failed.
		if (activity == null) {
			createActivity();	
			initNewActivity();
		}
		buildDataSource();
	}
	
	@Override
	public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
		super.onCreateOptionsMenu(menu, inflater);
	}
	
	@Override
	public void onDataAccessSuccess(IBusinessObject mbo) {
		// notify data changed for activity type and user related changes
		if (mbo == UserList.getInstance())
		{
			this.activity.HandledByName = UserList.getInstance().getUserNameByCode(activity.HandledById);
			getCustomizedListAdapter().notifyDataSetChanged();
		}
		else if (mbo == TypeSubject.getInstance())
		{
			this.activity.ActivityTypeName = TypeSubject.getInstance().getDefaultTypeName(activity.ActivityTypeCode);
		}
		super.onDataAccessSuccess(mbo);
	}
	
	@Override
	public void onDataChanged(Object o, Object referrer) {
		if(o instanceof BusinessPartner)
		{
			BusinessPartner bp = (BusinessPartner)o;
			// Picking the partner already set changes nothing.
			if(!bp.CardCode.equals(activity.CardCode))
			{
				// The fragment's reference is moved to a new copy, so the earlier object is not
				// changed by the new partner.
				Activity act = new Activity();
				act.CopyFrom(activity);
				activity = act;
				activity.CardCode = bp.CardCode;
				activity.CardName = bp.CardName;
				activity.CardType = bp.CardType;
				activity.ContactPerson = null;
				contactPersons.CardCode = bp.CardCode;
				contactPersons.Contacts = null;
				// Contacts of the new partner load asynchronously; the contact person was cleared
				// because it belonged to the old partner.
				contactPersons.get(this.getDataAccessListener());
				buildDataSource();
			}
		}
		else {
			super.onDataChanged(o, referrer);
		}
	}
	
	protected void createActivity() {
		activity = new Activity();
	}
	
	protected void initNewActivity()
	{
		// Defaults: action "C", type and subject "-1", with the empty-subject text as the subject
		// name.
		activity.ActivityAction = "C";
		activity.ActivityActionDescription = Activity.actions.getValue("C");
		activity.ActivityTypeCode = "-1";
		if (activityEnhancement)
		{
			if (!TypeSubject.getInstance().isDataLoaded())
			{
				TypeSubject.getInstance().loadData(this);
			}
			else
			{
				this.activity.ActivityTypeName = TypeSubject.getInstance().getDefaultTypeName(this.activity.ActivityTypeCode);
			}
		}
		activity.SubjectCode = "-1";
		activity.SubjectName = ResourceHelper.getString2(R.string.ACTIVITY_EMPTY_SUBJECT);
		// most of time, assigned to self, so we get it from user information
		activity.HandledById = UserInfo.getInstance().getUserId();
		if(activityEnhancement)
		{
			if (!UserList.getInstance().isDataLoaded())
			{
				UserList.getInstance().loadData(this);
			}
			else
			{
				activity.HandledByName = UserList.getInstance().getUserNameByCode(activity.HandledById);
			}
		}
		this.setDefaultDates();
		// load the contacts when a business partner is already set
		if(activity.CardCode != null)
		{
			contactPersons.CardCode = activity.CardCode;
			contactPersons.Contacts = null;
			contactPersons.get(this.getDataAccessListener());
		}
	}
	
	@Override
	protected void save() {
		DataAccessObjectFactory.getInstance(ActivityAddDAO.class).save(activity, this.getDataAccessListener());
	}
	
	/**
	 * Opens the add fragment while the activity has no user-defined fields yet and the update
	 * fragment once it has them.
	 */
	GroupListItemCollection.ItemList udfGroup()
    {
    	Activity a = activity;
    	NavigationTarget target;
    	if(a.userDefinedFields == null) {
    		target = new NavigationTarget(new UDFAddFragment(a));
    	} else {
    		target = new NavigationTarget(new UDFUpdateFragment(a));
    	}
    	GroupListItemCollection.ItemList itemList = new GroupListItemCollection.ItemList();
    	itemList.add(CommonListItemFactory.createTextItemWithHolder(ResourceHelper.getString2(R.string.UDF_TITLE), target));
    	return itemList;
    }

}
