/*
 * Models one contact person of a business partner and moves its details between business-partner
 * data and the device address book. The retrieve methods each query one kind of data row of a
 * picked device contact and copy the first value found into the matching field, so calling several
 * of them builds a Contact from an address-book entry. updateToIntent goes the other way, putting
 * the fields into an insert intent as extras and data rows. ContactDAO is the read data-access
 * class, and copy returns a shallow duplicate.
 */
package b1.mobile.mbo.businesspartner;

import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.provider.ContactsContract;
import android.provider.ContactsContract.CommonDataKinds;

import b1.mobile.annotation.DATABASE;
import b1.mobile.annotation.JSON;
import b1.mobile.annotation.SOAP;
import b1.mobile.dao.businesspartner.ContactDAO;
import b1.mobile.dao.interfaces.IDataAccess;
import b1.mobile.mbo.UserDefinedFields;
import b1.mobile.mbo.UserDefinedFields_PropertyList;
import b1.mobile.mbo.base.BaseBusinessObject;

import java.util.ArrayList;

/**
 * Contact target class.
 */
@DATABASE(keys = { "Name" }, table = "OCPR")
@SOAP(get = "GetContactDetail", name = "row")
public class Contact extends BaseBusinessObject {

	@SOAP(get = "CardCode")
	public String CardCode;

	@JSON(name = "CardName")
	public String CardName;

	@SOAP(get = "ContactPerson", name = "Name")
	@JSON(name = "Name")
	public String Name;

	@JSON(name = "Code")
	public String Code;

	@JSON(name = "Position")
	@SOAP(name = "Position")
	public String Position;

	@JSON(name = { "Tel1", "Telephone1" })
	@SOAP(name = "Phone1")
	public String Tel1;

	@JSON(name = { "Tel2", "Telephone2" })
	@SOAP(name = "Phone2")
	public String Tel2;

	@JSON(name = "Title")
	@SOAP(name = "Title")
	public String Title;

	@JSON(name = "Address")
	public String Address;

	@JSON(name = { "Cellolar", "MobilePhone" })
	@SOAP(name = "MobilePhone")
	public String Cellolar;

	@JSON(name = "Fax")
	@SOAP(name = "Fax")
	public String Fax;

	@JSON(name = { "E_MailL", "Email" })
	@SOAP(name = "E_Mail")
	public String E_MailL;

	@JSON(name = "DefaultContact")
	public String DefaultContact;

	@SOAP(name = "NO_SERIALIZE")
	public UserDefinedFields userDefinedFields;

	// Field-by-field copy: strings are immutable, but userDefinedFields is copied as a reference,
	// so both contacts share one UserDefinedFields object.
	private void copyFrom(Contact from) {
		this.CardCode = from.CardCode;
		this.CardName = from.CardName;
		this.Name = from.Name;
		this.Code = from.Code;
		this.Position = from.Position;
		this.Tel1 = from.Tel1;
		this.Tel2 = from.Tel2;
		this.Title = from.Title;
		this.Address = from.Address;
		this.Cellolar = from.Cellolar;
		this.Fax = from.Fax;
		this.E_MailL = from.E_MailL;
		this.DefaultContact = from.DefaultContact;
		this.userDefinedFields = from.userDefinedFields;
	}

	public Contact copy() {
		Contact contact = new Contact();
		contact.copyFrom(this);
		return contact;
	}

	@Override
	public Class<? extends IDataAccess> getReadDataAccessClass() {
		return ContactDAO.class;
	}

	// Only the first matching email row is used, so a contact with several addresses keeps
	// whichever the provider returns first.
	public void retrieveEmail(Uri contactUri, Context context) {
		Cursor cursor = context
				.getContentResolver()
				.query(contactUri,
						ContactEmailQuery.PROJECTION,
						ContactEmailQuery.SELECTION,
						null,
						null);
		if (cursor.moveToFirst()) {
			E_MailL = cursor.getString(ContactEmailQuery.ADDRESS);
		}
		cursor.close();
	}

	public void retrieveName(Uri contactUri, Context context) {
		// A null projection returns every column, so the display name is found by name with
		// getColumnIndex rather than by a fixed index.
		Cursor cursor = context.getContentResolver().query(contactUri, null, null, null, null);
		if (cursor.moveToFirst()) {
			Name = cursor.getString(cursor.getColumnIndex(ContactsContract.Contacts.DISPLAY_NAME));
		}
		cursor.close();
	}

