/*
 * Tests the activities screens. These cover the month-by-month list of the signed-in user's
 * activities, opening, adding, following up, editing and closing an activity, and the link chooser
 * across activity recreation. They also cover syncing to the device calendar and the activity
 * lists reached from a partner or a sales order. The field main holds the current MainActivity; it
 * is set by openActivities or signIn and replaced after each recreate. Expected values come from
 * the server's "activities" store. Saves reach that store asynchronously, so the helpers wait for
 * them. DeviceCalendar is a minimal content provider that records what the sync writes.
 */
package b1.mobile.android.fragment.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import java.time.LocalDate;
import java.time.LocalDateTime;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Map;
import java.util.TimeZone;
import java.util.stream.Collectors;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import android.Manifest;
import android.app.AlertDialog;
import android.content.ContentProvider;
import android.content.ContentUris;
import android.content.ContentValues;
import android.content.pm.PackageInfo;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.provider.CalendarContract;
import android.view.Menu;
import android.widget.DatePicker;
import android.widget.ListView;
import android.widget.TabHost;
import android.widget.TextView;
import android.widget.TimePicker;

import androidx.fragment.app.Fragment;

import app.mobile.util.PreferenceStore;
import b1.mobile.android.ErpTestCase;
import b1.mobile.android.R;
import b1.mobile.android.activity.MainActivity;
import b1.mobile.android.fragment.businesspartner.BPDetailFragment2;
import b1.mobile.android.fragment.businesspartner.ContactInfoFragment;
import b1.mobile.android.fragment.salesdocument.salesorder.SalesOrderListFragmentChoiceMode;

public class ActivityJobsTest extends ErpTestCase {

    /**
     * This must be reassigned after a recreate, because views and fragments belong to the new
     * instance.
     */
    private MainActivity main;

    private ListView openActivities() {
        main = signIn();
        tapRow(listOf(main), "Activities");
        return listOf(main);
    }

    private static List<String> titles(ListView list) {
        // A list with no adapter yet, for example while a month is still loading, reads as empty
        // instead of throwing. Otherwise each row contributes its first cell.
        return list.getAdapter() == null ? List.of() : rows(list).stream().map(r -> r.get(0)).collect(Collectors.toList());
    }

    /** The remarks of the signed-in manager's stored activities that start in the month. */
    private List<String> myActivitiesIn(LocalDate month) {
        // The first seven characters of LocalDate.toString() are the year and month. Matching
        // stored StartDateTime values by that prefix selects the month, and HandledById "1"
        // selects the signed-in manager. Remarks are sorted so the result can be compared with the
        // list's sorted titles.
        String prefix = month.toString().substring(0, 7);
        return server.store().records("activities").stream()
                .filter(a -> "1".equals(a.get("HandledById")) && String.valueOf(a.get("StartDateTime")).startsWith(prefix))
                .map(a -> (String) a.get("Remarks")).sorted().collect(Collectors.toList());
    }

    private Map<String, Object> stored(String remarks) {
        return server.store().records("activities").stream().filter(a -> remarks.equals(a.get("Remarks"))).findFirst().orElse(null);
    }

    private Map<String, Object> added(String remarks) {
        // The app's save is asynchronous, so this polls the store until a record with those
        // remarks appears and then returns it.
        waitFor("the stored activity " + remarks, () -> stored(remarks) != null);
        return stored(remarks);
    }

    private static List<String> sorted(List<String> l) {
        // Sorts a copy, because the caller's list may be unmodifiable.
        List<String> s = new ArrayList<>(l);
        s.sort(null);
        return s;
    }

    @Test
    public void myActivitiesAreListedMonthByMonth() {
        ListView list = openActivities();
        // List order is not checked, only the set of titles, so both sides are sorted before
        // comparing.
        assertEquals(myActivitiesIn(LocalDate.now()), sorted(titles(list)));
        assertFalse(titles(list).contains("Order replacement wheel"));

        Fragment screen = shown(main);
        TextView month = screen.getView().findViewById(R.id.text);
        String thisMonth = month.getText().toString();
        // The left arrow moves back one month. The wait needs both the new month's titles and a
        // changed month label, because the list keeps showing the old data until the load
        // finishes.
        screen.getView().findViewById(R.id.left).performClick();
        List<String> expected = myActivitiesIn(LocalDate.now().minusMonths(1));
        waitFor("the previous month", () -> list.getAdapter() != null && sorted(titles(list)).equals(expected)
                && !month.getText().toString().equals(thisMonth));
        String previousMonth = month.getText().toString();

        // A month whose load fails leaves the arrows working.
        PreferenceStore.getInstance().setString("pref_server_port", "1");
        screen.getView().findViewById(R.id.right).performClick();
        waitFor("the failed load", () -> ShadowToast.showedToast(main.getString(R.string.CONN_CONNECTION_FAILED)));
        PreferenceStore.getInstance().setString("pref_server_port", String.valueOf(server.port()));
        screen.getView().findViewById(R.id.left).performClick();
        waitFor("the previous month again", () -> month.getText().toString().equals(previousMonth) && list.getAdapter() != null
                && sorted(titles(list)).equals(expected));
    }

