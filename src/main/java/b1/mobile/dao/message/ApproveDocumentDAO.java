/*
 * Submits a document approval as an update through DataUpdateObject; save delegates unchanged and
 * sets no custom error title.
 */
package b1.mobile.dao.message;

import b1.mobile.dao.DataUpdateObject;
import b1.mobile.dao.interfaces.IDataAccessListener;
import b1.mobile.mbo.interfaces.IBusinessObject;

public class ApproveDocumentDAO extends DataUpdateObject {

	@Override
	public void save(IBusinessObject businessObject, IDataAccessListener listener) {
		super.save(businessObject, listener);
	}

}
