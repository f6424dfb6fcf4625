/*
 * Implements the data-access interface with methods that do nothing, so a caller can hold an
 * access object that never sends a request or calls its listener.
 */
package b1.mobile.dao;

import b1.mobile.dao.interfaces.IDataAccess;
import b1.mobile.dao.interfaces.IDataAccessListener;
import b1.mobile.mbo.interfaces.IBusinessObject;

public class NullDataAccessObject implements IDataAccess {

    @Override
    public void cancel() {
    }

    @Override
    public void save(IBusinessObject businessObject, IDataAccessListener dataAccessListener) {
    }

    @Override
    public void get(IBusinessObject businessObject, IDataAccessListener dataAccessListener) {
    }
}
