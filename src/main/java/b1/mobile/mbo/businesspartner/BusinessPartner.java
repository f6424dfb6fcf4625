/*
 * Models a business partner read by BusinessPartnerDAO and sent over SOAP for add and update, with
 * JSON and SOAP names mapped per field. getBPType drives the type label, icons and the SOAP
 * CardType value. localString carries one localization-dependent value: processLocalization fills
 * it from branches, TaxId0 or FederalTaxID after reading, and prepareLocalizationSerialize writes
 * it back before saving. sortAddress rebuilds BPAddresses from AllAddress in RowNum order.
 */
package b1.mobile.mbo.businesspartner;

import android.text.TextUtils;

import b1.mobile.android.R;
import b1.mobile.annotation.DATABASE;
import b1.mobile.annotation.JSON;
import b1.mobile.annotation.SOAP;
import b1.mobile.dao.businesspartner.BusinessPartnerDAO;
import b1.mobile.dao.interfaces.IDataAccess;
import b1.mobile.mbo.UserDefinedFields;
import b1.mobile.mbo.base.BaseBusinessObject;
import b1.mobile.mbo.user.Branch;
import b1.mobile.mbo.user.Connect;
import app.mobile.util.ResourceHelper;
import app.mobile.util.Logger;
import app.mobile.util.StringUtils;
import app.mobile.util.TaxIdRegistry;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

@DATABASE(keys = "CardCode", table = BusinessPartner.DBTABLE)
@SOAP(get = "GetBPDetail2", update = "UpdateBP2", add = "AddBP2")
public class BusinessPartner extends BaseBusinessObject implements Cloneable {
	public static final String BROADCAST_CHANGE_TAG = "bp-changes";
	public static final String DBKEY = "CARDCODE";
	public static final String DBTABLE = "OCRD";

	@SOAP(get = "CardCode", name = "CardCode")
	@JSON(name = "CardCode")
	public String CardCode;

	@SOAP(name = "CardName")
	@JSON(name = "CardName")
	public String CardName;

	/**
	 * Has no SOAP mapping of its own; getCardType supplies the SOAP CardType from it.
	 */
	@JSON(name = "CardType")
	public String CardType;

	@JSON(name = "PymntGroup")
	@SOAP(name = "PymntGroup")
	public String PaymentGroup;

	@SOAP(name = "PayTermsGrpCode")
	public String PayTermsGrpCode;

	/**
	 * One value under two names: SalesEmployeeCode in JSON, SalesPersonCode in SOAP.
	 */
	@JSON(name = "SalesEmployeeCode")
	@SOAP(name = "SalesPersonCode")
	public String SalesEmployeeCode;

	@JSON(name = "AccountBalance")
	public String AccountBalance;

	@JSON(name = "CreditLimit")
	public String CreditLimit;

	@JSON(name = "PriceListNum")
	@SOAP(name = "PriceListNum")
	public String PriceListNum;

	@JSON(name = "ContactPerson")
	@SOAP(name = "ContactPerson")
	public String ContactPerson;

	@JSON(name = "Email")
	@SOAP(name = "Email")
	public String Email;

	@JSON(name = "Remarks")
	@SOAP(name = "Remarks")
	public String Remarks;

	@JSON(name = "BillToDef")
	@SOAP(name = "BillToDef")
	public String BillToDef;

	@JSON(name = "PhoneNum")
	@SOAP(name = "PhoneNum")
	public String PhoneNum;

	@JSON(name = "ShipToDef")
	@SOAP(name = "ShipToDef")
	public String ShipToDef;

	@JSON(name = "Contacts")
	@SOAP(name = "ContactEmployees")
	public ArrayList<Contact> Contacts;

	// CardType description
	public String CardTypeDescription;

	// price list name
	@JSON(name = "PriceListName")
	public String PriceListName;

	@JSON(name = "FederalTaxID")
	@SOAP(name = "FederalTaxID")
	public String FederalTaxID;

	@JSON(name = "BPAddresses")
	@SOAP(name = "BPAddresses")
	public List<Address> BPAddresses = new ArrayList<Address>();

	@JSON(name = "ProjectCode")
	public String Project;

	@JSON(name = "WebSite")
	@SOAP(name = "WebSite")
	public String WebSite;

