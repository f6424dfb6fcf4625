/*
 * Holds one customer equipment card mapped from JSON keys and turns its status text into a
 * localized label. getReadDataAccessClass returns null, so the card has no read data access class
 * of its own; cards arrive as the elements of CustomerEquipCardList.
 */
package b1.mobile.mbo.service;

import b1.mobile.android.R;
import b1.mobile.annotation.JSON;
import b1.mobile.dao.interfaces.IDataAccess;
import b1.mobile.mbo.base.BaseBusinessObject;
import app.mobile.util.ResourceHelper;

public class CustomerEquipCard extends BaseBusinessObject
{
	
	/**
	 * These five constants are matched exactly and case-sensitively against the status text in
	 * getStatusLocalized.
	 */
	private static final String STATUS_ACTIVE = "Active";
	private static final String STATUS_RETURNED = "Returned";
	private static final String STATUS_TERMINATED = "Terminated";
	private static final String STATUS_LOANED = "Loaned";
	private static final String STATUS_IN_REPAIR_LAB = "In Repair Lab";
	
	@JSON(name = "internalSN")
	public String internalSN;

	@JSON(name = "ServiceCall")
	public String serviceCall;
	
	@JSON(name = "manufSN")
	public String manufSN;

	@JSON(name = "status")
	public String status;

	@JSON(name = "StartDate")
	public String startDate;

	@JSON(name = "EndDate")
	public String endDate;

	@JSON(name = "itemName")
	public String itemName;
	
	@JSON(name = "itemCode")
	public String itemCode;
	
	@JSON(name = "ContractID")
	public String contractID;

	@Override
	public Class<? extends IDataAccess> getReadDataAccessClass()
	{
		return null;
	}

	public String getStatusLocalized()
	{
		
		// Starts as the Active label, so a null status or text matching no constant (for example
		// "active" or "Lost") still yields the Active string.
		int loc = R.string.SC_ACTIVE;
		
		if(this.status != null)
		{
			if(status.equals(STATUS_ACTIVE))
			{
				loc = R.string.SC_ACTIVE;
			}
			
			else if(status.equals(STATUS_RETURNED))
			{
				loc = R.string.SC_RETURNED;
			}
			
			else if(status.equals(STATUS_TERMINATED))
			{
				loc = R.string.SC_TERMINATED;
			}
			else if(status.equals(STATUS_LOANED))
			{
				loc = R.string.SC_LOANED;
			}
			
			else if(status.equals(STATUS_IN_REPAIR_LAB))
			{
				loc = R.string.SC_IN_REPAIR_LAB;
			}
				
		}
		return ResourceHelper.getString(loc);
	}

}
