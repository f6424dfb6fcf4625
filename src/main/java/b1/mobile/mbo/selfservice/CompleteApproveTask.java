/*
 * Describes the CompleteApproveTask SOAP update that records a result and note for one task.
 * Updates go through DataUpdateObject, and no read access class is set.
 */
package b1.mobile.mbo.selfservice;

import b1.mobile.annotation.SOAP;
import b1.mobile.dao.DataUpdateObject;
import b1.mobile.dao.interfaces.IDataAccess;
import b1.mobile.mbo.base.BaseBusinessObject;

@SOAP(update="CompleteApproveTask")
public class CompleteApproveTask extends BaseBusinessObject
{
	@SOAP(name="Result")
	public String Result;
	
	@SOAP(name="TaskID")
	public String TaskID;
	
	@SOAP(name="Note")
	public String Note;
	
	/**
	 * Format template whose %d takes the integer result, producing the complete-parameters XML
	 * with type b1:integer.
	 */
	public String resultFormat = "<CompleteParameters><CompleteParameter><Key>Result</Key><ParamValue><Value>%d</Value><Type>b1:integer</Type></ParamValue></CompleteParameter></CompleteParameters>";

	@Override
	public Class<? extends IDataAccess> getReadDataAccessClass() {
		return null;
	}
	
	@Override
	public Class<? extends IDataAccess> getUpdateDataAccessClass() {
		return DataUpdateObject.class;
	}

}
