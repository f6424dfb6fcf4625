/*
 * Holds one approval request row filled from JSON (entry, status code, type and creation date) and
 * turns the status code into a localized label.
 */
package b1.mobile.mbo.selfservice;

import b1.mobile.android.R;
import b1.mobile.annotation.JSON;
import b1.mobile.dao.DataAccessObject;
import b1.mobile.dao.interfaces.IDataAccess;
import b1.mobile.mbo.base.BaseBusinessObject;

import app.mobile.util.ResourceHelper;

public class ApprovalRequest extends BaseBusinessObject
{
    @JSON(name="UDOEntry")
    public String UDOEntry;
    
    @JSON(name="Status")
    public String Status;
    
    @JSON(name="Type")
    public String Type;
    
    @JSON(name="CreateDate")
    public String CreateDate;

	@Override
	public Class<? extends IDataAccess> getReadDataAccessClass() {
		return DataAccessObject.class;
	}
	
	/**
	 * Maps W to the in-process text, Y to approved, N to rejected and any other code to an empty
	 * string. A null Status throws NullPointerException, as it does in isInProcess.
	 */
	public String getStatus() {
	    return isInProcess() ?
	    		ResourceHelper.getString2(R.string.APPROVAL_PROCESS) :
	    			(
	    				Status.equals("Y") ? ResourceHelper.getString2(R.string.APPROVAL_APPROVED) :
	    					(
	    						Status.equals("N") ? ResourceHelper.getString2(R.string.APPROVAL_REJECTED) : ""
	    					)
	    			);
    }
    
    public boolean isInProcess() {
    	return Status.equals("W");
    }
}
