/*
 * Checks the inventory screens: the item list against the stored items and its search, an item's
 * fields and its picture with the cache file, a failed read ending its progress indicator, and the
 * warehouse and price list screens reached from an item's rows. Each test signs in through
 * openItems, which keeps the activity in the main field for the helpers and assertions that
 * follow; openItem adds a wait for the detail's fields.
 */
package b1.mobile.android.fragment.inventory;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

import android.graphics.drawable.BitmapDrawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.ProgressBar;

import app.mobile.util.FileUtils;
import app.mobile.util.PreferenceStore;
import b1.mobile.android.ErpTestCase;
import b1.mobile.android.R;
import b1.mobile.android.activity.MainActivity;

public class InventoryJobsTest extends ErpTestCase {

    /**
     * Set by openItems; everything that reads it runs after that call.
     */
    private MainActivity main;

    private ListView openItems() {
        main = signIn();
        tapRow(listOf(main), "Inventory");
        return listOf(main);
    }

    private InventoryDetailFragment openItem(String name) {
        tapRow(openItems(), name);
        InventoryDetailFragment detail = (InventoryDetailFragment) shown(main);
        // More than one row is required, so a partly filled adapter is not taken as loaded.
        waitFor("the item's fields", () -> detail.getListAdapter() != null && detail.getListAdapter().getCount() > 1);
        return detail;
    }

    /** The item names of the list, without its letter headers. */
    private static List<String> names(ListView list) {
        List<String> names = new ArrayList<>();
        for (List<String> row : rows(list)) {
            // An item row's name is its second text; rows with one text are skipped.
            if (row.size() > 1) {
                names.add(row.get(1));
            }
        }
        return names;
    }

    @Test
    public void itemListSearchesAndAnItemShowsItsPicturePriceAndStock() {
        ListView list = openItems();
        List<String> stored = new ArrayList<>();
        server.store().records("items").forEach(item -> stored.add((String) item.get("ItemName")));
        // The list must show the stored item names in the store's record order.
        assertEquals(stored, names(list));
        search(main, "desk");
        // Search results arrive later, so the wait polls until Standing Desk is the only name.
        waitFor("the search result", () -> names(listOf(main)).equals(List.of("Standing Desk")));

        tapRow(listOf(main), "Standing Desk");
        InventoryDetailFragment detail = (InventoryDetailFragment) shown(main);
        List<List<String>> fields = rows(listOf(main));
        assertTrue(fields.toString(), fields.containsAll(List.of(List.of("Item Code", "A002"), List.of("Unit Price", "USD 420.00"),
                List.of("Quantity in Stock", "11.00"), List.of("Manufacturer", "LiftCo"), List.of("Colour", "Oak"))));

        ImageView picture = detail.getView().findViewById(R.id.image);
        // The picture loads on a click; once the fragment reports the bitmap loaded, the view must
        // show that same bitmap.
        picture.performClick();
        waitFor("the picture", () -> detail.inventoryPicture.isBitmapLoaded());
        assertEquals(detail.inventoryPicture.getBitmap(), ((BitmapDrawable) picture.getDrawable()).getBitmap());
        // The loaded picture must also be written to the inventory cache directory as the item
        // code plus .jpg, here A002.jpg.
        assertTrue(new File(FileUtils.getInventoryCacheDir(), "A002.jpg").length() > 0);

        // Reopening the same item must find its bitmap loaded at once, with no click and no wait.
        main.onBackPressed();
        tapRow(listOf(main), "Standing Desk");
        InventoryDetailFragment again = (InventoryDetailFragment) shown(main);
        assertTrue(again.inventoryPicture.isBitmapLoaded());
    }

    /**
     * Walks the view tree depth first and returns true at the first ProgressBar that is shown.
     */
    private static boolean spinning(View view) {
        if (view instanceof ProgressBar && view.isShown()) {
            return true;
        }
        // The loop condition also checks the type, so a view that is not a ViewGroup has no
        // children to visit.
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            if (spinning(((ViewGroup) view).getChildAt(i))) {
                return true;
            }
        }
        return false;
    }

    @Test
    public void anItemThatCannotBeReadEndsItsProgress() {
        ListView list = openItems();
        // The port preference is set to 1 only after the list has loaded, so the list works and
        // the item read fails; the test waits for the connection-failed toast.
        PreferenceStore.getInstance().setString("pref_server_port", "1");
        tapRow(list, "Office Chair");
        waitFor("the failed read", () -> ShadowToast.showedToast(main.getString(R.string.CONN_CONNECTION_FAILED)));
        // No progress bar may stay shown after the failure.
        assertFalse(spinning(shown(main).getView()));
    }

    @Test
    public void stockByWarehouseShowsTheStoredQuantities() {
        openItem("Office Chair");
        tapRow(listOf(main), "Quantity in Stock");
        assertTrue(shown(main) instanceof InventoryWarehouseFragment);
        List<List<String>> rows = rows(listOf(main));
        // Each warehouse row joins Available, In Stock, Ordered and Committed into two lines of
        // text.
        assertTrue(rows.toString(), rows.contains(List.of("General Warehouse", "Available: 45  In Stock: 40\nOrdered: 10  Committed: 5")));
        assertTrue(rows.toString(), rows.contains(List.of("North Depot", "Available: 12  In Stock: 12\nOrdered: 0  Committed: 0")));
    }

    @Test
    public void pricesPerPriceListShowTheStoredPrices() {
        openItem("Office Chair");
        tapRow(listOf(main), "Unit Price");
        assertEquals(List.of(List.of("Base Price", "USD 150.00"), List.of("Wholesale", "USD 135.00")), rows(listOf(main)));
    }
}
