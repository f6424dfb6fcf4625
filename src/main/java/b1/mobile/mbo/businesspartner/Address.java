/*
 * Holds one business partner address with separate JSON and SOAP field mappings; the JSON
 * AdresType letter reaches SOAP through the getAddressType getter. copy gives a new Address with
 * the same field values, and toString joins the display fields with nulls blanked.
 */
package b1.mobile.mbo.businesspartner;

import b1.mobile.annotation.JSON;
import b1.mobile.annotation.SOAP;
import b1.mobile.dao.interfaces.IDataAccess;
import b1.mobile.mbo.base.BaseBusinessObject;

@SOAP(name = "BPAddress")
public class Address extends BaseBusinessObject {
	public static final String BILL_TO_ADDRESS = "B";
	public static final String SHIP_TO_ADDRESS = "S";

	/**
	 * Address name
	 */
	@SOAP(get = "AddressName", name = "AddressName")
	@JSON(name = "Address")	
	public String Name;
	
	@SOAP(get = "Street", name = "Street")
	@JSON(name = "Street")
	public String Street;
	
	@JSON(name = "AdresType")
	public String AddressType;

	@SOAP(get = "RowNum", name = "RowNum")
	@JSON(name = "RowNum")
	public String RowNum;
	
	@SOAP(get = "City", name = "City")
	@JSON(name = "City")
	public String City;
	
	@SOAP(get = "State", name = "State")
	@JSON(name = "State")
	public String State;

	/**
	 * State name, used in display
	 */
	@JSON(name = "StateName")
	public String StateName;

	@SOAP(get = "Country", name = "Country")
	@JSON(name = "Country")
	public String Country;

	@SOAP(get = "ZipCode", name = "ZipCode")
	@JSON(name = "ZipCode")
	public String ZipCode;

	@SOAP(name = "AddressDescription")
	public String AddressDescription;

	@SOAP(get = "AddressType", name = "AddressType")
	private String getAddressType() {
		// "B" maps to "bo_BillTo" and any other value, including "S", to "bo_ShipTo".
		return AddressType.equals("B") ? "bo_BillTo" : "bo_ShipTo";
	}

	private void copyFrom(Address address) {
		this.Name = address.Name;
		this.Country = address.Country;
		this.City = address.City;
		this.ZipCode = address.ZipCode;
		this.AddressType = address.AddressType;
		this.State = address.State;
		this.StateName = address.StateName;
		this.Street = address.Street;
		this.AddressDescription = address.AddressDescription;
		this.RowNum = address.RowNum;
	}

	/**
	 * The copy shares the field strings but not the loaded state or any data access held by this
	 * object.
	 */
	public Address copy() {
		Address address = new Address();
		address.copyFrom(this);
		return address;
	}

	@Override
	public Class<? extends IDataAccess> getReadDataAccessClass() {
		// With no read class, the base get does nothing for an Address.
		return null;
	}

	@Override
	public String toString() {
		// Nulls become empty strings so the output never shows "null"; with only City "Paris" set
		// the result is " Paris   ", since all five slots and their four spaces remain.
		String temStreet = Street == null ? "" : Street;
		String temCity = City == null ? "" : City;
		String temStateName = StateName == null ? "" : StateName;
		String temZipCode = ZipCode == null ? "" : ZipCode;
		String temCountry = Country == null ? "" : Country;

		return String.format("%s %s %s %s %s", temStreet, temCity, temStateName, temZipCode,
				temCountry);
	}
}
