/*
 * Robolectric tests drive the app's sales-opportunity screens through MainActivity, then check
 * both what the lists show and what the test server's store holds. Each test starts from signIn()
 * and moves mostly by tapping rows, picking menu items and filling forms, using helpers inherited
 * from ErpTestCase. The private helpers here open the opportunity pager, open the seeded
 * opportunity that has two stages, set a date through its dialog and read an opportunity's stage
 * list from the store. Screens fill after asynchronous loads, so checks on freshly loaded or saved
 * data sit inside waitFor rather than running right after a tap.
 */
package b1.mobile.android.fragment.opportunity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import java.time.LocalDate;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.junit.Test;

import android.app.AlertDialog;
import android.widget.DatePicker;
import android.widget.ListView;
import android.widget.TabHost;

import androidx.fragment.app.ListFragment;

import b1.mobile.android.ErpTestCase;
import b1.mobile.android.R;
import b1.mobile.android.activity.MainActivity;
import b1.mobile.android.fragment.BaseViewPagerFragment;
import b1.mobile.android.fragment.businesspartner.BPDetailFragment2;
import b1.mobile.android.fragment.businesspartner.BPOpportunityListFragment;
import b1.mobile.android.fragment.salesdocument.quotation.SalesQuotationDetailFragment;

/**
 * The tests expect three seeded opportunities, two open and one won; the one for partner C001 has
 * the stages Lead and Qualified.
 */
public class OpportunityJobsTest extends ErpTestCase {

    /** The titles of a list's rows, without section headers and the paging row. */
    private static List<String> titles(ListView list) {
        // Rows with a single cell, such as section headers and the paging row, are skipped. For
        // the rest only the first two cells count, so a row of title, status and more becomes, for
        // example, "Opportunity for X | Open".
        List<String> titles = new ArrayList<>();
        for (List<String> row : rows(list)) {
            if (row.size() > 1) {
                titles.add(row.get(0) + " | " + row.get(1));
            }
        }
        return titles;
    }

    /**
     * Taps the main-menu entry and casts whatever fragment is then shown, so a screen that is not
     * a pager fails here with a ClassCastException.
     */
    private static BaseViewPagerFragment opportunities(MainActivity main) {
        tapRow(listOf(main), "Sales Opportunities");
        return (BaseViewPagerFragment) shown(main);
    }

    /** Opens the opportunity of Norm Ltd (seeded, open, two stages) and returns its detail list. */
    private static ListView openNormsOpportunity(MainActivity main) {
        // List titles are built from the partner, not the opportunity name, so the row is picked
        // by its partner-based title.
        tapRow(tab(opportunities(main), "All"), "Opportunity for Norm Ltd");
        ListView detail = listOf(main);
        // The detail fills only after the record loads, so the helper waits for the name row
        // before handing the list back, and callers can read rows at once.
        waitFor("the detail", () -> rows(detail).contains(List.of("Opportunity Name", "Office refit")));
        return detail;
    }

    private static void setDate(ListView form, String row, LocalDate date) {
        tapRow(form, row);
        // DatePicker counts months from zero, so the month is shifted down by one (March, value 3,
        // becomes 2). The positive button then commits the date, and settle() lets the form
        // redraw.
        AlertDialog d = dialog();
        ((DatePicker) d.findViewById(R.id.datePicker)).updateDate(date.getYear(), date.getMonthValue() - 1, date.getDayOfMonth());
        d.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        settle();
    }

    @SuppressWarnings("unchecked")
    private List<Map<String, Object>> stages(String id) {
        // Stages are kept under OpportunitiesLines. The cast to List is checked here, but the
        // element type is not, so a wrong element type fails only where an element is used.
        return (List<Map<String, Object>>) server.store().find("opportunities", id).get("OpportunitiesLines");
    }