	@SOAP(name = "BPFiscalTaxID/row/TaxId0")
	@JSON(name = "TaxId0")
	public String TaxId0;

	@JSON(name = "Branches")
	@SOAP(name = "BPBranchAssignment")
	public ArrayList<Branch> Branches;

	@SOAP(name = "udf")
	public UserDefinedFields userDefinedFields;

	@JSON(name = "SalesEmployeeName")
	public String SalesEmployeeName;

	@JSON(name = "SalesEmployeeActive")
	public String SalesEmployeeActive;

	@JSON(name = "AllAddress")
	public BPAddress AllAddress;

	/**
	 * localization dependent value (branches, tax id or federal tax id)
	 */
	public String localString;

	@Override
	public BusinessPartner clone() throws CloneNotSupportedException {
		// Built through copyFrom instead of super.clone, so only the fields copied there carry
		// over; others, such as BPAddresses, Branches, Project and PriceListNum, keep their
		// defaults.
		BusinessPartner copy = new BusinessPartner();
		copy.copyFrom(this);
		return copy;
	}

	public BusinessPartner() {

	}

	public BusinessPartner(String cardCode) {
		CardCode = cardCode;
	}

	private void copyFrom(BusinessPartner b) {
		this.CardCode = b.CardCode;
		this.CardName = b.CardName;
		this.CardType = b.CardType;
		this.PaymentGroup = b.PaymentGroup;
		this.AccountBalance = b.AccountBalance;
		this.CreditLimit = b.CreditLimit;
		this.PriceListName = b.PriceListName;
		this.PhoneNum = b.PhoneNum;
		this.Email = b.Email;
		this.WebSite = b.WebSite;
		this.Remarks = b.Remarks;
		this.ContactPerson = b.ContactPerson;
		// The new list holds the same Contact objects, so edits to a contact show in both
		// partners.
		if (b.Contacts != null)
			this.Contacts = new ArrayList<Contact>(b.Contacts);

		this.BillToDef = b.BillToDef;
		this.ShipToDef = b.ShipToDef;
		if (b.AllAddress != null) {
			try {
				// If cloning fails the error is logged and AllAddress stays null in the copy.
				this.AllAddress = b.AllAddress.clone();
			} catch (CloneNotSupportedException e) {
				Logger.error(e, e.getMessage());
			}
		}
		this.SalesEmployeeCode = b.SalesEmployeeCode;
		this.SalesEmployeeName = b.SalesEmployeeName;
		// The user defined fields object is shared, not copied.
		this.userDefinedFields = b.userDefinedFields;
		this.localString = b.localString;
	}

	public BPType getBPType() {
		// Customer is the fallback for a null or unrecognized CardType such as "C"; vendors and
		// leads are matched by either the letter or the word.
		BPType type = BPType.Customer;

		if (this.CardType != null) {
			if (this.CardType.equals("S") || this.CardType.equals("Vendor")) {
				type = BPType.Vendor;
			} else if (this.CardType.equals("L") || this.CardType.equals("Lead")) {
				type = BPType.Lead;
			}
		}

		return type;
	}

	/**
	 * get the CardType string after it's localized
	 */
	public String getBPTypeLocalized() {
		BPType bpType = getBPType();
		String s = "";

		int id = 0;
		switch (bpType) {
			case Customer:
				id = R.string.BP_CUSTOMER;
				break;
			case Vendor:
				id = R.string.BP_VENDOR;
				break;
			case Lead:
				id = R.string.BP_LEAD;
				break;
		}

		if (id != 0) {
			s = ResourceHelper.getString(id);
		}

		return s;
	}

	@SOAP(name = "CardType")
	public String getCardType() {
		// Turns the type back into one letter, so a CardType of "Vendor" is sent as "S" and an
		// unrecognized one as "C".
		switch (getBPType()) {
			case Customer:
				return "C";
			case Lead:
				return "L";
			case Vendor:
				return "S";
			default:
				return "C";
		}
	}

	public String getDefaultBillTo() {
		if (BillToDef == null)
			return "";
		// Needs AllAddress whenever BillToDef is set; returns the matching address text or empty
		// when no Name matches.
		Address billToAddress = AllAddress.findDefaultBillTo(BillToDef);
		if (billToAddress == null)
			return "";
		return billToAddress.toString();
	}

