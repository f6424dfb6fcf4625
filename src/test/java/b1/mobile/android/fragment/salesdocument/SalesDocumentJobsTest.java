/*
 * Robolectric tests cover the sales-document screens. They exercise quotation, order and delivery
 * lists with their tabs, search, sorting and filters, as well as document details. They also
 * create, edit, cancel and copy documents, and approve a draft into an order. Most expected values
 * are computed from server.store() records rather than written out, so the tests check that
 * screens agree with the stored data. The helpers read a pager tab's rows, build sorted expected
 * titles from a store table, add item lines, pick a partner on an add form and answer dialogs.
 * Much loads asynchronously, so reads after a tap or save sit inside waitFor.
 */
package b1.mobile.android.fragment.salesdocument;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.junit.Test;

import android.view.Menu;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TabHost;

import androidx.fragment.app.Fragment;

import b1.mobile.android.ErpTestCase;
import b1.mobile.android.R;
import b1.mobile.android.activity.MainActivity;

/** Quotations, orders, deliveries and drafts, against the stand-in. */
public class SalesDocumentJobsTest extends ErpTestCase {

    /** The rows of the pager's tab, once they have come from the server. */
    private static List<List<String>> tab(MainActivity main, int index) {
        // Moves the pager to the page and waits until its list view exists and its adapter holds
        // more than one entry. Only then does it return the multi-cell document rows. A tab whose
        // adapter never passes one entry never satisfies the wait.
        BaseSalesDocumentListViewPagerFragment pager = (BaseSalesDocumentListViewPagerFragment) shown(main);
        pager.mViewPager.setCurrentItem(index);
        Fragment page = pager.mFragments.get(index).getValue();
        waitFor("the tab's rows", () -> page.getView() != null
                && ((ListView) page.getView().findViewById(android.R.id.list)).getAdapter().getCount() > 1);
        return documents(rows((ListView) page.getView().findViewById(android.R.id.list)));
    }

    /** The document rows' titles ("DocNum - CardName"), without the load-more row. */
    private static List<List<String>> documents(List<List<String>> rows) {
        // Keeps rows with more than one cell and drops single-cell rows such as the load-more row.
        List<List<String>> docs = new ArrayList<>();
        for (List<String> row : rows) {
            if (row.size() > 1) {
                docs.add(row);
            }
        }
        return docs;
    }

    private List<String> titles(String table, java.util.function.Predicate<Map<String, Object>> which) {
        List<String> titles = new ArrayList<>();
        // Builds the title a list row shows from a stored document: its DocNum, " - " and the
        // CardName of the partner found in bps by CardCode. The predicate picks which documents a
        // tab is expected to show.
        for (Map<String, Object> d : server.store().records(table)) {
            if (which.test(d)) {
                titles.add(d.get("DocNum") + " - " + server.store().find("bps", (String) d.get("CardCode")).get("CardName"));
            }
        }
        // Natural string order puts "10 - ..." before "2 - ...". firsts sorts the shown titles the
        // same way, so these checks compare the sets of titles, not the on-screen order.
        titles.sort(null);
        return titles;
    }

    /** The signed-in user's owner code, which the My tabs filter by. */
    private String mine() {
        // Finds the stored user named manager and returns its ownerCode as a string, since the
        // test compares it with equals against each document's OwnerCode. get() throws if no such
        // user is stored.
        return server.store().records("users").stream().filter(u -> "manager".equals(u.get("UserName"))).findFirst().get().get("ownerCode").toString();
    }

    /** The rows' titles, sorted. */
    private static List<String> firsts(List<List<String>> rows) {
        List<String> firsts = new ArrayList<>();
        for (List<String> row : rows) {
            // Only the first cell, the document title, is kept.
            firsts.add(row.get(0));
        }
        firsts.sort(null);
        return firsts;
    }

