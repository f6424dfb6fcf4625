/*
 * Tests the picker screens reached from forms. Single-choice pickers choose a business partner and
 * the record an activity links to. Multiple-choice pickers choose report customers and sales order
 * items. Each test drives MainActivity through the inherited helpers (signIn, tapRow, listOf,
 * search, pickMenuItem). It checks the number of rows a picker shows against records in the test
 * server's store, filtered the way that picker is expected to filter them. The helpers here read
 * rows back from a ListView or tap a report parameter's input row.
 */
package b1.mobile.android.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.function.Predicate;

import org.junit.Test;

import android.widget.ListView;

import b1.mobile.android.ErpTestCase;
import b1.mobile.android.activity.MainActivity;

public class PickerJobsTest extends ErpTestCase {

    /** The first text of each row of the list shown (the trailing empty row is the list's footer). */
    private static List<String> firsts(ListView list) {
        // A row whose first text is empty is skipped, which drops the footer; for example, rows
        // [["Norm Ltd"], [""]] give ["Norm Ltd"].
        List<String> firsts = new ArrayList<>();
        for (List<String> row : rows(list)) {
            if (!row.isEmpty() && !row.get(0).isEmpty()) {
                firsts.add(row.get(0));
            }
        }
        return firsts;
    }

    /**
     * Looks for a two-cell row labelled "Linked To" and returns its value. If no such row exists,
     * the test fails with every row in the message.
     */
    private static String linkedTo(ListView form) {
        for (List<String> row : rows(form)) {
            if (row.size() == 2 && row.get(0).equals("Linked To")) {
                return row.get(1);
            }
        }
        throw new AssertionError("no Linked To row: " + rows(form));
    }

    /** Taps the input row of a report parameter (the row after its group title). */
    private static void tapInputOf(ListView list, String group) {
        // If the group title is missing, indexOf gives -1 and the search starts at row 0. Disabled
        // rows after the title are skipped until the first enabled one, which is the input row.
        int title = rows(list).indexOf(List.of(group));
        int row = title + 1;
        while (!list.getAdapter().isEnabled(row)) {
            row++;
        }
        // Passing the row's own view, position and id imitates a user tap; settle() then lets the
        // screen change run.
        list.performItemClick(list.getAdapter().getView(row, null, list), row, list.getAdapter().getItemId(row));
        settle();
    }

    /**
     * Counts the stored records of a table that pass the predicate; this count is the number of
     * rows a picker is expected to show.
     */
    private long stored(String table, Predicate<Map<String, Object>> which) {
        return server.store().records(table).stream().filter(which).count();
    }

    @Test
    public void aNewActivityPicksItsPartnerAndTheRecordItLinksTo() {
        MainActivity main = signIn();
        tapRow(listOf(main), "Activities");
        listOf(main);
        pickMenuItem(main, "Add Activity");

        tapRow(listOf(main), "Business Partner");
        // Before searching, the partner picker must list every stored partner.
        assertEquals(stored("bps", b -> true), firsts(listOf(main)).size());
        search(main, "norm");
        assertEquals(List.of("Norm Ltd"), firsts(listOf(main)));
        tapRow(listOf(main), "Norm Ltd");
        pickMenuItem(main, "Done");
        assertTrue(rows(listOf(main)).contains(List.of("Business Partner", "Norm Ltd")));

        // Each entry holds four values: the label in the link chooser, the store table, a
        // predicate for the records the picker should offer, and the prefix the Linked To value
        // gets after choosing one. For example, only opportunities with DocStatus "O" are offered,
        // and only service calls whose Status is not "-1".
        Object[][] links = {
            {"Sales Order", "orders", (Predicate<Map<String, Object>>) r -> true, "Sales Order #"},
            {"Sales Quotation", "quotations", (Predicate<Map<String, Object>>) r -> true, "Sales Quotation #"},
            {"Delivery", "deliveries", (Predicate<Map<String, Object>>) r -> true, "Delivery #"},
            {"Sales Opportunity", "opportunities", (Predicate<Map<String, Object>>) r -> "O".equals(r.get("DocStatus")), "Sales Opportunity #"},
            {"Service Calls", "serviceCalls", (Predicate<Map<String, Object>>) r -> !"-1".equals(r.get("Status")), "Service Calls #"},
        };
        for (Object[] link : links) {
            tapRow(listOf(main), "Linked To");
            tapRow(listOf(main), (String) link[0]);
            pickMenuItem(main, "Done");
            @SuppressWarnings("unchecked")
            Predicate<Map<String, Object>> open = (Predicate<Map<String, Object>>) link[2];
            // Service calls hold the customer in CustomerCode and the other tables hold it in
            // CardCode. Both are matched against C001, the partner chosen above.
            String customer = link[1].equals("serviceCalls") ? "CustomerCode" : "CardCode";
            ListView picker = listOf(main);
            // The picker must show exactly the stored records of that customer that pass the
            // entry's predicate; the link label serves as the failure message.
            assertEquals(link[0].toString(), stored((String) link[1], r -> "C001".equals(r.get(customer)) && open.test(r)), firsts(picker).size());
            String chosen = firsts(picker).get(0);
            tapRow(picker, chosen);
            pickMenuItem(main, "Done");
            assertTrue(link[0] + ": " + rows(listOf(main)), linkedTo(listOf(main)).startsWith((String) link[3]));
        }
    }

    @Test
    public void multipleChoicePickersReturnEveryRowChosen() {
        MainActivity main = signIn();
        tapRow(listOf(main), "Reports");
        tapRow(listOf(main), "Special Prices");
        // The Customers parameter opens a multiple-choice partner picker, and the search "o"
        // narrows it to three names.
        tapInputOf(listOf(main), "Customers");
        search(main, "o");
        assertEquals(List.of("Norm Ltd", "Orbit Retail", "Steel Supply Co"), firsts(listOf(main)));
        tapRow(listOf(main), "Norm Ltd");
        tapRow(listOf(main), "Orbit Retail");
        pickMenuItem(main, "Done");
        // All chosen codes come back as a single comma-joined row, "C002,C001", even though Norm
        // Ltd was tapped before Orbit Retail.
        assertTrue(rows(listOf(main)).toString(), rows(listOf(main)).contains(List.of("C002,C001")));

        tapRow(listOf(main), "From");
        search(main, "desk");
        assertEquals(List.of("A002"), firsts(listOf(main)));
        tapRow(listOf(main), "A002");
        pickMenuItem(main, "Done");
        assertTrue(rows(listOf(main)).contains(List.of("From", "A002")));

        // Two back presses leave the parameter and report screens so that Sales Orders can be
        // opened from the main list.
        main.onBackPressed();
        main.onBackPressed();
        tapRow(listOf(main), "Sales Orders");
        pickMenuItem(main, "Add Sales Order");
        tapRow(listOf(main), "Business Partner");
        tapRow(listOf(main), "Norm Ltd");
        pickMenuItem(main, "Done");
        tapRow(listOf(main), "Item");
        tapRow(listOf(main), "Add Item");
        // The item picker offers only items whose SellItem is "Y".
        assertEquals(stored("items", i -> "Y".equals(i.get("SellItem"))), firsts(listOf(main)).size());
        search(main, "o");
        tapRow(listOf(main), "Office Chair");
        tapRow(listOf(main), "Monitor 27in");
        pickMenuItem(main, "Done");
        // Each chosen item becomes an order line with quantity 1, listed in the order shown here
        // rather than the order in which the items were tapped.
        assertEquals(List.of(List.of("Monitor 27in", "1"), List.of("Office Chair", "1")), rows(listOf(main)));
    }
}
