/*
 * Checks the module menu and module preferences: a user without authorization gets a toast and
 * stays on the menu, a module unticked in Preferences leaves the menu, and a module's user-defined
 * field selection decides which fields its detail screen shows. The first test logs in as the
 * sales user through the splash screen and builds MainActivity from the intent it started; the
 * other two use signIn. The button helper finds a row by its visible text and returns the check
 * box or switch inside it.
 */
package b1.mobile.android.fragment.module;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.view.View;
import android.widget.CompoundButton;
import android.widget.ListView;

import java.util.List;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

import b1.mobile.android.ErpTestCase;
import b1.mobile.android.R;
import b1.mobile.android.activity.MainActivity;
import b1.mobile.android.activity.SplashActivity;
import b1.mobile.android.fragment.pricelist.PriceListGroupListFragment;
import b1.mobile.android.fragment.preference.ModulePrefListFragment;

public class ModuleMenuTest extends ErpTestCase {

    /** The check box or switch in the row of the list that shows the title. */
    private static CompoundButton button(ListView list, String title, int id) {
        // Each row is built from the adapter with no recycled view, so every row is searched
        // whether or not the list has laid it out.
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            View row = list.getAdapter().getView(i, null, list);
            if (texts(row).contains(title)) {
                return row.findViewById(id);
            }
        }
        // A missing row fails with all the list's rows in the message.
        throw new AssertionError("no row " + title + ": " + rows(list));
    }

    @Test
    public void aModuleOpensItsScreenUnlessTheUserMayNotSeeIt() {
        // This test logs in as sales with its own password instead of calling signIn.
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        typeLogin(splash, "sales", "sales1");
        waitFor("the main screen", () -> shadowOf(splash).peekNextStartedActivity() != null);
        // MainActivity is built from the intent the splash screen started.
        MainActivity main = Robolectric.buildActivity(MainActivity.class, shadowOf(splash).getNextStartedActivity()).setup().get();

        tapRow(listOf(main), "Service Contracts");
        // Service Contracts is refused with the NO_AUTHORIZATION toast and the menu stays shown,
        // while Price Lists still opens.
        assertEquals(main.getString(R.string.NO_AUTHORIZATION), ShadowToast.getTextOfLatestToast());
        assertTrue(shown(main) instanceof ModuleFragment);
        tapRow(listOf(main), "Price Lists");
        assertTrue(String.valueOf(shown(main)), shown(main) instanceof PriceListGroupListFragment);
    }

    @Test
    public void aModuleHiddenInThePreferencesLeavesTheMenu() {
        MainActivity main = signIn();
        assertTrue(rows(listOf(main)).contains(List.of("Dashboards")));
        pickMenuItem(main, "Preferences");
        assertTrue(String.valueOf(shown(main)), shown(main) instanceof ModulePrefListFragment);
        CompoundButton dashboards = button(listOf(main), "Dashboards", R.id.check);
        assertTrue(dashboards.isChecked());
        // Unticking Dashboards and picking Done returns to the menu without it, while Reports
        // stays.
        dashboards.performClick();
        pickMenuItem(main, "Done");

        assertTrue(shown(main) instanceof ModuleFragment);
        List<List<String>> menu = rows(listOf(main));
        assertFalse(menu.toString(), menu.contains(List.of("Dashboards")));
        assertTrue(menu.toString(), menu.contains(List.of("Reports")));
    }

    @Test
    public void aModulesSettingsChooseTheUserDefinedFieldsItsScreensShow() {
        MainActivity main = signIn();
        pickMenuItem(main, "Preferences");
        tapRow(listOf(main), "Business Partners");
        assertTrue(rows(listOf(main)).contains(List.of("User-Defined Fields", "All")));
        tapRow(listOf(main), "User-Defined Fields");
        // After the All switch is clicked, the wait holds until the partners' fields are listed.
        button(listOf(main), "All", R.id.switcher).performClick();
        waitFor("the partners' fields", () -> rows(listOf(main)).contains(List.of("Loyalty number", "")));
        button(listOf(main), "Loyalty number", R.id.check).performClick();
        main.onBackPressed();
        settle();
        // With only Loyalty number ticked, the summary row reads 1.
        assertTrue(rows(listOf(main)).toString(), rows(listOf(main)).contains(List.of("User-Defined Fields", "1")));
        main.onBackPressed();
        settle();
        pickMenuItem(main, "Done");

        tapRow(listOf(main), "Business Partners");
        tapRow(listOf(main), "Norm Ltd");
        waitFor("the partner's details", () -> rows(listOf(main)).contains(List.of("Account Balance", "1250.00")));
        // Sales region was not ticked, so the partner's details must have no row for it.
        assertFalse(rows(listOf(main)).toString(), rows(listOf(main)).stream().anyMatch(r -> r.contains("Sales region")));
    }
}
