/*
 * Holds the attachments returned for one Id, TableName and TableKey request, read through
 * AttachmentListDAO.
 */
package b1.mobile.mbo.attachment;

import b1.mobile.annotation.JSON;
import b1.mobile.annotation.SOAP;
import b1.mobile.dao.attachment.AttachmentListDAO;
import b1.mobile.dao.interfaces.IDataAccess;
import b1.mobile.mbo.base.BaseBusinessObjectList;

import java.util.ArrayList;
import java.util.Iterator;

@SOAP(get = "GetAttachmentListByCode")
@JSON(bridge = "attachments")
public class AttachmentList extends BaseBusinessObjectList<Attachment> {

	@SOAP(get = "Id")
	public String Id;

	@SOAP(get = "TableName")
	public String TableName;

	@SOAP(get = "TableKey")
	public String TableKey;

	public ArrayList<Attachment> attachments = null;

	@Override
	public Class<? extends IDataAccess> getReadDataAccessClass() {
		return AttachmentListDAO.class;
	}

	@Override
	public Iterator<Attachment> iterator() {
		// Iterates the attachments list directly, so isEmpty from the base list class also needs
		// attachments to be set; it starts null.
		return this.attachments.listIterator();
	}
}
