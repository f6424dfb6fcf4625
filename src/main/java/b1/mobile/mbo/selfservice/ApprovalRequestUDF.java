/*
 * Adds the viewmode parameter (default N) and the tablename parameter of the GetUDOFieldsByCode
 * SOAP request to the user-defined fields.
 */
package b1.mobile.mbo.selfservice;

import b1.mobile.annotation.SOAP;
import b1.mobile.mbo.UserDefinedFields;

@SOAP(get="GetUDOFieldsByCode")
public class ApprovalRequestUDF extends UserDefinedFields {

	@SOAP(get="viewmode")
	public String myviewmode = "N";
	
	@SOAP(get="tablename")
	public String mytablename;
	
}