    @Test
    public void aRecreatedScreenClosesTheLinkChooserAndKeepsTheOrderChooser() {
        tapRow(openActivities(), "Chair fitting");
        listOf(main);
        pickMenuItem(main, "Edit Activity");
        tapRow(listOf(main), "Linked To");
        assertTrue(shown(main) instanceof ActivityLinkToChoiceFragment);
        // recreate() rebuilds the activity as a configuration change would, so main must be read
        // again from the controller.
        main = mainScreen.recreate().get();
        assertTrue(shown(main) instanceof ActivityEditFragment);

        tapRow(listOf(main), "Linked To");
        tapRow(listOf(main), "Sales Order");
        pickMenuItem(main, "Done");
        listOf(main);
        main = mainScreen.recreate().get();
        assertTrue(shown(main) instanceof SalesOrderListFragmentChoiceMode);
        assertTrue(rows(listOf(main)).toString(), rows(listOf(main)).size() > 0);
    }

    @Test
    public void aRowOpensTheActivityWithItsFields() {
        tapRow(openActivities(), "Chair fitting");
        // Each label and value pair must appear as a whole row. Today's date is built at run time,
        // so the stored 15:00 to 16:00 slot is checked for the current day.
        List<List<String>> detail = rows(listOf(main));
        String today = LocalDate.now().toString();
        for (List<String> row : List.of(List.of("Activity", "Meeting"), List.of("Business Partner", "Norm Ltd"),
                List.of("Contact Person", "Nora Norm"), List.of("Type", "Site Visit"), List.of("Subject", "Installation"),
                List.of("Linked To", "No Link"), List.of("Handled By", "manager"), List.of("Start Time", today + " 15:00"),
                List.of("End Time", today + " 16:00"), List.of("Duration", "60 Minutes"))) {
            assertTrue(detail.toString(), detail.contains(row));
        }
        // The address value is checked exactly, including its leading space.
        assertTrue(detail.toString(), detail.contains(List.of("Address", " 1 Main St New York New York US")));

        tapRow(listOf(main), "Nora Norm");
        // Tapping the contact opens ContactInfoFragment, which loads asynchronously, so the test
        // waits for the name to be on screen.
        waitFor("the contact", () -> shown(main) instanceof ContactInfoFragment && texts(shown(main).getView()).contains("Nora Norm"));
    }

    @Test
    public void addsAnActivityWithTypeSubjectPartnerAndContact() {
        openActivities();
        pickMenuItem(main, "Add Activity");
        ListView form = listOf(main);
        tapRow(form, "Business Partner");
        tapRow(listOf(main), "Norm Ltd");
        pickMenuItem(main, "Done");
        form = listOf(main);
        choose(form, "Contact Person", "Ned Norm");
        choose(form, "Type", "Sales Call");
        choose(form, "Subject", "Product demo");
        typeInto(form, "Remarks", "Show the new chairs");
        pickMenuItem(main, "Done");

        // The stored codes are type "1" for Sales Call, subject "3" for Product demo and handler
        // "1" for the signed-in user. The duration defaults to "15" when no times were changed.
        Map<String, Object> added = added("Show the new chairs");
        assertEquals("C001", added.get("CardCode"));
        assertEquals("Ned Norm", added.get("ContactPerson"));
        assertEquals("1", added.get("ActivityTypeCode"));
        assertEquals("3", added.get("SubjectCode"));
        assertEquals("1", added.get("HandledById"));
        assertEquals("15", added.get("Duration"));
        ListView list = listOf(main);
        waitFor("the new activity in the list", () -> titles(list).contains("Show the new chairs"));
    }

