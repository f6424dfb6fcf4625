/*
 * Builds the paged sales-order list with one SalesOrderListFragment per entry of the base class's
 * FILTER_SYMBOL array. Each page is titled by the FILTER_TITLE entry at the same index.
 */
package b1.mobile.android.fragment.salesdocument.salesorder;

import android.os.Bundle;

import androidx.fragment.app.Fragment;

import b1.mobile.android.R;
import b1.mobile.android.fragment.salesdocument.BaseSalesDocumentListViewPagerFragment;
import b1.mobile.annotation.PermissionCheck;
import b1.mobile.permssion.EPermissionLevel;
import b1.mobile.permssion.EPermissionType;

import java.util.AbstractMap;

@PermissionCheck(level = EPermissionLevel.Read, type = EPermissionType.PermissionForSalesOrder)
public class SalesOrderListViewPagerFragment extends BaseSalesDocumentListViewPagerFragment {
    @Override
    protected int getTitleResId() {
        return R.string.SALESORDER_ORDER;
    }

    @Override
    protected void initFragments() {
        // FILTER_TITLE is indexed with the same i, so it must be at least as long as
        // FILTER_SYMBOL.
        for (int i = 0; i < FILTER_SYMBOL.length; i++) {
            Fragment fragment = new SalesOrderListFragment();
            Bundle bundle = new Bundle();
            bundle.putString("Filter", FILTER_SYMBOL[i]);
            bundle.putBoolean("filter_enabled", false);
            fragment.setArguments(bundle);
            // Entries keep the order of the filter arrays, which pairs each page with its title.
            mFragments.add(new AbstractMap.SimpleEntry<String, Fragment>(FILTER_TITLE[i], fragment));
        }
    }
}
