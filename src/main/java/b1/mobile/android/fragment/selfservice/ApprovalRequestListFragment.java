/*
 * Lists the approval requests of one self-service. onCreate copies the UDO name and backend table
 * from the SelfService argument into the list loader and registers for "approval-changes"
 * broadcasts. getData loads the list, and on success buildSource makes one row per request, each
 * carrying a navigation target to ApprovalRequestDetailFragment with the service and request as
 * arguments. The menu item opens ApprovalRequestAddFragment, whose successful save sends the
 * broadcast that triggers resetLoaded here. The receiver is unregistered in onDestroy, pairing
 * with its registration in onCreate.
 */
package b1.mobile.android.fragment.selfservice;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.MenuItem.OnMenuItemClickListener;
import android.view.View;
import android.widget.BaseAdapter;
import android.widget.ListView;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import b1.mobile.android.Application;
import b1.mobile.android.R;
import b1.mobile.android.fragment.DataAccessListFragment2;
import b1.mobile.android.widget.GenericListAdapter;
import b1.mobile.android.widget.IGenericListItemCollection;
import b1.mobile.android.widget.InteractiveListItem;
import b1.mobile.android.widget.NavigationTarget;
import b1.mobile.android.widget.SimpleListItemCollection;
import b1.mobile.annotation.Title;
import b1.mobile.mbo.interfaces.IBusinessObject;
import b1.mobile.mbo.selfservice.ApprovalRequest;
import b1.mobile.mbo.selfservice.ApprovalRequestList;
import b1.mobile.mbo.selfservice.SelfService;

@Title(dynamic = "getTitle")
public class ApprovalRequestListFragment extends DataAccessListFragment2
{
   /**
    * Argument key for the SelfService; the add and detail fragments read their service under the
    * same key.
    */
   public static final String SELF_SERVICE = "selfservice";

   private SelfService service;

   SimpleListItemCollection<ApprovalRequestDecorator> listItemCollection = new SimpleListItemCollection<ApprovalRequestDecorator>();
   GenericListAdapter listAdapter = new GenericListAdapter(listItemCollection);
   protected ApprovalRequestList selfServiceList = new ApprovalRequestList();

   /**
    * Clears before adding, so each load or refresh replaces the rows instead of appending to them.
    */
   protected void buildSource()
   {
      listItemCollection.clear();
      for(ApprovalRequest item : selfServiceList)
      {
         InteractiveListItem<ApprovalRequest> request = new ApprovalRequestDecorator(item);

         // Each row gets its own Bundle holding the service and that row's request under
         // "request", the key the detail fragment reads.
         Bundle arg = new Bundle();
         arg.putSerializable(ApprovalRequestListFragment.SELF_SERVICE, service);
         arg.putSerializable("request", item);
         request.setFragmentCreator(new NavigationTarget(ApprovalRequestDetailFragment.class, arg, true));

         ((SimpleListItemCollection) listItemCollection).addItem(request);
      }
   }

   @Override
   protected IBusinessObject getBusinessObject()
   {
      return selfServiceList;
   }

   @Override
   protected BaseAdapter getCustomizedListAdapter()
   {
      return listAdapter;
   }

   @Override
   protected void getData()
   {
      selfServiceList.get(this.getDataAccessListener());
   }

   @Override
   protected IGenericListItemCollection getListItemCollection()
   {
      return listItemCollection;
   }

   @Override
   public String getTitle()
   {
      // Unlike onCreate, this does no null check, so the SELF_SERVICE argument is needed for the
      // title.
      return service.getUDOName();
   }

   @Override
   protected boolean isSupportRefresh()
   {
      return true;
   }

   @Override
   public void onCreate(Bundle savedInstanceState)
   {
      super.onCreate(savedInstanceState);

      Bundle args = this.getArguments();
      service = (SelfService) args.getSerializable(SELF_SERVICE);
      if(service != null)
      {
         selfServiceList.UDOName = service.UDOName;
         selfServiceList.UDOTableName = service.getBackendTableName();
      }

      // Because the receiver is unregistered in onDestroy rather than on pause, it still catches
      // broadcasts sent while the add screen is on top.
      LocalBroadcastManager.getInstance(Application.getInstance()).registerReceiver(mBroadcastReceiver, new IntentFilter("approval-changes"));
   }

   /**
    * The field initialiser runs at construction, before onCreate, so the receiver exists when it
    * is registered.
    */
   private BroadcastReceiver mBroadcastReceiver = new BroadcastReceiver() {
      @Override
      public void onReceive(Context context, Intent intent) {
         // Sent by ApprovalRequestAddFragment after a successful save.
         resetLoaded();
      }
   };

   @Override
   public void onDestroy()
   {
      LocalBroadcastManager.getInstance(Application.getInstance()).unregisterReceiver(mBroadcastReceiver);
      super.onDestroy();
   }

   @Override
   public void onCreateOptionsMenu(Menu menu, MenuInflater inflater)
   {
      super.onCreateOptionsMenu(menu, inflater);

      MenuItem addItem = menu.add(1, 1, 1, R.string.COMMON_DONE);
      // IF_ROOM lets the system move the item into the overflow menu when the bar is full.
      addItem.setShowAsAction(MenuItem.SHOW_AS_ACTION_IF_ROOM);
      addItem.setIcon(R.drawable._content_new);
      addItem.setOnMenuItemClickListener(new OnMenuItemClickListener()
      {
         @Override
         public boolean onMenuItemClick(MenuItem item)
         {
            Bundle args = new Bundle();
            // The add form receives the same service, so it targets the same table and UDO.
            args.putSerializable(SELF_SERVICE, service);
            openFragment(ApprovalRequestAddFragment.class, args);
            return false;
         }
      });
   }

   @Override
   public void onDataAccessSuccess(IBusinessObject sender)
   {
      super.onDataAccessSuccess(sender);

      if(selfServiceList == sender)
      {
         buildSource();
      }
   }

   @Override
   public void onListItemClick(ListView l, View v, int position, long id)
   {
      super.onListItemClick(l, v, position, id);

      // Uses the NavigationTarget attached to the row in buildSource.
      navigateTo(getListItemCollection().getItem(position));
   }

   @Override
   protected void refresh()
   {
      // After the base refresh, the list is fetched again, and onDataAccessSuccess rebuilds the
      // rows.
      super.refresh();
      getData();
   }
}
