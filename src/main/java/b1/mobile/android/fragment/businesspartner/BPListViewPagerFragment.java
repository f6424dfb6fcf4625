/*
 * Builds the tabbed business-partner screen. onCreate fills the inherited mFragments list once,
 * creating one BPListFragment per permitted partner type, each with a title and its filter
 * argument. The filter, title and permission arrays share indices: index 0 is the unfiltered tab,
 * which is always present, and indices 1 to 3 are customer, vendor and lead, each dropped when its
 * permission fails.
 */
package b1.mobile.android.fragment.businesspartner;

import android.os.Bundle;

import androidx.fragment.app.Fragment;

import b1.mobile.android.R;
import b1.mobile.android.fragment.BaseViewPagerFragment;
import b1.mobile.annotation.PermissionCheck;
import b1.mobile.permssion.EPermissionLevel;
import b1.mobile.permssion.EPermissionType;
import app.mobile.util.ResourceHelper;
import app.mobile.util.VersionSupport;

import b1.mobile.permssion.PermissionOfficer;

import java.util.AbstractMap;
import java.util.ArrayList;

@PermissionCheck(type = EPermissionType.PermissionForBP, level = EPermissionLevel.Read)
public class BPListViewPagerFragment extends BaseViewPagerFragment {

    /**
     * Feature support and permissions are read again for each new instance, so they follow the
     * current sign-in.
     */
    private final boolean SUPPORT_MYBP = VersionSupport.getInstance().isSupported("ContinueEnhancement");
    /**
     * Values match the strings BPListFragment compares; the empty first entry gives its default,
     * unfiltered branch.
     */
    private static final String[] FILTER_SYMBOL = new String[] { "", "customer", "vendor", "lead" };
    /**
     * The first tab is titled by the same feature flag BPListFragment checks before filtering by
     * permitted types.
     */
    private final String[] FILTER_TITLE = new String[] { ResourceHelper.getString2(SUPPORT_MYBP ? R.string.BP_MY : R.string.BP_ALL),
                                                               ResourceHelper.getString2(R.string.BP_CUSTOMER), ResourceHelper.getString2(R.string.BP_VENDOR),
                                                               ResourceHelper.getString2(R.string.BP_LEAD) };
    private final PermissionOfficer PERMISSION_OFFICER = PermissionOfficer.getInstance();
    /**
     * Index 0 is always true so the first tab is always created.
     */
    private final boolean[] BPPERMISSION = new boolean[] { true,
                                                                 PERMISSION_OFFICER.evaluatePermission(EPermissionType.PermissionForBPCustomers, EPermissionLevel.Full),
                                                                 PERMISSION_OFFICER.evaluatePermission(EPermissionType.PermissionForBPVendors, EPermissionLevel.Full),
                                                                 PERMISSION_OFFICER.evaluatePermission(EPermissionType.PermissionForBPLeads, EPermissionLevel.Full) };

    @Override
    protected int getTitleResId() {

        return R.string.BP_BUSINESS_PARTNERS;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        // Tabs are built only while the list is still null, so an existing list is kept.
        if (mFragments == null) {
            mFragments = new ArrayList<>();

            for (int i = 0; i < FILTER_SYMBOL.length; i++) {
                // Example: with only vendor permission, the tabs are the first one and the vendor
                // one.
                if (BPPERMISSION[i] == false) continue;
                BPListFragment fragment = new BPListFragment();
                Bundle bundle = new Bundle();
                bundle.putString(BPListFragment.FILTER, FILTER_SYMBOL[i]);
                fragment.setArguments(bundle);
                mFragments.add(new AbstractMap.SimpleEntry<String, Fragment>(FILTER_TITLE[i], fragment));
            }
        }
    }

}
