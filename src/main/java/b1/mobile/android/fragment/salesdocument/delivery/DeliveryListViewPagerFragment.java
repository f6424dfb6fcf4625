/*
 * Builds the pager tabs for deliveries, one DeliveryListFragment for each filter symbol, with each
 * tab titled by the FILTER_TITLE entry at the same index.
 */
package b1.mobile.android.fragment.salesdocument.delivery;

import android.os.Bundle;

import androidx.fragment.app.Fragment;

import b1.mobile.android.R;
import b1.mobile.android.fragment.salesdocument.BaseSalesDocumentListViewPagerFragment;
import b1.mobile.annotation.PermissionCheck;
import b1.mobile.permssion.EPermissionLevel;
import b1.mobile.permssion.EPermissionType;

import java.util.AbstractMap;

@PermissionCheck(level = EPermissionLevel.Read, type = EPermissionType.PermissionForDelivery)
public class DeliveryListViewPagerFragment extends BaseSalesDocumentListViewPagerFragment {
    @Override
    protected int getTitleResId() {
        return R.string.DELIVERY_DEL;
    }

    @Override
    protected void initFragments() {
        // FILTER_TITLE is read with the same index i, so it must be at least as long as
        // FILTER_SYMBOL. Each tab gets its own Bundle holding the symbol under "Filter" and
        // filter_enabled set to false.
        for (int i = 0; i < FILTER_SYMBOL.length; i++) {
            Fragment fragment = new DeliveryListFragment();
            Bundle bundle = new Bundle();
            bundle.putString("Filter", FILTER_SYMBOL[i]);
            bundle.putBoolean("filter_enabled", false);
            fragment.setArguments(bundle);

            mFragments.add(new AbstractMap.SimpleEntry<>(FILTER_TITLE[i], fragment));
        }
    }
}
