/*
 * Collection of activities read through ActivityListDAO and selected by cardCode; the JSON bridge
 * names activityCollection as the field that holds the parsed items.
 */
package b1.mobile.mbo.activity;

import b1.mobile.annotation.JSON;
import b1.mobile.annotation.SOAP;
import b1.mobile.dao.activity.ActivityListDAO;
import b1.mobile.dao.interfaces.IDataAccess;
import b1.mobile.mbo.base.BaseBusinessObjectList;

import java.util.ArrayList;
import java.util.Iterator;

@SOAP(get = "GetActivityByCode")
@JSON(bridge = "activityCollection")
public class ActivityList  extends BaseBusinessObjectList<Activity> {
    @SOAP(get = "CardCode")
    public String cardCode;

    @Override
    public Class<? extends IDataAccess> getReadDataAccessClass() {
        return ActivityListDAO.class;
    }

    /**
     * Null until filled, so iterator() needs it set first.
     */
    public ArrayList<Activity> activityCollection = null;

    public Iterator<Activity> iterator() {
        return activityCollection.listIterator();
    }
}
