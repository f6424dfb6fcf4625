/*
 * Read-only list of a business partner's bill-to and ship-to addresses. Each kind sits in its own
 * group, and all groups are built once in the constructor. Each address item gets a map intent
 * built from the address text as its navigation target, when such an intent can be created. A tap
 * goes through a map access dialog, and only the first handler passed to it navigates to the
 * tapped position.
 */
package b1.mobile.android.fragment.businesspartner;

import android.content.DialogInterface;
import android.content.Intent;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.View;
import android.widget.BaseAdapter;
import android.widget.ListView;

import b1.mobile.android.R;
import b1.mobile.android.activity.BaseActivity;
import b1.mobile.android.fragment.DataAccessListFragment2;
import b1.mobile.android.widget.GroupListItemCollection;
import b1.mobile.android.widget.GenericListAdapter;
import b1.mobile.android.widget.IGenericListItemCollection;
import b1.mobile.android.widget.InteractiveListItem;
import b1.mobile.android.widget.NavigationTarget;
import b1.mobile.android.widget.commonlistwidget.CommonListItemFactory;
import b1.mobile.mbo.businesspartner.Address;
import b1.mobile.mbo.businesspartner.BPAddress;
import app.mobile.util.IntentHelper;

import app.dialog.DialogHelper;

/**
 * AllAddressesFragment shows the bill-to and ship-to addresses of a business partner.
 * Clicking on an item shows a dialog before navigating to the item.
 */
public class AllAddressesFragment extends DataAccessListFragment2
{
    GroupListItemCollection listItems = new GroupListItemCollection();
    GenericListAdapter adapter = new GenericListAdapter(listItems);

    /**
     * BillTo and ShipTo must both be non-null, because both are iterated. The items are built
     * here, so the list content is fixed for the life of the fragment.
     */
    public AllAddressesFragment(BPAddress address)
    {
        GroupListItemCollection.ItemList billToGroup = new GroupListItemCollection.ItemList();
        // A title is the first item of each group, so item positions count it.
        billToGroup.add(new GroupListItemCollection.GroupTitle(R.string.BP_BILLTO));
        for (Address bpAddress : address.BillTo)
            billToGroup.add(createAddressItem(bpAddress));
        listItems.addGroup(billToGroup);

        GroupListItemCollection.ItemList shipToGroup = new GroupListItemCollection.ItemList();
        shipToGroup.add(new GroupListItemCollection.GroupTitle(R.string.BP_SHIPTO));
        for (Address bpAddress : address.ShipTo)
            shipToGroup.add(createAddressItem(bpAddress));
        listItems.addGroup(shipToGroup);
    }

    /**
     * The dialog and its choice index are ignored. The list position captured at tap time selects
     * the item.
     */
    private void navigateToItem(int position, DialogInterface dialog, int pos)
    {
        navigateTo(listItems.getItem(position));
    }

    @Override
    protected BaseAdapter getCustomizedListAdapter()
    {
        return adapter;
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
        return R.string.BP_ADDRESS;
    }

    protected InteractiveListItem createAddressItem(Address address)
    {
        // The item shows the address's string form as its value, and the map query below uses the
        // same text.
        InteractiveListItem addressItem = CommonListItemFactory.createTitleValueItem(address.Name, address.toString());
        Intent mapIntent = IntentHelper.createMapIntent(address.toString());
        // When no map intent is available, the item gets no navigation target.
        if (mapIntent != null)
            addressItem.setFragmentCreator(new NavigationTarget(mapIntent));
        return addressItem;
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater)
    {
        super.onCreateOptionsMenu(menu, inflater);
    }

    @Override
    public void onListItemClick(ListView l, View v, int position, long id)
    {
        super.onListItemClick(l, v, position, id);
        // The tapped position is captured in the first handler, which navigates. The second
        // handler is empty, so that choice only closes the dialog.
        DialogHelper.showMapAccessDialog((BaseActivity)getActivity(), (dialog, which) -> navigateToItem(position, dialog, which),
            (dialog, which) -> {
            });
    }
}