	public String getDefaultShipTo() {
		if (ShipToDef == null)
			return "";
		// Needs AllAddress whenever ShipToDef is set, mirroring getDefaultBillTo.
		Address shipToAddress = AllAddress.findDefaultShipTo(ShipToDef);
		if (shipToAddress == null)
			return "";
		return shipToAddress.toString();
	}

	public int getIcon() {
		switch (this.getBPType()) {
			case Customer:
				return R.drawable.bp_customer;
			case Vendor:
				return R.drawable.bp_vendor;
			case Lead:
				return R.drawable.bp_lead;
			default:
				return R.drawable.bp_customer;
		}
	}

	public int getIconBig() {
		switch (this.getBPType()) {
			case Customer:
				return R.drawable.bp_customer_big;
			case Vendor:
				return R.drawable.bp_vendor_big;
			case Lead:
				return R.drawable.bp_lead_big;
			default:
				return R.drawable.bp_customer_big;
		}
	}

	/**
	 * Picks the contact whose Name equals ContactPerson, else the first contact; returns null only
	 * when Contacts is null or empty.
	 */
	public Contact getMainContact() {
		Contact mainContact = null;
		if (Contacts != null) {
			for (Contact c : Contacts) {
				if (c.Name.equals(ContactPerson)) {
					mainContact = c;
					break;
				}
			}
			if (mainContact == null && Contacts.size() > 0) {
				mainContact = Contacts.get(0);
			}
		}

		return mainContact;
	}

	@Override
	public Class<? extends IDataAccess> getReadDataAccessClass() {
		return BusinessPartnerDAO.class;
	}

	public void prepareLocalizationSerialize() {
		// All three fields are cleared first, so without tax ID info, or for "BR", none of them is
		// sent, and at most one ever gets a value.
		PayTermsGrpCode = null;
		TaxId0 = null;
		FederalTaxID = null;
		if (!TaxIdRegistry.hasTaxIdInfo())
			return;

		// "IN" writes localString to TaxId0, "SG" sends PayTermsGrpCode "-1" and drops
		// localString, and any other code writes it to FederalTaxID.
		if (!Connect.getInstance().localization.equals("BR")) {
			if (Connect.getInstance().localization.equals("IN"))
				TaxId0 = localString;
			else if (Connect.getInstance().localization.equals("SG"))
				PayTermsGrpCode = "-1";
			else
				FederalTaxID = localString;
		}
	}

	public void processLocalization() {

		// Read-side counterpart: "BR" shows the branches joined by StringUtils, "IN" shows TaxId0,
		// and every other code, "SG" included, shows FederalTaxID.
		if (Connect.getInstance().localization.equals("BR")) {

			this.localString = StringUtils.joinList(Branches);

		} else if (Connect.getInstance().localization.equals("IN"))
			this.localString = TaxId0;
		else
			this.localString = FederalTaxID;
	}

	@Override
	public void setUserDefinedFields(UserDefinedFields userDefinedFields1) {
		// The given fields are filtered by preference before being kept.
		userDefinedFields1.filterUDFByPreference();
		this.userDefinedFields = userDefinedFields1;
	}

	public void sortAddress() {
		// Replaces BPAddresses with a new list, bill-to addresses first, then ship-to; AllAddress
		// must be set, though either of its lists may be null.
		BPAddresses = new ArrayList<>();
		if (AllAddress.BillTo != null) {
			BPAddresses.addAll(AllAddress.BillTo);
		}
		if (AllAddress.ShipTo != null) {
			BPAddresses.addAll(AllAddress.ShipTo);
		}

		Collections.sort(BPAddresses, new Comparator<Address>() {
			@Override
			public int compare(Address address1, Address address2) {
				// Addresses with an empty RowNum go after numbered ones, and numbers compare as
				// integers, so "10", "", "2" sort to "2", "10", "". A non-numeric RowNum throws
				// NumberFormatException.
				if (TextUtils.isEmpty(address2.RowNum) || TextUtils.isEmpty(address1.RowNum)) {
					return TextUtils.isEmpty(address1.RowNum) ? 1 : -1;
				}
				return Integer.valueOf(address1.RowNum).compareTo(Integer.valueOf(address2.RowNum));
			}
		});

	}

	public static enum BPType {
		Customer, Vendor, Lead
	}

}
