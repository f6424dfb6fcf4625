/*
 * Edits an activity's address on a clone, so the caller's activity stays unchanged until Done is
 * pressed. onCreate reads the activity under "Edited Activity Address" from the arguments and
 * clones it into activityCopy; the list offers country, state filtered by the current country,
 * city, street and room, each bound to the copy. onDataChanged applies country and state picks and
 * rebuilds the list. Done clones the copy again, passes it to the listener and pops the back
 * stack.
 */
package b1.mobile.android.fragment.activity;

import android.os.Bundle;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.widget.BaseAdapter;
import android.widget.ListView;

import b1.mobile.android.R;
import b1.mobile.android.fragment.DataAccessListFragment2;
import b1.mobile.android.widget.GenericListAdapter;
import b1.mobile.android.widget.GroupListItemCollection;
import b1.mobile.android.widget.IGenericListItemCollection;
import b1.mobile.android.widget.commonlistwidget.MBOFieldListItemFactory;
import b1.mobile.mbo.activity.Activity;
import b1.mobile.mbo.businesspartner.Country;
import b1.mobile.mbo.businesspartner.State;
import b1.mobile.mbo.user.CountryList;
import b1.mobile.mbo.user.StateList;
import app.mobile.util.Logger;
import app.mobile.util.ResourceHelper;

import callbacks.DataChangeListener;

public class ActivityAddressEditFragment extends DataAccessListFragment2 implements DataChangeListener {
	protected Activity activity = null;
	protected Activity activityCopy = null;
	private GroupListItemCollection listItems = new GroupListItemCollection();
	private GenericListAdapter listAdapter = new GenericListAdapter(listItems);
	/**
	 * Null when the system recreates the fragment, in which case the edited address is not passed
	 * on.
	 */
	private DataChangeListener listener;
	
	public ActivityAddressEditFragment(DataChangeListener listener) {
		super();
		this.listener = listener;
	}

	/**
	 * Used when the system recreates the fragment; no listener is set.
	 */
	public ActivityAddressEditFragment() {
		this(null);
	}
	
	private void buildDataSource() {
		listItems.clear();
		listItems.addGroup(createAddressGroup());
	}
	
	private GroupListItemCollection.ItemList createAddressGroup() {
		GroupListItemCollection.ItemList addressGroup = new GroupListItemCollection.ItemList();
		addressGroup.add(MBOFieldListItemFactory.createCustomItem(ResourceHelper.getString2(R.string.BP_COUNTRY), activityCopy, "Country", CountryList.getInstance(),this));
		// The state choices depend on activityCopy.Country, which is why the list is rebuilt after
		// a country change.
		addressGroup.add(MBOFieldListItemFactory.createCustomItem(ResourceHelper.getString2(R.string.BP_STATE), activityCopy, "State", 
				StateList.getInstance().getCountryStates(activityCopy.Country), this));	
		addressGroup.add(MBOFieldListItemFactory.createDefaultItem(ResourceHelper.getString2(R.string.BP_CITY), activityCopy, "City", this));
		addressGroup.add(MBOFieldListItemFactory.createDefaultItem(ResourceHelper.getString2(R.string.BP_STREET), activityCopy, "Street", this));
		addressGroup.add(MBOFieldListItemFactory.createDefaultItem(ResourceHelper.getString2(R.string.ADDRESS_ROOM), activityCopy, "Room", this));
		return addressGroup;
	}

	@Override
	protected void getData() {
		// No data access, as we are given the activity as input
	}

	@Override
	protected BaseAdapter getCustomizedListAdapter() {
		return listAdapter;
	}

	@Override
	protected IGenericListItemCollection getListItemCollection() {
		return listItems;
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		Bundle bundle = this.getArguments();
		// Requires arguments; activityCopy stays null when the key is missing or the clone fails.
		this.activity = (Activity) bundle.getSerializable("Edited Activity Address");
		if(activity != null) {
			try {
				activityCopy = this.activity.clone();
			}
			catch (CloneNotSupportedException e)
			{
				Logger.error(e, e.getMessage());
			}
		}
		buildDataSource();
	}
	
	@Override
	public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
	
		super.onCreateOptionsMenu(menu, inflater);

		MenuItem item = menu.add(Menu.FIRST, Menu.FIRST, Menu.FIRST, R.string.COMMON_DONE);
		item.setShowAsAction(MenuItem.SHOW_AS_ACTION_ALWAYS);
		item.setIcon(R.drawable._navigation_accept);
		item.setOnMenuItemClickListener(new MenuItem.OnMenuItemClickListener() {
			@Override
			public boolean onMenuItemClick(MenuItem item) {
				saveAddress();
				// Returning false leaves the event unconsumed, so other menu handlers can still
				// receive it.
				return false;
			}
		});
		
	}
	
	@Override
	public void onDataChanged(Object o, Object referrer) {
		if(o instanceof Country)
		{
			Country country = (Country) o;
			String countryCode = country.Code;
			// Choosing the same country keeps the state; a different country clears State and
			// StateName, which belonged to the old one.
			if(!this.activityCopy.Country.equals(countryCode)) 
			{
				this.activityCopy.Country = countryCode;
				this.activityCopy.StateName = null;
				this.activityCopy.State = null;
			}
		}
		else if(o instanceof State)
		{
			State s = (State) o;
			this.activityCopy.State = s.Code;
			this.activityCopy.StateName = s.Name;
		}
		
		// Runs after every change, including edits of the text fields that match neither type
		// above.
		this.activityCopy.setAddress();
		this.listItems.clear();
		this.buildDataSource();
		setListAdapter(listAdapter);
		listAdapter.notifyDataSetChanged();
	}
	
	@Override
    public void onListItemClick(ListView l, View v, int position, long id)
    {
        super.onListItemClick(l, v, position, id);
        this.navigateTo(listItems.getItem(position));
    }
	
	private void saveAddress() {
		try {
			// Cloned again so the listener receives an object separate from the copy still bound
			// to the list items.
			activity = this.activityCopy.clone();
		}
		catch(CloneNotSupportedException e) {
			Logger.error(e, e.getMessage()); 
		}
		
		if (this.listener != null)
			this.listener.onDataChanged(activity, this);
		// The screen closes whether or not a listener was notified.
		this.getFragmentManager().popBackStack();
	}
}
