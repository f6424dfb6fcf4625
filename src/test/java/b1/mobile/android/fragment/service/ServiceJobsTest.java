/*
 * Exercises the service screens against the server's seeded data. It covers the call list tabs and
 * search, a call's fields, activities and solutions, and picking up and closing a call. It also
 * adds solutions and activities, then covers service contracts and equipment cards found by serial
 * number. The field main is set by signIn inside openCalls, or directly in a test. openCall and
 * menuTitles read it, so one of those must run first. Expected dates are built from
 * LocalDate.now(), because the seed's dates are relative to the current day.
 */
package b1.mobile.android.fragment.service;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import java.time.Duration;
import java.time.LocalDate;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.junit.Test;

import android.app.AlertDialog;
import android.os.Looper;
import android.view.Menu;
import android.widget.ListView;

import b1.mobile.android.ErpTestCase;
import b1.mobile.android.activity.MainActivity;

public class ServiceJobsTest extends ErpTestCase {

    /**
     * The activity under test, shared by the helpers.
     */
    private MainActivity main;

    private ServiceCallListViewPagerFragment openCalls() {
        main = signIn();
        tapRow(listOf(main), "Service Calls");
        return (ServiceCallListViewPagerFragment) shown(main);
    }

    /** The first line of each row. */
    private static List<String> titles(ListView list) {
        // Rows with no cells are skipped. These are the separator rows, such as the List.of()
        // entries in a solution's detail.
        List<String> titles = new ArrayList<>();
        for (List<String> row : rows(list)) {
            if (!row.isEmpty()) {
                titles.add(row.get(0));
            }
        }
        return titles;
    }

    private ServiceCallDetailFragment openCall(String title) {
        tapRow(tab(openCalls(), "All"), title);
        ServiceCallDetailFragment detail = (ServiceCallDetailFragment) shown(main);
        // More than one row means the call's fields have loaded, not just a placeholder row.
        waitFor("the call's fields", () -> detail.getListAdapter() != null && detail.getListAdapter().getCount() > 1);
        return detail;
    }

    private List<String> menuTitles() {
        // Idles the main looper for 100 ms so a menu refresh queued by the last action has run
        // before the menu is read.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        Menu menu = shadowOf(main).getOptionsMenu();
        List<String> titles = new ArrayList<>();
        for (int i = 0; i < menu.size(); i++) {
            // Disabled items get the suffix " (disabled)", so a disabled Done reads "Done
            // (disabled)".
            titles.add(menu.getItem(i).getTitle() + (menu.getItem(i).isEnabled() ? "" : " (disabled)"));
        }
        return titles;
    }

    private static void confirm() {
        // Clicks OK on the dialog that is open, then lets the result settle.
        dialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        settle();
    }

    @Test
    public void callListTabsAndSearchNarrowIt() {
        ServiceCallListViewPagerFragment pager = openCalls();
        // Each tab filters the same three calls. My keeps calls 1 and 3, Pending keeps 2, and Open
        // keeps 1.
        assertEquals(List.of("1 - Chair wheel broken", "2 - Desk motor noise", "3 - Monitor flickers"), titles(tab(pager, "All")));
        assertEquals(List.of("1 - Chair wheel broken", "3 - Monitor flickers"), titles(tab(pager, "My")));
        assertEquals(List.of("2 - Desk motor noise"), titles(tab(pager, "Pending")));
        assertEquals(List.of("1 - Chair wheel broken"), titles(tab(pager, "Open")));

        ListView all = tab(pager, "All");
        // A closed call's row reads: title, status, owner, and a date 25 days before today.
        assertTrue(rows(all).toString(), rows(all).contains(List.of("3 - Monitor flickers", "Closed", "manager", LocalDate.now().minusDays(25).toString())));
        search(main, "monitor");
        // The search filters the All list in place, so the test waits on the same ListView.
        waitFor("the search result", () -> titles(all).equals(List.of("3 - Monitor flickers")));
    }

