package b1.mobile.mbo.message;

import b1.mobile.android.R;
import b1.mobile.annotation.JSON;
import b1.mobile.annotation.SOAP;
import b1.mobile.dao.interfaces.IDataAccess;
import b1.mobile.dao.message.ApprovalDAO;
import app.mobile.util.ResourceHelper;

public class Approval extends MessageBase {

    public final static String BROADCAST_CHANGE_TAG = "approval-changes";

    @JSON(name = "StepCode")
    @SOAP(get = "stepCode")
    public String stepCode = null;
    
    public Approval(String id) {
        super(id);
    }

    public String getApprovalRemarks() {
        return (String) getProperty("ApprovalRemarks", "");
    }

    public String getApprovalStatusLocalized() {
        String status = (String) getProperty("Status", "Y");
        if (status.equals("Y")) {
            return ResourceHelper.getString(R.string.APPROVAL_APPROVED);
        } else if (status.equals("N")) {
            return ResourceHelper.getString(R.string.APPROVAL_REJECTED);
        } else {
            return "";
        }
    }

    
    @Override
    public Class<? extends IDataAccess> getReadDataAccessClass() {
        return ApprovalDAO.class;
    }
    
    public void setProperty(String key, String value){
        this.mData.put(key, value);
    }
}
