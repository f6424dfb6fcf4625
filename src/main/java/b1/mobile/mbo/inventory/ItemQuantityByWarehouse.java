/*
 * Available, committed, on-hand and on-order quantities of one item in one warehouse. All
 * quantities are kept as strings as received, and getReadDataAccessClass returns null.
 */
package b1.mobile.mbo.inventory;

import b1.mobile.annotation.JSON;
import b1.mobile.dao.interfaces.IDataAccess;
import b1.mobile.mbo.base.BaseBusinessObject;

public class ItemQuantityByWarehouse extends BaseBusinessObject {
	@JSON(name = "WhsCode")
	public String whsCode;

	@JSON(name = "WhsName")
	public String whsName;

	@JSON(name = "AvailableQty")
	public String availableQty;

	@JSON(name = "CommitedQty")
	public String commitedQty;

	@JSON(name = "OnHandQty")
	public String onHandQty;

	@JSON(name = "OnOrderQty")
	public String onOrderQty;

	@Override
	public Class<? extends IDataAccess> getReadDataAccessClass() {
		return null;
	}
}
