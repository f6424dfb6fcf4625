/*
 * List of sales orders read through GetDocumentList with document type "1", using
 * SalesOrderListDAO for reads. The JSON annotation's bridge names the public collection field that
 * holds the entries.
 */
package b1.mobile.mbo.salesdocument.order;

import b1.mobile.annotation.JSON;
import b1.mobile.annotation.SOAP;
import b1.mobile.dao.interfaces.IDataAccess;
import b1.mobile.dao.salesdocument.order.SalesOrderListDAO;
import b1.mobile.mbo.salesdocument.BaseSalesDocumentList;

import java.util.ArrayList;
import java.util.Iterator;

@SOAP(get = "GetDocumentList")
@JSON(bridge = "collection")
public class SalesOrderList extends BaseSalesDocumentList<SalesOrder> {
	
	public ArrayList<SalesOrder> collection = null;

	public SalesOrderList() {
		super();
		docType = "1";
	}

	@Override
	public Class<? extends IDataAccess> getReadDataAccessClass() {
		return SalesOrderListDAO.class;
	}
	
	@Override
	public Iterator<SalesOrder> iterator() {
		return collection.listIterator();
	}
}
