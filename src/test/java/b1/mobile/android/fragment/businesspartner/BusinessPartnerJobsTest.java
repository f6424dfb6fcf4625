/*
 * Exercises the business partner screens through the UI against the fixture server: list tabs and
 * search, detail tabs with dial, mail, web and map hand-offs and related-document links, adding
 * and editing partners with contacts and addresses, and phone contact import and export. openList
 * signs in and stores the activity in main, which every other helper reads, so each test begins
 * through openList, openDetail or openEdit. Edits fill forms and press Done through nested
 * screens, then poll the server store for the change. PhoneBook serves static rows as the device's
 * contacts provider after phoneBook fills them.
 */
package b1.mobile.android.fragment.businesspartner;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowPopupMenu;
import org.robolectric.shadows.ShadowToast;

import android.Manifest;
import android.app.AlertDialog;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.provider.ContactsContract;
import android.provider.ContactsContract.CommonDataKinds.Email;
import android.provider.ContactsContract.CommonDataKinds.Organization;
import android.provider.ContactsContract.CommonDataKinds.Phone;
import android.provider.ContactsContract.CommonDataKinds.StructuredName;
import android.provider.ContactsContract.Intents.Insert;
import android.view.Menu;
import android.view.MenuItem;
import android.widget.ListView;
import android.widget.PopupMenu;
import android.widget.TabHost;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.ListFragment;

import b1.mobile.android.ErpTestCase;
import b1.mobile.android.R;
import b1.mobile.android.activity.MainActivity;
import b1.mobile.android.activity.PhoneContactListActivity;

@SuppressWarnings("unchecked")
public class BusinessPartnerJobsTest extends ErpTestCase {

    /**
     * Set by openList and read by every helper below; null until a test has opened the list.
     */
    private MainActivity main;

    private BPListViewPagerFragment openList() {
        main = signIn();
        tapRow(listOf(main), "Business Partners");
        // The cast fails if the tap leads to any screen other than the partner pager.
        return (BPListViewPagerFragment) shown(main);
    }

    /** The partner names a list shows, without its letter headers. */
    private static List<String> names(ListView list) {
        List<String> names = new ArrayList<>();
        for (List<String> row : rows(list)) {
            // Letter header rows have a single cell and partner rows more, so a one-cell header
            // row is dropped while a partner row contributes its first cell.
            if (row.size() > 1) {
                names.add(row.get(0));
            }
        }
        return names;
    }

    private static List<List<String>> filled(List<List<String>> rows) {
        // Copies first so the caller's row list stays unchanged, then drops rows with no cells.
        List<List<String>> filled = new ArrayList<>(rows);
        filled.removeIf(List::isEmpty);
        return filled;
    }

    @Test
    public void listShowsThePartnersByTabAndSearch() {
        BPListViewPagerFragment pager = openList();
        assertEquals(List.of("Lumen Startups", "Norm Ltd"), names(tab(pager, "My")));
        assertEquals(List.of("Norm Ltd", "Orbit Retail"), names(tab(pager, "Customer")));
        assertEquals(List.of("Lumen Startups"), names(tab(pager, "Lead")));

        ListView customers = tab(pager, "Customer");
        search(main, "orb");
        // The adapter can be null while the search reloads, and the wait also rejects earlier
        // unfiltered results until only the one matching partner remains.
        waitFor("the search result", () -> customers.getAdapter() != null && names(customers).equals(List.of("Orbit Retail")));
    }

    private BPDetailFragment2 openDetail(String name) {
        tapRow(tab(openList(), "My"), name);
        BPDetailFragment2 detail = (BPDetailFragment2) shown(main);
        // Waits for more than one row rather than any adapter, so the partner's loaded fields are
        // present before the test reads them.
        waitFor("the partner's fields", () -> detail.getListAdapter() != null && detail.getListAdapter().getCount() > 1);
        return detail;
    }

