/*
 * Edits a business partner's contacts and default contact person, with a three-group layout: a
 * default-contact picker, one item per contact that opens a ContactEditFragment, and a new-contact
 * item. Editors and the picker report through onDataChanged, which uses the sender type and
 * selectedIndex to replace a contact, append one or pick a default, then rebuilds every group.
 * Tapping the last item opens an empty editor, or shows a popup when phonebook integration is
 * supported. The popup can start PhoneContactListActivity, whose result onActivityResult turns
 * into a prefilled contact opened in an editor. Done copies the draft contact person to the
 * business partner, notifies the listener and pops the back stack.
 */
package b1.mobile.android.fragment.businesspartner;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.PopupMenu;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import b1.mobile.android.R;
import b1.mobile.android.activity.PhoneContactListActivity;
import b1.mobile.android.fragment.DataAccessListFragment2;
import b1.mobile.android.widget.GroupListItemCollection;
import b1.mobile.android.widget.GenericListAdapter;
import b1.mobile.android.widget.IGenericListItemCollection;
import b1.mobile.android.widget.commonlistwidget.CommonListItemFactory;
import b1.mobile.android.widget.commonlistwidget.MBOFieldListItemFactory;
import b1.mobile.mbo.businesspartner.BusinessPartner;
import b1.mobile.mbo.businesspartner.Contact;
import app.mobile.util.VersionSupport;
import app.mobile.util.DialogUtils;
import app.mobile.util.PermissionHelper;
import app.mobile.util.ResourceHelper;

import java.util.ArrayList;
import java.util.List;

import callbacks.DataChangeListener;

/**
 * AllContactsEditFragment shows the collection of contacts of a business partner
 * associated with the current business partner detail entity. The user can also choose 
 * which contact will be the default. The user can add or edit contacts to the list.
 * 
 */
public class AllContactsEditFragment extends DataAccessListFragment2 implements DataChangeListener
{
    GroupListItemCollection listItems = new GroupListItemCollection();
    GenericListAdapter listAdapter = new GenericListAdapter(listItems);

    private BusinessPartner businessPartner;
    /**
     * Only ContactPerson is used. It holds the default choice that Done writes to the business
     * partner.
     */
    private BusinessPartner contactDraft = new BusinessPartner();
    
    /**
     * Same list object as businessPartner.Contacts, so adds and replacements change the business
     * partner directly.
     */
    private List<Contact> contacts;
    /**
     * Index of the contact last tapped. A value at or past contacts.size() makes an edit append
     * instead of replace.
     */
    private int selectedIndex = 0;
    private int defaultContactIndex = 0;
    /**
     * While true, setDefaultContact also writes to the business partner at once. The first manual
     * pick clears it.
     */
    private boolean autoSetDefault = true;

    private DataChangeListener listener;

    public AllContactsEditFragment(DataChangeListener listener, BusinessPartner businessPartner)
    {
        this.listener = listener;
        this.businessPartner = businessPartner;
         // A missing list is replaced with an empty one, so findDefaultContact and later adds have
         // a list to work on.
         if(this.businessPartner.Contacts==null){
            this.businessPartner.Contacts = new ArrayList<Contact>();
        }
        contacts = this.businessPartner.Contacts;
        contactDraft.ContactPerson = this.businessPartner.ContactPerson;
        // businessPartner.ContactPerson must be non-null here, because equals is called on it.
        findDefaultContact();
    }

    private void buildSource()
    {
        listItems.clear();
        listItems.addGroup(createDefaultContactGroup());
        listItems.addGroup(createContactsGroup());
        listItems.addGroup(createNewContactGroup());
    }

    private void addContact(Contact contact)
    {
        // Contacts without a name are dropped without notice.
        if (contact.Name != null && !contact.Name.isEmpty())
        {
            // The first contact becomes the default. Index 0 matches the slot it is about to take.
            if(contacts.isEmpty()){
               defaultContactIndex = 0;
               setDefaultContact(contact);
            }
            contacts.add(contact);
        }
    }

