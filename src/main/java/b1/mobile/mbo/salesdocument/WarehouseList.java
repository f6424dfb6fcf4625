/*
 * Holds the warehouses of one item, read through WarehouseListDAO, and looks up a warehouse's
 * display name by its code.
 */
package b1.mobile.mbo.salesdocument;

import b1.mobile.annotation.JSON;
import b1.mobile.annotation.SOAP;
import b1.mobile.dao.interfaces.IDataAccess;
import b1.mobile.dao.salesdocument.WarehouseListDAO;
import b1.mobile.mbo.base.BaseBusinessObject;

import java.util.ArrayList;

@JSON(bridge = "warehousesList")
@SOAP(get = "GetItemWhs")
public class WarehouseList extends BaseBusinessObject {

	public @SOAP(get = "ItemCode") String ItemCode;

	public ArrayList<Warehouse> warehousesList;

	@Override
	public Class<? extends IDataAccess> getReadDataAccessClass() {
		return WarehouseListDAO.class;
	}

	/**
	 * Returns null when the list is not loaded or no entry matches; otherwise returns the name of
	 * the first entry whose code matches.
	 */
	public String getWarehouse(String whsCode){
		if(warehousesList == null)
			return null;
		
		for(Warehouse whs: warehousesList){
			// An entry with a null WhsCode throws NullPointerException here, while a null whsCode
			// argument simply never matches.
			if(whs.WhsCode.equals(whsCode))
				return whs.toString();
		}
		
		return null;
	}

	public static class Warehouse extends BaseBusinessObject {
		public @JSON(name="WhsCode") String WhsCode;
		public @JSON(name="WhsName") String WhsName;

		@Override
		public Class<? extends IDataAccess> getReadDataAccessClass() {
			return null;
		}
		
		@Override
		public String toString() {
			return WhsName;
		}
	}
}