    private static List<List<String>> detailTab(BPDetailFragment2 detail, String tag) {
        ((TabHost) detail.getView().findViewById(android.R.id.tabhost)).setCurrentTabByTag(tag);
        settle();
        return rows(detail.getListView());
    }

    private Intent handOff(ListView list, String row) {
        tapRow(list, row);
        // Some rows ask for confirmation first; the positive button is pressed only when an alert
        // is actually showing, so rows that launch directly work too.
        if (ShadowDialog.getLatestDialog() instanceof AlertDialog && ShadowDialog.getLatestDialog().isShowing()) {
            ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(AlertDialog.BUTTON_POSITIVE).performClick();
            settle();
        }
        // getNextStartedActivity removes the intent from the queue, so successive hand-offs each
        // see their own intent; the result is null if nothing was started.
        return shadowOf(main).getNextStartedActivity();
    }

    @Test
    public void detailShowsTheStoredFieldsHandsOffAndLinks() {
        BPDetailFragment2 detail = openDetail("Norm Ltd");
        List<String> header = texts(detail.getView().findViewById(R.id.title).getRootView());
        assertTrue(header.toString(), header.containsAll(List.of("Norm Ltd", "C001", "Customer")));
        List<List<String>> general = detailTab(detail, "G");
        assertTrue(general.toString(), general.containsAll(List.of(List.of("Sales Employee", "Mary Miles"), List.of("Payment Terms", "Net 30"),
                List.of("Telephone", "+1 212 555 0101"), List.of("Remarks", "Key account"), List.of("Sales region", "North"))));

        Intent dial = handOff(detail.getListView(), "+1 212 555 0101");
        assertEquals(Intent.ACTION_DIAL, dial.getAction());
        assertEquals("tel", dial.getScheme());
        assertEquals("+1 212 555 0101", dial.getData().getSchemeSpecificPart());
        Intent mail = handOff(detail.getListView(), "info@norm.example");
        assertEquals(Intent.ACTION_SENDTO, mail.getAction());
        assertEquals("mailto", mail.getScheme());
        assertEquals("info@norm.example", mail.getData().getSchemeSpecificPart());
        assertEquals("http://www.norm.example", handOff(detail.getListView(), "www.norm.example").getDataString());

        List<List<String>> addresses = detailTab(detail, "C");
        assertTrue(addresses.toString(), addresses.contains(List.of("Bill To", "1 Park Ave New York New York 10016 US")));
        Intent map = handOff(detail.getListView(), "1 Park Ave New York New York 10016 US");
        assertEquals(Intent.ACTION_VIEW, map.getAction());
        // The map query starts from a 0,0 geo point and carries the formatted address as text.
        assertTrue(map.getDataString(), map.getDataString().startsWith("geo:0,0?q=1 Park Ave"));

        detailTab(detail, "T");
        // Each pair is a link row on the T tab and a text its target screen must show.
        String[][] links = {{"Activities", "Discuss order 1 discount"}, {"Special Prices", "Office Chair"}, {"Opportunities", "Opportunity for Norm Ltd"},
            {"Sales Quotations", "1 - Norm Ltd"}, {"Sales Orders", "3 - Norm Ltd"}, {"Deliveries", "1 - Norm Ltd"}, {"Service Contracts", "C001"},
            {"Service Calls", "1 - Chair wheel broken"}};
        for (String[] link : links) {
            tapRow(detail.getListView(), link[0]);
            // The target must be a different fragment whose view contains the expected text;
            // pressing back and settling then returns to the detail, so the next link is tapped on
            // the same list.
            waitFor(link[0] + " of the partner", () -> shown(main) != detail && shown(main).getView() != null
                    && texts(shown(main).getView()).contains(link[1]));
            main.onBackPressed();
            settle();
        }
    }

