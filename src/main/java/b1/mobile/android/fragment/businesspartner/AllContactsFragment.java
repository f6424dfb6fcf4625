/*
 * Shows a business partner's contacts as one list group, built once in the constructor from the
 * list it is given. Each row shows a contact's name and position and holds a navigation target to
 * ContactInfoFragment carrying the partner's card code and the contact's name. getData loads
 * nothing and reports completion at once, so the prebuilt collection and adapter are shown as they
 * are. Tapping a row opens the target stored on that row.
 */
package b1.mobile.android.fragment.businesspartner;

import android.os.Bundle;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.View;
import android.widget.BaseAdapter;
import android.widget.ListView;

import b1.mobile.android.R;
import b1.mobile.android.fragment.DataAccessListFragment2;
import b1.mobile.android.widget.GenericListAdapter;
import b1.mobile.android.widget.GroupListItemCollection;
import b1.mobile.android.widget.IGenericListItemCollection;
import b1.mobile.android.widget.InteractiveListItem;
import b1.mobile.android.widget.NavigationTarget;
import b1.mobile.android.widget.commonlistwidget.CommonListItemFactory;
import b1.mobile.mbo.businesspartner.Contact;

import java.util.List;

public class AllContactsFragment extends DataAccessListFragment2 {
    String cardCode;

    GroupListItemCollection listItems = new GroupListItemCollection();
    /**
     * The adapter wraps the same collection instance the constructor fills. Field initializers run
     * before the constructor body, so listItems already exists when the group is added.
     */
    GenericListAdapter listAdapter = new GenericListAdapter(listItems);

    public AllContactsFragment(List<Contact> contacts, String cardCode) {
        this.cardCode = cardCode;
        GroupListItemCollection.ItemList contactList = new GroupListItemCollection.ItemList();
        // A null contacts list still yields one group, added below, that is empty.
        if (contacts != null) {
            for (Contact contact : contacts) {
                InteractiveListItem item = CommonListItemFactory.createTitleValueItem(contact.Name, contact.Position);

                Bundle args = new Bundle();
                // Each row gets its own Bundle. Card code plus contact name are the two keys
                // handed to the contact screen.
                args.putString("Contact_CardCode", this.cardCode);
                args.putString("Contact_Name", contact.Name);
                item.setFragmentCreator(new NavigationTarget(ContactInfoFragment.class, args));

                contactList.add(item);
            }
        }
        listItems.addGroup(contactList);
    }

    @Override
    protected int getTitleResId() {
        return R.string.BP_ALL_CONTACTS;
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        super.onCreateOptionsMenu(menu, inflater);
    }

    @Override
    protected IGenericListItemCollection getListItemCollection() {
        return listItems;
    }

    @Override
    protected void getData() {
        // The contacts arrived through the constructor, so there is nothing to fetch and
        // completion is signalled immediately.
        onPostDataAccess();
    }

    @Override
    protected BaseAdapter getCustomizedListAdapter() {
        return listAdapter;
    }

    @Override
    public void onListItemClick(ListView l, View v, int position, long id)
    {
        super.onListItemClick(l, v, position, id);
        // The item at the tapped position carries the NavigationTarget that the constructor
        // attached.
        navigateTo(listItems.getItem(position));
    }

}
