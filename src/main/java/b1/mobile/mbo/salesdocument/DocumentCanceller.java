/*
 * Sends a CancelDocument update carrying docEntry and DocType, reporting the outcome to the
 * listener passed to cancelDocument through the inherited update path and DataUpdateObject.
 */
package b1.mobile.mbo.salesdocument;

import b1.mobile.annotation.SOAP;
import b1.mobile.dao.DataUpdateObject;
import b1.mobile.dao.interfaces.IDataAccess;
import b1.mobile.dao.interfaces.IDataAccessListener;
import b1.mobile.mbo.base.BaseBusinessObject;

@SOAP(update = "CancelDocument")
public class DocumentCanceller extends BaseBusinessObject {
	
	@SOAP(name = "docEntry")
	public String docEntry;
	
	@SOAP(name = "DocType")
	public String documentType;
	
	
	/**
	 * Both fields should be set before calling, because this only passes the callback to update.
	 */
	public void cancelDocument(IDataAccessListener callback)
	{
		update(callback);
	}
	
	@Override
	public Class<? extends IDataAccess> getUpdateDataAccessClass() {
		return DataUpdateObject.class;
	}

	@Override
	public Class<? extends IDataAccess> getReadDataAccessClass() {
		return null;
	}

}