    @Test
    public void aFollowUpKeepsThePartnerAndTakesAnotherAssignee() {
        tapRow(openActivities(), "Discuss order 1 discount");
        listOf(main);
        pickMenuItem(main, "Follow Up");
        ListView form = listOf(main);
        // A follow-up form inherits the link to Sales Order #1 from the source activity.
        assertTrue(rows(form).toString(), rows(form).contains(List.of("Linked To", "Sales Order #1")));
        choose(form, "Handled By", "sales");
        typeInto(form, "Remarks", "Send the revised price");
        pickMenuItem(main, "Done");

        Map<String, Object> added = added("Send the revised price");
        assertEquals("C001", added.get("CardCode"));
        // Choosing "sales" stores handler id "2", while DocType "17" and DocEntry "1" keep the
        // link to sales order 1.
        assertEquals("2", added.get("HandledById"));
        assertEquals("17", added.get("DocType"));
        assertEquals("1", added.get("DocEntry"));
    }

    @Test
    public void editsLinksReaddressesAndClosesAnActivity() {
        tapRow(openActivities(), "Chair fitting");
        listOf(main);
        pickMenuItem(main, "Edit Activity");
        ListView form = listOf(main);
        tapRow(form, "Linked To");
        tapRow(listOf(main), "Sales Opportunity");
        pickMenuItem(main, "Done");
        ListView opportunities = listOf(main);
        // The first opportunity is picked by position rather than by name; it is stored as OpprId
        // "1".
        opportunities.performItemClick(opportunities.getAdapter().getView(0, null, opportunities), 0, 0);
        settle();
        pickMenuItem(main, "Done");
        form = listOf(main);
        // The Address row opens its own form, and its Done returns to the activity form with the
        // new street.
        tapRow(form, "Address");
        typeInto(listOf(main), "Street", "2 Main St");
        pickMenuItem(main, "Done");
        form = listOf(main);
        typeInto(form, "Remarks", "Chair fitting moved");
        pickMenuItem(main, "Done");

        // Record "5" is the stored Chair fitting activity, and the test waits until the server
        // holds the edited remarks.
        waitFor("the stored change", () -> "Chair fitting moved".equals(server.store().find("activities", "5").get("Remarks")));
        Map<String, Object> edited = server.store().find("activities", "5");
        assertEquals("Chair fitting moved", edited.get("Remarks"));
        assertEquals("2 Main St", edited.get("Street"));
        assertEquals("1", edited.get("OpprId"));
        // Editing leaves Closed at "N"; only the Close Activity action sets it to "Y".
        assertEquals("N", edited.get("Closed"));
        waitFor("the detail reloaded", () -> rows(listOf(main)).contains(List.of("Linked To", "Sales Opportunity #1")));

        pickMenuItem(main, "Close Activity");
        // The confirmation dialog's positive button closes the activity, which happens
        // asynchronously.
        dialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        waitFor("the activity closed", () -> "Y".equals(server.store().find("activities", "5").get("Closed")));
    }

    @Test
    public void aMissingPartnerKeepsDoneOffAndAnEarlyEndMovesTheStart() {
        openActivities();
        pickMenuItem(main, "Add Activity");
        ListView form = listOf(main);
        // Until a partner is chosen, the Business Partner row shows "Required". Every menu item
        // titled Done must then be disabled, so nothing is stored.
        assertTrue(rows(form).toString(), rows(form).contains(List.of("Business Partner", "Required")));
        typeInto(form, "Remarks", "No partner yet");
        Menu menu = shadowOf(main).getOptionsMenu();
        for (int i = 0; i < menu.size(); i++) {
            assertFalse(menu.getItem(i).getTitle() + " is on", "Done".contentEquals(menu.getItem(i).getTitle()) && menu.getItem(i).isEnabled());
        }
        assertEquals(null, stored("No partner yet"));

        tapRow(form, "Business Partner");
        tapRow(listOf(main), "Norm Ltd");
        pickMenuItem(main, "Done");
        form = listOf(main);
        tapRow(form, "End Time");
        AlertDialog d = dialog();
        TimePicker time = d.findViewById(R.id.timePicker);
        // The end is set 30 minutes before the form's start time. DatePicker months are
        // zero-based, hence getMonthValue() - 1.
        DateTimeFormatter f = DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm");
        LocalDateTime start = LocalDateTime.parse(rows(form).stream().filter(r -> r.size() > 1 && r.get(0).equals("Start Time")).findFirst().get().get(1), f);
        LocalDateTime end = start.minusMinutes(30);
        ((DatePicker) d.findViewById(R.id.datePicker)).updateDate(end.getYear(), end.getMonthValue() - 1, end.getDayOfMonth());
        time.setHour(end.getHour());
        time.setMinute(end.getMinute());
        d.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        settle();
        pickMenuItem(main, "Done");

        Map<String, Object> added = added("No partner yet");
        assertEquals(end.format(f), added.get("EndDateTime"));
        // An end before the start moves the start to 15 minutes before the end and keeps a
        // 15-minute duration; for example, start 15:00 and end 14:30 are stored as 14:15 to 14:30.
        assertEquals(end.minusMinutes(15).format(f), added.get("StartDateTime"));
        assertEquals("15", added.get("Duration"));
    }

