package b1.mobile.android;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.ListFragment;

import java.lang.reflect.Field;
import java.util.function.BooleanSupplier;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import android.app.AlertDialog;
import android.app.Dialog;

import app.mobile.util.PreferenceStore;
import b1.mobile.android.activity.MainActivity;
import b1.mobile.android.fragment.BaseViewPagerFragment;
import b1.mobile.android.activity.SplashActivity;
import b1.mobile.android.fragment.LoginDialogFragment;
import stubs.erp.ErpServer;

/**
 * Starts the stand-in ERP server on a free port and points the app's own settings at it, as a
 * user would on the settings screen; signs in through the login dialog as a user would.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class ErpTestCase {

    protected ErpServer server;

    /** Drives the main screen that signIn returns, e.g. to recreate it as a rotation does. */
    protected ActivityController<MainActivity> mainScreen;

    @Before
    public void startServer() throws Exception {
        freshInstall();
        server = ErpServer.start(0);
        PreferenceStore prefs = PreferenceStore.getInstance();
        prefs.setInteger("AppVersion", 22);
        prefs.setString("HasLoggedin", "true");
        prefs.setBoolean("pref_demo", false);
        prefs.setBoolean("pref_enable_ssl", false);
        prefs.setString("pref_server_address", "127.0.0.1");
        prefs.setString("pref_server_port", String.valueOf(server.port()));
        prefs.setString("pref_companydb", "DEMO_DB");
        prefs.setString("pref_user_name", "manager");
        // The caches built so far were made before these settings, as an app never sees them.
        freshInstall();
    }

    @After
    public void stopServer() {
        server.stop();
    }

    private static final String[] LAZY = {"app.mobile.util.PreferenceStore#instance", "app.net.RequestManager#instance",
        "app.mobile.util.VersionSupport#instance", "b1.mobile.util.CompatibilityUtil#instance",
        "b1.mobile.mbo.opportunity.StageList#instance", "b1.mobile.mbo.activity.TypeSubject#instance",
        "b1.mobile.mbo.user.CompanyList#singleton", "b1.mobile.mbo.user.UserInfo#singleton",
        "b1.mobile.mbo.user.LocalizationConfigs#instance", "b1.mobile.mbo.user.CompanyDetail#singleton",
        "b1.mobile.mbo.userlist.UserList#instance", "b1.mobile.mbo.salesemployee.AllSalesEmployee#instance",
        "androidx.localbroadcastmanager.content.LocalBroadcastManager#mInstance"};
    private static final String[] EAGER = {"app.mobile.util.ServerSettings#instance", "b1.mobile.util.SettingsManager#manager",
        "b1.mobile.permssion.PermissionOfficer#_singleton", "b1.mobile.mbo.pricelist.PriceListGroupList#instance",
        "b1.mobile.mbo.user.Connect2#_instance", "b1.mobile.mbo.user.Connect#_instance",
        "b1.mobile.mbo.user.CountryList#instance", "b1.mobile.mbo.user.StateList#instance",
        "b1.mobile.android.fragment.attachment.AttachmentSelection#instance",
        "b1.mobile.android.fragment.module.ModuleManager#instance",
        "b1.mobile.android.fragment.preference.ModuleDetailPreferenceManage#instance",
        "b1.mobile.android.widget.TimeGroupHelper#instance"};

    /**
     * The app keeps its settings, session and caches in static singletons, which outlive one
     * test under Robolectric; each test starts from a fresh install.
     */
    public static void freshInstall() throws Exception {
        for (String name : LAZY) {
            field(name).set(null, null);
        }
        for (String name : EAGER) {
            Field field = field(name);
            java.lang.reflect.Constructor<?> ctor = field.getType().getDeclaredConstructor();
            ctor.setAccessible(true);
            field.set(null, ctor.newInstance());
        }
        field("app.net.RequestManager#sslEnabled").set(null, true);
        ((java.util.Map<?, ?>) field("androidx.core.content.FileProvider#sCache").get(null)).clear();
    }

    private static Field field(String name) throws Exception {
        String[] parts = name.split("#");
        Field field = Class.forName(parts[0]).getDeclaredField(parts[1]);
        field.setAccessible(true);
        return field;
    }

    /** Runs the main looper until the condition holds (the HTTP replies come on other threads). */
    protected static void waitFor(String what, BooleanSupplier condition) {
        long end = System.currentTimeMillis() + 20000;
        while (System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.getAsBoolean()) {
                return;
            }
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new RuntimeException(e);
            }
        }
        throw new AssertionError("timed out waiting for " + what);
    }

    protected static void settle() {
        for (int i = 0; i < 10; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            try {
                Thread.sleep(30);
            } catch (InterruptedException e) {
                throw new RuntimeException(e);
            }
        }
    }

    /** The login dialog that SplashActivity shows; types the password and presses OK. */
    protected static void typePassword(FragmentActivity activity, String password) {
        typeLogin(activity, null, password);
    }

    /** The same, typing the user name too. */
    protected static void typeLogin(FragmentActivity activity, String user, String password) {
        waitFor("the login dialog", () -> ShadowDialog.getLatestDialog() instanceof AlertDialog
                && ShadowDialog.getLatestDialog().isShowing());
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        if (user != null) {
            ((EditText) dialog.findViewById(R.id.userName)).setText(user);
        }
        ((EditText) dialog.findViewById(R.id.pwd)).setText(password);
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
    }

    /** Every text that a view tree shows. */
    protected static List<String> texts(View view) {
        List<String> found = new ArrayList<>();
        if (view instanceof TextView && view.getVisibility() == View.VISIBLE) {
            found.add(((TextView) view).getText().toString());
        }
        if (view instanceof ViewGroup && view.getVisibility() == View.VISIBLE) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                found.addAll(texts(((ViewGroup) view).getChildAt(i)));
            }
        }
        return found;
    }

    /** The texts of each row of a list, through its adapter (rows off the screen too). */
    protected static List<List<String>> rows(ListView list) {
        List<List<String>> rows = new ArrayList<>();
        ListAdapter adapter = list.getAdapter();
        for (int i = 0; i < adapter.getCount(); i++) {
            rows.add(texts(adapter.getView(i, null, list)));
        }
        return rows;
    }

    /** Taps the first row of the list that shows the text. */
    protected static void tapRow(ListView list, String text) {
        ListAdapter adapter = list.getAdapter();
        for (int i = 0; i < adapter.getCount(); i++) {
            View row = adapter.getView(i, null, list);
            if (texts(row).contains(text)) {
                list.performItemClick(row, i, adapter.getItemId(i));
                settle();
                return;
            }
        }
        throw new AssertionError("no row shows " + text + ": " + rows(list));
    }

    /** The fragment that the phone layout shows in its one panel. */
    protected static Fragment shown(FragmentActivity activity) {
        settle();
        return activity.getSupportFragmentManager().findFragmentById(R.id.main);
    }

    /** The list of the fragment shown, once its rows have come from the server. */
    protected static ListView listOf(FragmentActivity activity) {
        ListView[] list = new ListView[1];
        waitFor("a list with rows", () -> {
            Fragment fragment = shown(activity);
            list[0] = fragment == null || fragment.getView() == null ? null : fragment.getView().findViewById(android.R.id.list);
            return list[0] != null && list[0].getAdapter() != null && list[0].getAdapter().getCount() > 0;
        });
        return list[0];
    }

    /** Opens the search field of the action bar, types the text and submits it, as a user would. */
    protected static void search(FragmentActivity activity, String text) {
        shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(100));
        android.view.Menu menu = shadowOf(activity).getOptionsMenu();
        for (int i = 0; i < menu.size(); i++) {
            if (menu.getItem(i).getActionView() instanceof android.widget.SearchView) {
                android.widget.SearchView field = (android.widget.SearchView) menu.getItem(i).getActionView();
                field.setIconified(false);
                shadowOf(activity).setCurrentFocus(field.findFocus());
                field.setQuery(text, true);
                settle();
                return;
            }
        }
        throw new AssertionError("no search field in the menu");
    }

    /**
     * Taps the options menu entry with the title (its own click listener runs, as on a device),
     * a frame later: a menu invalidated on the way is rebuilt on the next frame.
     */
    protected static void pickMenuItem(FragmentActivity activity, String title) {
        shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(100));
        List<android.view.MenuItem> items = new ArrayList<>();
        items.add(null);
        for (int i = 0; i < items.size(); i++) {
            android.view.Menu menu = i == 0 ? shadowOf(activity).getOptionsMenu() : items.get(i).getSubMenu();
            for (int j = 0; menu != null && j < menu.size(); j++) items.add(menu.getItem(j));
        }
        List<String> titles = new ArrayList<>();
        for (android.view.MenuItem item : items.subList(1, items.size())) {
            titles.add(item.getTitle() + (item.isEnabled() ? "" : " (disabled)"));
            if (title.contentEquals(item.getTitle()) && item.isVisible() && item.isEnabled() && item.getActionView() == null) {
                try {
                    item.getClass().getMethod("invoke").invoke(item);
                } catch (ReflectiveOperationException e) {
                    throw new RuntimeException(e);
                }
                settle();
                return;
            }
        }
        throw new AssertionError("no menu entry " + title + ": " + titles);
    }

    /** The dialog shown last, once it is showing. */
    protected static AlertDialog dialog() {
        waitFor("a dialog", () -> ShadowDialog.getLatestDialog() instanceof AlertDialog && ShadowDialog.getLatestDialog().isShowing());
        return (AlertDialog) ShadowDialog.getLatestDialog();
    }

    /** Taps the form's row, types the text into the dialog that opens and presses OK. */
    protected static void typeInto(ListView form, String row, String text) {
        tapRow(form, row);
        AlertDialog d = dialog();
        ((EditText) d.findViewById(R.id.textEditValue)).setText(text);
        d.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        settle();
    }

    /** Taps the form's row, taps the option in the list dialog that opens and presses OK. */
    protected static void choose(ListView form, String row, String option) {
        tapRow(form, row);
        AlertDialog d = dialog();
        ListView choices = d.findViewById(R.id.listView);
        waitFor("the choices", () -> choices.getAdapter() != null && choices.getAdapter().getCount() > 0);
        tapRow(choices, option);
        d.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        settle();
    }

    /** The list of the tab a pager shows now, once its rows have come. */
    protected static ListView currentTab(FragmentActivity activity) {
        ListView[] tab = new ListView[1];
        waitFor("the rows of the tab", () -> {
            BaseViewPagerFragment pager = (BaseViewPagerFragment) shown(activity);
            Fragment shown = pager.mFragments.get(pager.mViewPager.getCurrentItem()).getValue();
            tab[0] = shown.getView() == null ? null : shown.getView().findViewById(android.R.id.list);
            return tab[0] != null && tab[0].getAdapter() != null && tab[0].getAdapter().getCount() > 1;
        });
        return tab[0];
    }

    /** Shows the pager's tab with the title and returns its list once it has rows. */
    protected static ListView tab(BaseViewPagerFragment pager, String title) {
        int index = 0;
        while (!pager.mFragments.get(index).getKey().equals(title)) {
            index++;
        }
        pager.mViewPager.setCurrentItem(index);
        settle();
        ListFragment tab = (ListFragment) pager.mFragments.get(index).getValue();
        waitFor("the rows of " + title, () -> tab.getView() != null && tab.getListAdapter() != null && tab.getListAdapter().getCount() > 0);
        return tab.getListView();
    }

    /** Starts the app, signs in as manager and returns the main screen that the sign-in opens. */
    protected MainActivity signIn() {
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        typePassword(splash, "secret");
        waitFor("the main screen", () -> shadowOf(splash).peekNextStartedActivity() != null);
        Intent intent = shadowOf(splash).getNextStartedActivity();
        try {
            // In a fresh process the module list is made when the menu first needs it, after the
            // sign-in: which screens it offers depends on the server's version.
            Field modules = field("b1.mobile.android.fragment.module.ModuleManager#instance");
            java.lang.reflect.Constructor<?> ctor = modules.getType().getDeclaredConstructor();
            ctor.setAccessible(true);
            modules.set(null, ctor.newInstance());
        } catch (Exception e) {
            throw new RuntimeException(e);
        }
        mainScreen = Robolectric.buildActivity(MainActivity.class, intent).setup();
        return mainScreen.get();
    }
}
