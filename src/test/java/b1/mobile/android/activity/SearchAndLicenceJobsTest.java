/*
 * Two flows are checked: the enterprise search and the licence screens. In the search flow, a
 * keyword opens a server search page in a WebView. A match chosen on that page comes back as a
 * call link, which MainActivity then opens on the partner. In the licence flow, the settings
 * screen opens the EULA activity, whose two tabs show the raw eula and license texts in a pager.
 * page fetches the search page with the app's session cookie, and text and shownPage give the
 * expected and displayed texts for comparison.
 */
package b1.mobile.android.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import android.app.ActionBar;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.webkit.CookieManager;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import app.mobile.util.URIParser;
import b1.mobile.android.ErpTestCase;
import b1.mobile.android.R;
import b1.mobile.android.fragment.businesspartner.BPDetailFragment2;

public class SearchAndLicenceJobsTest extends ErpTestCase {

    /** The page of the search, read from the server with the session the app holds. */
    private static String page(String url) throws Exception {
        // The cookie that CookieManager holds for the URL is sent with the request, so the server
        // sees the session the app signed in with. The whole body is read as UTF-8.
        HttpURLConnection page = (HttpURLConnection) new URL(url).openConnection();
        page.setRequestProperty("Cookie", CookieManager.getInstance().getCookie(url));
        return new String(page.getInputStream().readAllBytes(), StandardCharsets.UTF_8);
    }

    @Test
    public void enterpriseSearchShowsTheMatchesAndAChosenOneOpensAsACallLink() throws Exception {
        MainActivity main = signIn();
        // The KEYWORD extra must come out in the query as keyword=norm, on this server's port.
        Intent start = new Intent(main, EnterpriseSearchActivity.class).putExtra(EnterpriseSearchActivity.KEYWORD, "norm");
        EnterpriseSearchActivity search = Robolectric.buildActivity(EnterpriseSearchActivity.class, start).setup().get();
        // The WebView loads asynchronously, so the test waits until a URL has been recorded.
        waitFor("the search page", () -> shadowOf(search.webView).getLastLoadedUrl() != null);
        String url = shadowOf(search.webView).getLastLoadedUrl();
        assertTrue(url, url.startsWith("http://127.0.0.1:" + server.port() + "/IMCC/index.jsp?keyword=norm&"));

        // The regex finds the first element with headertable and headervalue attributes and
        // captures the table, the key and the text up to the next tag. An element with
        // headertable="OCRD" and headervalue="C001" and the text "C001 Norm Ltd" gives those three
        // groups.
        Matcher link = Pattern.compile("headertable=\"(\\w+)\" headervalue=\"(\\w+)\"[^>]*>([^<]*)<").matcher(page(url));
        assertTrue(link.find());
        assertEquals("C001 Norm Ltd", link.group(3));
        // The href the page would give that match is resolved against the page URL, giving the
        // absolute URL a click would load.
        String clicked = new URL(new URL(url), "call??cmd=" + link.group(1) + "&key=" + link.group(2)).toString();
        // shouldOverrideUrlLoading is called directly, as the WebView would on navigation. The
        // client must turn the URL into the activity's result and finish.
        shadowOf(search.webView).getWebViewClient().shouldOverrideUrlLoading(search.webView, clicked);
        assertTrue(search.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(search).getResultCode());
        Intent result = shadowOf(search).getResultIntent();
        // The result's data is callUrlFormat filled with the cmd and key query.
        assertEquals(String.format(EnterpriseSearchActivity.callUrlFormat, "cmd=OCRD&key=C001"), result.getDataString());

        // The parsed link is handed to onNewIntent under the "URI" extra, the route an already
        // running main screen takes.
        URIParser parser = new URIParser();
        assertTrue(parser.parseURI(result.getData()));
        main.onNewIntent(new Intent(main, MainActivity.class).putExtra("URI", parser));
        assertTrue(String.valueOf(shown(main)), shown(main) instanceof BPDetailFragment2);
        waitFor("the partner's details", () -> texts(main.getWindow().getDecorView()).contains("Norm Ltd"));
    }

    @Test
    public void theSettingsScreenShowsTheLicenceAgreementAndTheOpenSourceLicences() throws Exception {
        // The login dialog appears on start here, and its neutral button leads to settings.
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        AlertDialog login = dialog();
        login.getButton(AlertDialog.BUTTON_NEUTRAL).performClick();
        Intent toSettings = shadowOf(splash).getNextStartedActivity();
        SettingsActivity settings = Robolectric.buildActivity(SettingsActivity.class, toSettings).setup().get();
        settings.findViewById(R.id.tv_show_eula).performClick();
        Intent toEula = shadowOf(settings).getNextStartedActivity();
        // Only the target class is checked here; the same intent then builds the EULA activity.
        assertEquals(EULA.class.getName(), toEula.getComponent().getClassName());

        EULA eula = Robolectric.buildActivity(EULA.class, toEula).setup().get();
        ActionBar tabs = eula.getActionBar();
        assertEquals(List.of("EULA", "License"), List.of(tabs.getTabAt(0).getText().toString(), tabs.getTabAt(1).getText().toString()));
        // The first tab's page must show the eula raw resource exactly.
        assertEquals(text(R.raw.eula), shownPage(eula));
        tabs.selectTab(tabs.getTabAt(1));
        // selectTab moves the pager, and settle() lets the new page's fragment be created and laid
        // out.
        settle();
        assertEquals(1, eula.pager.getCurrentItem());
        assertEquals(text(R.raw.license), shownPage(eula));
    }

    /**
     * The whole raw resource is read and decoded as UTF-8 for an exact comparison with the page
     * text.
     */
    private static String text(int raw) throws Exception {
        return new String(RuntimeEnvironment.getApplication().getResources().openRawResource(raw).readAllBytes(), StandardCharsets.UTF_8);
    }

    /** The text of the page that the licence pager shows. */
    private static String shownPage(EULA eula) {
        // Pager pages are found by the tag "android:switcher:<pager id>:<position>", so this gives
        // the fragment at the current item, whose R.id.text view holds the page.
        Fragment page = eula.getSupportFragmentManager().findFragmentByTag("android:switcher:" + R.id.pager + ":" + eula.pager.getCurrentItem());
        return ((TextView) page.getView().findViewById(R.id.text)).getText().toString();
    }
}