    @Test
    public void aCallShowsItsFieldsActivitiesAndSolutions() {
        ServiceCallDetailFragment detail = openCall("1 - Chair wheel broken");
        List<List<String>> fields = rows(detail.getListView());
        assertTrue(fields.toString(), fields.containsAll(List.of(List.of("Subject", "Chair wheel broken"), List.of("Customer Name", "Norm Ltd"),
                List.of("Contact Person", "Ned Norm"), List.of("Serial Number", "SN-A001-01"), List.of("Description", "Office Chair"),
                List.of("Status", "Open"), List.of("Priority", "Medium"), List.of("Handled By", "Mary Miles"), List.of("Service Contract", "1"))));

        tapRow(detail.getListView(), "Activities");
        assertEquals(List.of(List.of("Order replacement wheel", "Task", LocalDate.now() + " 09:00")), rows(listOf(main)));
        // Back returns to the call's detail, where the Solutions row is then tapped.
        main.onBackPressed();
        tapRow(listOf(main), "Solutions");
        assertEquals(List.of(List.of("Replace castor wheel", "Published", "manager", LocalDate.now().minusDays(1).toString()),
                List.of("Check base plate", "Internal", "sales", LocalDate.now().minusDays(1).toString())), rows(listOf(main)));
    }

    @Test
    public void pickingUpAndClosingACallChangesTheStoredCall() {
        ServiceCallDetailFragment detail = openCall("1 - Chair wheel broken");
        pickMenuItem(main, "Pick Up");
        confirm();
        waitFor("the picked-up call", () -> rows(detail.getListView()).contains(List.of("Status", "Pending")));
        Map<String, Object> call = server.store().find("serviceCalls", "1");
        // Picking up stores Status "-2", which the detail shows as Pending, and sets the owner to
        // the signed-in user.
        assertEquals("-2", call.get("Status"));
        assertEquals("manager", call.get("UserCode"));
        // Once picked up, the call no longer offers Pick Up.
        assertFalse(menuTitles().toString(), menuTitles().contains("Pick Up"));

        pickMenuItem(main, "Close Service Call");
        confirm();
        waitFor("the closed call", () -> rows(detail.getListView()).contains(List.of("Status", "Closed")));
        call = server.store().find("serviceCalls", "1");
        // Closing stores Status "-1", shown as Closed, and today's ClosingDate. Afterwards the
        // menu is empty.
        assertEquals("-1", call.get("Status"));
        assertEquals(LocalDate.now().toString(), call.get("ClosingDate"));
        assertTrue(rows(detail.getListView()).contains(List.of("Closed On", LocalDate.now().toString())));
        assertEquals(List.of(), menuTitles());
    }

    @Test
    public void solutionsListShowAndAddOne() {
        ServiceCallDetailFragment detail = openCall("1 - Chair wheel broken");
        tapRow(detail.getListView(), "Solutions");
        tapRow(listOf(main), "Check base plate");
        // Each labelled row is preceded by an empty separator row.
        assertEquals(List.of(List.of(), List.of("Solution", "Check base plate"), List.of(), List.of("Owner", "sales"), List.of(), List.of("Status", "Internal"),
                List.of(), List.of("Updated On", LocalDate.now().minusDays(1).toString()), List.of(), List.of("Symptom", "Chair tilts"),
                List.of(), List.of("Cause", "Loose base"), List.of(), List.of("Remarks", "Tighten the four bolts")), rows(listOf(main)));
        main.onBackPressed();

        // The count taken here serves twice. It checks that nothing is stored while Done is
        // disabled, and it indexes the new record later.
        int stored = server.store().records("solutions").size();
        pickMenuItem(main, "Add Solution");
        ListView form = listOf(main);
        // The empty Solution field shows "Required", and Done stays disabled until it is filled.
        assertTrue(rows(form).toString(), rows(form).contains(List.of("Solution", "Required")));
        assertEquals(List.of("Done (disabled)"), menuTitles());
        assertEquals(stored, server.store().records("solutions").size());

        typeInto(form, "Solution", "Replace the axle");
        choose(form, "Status", "Internal");
        typeInto(form, "Cause", "Bent axle");
        pickMenuItem(main, "Done");
        waitFor("the list with the new solution", () -> shown(main) instanceof SolutionListFragment && titles(listOf(main)).contains("Replace the axle"));
        // The new record is appended, so it sits at the old count as index.
        Map<String, Object> added = server.store().records("solutions").get(stored);
        // The solution is tied to call 1 and item A001, and the choice Internal is stored as
        // StatusNum "-2".
        assertEquals(List.of("1", "Replace the axle", "-2", "Bent axle", "A001"),
                List.of(added.get("ServiceCallID"), added.get("Subject"), added.get("StatusNum"), added.get("Cause"), added.get("ItemCode")));
    }