    private static void showTab(MainActivity main, int index) {
        // Switches the TabHost of the fragment on screen by position rather than by tag, then lets
        // the view settle.
        TabHost tabs = shown(main).getView().findViewById(android.R.id.tabhost);
        tabs.setCurrentTab(index);
        settle();
    }

    /** On a document's form: opens its lines, picks the items and confirms the quantities of 1. */
    private static void addLines(MainActivity main, String... items) {
        // Add Item opens a chooser where each tapped item is selected. The first Done closes it
        // and the second confirms the quantities. The wait holds until one four-cell line row per
        // item shows and Total Amount is no longer blank, which is when the totals preview has
        // arrived.
        tapRow(listOf(main), "Item");
        tapRow(listOf(main), "Add Item");
        for (String item : items) {
            tapRow(listOf(main), item);
        }
        pickMenuItem(main, "Done");
        pickMenuItem(main, "Done");
        waitFor("the previewed lines", () -> rows(listOf(main)).stream().filter(r -> r.size() == 4).count() == items.length
                && !rows(listOf(main)).contains(List.of("Total Amount", "")));
    }

    private static void pickPartner(MainActivity main, String name) {
        // Done leaves the partner chooser, and the wait then holds until the rebuilt form shows a
        // row containing Item.
        tapRow(listOf(main), "Business Partner");
        tapRow(listOf(main), name);
        pickMenuItem(main, "Done");
        waitFor("the partner's currency", () -> rows(listOf(main)).stream().anyMatch(r -> r.contains("Item")));
    }

    private static void typeInto(android.app.AlertDialog dialog, String text) {
        ((EditText) dialog.findViewById(R.id.textEditValue)).setText(text);
        dialog.getButton(android.app.AlertDialog.BUTTON_POSITIVE).performClick();
        settle();
    }

    private static void confirm() {
        // Presses the positive button of whichever dialog is open now.
        dialog().getButton(android.app.AlertDialog.BUTTON_POSITIVE).performClick();
        settle();
    }

    @Test
    public void quotationListTabsSearchAndSort() {
        MainActivity main = signIn();
        tapRow(listOf(main), "Sales Quotations");
        // Tab 0 is All, tab 1 keeps open documents (DocStatus O), and tab 2 keeps only those owned
        // by the signed-in user.
        assertEquals(titles("quotations", d -> true), firsts(tab(main, 0)));
        assertEquals(titles("quotations", d -> "O".equals(d.get("DocStatus"))), firsts(tab(main, 1)));
        assertEquals(titles("quotations", d -> mine().equals(d.get("OwnerCode"))), firsts(tab(main, 2)));

        tab(main, 0);
        main.invalidateOptionsMenu();
        settle();
        search(main, "lumen");
        ListView all = ((BaseSalesDocumentListViewPagerFragment) shown(main)).mFragments.get(0).getValue().getView().findViewById(android.R.id.list);
        // The search narrows the All page to a single document row.
        waitFor("the found quotation", () -> documents(rows(all)).size() == 1);
        assertEquals("2 - Lumen Startups", documents(rows(all)).get(0).get(0));

        // Back leaves the quotation list. The sort is then set in Preferences under Sales
        // Quotations, and the list is reopened from the main menu to read it.
        main.onBackPressed();
        settle();
        pickMenuItem(main, "Preferences");
        tapRow(listOf(main), "Sales Quotations");
        choose(listOf(main), "Sort By", "Amount");
        main.onBackPressed();
        settle();
        pickMenuItem(main, "Done");
        tapRow(listOf(main), "Sales Quotations");
        List<String> byAmount = new ArrayList<>();
        // The expected order is by DocTotalValue, largest first, parsed as doubles because the
        // store keeps it as a string. Unlike the tab checks above, this comparison keeps the shown
        // order.
        server.store().records("quotations").stream()
                .sorted((a, b) -> Double.compare(Double.parseDouble((String) b.get("DocTotalValue")), Double.parseDouble((String) a.get("DocTotalValue"))))
                .forEach(d -> byAmount.add(d.get("DocNum") + " - " + server.store().find("bps", (String) d.get("CardCode")).get("CardName")));
        List<String> shownOrder = new ArrayList<>();
        tab(main, 0).forEach(r -> shownOrder.add(r.get(0)));
        assertEquals(byAmount, shownOrder);
    }

