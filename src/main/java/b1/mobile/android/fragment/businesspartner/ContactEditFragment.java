/*
 * Edits a copy of a contact taken from the "Edited Contact" argument and returns the result to a
 * DataChangeListener. onCreate makes the working copy; if that copy already carries user-defined
 * fields, createView builds the list at once, otherwise onActivityCreated reads the contact and
 * onDataAccessSuccess builds the list when the read succeeds. Field rows report edits through
 * onDataChanged, which re-evaluates the Done button, and Done hands a copy to the listener and
 * pops the back stack.
 */
package b1.mobile.android.fragment.businesspartner;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ListView;

import b1.mobile.android.R;
import b1.mobile.android.fragment.DataAccessListFragment2;
import b1.mobile.android.fragment.miscellaneous.UDFAddFragment;
import b1.mobile.android.fragment.miscellaneous.UDFEditBaseFragment;
import b1.mobile.android.fragment.miscellaneous.UDFUpdateFragment;
import b1.mobile.android.widget.GenericListAdapter;
import b1.mobile.android.widget.GroupListItemCollection;
import b1.mobile.android.widget.GroupListItemCollection.ItemList;
import b1.mobile.android.widget.IGenericListItemCollection;
import b1.mobile.android.widget.NavigationTarget;
import b1.mobile.android.widget.commonlistwidget.CommonListItemFactory;
import b1.mobile.android.widget.commonlistwidget.MBOFieldListItemFactory;
import b1.mobile.mbo.UserDefinedFields;
import b1.mobile.mbo.businesspartner.Contact;
import b1.mobile.mbo.interfaces.IBusinessObject;
import app.mobile.util.ResourceHelper;

import callbacks.DataChangeListener;

/**
 * Add/edit contact fragment.
 */
public class ContactEditFragment extends DataAccessListFragment2 implements DataChangeListener {

    /**
     * Contact object upon opening the fragment.
     */
    protected Contact originalContact = null;

    /**
     * Currently editing contact object.
     */
    protected Contact editedContact = null;

    // list items 
    private GroupListItemCollection items = new GroupListItemCollection();
    private GenericListAdapter adapter = new GenericListAdapter(items);
    
    /**
     * Null when the no-argument constructor was used; saveContact then skips the notification.
     */
    private DataChangeListener listener = null;
    
    /**
     * Changes listener.
     * @param l changes listener
     */
    public ContactEditFragment(DataChangeListener l) {
        // Receives the saved copy in saveContact. It is null when the system recreated the fragment.
        listener = l;
    }

    /**
     * Used when the system recreates the fragment; no listener is set.
     */
    public ContactEditFragment() {
        this(null);
    }
    
    /**
     * Creates the data source.
     */
    private void buildDataSource() {
        // Clearing first means a repeated build replaces the groups instead of appending.
        items.clear();
        
        items.addGroup(buildMainGroup());
        items.addGroup(getUDFGroup());
    }

    /**
     * Creates the UDF group.
     * 
     * @return              List item collection for the UDF group.
     */
    private ItemList getUDFGroup() {
        ItemList group = new ItemList();

        // getUdfFragment picks add or update mode from whether userDefinedFields is null at the
        // time the group is built.
        NavigationTarget navTarget = new NavigationTarget(getUdfFragment());
        group.add(CommonListItemFactory.createTextItemWithHolder(ResourceHelper.getString(R.string.UDF_TITLE), navTarget));
        return group;
    }

    /**
     * Checks whether the contact name is filled in.
     * 
     * @return              True if the name is not empty, otherwise false.
     */
    private boolean isNameNonEmpty()
    {
        final String name = editedContact.Name;
        // Both null and "" count as empty, so the Done item is disabled in either case.
        return  name != null && !name.isEmpty();
    }

    /**
     * Creates the main group.
     * 
     * @return              List item collection for the main group.
     */
    private ItemList buildMainGroup() {
        ItemList group = new ItemList();

        // The name row is the only one marked required, and it is the only field checked before
        // Done is enabled.
        group.add(MBOFieldListItemFactory.createDefaultItem(ResourceHelper.getString(R.string.BP_CONTACT_NAME), editedContact, "Name", this).setRequired(true));
        group.add(MBOFieldListItemFactory.createDefaultItem(ResourceHelper.getString(R.string.BP_CONTACT_TITLE), editedContact, "Title", this));
        group.add(MBOFieldListItemFactory.createDefaultItem(ResourceHelper.getString(R.string.BP_POSITION), editedContact, "Position", this));
        group.add(MBOFieldListItemFactory.createDefaultItem(ResourceHelper.getString(R.string.BP_MOBILE), editedContact, "Cellolar", this));
        group.add(MBOFieldListItemFactory.createDefaultItem(ResourceHelper.getString(R.string.BP_TELEPHONE1), editedContact, "Tel1", this));
        group.add(MBOFieldListItemFactory.createDefaultItem(ResourceHelper.getString(R.string.BP_TELEPHONE2), editedContact, "Tel2", this));
        group.add(MBOFieldListItemFactory.createDefaultItem(ResourceHelper.getString(R.string.BP_FAX), editedContact, "Fax", this));
        group.add(MBOFieldListItemFactory.createDefaultItem(ResourceHelper.getString(R.string.BP_EMAIL), editedContact, "E_MailL", this));
        
        return group;
    }

