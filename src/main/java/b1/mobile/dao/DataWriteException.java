/*
 * Carries a failed DataWriteResult: its ErrorMessage becomes the exception message and the whole
 * result stays readable.
 */
package b1.mobile.dao;

import b1.mobile.mbo.DataWriteResult;

public class DataWriteException extends Exception {

    private final DataWriteResult mResult;

    public DataWriteException(DataWriteResult result) {
        super(result.ErrorMessage);
        mResult = result;
    }

    public DataWriteResult getResult() {
        return mResult;
    }
}