    @Test
    public void quotationDetailShowsItsTabsLinesAndTotals() {
        MainActivity main = signIn();
        tapRow(listOf(main), "Sales Quotations");
        tab(main, 0);
        tapRow(listOf(main), "1 - Norm Ltd");
        Map<String, Object> stored = server.store().find("quotations", "1");
        // The detail is ready once its Total row equals the stored DocTotal string.
        waitFor("the quotation", () -> rows(listOf(main)).contains(List.of("Total", stored.get("DocTotal"))));
        List<List<String>> header = rows(listOf(main));
        assertTrue(header.toString(), header.contains(List.of("Business Partner", "Norm Ltd")));
        assertTrue(header.toString(), header.contains(List.of("Tax", stored.get("VatSum"))));
        assertTrue(header.toString(), header.contains(List.of("Remarks", stored.get("Remarks"))));

        showTab(main, 1);
        // Tab 1 holds the lines. Each line row reads description, quantity, item code and line
        // total, here 5 × 420.00 = 2,100.00.
        List<List<String>> lines = documents(rows(listOf(main)));
        assertEquals(2, lines.size());
        assertEquals(List.of("Standing Desk", "5.00", "A002", "USD 2,100.00"), lines.get(0));
        tapRow(listOf(main), "Standing Desk");
        // Tapping a line opens its own detail, which shows the unit price.
        assertTrue(shown(main) instanceof SalesDocumentLineDetailFragment);
        List<List<String>> line = rows(listOf(main));
        assertTrue(line.toString(), line.contains(List.of("Unit Price", "USD 420.00")));

        main.onBackPressed();
        settle();
        // Tab 2 holds the addresses.
        showTab(main, 2);
        assertTrue(rows(listOf(main)).toString(), rows(listOf(main)).stream().anyMatch(r -> r.contains("Ship To")));
    }

    @Test
    public void newQuotationPreviewsTheServersTotalsAndSaves() {
        MainActivity main = signIn();
        tapRow(listOf(main), "Sales Quotations");
        tab(main, 0);
        int before = server.store().records("quotations").size();
        pickMenuItem(main, "Add Sales Quotation");
        listOf(main);
        // With no partner chosen, Done leaves the add form on screen and stores nothing.
        pickMenuItem(main, "Done");
        assertTrue(shown(main) instanceof BaseSalesDocumentAddFragment);
        assertEquals(before, server.store().records("quotations").size());

        pickPartner(main, "Lumen Startups");
        // With a partner but still no lines, Done again stores nothing.
        pickMenuItem(main, "Done");
        assertTrue(shown(main) instanceof BaseSalesDocumentAddFragment);
        assertEquals(before, server.store().records("quotations").size());

        choose(listOf(main), "Series", "Export");
        addLines(main, "Office Chair", "Monitor 27in");
        List<List<String>> lines = rows(listOf(main));
        // base price list: 150 at 10% tax, 260 at 20% tax
        assertTrue(lines.toString(), lines.contains(List.of("Total Before Discount", "USD 410.00")));
        assertTrue(lines.toString(), lines.contains(List.of("Tax", "USD 67.00")));
        assertTrue(lines.toString(), lines.contains(List.of("Total Amount", "USD 477.00")));
        pickMenuItem(main, "Done");
        // Done on the lines screen returns to the form, which sums the lines up as a count.
        assertTrue(rows(listOf(main)).contains(List.of("Item", "2 item lines")));
        assertTrue(rows(listOf(main)).contains(List.of("Total Amount", "USD 477.00")));
        // Switching to the partner's currency changes only the currency sign; the amount stays
        // 477.00.
        choose(listOf(main), "Currency", "BP Currency: EUR");
        waitFor("the totals in euros", () -> rows(listOf(main)).contains(List.of("Total Amount", "EUR 477.00")));
        pickMenuItem(main, "Done");

        assertEquals(before + 1, server.store().records("quotations").size());
        // The new record is appended after the existing ones, so it sits at index before, and the
        // chosen Export series is stored as its number.
        Map<String, Object> saved = server.store().records("quotations").get(before);
        assertEquals(List.of("L003", "21", "EUR", "EUR 477.00"), List.of(saved.get("CardCode"), saved.get("Series"), saved.get("CurrencySign"), saved.get("DocTotal")));
        assertEquals(2, ((List<?>) saved.get("Lines")).size());
    }