    @Test
    public void aCallsActivitiesShowAndAddOne() {
        ServiceCallDetailFragment detail = openCall("1 - Chair wheel broken");
        tapRow(detail.getListView(), "Activities");
        listOf(main);
        pickMenuItem(main, "Add Activity");
        ListView form = listOf(main);
        // The add form starts linked to the open call, shown as "Service Calls #1".
        assertTrue(rows(form).toString(), rows(form).contains(List.of("Linked To", "Service Calls #1")));
        typeInto(form, "Remarks", "Bring a new wheel");
        pickMenuItem(main, "Done");
        waitFor("the list with the new activity", () -> shown(main) instanceof ServiceCallActivityListFragment
                && titles(listOf(main)).equals(List.of("Order replacement wheel", "Bring a new wheel")));
        List<Map<String, Object>> activities = server.store().records("activities");
        // The new activity is the last record, tied to call 1 and customer C001.
        Map<String, Object> added = activities.get(activities.size() - 1);
        assertEquals(List.of("Bring a new wheel", "1", "191", "C001"),
                List.of(added.get("Remarks"), added.get("ParentId"), added.get("ParentType"), added.get("CardCode")));
    }

    @Test
    public void serviceContractsListSearchAndDetail() {
        main = signIn();
        tapRow(listOf(main), "Service Contracts");
        // The first two contracts are Orbit Retail, then Norm Ltd, with end dates 265 and 165 days
        // from today.
        assertEquals(List.of(List.of("Orbit Retail", "No.2", "C002", LocalDate.now().plusDays(265).toString()),
                List.of("Norm Ltd", "No.1", "C001", LocalDate.now().plusDays(165).toString())), rows(listOf(main)).subList(0, 2));
        search(main, "norm");
        // titles takes each row's first cell, here the customer name.
        waitFor("the search result", () -> titles(listOf(main)).equals(List.of("Norm Ltd")));

        tapRow(listOf(main), "No.1");
        assertTrue(shown(main) instanceof ServiceContractDetailFragment);
        List<List<String>> fields = rows(listOf(main));
        assertTrue(fields.toString(), fields.containsAll(List.of(List.of("BP Code", "C001"), List.of("Contact Person", "Nora Norm"),
                List.of("Service Type", "Regular"), List.of("Response Time", "4"), List.of("Resolution Time", "24"))));
    }

    @Test
    public void equipmentCardsBySerialNumberWithTheirCallsAndContract() {
        // Opens the call list, whose menu offers Search. The returned list is not needed.
        tab(openCalls(), "All");
        pickMenuItem(main, "Search");
        assertTrue(shown(main) instanceof CustomerEquipCardListFragment);
        // The prefix SN-A00 matches all three seeded cards.
        search(main, "SN-A00");
        waitFor("the cards", () -> titles(listOf(main)).equals(List.of("SN-A001-01", "SN-A002-01", "SN-A003-01")));

        tapRow(listOf(main), "SN-A002-01");
        List<List<String>> fields = rows(listOf(main));
        assertTrue(fields.toString(), fields.containsAll(List.of(List.of("Mfr. Serial No.", "LC-4410"), List.of("Item Name", "Standing Desk"),
                List.of("Status", "Active"))));
        tapRow(listOf(main), "Service Calls");
        waitFor("the card's calls", () -> titles(listOf(main)).equals(List.of("2 - Desk motor noise")));
        // Back leaves the card's calls and returns to the card's detail, where Service Contract is
        // tapped.
        main.onBackPressed();
        tapRow(listOf(main), "Service Contract");
        waitFor("the card's contract", () -> rows(listOf(main)).contains(List.of("BP Name", "Orbit Retail")));
        assertTrue(rows(listOf(main)).contains(List.of("Service Type", "Warranty")));

        // Two steps back return to the card search.
        main.onBackPressed();
        main.onBackPressed();
        // A manufacturer serial number also finds a card. This search matches only SN-A003-01,
        // shown in SearchSNCustomerEquipCardFragment.
        search(main, "VW-2701");
        waitFor("the only card found", () -> shown(main) instanceof SearchSNCustomerEquipCardFragment
                && rows(listOf(main)).contains(List.of("Serial Number", "SN-A003-01")));
    }
}
