/*
 * Base for activity list pages. A subclass supplies the ActivityList; this class loads it in one
 * unpaged request and wraps each returned Activity in an ActivityDecorator row. Tapping a row
 * opens ActivityDetailFragment with that activity. The add item appears only with Full activity
 * permission and opens ActivityAddFragment. A refresh reloads through getData.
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
import b1.mobile.android.fragment.DataAccessListFragment3;
import b1.mobile.android.widget.GenericListAdapter;
import b1.mobile.android.widget.IGenericListItemCollection;
import b1.mobile.android.widget.SimpleListItemCollection;
import b1.mobile.mbo.activity.Activity;
import b1.mobile.mbo.activity.ActivityList;
import b1.mobile.mbo.interfaces.IBusinessObject;
import b1.mobile.permssion.EPermissionLevel;
import b1.mobile.permssion.EPermissionType;

import b1.mobile.permssion.PermissionOfficer;

public abstract class BaseActivityListFragment extends DataAccessListFragment3 {

	/**
	 * Rows are appended in onDataAccessSuccess, so a row's position is its index here, and
	 * onListItemClick reads the row at that index.
	 */
	protected SimpleListItemCollection<ActivityDecorator> listItemCollection = new SimpleListItemCollection<ActivityDecorator>();

	protected GenericListAdapter listAdapter = new GenericListAdapter(listItemCollection);

	/**
	 * Determine if the "add" sign is needed in the top of the page.
	 * 
	 * @return true if the user has full permission for activities
	 */
	protected boolean isAddButtonNeeded() {
		return PermissionOfficer.getInstance().evaluatePermission(EPermissionType.PermissionForActivity, EPermissionLevel.Full);
	}

	/**
	 * Action when the add button is clicked in the action bar.
	 */
	protected void addActivityButtonClicked() {
		openFragment(ActivityAddFragment.class, null);
	}

	/**
	 * Retrieves a list of activity.
	 * 
	 * @return The activity list
	 */
	protected abstract ActivityList getActivityList();

	@Override
	protected BaseAdapter getCustomizedListAdapter() {

		return listAdapter;
	}

	@Override
	protected void getData() {

		// The result comes back through onDataAccessSuccess, which checks it by reference, so
		// getActivityList must return the same instance on every call.
		getActivityList().get(getDataAccessListener());
	}
	
	@Override
	protected IGenericListItemCollection getListItemCollection() {

		return listItemCollection;
	}

	@Override
	protected boolean hasMore() {
		// Together with isPaging returning false, this means the whole list comes from a single
		// request.
		return false;
	}

	@Override
	protected boolean isPaging() {
		return false;
	}

	@Override
	protected boolean isSupportRefresh() {

		return true;
	}

	@Override
	public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
		super.onCreateOptionsMenu(menu, inflater);
		if (isAddButtonNeeded()) {
			MenuItem addMenuItem = menu.add(1, 1, 1, R.string.ACTIVITY_ADD_ACTIVITY);
			addMenuItem.setShowAsAction(MenuItem.SHOW_AS_ACTION_IF_ROOM);
			addMenuItem.setIcon(R.drawable._content_new);
			addMenuItem.setOnMenuItemClickListener(new MenuItem.OnMenuItemClickListener() {

				@Override
				public boolean onMenuItemClick(MenuItem item) {
					addActivityButtonClicked();
					return false;
				}
			});
		}
	}

	@Override
	public void onDataAccessSuccess(IBusinessObject bo) {
		super.onDataAccessSuccess(bo);
		// The base handling runs first; rows are added only when the object is this page's list.
		if (bo == getActivityList()) {
			// One decorator is added for each activity, in the order the collection returns them.
			for (Activity activity : getActivityList().activityCollection) {
				ActivityDecorator activityDecorator = new ActivityDecorator(activity);
				listItemCollection.addItem(activityDecorator);
			}
			listAdapter.notifyDataSetChanged();
		}
	}

	@Override
	public void onListItemClick(ListView l, View v, int position, long id) {
		super.onListItemClick(l, v, position, id);
		Bundle bundle = new Bundle();
		// The underlying Activity is passed under the "ActivityDetail" key, not the decorator.
		bundle.putSerializable("ActivityDetail", listItemCollection.getItem(position).getData());
		openFragment(ActivityDetailFragment.class, bundle);
	}

	@Override
	protected void refresh() {
		// After the base refresh, getData reloads the list.
		super.refresh();
		getData();
	}

}
