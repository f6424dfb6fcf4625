/*
 * One solution row attached to a service call, read from JSON and added over SOAP as a "row"; only
 * SolutionID has a SOAP name. It has no read data access class and appears as an element of
 * ServiceCall.solutions and Solution.solutions.
 */
package b1.mobile.mbo.service;

import b1.mobile.annotation.JSON;
import b1.mobile.annotation.SOAP;
import b1.mobile.dao.interfaces.IDataAccess;
import b1.mobile.mbo.base.BaseBusinessObject;

@SOAP(add="row")
public class ServiceCall_Solutions extends BaseBusinessObject
{

	@JSON(name = "SolutionID")
	@SOAP(name = "SolutionID")
	public String solutionID;

	@JSON(name = "Owner")
	public String owner;

	@JSON(name = "OwnerName")
	public String ownerName;

	@JSON(name = "DateUpdate")
	public String dateUpdate;

	@JSON(name = "Subject")
	public String subject;

	@JSON(name = "Symptom")
	public String symptom;

	@JSON(name = "Cause")
	public String cause;

	/**
	 * The JSON key "Descriptio" is used exactly as given, so it must match the incoming key
	 * character for character.
	 */
	@JSON(name = "Descriptio")
	public String description;

	@JSON(name = "StatusNum")
	public String statusNum;

	@JSON(name = "StatusName")
	public String statusName;

	@Override
	public Class<? extends IDataAccess> getReadDataAccessClass()
	{
		return null;
	}

}
