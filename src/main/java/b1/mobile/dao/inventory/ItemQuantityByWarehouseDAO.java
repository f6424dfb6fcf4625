/*
 * Fetches item quantity-by-warehouse data through DataAccessObject2; get only delegates to the
 * base class, annotated with the item read permission shared by the other inventory DAOs.
 */
package b1.mobile.dao.inventory;

import b1.mobile.annotation.PermissionCheck;
import b1.mobile.dao.DataAccessObject2;
import b1.mobile.dao.interfaces.IDataAccessListener;
import b1.mobile.mbo.interfaces.IBusinessObject;
import b1.mobile.permssion.EPermissionLevel;
import b1.mobile.permssion.EPermissionType;

public class ItemQuantityByWarehouseDAO extends DataAccessObject2 {

	@Override
	@PermissionCheck(type = EPermissionType.PermissionForItem, level = EPermissionLevel.Read)
	public void get(IBusinessObject businessObject, IDataAccessListener listener) {
		super.get(businessObject, listener);
	}

}
