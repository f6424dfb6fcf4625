/*
 * Tests dashboards and Crystal reports. The dashboard and report lists must match the server's
 * store. A dashboard opens DashboardDetailActivity, whose web view loads either a server page that
 * needs the app's cookie or a local page answered by its WebViewClient. A report either asks for
 * parameters and then yields a PDF, or goes straight to one. viewedPdf reads the resulting PDF
 * from the VIEW intent the app started.
 */
package b1.mobile.android.fragment.analytics;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import java.io.File;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.apache.pdfbox.pdmodel.PDDocument;
import org.apache.pdfbox.text.PDFTextStripper;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;

import android.app.AlertDialog;
import android.content.Intent;
import android.net.Uri;
import android.os.Environment;
import android.view.Menu;
import android.view.ViewGroup;
import android.webkit.CookieManager;
import android.webkit.WebResourceResponse;
import android.webkit.WebView;
import android.widget.DatePicker;
import android.widget.ListView;

import b1.mobile.android.ErpTestCase;
import b1.mobile.android.R;
import b1.mobile.android.activity.DashboardDetailActivity;
import b1.mobile.android.activity.MainActivity;

public class AnalyticsJobsTest extends ErpTestCase {

    /**
     * Builds one single-cell row per stored record from one field, in store order, to compare with
     * the rows the list shows.
     */
    private List<List<String>> stored(String table, String field) {
        List<List<String>> rows = new ArrayList<>();
        for (Map<String, Object> r : server.store().records(table)) {
            rows.add(List.of(String.valueOf(r.get(field))));
        }
        return rows;
    }

    @Test
    public void dashboardListShowsTheServersDashboards() {
        MainActivity main = signIn();
        tapRow(listOf(main), "Dashboards");
        assertEquals(stored("dashboards", "name"), rows(listOf(main)));
    }

    /** Opens a dashboard of the list and returns its web view, once it has been given a page. */
    private static WebView open(MainActivity main, String dashboard) {
        tapRow(listOf(main), dashboard);
        // The tap only records an intent, so the test builds the DashboardDetailActivity from that
        // intent itself and takes the web view as the first child of the content view's first
        // child.
        Intent intent = shadowOf(main).getNextStartedActivity();
        DashboardDetailActivity detail = Robolectric.buildActivity(DashboardDetailActivity.class, intent).setup().get();
        ViewGroup root = (ViewGroup) ((ViewGroup) detail.findViewById(android.R.id.content)).getChildAt(0);
        return (WebView) root.getChildAt(0);
    }

    @Test
    public void dashboardOpensItsPage() throws Exception {
        MainActivity main = signIn();
        tapRow(listOf(main), "Dashboards");
        String host = "http://127.0.0.1:" + server.port();

        String url = shadowOf(open(main, "Sales Analysis")).getLastLoadedUrl();
        assertEquals(host + "/IMCC/pa/ShowDashboard.html?dashboardID=1", url);
        HttpURLConnection page = (HttpURLConnection) new URL(url).openConnection();
        // The app's cookie for this URL is sent with the request, so the server sees the same
        // session as the web view.
        page.setRequestProperty("Cookie", CookieManager.getInstance().getCookie(url));
        String html = new String(page.getInputStream().readAllBytes(), StandardCharsets.UTF_8);
        assertTrue(html, html.contains("<h1>Sales Analysis</h1>") && html.contains("Orbit Retail"));

        WebView local = open(main, "Sales Pipeline");
        url = shadowOf(local).getLastLoadedUrl();
        assertTrue(url, url.startsWith(host + "/SAP_B1_Mobile_Dashboards/pipeline.html?id=4&"));
        // The local dashboard's URL is answered by the client's shouldInterceptRequest with
        // bundled HTML instead of going to the server.
        WebResourceResponse asset = local.getWebViewClient().shouldInterceptRequest(local, url);
        assertEquals("text/html", asset.getMimeType());
        assertTrue(new String(asset.getData().readAllBytes(), StandardCharsets.UTF_8).contains("<title>Sales Pipeline</title>"));
    }

    @Test
    public void reportListShowsTheServersReports() {
        MainActivity main = signIn();
        tapRow(listOf(main), "Reports");
        assertEquals(stored("reports", "Description"), rows(listOf(main)));
    }

    private static ListView params(MainActivity main) {
        return (ListView) shown(main).getView().findViewById(android.R.id.list);
    }