	// The organization title fills Position, not Title; Title comes from the name prefix in
	// retrieveTitle.
	public void retrieveOrganization(Uri contactUri, Context context) {
		Cursor cursor = context
				.getContentResolver()
				.query(contactUri,
						ContactOrganizationQuery.PROJECTION,
						ContactOrganizationQuery.SELECTION,
						null,
						null);
		if (cursor.moveToFirst()) {
			Position = cursor.getString(ContactOrganizationQuery.TITLE);
		}
		cursor.close();
	}

	public void retrievePhoneNumber(Uri contactUri, Context context) {
		Cursor cursor = context
				.getContentResolver()
				.query(contactUri,
						ContactPhoneQuery.PROJECTION,
						ContactPhoneQuery.SELECTION,
						null,
						null);
		// Every phone row is visited: mobile, work fax, work and other types go to Cellolar, Fax,
		// Tel1 and Tel2, and any other type is ignored. If two rows share a type, the later row
		// overwrites the earlier one.
		if (cursor.moveToFirst()) {
			do {
				switch (cursor.getInt(ContactPhoneQuery.TYPE)) {
					case CommonDataKinds.Phone.TYPE_MOBILE:
						Cellolar = cursor.getString(ContactPhoneQuery.NUMBER);
						break;
					case CommonDataKinds.Phone.TYPE_FAX_WORK:
						Fax = cursor.getString(ContactPhoneQuery.NUMBER);
						break;
					case CommonDataKinds.Phone.TYPE_WORK:
						Tel1 = cursor.getString(ContactPhoneQuery.NUMBER);
						break;
					case CommonDataKinds.Phone.TYPE_OTHER:
						Tel2 = cursor.getString(ContactPhoneQuery.NUMBER);
						break;
				}
			} while (cursor.moveToNext());
		}
		cursor.close();
	}

	// The name prefix row, such as a salutation, fills Title.
	public void retrieveTitle(Uri contactUri, Context context) {
		Cursor cursor = context
				.getContentResolver()
				.query(contactUri,
						ContactTitleQuery.PROJECTION,
						ContactTitleQuery.SELECTION,
						null,
						null);
		if (cursor.moveToFirst()) {
			Title = cursor.getString(ContactTitleQuery.PREFIX);
		}
		cursor.close();
	}

	@Override
	public void setUserDefinedFields(UserDefinedFields userDefinedFields) {
		this.userDefinedFields = userDefinedFields;
	}

	@Override
	public String toString() {
		return Name;
	}

