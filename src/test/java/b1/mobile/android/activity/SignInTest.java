/*
 * Sign-in and session handling are driven against the ErpServer of ErpTestCase. The cases are: the
 * menu with unread counts, the first-run agreement, wrong passwords and the daily limit on
 * attempts, the demo login on a fresh install, an expired session that logs in again, a session
 * the server kicks off, and back twice to quit. Replies arrive asynchronously, so dialogShowing
 * and mainStartedBy poll until the expected dialog or started activity exists. The texts overload
 * reads every text in a dialog's window.
 */
package b1.mobile.android.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Intent;
import android.view.View;
import android.widget.Spinner;

import java.util.List;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import app.mobile.util.PreferenceStore;
import app.net.RequestManager;
import b1.mobile.android.Application;
import b1.mobile.android.ErpTestCase;
import b1.mobile.android.R;
import stubs.erp.ErpServer;

public class SignInTest extends ErpTestCase {

    private static AlertDialog dialogShowing(String text) {
        // The latest dialog must be an AlertDialog, be showing and hold the text. This keeps an
        // earlier or dismissed dialog from passing while the new one is still on its way.
        waitFor("a dialog that shows " + text, () -> ShadowDialog.getLatestDialog() instanceof AlertDialog
                && ShadowDialog.getLatestDialog().isShowing() && texts(ShadowDialog.getLatestDialog().getWindow().getDecorView()).contains(text));
        return (AlertDialog) ShadowDialog.getLatestDialog();
    }

    private static List<String> texts(AlertDialog dialog) {
        return texts(dialog.getWindow().getDecorView());
    }

    private static Intent mainStartedBy(SplashActivity splash) {
        waitFor("the main screen", () -> shadowOf(splash).peekNextStartedActivity() != null);
        return shadowOf(splash).getNextStartedActivity();
    }

    @Test
    public void signsInAndShowsTheModulesWithTheUnreadCounts() {
        MainActivity main = signIn();
        List<List<String>> menu = rows(listOf(main));
        // Unread counts come from the server's own store. Any record whose WasRead is not "Y",
        // including one with no such field, counts as unread.
        long unreadAlerts = server.store().records("alerts").stream().filter(a -> !"Y".equals(a.get("WasRead"))).count();
        long unreadApprovals = server.store().records("approvals").stream().filter(a -> !"Y".equals(a.get("WasRead"))).count();
        assertTrue(menu.toString(), menu.contains(List.of("Business Partners")));
        // The counts arrive after the menu, so the test waits for a row of exactly the label and
        // the number.
        waitFor("the unread counts", () -> rows(listOf(main)).contains(List.of("Alerts", String.valueOf(unreadAlerts))));
        assertTrue(rows(listOf(main)).toString(), rows(listOf(main)).contains(List.of("Approvals", String.valueOf(unreadApprovals))));
    }

    @Test
    public void acceptingTheAgreementOnFirstRunBringsTheLoginDialog() {
        // An empty HasLoggedin makes the splash show the agreement panel; a successful login later
        // stores it as true.
        PreferenceStore.getInstance().setString("HasLoggedin", "");
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        assertEquals(View.VISIBLE, splash.findViewById(R.id.relative_eula).getVisibility());

        splash.findViewById(R.id.accept).performClick();
        AlertDialog login = dialogShowing("Log On");
        assertTrue(texts(login).toString(), texts(login).containsAll(List.of("DEMO_DB", "manager", "Settings")));
        assertEquals(View.GONE, splash.findViewById(R.id.relative_eula).getVisibility());
        typePassword(splash, "secret");
        assertEquals(MainActivity.class.getName(), mainStartedBy(splash).getComponent().getClassName());
        assertTrue(PreferenceStore.getInstance().getBoolean("HasLoggedin"));
    }

    @Test
    public void aWrongPasswordShowsTheAppsMessageAndTheLoginAgain() {
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        typePassword(splash, "wrong");
        AlertDialog denied = dialogShowing("Access Denied");
        // One line of the denial must name both the company and the user.
        assertTrue(texts(denied).toString(), texts(denied).stream().anyMatch(t -> t.contains("DEMO_DB") && t.contains("manager")));
        // No activity is started on a failed login.
        assertNull(shadowOf(splash).peekNextStartedActivity());

        // The positive button dismisses the denial and the login dialog returns, so the right
        // password then gets through.
        denied.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        typePassword(splash, "secret");
        mainStartedBy(splash);
    }

