/*
 * Drives a business partner's attachments screen through the UI and checks what it shows and does
 * against the fixture server's stored records. attachmentsOf navigates from the main list to one
 * partner's attachment list. storedFiles and names turn server records and shown rows into
 * "name.ext" lists that can be compared in order. One test opens an existing file and compares the
 * bytes a viewer receives with the stored Base64 data. The other feeds a generated PNG through the
 * gallery picker and checks the upload decodes to the same image.
 */
package b1.mobile.android.fragment.attachment;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import java.awt.image.BufferedImage;
import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Base64;
import java.util.List;
import java.util.Map;

import javax.imageio.ImageIO;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.widget.EditText;
import android.widget.ListView;

import androidx.core.content.FileProvider;

import b1.mobile.android.ErpTestCase;
import b1.mobile.android.R;
import b1.mobile.android.activity.MainActivity;

public class AttachmentJobsTest extends ErpTestCase {

    /** Business Partners, the partner, then its Attachments row: the list of its attachments. */
    private static ListView attachmentsOf(MainActivity main, String partner) {
        // Each tap finds its row by visible text; the partner row is looked up in the current tab,
        // not in the top-level list.
        tapRow(listOf(main), "Business Partners");
        tapRow(currentTab(main), partner);
        tapRow(listOf(main), "Attachments");
        return listOf(main);
    }

    /**
     * Keeps the store's record order and joins name and extension, so FileName "agreement" with
     * FileExt "txt" gives "agreement.txt", the text the list must show in the same position.
     */
    private List<String> storedFiles(String cardCode) {
        List<String> names = new ArrayList<>();
        for (Map<String, Object> a : server.store().records("attachments")) {
            if ("CardCode".equals(a.get("ObjKeyName")) && cardCode.equals(a.get("ObjKeyValue"))) {
                names.add(a.get("FileName") + "." + a.get("FileExt"));
            }
        }
        return names;
    }

    private static List<String> names(ListView list) {
        List<String> names = new ArrayList<>();
        for (List<String> row : rows(list)) {
            names.add(row.get(0));
        }
        return names;
    }

    /** The file behind a content URI of the app's FileProvider (external files root). */
    private static File file(Uri uri) {
        // Strips the leading "/files/" of the URI path and resolves the rest under the external
        // files directory, so a path "/files/visit.png" maps to visit.png there.
        return new File(RuntimeEnvironment.getApplication().getExternalFilesDir(null), uri.getPath().substring("/files/".length()));
    }

    @Test
    public void attachmentsOfAPartnerListTheServersFilesAndOneDownloadsAndOpens() throws Exception {
        MainActivity main = signIn();
        ListView list = attachmentsOf(main, "Norm Ltd");
        assertEquals(storedFiles("C001"), names(list));

        tapRow(list, "agreement.txt");
        // peek leaves the started intent queued so the next line can take it; the wait polls until
        // some activity has been started after the tap.
        waitFor("a viewer", () -> shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedActivity() != null);
        Intent view = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, view.getAction());
        assertEquals("text/plain", view.getType());
        // Record "1" is the tapped file; its decoded Base64 data must equal, byte for byte, the
        // file the viewer's URI points at.
        byte[] stored = Base64.getDecoder().decode((String) server.store().find("attachments", "1").get("Data"));
        assertArrayEquals(stored, Files.readAllBytes(file(view.getData()).toPath()));
    }

    @Test
    public void aPhotoFromTheGalleryIsUploadedLinkedToThePartnerAndListed() throws Exception {
        MainActivity main = signIn();
        attachmentsOf(main, "Norm Ltd");
        pickMenuItem(main, "Choose Photo");
        ShadowActivity.IntentForResult picker = shadowOf(main).getNextStartedActivityForResult();
        assertEquals("android.provider.action.PICK_IMAGES", picker.intent.getAction());

        // Writes a 40 by 30 PNG filled with one colour into the external files directory, so the
        // app's FileProvider can serve it as the picked content URI.
        File photo = new File(main.getExternalFilesDir(null), "visit.png");
        Bitmap bitmap = Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888);
        bitmap.eraseColor(0xFF3366CC);
        try (FileOutputStream out = new FileOutputStream(photo)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        Uri picked = FileProvider.getUriForFile(main, main.getPackageName() + ".provider", photo);
        // Answers the picker directly with an OK result carrying that URI, as a gallery would.
        shadowOf(main).receiveResult(picker.intent, Activity.RESULT_OK, new Intent().setData(picked));
        settle();
        ((EditText) shown(main).getView().findViewById(R.id.imageName)).setText("visit");
        pickMenuItem(main, "Done");

        waitFor("the new attachment in the list", () -> names(listOf(main)).contains("visit.png"));
        assertEquals(storedFiles("C001"), names(listOf(main)));
        // The last stored attachment record is the one just uploaded.
        Map<String, Object> added = server.store().records("attachments").get(server.store().records("attachments").size() - 1);
        assertEquals(List.of("visit", "png", "C001", "2"), List.of(added.get("FileName"), added.get("FileExt"), added.get("ObjKeyValue"), added.get("ObjID")));
        BufferedImage image = ImageIO.read(new ByteArrayInputStream(Base64.getDecoder().decode((String) added.get("Data"))));
        // Reading back the centre pixel (20, 15) of the decoded upload checks that size and colour
        // survived encoding and upload.
        assertEquals(List.of(40, 30, 0xFF3366CC), List.of(image.getWidth(), image.getHeight(), image.getRGB(20, 15)));
    }
}
