/*
 * Builds a pager of four ServiceCallListFragment tabs, one per filter: all, my, pending and open.
 * Each tab gets its filter symbol as an argument, with its filter menu turned off. The two static
 * arrays are read by the same index, so their entries must stay in the same order.
 */
package b1.mobile.android.fragment.service;

import android.os.Bundle;

import b1.mobile.android.R;
import b1.mobile.android.fragment.BaseViewPagerFragment;
import b1.mobile.annotation.PermissionCheck;
import b1.mobile.permssion.EPermissionLevel;
import b1.mobile.permssion.EPermissionType;
import app.mobile.util.ResourceHelper;

import java.util.AbstractMap;
import java.util.ArrayList;

@PermissionCheck(level = EPermissionLevel.Read, type = EPermissionType.PermissionForServiceCall)
public class ServiceCallListViewPagerFragment extends BaseViewPagerFragment
{
    /**
     * Filter symbols matched by ServiceCallListFragment.onCreate; "" matches none of its cases and
     * so shows every call.
     */
    private static final String[] FILTER_SYMBOL = new String[]
            {
                    "",
                    "my",
                    "pending",
                    "open"
            };

    /**
     * Tab titles, in the same order as FILTER_SYMBOL.
     */
    private static final String[] FILTER_TITLE = new String[]
            {
                    ResourceHelper.getString(R.string.SERVICE_CALL_ALL),
                    ResourceHelper.getString(R.string.SERVICE_CALL_MY),
                    ResourceHelper.getString(R.string.SERVICE_CALL_STATUS_PENDING),
                    ResourceHelper.getString(R.string.SERVICE_CALL_STATUS_OPEN)
            };

    @Override
    protected int getTitleResId()
    {
        return R.string.SERVICE_CALL;
    }

    @Override
    public void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);

        // The tabs are created only when mFragments is still null, so an already filled list is
        // kept as it is.
        if (mFragments == null)
        {
            mFragments = new ArrayList<>();

            for (int i = 0; i < FILTER_SYMBOL.length; i++)
            {
                ServiceCallListFragment fragment = new ServiceCallListFragment();
                Bundle args = new Bundle();
                args.putString(ServiceCallListFragment.FILTER, FILTER_SYMBOL[i]);
                // Turns off each tab's filter menu so the user cannot change the tab's fixed
                // filter.
                args.putBoolean(ServiceCallListFragment.FILTER_ENABLED, false);
                fragment.setArguments(args);
                mFragments.add(new AbstractMap.SimpleEntry(FILTER_TITLE[i], fragment));
            }
        }
    }
}