    @Test
    public void wrongPasswordsUseUpTheDaysAttemptsThenTheUserIsForgotten() {
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        // Each of five wrong passwords leaves pref_login_times ending in "&" followed by the
        // attempts left, from 4 down to 0. The user name is still kept after the fifth.
        for (int left = 4; left >= 0; left--) {
            typePassword(splash, "wrong");
            dialogShowing("Access Denied").getButton(AlertDialog.BUTTON_POSITIVE).performClick();
            assertTrue(PreferenceStore.getInstance().getString("pref_login_times").endsWith("&" + left));
        }
        assertEquals("manager", PreferenceStore.getInstance().getString("pref_user_name"));
        typePassword(splash, "wrong");
        dialogShowing("Access Denied");
        // A wrong password with no attempts left clears the stored user name.
        assertEquals("", PreferenceStore.getInstance().getString("pref_user_name"));
    }

    @Test
    public void aFreshInstallOffersTheDemoLogInOnTheDemoServer() {
        // Clearing the preferences makes a fresh install, and accepting the agreement then offers
        // the demo login with the CONN_SERVER_DEMO text.
        Application.getInstance().getSharedPreferences(Application.getInstance().getPackageName() + "_prefs", 0).edit().clear().commit();
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        splash.findViewById(R.id.accept).performClick();
        AlertDialog demo = dialogShowing("Demo");
        assertTrue(texts(demo).toString(), texts(demo).contains(splash.getString(R.string.CONN_SERVER_DEMO)));

        // This host has no AndroidCAStore: the certificate check is off, as the app sets it for a server given by a link.
        RequestManager.setSslEnabled(false);
        // The demo button is expected to reach an HTTPS server on port 8443 of this host, so one
        // is started there for the duration.
        ErpServer demoServer = ErpServer.startHttps(8443);
        try {
            demo.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
            Intent main = mainStartedBy(splash);
            // The demo login leaves pref_login_times empty, so it records no attempt count.
            assertEquals("", PreferenceStore.getInstance().getString("pref_login_times"));
            List<List<String>> menu = rows(listOf(Robolectric.buildActivity(MainActivity.class, main).setup().get()));
            assertTrue(menu.toString(), menu.contains(List.of("Business Partners")));
        } finally {
            demoServer.stop();
        }
    }

    @Test
    public void anExpiredSessionAsksToLogInAgainAndReplaysTheWaitingRead() {
        MainActivity main = signIn();
        // The menu list is reached before the session ends, so the Inventory tap is the read that
        // meets the expired session.
        listOf(main);
        // Expiring the sessions makes the next read get the timeout answer, which brings the
        // CONN_TIMEOUT login dialog.
        server.expireSessions();
        tapRow(listOf(main), "Inventory");
        AlertDialog login = dialogShowing(main.getString(R.string.CONN_TIMEOUT));
        Spinner companies = login.findViewById(R.id.companyName);
        // The re-login dialog's company spinner lists the server's two databases in order.
        assertEquals(2, companies.getAdapter().getCount());
        assertEquals(List.of("DEMO_DB", "TEST_DB"), List.of(companies.getAdapter().getItem(0), companies.getAdapter().getItem(1)));

        // After the new login, the Inventory read that was waiting is sent again, so its items
        // appear without another tap.
        typePassword(main, "secret");
        waitFor("the items read again", () -> texts(main.getWindow().getDecorView()).contains("Office Chair"));
    }

    @Test
    public void aSessionKickedOffByTheServerEndsTheApp() {
        MainActivity main = signIn();
        listOf(main);
        // A kicked session, unlike an expired one, brings the CONN_KILLED dialog. Confirming it
        // finishes the main screen and clears the logged-on state.
        server.kickSessions();
        tapRow(listOf(main), "Inventory");
        AlertDialog killed = dialogShowing(main.getString(R.string.CONN_KILLED));
        killed.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        settle();
        assertTrue(main.isFinishing());
        assertFalse(Application.getInstance().isLogon());
    }

    @Test
    public void backTwiceAtTheMenuQuits() {
        MainActivity main = signIn();
        listOf(main);
        main.onBackPressed();
        // The first back press only shows the COMMON_BACKEXIT toast; the activity finishes on the
        // second.
        assertEquals(main.getString(R.string.COMMON_BACKEXIT), ShadowToast.getTextOfLatestToast());
        assertFalse(main.isFinishing());
        main.onBackPressed();
        assertTrue(main.isFinishing());
    }
}
