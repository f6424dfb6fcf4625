package b1.mobile.mbo.selfservice;

import b1.mobile.android.R;
import b1.mobile.annotation.JSON;
import b1.mobile.mbo.message.SimpleApproval;

public class ApprovalTask extends SimpleApproval {
	
	// Remarks is the detail of task.
	@JSON(name="Remark")
	public String Remark;
	
	// The properties of to-be-approved task row.
	@JSON(name="TableName")
	public String TableName;
	
	@JSON(name="TaskID")
	public String TaskID;
	
	@JSON(name="UserStatus")
	public String UserStatus;
	
	public boolean unread = true;
	
	public boolean needApprove() {
		return UserStatus.equals("W");
	}
	
	/**
	 * Always sets "Y", so needApprove returns false afterwards.
	 */
	public void setUserStatus() {
		UserStatus = "Y";
	}
	
	public void setApproved(boolean result) {
		status = result ? "Y" : "N";
	}
	
	public String getTitle() {
		return localKey;
	}
	
	/**
	 * Unread takes priority over status. Otherwise "N" shows the rejected icon, "A" or "Y" the approved
	 * icon, and any other status the read icon.
	 */
	public int getIconId() {
		int id = R.drawable._content_read;
		if (unread) {
			id = R.drawable._content_unread;
		} else if ("N".equals(status)) {
			id = R.drawable.approval_rejected;
		} else if ("A".equals(status) || "Y".equals(status)) {
			id = R.drawable.approval_approved;
		}
		
		return id;
	}

}
