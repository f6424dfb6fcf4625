/*
 * Checks that an add-on enabled in Preferences appears as a row of the main list and opens a web
 * view on its page served by the test server. The test ticks the add-on's checkbox in the module
 * list, confirms with Done and taps the new row. It then fetches the loaded URL over HTTP to check
 * the page heading.
 */
package b1.mobile.android.fragment.addon;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.List;

import org.junit.Test;

import android.view.View;
import android.webkit.WebView;
import android.widget.CheckBox;
import android.widget.ListView;

import b1.mobile.android.ErpTestCase;
import b1.mobile.android.R;
import b1.mobile.android.activity.MainActivity;

public class AddonJobsTest extends ErpTestCase {

    @Test
    public void anAddonShownInTheMenuOpensItsWebPage() throws Exception {
        MainActivity main = signIn();
        assertFalse(rows(listOf(main)).contains(List.of("Route Planner")));
        pickMenuItem(main, "Preferences");
        ListView modules = listOf(main);
        // Customer Survey must not appear as a module row.
        assertFalse(rows(modules).toString(), rows(modules).contains(List.of("", "Customer Survey")));
        // Each row view is built with getView and clicked on its checkbox, which is how the choice
        // reaches the adapter.
        for (int i = 0; i < modules.getAdapter().getCount(); i++) {
            View row = modules.getAdapter().getView(i, null, modules);
            if (texts(row).contains("Route Planner")) {
                ((CheckBox) row.findViewById(R.id.check)).performClick();
            }
        }
        pickMenuItem(main, "Done");

        tapRow(listOf(main), "Route Planner");
        WebView page = shown(main).getView().findViewById(R.id.webkit);
        String url = shadowOf(page).getLastLoadedUrl();
        assertEquals("http://127.0.0.1:" + server.port() + "/addons/route.html", url);
        // The web view does not load pages under Robolectric, so the page body is fetched directly
        // from the URL it was given.
        String html = new String(new URL(url).openStream().readAllBytes(), StandardCharsets.UTF_8);
        assertTrue(html, html.contains("<h1>Route Planner</h1>"));
    }
}
