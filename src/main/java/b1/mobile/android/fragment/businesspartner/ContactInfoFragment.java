/*
 * Shows one contact of a business partner. onCreate builds a Contact from the fragment arguments,
 * and getData asks it to load. onDataAccessSuccess then fills a header with the name, title and
 * position, plus a list of two groups: the contact's phone, email and business partner rows, then
 * its user-defined fields. Tapping a row follows its navigation target. The exception is the
 * business partner row when the screen was opened from a business partner, which pops the back
 * stack instead. When phonebook integration is supported, the options menu can insert the contact
 * into the device contacts or pass it to a phone contact list activity.
 */
package b1.mobile.android.fragment.businesspartner;

import android.content.Intent;
import android.os.Bundle;
import android.provider.ContactsContract;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.TextView;

import b1.mobile.android.R;
import b1.mobile.android.activity.PhoneContactListActivity;
import b1.mobile.android.fragment.DataAccessListFragment2;
import b1.mobile.android.widget.GenericListAdapter;
import b1.mobile.android.widget.GroupListItemCollection;
import b1.mobile.android.widget.IGenericListItemCollection;
import b1.mobile.android.widget.InteractiveListItem;
import b1.mobile.android.widget.NavigationTarget;
import b1.mobile.android.widget.commonlistwidget.CommonListItemFactory;
import b1.mobile.mbo.UserDefinedFields;
import b1.mobile.mbo.UserDefinedFields_PropertyList;
import b1.mobile.mbo.businesspartner.Contact;
import b1.mobile.mbo.interfaces.IBusinessObject;
import app.mobile.util.DialogUtils;
import app.mobile.util.IntentHelper;
import app.mobile.util.PermissionHelper;
import app.mobile.util.ResourceHelper;
import app.mobile.util.VersionSupport;

/***
 * 联系人详情
 */
public class ContactInfoFragment extends DataAccessListFragment2 {

	/**
	 * Created only in onCreate, holding just CardCode and Name until the load finishes; getData,
	 * buildData and the menu listeners all dereference it, so onCreate must run first.
	 */
	private Contact contact = null;

	private GroupListItemCollection listItems;

	private GenericListAdapter adapter;
	
	private TextView titleView = null;
	private TextView subtitle1View = null;
	private TextView subtitle2View = null;
	
	/**
	 * Set from the "Is_From_Bp" argument; decides whether a tap on the business partner row pops
	 * the back stack instead of navigating.
	 */
	private boolean fromBusinessPartner = false;

	/**
	 * Stays -1 until buildData runs, so no item index matches it before the data is loaded.
	 */
	private int bpItemIndex = -1;

	/**
	 * Collection and adapter are made once and reused; buildData clears and refills listItems in
	 * place, so the adapter keeps pointing at the same collection.
	 */
	public ContactInfoFragment() {
		listItems = new GroupListItemCollection();
		adapter = new GenericListAdapter(listItems);
	}

	@Override
	protected BaseAdapter getCustomizedListAdapter() {
		return adapter;
	}

	@Override
	protected void getData() {
		// The result comes back through the data access listener; onDataAccessSuccess builds the
		// list only when the loaded object is this contact.
		contact.get(this.getDataAccessListener());
	}

	@Override
	protected IGenericListItemCollection getListItemCollection() {
		return listItems;
	}

	@Override
	protected int getTitleResId() {
		return R.string.BP_CONTACT_INFO;
	}

