/*
 * Submitter for ordinary sales orders, bound to table ORDR keyed by DocEntry and to the
 * AddSalesOrder and UpdateSalesOrder calls. Updates use the same DAO class as
 * Quotation2OrderSubmitter.
 */
package b1.mobile.mbo.salesdocument.order;

import b1.mobile.annotation.DATABASE;
import b1.mobile.annotation.SOAP;
import b1.mobile.dao.interfaces.IDataAccess;
import b1.mobile.dao.salesdocument.order.SalesOrderSubmitterUpdateDAO;
import b1.mobile.mbo.salesdocument.BaseSubmitter;

@DATABASE(table = "ORDR", keys = "DocEntry")
@SOAP(add = "AddSalesOrder", update = "UpdateSalesOrder")
public class SalesOrderSubmitter extends BaseSubmitter {

	public SalesOrderSubmitter() {
		super();
	}

	@Override
	public Class<? extends IDataAccess> getUpdateDataAccessClass() {
		return SalesOrderSubmitterUpdateDAO.class;
	}
	

}
