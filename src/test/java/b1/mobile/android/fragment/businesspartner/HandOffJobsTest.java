/*
 * Checks that a business partner's detail screen hands its phone number, email, website, bill-to
 * address and an attached picture to other activities, by tapping rows and reading the intent the
 * activity records as started. Expected values are read from partner record C001 in the test
 * server's store, not written as fixed strings. The single test runs in order: the general list
 * first, then the tab tagged C for the address, then back to the tab tagged G for the attachments.
 */
package b1.mobile.android.fragment.businesspartner;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import java.io.File;
import java.nio.file.Files;
import java.util.Base64;
import java.util.List;
import java.util.Map;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

import android.app.AlertDialog;
import android.content.Intent;
import android.widget.ListView;
import android.widget.TabHost;


import b1.mobile.android.ErpTestCase;
import b1.mobile.android.activity.MainActivity;

public class HandOffJobsTest extends ErpTestCase {

    /**
     * Taps a row and returns the intent it started; getNextStartedActivity consumes that intent,
     * so each call sees only what its own tap started, and a row that starts nothing fails with
     * the row's name.
     */
    private static Intent handedOff(MainActivity main, ListView list, String row) {
        tapRow(list, row);
        Intent intent = shadowOf(main).getNextStartedActivity();
        assertTrue("nothing started from " + row, intent != null);
        return intent;
    }

    @Test
    public void aPartnersDetailsHandPhoneMailWebsiteAddressAndPictureToOtherApps() throws Exception {
        MainActivity main = signIn();
        tapRow(listOf(main), "Business Partners");
        tapRow(currentTab(main), "Norm Ltd");
        BPDetailFragment2 detail = (BPDetailFragment2) shown(main);
        ListView general = listOf(main);
        // The stored record the screen was loaded from; every expected value below is read from
        // it.
        Map<String, Object> bp = server.store().find("bps", "C001");

        Intent dial = handedOff(main, general, "Telephone");
        assertEquals(Intent.ACTION_DIAL, dial.getAction());
        // Scheme and scheme-specific part are compared as one list, so a failure reports both.
        assertEquals(List.of("tel", bp.get("PhoneNum")), List.of(dial.getData().getScheme(), dial.getData().getSchemeSpecificPart()));
        Intent mail = handedOff(main, general, "Email");
        assertEquals(Intent.ACTION_SENDTO, mail.getAction());
        assertEquals(List.of("mailto", bp.get("Email")), List.of(mail.getData().getScheme(), mail.getData().getSchemeSpecificPart()));
        Intent web = handedOff(main, general, "Website");
        assertEquals(Intent.ACTION_VIEW, web.getAction());
        assertEquals("http://" + bp.get("WebSite"), web.getData().toString());

        ((TabHost) detail.getView().findViewById(android.R.id.tabhost)).setCurrentTabByTag("C");
        settle();
        tapRow(detail.getListView(), "Bill To");
        // Tapping the address opens a dialog, and the map intent is started by its positive
        // button, so the intent is read after the click and the settle.
        dialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        settle();
        Intent map = shadowOf(main).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, map.getAction());
        @SuppressWarnings("unchecked")
        Map<String, Object> billTo = ((List<Map<String, Object>>) bp.get("BPAddresses")).get(0);
        assertEquals("geo", map.getData().getScheme());
        // The geo URI must carry street and city joined by one space, plus the zip code; the whole
        // URI is the failure message.
        assertTrue(map.getDataString(), map.getDataString().contains(billTo.get("Street") + " " + billTo.get("City")) && map.getDataString().contains((String) billTo.get("ZipCode")));

        ((TabHost) detail.getView().findViewById(android.R.id.tabhost)).setCurrentTabByTag("G");
        settle();
        tapRow(detail.getListView(), "Attachments");
        tapRow(listOf(main), "storefront.png");
        // The viewer starts later than the tap, so the wait peeks without consuming the intent
        // that the next line takes.
        waitFor("the image viewer", () -> shadowOf(main).peekNextStartedActivity() != null);
        Intent image = shadowOf(main).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, image.getAction());
        assertEquals("image/*", image.getType());
        assertTrue((image.getFlags() & Intent.FLAG_GRANT_READ_URI_PERMISSION) != 0);
        assertEquals("content", image.getData().getScheme());
        // The content URI's path begins with /files/; stripping that prefix gives the file's path
        // under the app's external files directory.
        File shown = new File(RuntimeEnvironment.getApplication().getExternalFilesDir(null), image.getData().getPath().substring("/files/".length()));
        // The bytes on disk must equal the Base64-decoded Data of attachment 2 in the store.
        assertArrayEquals(Base64.getDecoder().decode((String) server.store().find("attachments", "2").get("Data")), Files.readAllBytes(shown.toPath()));
    }
}
