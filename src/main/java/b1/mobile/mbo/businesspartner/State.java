/*
 * Code and name of one state, plus the code of its country; getReadDataAccessClass returns null,
 * so it names no read data-access class.
 */
package b1.mobile.mbo.businesspartner;

import b1.mobile.annotation.JSON;
import b1.mobile.annotation.SOAP;
import b1.mobile.dao.interfaces.IDataAccess;
import b1.mobile.mbo.base.BaseBusinessObject;

@SOAP(name = "State")
public class State extends BaseBusinessObject {

	@SOAP(name = "Code")
	@JSON(name = "Code")
	public String Code;

	@SOAP(name = "Name")
	@JSON(name = "Name")
	public String Name;

	@SOAP(name = "Country")
	@JSON(name = "Country")
	public String Country;

	@Override
	public Class<? extends IDataAccess> getReadDataAccessClass() {
		return null;
	}

	@Override
	public String toString() {
		// Country is left out of the text. For example, Code "CA" and Name "California" give
		// "CA\tCalifornia".
		return String.format("%s\t%s", Code, Name);
	}
}