    @Test
    public void allAddressesGoToTheMap() {
        BPDetailFragment2 detail = openDetail("Norm Ltd");
        detailTab(detail, "C");
        tapRow(detail.getListView(), "All Addresses");
        ListView all = listOf(main);
        // Address type headers are single-cell rows, each followed by pairs of address ID and
        // formatted address.
        assertTrue(rows(all).toString(), rows(all).containsAll(List.of(List.of("Bill To"), List.of("HQ", "1 Park Ave New York New York 10016 US"),
                List.of("Ship To"), List.of("Warehouse", "20 Dock St Brooklyn New York 11201 US"))));
        Intent map = handOff(all, "Warehouse");
        assertEquals("geo", map.getScheme());
        // Tapping the row by its ID still uses the formatted address, not the ID, as the map
        // query.
        assertEquals("0,0?q=20 Dock St Brooklyn New York 11201 US", map.getData().getSchemeSpecificPart());
    }

    @Test
    public void contactListOpensAContactThatDialsAndLeadsBackToItsPartner() {
        BPDetailFragment2 detail = openDetail("Norm Ltd");
        detailTab(detail, "C");
        tapRow(detail.getListView(), "All Contacts");
        ListView contacts = listOf(main);
        // filled drops empty rows, so only the partner's two contacts are compared, in the order
        // the server holds them.
        assertEquals(List.of(List.of("Nora Norm", "Buyer"), List.of("Ned Norm", "Accounts")), filled(rows(contacts)));
        tapRow(contacts, "Ned Norm");
        ContactInfoFragment info = (ContactInfoFragment) shown(main);
        waitFor("the contact's fields", () -> info.getListAdapter() != null && texts(info.getView()).contains("ned@norm.example"));
        assertEquals("+1 212 555 0104", handOff(info.getListView(), "+1 212 555 0104").getData().getSchemeSpecificPart());
        // The contact screen links back to its partner, and the detail is recognised by its card
        // code.
        tapRow(info.getListView(), "Norm Ltd");
        BPDetailFragment2 partner = (BPDetailFragment2) shown(main);
        waitFor("the partner", () -> texts(partner.getView()).contains("C001"));
    }

    private MenuItem item(String title) {
        Menu menu = shadowOf(main).getOptionsMenu();
        for (int i = 0; i < menu.size(); i++) {
            // contentEquals compares the String with the item's CharSequence title; a title not on
            // the menu fails the test with the title named.
            if (title.contentEquals(menu.getItem(i).getTitle())) {
                return menu.getItem(i);
            }
        }
        throw new AssertionError("no menu item " + title);
    }

    private ListView form() {
        // Settling first lets a pending screen change land, because the fragment is captured once
        // before the wait; a shown fragment that is not a ListFragment makes the cast fail.
        settle();
        Fragment shown = shown(main);
        waitFor("the form of " + shown, () -> shown.getView() != null && ((ListFragment) shown).getListAdapter() != null);
        return ((ListFragment) shown).getListView();
    }

    /** On the partner's contacts: New Contact, then the popup's entry (from scratch or from the address book). */
    private void newContact(int entry) {
        tapRow(form(), "New Contact");
        PopupMenu popup = ShadowPopupMenu.getLatestPopupMenu();
        // The popup's listener is called directly with the item picked by id, as a tap on that
        // entry would.
        shadowOf(popup).getOnMenuItemClickListener().onMenuItemClick(popup.getMenu().findItem(entry));
        settle();
    }

    /** From the partner form: Default Contact Person, New Contact from scratch, fields, Done twice. */
    private void addContact(String name, String email) {
        tapRow(form(), "Default Contact Person");
        newContact(R.id.item_fromscratch);
        typeInto(form(), "Name", name);
        typeInto(form(), "Email", email);
        // The first Done saves the contact form and the second leaves the contact list, so the
        // partner form is shown again for the caller's next step.
        pickMenuItem(main, "Done");
        pickMenuItem(main, "Done");
    }

