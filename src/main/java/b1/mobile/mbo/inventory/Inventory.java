/*
 * One inventory item, keyed by ItemCode in table OITM and read through InventoryDAO. Apart from
 * the code and name, the descriptive values are plain strings under their JSON names, including
 * quantity and price. User-defined fields are filtered by preference before the item keeps them.
 */
package b1.mobile.mbo.inventory;

import b1.mobile.annotation.DATABASE;
import b1.mobile.annotation.JSON;
import b1.mobile.annotation.SOAP;
import b1.mobile.dao.interfaces.IDataAccess;
import b1.mobile.dao.inventory.InventoryDAO;
import b1.mobile.mbo.UserDefinedFields;
import b1.mobile.mbo.base.BaseBusinessObject;

/**
 * Inventory target class.
 */
@DATABASE(keys = { "ItemCode" }, table = "OITM")
@SOAP(get = "GetItemDetail")
public class Inventory extends BaseBusinessObject {

	@SOAP(get = "ItemCode", name = "ItemCode")
	@JSON(name = "ItemCode")
	public String ItemCode;

	@JSON(name = "ItemName")
	public String itemName;

	@SOAP(name = "udf")
	public UserDefinedFields userDefinedFields;

	@JSON(name = "PictureName")
	public String pictureName;

	@JSON(name = "Manufacturer")
	public String manufacturer;

	// The JSON names here contain spaces, so they must match the source keys exactly, spaces
	// included.
	@JSON(name = "In Stock Qty")
	public String inStockQty;

	@JSON(name = "Unit Price")
	public String unitPrice;

	@JSON(name = "UserText")
	public String userText;

	@JSON(name = "Shipping Type")
	public String shippingType;

	public Inventory() {
	}

	// Sets only the item code, which is the key used to fetch the remaining details.
	public Inventory(String code) {
		this.ItemCode = code;
	}

	@Override
	public Class<? extends IDataAccess> getReadDataAccessClass() {
		return InventoryDAO.class;
	}

	@Override
	public void setUserDefinedFields(UserDefinedFields userDefinedFields) {
		// The given object is filtered in place before being stored, so the caller's instance
		// changes too; a null argument throws a NullPointerException.
		userDefinedFields.filterUDFByPreference();
		this.userDefinedFields = userDefinedFields;
	}
}
