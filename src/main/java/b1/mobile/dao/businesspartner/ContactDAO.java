/*
 * Fetches a contact through DataAccessObject2, with get delegating unchanged to the base class and
 * no permission annotation.
 */
package b1.mobile.dao.businesspartner;

import b1.mobile.dao.DataAccessObject2;
import b1.mobile.dao.interfaces.IDataAccessListener;
import b1.mobile.mbo.interfaces.IBusinessObject;

public class ContactDAO extends DataAccessObject2 {

    @Override
    public void get(IBusinessObject businessObject, IDataAccessListener listener) {
        super.get(businessObject, listener);
    }
}
