/*
 * Checks the alerts and approvals screens against the test server's store: listing and sorting
 * alerts, marking one read and lowering the menu count, opening the record a message names,
 * listing the approvals and tasks that wait, and storing an approve or reject decision with its
 * remark. Each test starts from signIn and moves through screens by row text. Waits poll the rows
 * or the store, since reads and writes finish after the taps. decide drives the banner button and
 * its remark dialog; backToTheMenu pops the fragment back stack until it is empty.
 */
package b1.mobile.android.fragment.message;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.util.List;
import java.util.Map;

import org.junit.Test;

import android.app.AlertDialog;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ListView;

import b1.mobile.android.ErpTestCase;
import b1.mobile.android.R;
import b1.mobile.android.activity.MainActivity;
import b1.mobile.android.fragment.businesspartner.BPDetailFragment2;
import b1.mobile.android.fragment.salesdocument.documentdraft.DocumentDraftDetailFragment;

public class MessageJobsTest extends ErpTestCase {

    /** Presses the banner's Approve or Reject button and types the remark into the dialog that opens. */
    private static void decide(MainActivity main, int button, String remark) {
        ((Button) shown(main).getView().findViewById(button)).performClick();
        // Settling lets the remark dialog open before dialog() reads it.
        settle();
        AlertDialog d = dialog();
        ((EditText) d.findViewById(R.id.textEditValue)).setText(remark);
        d.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        // The positive button sends the decision; callers then wait on the store for it.
        settle();
    }

    private static void backToTheMenu(MainActivity main) {
        // Each press is settled before the count is read again, otherwise the loop could press
        // back before the previous pop took effect.
        while (main.getSupportFragmentManager().getBackStackEntryCount() > 0) {
            main.onBackPressed();
            settle();
        }
    }

    /** The message rows of a list (title, sender, date), newest first, without the date sections. */
    private static List<List<String>> messages(ListView list) {
        // Keeps only rows with exactly three texts; rows of any other size are dropped.
        return rows(list).stream().filter(r -> r.size() == 3).collect(java.util.stream.Collectors.toList());
    }

    /**
     * The total the menu should show: approvals whose Status is W plus tasks whose UserStatus is
     * W.
     */
    private long waitingDecisions() {
        return server.store().records("approvals").stream().filter(a -> "W".equals(a.get("Status"))).count()
                + server.store().records("tasks").stream().filter(t -> "W".equals(t.get("UserStatus"))).count();
    }

    @Test
    public void alertsAreListedSortedAndOpeningOneMarksItReadAndLowersTheCount() {
        MainActivity main = signIn();
        // The menu shows the unread count beside Alerts, and it appears later than the rows.
        waitFor("the unread alerts", () -> rows(listOf(main)).contains(List.of("Alerts", "2")));
        tapRow(listOf(main), "Alerts");
        ListView alerts = listOf(main);
        assertEquals(List.of(List.of("Order 1 of Norm Ltd is due soon", "From: System", server.store().find("alerts", "101").get("Date")),
                List.of("Credit limit reached by Orbit Retail", "From: System", server.store().find("alerts", "102").get("Date")),
                List.of("Stock of Standing Desk is low", "From: manager", server.store().find("alerts", "103").get("Date"))), messages(alerts));

        pickMenuItem(main, "Sort By");
        AlertDialog sort = dialog();
        tapRow(sort.getListView(), "By Priority");
        sort.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        // Sorting by priority gives five rows: the Important header, the first alert, the Others
        // header and the other two alerts.
        waitFor("the priority sections", () -> rows(listOf(main)).get(0).equals(List.of("Important")));
        List<List<String>> byPriority = rows(listOf(main));
        assertEquals(List.of("Important"), byPriority.get(0));
        assertEquals("Order 1 of Norm Ltd is due soon", byPriority.get(1).get(0));
        assertEquals(List.of("Others"), byPriority.get(2));
        assertEquals(5, byPriority.size());

        tapRow(listOf(main), "Credit limit reached by Orbit Retail");
        ListView detail = listOf(main);
        // The detail alternates empty rows with field rows, starting and ending with an empty one.
        assertEquals(List.of(List.of(), List.of("Customer", "C002"), List.of(), List.of("Subject", "Credit limit reached by Orbit Retail"),
                List.of(), List.of("Date", server.store().find("alerts", "102").get("Date")), List.of()), rows(detail));
        // Opening the alert must store WasRead Y, after which the menu count drops from 2 to 1.
        waitFor("the alert stored as read", () -> "Y".equals(server.store().find("alerts", "102").get("WasRead")));
        backToTheMenu(main);
        waitFor("the lower count", () -> rows(listOf(main)).contains(List.of("Alerts", "1")));
    }