    /** The device's calendar store: calendars and events as rows of values. */
    public static class DeviceCalendar extends ContentProvider {
        /**
         * These are in-memory tables of rows, and deletes counts calls to delete, so a test can
         * tell a resync from a first sync.
         */
        final List<ContentValues> calendars = new ArrayList<>();
        final List<ContentValues> events = new ArrayList<>();
        int deletes;

        @Override
        public boolean onCreate() {
            return true;
        }

        @Override
        public Cursor query(Uri uri, String[] projection, String selection, String[] args, String sortOrder) {
            // Every query reads only the calendars table and ignores the uri and the selection
            // text. Calendars whose NAME equals args[0] become rows of the requested columns, with
            // null for any column a calendar lacks.
            MatrixCursor cursor = new MatrixCursor(projection);
            for (ContentValues c : calendars) {
                if (args[0].equals(c.getAsString(CalendarContract.Calendars.NAME))) {
                    Object[] row = new Object[projection.length];
                    for (int i = 0; i < row.length; i++) {
                        row[i] = c.get(projection[i]);
                    }
                    cursor.addRow(row);
                }
            }
            return cursor;
        }

        @Override
        public Uri insert(Uri uri, ContentValues values) {
            // A uri path starting with "/calendars" inserts into calendars and any other path
            // inserts into events. The _id is one-based, so the first calendar gets 1, and the
            // returned uri is the query-free uri with that id appended.
            List<ContentValues> table = uri.getPath().startsWith("/calendars") ? calendars : events;
            values.put("_id", table.size() + 1);
            table.add(values);
            return ContentUris.withAppendedId(uri.buildUpon().clearQuery().build(), table.size());
        }

        @Override
        public int delete(Uri uri, String selection, String[] args) {
            // Ignores the uri and the selection, removes every event whose CALENDAR_ID equals
            // args[0], and returns how many were removed.
            deletes++;
            int before = events.size();
            events.removeIf(e -> args[0].equals(e.getAsString(CalendarContract.Events.CALENDAR_ID)));
            return before - events.size();
        }

        @Override
        public int update(Uri uri, ContentValues values, String selection, String[] args) {
            return 0;
        }

        @Override
        public String getType(Uri uri) {
            return null;
        }
    }

