/*
 * SplashActivity is started by a VIEW intent whose URI uses the app's own link scheme. The URI's
 * host is either "settings", which stores the server and fills the login dialog, or "call", which
 * after login opens MainActivity on the record named by cmd and key. A call link may also carry
 * the gateway, protocol, company, user and password, which skips the dialog. link builds such
 * intents and mainStartedBy waits for the login to hand over to the main screen. The server and
 * the screen-reading helpers come from ErpTestCase.
 */
package b1.mobile.android.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.net.Uri;
import android.widget.TextView;

import java.util.List;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import app.mobile.util.PreferenceStore;
import b1.mobile.android.ErpTestCase;
import b1.mobile.android.R;
import b1.mobile.android.fragment.businesspartner.BPDetailFragment2;

public class DeepLinkTest extends ErpTestCase {

    private static Intent link(String hostAndQuery) {
        String scheme = EnterpriseSearchActivity.callUrlFormat.substring(0, EnterpriseSearchActivity.callUrlFormat.indexOf(':'));
        return new Intent(Intent.ACTION_VIEW, Uri.parse(scheme + "://" + hostAndQuery));
    }

    private static Intent mainStartedBy(SplashActivity splash) {
        // peek only checks that something was started; the get that follows consumes that intent
        // for the caller.
        waitFor("the main screen", () -> shadowOf(splash).peekNextStartedActivity() != null);
        return shadowOf(splash).getNextStartedActivity();
    }

    @Test
    public void aSettingsLinkSetsTheServerTheLoginGoesTo() {
        // A different address, port and SSL setting are stored first, so the checks on the
        // settings screen can pass only if the link replaced them.
        PreferenceStore prefs = PreferenceStore.getInstance();
        prefs.setString("pref_server_address", "old-server.example");
        prefs.setString("pref_server_port", "1");
        prefs.setBoolean("pref_enable_ssl", true);
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class,
                link("settings?gateway=127.0.0.1:" + server.port() + "&protocol=http&company=TEST_DB&user=sales")).setup().get();
        // The login dialog must show the company and user taken from the link's query.
        List<String> shown = texts(dialog().getWindow().getDecorView());
        assertTrue(shown.toString(), shown.containsAll(List.of("TEST_DB", "sales")));

        typePassword(splash, "sales1");
        mainStartedBy(splash);
        SettingsActivity settings = Robolectric.buildActivity(SettingsActivity.class).setup().get();
        assertEquals("127.0.0.1", ((TextView) settings.findViewById(R.id.tv_server_address)).getText().toString());
        assertEquals(String.valueOf(server.port()), ((TextView) settings.findViewById(R.id.tv_server_port)).getText().toString());
    }

    @Test
    public void aCallLinkOpensThatBusinessPartner() {
        // This link has no gateway or password, so the login goes to the server already stored and
        // still needs the dialog.
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class, link("call?cmd=OCRD&key=C002")).setup().get();
        typePassword(splash, "secret");
        MainActivity main = Robolectric.buildActivity(MainActivity.class, mainStartedBy(splash)).setup().get();
        assertTrue(splash.isFinishing());
        // shown(main) is the fragment on display. Its details load from the server afterwards, so
        // the partner name is waited for rather than read at once.
        assertTrue(String.valueOf(shown(main)), shown(main) instanceof BPDetailFragment2);
        waitFor("the partner's details", () -> texts(main.getWindow().getDecorView()).contains("Orbit Retail"));
    }

    @Test
    public void aCallLinkWithTheSettingsAndPasswordLogsInWithoutTheDialog() {
        // The stored port is set to 1, so the login reaches the server only if the link's port is
        // stored instead.
        PreferenceStore.getInstance().setString("pref_server_port", "1");
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class, link("call?gateway=127.0.0.1:" + server.port()
                + "&protocol=http&company=TEST_DB&user=sales&pwd=sales1&cmd=OCRD&key=C002")).setup().get();
        MainActivity main = Robolectric.buildActivity(MainActivity.class, mainStartedBy(splash)).setup().get();
        // The link carried the password, so no dialog was ever shown.
        assertNull(ShadowDialog.getLatestDialog());
        waitFor("the partner's details", () -> texts(main.getWindow().getDecorView()).contains("Orbit Retail"));
    }

    @Test
    public void aCallLinkWhoseGatewayHasNoPortKeepsTheStoredPort() {
        // The gateway has no ":port" part, so the assertion expects the stored port, which must
        // already be the server's, to stay as it was.
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class, link("call?gateway=127.0.0.1"
                + "&protocol=http&company=TEST_DB&user=sales&pwd=sales1&cmd=OCRD&key=C002")).setup().get();
        MainActivity main = Robolectric.buildActivity(MainActivity.class, mainStartedBy(splash)).setup().get();
        waitFor("the partner's details", () -> texts(main.getWindow().getDecorView()).contains("Orbit Retail"));
        assertEquals(String.valueOf(server.port()), PreferenceStore.getInstance().getString("pref_server_port"));
    }

    @Test
    public void aCallLinkToARecordTheServerLacksShowsTheServersReason() {
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class, link("call?cmd=OCRD&key=C999")).setup().get();
        typePassword(splash, "secret");
        Robolectric.buildActivity(MainActivity.class, mainStartedBy(splash)).setup();
        // The toast appears only after the server answers the read for key C999. Its text is the
        // app's failure string, a newline, then the server's reason, which names the key.
        waitFor("the server's answer", () -> ShadowToast.getTextOfLatestToast() != null);
        String shown = ShadowToast.getTextOfLatestToast();
        assertTrue(shown, shown.startsWith(splash.getString(R.string.CONN_PROCESSING_FAILED) + "\n") && shown.contains("C999"));
    }
}
