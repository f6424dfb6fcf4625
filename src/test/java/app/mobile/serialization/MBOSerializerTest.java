/*
 * Checks both directions of BusinessPartnerList's exchange: serializing a query yields a SOAP body
 * with the GetBPListJSON call and its parameters, and deserializing a JSON array fills
 * bpCollection in array order.
 */
package app.mobile.serialization;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import b1.mobile.mbo.businesspartner.BusinessPartner;
import b1.mobile.mbo.businesspartner.BusinessPartnerList;

@RunWith(RobolectricTestRunner.class)
public class MBOSerializerTest {

    @Test
    public void writesTheSoapBodyTheServerReadsAndFillsObjectsFromItsReply() throws Exception {
        BusinessPartnerList list = new BusinessPartnerList();
        list.keyword = "nor";
        list.filterSymbol = "'C','L'";
        // Only keyword and filterSymbol are set here, so the asserted PageIndex 0, PageSize 20 and
        // isMy N come from a freshly built list.
        String body = MBOSerializer.create().serializeForGet(list);
        assertTrue(body, body.contains("<soap:Body><GetBPListJSON xmlns=\"http://tempuri.org/\">"));
        for (String element : new String[] {"<Keyword>nor</Keyword>", "<PageIndex>0</PageIndex>",
                "<PageSize>20</PageSize>", "<isMy>N</isMy>", "<sql>'C','L'</sql>"}) {
            assertTrue(body, body.contains(element));
        }

        // The first partner has no ContactPerson key at all, while the second has an explicit
        // null.
        list.deserializeFromJSON("[{\"CardCode\":\"C001\",\"CardName\":\"Norm Ltd\",\"CardType\":\"C\"},"
                + "{\"CardCode\":\"L002\",\"CardName\":\"Lumen\",\"CardType\":\"L\",\"ContactPerson\":null}]");
        assertEquals(2, list.bpCollection.size());
        BusinessPartner first = list.bpCollection.get(0);
        assertEquals("C001", first.CardCode);
        assertEquals("Norm Ltd", first.CardName);
        // An explicit JSON null leaves the field null.
        assertNull(list.bpCollection.get(1).ContactPerson);
    }
}