	// Fills an address-book insert intent from this contact: CardName becomes the company,
	// Position the job title, and E_MailL a work email. userDefinedFields must be set, or the
	// notes loop throws a NullPointerException.
	public void updateToIntent(Intent intent) {
		intent.putExtra(ContactsContract.Intents.Insert.COMPANY, CardName);
		intent.putExtra(ContactsContract.Intents.Insert.JOB_TITLE, Position);
		intent.putExtra(ContactsContract.Intents.Insert.EMAIL, E_MailL);
		intent.putExtra(ContactsContract.Intents.Insert.EMAIL_TYPE, CommonDataKinds.Email.TYPE_WORK);
		// notes
		StringBuilder sb = new StringBuilder();
		// Each user-defined field adds one "description:value" line. For example, fields
		// Region=North and Tier=A give the notes "Region:North\nTier:A\n".
		for (UserDefinedFields_PropertyList list : userDefinedFields.uDFPropertyList) {
			sb.append(list.fieldDescr + ":" + list.fieldValue + "\n");
		}
		intent.putExtra(ContactsContract.Intents.Insert.NOTES, sb.toString());

		// Extra data rows, each tagged with its MIME type: four phone rows, one postal row and one
		// website row. Each row is added whether or not its value is set.
		ArrayList<ContentValues> data = new ArrayList<ContentValues>();
		// mobile tel
		ContentValues contentValues = new ContentValues();
		contentValues.put(ContactsContract.Data.MIMETYPE, ContactsContract.CommonDataKinds.Phone.CONTENT_ITEM_TYPE);
		contentValues.put(ContactsContract.CommonDataKinds.Phone.NUMBER, Cellolar);
		contentValues.put(ContactsContract.CommonDataKinds.Phone.TYPE, ContactsContract.CommonDataKinds.Phone.TYPE_MOBILE);
		data.add(contentValues);
		// office work tel
		contentValues = new ContentValues();
		contentValues.put(ContactsContract.Data.MIMETYPE, ContactsContract.CommonDataKinds.Phone.CONTENT_ITEM_TYPE);
		contentValues.put(ContactsContract.CommonDataKinds.Phone.NUMBER, Tel1);
		contentValues.put(ContactsContract.CommonDataKinds.Phone.TYPE, ContactsContract.CommonDataKinds.Phone.TYPE_WORK);
		data.add(contentValues);
		// second tel
		contentValues = new ContentValues();
		contentValues.put(ContactsContract.Data.MIMETYPE, ContactsContract.CommonDataKinds.Phone.CONTENT_ITEM_TYPE);
		contentValues.put(ContactsContract.CommonDataKinds.Phone.NUMBER, Tel2);
		contentValues.put(ContactsContract.CommonDataKinds.Phone.TYPE,
				ContactsContract.CommonDataKinds.Phone.TYPE_OTHER);
		data.add(contentValues);
		// fax tel
		contentValues = new ContentValues();
		contentValues.put(ContactsContract.Data.MIMETYPE, ContactsContract.CommonDataKinds.Phone.CONTENT_ITEM_TYPE);
		contentValues.put(ContactsContract.CommonDataKinds.Phone.NUMBER, Fax);
		contentValues.put(ContactsContract.CommonDataKinds.Phone.TYPE, ContactsContract.CommonDataKinds.Phone.TYPE_FAX_WORK);
		data.add(contentValues);
		// Address
		contentValues = new ContentValues();
		contentValues.put(ContactsContract.Data.MIMETYPE, ContactsContract.CommonDataKinds.StructuredPostal.CONTENT_ITEM_TYPE);
		contentValues.put(ContactsContract.CommonDataKinds.StructuredPostal.FORMATTED_ADDRESS, Address);
		// Address has no parts, so the whole text goes into both the formatted address and the
		// street.
		contentValues.put(ContactsContract.CommonDataKinds.StructuredPostal.STREET, Address);
		contentValues.put(ContactsContract.CommonDataKinds.StructuredPostal.TYPE,
				ContactsContract.CommonDataKinds.StructuredPostal.TYPE_WORK);
		data.add(contentValues);
		// business partner link
		contentValues = new ContentValues();
		contentValues.put(ContactsContract.Data.MIMETYPE, ContactsContract.CommonDataKinds.Website.CONTENT_ITEM_TYPE);
		contentValues.put(ContactsContract.CommonDataKinds.Website.URL, String.format("example://call?cmd=OCRD&key=%s", CardCode));
		contentValues.put(ContactsContract.CommonDataKinds.Website.TYPE, ContactsContract.CommonDataKinds.Website.TYPE_WORK);
		data.add(contentValues);
		intent.putParcelableArrayListExtra(ContactsContract.Intents.Insert.DATA, data);
	}

	// Each query interface pairs a projection with a selection limited to one MIME type. Its int
	// constants are positions in PROJECTION, so reordering the columns means updating the indices.
	private interface ContactEmailQuery {
		String[] PROJECTION = { CommonDataKinds.Email.ADDRESS, CommonDataKinds.Email.TYPE, };

		String SELECTION = CommonDataKinds.Email.MIMETYPE + "='" + CommonDataKinds.Email.CONTENT_ITEM_TYPE + "'";

		int ADDRESS = 0;
	}

	private interface ContactOrganizationQuery {
		String[] PROJECTION = { CommonDataKinds.Organization.TITLE };

		String SELECTION = CommonDataKinds.Organization.MIMETYPE + "='"
				+ CommonDataKinds.Organization.CONTENT_ITEM_TYPE + "'";

		int TITLE = 0;
	}

	private interface ContactPhoneQuery {
		String[] PROJECTION = { CommonDataKinds.Phone.NUMBER, CommonDataKinds.Phone.TYPE };

		String SELECTION = CommonDataKinds.Phone.MIMETYPE + "='" + CommonDataKinds.Phone.CONTENT_ITEM_TYPE + "'";

		int NUMBER = 0;

		/**
		 * TYPE is read with getInt and compared against the Phone.TYPE_* constants in
		 * retrievePhoneNumber.
		 */
		int TYPE = 1;
	}

	private interface ContactTitleQuery {
		String[] PROJECTION = { CommonDataKinds.StructuredName.PREFIX };

		String SELECTION = CommonDataKinds.StructuredName.MIMETYPE + "='" + CommonDataKinds.StructuredName.CONTENT_ITEM_TYPE
				+ "'";

		int PREFIX = 0;

	}
}