    @Test
    public void theTabsFilterTheOpportunitiesByStatus() {
        BaseViewPagerFragment pager = opportunities(signIn());

        // The All tab lists every opportunity, and each other tab keeps only those whose status
        // cell matches its title.
        assertEquals(List.of("Opportunity for Lumen Startups | Open", "Opportunity for Norm Ltd | Open",
                "Opportunity for Orbit Retail | Won"), titles(tab(pager, "All")));
        assertEquals(List.of("Opportunity for Lumen Startups | Open", "Opportunity for Norm Ltd | Open"), titles(tab(pager, "Open")));
        assertEquals(List.of("Opportunity for Orbit Retail | Won"), titles(tab(pager, "Won")));
        // The Lost tab is expected to be empty, so it is selected by index and waited on only
        // until its list view and adapter exist. Its key is then checked to confirm that index 3
        // really is Lost.
        pager.mViewPager.setCurrentItem(3);
        ListFragment lost = (ListFragment) pager.mFragments.get(3).getValue();
        waitFor("the lost tab", () -> lost.getView() != null && lost.getListView().getAdapter() != null);
        settle();
        assertEquals("Lost", pager.mFragments.get(3).getKey());
        assertEquals(List.of(), titles(lost.getListView()));
    }

    @Test
    public void anOpportunityOpensWithItsStages() {
        MainActivity main = signIn();
        ListView detail = openNormsOpportunity(main);

        List<List<String>> rows = rows(detail);
        // containsAll ignores order and extra rows; passing rows.toString() as the message prints
        // the whole list when a pair is missing.
        assertTrue(rows.toString(), rows.containsAll(List.of(List.of("Business Partner", "Norm Ltd"), List.of("Sales Employee", "Mary Miles"),
                List.of("Status", "Open"), List.of("Stage", "Qualified"), List.of("Potential Amount", "18000"))));
        tapRow(detail, "All Stages");
        // The stage list shows each stage's name and closing percentage, in stored order.
        assertEquals(List.of(List.of("Lead", "10"), List.of("Qualified", "30")), rows(listOf(main)));
    }

    @Test
    public void aNewOpportunityIsStoredWithItsFirstStage() {
        MainActivity main = signIn();
        BaseViewPagerFragment pager = opportunities(main);
        tab(pager, "All");
        pickMenuItem(main, "Add Opportunity");
        ListView form = listOf(main);
        typeInto(form, "Opportunity Name", "Lobby chairs");
        tapRow(form, "Business Partner");
        // Picking the partner opens a chooser, and Done returns to the form. The form then fills
        // the partner's contact person on its own, hence the wait.
        tapRow(listOf(main), "Orbit Retail");
        pickMenuItem(main, "Done");
        waitFor("the partner's contact", () -> rows(form).contains(List.of("Contact Person", "Olga Orbit")));
        choose(form, "Stage", "Lead");
        typeInto(form, "Potential Amount", "4000");
        pickMenuItem(main, "Done");

        waitFor("the list again", () -> shown(main) == pager);
        // With three seeded opportunities, the new one is expected under id 4.
        Map<String, Object> added = server.store().find("opportunities", "4");
        assertEquals("Lobby chairs", added.get("OpportunityName"));
        assertEquals("C002", added.get("CardCode"));
        assertEquals("Olga Orbit", added.get("ContactPerson"));
        assertEquals(1, stages("4").size());
        // Lead is stage key 1 at 10 percent, matching the Lead row of the stage list; the amount
        // is stored as the typed string.
        assertEquals("1", stages("4").get(0).get("StageKey"));
        assertEquals("4000", stages("4").get(0).get("MaxLocalTotal"));
        assertEquals("10", stages("4").get(0).get("PercentageRate"));
        // Counting exact matches checks that the new row shows exactly once on the Open tab,
        // neither missing nor doubled.
        waitFor("the new row", () -> titles(tab(pager, "Open")).stream().filter(t -> t.equals("Opportunity for Orbit Retail | Open")).count() == 1);
    }

