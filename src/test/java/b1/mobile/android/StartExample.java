/*
 * The ErpServer is started on a free port and the app is driven from the splash screen, through
 * the settings screen and back, ending on the main screen. The class starts its own server rather
 * than inheriting one, but borrows the dialog, settle, typePassword, waitFor, rows and listOf
 * helpers of ErpTestCase. The splash activity is paused and stopped while settings is open, then
 * restarted, so the values entered there are in place before the login runs. The server is stopped
 * in a finally block whatever step fails.
 */
package b1.mobile.android;

import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Intent;
import android.widget.EditText;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import b1.mobile.android.activity.MainActivity;
import b1.mobile.android.activity.SettingsActivity;
import b1.mobile.android.activity.SplashActivity;
import stubs.erp.ErpServer;

/**
 * The start command of the README: starts the stand-in ERP server, then the app under Robolectric,
 * which plays the device. On a fresh install it accepts the agreement, enters the stand-in's
 * address on the settings screen that the login dialog opens, signs in as manager and prints the
 * module menu the sign-in reaches.
 */
@RunWith(RobolectricTestRunner.class)
public class StartExample {

    /**
     * Clicking a settings row opens an AlertDialog editor. The value is typed into its
     * textEditValue field and confirmed with the positive button. settle() then lets the saved
     * value land before the next row is edited.
     */
    private static void type(SettingsActivity settings, int row, String value) {
        settings.findViewById(row).performClick();
        AlertDialog editor = ErpTestCase.dialog();
        ((EditText) editor.findViewById(R.id.textEditValue)).setText(value);
        editor.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        ErpTestCase.settle();
    }

    @Test
    public void start() {
        // Port 0 lets the server pick a free port. server.port() later gives the real number that
        // is typed into the port row.
        ErpServer server = ErpServer.start(0);
        try {
            // setup() takes the splash through create, start and resume, so the agreement panel is
            // on screen when the accept button is clicked.
            ActivityController<SplashActivity> start = Robolectric.buildActivity(SplashActivity.class).setup();
            SplashActivity splash = start.get();
            splash.findViewById(R.id.accept).performClick();
            // The neutral button of the login dialog that follows the agreement is the one that
            // starts the settings screen; SettingsTest checks that target.
            ErpTestCase.dialog().getButton(AlertDialog.BUTTON_NEUTRAL).performClick();
            ErpTestCase.settle();
            // Pausing and stopping the splash matches the device leaving it for settings, so the
            // later restart().resume() takes it through its return path.
            start.pause().stop();
            // getNextStartedActivity consumes the intent the splash fired, so settings is built
            // with the extras the app gave it.
            ActivityController<SettingsActivity> screen = Robolectric.buildActivity(SettingsActivity.class,
                    shadowOf(splash).getNextStartedActivity()).setup();
            SettingsActivity settings = screen.get();
            // On a fresh install the demo switch and the SSL checkbox both start checked, so one
            // click turns each off and points the app at the local server.
            settings.findViewById(R.id.sw_demo).performClick();
            settings.findViewById(R.id.cb_ssl).performClick();
            type(settings, R.id.ll_server_address, "127.0.0.1");
            type(settings, R.id.ll_server_port, String.valueOf(server.port()));
            type(settings, R.id.ll_company, "DEMO_DB");
            // Settings is destroyed before the splash returns, so the edited server, port and
            // company are stored by the time the login reads them.
            screen.pause().stop().destroy();

            start.restart().resume();
            ((EditText) ErpTestCase.dialog().findViewById(R.id.userName)).setText("manager");
            ErpTestCase.typePassword(splash, "secret");
            // The login completes asynchronously, so the test polls until the splash has started
            // another activity. peek leaves that intent in place for the getNextStartedActivity
            // call that follows.
            ErpTestCase.waitFor("the main screen", () -> shadowOf(splash).peekNextStartedActivity() != null);
            Intent next = shadowOf(splash).getNextStartedActivity();
            MainActivity main = Robolectric.buildActivity(MainActivity.class, next).setup().get();
            // The menu can be listed before the unread counts arrive. The regex runs on the
            // list-of-rows toString, where a row [Alerts, 3] prints as "Alerts, 3", so it holds
            // only once a number follows Alerts.
            ErpTestCase.waitFor("the unread counts", () -> ErpTestCase.rows(ErpTestCase.listOf(main)).toString().matches(".*Alerts, \\d.*"));
            System.out.println("Module menu:");
            // Each row is a list of its cell texts, printed on one line joined by two spaces.
            for (java.util.List<String> row : ErpTestCase.rows(ErpTestCase.listOf(main))) {
                System.out.println("  " + String.join("  ", row));
            }
        } finally {
            server.stop();
        }
    }
}