    @Test
    public void addsAPartnerWithAContactAndAnAddress() {
        BPListViewPagerFragment pager = openList();
        tab(pager, "My");
        pickMenuItem(main, "Add Business Partner");
        typeInto(form(), "BP Name", "Quill Traders");
        typeInto(form(), "Telephone", "+1 555 0199");
        choose(form(), "Sales Employee", "Sam Seller");
        // User-Defined Fields opens its own form; the Done that follows returns to the partner
        // form before contacts are added.
        tapRow(form(), "User-Defined Fields");
        choose(form(), "Sales region", "West");
        pickMenuItem(main, "Done");
        addContact("Quinn Quill", "quinn@quill.example");
        tapRow(form(), "Bill To");
        tapRow(form(), "New Address");
        typeInto(form(), "Address ID", "Main");
        choose(form(), "Country", "Germany");
        choose(form(), "State", "Bavaria");
        typeInto(form(), "City", "Munich");
        typeInto(form(), "Street", "1 Quill Way");
        pickMenuItem(main, "Done");
        // The formatted address has two spaces between state and country because no zip code was
        // entered, in the street, city, state, zip, country order the fixture addresses show.
        assertTrue(rows(form()).toString(), rows(form()).contains(List.of("Main", "1 Quill Way Munich Bavaria  DE")));
        pickMenuItem(main, "Done");
        assertTrue(rows(form()).toString(), rows(form()).contains(List.of("Bill To", "1 Quill Way Munich Bavaria  DE")));
        pickMenuItem(main, "Done");

        // Saving finishes later, so the store is polled until a record exists under code C005.
        waitFor("the stored partner", () -> server.store().find("bps", "C005") != null);
        Map<String, Object> bp = server.store().find("bps", "C005");
        assertEquals("Quill Traders", bp.get("CardName"));
        // The store holds codes where the form showed names: the West region is stored as W,
        // Bavaria as BY and the chosen sales employee as 2.
        assertEquals("C", bp.get("CardType"));
        assertEquals("2", bp.get("SalesEmployeeCode"));
        assertEquals("Quinn Quill", bp.get("ContactPerson"));
        assertEquals("W", bp.get("U_Region"));
        assertEquals("Main", bp.get("BillToDef"));
        assertEquals(List.of(Map.of("Name", "Quinn Quill", "E_MailL", "quinn@quill.example")), bp.get("Contacts"));
        assertEquals(List.of(Map.of("Address", "Main", "AdresType", "B", "Street", "1 Quill Way", "City", "Munich", "State", "BY", "Country", "DE")),
                bp.get("BPAddresses"));
        assertEquals("The operation was completed successfully.", ShadowToast.getTextOfLatestToast());
        assertTrue(shown(main) instanceof BPListViewPagerFragment);
        ListView customers = tab(pager, "Customer");
        // The pager captured before adding is reused after the return to the list; the wait lets
        // its list reload with the new partner.
        waitFor("the new partner in the list", () -> names(customers).contains("Quill Traders"));
    }

    @Test
    public void aNameLeftEmptyIsRefusedAndNothingIsStored() {
        tab(openList(), "My");
        pickMenuItem(main, "Add Business Partner");
        tapRow(form(), "Default Contact Person");
        newContact(R.id.item_fromscratch);
        typeInto(form(), "Email", "nobody@quill.example");
        // A blank name shows Required in place of a value and keeps Done disabled.
        assertTrue(rows(form()).toString(), rows(form()).contains(List.of("Name", "Required")));
        assertFalse(item("Done").isEnabled());
        // Back leaves the contact form without saving, then Done closes the contact list with no
        // contact added.
        main.onBackPressed();
        settle();
        pickMenuItem(main, "Done");

        typeInto(form(), "Telephone", "+1 555 0199");
        // The partner has no name either, so the server rejects the save: the dialog names the
        // field, the store still holds four partners, and the add form stays open.
        pickMenuItem(main, "Done");
        AlertDialog error = dialog();
        assertEquals("Failed to Add Business Partner", shadowOf(error).getTitle().toString());
        assertTrue(texts(error.getWindow().getDecorView()).contains("Field CardName is required"));
        assertEquals(4, server.store().records("bps").size());
        assertTrue(shown(main) instanceof BPAddFragment);
    }

