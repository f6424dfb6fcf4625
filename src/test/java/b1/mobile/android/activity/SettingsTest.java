/*
 * On a fresh install, the settings reached from the login dialog are made to point the app at the
 * local server. The agreement is accepted and the login dialog's neutral button opens settings.
 * There the demo and SSL defaults are checked and turned off, and the address, port and company
 * are entered through edit. Settings is destroyed before the splash is restarted, so the stored
 * values are in place when manager signs in and MainActivity is started.
 */
package b1.mobile.android.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Intent;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.Switch;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import b1.mobile.android.Application;
import b1.mobile.android.ErpTestCase;
import b1.mobile.android.R;

public class SettingsTest extends ErpTestCase {

    /**
     * settle() runs before the latest dialog is read, so it is the row's editor and not the login
     * dialog behind it. settle() after confirming lets the value be saved before the next row is
     * edited.
     */
    private static void edit(SettingsActivity settings, int row, String value) {
        settings.findViewById(row).performClick();
        settle();
        AlertDialog editor = (AlertDialog) ShadowDialog.getLatestDialog();
        ((EditText) editor.findViewById(R.id.textEditValue)).setText(value);
        editor.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        settle();
    }

    @Test
    public void theSettingsFromTheLoginDialogPointAFreshInstallAtTheServer() {
        // Clearing the "<package>_prefs" file gives a fresh install; commit() writes at once,
        // before the splash reads any preference.
        Application.getInstance().getSharedPreferences(Application.getInstance().getPackageName() + "_prefs", 0).edit().clear().commit();
        ActivityController<SplashActivity> start = Robolectric.buildActivity(SplashActivity.class).setup();
        SplashActivity splash = start.get();
        splash.findViewById(R.id.accept).performClick();
        dialog().getButton(AlertDialog.BUTTON_NEUTRAL).performClick();
        settle();
        Intent next = shadowOf(splash).getNextStartedActivity();
        assertEquals(SettingsActivity.class.getName(), next.getComponent().getClassName());
        // The splash is paused and stopped, not destroyed, so it can be restarted once settings
        // closes.
        start.pause().stop();

        ActivityController<SettingsActivity> screen = Robolectric.buildActivity(SettingsActivity.class, next).setup();
        SettingsActivity settings = screen.get();
        Switch demo = settings.findViewById(R.id.sw_demo);
        CheckBox ssl = settings.findViewById(R.id.cb_ssl);
        // Both start checked on a fresh install, so one click each turns them off.
        assertTrue(demo.isChecked());
        assertTrue(ssl.isChecked());
        demo.performClick();
        ssl.performClick();
        edit(settings, R.id.ll_server_address, "127.0.0.1");
        edit(settings, R.id.ll_server_port, String.valueOf(server.port()));
        edit(settings, R.id.ll_company, "DEMO_DB");
        // Settings is destroyed before returning, so its edits are stored when the login reads
        // them.
        screen.pause().stop().destroy();

        start.restart().resume();
        AlertDialog login = dialog();
        ((EditText) login.findViewById(R.id.userName)).setText("manager");
        typePassword(splash, "secret");
        // The login completes asynchronously, so the test polls for the started activity before
        // checking it is MainActivity.
        waitFor("the main screen", () -> shadowOf(splash).peekNextStartedActivity() != null);
        assertEquals(MainActivity.class.getName(), shadowOf(splash).getNextStartedActivity().getComponent().getClassName());
    }
}
