/*
 * Checks user-defined fields of business partners: the edit screen lists Sales region and Loyalty
 * number with the stored values, and editing an existing partner or adding a new one stores the
 * values chosen. The names shown map to single-letter codes in the store, so South is stored as S
 * and West as W in U_Region.
 */
package b1.mobile.android.fragment.miscellaneous;

import static org.junit.Assert.assertEquals;

import java.util.List;
import java.util.Map;

import org.junit.Test;

import android.widget.ListView;


import b1.mobile.android.ErpTestCase;
import b1.mobile.android.activity.MainActivity;

public class UserDefinedFieldJobsTest extends ErpTestCase {

    /**
     * Opens the partners module and returns the list of its current tab.
     */
    private static ListView partners(MainActivity main) {
        tapRow(listOf(main), "Business Partners");
        return currentTab(main);
    }

    @Test
    public void theFieldsOfAPartnerShowOnItsEditScreenAndChangedValuesAreStored() {
        MainActivity main = signIn();
        tapRow(partners(main), "Norm Ltd");
        pickMenuItem(main, "Edit Business Partner");
        tapRow(listOf(main), "User-Defined Fields");
        ListView fields = listOf(main);
        assertEquals(List.of(List.of("Sales region", "North"), List.of("Loyalty number", "")), rows(fields));

        choose(fields, "Sales region", "South");
        typeInto(fields, "Loyalty number", "L-77");
        assertEquals(List.of(List.of("Sales region", "South"), List.of("Loyalty number", "L-77")), rows(listOf(main)));
        // Done is picked twice, once to leave the field screen and once for the partner's edit
        // screen.
        pickMenuItem(main, "Done");
        pickMenuItem(main, "Done");

        // The wait covers the save finishing after the second Done.
        waitFor("the partner stored", () -> "S".equals(server.store().find("bps", "C001").get("U_Region")));
        assertEquals("L-77", server.store().find("bps", "C001").get("U_Loyalty"));
    }

    @Test
    public void aNewPartnerStartsFromTheDefaultsAndIsStoredWithTheValuesChosen() {
        MainActivity main = signIn();
        partners(main);
        pickMenuItem(main, "Add Business Partner");
        typeInto(listOf(main), "BP Name", "Udf Test Ltd");
        tapRow(listOf(main), "User-Defined Fields");
        // A new partner starts from the defaults: North and an empty loyalty number.
        assertEquals(List.of(List.of("Sales region", "North"), List.of("Loyalty number", "")), rows(listOf(main)));
        choose(listOf(main), "Sales region", "West");
        typeInto(listOf(main), "Loyalty number", "N-1");
        pickMenuItem(main, "Done");
        pickMenuItem(main, "Done");

        waitFor("the partner stored", () -> server.store().records("bps").stream().anyMatch(b -> "Udf Test Ltd".equals(b.get("CardName"))));
        // The added record is found by its CardName.
        Map<String, Object> added = server.store().records("bps").stream().filter(b -> "Udf Test Ltd".equals(b.get("CardName"))).findFirst().get();
        assertEquals(List.of("W", "N-1"), List.of(added.get("U_Region"), added.get("U_Loyalty")));
    }
}
