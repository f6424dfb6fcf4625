/*
 * Payload for the SOAP update that changes an opportunity's status, pairing the opportunity key
 * with the new status value; it has no read data access class.
 */
package b1.mobile.mbo.opportunity;

import b1.mobile.annotation.SOAP;
import b1.mobile.dao.interfaces.IDataAccess;
import b1.mobile.mbo.base.BaseBusinessObject;

@SOAP(
        update = "UpdateSalesOppStatus"
)
public class Status extends BaseBusinessObject {

    @SOAP(name = "OpprId")
    public String opprId;

    @SOAP(name = "Status")
    public String status;

    @Override
    public Class<? extends IDataAccess> getReadDataAccessClass() {
        return null;
    }
}
