/*
 * Lists the solutions of one service call and opens a read-only detail page for a tapped solution.
 * onCreate takes the service call from the arguments, points a new SolutionList at its call ID and
 * registers for "servicecall-solution-changes"; onDestroy unregisters. getData fetches the list
 * and onDataAccessSuccess wraps each Solution in a SolutionListItemDecorator. When the add page
 * reports a saved solution, the receiver calls resetLoaded, which also asks for the service call
 * again.
 */
package b1.mobile.android.fragment.service;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.widget.BaseAdapter;
import android.widget.ListView;

import b1.mobile.android.Application;
import b1.mobile.android.R;
import b1.mobile.android.fragment.DataAccessListFragment2;
import b1.mobile.android.widget.GenericListAdapter;
import b1.mobile.android.widget.IGenericListItemCollection;
import b1.mobile.android.widget.SimpleListItemCollection;
import b1.mobile.annotation.Title;
import b1.mobile.mbo.interfaces.IBusinessObject;
import b1.mobile.mbo.service.ServiceCall;
import b1.mobile.mbo.service.Solution;
import b1.mobile.mbo.service.SolutionList;
import b1.mobile.permssion.EPermissionLevel;
import b1.mobile.permssion.EPermissionType;
import b1.mobile.permssion.PermissionOfficer;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;

/**
 * Show the solution list.
 */
@Title(dynamic = "getTitle")
public class SolutionListFragment extends DataAccessListFragment2 {

  public static final String SOLUTION_LIST = "SOLUTION_LIST";

  SolutionList mList = new SolutionList();
  ServiceCall mServiceCall = null;
  SimpleListItemCollection<SolutionListItemDecorator> listItemCollection = new SimpleListItemCollection<>();

  GenericListAdapter listAdapter = new GenericListAdapter(listItemCollection);


  @Override
  public void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    // Expects the arguments to carry a ServiceCall under SERVICE_CALL; its callID selects which
    // solutions the list fetches.
    mServiceCall = (ServiceCall) getArguments().getSerializable("SERVICE_CALL");
    mList = new SolutionList();
    mList.serviceCallID = mServiceCall.callID;
    // Registered here and unregistered in onDestroy, so the receiver lives as long as the
    // fragment; dropping the onDestroy call would leave it receiving after the fragment is gone.
    LocalBroadcastManager.getInstance(Application.getInstance()).registerReceiver(mBroadcastReceiver, new IntentFilter("servicecall-solution-changes"));
  }

  @Override
  public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
    super.onCreateOptionsMenu(menu, inflater);
    // The add action appears only when the call is open, has a handling person and the user holds
    // full service call permission; otherwise the list is read-only.
    if (!mServiceCall.isClosed() && mServiceCall.hasHandledByPerson()) {
      if (PermissionOfficer.getInstance().evaluatePermission(EPermissionType.PermissionForServiceCall, EPermissionLevel.Full)) {
        MenuItem addSolutionMenuItem = menu.add(1, 1, 1, R.string.SERVICE_CALL_ADD_SOLUTION);
        addSolutionMenuItem.setShowAsAction(MenuItem.SHOW_AS_ACTION_IF_ROOM);
        addSolutionMenuItem.setIcon(R.drawable._content_new);
        addSolutionMenuItem.setOnMenuItemClickListener(new MenuItem.OnMenuItemClickListener() {
          @Override
          public boolean onMenuItemClick(MenuItem item) {
            openFragment(new SolutionDetailAddFragment(mServiceCall));
            return false;
          }
        });
      }
    }
  }

  @Override
  protected void getData() {
    mList.get(getDataAccessListener());
  }

  @Override
  protected int getTitleResId() {
    return R.string.SERVICE_CALL_SOLUTIONS;
  }

  @Override
  protected IGenericListItemCollection getListItemCollection() {
    return listItemCollection;
  }

  @Override
  protected BaseAdapter getCustomizedListAdapter() {
    return listAdapter;
  }

  @Override
  public void onDataAccessSuccess(IBusinessObject result) {
    super.onDataAccessSuccess(result);
    // Only a SolutionList result adds rows; one decorator is added per Solution in mList.
    if (result instanceof SolutionList) {
      for (Solution solution : mList) {
        listItemCollection.addItem(new SolutionListItemDecorator(solution));
      }
    }
  }


  @Override
  public void onListItemClick(ListView l, View v, int position, long id) {
    super.onListItemClick(l, v, position, id);
    Bundle bundle = new Bundle();
    // Passes the tapped Solution under SOLUTION, the key SolutionDetailFragment reads.
    bundle.putSerializable("SOLUTION", listItemCollection.getItem(position).getData());
    openFragment(SolutionDetailFragment.class, bundle);
  }

  private BroadcastReceiver mBroadcastReceiver = new BroadcastReceiver() {
    @Override
    public void onReceive(Context context, Intent intent) {
      resetLoaded();
    }
  };

  @Override
  public void resetLoaded() {
    // The base reset runs first; the reloaded service call then arrives through the same data
    // access listener as the list.
    super.resetLoaded();
    mServiceCall.get(getDataAccessListener()); // reload the service call
  }

  @Override
  public void onDestroy() {
    LocalBroadcastManager.getInstance(Application.getInstance()).unregisterReceiver(mBroadcastReceiver);
    super.onDestroy();
  }
}