    @Test
    public void aMessageOpensTheRecordItNames() {
        MainActivity main = signIn();
        tapRow(listOf(main), "Alerts");
        tapRow(listOf(main), "Credit limit reached by Orbit Retail");
        // Tapping the customer code row opens that partner's detail screen.
        tapRow(listOf(main), "C002");
        assertTrue(shown(main) instanceof BPDetailFragment2);
        waitFor("the partner", () -> texts(shown(main).getView()).contains("Orbit Retail"));

        backToTheMenu(main);
        tapRow(listOf(main), "Approvals");
        tapRow(listOf(main), "Sales Order");
        // In an approval, the Subject row opens the draft document.
        tapRow(listOf(main), "Subject");
        assertTrue(shown(main) instanceof DocumentDraftDetailFragment);
        waitFor("the draft", () -> texts(shown(main).getView()).contains("Orbit Retail"));
    }

    @Test
    public void approvalsListTheDocumentsAndTasksThatWait() {
        MainActivity main = signIn();
        tapRow(listOf(main), "Approvals");
        ListView list = listOf(main);
        // The wait ends only when three messages are listed, tasks included.
        waitFor("the tasks too", () -> messages(list).size() == 3);

        // Tasks and approvals share one list, ordered by date.
        assertEquals(List.of(List.of("Expense Claim 3", "From: manager", server.store().find("tasks", "2").get("Date")),
                List.of("Sales Order", "From: sales", server.store().find("approvals", "1").get("Date")),
                List.of("Leave Request 1", "From: sales", server.store().find("tasks", "1").get("Date"))), messages(list));
        backToTheMenu(main);
        // The menu count must equal the waiting total computed from the store.
        waitFor("the count of what waits", () -> rows(listOf(main)).contains(List.of("Approvals", String.valueOf(waitingDecisions()))));
    }

    @Test
    public void approvingADocumentWithARemarkStoresTheDecision() {
        MainActivity main = signIn();
        tapRow(listOf(main), "Approvals");
        tapRow(listOf(main), "Sales Order");
        ListView detail = listOf(main);
        assertTrue(rows(detail).toString(), rows(detail).contains(List.of("Subject", "Large Orders: Orbit Retail")));
        decide(main, R.id.btnApprove, "Fine, ship it");

        // Approving must store Status Y, the remark as Answer and manager as AnsweredBy, and set
        // the draft's WddStatus to Y.
        waitFor("the stored decision", () -> "Y".equals(server.store().find("approvals", "1").get("Status")));
        Map<String, Object> approval = server.store().find("approvals", "1");
        assertEquals("Fine, ship it", approval.get("Answer"));
        assertEquals("manager", approval.get("AnsweredBy"));
        assertEquals("Y", server.store().find("drafts", "1").get("WddStatus"));
        assertTrue(texts(shown(main).getView()).containsAll(List.of("Approved", "Fine, ship it")));

        main.onBackPressed();
        // Back on the list, the decided approval must be gone.
        waitFor("the list without it", () -> rows(listOf(main)).stream().noneMatch(r -> r.contains("Sales Order")));
        backToTheMenu(main);
        waitFor("the lower count", () -> rows(listOf(main)).contains(List.of("Approvals", String.valueOf(waitingDecisions()))));
        // Of the three decisions waiting at the start, two remain.
        assertEquals(2, waitingDecisions());
    }

    @Test
    public void rejectingATaskWithANoteCompletesIt() {
        MainActivity main = signIn();
        tapRow(listOf(main), "Approvals");
        tapRow(listOf(main), "Leave Request 1");
        ListView detail = listOf(main);
        waitFor("the request", () -> rows(detail).contains(List.of("Employee Name", "sales")));
        assertTrue(rows(detail).toString(), rows(detail).contains(List.of("Reason", "Vacation")));
        decide(main, R.id.btnReject, "Busy week");

        // Rejecting the task must set UserStatus N and a remark starting with the note, and mark
        // the linked request N with approver result 0.
        waitFor("the completed task", () -> "N".equals(server.store().find("tasks", "1").get("UserStatus")));
        assertTrue(String.valueOf(server.store().find("tasks", "1").get("Remark")).startsWith("Busy week"));
        Map<String, Object> request = server.store().find("udoRequests", "1");
        assertEquals("N", request.get("Status"));
        assertEquals("0", ((List<Map<String, Object>>) request.get("ApproverDetail")).get(0).get("Result"));
        assertTrue(texts(shown(main).getView()).contains("Rejected"));
    }
}