    private void openEdit(String name) {
        openDetail(name);
        pickMenuItem(main, "Edit Business Partner");
        form();
    }

    @Test
    public void editsALeadWithoutDefaultAddresses() {
        openEdit("Lumen Startups");
        // Clearing the name makes the server refuse the update while the stored name is unchanged;
        // the dialog is dismissed before the form is edited again.
        typeInto(form(), "BP Name", "");
        pickMenuItem(main, "Done");
        AlertDialog error = dialog();
        assertEquals("Failed to Update Business Partner", shadowOf(error).getTitle().toString());
        assertTrue(texts(error.getWindow().getDecorView()).contains("Field CardName is required"));
        assertEquals("Lumen Startups", server.store().find("bps", "L003").get("CardName"));
        error.dismiss();
        typeInto(form(), "BP Name", "Lumen Startups");
        typeInto(form(), "Telephone", "+1 212 555 0199");
        typeInto(form(), "Remarks", "Moved to the west wing");
        choose(form(), "Price List", "Wholesale");
        choose(form(), "Sales Employee", "Tina Trader");
        pickMenuItem(main, "Done");
        waitFor("the update", () -> "+1 212 555 0199".equals(server.store().find("bps", "L003").get("PhoneNum")));
        Map<String, Object> bp = server.store().find("bps", "L003");
        // The stored price list and sales employee are the codes 2 and 3 for the names chosen on
        // the form.
        assertEquals(List.of("Moved to the west wing", "2", "3", "Lumen Startups"),
                List.of(bp.get("Remarks"), bp.get("PriceListNum"), bp.get("SalesEmployeeCode"), bp.get("CardName")));
        BPDetailFragment2 detail = (BPDetailFragment2) shown(main);
        waitFor("the changed partner", () -> rows(detail.getListView()).containsAll(List.of(List.of("Telephone", "+1 212 555 0199"),
                List.of("Sales Employee", "Tina Trader"), List.of("Price List", "Wholesale"))));
    }

    @Test
    public void editsTheBillToAndShipToAddresses() {
        openEdit("Norm Ltd");
        tapRow(form(), "Ship To");
        tapRow(form(), "New Address");
        typeInto(form(), "Address ID", "Depot");
        // Clearing the Address ID after typing it disables Done, so an address cannot be saved
        // without an ID.
        typeInto(form(), "Address ID", "");
        assertFalse(item("Done").isEnabled());
        typeInto(form(), "Address ID", "Depot");
        choose(form(), "Country", "Germany");
        choose(form(), "State", "Bavaria");
        typeInto(form(), "City", "Munich");
        typeInto(form(), "Street", "3 Depot Rd");
        pickMenuItem(main, "Done");
        choose(form(), "Ship To", "3 Depot Rd Munich Bavaria  DE");
        // After adding, the list shows the chosen default first, then each address with its ID,
        // then the New Address row.
        assertEquals(List.of(List.of("Ship To", "3 Depot Rd Munich Bavaria  DE"), List.of("Warehouse", "20 Dock St Brooklyn New York 11201 US"),
                List.of("Depot", "3 Depot Rd Munich Bavaria  DE"), List.of("New Address")), filled(rows(form())));
        pickMenuItem(main, "Done");
        tapRow(form(), "Bill To");
        tapRow(form(), "HQ");
        typeInto(form(), "Street", "2 Park Ave");
        // These three Done presses close the address form, the Bill To list and the partner form
        // in turn.
        pickMenuItem(main, "Done");
        pickMenuItem(main, "Done");
        pickMenuItem(main, "Done");
        waitFor("the update", () -> "Depot".equals(server.store().find("bps", "C001").get("ShipToDef")));
        // Editing a ship-to that is not the default keeps the default.
        pickMenuItem(main, "Edit Business Partner");
        tapRow(form(), "Ship To");
        tapRow(form(), "Warehouse");
        choose(form(), "State", "California");
        typeInto(form(), "City", "Oakland");
        pickMenuItem(main, "Done");
        pickMenuItem(main, "Done");
        pickMenuItem(main, "Done");
        // Polls on the warehouse's stored values rather than on the default, since the default is
        // meant to stay Depot.
        waitFor("the second update", () -> addresses(server.store().find("bps", "C001")).contains("Warehouse S 20 Dock St Oakland CA US"));
        Map<String, Object> bp = server.store().find("bps", "C001");
        assertEquals(List.of("HQ", "Depot"), List.of(bp.get("BillToDef"), bp.get("ShipToDef")));
        assertEquals(List.of("HQ B 2 Park Ave New York NY US", "Warehouse S 20 Dock St Oakland CA US", "Depot S 3 Depot Rd Munich BY DE"),
                addresses(bp));
    }

