/*
 * Fetches a single sales opportunity through DataAccessObject2 and attaches a read-permission
 * requirement.
 */
package b1.mobile.dao.opportunity;

import b1.mobile.annotation.PermissionCheck;
import b1.mobile.dao.DataAccessObject2;
import b1.mobile.dao.interfaces.IDataAccessListener;
import b1.mobile.mbo.interfaces.IBusinessObject;
import b1.mobile.permssion.EPermissionLevel;
import b1.mobile.permssion.EPermissionType;

public class OpportunityDAO extends DataAccessObject2 {
    /**
     * Read level is enough here, while the opportunity add needs Full. The query and listener
     * reach the base get unchanged.
     */
    @PermissionCheck(level = EPermissionLevel.Read, type = EPermissionType.PermissionForSalesOpportunity)
    @Override
    public void get(IBusinessObject oQuery, IDataAccessListener l) {
        super.get(oQuery, l);
    }
}
