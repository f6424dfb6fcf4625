/*
 * Robolectric tests of the splash screen. On a fresh install it shows the licence agreement, and
 * declining that agreement finishes the activity without recording a login. A helper seeds
 * preferences as if a user had already logged in a given number of days ago. It then starts the
 * splash, drains the main looper and reads the user name prefilled in the login dialog. A test
 * calls that helper twice to find where the remembered name is dropped.
 */
package b1.mobile.android.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import java.util.Calendar;

import androidx.fragment.app.DialogFragment;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import app.mobile.util.DateUtils;
import app.mobile.util.PreferenceStore;
import b1.mobile.android.Application;
import b1.mobile.android.ErpTestCase;
import b1.mobile.android.R;

@RunWith(RobolectricTestRunner.class)
public class SplashActivityTest {

    /**
     * This class does not extend ErpTestCase, so it calls the static fresh-install reset itself
     * before every test.
     */
    @Before
    public void freshInstall() throws Exception {
        ErpTestCase.freshInstall();
    }

    @Test
    public void firstRunShowsTheAgreementAndDeclineLeaves() {
        // setup() takes the activity through create, start and resume, so its views exist before
        // they are queried.
        ActivityController<SplashActivity> controller = Robolectric.buildActivity(SplashActivity.class).setup();
        SplashActivity splash = controller.get();
        assertEquals(View.VISIBLE, splash.findViewById(R.id.relative_eula).getVisibility());
        TextView eula = splash.findViewById(R.id.text);
        assertTrue(eula.getText().length() > 0);

        // Declining must finish the activity and leave the HasLoggedin flag reading as an empty
        // string, meaning no login is recorded.
        splash.findViewById(R.id.decline).performClick();
        assertTrue(splash.isFinishing());
        assertEquals("", PreferenceStore.getInstance().getString("HasLoggedin"));
    }

    /**
     * Clears the app's "_prefs" shared preferences and reruns the reset, so a second call in the
     * same test does not see what the first call stored. The seeded values mark the app as
     * installed, out of demo mode and logged in as "manager". This sends the splash on to the
     * login dialog tagged "dialog".
     */
    private static String userNameOnTheLoginAfter(int daysAway) throws Exception {
        Application.getInstance().getSharedPreferences(Application.getInstance().getPackageName() + "_prefs", 0).edit().clear().commit();
        ErpTestCase.freshInstall();
        PreferenceStore prefs = PreferenceStore.getInstance();
        prefs.setInteger("AppVersion", 22);
        prefs.setString("HasLoggedin", "true");
        prefs.setBoolean("pref_demo", false);
        prefs.setString("pref_server_address", "127.0.0.1");
        prefs.setString("pref_user_name", "manager");
        // The last login date is today minus daysAway, written with DateUtils.dateFormat; for
        // example, daysAway 5 stores the date five calendar days back.
        Calendar lastLogin = Calendar.getInstance();
        lastLogin.add(Calendar.DAY_OF_MONTH, -daysAway);
        prefs.setString("pref_last_login_date", DateUtils.formatDate(DateUtils.dateFormat, lastLogin.getTime()));
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        // Idling the main looper runs the work the splash posted, such as showing the login
        // dialog, before the views are read.
        shadowOf(Looper.getMainLooper()).idle();
        // The subtitle must be "Version: " followed by one token with no spaces.
        assertTrue(((TextView) splash.findViewById(R.id.sap_uex_gold_stripe_subtitle)).getText().toString().matches("Version: \\S+"));
        assertTrue(((TextView) splash.findViewById(R.id.sap_uex_gold_stripe_copyright)).getText().toString().contains("2025"));
        DialogFragment login = (DialogFragment) splash.getSupportFragmentManager().findFragmentByTag("dialog");
        return ((EditText) login.getDialog().findViewById(R.id.userName)).getText().toString();
    }

    @Test
    public void theStartScreenShowsTheVersionAndForgetsAUserAwayFiveDays() throws Exception {
        // Four days away keeps "manager" in the user name field and five days clears it, so the
        // cutoff lies between those two values.
        assertEquals("manager", userNameOnTheLoginAfter(4));
        assertEquals("", userNameOnTheLoginAfter(5));
    }
}
