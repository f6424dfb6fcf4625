/*
 * Shows the list of service calls, narrowed by one of four filters: all calls, my calls, pending
 * or open. The filter can come from launch arguments in onCreate or from the filter menu model.
 * Either way it is written into the inherited serviceCallList's status and ownerCode before the
 * list refreshes. A local broadcast receiver is registered in onCreate and unregistered in
 * onDestroy, and it resets the loaded state when service calls change. Each loaded ServiceCall is
 * wrapped in a ServiceCallListItemDecorator. Tapping a row passes the call ID to
 * ServiceCallDetailFragment.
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
import android.widget.ListView;

import androidx.fragment.app.DialogFragment;

import b1.mobile.android.Application;
import b1.mobile.android.R;
import b1.mobile.android.widget.FilterMenuHelper;
import b1.mobile.annotation.PermissionCheck;
import b1.mobile.mbo.interfaces.IBusinessObject;
import b1.mobile.mbo.service.ServiceCall;
import b1.mobile.mbo.user.UserInfo;
import b1.mobile.permssion.EPermissionLevel;
import b1.mobile.permssion.EPermissionType;
import app.mobile.util.ResourceHelper;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;
import b1.mobile.permssion.PermissionOfficer;

@PermissionCheck(level = EPermissionLevel.Read, type = EPermissionType.PermissionForServiceCall)
public class ServiceCallListFragment extends BaseServiceCallListFragment<ServiceCallListItemDecorator>
{
    /**
     * Argument key whose value is "my", "pending" or "open", compared ignoring case; any other
     * value, including "", leaves the list unfiltered.
     */
    public static final String FILTER = "Filter";
    /**
     * Argument key that turns the filter menu on or off; when absent, the default true is kept.
     */
    public static final String FILTER_ENABLED = "filter_enabled";

    /**
     * Returned by isSupportFilter; the pager tabs set it to false so each tab keeps its fixed
     * filter.
     */
    private boolean mFilterEnabled = true;

    // Reloads the list when service calls have been changed elsewhere
    private BroadcastReceiver mBroadcastReceiver = new BroadcastReceiver()
    {
        @Override
        public void onReceive(Context context, Intent intent)
        {
            resetLoaded();
        }
    };

    @Override
    protected FilterMenuHelper.FilterMenuItem getFilterInterface()
    {
        // The model's values are "" (all), "MY", "-2" (pending) and "-3" (open); refresh turns the
        // selected value back into fields on serviceCallList.
        return new FilterMenuHelper.FilterMenuItem()
        {
            FilterMenuHelper.FilterChoiceModel model = FilterMenuHelper.createModel();

            {
                model.add(ResourceHelper.getString(R.string.SERVICE_CALL_ALL), "");
                model.add(ResourceHelper.getString(R.string.SERVICE_CALL_MY), "MY");
                model.add(ResourceHelper.getString(R.string.SERVICE_CALL_STATUS_PENDING), "-2");
                model.add(ResourceHelper.getString(R.string.SERVICE_CALL_STATUS_OPEN), "-3");

                if (serviceCallList.ownerCode != "")
                {
                    // The initializer preselects the entry that matches the current list state, so
                    // the menu opens showing the active filter.
                    model.selectByValue("MY");
                } else
                {
                    model.selectByValue(serviceCallList.status);
                }
            }

            @Override
            public void showDialog(DialogFragment dialog)
            {
                openFragment(dialog);
            }

            @Override
            public void refresh()
            {
                // Both fields are cleared first so that only one filter is ever active; for
                // example, choosing Pending yields status "-2" with ownerCode "", and then the
                // list reloads.
                serviceCallList.status = "";
                serviceCallList.ownerCode = "";
                String result = model.getSelectedValue();
                if (result.equals("-2") || result.equals("-3"))
                {
                    serviceCallList.status = result;
                }
                else if (result.equals("MY"))
                {
                    // "MY" filters by owner rather than status, using the signed-in user's ID.
                    serviceCallList.ownerCode = UserInfo.getInstance().getUserId();
                }

                ServiceCallListFragment.this.refresh();
            }

            @Override
            public FilterMenuHelper.FilterChoiceModel createModel()
            {
                return model;
            }
        };
    }

    @Override
    protected int getTitleResId()
    {
        return R.string.SERVICE_CALL;
    }

    @Override
    protected boolean isSupportFilter()
    {
        return mFilterEnabled;
    }

    @Override
    public void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        Bundle data = getArguments();
        if (data != null)
        {
            String filter = data.getString(FILTER);
            // Both fields are reset before the argument is read, so a missing or unknown filter
            // value shows every call.
            serviceCallList.status = "";
            serviceCallList.ownerCode = "";
            if (filter != null)
            {
                if (filter.equalsIgnoreCase("my"))
                {
                    serviceCallList.ownerCode = UserInfo.getInstance().getUserId();
                } else if (filter.equalsIgnoreCase("pending"))
                {
                    serviceCallList.status = "-2";
                } else if (filter.equalsIgnoreCase("open"))
                {
                    serviceCallList.status = "-3";
                }
            }
            mFilterEnabled = data.getBoolean(FILTER_ENABLED, mFilterEnabled);
        }
        // The action string must match the one used by whoever broadcasts service call changes;
        // this registration is paired with the unregister in onDestroy.
        LocalBroadcastManager.getInstance(Application.getInstance()).registerReceiver(mBroadcastReceiver, new IntentFilter("servicecall_changes"));
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater)
    {
        super.onCreateOptionsMenu(menu, inflater);

        // Check permission
        if (PermissionOfficer.getInstance().evaluatePermission(EPermissionType.PermissionForCustomerEquipmentCard, EPermissionLevel.Read))
        {
            MenuItem searchItem = menu.add(Menu.FIRST, Menu.FIRST, Menu.FIRST, ResourceHelper.getString(R.string.SC_ACTIONSHEET_SEARCH));
            searchItem.setIcon(R.drawable.sap_uex_icon_actionbar_export_up);
            searchItem.setShowAsAction(MenuItem.SHOW_AS_ACTION_NEVER);
            searchItem.setOnMenuItemClickListener(new MenuItem.OnMenuItemClickListener()
            {
                @Override
                public boolean onMenuItemClick(MenuItem item)
                {
                    openFragment(CustomerEquipCardListFragment.class, null);
                    // Returning false leaves the click unconsumed after the fragment has been
                    // opened.
                    return false;
                }
            });
        }
    }

    @Override
    public void onDataAccessSuccess(IBusinessObject obj)
    {
        super.onDataAccessSuccess(obj);

        // Every call in serviceCallList becomes a new row, and the adapter is then told to redraw.
        for (ServiceCall sc : serviceCallList)
        {
            listItemCollection.addItem(new ServiceCallListItemDecorator(sc));
        }
        listAdapter.notifyDataSetChanged();
    }

    @Override
    public void onDestroy()
    {
        // Unregistering here matches the registration in onCreate, so the receiver does not
        // outlive the fragment.
        LocalBroadcastManager.getInstance(Application.getInstance()).unregisterReceiver(mBroadcastReceiver);
        super.onDestroy();
    }

    @Override
    public void onListItemClick(ListView l, View v, int position, long id)
    {
        super.onListItemClick(l, v, position, id);
        ServiceCall sc = listItemCollection.getItem(position).getData();
        Bundle b = new Bundle();
        // The detail screen reads the call under the "SERVICE_CALL_ID" key.
        b.putString("SERVICE_CALL_ID", sc.callID);
        openFragment(ServiceCallDetailFragment.class, b);
    }
}