    private GroupListItemCollection.ItemList createContactsGroup()
    {
        GroupListItemCollection.ItemList groupItems = new GroupListItemCollection.ItemList();
        if(contacts!=null){
            for(Contact contact : contacts)
            {
                // Each contact is stamped with the partner's CardCode on every rebuild, before its
                // editor captures it.
                contact.CardCode = businessPartner.CardCode;
                ContactEditFragment contactEditFragment = createEditFragment(contact);
                // The contact's Position is shown as the item value under its name.
                groupItems.add(CommonListItemFactory.createTitleValueItemWithFragment(contact.Name, contact.Position,
                        contactEditFragment));
            }
        }
        return groupItems;
    }
    
    private ContactEditFragment createEditFragment(Contact contact){
        Bundle args = new Bundle();
        args.putSerializable("Edited Contact", contact);
        ContactEditFragment contactEditFragment = new ContactEditFragment(this);
        contactEditFragment.setArguments(args);
        return contactEditFragment;
    }

    private void findDefaultContact(){
        for(int i= 0;i<contacts.size();i++)
        {
            // The last matching contact wins. With no match, the index stays at 0.
            if (businessPartner.ContactPerson.equals(contacts.get(i).Name))
                defaultContactIndex = i;
        }
    }

    private GroupListItemCollection.ItemList createDefaultContactGroup()
    {
        GroupListItemCollection.ItemList groupItems = new GroupListItemCollection.ItemList();
        groupItems.add(MBOFieldListItemFactory.createListItem(ResourceHelper.getString2(R.string.BP_DFLT_CONTACT), contactDraft, "ContactPerson",
                contacts, this));
        return groupItems;
    }

    /**
     * This group is added last, so its single item is the final list position that onListItemClick
     * checks.
     */
    private GroupListItemCollection.ItemList createNewContactGroup()
    {
        GroupListItemCollection.ItemList groupItems = new GroupListItemCollection.ItemList();
        ContactEditFragment contactEditFragment = createEditFragment(new Contact());
        groupItems.add(CommonListItemFactory.createFragmentTextItem(ResourceHelper.getString2(R.string.BP_NEW_CONTACT), contactEditFragment));
        return groupItems;
    }

    /**
     * Builds an editor at tap time for the popup and non-phonebook paths, instead of using the
     * item's prebuilt one.
     */
    private void openNewContactEditor()
    {
        Bundle args = new Bundle();
        args.putSerializable("Edited Contact", new Contact());
        ContactEditFragment newContactFragment = new ContactEditFragment(this);
        newContactFragment.setArguments(args);
        openFragment(newContactFragment);
    }

    private void setDefaultContact(Contact contact){
        // Without the flag, only the draft changes, and the business partner is updated later by
        // Done.
        if(autoSetDefault)
            businessPartner.ContactPerson = contact.Name;
        contactDraft.ContactPerson = contact.Name;
    }
    
