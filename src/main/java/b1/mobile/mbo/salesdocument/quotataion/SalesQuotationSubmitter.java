/*
 * Submitter for quotations, bound to table OQUT keyed by DocEntry and to the AddSalesQuotation and
 * UpdateSalesQuo calls. Updates use SalesQuotationSubmitterUpdateDAO.
 */
package b1.mobile.mbo.salesdocument.quotataion;

import b1.mobile.annotation.DATABASE;
import b1.mobile.annotation.SOAP;
import b1.mobile.dao.interfaces.IDataAccess;
import b1.mobile.dao.salesdocument.quotataion.SalesQuotationSubmitterUpdateDAO;
import b1.mobile.mbo.salesdocument.BaseSubmitter;

@DATABASE(table = "OQUT", keys = "DocEntry")
@SOAP(add = "AddSalesQuotation", update = "UpdateSalesQuo")
public class SalesQuotationSubmitter extends BaseSubmitter {

	public SalesQuotationSubmitter() {
		
	}
	
	@Override
	public Class<? extends IDataAccess> getUpdateDataAccessClass() {
		return SalesQuotationSubmitterUpdateDAO.class;
	}
}
