package b1.mobile.mbo.message;

import b1.mobile.annotation.SOAP;
import b1.mobile.dao.interfaces.IDataAccess;
import b1.mobile.dao.message.ApproveDocumentDAO;
import b1.mobile.mbo.base.BaseBusinessObject;

@SOAP(update = "ApprovalDocument")
public class ApproveDocument extends BaseBusinessObject {

    @SOAP(name = "docEntry")
    String mDocEntry;

    @SOAP(name = "approve")
    String mApprove;

    @SOAP(name = "remarks")
    String mRemarks;

    public ApproveDocument(Approval approval, boolean isApproved) {
        mDocEntry = approval.getDocNum();
        mApprove = isApproved ? "Y" : "N";
        mRemarks = "";

    }

    @Override
    public Class<? extends IDataAccess> getReadDataAccessClass() {
        return null;
    }

    @Override
    public Class<? extends IDataAccess> getUpdateDataAccessClass() {
        return ApproveDocumentDAO.class;
    }

    public void setApproved(Approval approval) {
        approval.setProperty("Status", mApprove);
        approval.setProperty("ApprovalRemarks", mRemarks);
    }
    
}