    @Override
    protected BaseAdapter getCustomizedListAdapter()
    {
        return listAdapter;
    }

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
        return R.string.BP_ALL_CONTACTS;
    }

    @Override
    public void onActivityResult(
            final int requestCode, final int resultCode,
            final Intent phoneContactData)
    {
        // Request code 0 matches the startActivityForResult call below, and -1 is
        // Activity.RESULT_OK. Cancelled or other results are ignored.
        if (requestCode != 0 || resultCode != -1)
            return;

        if (phoneContactData != null)
        {
            // Appends the "data" path segment to the returned contact URI, and each retrieve call
            // below reads from that URI.
            Uri contactInformation = Uri.withAppendedPath(phoneContactData.getData(), "data");
            Bundle args = new Bundle();
            Contact contact = new Contact();
            FragmentActivity activity = getActivity();
            // Each call fills one part of the new contact: name, title, phone number, email and
            // organization.
            contact.retrieveName(contactInformation, activity);
            contact.retrieveTitle(contactInformation, activity);
            contact.retrievePhoneNumber(contactInformation, activity);
            contact.retrieveEmail(contactInformation, activity);
            contact.retrieveOrganization(contactInformation, activity);

            // The contact joins the list only if the editor reports it back through onDataChanged.
            args.putSerializable("Edited Contact", contact);
            Fragment contactEditFragment = new ContactEditFragment(this);
            contactEditFragment.setArguments(args);
            openFragment(contactEditFragment);
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        buildSource();
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater)
    {
        super.onCreateOptionsMenu(menu, inflater);

        MenuItem done = menu.add(1, 1, 1, R.string.COMMON_DONE);
        done.setShowAsAction(MenuItem.SHOW_AS_ACTION_ALWAYS);
        done.setIcon(R.drawable._navigation_accept);
        done.setOnMenuItemClickListener(new MenuItem.OnMenuItemClickListener()
        {
            @Override
            public boolean onMenuItemClick(MenuItem item)
            {
                // The draft is copied even when autoSetDefault already wrote the same name, so a
                // manual pick takes effect here.
                businessPartner.ContactPerson = contactDraft.ContactPerson;
                listener.onDataChanged(businessPartner, AllContactsEditFragment.this);
                getFragmentManager().popBackStack();
                return false;
            }
        });
    }

    @Override
    public void onDataChanged(Object object, Object sender)
    {
        if (object instanceof Contact)
        {
            Contact contact = (Contact)object;
            // A sender of type ContactEditFragment means an editor saved a contact. Any other
            // sender is the default-contact picker.
            if (sender instanceof ContactEditFragment){
                // For example, with 2 contacts, selectedIndex 2 appends through addContact.
                if(selectedIndex<contacts.size()){
                    contacts.set(selectedIndex, contact);
                    // Editing the current default also updates the default contact name.
                    if(selectedIndex==defaultContactIndex)
                        setDefaultContact(contact);
                }else
                    addContact((Contact)object);
            }else{
                // A manual pick stops the automatic writes to the business partner, so Done
                // applies the draft instead.
                autoSetDefault=false;
                setDefaultContact(contact);
                // indexOf relies on Contact equality and yields -1 when the object is not in the
                // list.
                defaultContactIndex = contacts.indexOf(object);
            }
        }
        // Every callback rebuilds all groups, so each new editor holds the latest contact.
        buildSource();
        listAdapter.notifyDataSetChanged();
    }

    @Override
    public void onListItemClick(ListView l, View v, int position, long id)
    {
        super.onListItemClick(l, v, position, id);
        // convert the list position into an index within the contact list
        selectedIndex = (position-2)/2;
        // The last position is the new-contact item.
        if (position == listItems.count()-1)
        {
            // Without phonebook support, the tap goes straight to an empty editor.
            if (VersionSupport.getInstance().isSupported("PhonebookIntegration"))
            {
                PopupMenu popup = new PopupMenu(getActivity(), v);
                popup.setOnMenuItemClickListener(new PopupMenu.OnMenuItemClickListener()
                {
                    @Override
                    public boolean onMenuItemClick(MenuItem item)
                    {
                        // From scratch opens an empty editor. From the address book first checks
                        // the contacts permission.
                        if (item.getItemId() == R.id.item_fromscratch)
                        {
                            openNewContactEditor();
                        }
                        else if (item.getItemId() == R.id.item_fromaddressbook)
                        {
                            // Without permission, a warning is shown and the click is reported as
                            // not handled.
                            if (!PermissionHelper.hasContactsPermission())
                            {
                                String msg = ResourceHelper.getString2(R.string.CONTACTS_ACCESS);
                                DialogUtils.showWarningDialog(msg, getActivity());
                                return false;
                            }
                            Bundle args = new Bundle();
                            Intent contactsIntent = new Intent(getActivity(), PhoneContactListActivity.class);
                            // Extra passed to PhoneContactListActivity in the intent's bundle.
                            args.putBoolean("argument_issyncto", true);
                            contactsIntent.putExtras(args);
                            // Request code 0 is the only one onActivityResult accepts.
                            startActivityForResult(contactsIntent, 0);
                        }
                        return true;
                    }
                });
                popup.inflate(R.menu.addcontact_menu);
    
                popup.show();
            }
            else
            {
                openNewContactEditor();
            }
        }
        else
        {
            // Every other position, including the default-contact picker, opens the item's own
            // target.
            navigateTo(listItems.getItem(position));
        }
    }
}