    @Test
    public void editingAQuotationStoresTheChange() {
        MainActivity main = signIn();
        tapRow(listOf(main), "Sales Quotations");
        tab(main, 0);
        tapRow(listOf(main), "1 - Norm Ltd");
        waitFor("the quotation", () -> rows(listOf(main)).contains(List.of("Remarks", "Valid for 30 days")));
        pickMenuItem(main, "Edit");
        typeInto(listOf(main), "Remarks", "Valid for 60 days");
        pickMenuItem(main, "Done");

        // The stored change is read right after Done, and both stored lines survive a header-only
        // edit.
        assertEquals("Valid for 60 days", server.store().find("quotations", "1").get("Remarks"));
        assertEquals(2, ((List<?>) server.store().find("quotations", "1").get("Lines")).size());
        waitFor("the reloaded quotation", () -> rows(listOf(main)).contains(List.of("Remarks", "Valid for 60 days")));
    }

    @Test
    public void cancellingADocumentClosesIt() {
        MainActivity main = signIn();
        tapRow(listOf(main), "Sales Orders");
        tab(main, 0);
        tapRow(listOf(main), "2 - Orbit Retail");
        waitFor("the order", () -> rows(listOf(main)).contains(List.of("Status", "Open")));
        pickMenuItem(main, "Cancel Sales Order");
        // Cancelling asks for confirmation first. On OK the order is stored closed (C) and flagged
        // Cancelled Y, and the detail shows Canceled.
        confirm();

        Map<String, Object> order = server.store().find("orders", "2");
        assertEquals("C", order.get("DocStatus"));
        assertEquals("Y", order.get("Cancelled"));
        assertTrue(rows(listOf(main)).contains(List.of("Status", "Canceled")));
    }

    @Test
    public void copyingAQuotationStoresTheOrderAndClosesTheQuotation() {
        MainActivity main = signIn();
        tapRow(listOf(main), "Sales Quotations");
        tab(main, 0);
        tapRow(listOf(main), "1 - Norm Ltd");
        waitFor("the quotation", () -> rows(listOf(main)).contains(List.of("Status", "Open")));
        int orders = server.store().records("orders").size();
        pickMenuItem(main, "Copy to Sales Order");
        // Copy to Sales Order opens an order form filled from the quotation, with its two lines
        // and the same total.
        waitFor("the copied lines", () -> rows(listOf(main)).contains(List.of("Item", "2 item lines")));
        assertTrue(rows(listOf(main)).contains(List.of("Total Amount", server.store().find("quotations", "1").get("DocTotal"))));
        pickMenuItem(main, "Done");

        assertEquals(orders + 1, server.store().records("orders").size());
        Map<String, Object> order = server.store().records("orders").get(orders);
        // The new order's BaseEntry points at quotation 1, and copying closes the quotation.
        assertEquals("1", order.get("BaseEntry"));
        assertEquals("C001", order.get("CardCode"));
        assertEquals(server.store().find("quotations", "1").get("DocTotal"), order.get("DocTotal"));
        assertEquals("C", server.store().find("quotations", "1").get("DocStatus"));
    }

