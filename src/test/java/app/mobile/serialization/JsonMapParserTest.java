package app.mobile.serialization;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class JsonMapParserTest {

    @Test
    public void fillsNestedMapsAndListsAndIgnoresArrays() {
        Map<String, Object> map = new HashMap<>();
        map.put("Kept", "yes");
        new JsonMapParser().parse(map, "{\"CardCode\":\"C001\",\"Lines\":[{\"ItemCode\":\"A1\"}]}");
        assertEquals("C001", map.get("CardCode"));
        assertEquals("A1", ((Map) ((List) map.get("Lines")).get(0)).get("ItemCode"));
        assertEquals("yes", map.get("Kept"));

        Map<String, Object> untouched = new HashMap<>();
        new JsonMapParser().parse(untouched, "[{\"CardCode\":\"C001\"}]");
        assertTrue(untouched.isEmpty());
    }
}