    /**
     * Joins ID, type, street, city, state and country with spaces, e.g. "Warehouse S 20 Dock St
     * Oakland CA US"; a missing field becomes the text null.
     */
    private static List<String> addresses(Map<String, Object> bp) {
        List<String> found = new ArrayList<>();
        for (Map<?, ?> a : (List<Map<?, ?>>) bp.get("BPAddresses")) {
            found.add(String.join(" ", (String) a.get("Address"), (String) a.get("AdresType"), (String) a.get("Street"), (String) a.get("City"),
                    (String) a.get("State"), (String) a.get("Country")));
        }
        return found;
    }

    @Test
    public void editsTheContacts() {
        openEdit("Norm Ltd");
        tapRow(form(), "Default Contact Person");
        tapRow(form(), "Ned Norm");
        typeInto(form(), "Position", "Controller");
        pickMenuItem(main, "Done");
        // Editing a contact and choosing it as default are separate steps; both contacts keep
        // their order and only the edited position changes.
        choose(form(), "Default Contact Person", "Ned Norm");
        pickMenuItem(main, "Done");
        pickMenuItem(main, "Done");
        waitFor("the update", () -> "Ned Norm".equals(server.store().find("bps", "C001").get("ContactPerson")));
        List<Map<String, Object>> contacts = (List<Map<String, Object>>) server.store().find("bps", "C001").get("Contacts");
        assertEquals(List.of("Nora Norm", "Ned Norm"), List.of(contacts.get(0).get("Name"), contacts.get(1).get("Name")));
        assertEquals(List.of("Buyer", "Controller"), List.of(contacts.get(0).get("Position"), contacts.get(1).get("Position")));
        BPDetailFragment2 detail = (BPDetailFragment2) shown(main);
        waitFor("the new default contact", () -> detailTab(detail, "C").contains(List.of("Default Contact Person", "Ned Norm")));
    }

    /** The phone's contacts: one data row per detail (name, phone, email, title, prefix), as the contacts provider answers. */
    public static class PhoneBook extends ContentProvider {
        /**
         * Static, so rows persist between tests until phoneBook clears them.
         */
        static final List<Map<String, Object>> ROWS = new ArrayList<>();

        /**
         * All rows of one contact share its id, a lookup key of "key" plus the id, and its display
         * and sort name; data1, data2 and data4 fill the generic data columns, whose meaning
         * follows the MIME type.
         */
        static void add(long id, String name, String mimeType, String data1, int data2, String data4) {
            Map<String, Object> row = new HashMap<>();
            row.put(ContactsContract.Contacts._ID, id);
            row.put(ContactsContract.Contacts.LOOKUP_KEY, "key" + id);
            row.put(ContactsContract.Contacts.DISPLAY_NAME, name);
            row.put(ContactsContract.Contacts.SORT_KEY_PRIMARY, name);
            row.put(ContactsContract.Data.MIMETYPE, mimeType);
            row.put(ContactsContract.Data.DATA1, data1);
            row.put(ContactsContract.Data.DATA2, data2);
            row.put(ContactsContract.Data.DATA4, data4);
            ROWS.add(row);
        }

        @Override
        public boolean onCreate() {
            return true;
        }

