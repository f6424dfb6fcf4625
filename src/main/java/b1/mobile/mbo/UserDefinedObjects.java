/*
 * Pairs an object code with its user-defined fields; the udf field carries a NO_SERIALIZE SOAP
 * annotation.
 */
package b1.mobile.mbo;

import b1.mobile.annotation.SOAP;
import b1.mobile.dao.interfaces.IDataAccess;
import b1.mobile.mbo.base.BaseBusinessObject;

public class UserDefinedObjects extends BaseBusinessObject {

    @Override
    public Class<? extends IDataAccess> getReadDataAccessClass() {
        return null;
    }

    public String objectCode;

    @SOAP(name = "NO_SERIALIZE")
    public UserDefinedFields udf;

}
