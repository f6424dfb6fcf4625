/*
 * Fetches customer equipment card lists by forwarding get, with its arguments unchanged, to the
 * inherited DataAccessObject get.
 */
package b1.mobile.dao.service;

import b1.mobile.annotation.PermissionCheck;
import b1.mobile.dao.DataAccessObject;
import b1.mobile.dao.interfaces.IDataAccessListener;
import b1.mobile.mbo.interfaces.IBusinessObject;
import b1.mobile.permssion.EPermissionLevel;
import b1.mobile.permssion.EPermissionType;

public class CustomerEquipCardListDAO extends DataAccessObject {
    /**
     * Marked with a Read-level PermissionCheck on the customer equipment card permission type;
     * this class never evaluates the annotation itself.
     */
    @Override
    @PermissionCheck(level = EPermissionLevel.Read, type = EPermissionType.PermissionForCustomerEquipmentCard)
    public void get(IBusinessObject businessObject, IDataAccessListener callbackListener) {
        super.get(businessObject, callbackListener);
    }

}
