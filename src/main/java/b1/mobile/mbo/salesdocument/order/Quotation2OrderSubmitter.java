/*
 * Submitter bound to the CopyDocument add call, which SalesOrder picks once it has been filled
 * from a quotation. Updates go through the same DAO class as SalesOrderSubmitter.
 */
package b1.mobile.mbo.salesdocument.order;

import b1.mobile.annotation.SOAP;
import b1.mobile.dao.interfaces.IDataAccess;
import b1.mobile.dao.salesdocument.order.SalesOrderSubmitterUpdateDAO;
import b1.mobile.mbo.salesdocument.BaseSubmitter;

@SOAP(add = "CopyDocument")
public class Quotation2OrderSubmitter extends BaseSubmitter {

    public Quotation2OrderSubmitter() {
        super();
    }

    @Override
    public Class<? extends IDataAccess> getUpdateDataAccessClass() {
        return SalesOrderSubmitterUpdateDAO.class;
    }

}
