/*
 * Holds one self-service menu entry filled from JSON.
 */
package b1.mobile.mbo.selfservice;

import b1.mobile.annotation.JSON;
import b1.mobile.dao.DataAccessObject;
import b1.mobile.dao.interfaces.IDataAccess;
import b1.mobile.mbo.base.BaseBusinessObject;

/**
 * Representation of a simple self service entity
 */
public class SelfService extends BaseBusinessObject {

    @JSON(name="UDOTableName")
	public String UDOTableName;

    @JSON(name="UDOCode")
    public String UDOCode;

    @JSON(name="UDOName")
    public String UDOName;

    /**
     * Replaces every underscore with a space, so Leave_Request shows as Leave Request.
     */
    public String getUDOName() {
    	return UDOName.replaceAll("_", " ");
    }
    
    public String getBackendTableName() {
    	return "@"+UDOTableName;
    }

	@Override
	public Class<? extends IDataAccess> getReadDataAccessClass() {
		return DataAccessObject.class;
	}
}