    @Test
    public void orderListTabsFilterTheOrders() {
        MainActivity main = signIn();
        tapRow(listOf(main), "Sales Orders");
        assertEquals(titles("orders", d -> true), firsts(tab(main, 0)));
        assertEquals(titles("orders", d -> "O".equals(d.get("DocStatus"))), firsts(tab(main, 1)));
        assertEquals(titles("orders", d -> mine().equals(d.get("OwnerCode"))), firsts(tab(main, 2)));

        main.onBackPressed();
        settle();
        tapRow(listOf(main), "Business Partners");
        tapRow(listOf(main), "Norm Ltd");
        // The partner detail's third tab holds its document rows.
        showTab(main, 2);
        tapRow(listOf(main), "Sales Orders");
        // The partner's order list starts unfiltered with two orders, then the Filter dialog
        // narrows it to open ones.
        waitFor("the partner's orders", () -> documents(rows(listOf(main))).size() == 2);
        pickMenuItem(main, "Filter");
        tapRow(dialog().getListView(), "Open");
        confirm();
        // Only orders of card C001 with status O are expected, compared as sorted titles.
        assertEquals(titles("orders", d -> "C001".equals(d.get("CardCode")) && "O".equals(d.get("DocStatus"))), firsts(documents(rows(listOf(main)))));
    }

    @Test
    public void orderDetailShowsItsLinesAndTotals() {
        MainActivity main = signIn();
        tapRow(listOf(main), "Sales Orders");
        tab(main, 0);
        tapRow(listOf(main), "1 - Norm Ltd");
        Map<String, Object> stored = server.store().find("orders", "1");
        waitFor("the order", () -> rows(listOf(main)).contains(List.of("Total", stored.get("DocTotal"))));
        assertTrue(rows(listOf(main)).contains(List.of("Discount", stored.get("TotalDiscount"))));
        showTab(main, 1);
        List<List<String>> lines = documents(rows(listOf(main)));
        // The chair line is 4 × 150.00 = 600.00.
        assertEquals(List.of("Office Chair", "4.00", "A001", "USD 600.00"), lines.get(0));
        assertEquals(List.of("Monitor 27in", "2.00", "A003", "USD 494.00"), lines.get(1));

        showTab(main, 2);
        assertTrue(rows(listOf(main)).contains(List.of("Bill To", stored.get("BillTo"))));
        tapRow(listOf(main), "Bill To");
        // Tapping an address and confirming starts a map intent whose URI scheme is geo, read from
        // the Robolectric shadow's next started activity.
        confirm();
        assertEquals("geo", shadowOf(main).getNextStartedActivity().getData().getScheme());
    }

    @Test
    public void newOrderAboveTheApprovalLimitAsksForARemarkAndIsResubmitted() {
        MainActivity main = signIn();
        tapRow(listOf(main), "Sales Orders");
        tab(main, 0);
        int orders = server.store().records("orders").size();
        int drafts = server.store().records("drafts").size();
        pickMenuItem(main, "Add Sales Order");
        pickPartner(main, "Orbit Retail");
        addLines(main, "Standing Desk");
        tapRow(listOf(main), "A002");
        // Tapping the line by its item code opens it, and its quantity is set to 20.
        typeInto(listOf(main), "Quantity", "20");
        pickMenuItem(main, "Done");
        // wholesale price list: 20 x 378
        waitFor("the new total", () -> rows(listOf(main)).contains(List.of("Total Before Discount", "USD 7,560.00")));
        // Two more Dones leave the lines screen and save. The order is above the approval limit,
        // so a remark dialog opens instead of the order being stored.
        pickMenuItem(main, "Done");
        pickMenuItem(main, "Done");

        android.app.AlertDialog remark = dialog();
        assertTrue(texts(remark.getWindow().getDecorView()).contains("Approval Required - Large Orders"));
        // No draft exists until the remark is given.
        assertEquals(drafts, server.store().records("drafts").size());
        typeInto(remark, "Rollout for all stores");

        // Once the remark is sent, no order is stored. A draft with WddStatus W is added instead,
        // and an approval record ties the draft's DocEntry to the remark.
        assertEquals(orders, server.store().records("orders").size());
        assertEquals(drafts + 1, server.store().records("drafts").size());
        Map<String, Object> draft = server.store().records("drafts").get(drafts);
        assertEquals("W", draft.get("WddStatus"));
        assertEquals("C002", draft.get("CardCode"));
        assertTrue(server.store().records("approvals").stream().anyMatch(a -> draft.get("DocEntry").equals(a.get("DraftEntry"))
                && "Rollout for all stores".equals(a.get("Remarks"))));
    }

