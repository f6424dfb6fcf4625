/*
 * One price row mapped from JSON keys such as ItemCode, Price and Discount; every amount is kept
 * as the raw string, with no numeric parsing in this class.
 */
package b1.mobile.mbo.pricelist;

import b1.mobile.annotation.JSON;
import b1.mobile.dao.interfaces.IDataAccess;
import b1.mobile.dao.pricelist.PriceListDAO;
import b1.mobile.mbo.base.BaseBusinessObject;

public class PriceList extends BaseBusinessObject {

	@JSON(name = "ItemCode")
	public String itemCode;

	@JSON(name = "ItemName")
	public String itemName;

	@JSON(name = "ListName")
	public String listName;

	@JSON(name = "BasePrice")
	public String basePrice;

	/**
	 * JSON key BaseNum fills baseListNum.
	 */
	@JSON(name = "BaseNum")
	public String baseListNum;

	@JSON(name = "Price")
	public String price;

	@JSON(name = "Discount")
	public String discount;

	@Override
	public Class<? extends IDataAccess> getReadDataAccessClass() {
		return PriceListDAO.class;
	}

}
