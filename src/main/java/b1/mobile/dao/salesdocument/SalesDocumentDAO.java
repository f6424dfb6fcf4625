/*
 * Fetches a sales document through DataAccessObject2, like OpportunityDAO, but with no permission
 * annotation on get.
 */
package b1.mobile.dao.salesdocument;

import b1.mobile.dao.DataAccessObject2;
import b1.mobile.dao.interfaces.IDataAccessListener;
import b1.mobile.mbo.interfaces.IBusinessObject;

public class SalesDocumentDAO extends DataAccessObject2{
    @Override
    public void get(IBusinessObject oQuery, IDataAccessListener l) {
        super.get(oQuery, l);
    }
}
