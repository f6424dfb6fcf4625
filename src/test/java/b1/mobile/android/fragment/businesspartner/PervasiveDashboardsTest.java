/*
 * Runs on a large landscape configuration and checks the dashboards tab that partner and item
 * detail screens show in the third panel. The test walks the first and second panels to open a
 * record, then dashboardsTab compares the WebViews in the tab's ViewFlipper with the dashboards
 * stored for that form. It also passes the page's resources-loaded callback URL to the WebView's
 * client and checks the data the client then pushes into the page.
 */
package b1.mobile.android.fragment.businesspartner;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import java.util.Map;

import org.junit.Test;
import org.robolectric.annotation.Config;

import android.view.View;
import android.webkit.WebView;
import android.widget.ListView;
import android.widget.TabHost;
import android.widget.ViewFlipper;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.ListFragment;

import b1.mobile.android.ErpTestCase;
import b1.mobile.android.R;
import b1.mobile.android.activity.MainActivity;

/** On a tablet, with the analytics server on, business partner and item details get a dashboards tab. */
@Config(qualifiers = "w1280dp-h800dp-land")
public class PervasiveDashboardsTest extends ErpTestCase {

    /**
     * Settles pending work first, so the fragment found reflects the last tap.
     */
    private static Fragment panel(MainActivity main, int id) {
        settle();
        return main.getSupportFragmentManager().findFragmentById(id);
    }

    /**
     * Waits until the list fragment has a view and at least one row before returning its ListView,
     * so a tap never meets an empty list.
     */
    private static ListView loaded(ListFragment list) {
        waitFor("the rows of " + list, () -> list.getView() != null && list.getListAdapter() != null && list.getListAdapter().getCount() > 0);
        return list.getListView();
    }

    /** Opens the dashboards tab of the detail shown and checks the dashboards of the form, handed the record's key. */
    private void dashboardsTab(MainActivity main, String formId, String key) {
        View detail = panel(main, R.id.third).getView();
        ((TabHost) detail.findViewById(android.R.id.tabhost)).setCurrentTabByTag("P");
        ViewFlipper flipper = detail.findViewById(R.id.viewFlipper);
        waitFor("the dashboards", () -> flipper.getChildCount() > 0 && flipper.getVisibility() == View.VISIBLE);
        // The flipper must hold one page per stored dashboard whose FormId equals formId.
        long forms = server.store().records("dashboards").stream().filter(d -> formId.equals(d.get("FormId"))).count();
        assertEquals(forms, flipper.getChildCount());
        WebView page = (WebView) flipper.getChildAt(0);
        String url = shadowOf(page).getLastLoadedUrl();
        // The sidebar page must come from the local test server's port.
        assertTrue(url, url.startsWith("http://127.0.0.1:" + server.port() + "/") && url.endsWith("/IMCC/pa/MobileSidebar.html"));
        page.getWebViewClient().shouldOverrideUrlLoading(page, "b1mb://Pervasive?resourcesloaded=Yes");
        String data = shadowOf(page).getLastLoadedUrl();
        Map<String, Object> dashboard = server.store().records("dashboards").stream().filter(d -> formId.equals(d.get("FormId"))).findFirst().get();
        // That answer must call retrieveSidebarData with the first matching dashboard's id and the
        // form id, and must contain the record's key.
        assertTrue(data, data.startsWith("javascript:window.retrieveSidebarData(" + dashboard.get("id") + ", '" + formId + "', ") && data.contains(key));
    }

    @Test
    public void detailsShowTheDashboardsOfTheirForm() {
        MainActivity main = signIn();
        ListView modules = loaded((ListFragment) panel(main, R.id.first));
        tapRow(modules, "Business Partners");
        BPListViewPagerFragment partners = (BPListViewPagerFragment) panel(main, R.id.second);
        // Page 1 of the pager is made current, and its list fragment is taken from mFragments at
        // the same index.
        partners.mViewPager.setCurrentItem(1);
        tapRow(loaded((ListFragment) partners.mFragments.get(1).getValue()), "Norm Ltd");
        dashboardsTab(main, "134", "C001");

        // Two back presses, each settled, come before the first panel is used again to open
        // Inventory.
        main.onBackPressed();
        settle();
        main.onBackPressed();
        settle();
        tapRow(loaded((ListFragment) panel(main, R.id.first)), "Inventory");
        tapRow(loaded((ListFragment) panel(main, R.id.second)), "Office Chair");
        dashboardsTab(main, "150", "A001");
    }
}
