package b1.mobile.android.fragment.selfservice;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.util.List;
import java.util.Map;

import org.junit.Test;

import android.app.AlertDialog;
import android.widget.DatePicker;
import android.widget.ListView;

import b1.mobile.android.ErpTestCase;
import b1.mobile.android.R;
import b1.mobile.android.activity.MainActivity;

/**
 * Covers the self-service screens: the list of forms, one request's detail and approver comment,
 * and the add form. The add form must refuse Done until both dates are set, and then store a new
 * request record.
 */
public class SelfServiceJobsTest extends ErpTestCase {

    /**
     * Taps a date row, sets the dialog's picker and confirms it. month is 1-based here:
     * setDate(form, "From", 2027, 1, 4) passes month 0 to the picker, which becomes "2027-01-04"
     * in the store.
     */
    private static void setDate(ListView form, String row, int year, int month, int day) {
        tapRow(form, row);
        AlertDialog d = dialog();
        ((DatePicker) d.findViewById(R.id.datePicker)).updateDate(year, month - 1, day);
        d.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        // Lets the form redraw with the picked date before the next step reads it.
        settle();
    }

    @Test
    public void theFormsMenuListsTheStandInsForms() {
        MainActivity main = signIn();
        tapRow(listOf(main), "Self-Service");

        assertEquals(List.of(List.of("Expense Claim"), List.of("Leave Request")), rows(listOf(main)));
        // The menu item title carries an underscore where the form name shows a space.
        pickMenuItem(main, "Add Leave_Request");
        assertTrue(shown(main) instanceof ApprovalRequestAddFragment);
    }

    @Test
    public void myRequestShowsItsDetailAndTheApproversComment() {
        MainActivity main = signIn();
        tapRow(listOf(main), "Self-Service");
        tapRow(listOf(main), "Leave Request");
        ListView requests = listOf(main);
        // The first row of the list holds the name, record 4's CreateDate as stored, and its
        // status.
        assertEquals(List.of(List.of("Leave Request", server.store().find("udoRequests", "4").get("CreateDate"), "Approved")),
                rows(requests).subList(0, 1));
        // Exactly one row has more than one cell, so the list holds a single request.
        assertEquals(1, rows(requests).stream().filter(r -> r.size() > 1).count());

        tapRow(requests, "Leave Request");
        ListView detail = listOf(main);
        assertTrue(rows(detail).toString(), rows(detail).containsAll(List.of(List.of("Approved"), List.of("manager", "Approved"),
                List.of("Reason", "Sick leave"))));
        // Tapping the approver's row opens that approver's comment, "Get well", under the title
        // Comments.
        tapRow(detail, "manager");
        assertTrue(shown(main) instanceof ApprovalCommentFragment);
        assertEquals(List.of("Get well"), texts(shown(main).getView()));
        assertEquals("Comments", main.getTitle().toString());
    }

    @Test
    public void aNewRequestIsStoredOnceItsRequiredFieldsAreFilled() {
        MainActivity main = signIn();
        tapRow(listOf(main), "Self-Service");
        tapRow(listOf(main), "Leave Request");
        ApprovalRequestListFragment requests = (ApprovalRequestListFragment) shown(main);
        // On the request list, the item titled Done opens a fresh add form.
        pickMenuItem(main, "Done");
        ListView form = listOf(main);
        // A new form starts with empty dates and Reason preset to Vacation.
        assertEquals(List.of(List.of("From", ""), List.of("To", ""), List.of("Reason", "Vacation")), rows(form));
        // pickMenuItem is expected to fail with an AssertionError naming "Done (disabled)". If it
        // succeeds, the IllegalStateException is not caught and the test fails.
        try {
            pickMenuItem(main, "Done");
            throw new IllegalStateException("Done is offered without the required dates");
        } catch (AssertionError expected) {
            assertTrue(expected.getMessage(), expected.getMessage().contains("Done (disabled)"));
        }
        setDate(form, "From", 2027, 1, 4);
        setDate(form, "To", 2027, 1, 8);
        choose(form, "Reason", "Sick leave");
        pickMenuItem(main, "Done");

        waitFor("the request list again", () -> shown(main) == requests);
        // The new request gets id 5, after the existing ones.
        Map<String, Object> added = server.store().find("udoRequests", "5");
        assertEquals("LEAVE", added.get("UDOCode"));
        assertEquals("2027-01-04", added.get("U_FromDate"));
        assertEquals("2027-01-08", added.get("U_ToDate"));
        // The choice Sick leave is stored as S, and a new request starts with Status W, which the
        // list shows as Pending.
        assertEquals("S", added.get("U_Reason"));
        assertEquals("W", added.get("Status"));
        waitFor("the new row", () -> rows(listOf(main)).stream().anyMatch(r -> r.contains("Pending")));
    }
}
