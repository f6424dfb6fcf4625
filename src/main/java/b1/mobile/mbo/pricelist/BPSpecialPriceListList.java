/*
 * Request and result for a business partner's special prices. bpCode is sent as the
 * GetBPSpecialPrice parameter, the JSON "collection" fills the list of PriceList rows, and reads
 * go through PriceListDAO.
 */
package b1.mobile.mbo.pricelist;

import b1.mobile.annotation.JSON;
import b1.mobile.annotation.SOAP;
import b1.mobile.dao.interfaces.IDataAccess;
import b1.mobile.dao.pricelist.PriceListDAO;
import b1.mobile.mbo.base.BaseBusinessObjectList;

import java.util.ArrayList;
import java.util.Iterator;

@JSON(bridge = "collection")
@SOAP(get = "GetBPSpecialPrice")
public class BPSpecialPriceListList extends BaseBusinessObjectList<PriceList> {

    // properties
    @SOAP(get = "bpCode")
    public String bpCode;

    // data members
    public ArrayList<PriceList> collection = null;

    // methods
    @Override
    public Iterator<PriceList> iterator() {
        // collection starts as null, so iterating before a successful load throws
        // NullPointerException.
        return collection.listIterator();
    }

    @Override
    public Class<? extends IDataAccess> getReadDataAccessClass() {
        return PriceListDAO.class;
    }

}
