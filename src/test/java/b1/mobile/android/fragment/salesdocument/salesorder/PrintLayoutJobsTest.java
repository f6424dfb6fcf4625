/*
 * Drives the app from sign-in to one sales order's Print Layout action and checks the PDF that
 * comes back. It opens the Sales Orders pager, waits for its first tab to load, taps order 1, then
 * invokes the Print Layout menu item. The PDF text must name the stored order's DocNum, the
 * customer, and every line's item code.
 */
package b1.mobile.android.fragment.salesdocument.salesorder;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import java.util.List;
import java.util.Map;

import org.junit.Test;
import org.robolectric.shadows.ShadowEnvironment;

import android.os.Environment;
import android.view.Menu;

import androidx.fragment.app.ListFragment;

import com.android.internal.view.menu.MenuItemImpl;

import b1.mobile.android.ErpTestCase;
import b1.mobile.android.activity.MainActivity;
import b1.mobile.android.fragment.analytics.AnalyticsJobsTest;

public class PrintLayoutJobsTest extends ErpTestCase {

    @Test
    public void orderPrintLayoutOpensAsPdf() throws Exception {
        // Robolectric reports external storage as mounted from here on, before the app starts and
        // before the PDF step runs.
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        MainActivity main = signIn();
        tapRow(listOf(main), "Sales Orders");
        // The pager keeps its tab fragments in mFragments; entry 0 is the first tab, and getValue
        // yields its ListFragment.
        ListFragment all = (ListFragment) ((SalesOrderListViewPagerFragment) shown(main)).mFragments.get(0).getValue();
        waitFor("the orders", () -> all.getView() != null && all.getListAdapter() != null && all.getListAdapter().getCount() > 0);
        tapRow(all.getListView(), "1 - Norm Ltd");
        // The options menu is read right after this, so the wait also requires it to be filled.
        waitFor("the order", () -> shown(main) instanceof SalesOrderDetailFragment && shadowOf(main).getOptionsMenu().size() > 0);
        Menu menu = shadowOf(main).getOptionsMenu();
        for (int i = 0; i < menu.size(); i++) {
            if (menu.getItem(i).getTitle().toString().equals("Print Layout")) {
                ((MenuItemImpl) menu.getItem(i)).invoke();
            }
        }

        String pdf = AnalyticsJobsTest.viewedPdf();
        Map<String, Object> order = server.store().find("orders", "1");
        // The whole PDF text is the failure message, so a miss shows what was rendered.
        assertTrue(pdf, pdf.contains("Document Layout " + order.get("DocNum")) && pdf.contains("C001 Norm Ltd"));
        for (Object line : (List<?>) order.get("Lines")) {
            assertTrue(pdf, pdf.contains(String.valueOf(((Map<?, ?>) line).get("ItemCode"))));
        }
    }
}
