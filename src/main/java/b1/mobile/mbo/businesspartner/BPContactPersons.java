/*
 * Reads the contact persons of the partner given by CardCode through BPContactPersonsDAO and picks
 * a default contact name.
 */
package b1.mobile.mbo.businesspartner;

import b1.mobile.annotation.JSON;
import b1.mobile.annotation.SOAP;
import b1.mobile.dao.businesspartner.BPContactPersonsDAO;
import b1.mobile.dao.interfaces.IDataAccess;
import b1.mobile.mbo.base.BaseBusinessObject;

import java.util.ArrayList;

@SOAP(get = "GetContactPersons")
@JSON(bridge = "Contacts")
public class BPContactPersons extends BaseBusinessObject {

	@SOAP(get = "CardCode")
	public String CardCode;

	public ArrayList<Contact> Contacts;

	public ArrayList<Contact> getContacts() {
		// An empty list is reported as null, so callers need only a null check.
		if (Contacts != null && Contacts.size() > 0) {
			return Contacts;
		} else {
			return null;
		}
	}

	public String getDefaultContact() {
		String temContact = "";
		if (this.Contacts != null && Contacts.size() > 0) {
			// setting the default to be the first contact in the list, in case
			// none of the contacts are default contact.
			temContact = Contacts.get(0).Name;

			// The loop does not stop at a match, so the last contact flagged "Y" wins: for A,
			// B(Y), C(Y) it returns C's name; with no flag it stays A's.
			for (Contact tempContact : Contacts) {
				if (tempContact.DefaultContact != null
						&& tempContact.DefaultContact.equals("Y")) {
					temContact = tempContact.Name;
				}
			}
		}
		return temContact;
	}

	@Override
	public Class<? extends IDataAccess> getReadDataAccessClass() {
		return BPContactPersonsDAO.class;
	}
}
