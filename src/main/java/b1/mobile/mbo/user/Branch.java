/*
 * A branch row with an id and a name, where each field accepts either of two JSON key names.
 * toString returns the name, and getReadDataAccessClass returns null, so a branch has no read
 * access of its own.
 */
package b1.mobile.mbo.user;

import b1.mobile.annotation.JSON;
import b1.mobile.annotation.SOAP;
import b1.mobile.dao.interfaces.IDataAccess;
import b1.mobile.mbo.base.BaseBusinessObject;

@SOAP(name="row")
public class Branch extends BaseBusinessObject {
	@JSON(name={"branchID", "BPLID"})
	@SOAP(name="BPLID")
	public String branchID;

	@JSON(name={"branchName", "BPLName"})
	public String branchName;

	@Override
	public String toString() {
		return branchName;
	}

	@Override
	public Class<? extends IDataAccess> getReadDataAccessClass() {
		return null;
	}
}
