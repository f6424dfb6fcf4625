/*
 * Fetches document series lists through DataAccessObject. Get passes its arguments through without
 * any permission annotation.
 */
package b1.mobile.dao.salesdocument;

import b1.mobile.dao.DataAccessObject;
import b1.mobile.dao.interfaces.IDataAccessListener;
import b1.mobile.mbo.interfaces.IBusinessObject;

public class DocSeriesListDAO extends DataAccessObject {
    @Override
    public void get(IBusinessObject oQuery, IDataAccessListener l) {
        super.get(oQuery, l);
    }
}
