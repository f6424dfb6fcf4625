/*
 * Lists the dashboards returned by the GetDashboardList call; the JSON bridge fills collection,
 * addDashboard appends to it, and iteration returns entries in stored order.
 */
package b1.mobile.mbo.analytics;

import b1.mobile.annotation.JSON;
import b1.mobile.annotation.SOAP;
import b1.mobile.dao.analytics.DashboardListDAO;
import b1.mobile.dao.interfaces.IDataAccess;
import b1.mobile.mbo.base.BaseBusinessObjectList;

import java.util.ArrayList;
import java.util.Iterator;

@JSON(bridge = "collection")
@SOAP(get = "GetDashboardList")
public class DashboardList extends BaseBusinessObjectList<Dashboard> {
    ArrayList<Dashboard> collection = new ArrayList<Dashboard>();

    public DashboardList() {
    }

    /**
     * When collection is null, the new dashboard is dropped without any error.
     */
    public void addDashboard(Dashboard pDashboard) {
        if (collection != null) {
            collection.add(pDashboard);
        }
    }

    public Class<? extends IDataAccess> getReadDataAccessClass() {
        return DashboardListDAO.class;
    }

    public Iterator<Dashboard> iterator() {
        return collection.iterator();
    }

}