    /**
     * Determines whether UDF exists for this contact.
     * 
     * @return              True if no UDF exists, otherwise false.
     */
    private boolean isUdfMissing() {
        // A null userDefinedFields decides between building the list at once and reading the
        // contact first.
        return editedContact.userDefinedFields == null;
    }
    
    /**
     * Saves the contact.
     */
    private void saveContact() {
        // Replaces originalContact with a copy of the edits and hands that copy, not editedContact
        // itself, to the listener.
        originalContact = editedContact.copy(); 
        if (listener != null)
            listener.onDataChanged(originalContact, this);
        // Closes the editor whether or not a listener was notified.
        getFragmentManager().popBackStack();
    }

    /**
     * Create the fragment view. 
     */
    @Override
    protected View createView(LayoutInflater inflater, ViewGroup parent, Bundle savedInstanceState) {
        View view = super.createView(inflater, parent, savedInstanceState);
        // When UDF is already present nothing needs to be read, so the list is filled now;
        // otherwise it stays empty until onDataAccessSuccess.
        if (!isUdfMissing())
        {
            buildDataSource();
        }
        return view;
    }
    
    /**
     * {@inheritDoc}
     */
    @Override
    protected BaseAdapter getCustomizedListAdapter() {
        return adapter;
    }

    /** 
     * Get data.
     */
    @Override
    protected void getData() {
    }

    /**
     * {@inheritDoc}
     */
    @Override
    protected IGenericListItemCollection getListItemCollection() {
        return items;
    }

    /**
     * {@inheritDoc}
     */
    @Override
    protected int getTitleResId() {
        return R.string.BP_BP_CONTACT;
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        
        // Reads the contact only when its UDF is missing; the listener from getDataAccessListener
        // delivers the result to onDataAccessSuccess.
        if (isUdfMissing())
        {
            editedContact.get(getDataAccessListener());
        }
    }
    
    /**
     * {@inheritDoc}
     */
    @Override
    public void onCreate(Bundle icicle) {
        super.onCreate(icicle);
        // Edits go to the copy, so originalContact keeps the values the fragment opened with until
        // saveContact replaces it; editedContact stays null when the argument is absent.
        originalContact = (Contact)getArguments().getSerializable("Edited Contact");
        if (originalContact != null) {
            editedContact = originalContact.copy();
        }
    }
    
    /**
     * {@inheritDoc}
     */
    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        super.onCreateOptionsMenu(menu, inflater);
        
        MenuItem done  = menu.add(Menu.FIRST, Menu.FIRST, Menu.FIRST, R.string.COMMON_DONE);
            done.setShowAsAction(MenuItem.SHOW_AS_ACTION_ALWAYS);
            done.setIcon(R.drawable._navigation_accept);
            // The enabled state is computed when the menu is created; onDataChanged invalidates
            // the menu so it is computed again after each edit, e.g. clearing the name disables
            // Done on the next rebuild.
            done.setEnabled(isNameNonEmpty());
            // Returning false reports the click as not consumed.
            done.setOnMenuItemClickListener(new MenuItem.OnMenuItemClickListener() {                public boolean onMenuItemClick(MenuItem item) {                saveContact();                return false;            }
        });
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public void onDataAccessSuccess(IBusinessObject object) {
        // Results for other objects are ignored; only the read of editedContact started in
        // onActivityCreated rebuilds the list.
        if (object == editedContact) {
            // preserve UDF
            UserDefinedFields tmpUdf = editedContact.userDefinedFields;

            // Every field except UDF is reset from originalContact, so only the user-defined
            // fields come from the read; if the read left them null, getUdfFragment later picks
            // the add fragment.
            editedContact = originalContact.copy();

            // restore UDF
            editedContact.userDefinedFields = tmpUdf;
            buildDataSource();
        }
    }
    
    @Override
    public void onDataChanged(Object changedObject, Object detailFragment) {
        // refresh the menu so the done button follows the name state
        invalidateOptionsMenu();
        // Redraws the rows so edited values show.
        adapter.notifyDataSetChanged();
    }

    @Override
    public void onListItemClick(final ListView l, final View v, final int position, final long id) {
        super.onListItemClick(l, v, position, id);
        // Clicking the UDF row opens the fragment chosen by getUdfFragment.
        navigateTo(items.getItem(position));
    }

    /**
     * Get UDF fragment according to its status.
     * 
     * @return UDF fragment for edit
     */
    protected UDFEditBaseFragment getUdfFragment()
    {
        UDFEditBaseFragment fragment;
        // A null userDefinedFields selects UDFAddFragment and any other value selects
        // UDFUpdateFragment; both work on editedContact.
        if (editedContact.userDefinedFields == null)
        {
            fragment = new UDFAddFragment(editedContact);
        }
        else
        {
            fragment = new UDFUpdateFragment(editedContact);
        }
        return fragment;
    }
}
