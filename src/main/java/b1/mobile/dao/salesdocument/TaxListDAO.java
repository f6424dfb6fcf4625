/*
 * Fetches tax lists through DataAccessObject. Get forwards its arguments to the base class and
 * declares no permission requirement.
 */
package b1.mobile.dao.salesdocument;

import b1.mobile.dao.DataAccessObject;
import b1.mobile.dao.interfaces.IDataAccessListener;
import b1.mobile.mbo.interfaces.IBusinessObject;

public class TaxListDAO extends DataAccessObject {
    @Override
    public void get(IBusinessObject oQuery, IDataAccessListener l) {
        super.get(oQuery, l);
    }
}