    @Test
    public void aBusinessPartnersOpportunitiesListAndAddTheirOwn() {
        MainActivity main = signIn();
        tapRow(listOf(main), "Business Partners");
        tapRow(tab((BaseViewPagerFragment) shown(main), "Customer"), "Norm Ltd");
        BPDetailFragment2 partner = (BPDetailFragment2) shown(main);
        ((TabHost) partner.getView().findViewById(android.R.id.tabhost)).setCurrentTabByTag("T");
        settle();
        tapRow(partner.getListView(), "Opportunities");
        BPOpportunityListFragment list = (BPOpportunityListFragment) shown(main);
        // Only this partner's single opportunity is listed here.
        assertEquals(List.of("Opportunity for Norm Ltd | Open"), titles(listOf(main)));

        pickMenuItem(main, "Add Opportunity");
        ListView form = listOf(main);
        // A form opened from a partner's list starts with that partner already set, so no partner
        // is picked in this test.
        assertTrue(rows(form).toString(), rows(form).contains(List.of("Business Partner", "Norm Ltd")));
        typeInto(form, "Opportunity Name", "Lobby chairs");
        choose(form, "Stage", "Qualified");
        typeInto(form, "Potential Amount", "7000");
        pickMenuItem(main, "Done");

        waitFor("the partner's list again", () -> shown(main) == list);
        // The record is saved against the partner's card code C001, and Qualified is stage key 2.
        assertEquals("C001", server.store().find("opportunities", "4").get("CardCode"));
        assertEquals("2", stages("4").get(0).get("StageKey"));
        // Both rows read the same because the title comes from the partner, and both opportunities
        // belong to it.
        waitFor("both rows", () -> titles(listOf(main)).equals(List.of("Opportunity for Norm Ltd | Open", "Opportunity for Norm Ltd | Open")));
    }

    @Test
    public void editingTheOpportunityChangesItsLastStageAndLinksAnOrder() {
        MainActivity main = signIn();
        openNormsOpportunity(main);
        pickMenuItem(main, "Edit");
        ListView form = listOf(main);
        typeInto(form, "Potential Amount", "19500");
        choose(form, "Document Type", "Sales Order");
        tapRow(form, "Document");
        tapRow(listOf(main), "1 - Norm Ltd");
        // The first Done closes the document chooser, and the wait sees the picked entry on the
        // form; the second Done saves.
        pickMenuItem(main, "Done");
        waitFor("the chosen order", () -> rows(form).contains(List.of("Document", "1")));
        pickMenuItem(main, "Done");

        // Waiting on the stored DocumentType means the save has reached the server; Sales Order is
        // stored as bodt_Order.
        waitFor("the stored stage", () -> "bodt_Order".equals(stages("1").get(1).get("DocumentType")));
        // The stage count stays at two because the edit rewrites the last stage, index 1, rather
        // than adding one.
        assertEquals(2, stages("1").size());
        assertEquals("1", stages("1").get(1).get("DocEntry"));
        assertEquals("19500", stages("1").get(1).get("MaxLocalTotal"));
        ListView detail = listOf(main);
        waitFor("the detail again", () -> rows(detail).contains(List.of("Potential Amount", "19500")));
        tapRow(detail, "All Stages");
        tapRow(listOf(main), "Qualified");
        // The linked order shows on the Qualified stage's detail as its type and number.
        assertTrue(rows(listOf(main)).toString(), rows(listOf(main)).contains(List.of("Document", "Sales Order #1")));
    }

    @Test
    public void anAddedStageIsStored() {
        MainActivity main = signIn();
        openNormsOpportunity(main);
        pickMenuItem(main, "Add Stage");
        ListView form = listOf(main);
        choose(form, "Stage", "Proposal");
        // Choosing Proposal fills the closing percentage from the stage. It is shown with a
        // percent sign but stored below as the bare "60".
        assertTrue(rows(form).toString(), rows(form).contains(List.of("Closing Percentage", "60%")));
        typeInto(form, "Potential Amount", "21000");
        pickMenuItem(main, "Done");

        // A third stage in the store confirms the save; it is appended after Lead and Qualified
        // with key 3.
        waitFor("the stored stage", () -> stages("1").size() == 3);
        assertEquals("3", stages("1").get(2).get("StageKey"));
        assertEquals("21000", stages("1").get(2).get("MaxLocalTotal"));
        assertEquals("60", stages("1").get(2).get("PercentageRate"));
        ListView detail = listOf(main);
        waitFor("the detail again", () -> rows(detail).contains(List.of("Stage", "Proposal")));
        tapRow(detail, "All Stages");
        assertEquals(List.of(List.of("Lead", "10"), List.of("Qualified", "30"), List.of("Proposal", "60")), rows(listOf(main)));
    }

