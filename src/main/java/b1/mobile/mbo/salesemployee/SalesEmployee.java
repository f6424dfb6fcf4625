/*
 * Holds one sales employee's code and name, filled from the JSON keys Code and Name; toString
 * returns the name.
 */
package b1.mobile.mbo.salesemployee;

import b1.mobile.annotation.JSON;
import b1.mobile.dao.interfaces.IDataAccess;
import b1.mobile.mbo.base.BaseBusinessObject;

public class SalesEmployee extends BaseBusinessObject {
	
	@JSON(name="Code")
	public String SlpCode;
	
	@JSON(name="Name")
	public String SlpName;

	@Override
	public Class<? extends IDataAccess> getReadDataAccessClass() {
		return null;
	}
	
	public String toString() {
		return SlpName;
	}

}
