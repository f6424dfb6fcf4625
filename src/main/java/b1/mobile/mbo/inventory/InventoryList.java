/*
 * Holds one page of inventory items matching a keyword, read through InventoryListDAO. The JSON
 * bridge names collection as the result field, and iteration walks it. Unlike BusinessPartnerList,
 * pageSize can be changed here.
 */
package b1.mobile.mbo.inventory;

import b1.mobile.annotation.JSON;
import b1.mobile.annotation.SOAP;
import b1.mobile.dao.interfaces.IDataAccess;
import b1.mobile.dao.inventory.InventoryListDAO;
import b1.mobile.mbo.base.BaseBusinessObjectList;

import java.util.ArrayList;
import java.util.Iterator;

/**
 * Inventory list target class.
 */
@JSON(bridge = "collection")
@SOAP(get = "GetItemListJSON")
public class InventoryList extends BaseBusinessObjectList<Inventory> {
	@SOAP(get = "PageIndex")
	public int pageIndex = 0;

	@SOAP(get = "PageSize")
	public int pageSize = 20;

	@SOAP(get = "Keyword")
	public String keyword = "";

	/**
	 * sql has no default and stays null unless a caller sets it.
	 */
	@SOAP(get = "sql")
	public String sql;

	public ArrayList<Inventory> collection = null;

	@Override
	public Class<? extends IDataAccess> getReadDataAccessClass() {
		return InventoryListDAO.class;
	}

	@Override
	public Iterator<Inventory> iterator() {
		// collection is null until a read fills it, so iterating earlier throws a
		// NullPointerException.
		return collection.listIterator();
	}
}
