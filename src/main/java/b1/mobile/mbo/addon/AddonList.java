/*
 * Lists the add-ons returned by the GetAddonList call through its read data-access class; the JSON
 * bridge fills collection, and iteration walks that list in stored order.
 */
package b1.mobile.mbo.addon;

import b1.mobile.annotation.JSON;
import b1.mobile.annotation.SOAP;
import b1.mobile.dao.addon.AddonListDAO;
import b1.mobile.dao.interfaces.IDataAccess;
import b1.mobile.mbo.base.BaseBusinessObjectList;

import java.util.ArrayList;
import java.util.Iterator;

@JSON(bridge = "collection")
@SOAP(get = "GetAddonList")
public class AddonList extends BaseBusinessObjectList<Addon> {
    ArrayList<Addon> collection = new ArrayList<Addon>();
    public AddonList() {
    }

    public Class<? extends IDataAccess> getReadDataAccessClass() {
        return AddonListDAO.class;
    }
    public Iterator<Addon> iterator() {
        return collection.iterator();
    }
    /**
     * Written into the request as its Type field by the SOAP annotation.
     */
    @SOAP(get = "Type")
    public String addonType;
}
