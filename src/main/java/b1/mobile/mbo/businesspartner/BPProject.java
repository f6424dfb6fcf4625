/*
 * Holds one project code and name read from JSON; toString returns the code alone, so the blank
 * project from BPProjectBiz prints as an empty string.
 */
package b1.mobile.mbo.businesspartner;

import b1.mobile.annotation.JSON;
import b1.mobile.dao.interfaces.IDataAccess;
import b1.mobile.mbo.base.BaseBusinessObject;

/**
 * Class to hold Business partner projects.
 */

public class BPProject extends BaseBusinessObject {

	@JSON(name = "PrjCode")
	public String Code;

	@JSON(name = "PrjName")
	public String Name;

	@Override
	public Class<? extends IDataAccess> getReadDataAccessClass() {
		return null;
	}

	@Override
	public String toString() {
		return Code;
	}
}
