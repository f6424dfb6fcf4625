/*
 * Lists the report entries returned by the GetReportTypeList call through its read data-access
 * class; the JSON bridge fills collection, and iteration returns those entries in stored order.
 */
package b1.mobile.mbo.analytics;

import b1.mobile.annotation.JSON;
import b1.mobile.annotation.SOAP;
import b1.mobile.dao.analytics.CrystalReportListDAO;
import b1.mobile.dao.interfaces.IDataAccess;
import b1.mobile.mbo.base.BaseBusinessObjectList;

import java.util.ArrayList;
import java.util.Iterator;

@JSON(bridge = "collection")
@SOAP(get = "GetReportTypeList")
public class CrystalReportList extends BaseBusinessObjectList<CrystalReport> {
    ArrayList<CrystalReport> collection = new ArrayList<CrystalReport>();

    public CrystalReportList() {
    }

    public Class<? extends IDataAccess> getReadDataAccessClass() {
        return CrystalReportListDAO.class;
    }

    public Iterator<CrystalReport> iterator() {
        return collection.iterator();
    }
}