        @Override
        public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
            // A URI whose last segment is "data" asks for one contact's details; any other URI
            // asks for the contact list.
            List<String> path = uri.getPathSegments();
            boolean details = path.get(path.size() - 1).equals("data");
            List<Map<String, Object>> found = new ArrayList<>();
            List<Object> contacts = new ArrayList<>();
            for (Map<String, Object> row : ROWS) {
                // Detail mode keeps rows whose id equals the fourth path segment and whose MIME
                // type appears quoted in the selection, or all that contact's rows with no
                // selection; list mode keeps only the first row of each id, so contact 7 is listed
                // once despite five rows.
                if (details ? path.get(3).equals(String.valueOf(row.get(ContactsContract.Contacts._ID)))
                        && (selection == null || selection.contains("'" + row.get(ContactsContract.Data.MIMETYPE) + "'"))
                        : !contacts.contains(row.get(ContactsContract.Contacts._ID))) {
                    contacts.add(row.get(ContactsContract.Contacts._ID));
                    found.add(row);
                }
            }
            // Without a projection the columns are the keys of the first row, so at least one row
            // must exist; a column a row lacks gets null.
            String[] columns = projection != null ? projection : ROWS.get(0).keySet().toArray(new String[0]);
            MatrixCursor cursor = new MatrixCursor(columns);
            for (Map<String, Object> row : found) {
                Object[] values = new Object[columns.length];
                for (int i = 0; i < columns.length; i++) {
                    values[i] = row.get(columns[i]);
                }
                cursor.addRow(values);
            }
            return cursor;
        }

        @Override
        public String getType(Uri uri) {
            return null;
        }

        @Override
        public Uri insert(Uri uri, ContentValues values) {
            return null;
        }

        @Override
        public int delete(Uri uri, String selection, String[] selectionArgs) {
            return 0;
        }

