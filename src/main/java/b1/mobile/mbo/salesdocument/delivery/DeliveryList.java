/*
 * List of deliveries read through DeliveryListDAO; docType "4" is the same value Delivery sets as
 * its documentType.
 */
package b1.mobile.mbo.salesdocument.delivery;

import b1.mobile.annotation.JSON;
import b1.mobile.annotation.SOAP;
import b1.mobile.dao.interfaces.IDataAccess;
import b1.mobile.dao.salesdocument.delivery.DeliveryListDAO;
import b1.mobile.mbo.salesdocument.BaseSalesDocumentList;

import java.util.ArrayList;
import java.util.Iterator;

/**
 * The class to hold list of delivery document.
 */
@SOAP(get = "GetDocumentList")
@JSON(bridge = "collection")
public class DeliveryList extends BaseSalesDocumentList<Delivery> {
    public ArrayList<Delivery> collection = null;

    public DeliveryList() {
        super();
        docType = "4";
    }

    @Override
    public Class<? extends IDataAccess> getReadDataAccessClass() {
        return DeliveryListDAO.class;
    }

    @Override
    public Iterator<Delivery> iterator() {
        // collection starts null, so calling iterator before it is filled throws
        // NullPointerException.
        return collection.listIterator();
    }
}