	/**
	 * Needs the header TextViews from onCreateView. The contact group goes in before the
	 * user-defined field group, and onListItemClick relies on the position of the contact group's
	 * last item when opened from a business partner.
	 */
	private void buildData() {

		GroupListItemCollection.ItemList items;
		// Clearing first keeps a repeated successful load from appending the groups twice.
		listItems.clear();
		
	    titleView.setText(contact.Name);
	    subtitle1View.setText(contact.Title);
	    subtitle2View.setText(contact.Position);
	    
		items = buildContactGroup();
		listItems.addGroup(items);
		// Taken right after the contact group is added, so it marks the last item so far, which is
		// the business partner row that buildContactGroup adds last.
		bpItemIndex = listItems.count() - 1;

		items = udfGroup();
		listItems.addGroup(items);
		setListAdapter(adapter);
	}
	
	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		
		// Shows the header before the load completes; until buildData runs, title and position
		// hold whatever the new Contact starts with.
		titleView.setText(contact.Name);
	    subtitle1View.setText(contact.Title);
	    subtitle2View.setText(contact.Position);
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Only builds a contact when none exists yet; getArguments is dereferenced directly, so
		// the fragment must be created with arguments.
		if (contact == null) {
			Bundle args = getArguments();
			contact = new Contact();
			contact.CardCode = args.getString("Contact_CardCode");
			contact.Name = args.getString("Contact_Name");
			
			if(args.getBoolean("Is_From_Bp", false)){
				fromBusinessPartner = true;
			}
			
		}
	}

	@Override
	public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
		super.onCreateOptionsMenu(menu, inflater);
		// Add menu items
		if (VersionSupport.getInstance().isSupported("PhonebookIntegration")) {
			// Both items use Menu.FIRST for group, id and order, so each is handled only by its
			// own click listener.
			MenuItem newContactPhone = menu.add(Menu.FIRST, Menu.FIRST,
					Menu.FIRST, R.string.CO_SYNFROM_NEW);
			newContactPhone
					.setShowAsAction(MenuItem.SHOW_AS_ACTION_NEVER);
			newContactPhone
					.setOnMenuItemClickListener(new MenuItem.OnMenuItemClickListener() {

						@Override
						public boolean onMenuItemClick(MenuItem arg0) {
							
							// Without contacts permission a warning dialog is shown and no
							// activity is started.
							if (!PermissionHelper.hasContactsPermission()) {
								DialogUtils.showWarningDialog(ResourceHelper.getString(R.string.CONTACTS_ACCESS),getActivity());
								return false;
							}
							Intent intent = new Intent(Intent.ACTION_INSERT,
									ContactsContract.Contacts.CONTENT_URI);
							intent.setType(ContactsContract.RawContacts.CONTENT_TYPE);
							intent.putExtra(ContactsContract.Intents.Insert.NAME, contact.Name);
							contact.updateToIntent(intent);
							startActivity(intent);
							return false;

						}

					});

			MenuItem synExisting = menu.add(Menu.FIRST, Menu.FIRST, Menu.FIRST,
					R.string.CO_SYNFROM_UPDATE);
			synExisting.setShowAsAction(MenuItem.SHOW_AS_ACTION_NEVER);
			synExisting
					.setOnMenuItemClickListener(new MenuItem.OnMenuItemClickListener() {

						@Override
						public boolean onMenuItemClick(MenuItem arg0) {
							if (!PermissionHelper.hasContactsPermission()) {
								DialogUtils.showWarningDialog(ResourceHelper.getString(R.string.CONTACTS_ACCESS),getActivity());
								return false;
							}
							Intent intent = new Intent(getActivity(),
									PhoneContactListActivity.class);
							Bundle bundle = new Bundle();
							// The whole Contact is passed as a Serializable under
							// "argument_phonecontact" for the phone contact list activity.
							bundle.putSerializable("argument_phonecontact",
									contact);
							intent.putExtras(bundle);
							startActivity(intent);
							return false;

						}

					});

		}
	}
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View view = super.onCreateView(inflater, container, savedInstanceState);
		ListView viewer = (ListView) view.findViewById(android.R.id.list);
		// The three header TextViews are kept in fields that onActivityCreated and buildData write
		// to, so onCreateView must run before either.
		View headerView = inflater.inflate(R.layout.inspect_image_title_2x_subtitle, null);
		titleView = (TextView) headerView.findViewById(R.id.title);
		subtitle1View = (TextView) headerView.findViewById(R.id.subtitle1);
		subtitle2View = (TextView) headerView.findViewById(R.id.subtitle2);		
		viewer.addHeaderView(headerView);		
		return view;
	}
	

	@Override
	public void onDataAccessSuccess(IBusinessObject businessObject) {

		// An identity comparison: any other business object reported to the same listener is
		// ignored.
		if (businessObject == contact) {
			buildData();
		}
	}

	@Override
	public void onListItemClick(ListView l, View v, int position, long id) {
		super.onListItemClick(l, v, position, id);
		// Positions are converted to item indexes by removing the header count. When opened from a
		// business partner, the business partner row goes through the fragment manager instead of navigateTo.
		if(fromBusinessPartner&&(position - l.getHeaderViewsCount()) == bpItemIndex){
			getActivity().getSupportFragmentManager().popBackStack();
		}else{
			navigateTo(listItems.getItem(position-l.getHeaderViewsCount()));
		}
	}
	
	GroupListItemCollection.ItemList buildContactGroup() {
		InteractiveListItem listItem;
		GroupListItemCollection.ItemList items = new GroupListItemCollection.ItemList();

		listItem = CommonListItemFactory.createTitleValueItem(
				ResourceHelper.getString(R.string.BP_MOBILE),
				contact.Cellolar);
		// When createDialIntent returns null, the row is still shown but gets no navigation
		// target, so tapping it leads nowhere.
		Intent intent = IntentHelper.createDialIntent(contact.Cellolar);
		if (intent != null) {
			listItem.setFragmentCreator(new NavigationTarget(intent));
		}
		items.add(listItem);

		listItem = CommonListItemFactory.createTitleValueItem(
				ResourceHelper.getString(R.string.BP_TELEPHONE1),
				contact.Tel1);
		intent = IntentHelper.createDialIntent(contact.Tel1);
		if (intent != null) {
			listItem.setFragmentCreator(new NavigationTarget(intent));
		}
		items.add(listItem); 
		
		listItem = CommonListItemFactory.createTitleValueItem(
				ResourceHelper.getString(R.string.BP_TELEPHONE2),
				contact.Tel2);
		intent = IntentHelper.createDialIntent(contact.Tel2);
		if (intent != null) {
			listItem.setFragmentCreator(new NavigationTarget(intent));
		}
		items.add(listItem); 
		
		// Fax is display-only; no intent is attached.
		items.add(CommonListItemFactory.createTitleValueItem(
				ResourceHelper.getString(R.string.BP_FAX),
				contact.Fax));
		
		listItem = CommonListItemFactory.createTitleValueItem(
				ResourceHelper.getString(R.string.BP_EMAIL),
				contact.E_MailL);
		intent = IntentHelper.createEmailIntent(contact.E_MailL);
		if (intent != null) {
			listItem.setFragmentCreator(new NavigationTarget(intent));
		}
		items.add(listItem); 
		
		// The business partner row opens BPDetailFragment2 with the CardCode under
		// "BusinessPartner"; it must stay the last row of this group because bpItemIndex is
		// derived from that position.
		Bundle b = new Bundle();
		b.putString("BusinessPartner", contact.CardCode);
		items.add(CommonListItemFactory.createTitleValueItemForFragment(
				ResourceHelper.getString(R.string.BP_BP),
				contact.CardName, BPDetailFragment2.class,
				b));
		
		return items;
	}
	
	GroupListItemCollection.ItemList udfGroup() {
		InteractiveListItem listItem;
		GroupListItemCollection.ItemList items = new GroupListItemCollection.ItemList();
		
		// With no user-defined fields, an empty group is returned, and buildData still adds it.
		UserDefinedFields software = contact.userDefinedFields;
		if (null != software) {
			// Each user-defined field becomes one row, with its description as the title and its
			// detail value description as the value.
			for (UserDefinedFields_PropertyList udfItem : software.uDFPropertyList) { 
				listItem = CommonListItemFactory.createTitleValueItem(
						udfItem.fieldDescr,
						udfItem.getDetailValueDesc());
				items.add(listItem);
			}
		}
		return items;
	}
	
}
