/*
 * Groups a partner's bill-to and ship-to address lists, kept out of SOAP serialization, and finds
 * a default address by name in either list.
 */
package b1.mobile.mbo.businesspartner;

import b1.mobile.annotation.JSON;
import b1.mobile.annotation.SOAP;
import b1.mobile.dao.interfaces.IDataAccess;
import b1.mobile.mbo.base.BaseBusinessObject;

import java.util.ArrayList;

public class BPAddress extends BaseBusinessObject {

	@JSON(name = "BillTo")
	@SOAP(name = "NO_SERIALIZE")
	public ArrayList<Address> BillTo;

	@JSON(name = "ShipTo")
	@SOAP(name = "NO_SERIALIZE")
	public ArrayList<Address> ShipTo;
	
	public String BillToDescription;	
	public String ShipToDef;		
	public String ShipToDescription;
	public String BillToDef;	

	public Address findDefaultBillTo(String key)
	{
		// Returns the first address whose Name equals key, or null when none matches.
		for (Address address : BillTo)
		{
			if (address.Name.equals(key))
				return address;
		}
		return null;
	}
	 
	public Address findDefaultShipTo(String key)
	{
		for (Address address : ShipTo)
		{
			if (address.Name.equals(key))
				return address;
		}
		return null;
	}


	@Override
	public BPAddress clone() throws CloneNotSupportedException {
		// Built with new rather than super.clone, so the lists are new but hold the same Address
		// objects, and the four description and default fields stay null.
		BPAddress bpAddress = new BPAddress();
		bpAddress.BillTo = new ArrayList<Address>(this.BillTo);
		bpAddress.ShipTo = new ArrayList<Address>(this.ShipTo);
		return bpAddress;
	}

	@Override
	public Class<? extends IDataAccess> getReadDataAccessClass() {
		return null;
	}

}
