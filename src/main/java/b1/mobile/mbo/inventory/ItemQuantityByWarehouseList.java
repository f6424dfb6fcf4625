/*
 * Lists an item's quantities for each warehouse, read through ItemQuantityByWarehouseDAO using the
 * item code. The JSON bridge names collection as the result field, which iteration walks.
 */
package b1.mobile.mbo.inventory;

import b1.mobile.annotation.JSON;
import b1.mobile.annotation.SOAP;
import b1.mobile.dao.interfaces.IDataAccess;
import b1.mobile.dao.inventory.ItemQuantityByWarehouseDAO;
import b1.mobile.mbo.base.BaseBusinessObjectList;

import java.util.ArrayList;
import java.util.Iterator;

@JSON(bridge = "collection")
@SOAP(get = "GetItemQtyByWhs")
public class ItemQuantityByWarehouseList extends BaseBusinessObjectList<ItemQuantityByWarehouse> {
	@SOAP(get = "ItemCode")
	public String itemCode;

	public ArrayList<ItemQuantityByWarehouse> collection = null;

	@Override
	public Class<? extends IDataAccess> getReadDataAccessClass() {
		return ItemQuantityByWarehouseDAO.class;
	}

	@Override
	public Iterator<ItemQuantityByWarehouse> iterator() {
		// collection is null until a read fills it, so iterating earlier throws a
		// NullPointerException.
		return collection.listIterator();
	}
}
