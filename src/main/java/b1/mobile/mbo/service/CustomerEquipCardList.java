/*
 * Carries the keyword for the GetCustomerEquipCard SOAP read and holds the returned cards in
 * collection, the field the JSON bridge names. Iteration walks that list, and reads go through
 * CustomerEquipCardListDAO.
 */
package b1.mobile.mbo.service;

import b1.mobile.annotation.JSON;
import b1.mobile.annotation.SOAP;
import b1.mobile.dao.interfaces.IDataAccess;
import b1.mobile.dao.service.CustomerEquipCardListDAO;
import b1.mobile.mbo.base.BaseBusinessObjectList;

import java.util.ArrayList;
import java.util.Iterator;

@JSON(bridge = "collection")
@SOAP(get = "GetCustomerEquipCard")
public class CustomerEquipCardList extends
		BaseBusinessObjectList<CustomerEquipCard>
{

	/**
	 * Empty by default, so the keyword goes out as an empty string unless a caller sets it.
	 */
	@SOAP(get = "Keyword")
	public String keyword = "";

	public ArrayList<CustomerEquipCard> collection;

	@Override
	public Class<? extends IDataAccess> getReadDataAccessClass()
	{
		return CustomerEquipCardListDAO.class;
	}

	@Override
	public Iterator<CustomerEquipCard> iterator()
	{

		// Yields the cards in the order they are stored in collection.
		return collection.iterator();
	}
}
