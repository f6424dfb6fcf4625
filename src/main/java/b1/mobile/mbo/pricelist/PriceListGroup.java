/*
 * One price list with its header fields and a page of its PriceList rows. id, PageIndex, PageSize
 * and Keyword are sent to GetPriceListByType, and the JSON "collection" fills the rows.
 */
package b1.mobile.mbo.pricelist;

import b1.mobile.annotation.JSON;
import b1.mobile.annotation.SOAP;
import b1.mobile.dao.interfaces.IDataAccess;
import b1.mobile.dao.pricelist.PriceListDAO;
import b1.mobile.mbo.base.BaseBusinessObjectList;

import java.util.ArrayList;
import java.util.Iterator;

@JSON(bridge = "collection")
@SOAP(get = "GetPriceListByType")
public class PriceListGroup extends BaseBusinessObjectList<PriceList> {

	// properties
	@JSON(name = "Id")
	@SOAP(get = "listNum")
	public String id;

	@JSON(name = "ListName")
	public String listName;

	@JSON(name = "BasePriceName")
	public String baseListName;

	@JSON(name = "Group")
	public String group;

	@JSON(name = "Factor")
	public String factor;

	/**
	 * Paging starts at index 0 with 25 rows per page.
	 */
	@SOAP(get = "PageIndex")
	public int pageIndex = 0;

	@SOAP(get = "PageSize")
	public int pageSize = 25;

	@SOAP(get = "Keyword")
	public String keyword = "";

	// data members
	public ArrayList<PriceList> collection = null;

	// methods
	@Override
	public Iterator<PriceList> iterator() {
		// collection is null until loaded, so this throws NullPointerException before then.
		return collection.listIterator();
	}

	@Override
	public Class<? extends IDataAccess> getReadDataAccessClass() {
		return PriceListDAO.class;
	}

	@Override
	public String toString() {
		// Shows the group by its list name, which is null before the header is loaded.
		return listName;
	}

}
