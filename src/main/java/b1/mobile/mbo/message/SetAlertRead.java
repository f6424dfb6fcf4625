package b1.mobile.mbo.message;

import b1.mobile.annotation.SOAP;
import b1.mobile.dao.interfaces.IDataAccess;
import b1.mobile.dao.interfaces.IDataAccessListener;
import b1.mobile.dao.message.SetMessageReadUpdateDAO;
import b1.mobile.mbo.base.BaseBusinessObject;
import b1.mobile.mbo.interfaces.IBusinessObject;

@SOAP(update = "SetAlertRead")
public class SetAlertRead extends BaseBusinessObject implements IDataAccessListener {

    @SOAP(update = "AlertCode")
    String mAlertCode;

    @SOAP(update = "Readed")
    boolean mReaded;

    public SetAlertRead(String alertCode) {
        mAlertCode = alertCode;
        mReaded = true;
    }

    @Override
    public void onPreDataAccess() {
    }

    @Override
    public void onPostDataAccess() {
    }

    @Override
    public void onDataAccessSuccess(IBusinessObject businessObject) {
    }

    @Override
    public void onDataAccessFailed(IBusinessObject businessObject, Throwable throwable) {
    }

    @Override
    public Class<? extends IDataAccess> getReadDataAccessClass() {
        return null;
    }

    @Override
    public Class<? extends IDataAccess> getUpdateDataAccessClass() {
        return SetMessageReadUpdateDAO.class;
    }

    public void update() {
        super.update(this);
    }
}
