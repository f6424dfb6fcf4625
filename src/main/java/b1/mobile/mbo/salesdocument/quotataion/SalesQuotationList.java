/*
 * List of sales quotations read through GetDocumentList with document type "2", using
 * SalesQuotationListDAO for reads. The JSON annotation's bridge names the public collection field.
 */
package b1.mobile.mbo.salesdocument.quotataion;

import b1.mobile.annotation.JSON;
import b1.mobile.annotation.SOAP;
import b1.mobile.dao.interfaces.IDataAccess;
import b1.mobile.dao.salesdocument.quotataion.SalesQuotationListDAO;
import b1.mobile.mbo.salesdocument.BaseSalesDocumentList;

import java.util.ArrayList;
import java.util.Iterator;

@SOAP(get = "GetDocumentList")
@JSON(bridge = "collection")
public class SalesQuotationList extends BaseSalesDocumentList<SalesQuotation> {

	public ArrayList<SalesQuotation> collection = null;
	
	public SalesQuotationList() {
		super();
		docType = "2";
	}
	
	@Override
	public Class<? extends IDataAccess> getReadDataAccessClass() {
		return SalesQuotationListDAO.class;
	}
	
	@Override
	public Iterator<SalesQuotation> iterator() {
		return collection.listIterator();
	}
}