    private static void pickDate(ListView params, String row, int year, int month, int day) {
        tapRow(params, row);
        // DatePicker months are zero-based, so callers pass 0 for January and 11 for December.
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        ((DatePicker) dialog.findViewById(R.id.datePicker)).updateDate(year, month, day);
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        settle();
    }

    /** Taps the input row of a parameter group (its own title is hidden). */
    private static void tapInputOf(ListView list, String group) {
        // Group titles are matched by any text in the row view, and the first enabled row after
        // the title is the input. If no row carries the group text, the test fails and lists the
        // rows.
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            if (texts(list.getAdapter().getView(i, null, list)).contains(group)) {
                int j = i + 1;
                while (!list.getAdapter().isEnabled(j)) {
                    j++;
                }
                list.performItemClick(list.getAdapter().getView(j, null, list), j, list.getAdapter().getItemId(j));
                settle();
                return;
            }
        }
        throw new AssertionError("no parameter " + group + ": " + rows(list));
    }

    /** The text of the PDF that the app saved and handed to a viewer. */
    public static String viewedPdf() throws Exception {
        // The PDF is produced asynchronously. peek waits without consuming the intent, and the
        // next call removes it.
        waitFor("a viewer", () -> shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedActivity() != null);
        Intent view = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, view.getAction());
        assertEquals("application/pdf", view.getType());
        Uri uri = view.getData();
        // The uri path after "/files/" is read relative to getExternalFilesDir(null); for example,
        // "/files/r.pdf" maps to r.pdf in that directory. try-with-resources closes the document
        // after its text is extracted.
        File saved = new File(RuntimeEnvironment.getApplication().getExternalFilesDir(null), uri.getPath().substring("/files/".length()));
        try (PDDocument pdf = PDDocument.load(saved)) {
            return new PDFTextStripper().getText(pdf);
        }
    }

    @Test
    public void reportAsksItsParametersAndOpensThePdf() throws Exception {
        // Saving the PDF needs external storage to read as mounted.
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        MainActivity main = signIn();
        tapRow(listOf(main), "Reports");
        tapRow(listOf(main), "Sales Orders by Date");
        waitFor("the parameters", () -> shown(main) instanceof CrystalReportParamListFragment && params(main).getAdapter() != null);
        List<List<String>> asked = rows(params(main));
        assertTrue(asked.toString(), asked.containsAll(List.of(List.of("Posting date"), List.of("From", "Required"), List.of("To", "Required"), List.of("Customer"))));
        Menu menu = shadowOf(main).getOptionsMenu();
        // Menu item 1 stays disabled while the required From and To dates are empty.
        assertFalse(menu.findItem(1).isEnabled());

        pickDate(params(main), "From", 2020, 0, 1);
        pickDate(params(main), "To", 2030, 11, 31);
        tapInputOf(params(main), "Customer");
        tapRow(listOf(main), "Norm Ltd");
        // Item id 1 is used twice. Here it confirms the customer picker, which returns to the
        // parameters with a C001 row, and after the dates and customer are set it runs the report.
        shadowOf(main).getOptionsMenu().performIdentifierAction(1, 0);
        settle();
        assertTrue(rows(params(main)).toString(), rows(params(main)).contains(List.of("C001")));
        menu = shadowOf(main).getOptionsMenu();
        assertTrue(menu.findItem(1).isEnabled());
        menu.performIdentifierAction(1, 0);

        String pdf = viewedPdf();
        long orders = server.store().records("orders").stream().filter(o -> "C001".equals(o.get("CardCode"))).count();
        // The PDF text repeats the title, the chosen date range and customer, and the number of
        // stored orders for C001.
        assertTrue(pdf, pdf.contains("Sales Orders by Date") && pdf.contains("DocDate = 2020-01-01 .. 2030-12-31")
                && pdf.contains("CardCode = C001") && pdf.contains(orders + " rows"));
    }

    @Test
    public void reportWithoutParametersIsFetchedFromTheLinkItReturns() throws Exception {
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        MainActivity main = signIn();
        tapRow(listOf(main), "Reports");
        tapRow(listOf(main), "Item Price List");
        String pdf = viewedPdf();
        // A report without parameters goes straight to the PDF, and the report list remains the
        // shown fragment.
        assertTrue(pdf, pdf.contains("Item Price List") && pdf.contains(server.store().records("items").size() + " rows"));
        assertTrue(shown(main) instanceof CrystalReportListFragment);
    }
}