    @Test
    public void editingAnOrderStoresTheChange() {
        MainActivity main = signIn();
        tapRow(listOf(main), "Sales Orders");
        tab(main, 0);
        tapRow(listOf(main), "1 - Norm Ltd");
        waitFor("the order", () -> rows(listOf(main)).contains(List.of("Status", "Open")));
        pickMenuItem(main, "Edit");
        typeInto(listOf(main), "Remarks", "Deliver after noon");
        pickMenuItem(main, "Done");

        assertEquals("Deliver after noon", server.store().find("orders", "1").get("Remarks"));
        assertEquals(2, ((List<?>) server.store().find("orders", "1").get("Lines")).size());
    }

    @Test
    public void documentLinesAndAddressesAreEditedBeforeSaving() {
        MainActivity main = signIn();
        tapRow(listOf(main), "Sales Orders");
        tab(main, 0);
        int orders = server.store().records("orders").size();
        pickMenuItem(main, "Add Sales Order");
        pickPartner(main, "Norm Ltd");

        tapRow(listOf(main), "Ship To");
        // The Ship To screen edits the address in a text field. Focus is set on the view and in
        // the Robolectric shadow before typing, and Done writes the text back to the form.
        EditText alias = shown(main).getView().findViewById(R.id.textEditValue);
        alias.requestFocus();
        shadowOf(main).setCurrentFocus(alias);
        alias.setText("Gate 4, 20 Dock St");
        pickMenuItem(main, "Done");
        assertTrue(rows(listOf(main)).contains(List.of("Ship To", "Gate 4, 20 Dock St")));

        addLines(main, "Office Chair", "Monitor 27in");
        tapRow(listOf(main), "A003");
        // The A003 line opens with its default warehouse loaded, so the edits wait for it.
        waitFor("the line's warehouse", () -> rows(listOf(main)).contains(List.of("Warehouse", "North Depot")));
        typeInto(listOf(main), "Quantity", "3");
        typeInto(listOf(main), "Unit Price", "250");
        choose(listOf(main), "Tax", "Standard 10%");
        choose(listOf(main), "Warehouse", "General Warehouse");
        // Gross price is the unit price plus 10% tax, 250 + 25 = 275.00, and the line total before
        // tax is 3 × 250 = 750.00.
        waitFor("the line's new total", () -> rows(listOf(main)).contains(List.of("Gross Price", "USD 275.00")));
        assertTrue(rows(listOf(main)).contains(List.of("Total", "USD 750.00")));
        pickMenuItem(main, "Done");

        ListView lines = listOf(main);
        // A long press on position 1 starts the list's action mode, and tapping the chair line
        // then selects it.
        lines.getOnItemLongClickListener().onItemLongClick(lines, null, 1, 1);
        settle();
        tapRow(listOf(main), "A001");
        Menu actions = ((BaseItemListFragment) shown(main)).actionMode.getMenu();
        try {
            // The action mode's first item is run through a public no-argument invoke method
            // looked up on its runtime class; any reflection failure is rethrown unchecked.
            actions.getItem(0).getClass().getMethod("invoke").invoke(actions.getItem(0));
        } catch (ReflectiveOperationException e) {
            throw new RuntimeException(e);
        }
        // With the chair line removed, only the edited line counts: 750.00 + 75.00 tax = 825.00.
        waitFor("the total of the one line", () -> rows(listOf(main)).contains(List.of("Total Amount", "USD 825.00")));
        assertFalse(rows(listOf(main)).stream().anyMatch(r -> r.contains("A001")));
        // The first Done leaves the lines, and the second saves the order.
        pickMenuItem(main, "Done");
        pickMenuItem(main, "Done");

        assertEquals(orders + 1, server.store().records("orders").size());
        Map<String, Object> order = server.store().records("orders").get(orders);
        assertEquals("Gate 4, 20 Dock St", order.get("ShipTo"));
        List<?> stored = (List<?>) order.get("Lines");
        assertEquals(1, stored.size());
        Map<?, ?> line = (Map<?, ?>) stored.get(0);
        // The tax and warehouse choices are stored as their codes, and quantity and price as the
        // typed strings.
        assertEquals(List.of("A003", "3", "250", "TX10", "01"), List.of(line.get("ItemCode"), line.get("QuantityValue"),
                line.get("PriceValue"), line.get("TaxCode"), line.get("Warehouse")));
    }