    @Test
    public void syncWritesTheMonthsActivitiesAsCalendarEvents() {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_CALENDAR, Manifest.permission.WRITE_CALENDAR);
        // Registering the provider under CalendarContract.AUTHORITY makes the app's calendar calls
        // land in this fake store.
        DeviceCalendar calendar = Robolectric.setupContentProvider(DeviceCalendar.class, CalendarContract.AUTHORITY);
        openActivities();
        List<String> expected = myActivitiesIn(LocalDate.now());
        // The first sync deletes nothing and the second deletes once. Each time, the event count
        // equals the month's activities and there is still one calendar, so a resync replaces
        // events instead of adding duplicates.
        for (int sync = 0; sync < 2; sync++) {
            pickMenuItem(main, "Sync to Calendar");
            dialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
            // The lambda needs an effectively final copy of the loop counter.
            int deletes = sync;
            waitFor("the events", () -> calendar.deletes == deletes && calendar.events.size() == expected.size());
            assertEquals(1, calendar.calendars.size());
            String id = calendar.calendars.get(0).getAsString("_id");
            assertEquals(expected, sorted(calendar.events.stream()
                    .map(e -> e.getAsString(CalendarContract.Events.DESCRIPTION)).collect(Collectors.toList())));
            assertTrue(calendar.events.stream().allMatch(e -> id.equals(e.getAsString(CalendarContract.Events.CALENDAR_ID))));
        }
        ContentValues fitting = calendar.events.stream().filter(e -> "Chair fitting".equals(e.getAsString(CalendarContract.Events.DESCRIPTION)))
                .findFirst().get();
        assertEquals("Meeting", fitting.getAsString(CalendarContract.Events.TITLE));
        // 3600000 ms is one hour, matching Chair fitting's 15:00 to 16:00 slot, and both the event
        // and the calendar use the default time zone.
        assertEquals(3600000L, fitting.getAsLong(CalendarContract.Events.DTEND) - fitting.getAsLong(CalendarContract.Events.DTSTART));
        assertEquals(TimeZone.getDefault().getID(), fitting.getAsString(CalendarContract.Events.EVENT_TIMEZONE));
        assertEquals(TimeZone.getDefault().getID(), calendar.calendars.get(0).getAsString(CalendarContract.Calendars.CALENDAR_TIME_ZONE));
    }

    @Test
    public void syncWithoutCalendarAccessShowsTheAppsMessage() {
        android.app.Application app = RuntimeEnvironment.getApplication();
        PackageInfo info = shadowOf(app.getPackageManager()).getInternalMutablePackageInfo(app.getPackageName());
        // Removes the calendar permissions from the app's requested list and trims the flags array
        // to the same length so the two arrays stay aligned.
        info.requestedPermissions = Arrays.stream(info.requestedPermissions).filter(p -> !p.endsWith("_CALENDAR")).toArray(String[]::new);
        info.requestedPermissionsFlags = Arrays.copyOf(info.requestedPermissionsFlags, info.requestedPermissions.length);
        DeviceCalendar calendar = Robolectric.setupContentProvider(DeviceCalendar.class, CalendarContract.AUTHORITY);
        openActivities();
        pickMenuItem(main, "Sync to Calendar");
        List<String> shownTexts = texts(dialog().getWindow().getDecorView());
        // Without those permissions, sync shows the app's CALENDAR_ACCESS message and writes no
        // calendar or event.
        assertTrue(shownTexts.toString(), shownTexts.contains(main.getString(R.string.CALENDAR_ACCESS)));
        assertTrue(calendar.calendars.isEmpty() && calendar.events.isEmpty());
    }

    @Test
    public void aPartnersActivitiesListAndTakeANewOne() {
        main = signIn();
        tapRow(listOf(main), "Business Partners");
        tapRow(listOf(main), "Norm Ltd");
        BPDetailFragment2 detail = (BPDetailFragment2) shown(main);
        // Waits for the partner detail to load, then switches to the "T" tab, where the Activities
        // row is.
        waitFor("the partner", () -> detail.getListView().getAdapter() != null && detail.getListView().getAdapter().getCount() > 0);
        ((TabHost) detail.getView().findViewById(android.R.id.tabhost)).setCurrentTabByTag("T");
        settle();
        tapRow(detail.getListView(), "Activities");
        ListView list = listOf(main);
        // The partner's list has both of Norm Ltd's activities but not "Desk rollout visit".
        assertTrue(titles(list).toString(), titles(list).containsAll(List.of("Chair fitting", "Order replacement wheel")));
        assertFalse(titles(list).contains("Desk rollout visit"));

        pickMenuItem(main, "Add Activity");
        ListView form = listOf(main);
        // A new activity started from the partner's list comes with the partner already filled in.
        assertTrue(rows(form).toString(), rows(form).contains(List.of("Business Partner", "Norm Ltd")));
        typeInto(form, "Remarks", "Phone Norm about chairs");
        pickMenuItem(main, "Done");

        assertEquals("C001", added("Phone Norm about chairs").get("CardCode"));
        ListView after = listOf(main);
        waitFor("the new activity in the partner's list", () -> titles(after).contains("Phone Norm about chairs"));
    }

    @Test
    public void aSalesDocumentsActivitiesListAndTakeANewOne() {
        main = signIn();
        tapRow(listOf(main), "Sales Orders");
        tapRow(listOf(main), "1 - Norm Ltd");
        tapRow(listOf(main), "Activities");
        ListView list = listOf(main);
        // Only the activity linked to order 1 is listed, and a new one started here is prefilled
        // with that link, stored as DocType "17" and DocEntry "1".
        assertEquals(List.of("Discuss order 1 discount"), titles(list));

        pickMenuItem(main, "Add Activity");
        ListView form = listOf(main);
        assertTrue(rows(form).toString(), rows(form).contains(List.of("Linked To", "Sales Order #1")));
        typeInto(form, "Remarks", "Confirm delivery date");
        pickMenuItem(main, "Done");

        Map<String, Object> added = added("Confirm delivery date");
        assertEquals("17", added.get("DocType"));
        assertEquals("1", added.get("DocEntry"));
        ListView after = listOf(main);
        waitFor("the new activity in the document's list", () -> titles(after).contains("Confirm delivery date"));
    }
}
