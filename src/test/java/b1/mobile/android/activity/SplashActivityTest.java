package b1.mobile.android.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.widget.TextView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import app.mobile.util.PreferenceStore;
import b1.mobile.android.ErpTestCase;
import b1.mobile.android.R;

@RunWith(RobolectricTestRunner.class)
public class SplashActivityTest {

    @Before
    public void freshInstall() throws Exception {
        ErpTestCase.freshInstall();
    }

    @Test
    public void firstRunShowsTheAgreementAndDeclineLeaves() {
        ActivityController<SplashActivity> controller = Robolectric.buildActivity(SplashActivity.class).setup();
        SplashActivity splash = controller.get();
        assertEquals(View.VISIBLE, splash.findViewById(R.id.relative_eula).getVisibility());
        TextView eula = splash.findViewById(R.id.text);
        assertTrue(eula.getText().length() > 0);

        splash.findViewById(R.id.decline).performClick();
        assertTrue(splash.isFinishing());
        assertEquals("", PreferenceStore.getInstance().getString("HasLoggedin"));
    }
}
