/*
 * Robolectric tests follow the price-list screens from the main menu down to an item's inventory
 * detail, and open a business partner's special prices, checking each screen's rows against seeded
 * data.
 */
package b1.mobile.android.fragment.pricelist;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.util.List;

import org.junit.Test;

import android.widget.ListView;
import android.widget.TabHost;

import b1.mobile.android.ErpTestCase;
import b1.mobile.android.activity.MainActivity;
import b1.mobile.android.fragment.businesspartner.BPDetailFragment2;
import b1.mobile.android.fragment.inventory.InventoryDetailFragment;

public class PriceListJobsTest extends ErpTestCase {

    @Test
    public void priceListsWalkFromGroupToItsItemsToAnItem() {
        MainActivity main = signIn();
        tapRow(listOf(main), "Price Lists");
        // Wholesale is shown as built on Base Price with 0.9, and its item rows below pair each
        // wholesale price with the base price: 135.00 is 0.9 × 150.00, and 378.00 is 0.9 × 420.00.
        assertEquals(List.of(List.of("Base Price", "(Base Price, 1, 1)", ""), List.of("Wholesale", "(Base Price, 0.9, 2)", "")),
                rows(listOf(main)));

        tapRow(listOf(main), "Wholesale");
        List<List<String>> prices = rows(listOf(main));
        assertTrue(prices.toString(), prices.containsAll(List.of(List.of("A001", "USD 135.00", "Office Chair", "USD 150.00"),
                List.of("A002", "USD 378.00", "Standing Desk", "USD 420.00"))));
        search(main, "monitor");
        // The search counts as done once the monitor row appears and the chair row is gone, so a
        // list that only gained rows would not pass.
        waitFor("the search result", () -> rows(listOf(main)).contains(List.of("A003", "USD 234.00", "Monitor 27in", "USD 260.00"))
                && !rows(listOf(main)).toString().contains("A001"));

        tapRow(listOf(main), "Monitor 27in");
        assertTrue(shown(main) instanceof InventoryDetailFragment);
        waitFor("the item", () -> rows(listOf(main)).contains(List.of("Item Code", "A003")));
    }

    @Test
    public void aBusinessPartnersSpecialPricesShow() {
        MainActivity main = signIn();
        tapRow(listOf(main), "Business Partners");
        tapRow(listOf(main), "Norm Ltd");
        BPDetailFragment2 detail = (BPDetailFragment2) shown(main);
        // The partner detail fills asynchronously, so its tab is switched only after the adapter
        // holds more than one row.
        waitFor("the partner", () -> detail.getListAdapter() != null && detail.getListAdapter().getCount() > 1);
        ((TabHost) detail.getView().findViewById(android.R.id.tabhost)).setCurrentTabByTag("T");
        settle();
        tapRow(detail.getListView(), "Special Prices");

        ListView list = listOf(main);
        assertTrue(shown(main) instanceof BPSpecialPriceListListFragment);
        // The last cell is the discount in percent against the base price, rounded to two places:
        // (150 - 140) / 150 gives 6.67, and (260 - 240) / 260 gives 7.69.
        assertEquals(List.of(List.of("A001", "USD 140.00", "Office Chair", "", "Base Price", "6.67"),
                List.of("A003", "USD 240.00", "Monitor 27in", "", "Base Price", "7.69")), rows(list));
        tapRow(list, "Office Chair");
        assertTrue(shown(main) instanceof InventoryDetailFragment);
    }
}