        @Override
        public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
            return 0;
        }
    }

    /** Fills the phone's contacts and lets the app read them. */
    private static void phoneBook() {
        // Clearing first keeps rows left by an earlier test from doubling the contacts.
        PhoneBook.ROWS.clear();
        // Contact 7 has a name with prefix Dr, a mobile and a work phone, a work email and an
        // organisation with a job title; contact 8 has only a mobile phone.
        PhoneBook.add(7, "Paula Phone", StructuredName.CONTENT_ITEM_TYPE, "Paula Phone", 0, "Dr");
        PhoneBook.add(7, "Paula Phone", Phone.CONTENT_ITEM_TYPE, "+1 555 0177", Phone.TYPE_MOBILE, null);
        PhoneBook.add(7, "Paula Phone", Phone.CONTENT_ITEM_TYPE, "+1 555 0178", Phone.TYPE_WORK, null);
        PhoneBook.add(7, "Paula Phone", Email.CONTENT_ITEM_TYPE, "paula@phone.example", Email.TYPE_WORK, null);
        PhoneBook.add(7, "Paula Phone", Organization.CONTENT_ITEM_TYPE, "Phone Co", 0, "Purchaser");
        PhoneBook.add(8, "Rob Ring", Phone.CONTENT_ITEM_TYPE, "+1 555 0188", Phone.TYPE_MOBILE, null);
        // Registering under the contacts authority and granting READ_CONTACTS lets the app's
        // contact queries reach PhoneBook.
        Robolectric.setupContentProvider(PhoneBook.class, ContactsContract.AUTHORITY);
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_CONTACTS);
    }

    /** Shows the phone book screen the intent starts and taps the contact; returns the finished screen. */
    private static PhoneContactListActivity pickFromPhoneBook(Intent intent, String name) {
        // The phone book screen is built apart from main from the intent main started; tapping a
        // contact is expected to finish it with a result.
        PhoneContactListActivity phone = Robolectric.buildActivity(PhoneContactListActivity.class, intent).setup().get();
        ListView list = phone.findViewById(android.R.id.list);
        waitFor("the phone's contacts", () -> list.getAdapter() != null && list.getAdapter().getCount() > 0);
        tapRow(list, name);
        return phone;
    }

    @Test
    public void importsAContactFromThePhoneBook() {
        phoneBook();
        openEdit("Norm Ltd");
        tapRow(form(), "Default Contact Person");
        newContact(R.id.item_fromaddressbook);
        // main's pick intent is handed to the phone book screen, and that screen's result is fed
        // back through receiveResult, as the system would route it.
        Intent pick = shadowOf(main).getNextStartedActivity();
        PhoneContactListActivity phone = pickFromPhoneBook(pick, "Paula Phone");
        assertTrue(phone.isFinishing());
        shadowOf(main).receiveResult(pick, shadowOf(phone).getResultCode(), shadowOf(phone).getResultIntent());
        settle();
        // The contact form is prefilled from the picked contact: the mobile number goes to Mobile
        // Phone, the work number to Telephone 1, the prefix to Title and the organisation's title
        // to Position.
        assertTrue(rows(form()).toString(), filled(rows(form())).containsAll(List.of(List.of("Name", "Paula Phone"), List.of("Title", "Dr"),
                List.of("Position", "Purchaser"), List.of("Mobile Phone", "+1 555 0177"), List.of("Telephone 1", "+1 555 0178"),
                List.of("Email", "paula@phone.example"))));
        pickMenuItem(main, "Done");
        pickMenuItem(main, "Done");
        pickMenuItem(main, "Done");
        waitFor("the update", () -> server.store().find("bps", "C001").get("Contacts").toString().contains("Paula Phone"));
        // Index 2 is the imported contact, after the partner's two existing contacts.
        Map<String, Object> paula = ((List<Map<String, Object>>) server.store().find("bps", "C001").get("Contacts")).get(2);
        assertEquals(List.of("Paula Phone", "Dr", "Purchaser", "+1 555 0177", "+1 555 0178", "paula@phone.example"), List.of(paula.get("Name"),
                paula.get("Title"), paula.get("Position"), paula.get("Cellolar"), paula.get("Tel1"), paula.get("E_MailL")));
    }

    @Test
    public void savesAContactToThePhone() {
        phoneBook();
        BPDetailFragment2 detail = openDetail("Norm Ltd");
        detailTab(detail, "C");
        tapRow(detail.getListView(), "All Contacts");
        tapRow(listOf(main), "Ned Norm");
        ContactInfoFragment info = (ContactInfoFragment) shown(main);
        waitFor("the contact's fields", () -> info.getListAdapter() != null && texts(info.getView()).contains("ned@norm.example"));

        pickMenuItem(main, "Save to Phone Contacts");
        Intent insert = shadowOf(main).getNextStartedActivity();
        assertEquals(Intent.ACTION_INSERT, insert.getAction());
        assertEquals(List.of("Ned Norm", "ned@norm.example", "Norm Ltd", "Accounts"), List.of(insert.getStringExtra(Insert.NAME),
                insert.getStringExtra(Insert.EMAIL), insert.getStringExtra(Insert.COMPANY), insert.getStringExtra(Insert.JOB_TITLE)));
        // The phone number travels in the DATA extra's list of rows rather than in a single extra.
        assertTrue(insert.getParcelableArrayListExtra(Insert.DATA).toString().contains("+1 212 555 0104"));

        pickMenuItem(main, "Update Phone Contact");
        // Picking a contact for update starts the edit intent from the phone book screen itself,
        // not from main.
        PhoneContactListActivity phone = pickFromPhoneBook(shadowOf(main).getNextStartedActivity(), "Rob Ring");
        Intent edit = shadowOf(phone).getNextStartedActivity();
        assertEquals(Intent.ACTION_EDIT, edit.getAction());
        // The edit targets the lookup URI built from contact id 8 and lookup key "key8", as
        // PhoneBook.add sets them.
        assertEquals(ContactsContract.Contacts.getLookupUri(8, "key8"), edit.getData());
        assertEquals("ned@norm.example", edit.getStringExtra(Insert.EMAIL));
        assertTrue(phone.isFinishing());
    }
}
