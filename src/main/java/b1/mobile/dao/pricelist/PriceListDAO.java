/*
 * Fetches price lists through DataAccessObject and requires read permission on price lists.
 */
package b1.mobile.dao.pricelist;

import b1.mobile.annotation.PermissionCheck;
import b1.mobile.dao.DataAccessObject;
import b1.mobile.dao.interfaces.IDataAccessListener;
import b1.mobile.mbo.interfaces.IBusinessObject;
import b1.mobile.permssion.EPermissionLevel;
import b1.mobile.permssion.EPermissionType;

public class PriceListDAO extends DataAccessObject {
    /**
     * Only the PermissionCheck sets this apart from the inherited get, since the query and
     * listener reach the base unchanged.
     */
    @PermissionCheck(level = EPermissionLevel.Read, type = EPermissionType.PermissionForPriceList)
    @Override
    public void get(IBusinessObject oQuery, IDataAccessListener mListener) {
        super.get(oQuery, mListener);
    }
}
