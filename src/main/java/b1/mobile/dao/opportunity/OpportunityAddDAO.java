/*
 * Saves a new sales opportunity through DataAddObject and adds only a permission requirement.
 */
package b1.mobile.dao.opportunity;

import b1.mobile.annotation.PermissionCheck;
import b1.mobile.dao.DataAddObject;
import b1.mobile.dao.interfaces.IDataAccessListener;
import b1.mobile.mbo.interfaces.IBusinessObject;
import b1.mobile.permssion.EPermissionLevel;
import b1.mobile.permssion.EPermissionType;

public class OpportunityAddDAO extends DataAddObject {
    /**
     * The body passes its arguments to the base save unchanged, so the only difference from the
     * base save is the Full-level sales-opportunity requirement.
     */
    @PermissionCheck(level = EPermissionLevel.Full, type = EPermissionType.PermissionForSalesOpportunity)
    @Override
    public void save(IBusinessObject newBusinessObject, IDataAccessListener l){
        super.save(newBusinessObject, l);
    }
}