    @Test
    public void deliveryListAndDetail() {
        MainActivity main = signIn();
        tapRow(listOf(main), "Deliveries");
        assertEquals(titles("deliveries", d -> true), firsts(tab(main, 0)));
        // As with the other lists, tab 1 keeps only open documents.
        assertEquals(titles("deliveries", d -> "O".equals(d.get("DocStatus"))), firsts(tab(main, 1)));
        tab(main, 0);
        tapRow(listOf(main), "2 - Orbit Retail");
        Map<String, Object> stored = server.store().find("deliveries", "2");
        waitFor("the delivery", () -> rows(listOf(main)).contains(List.of("Total", stored.get("DocTotal"))));
        showTab(main, 1);
        // Tab 1 of the delivery detail holds its two lines.
        assertEquals(2, documents(rows(listOf(main))).size());
    }

    @Test
    public void anApprovedDraftIsAddedAsADocument() {
        MainActivity main = signIn();
        tapRow(listOf(main), "Approvals");
        tapRow(listOf(main), "Sales Order");
        waitFor("the approval", () -> rows(listOf(main)).contains(List.of("Document Number", "1")));
        ((android.widget.Button) shown(main).getView().findViewById(R.id.btnApprove)).performClick();
        // Approve asks for a remark, and answering it marks draft 1 approved (WddStatus Y).
        typeInto(dialog(), "Fine, ship it");
        assertEquals("Y", server.store().find("drafts", "1").get("WddStatus"));

        // The Subject row opens the draft itself.
        tapRow(listOf(main), "Subject");
        assertTrue(String.valueOf(shown(main)), shown(main) instanceof b1.mobile.android.fragment.salesdocument.documentdraft.DocumentDraftDetailFragment);
        waitFor("the draft", () -> rows(listOf(main)).contains(List.of("Status", "Approved")));
        assertTrue(rows(listOf(main)).contains(List.of("Total", server.store().find("drafts", "1").get("DocTotal"))));
        int orders = server.store().records("orders").size();
        // Add Document, once confirmed, turns the approved draft into an order. The draft is
        // closed, and the new order carries its partner, base type, base entry and total.
        pickMenuItem(main, "Add Document");
        confirm();

        assertEquals("C", server.store().find("drafts", "1").get("DocStatus"));
        assertEquals(orders + 1, server.store().records("orders").size());
        Map<String, Object> order = server.store().records("orders").get(orders);
        assertEquals(List.of("C002", "112", "1", "USD 6,237.00"), List.of(order.get("CardCode"), order.get("BaseType"), order.get("BaseEntry"), order.get("DocTotal")));
    }
}
