/*
 * Fetches BP currency data through DataAccessObject. Get delegates unchanged and carries no
 * permission annotation.
 */
package b1.mobile.dao.salesdocument;

import b1.mobile.dao.DataAccessObject;
import b1.mobile.dao.interfaces.IDataAccessListener;
import b1.mobile.mbo.interfaces.IBusinessObject;

public class BPCurrencyDAO extends DataAccessObject {
    @Override
    public void get(IBusinessObject oQuery, IDataAccessListener mListener) {
        super.get(oQuery, mListener);
    }
}
