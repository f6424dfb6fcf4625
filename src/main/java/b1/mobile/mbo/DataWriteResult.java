/*
 * Holds the outcome of a data write: a result code, an error message and title, and the kind of
 * write operation. Only the code "0" counts as success.
 */
package b1.mobile.mbo;

import b1.mobile.annotation.JSON;
import b1.mobile.dao.DataWriteObject;
import b1.mobile.dao.interfaces.IDataAccess;
import b1.mobile.mbo.base.BaseBusinessObject;

/**
 * the data write result.
 */
@JSON(bridge = "mResultCode")
public class DataWriteResult extends BaseBusinessObject {

    //data write result code.
    @JSON(name= "ResultCode")
    public String mResultCode;

    @JSON(name="ErrorMsg")
    public String ErrorMessage;
    public String ErrorTitle;

    public DataWriteObject.DataWriteOperatorType opType;

    public void setResultCode(String resultCode)
    {
        this.mResultCode = resultCode;
    }

    public boolean isSuccessful()
    {
        // Calling equals on the constant means a null code gives false instead of throwing.
        return "0".equals(mResultCode);
    }

    @Override
    public Class<? extends IDataAccess> getReadDataAccessClass() {
        return null;
    }
}
