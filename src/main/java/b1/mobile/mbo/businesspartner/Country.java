/*
 * Code and name pair for one country; getReadDataAccessClass returns null, so it names no read
 * data-access class of its own.
 */
package b1.mobile.mbo.businesspartner;

import b1.mobile.annotation.JSON;
import b1.mobile.annotation.SOAP;
import b1.mobile.dao.interfaces.IDataAccess;
import b1.mobile.mbo.base.BaseBusinessObject;

@SOAP(name = "Country")
public class Country extends BaseBusinessObject {

	@SOAP(name = "Code")
	@JSON(name = "Code")
	public String Code;

	@SOAP(name = "Name")
	@JSON(name = "Name")
	public String Name;

	@Override
	public Class<? extends IDataAccess> getReadDataAccessClass() {
		return null;
	}

	@Override
	public String toString() {
		// Tab-separated code and name. For example, Code "US" and Name "United States" give
		// "US\tUnited States".
		return String.format("%s\t%s", Code, Name);
	}
}
