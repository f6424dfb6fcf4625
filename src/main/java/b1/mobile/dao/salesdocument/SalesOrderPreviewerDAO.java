/*
 * Fetches sales order preview data through DataAccessObject. Get forwards the query and listener
 * unchanged, with no permission annotation.
 */
package b1.mobile.dao.salesdocument;

import b1.mobile.dao.DataAccessObject;
import b1.mobile.dao.interfaces.IDataAccessListener;
import b1.mobile.mbo.interfaces.IBusinessObject;

public class SalesOrderPreviewerDAO extends DataAccessObject {
    @Override
    public void get(IBusinessObject oQuery, IDataAccessListener l) {
        super.get(oQuery, l);
    }
}