    @Test
    public void wonMovesTheOpportunityToTheWonTab() {
        MainActivity main = signIn();
        ListView detail = openNormsOpportunity(main);
        pickMenuItem(main, "Won");

        // The Won action stores status W, and the open detail list then redraws with Won.
        waitFor("the stored status", () -> "W".equals(server.store().find("opportunities", "1").get("DocStatus")));
        waitFor("the status shown", () -> rows(detail).contains(List.of("Status", "Won")));
        // Back returns to the pager, whose tabs must reload before the opportunity moves from Open
        // to Won, so both checks wait.
        main.onBackPressed();
        BaseViewPagerFragment pager = (BaseViewPagerFragment) shown(main);
        waitFor("the open tab without it", () -> titles(tab(pager, "Open")).equals(List.of("Opportunity for Lumen Startups | Open")));
        waitFor("the won tab with it", () -> titles(tab(pager, "Won")).equals(List.of("Opportunity for Norm Ltd | Won",
                "Opportunity for Orbit Retail | Won")));
    }

    @Test
    public void aStageOpensItsDocumentAndItsActivitiesTakeANewOne() {
        MainActivity main = signIn();
        tapRow(openNormsOpportunity(main), "All Stages");
        tapRow(listOf(main), "Qualified");
        // The Qualified stage links a sales quotation, and tapping its row opens that quotation's
        // detail for the same partner.
        tapRow(listOf(main), "Sales Quotation #1");
        assertTrue(shown(main) instanceof SalesQuotationDetailFragment);
        assertTrue(rows(listOf(main)).toString(), rows(listOf(main)).contains(List.of("Business Partner", "Norm Ltd")));
        // Back returns to the stage detail, whose Activities row lists that stage's activities.
        main.onBackPressed();

        tapRow(listOf(main), "Activities");
        StageActivityListFragment activities = (StageActivityListFragment) shown(main);
        pickMenuItem(main, "Add Activity");
        typeInto(listOf(main), "Remarks", "Walk through the floor plan");
        pickMenuItem(main, "Done");

        waitFor("the activities again", () -> shown(main) == activities);
        Map<String, Object> added = server.store().find("activities", "6");
        assertEquals("1", added.get("OpprId"));
        assertEquals("1", added.get("OpprLine"));
        assertEquals("C001", added.get("CardCode"));
        // The list reloads after the save, so the new remark is awaited rather than read at once.
        waitFor("the new activity", () -> rows(activities.getListView()).stream().anyMatch(r -> r.contains("Walk through the floor plan")));
    }

    @Test
    public void mistakesTheScreensCheckShowTheAppsMessageAndStoreNothing() {
        MainActivity main = signIn();
        BaseViewPagerFragment pager = opportunities(main);
        tab(pager, "All");
        pickMenuItem(main, "Add Opportunity");
        ListView form = listOf(main);
        typeInto(form, "Opportunity Name", "Lobby chairs");
        choose(form, "Stage", "Lead");
        // Done stays disabled until a business partner is chosen, and pickMenuItem then fails with
        // an AssertionError that names the item as disabled. If the pick succeeds instead, the
        // IllegalStateException is not an AssertionError, so it escapes the catch and fails the
        // test.
        try {
            pickMenuItem(main, "Done");
            throw new IllegalStateException("Done is offered without a business partner");
        } catch (AssertionError expected) {
            assertTrue(expected.getMessage(), expected.getMessage().contains("Done (disabled)"));
        }
        tapRow(form, "Business Partner");
        tapRow(listOf(main), "Norm Ltd");
        // This Done closes the partner chooser, not the form.
        pickMenuItem(main, "Done");
        // A stage closing date three days in the past is accepted by the date dialog, but saving
        // with it brings up the error dialog checked below.
        setDate(form, "Stage Closing Date", LocalDate.now().minusDays(3));
        pickMenuItem(main, "Done");

        AlertDialog error = dialog();
        List<String> shownTexts = texts(error.getWindow().getDecorView());
        assertTrue(shownTexts.toString(), shownTexts.contains("Failed to Add Opportunity"));
        assertTrue(shownTexts.toString(), shownTexts.stream().anyMatch(t -> t.contains("before start date")));
        // The store still holds only the three seeded opportunities, so the failed save left
        // nothing behind.
        assertEquals(3, server.store().records("opportunities").size());
    }
}
