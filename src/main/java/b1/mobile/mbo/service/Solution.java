/*
 * A solution entered for a service call and sent with AddSolution. It carries the subject,
 * symptom, cause, description, status number, service call ID and item code. The constructor fills
 * statusNameList, which maps status codes to localized labels. getStatusNameLocalized looks up
 * statusNum in that list once and caches the result.
 */
package b1.mobile.mbo.service;

import b1.mobile.android.R;
import b1.mobile.annotation.JSON;
import b1.mobile.annotation.SOAP;
import b1.mobile.dao.interfaces.IDataAccess;
import b1.mobile.mbo.base.BaseBusinessObject;
import app.mobile.util.OptionList;
import app.mobile.util.ResourceHelper;

import java.util.ArrayList;

@SOAP(add="AddSolution")
public class Solution extends BaseBusinessObject {

	/**
	 * Field SltCode receives the JSON "SolutionID" value and has no SOAP name.
	 */
	@JSON(name = "SolutionID")
	public String SltCode;

	@JSON(name = "Owner")
	public String owner;

	@JSON(name = "OwnerName")
	public String ownerName;
		
	@JSON(name = "DateUpdate")
	public String dateUpdate;

	@JSON(name = "Subject")
	@SOAP(name = "Subject")
	public String subject;

	@JSON(name = "Symptom")
	@SOAP(name = "Symptom")
	public String symptom;

	@JSON(name = "Cause")
	@SOAP(name = "Cause")
	public String cause;

	@JSON(name = "Descriptio")
	@SOAP(name = "Descriptio")
	public String description;

	@JSON(name = "StatusName")
	public String statusName;
	
	@SOAP(name = "Solutions")
	public ArrayList<ServiceCall_Solutions> solutions;
	
	@JSON(name = "StatusNum")
	@SOAP(name = "StatusNum")
	public String statusNum;
	
	@SOAP(name = "ServiceCallID")
	public String serviceCallID;
	
	@SOAP(name = "ItemCode")
	public String itemCode;
	
	/**
	 * Created per instance, so each Solution holds its own code-to-label list.
	 */
	public OptionList statusNameList = new OptionList();
	public String statusNameLocalized;
	
	public Solution(){
		// Codes "-3", "-2" and "-1" map to the review, internal and publish labels; the labels are
		// read once, when the object is constructed.
		statusNameList.add("-3", ResourceHelper.getString(R.string.SERVICE_CALL_SOLUTION_REVIEW));
		statusNameList.add("-2", ResourceHelper.getString(R.string.SERVICE_CALL_SOLUTION_INTERNAL));
		statusNameList.add("-1", ResourceHelper.getString(R.string.SERVICE_CALL_SOLUTION_PUBLISH));
	}
	
	public static final String BROADCAST_CHANGE_TAG = "servicecall-solution-changes";
	
	@Override
	public Class<? extends IDataAccess> getReadDataAccessClass() {
		return null;
	}
	

	public String getStatusNameLocalized(){
		
		// After the first non-null lookup the label is cached, so a later change to statusNum
		// keeps the old label. For example, "-2" resolves to the internal label on the first call
		// and returns it on every later call. A null lookup result is not cached, so the lookup
		// repeats.
		if (statusNameLocalized == null) {
			statusNameLocalized = statusNameList.getValue(statusNum);
			}
		return statusNameLocalized;
	}

}
