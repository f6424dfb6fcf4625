/*
 * Delivery document type: the constructor sets objType "15" and documentType "4", and the factory
 * overrides supply a delivery submitter and previewer. copy creates a fresh Delivery and lets the
 * inherited copyTo fill it.
 */
package b1.mobile.mbo.salesdocument.delivery;

import b1.mobile.annotation.DATABASE;
import b1.mobile.annotation.SOAP;
import b1.mobile.mbo.salesdocument.BasePreviewer;
import b1.mobile.mbo.salesdocument.BaseSalesDocument;
import b1.mobile.mbo.salesdocument.BaseSubmitter;

/**
 * This is Delivery business object.
 */
@DATABASE(table = "ODLN", keys = { "DocEntry" })
@SOAP(get = "GetDocumentDetail")
public class Delivery extends BaseSalesDocument {
    public Delivery() {
        super();
        // Assigned after super(), so these values replace whatever the base constructor set.
        objType = "15";
        documentType = "4";
    }

    @Override
    protected BaseSubmitter createSubmitter() {
        return new DeliverySubmitter();
    }

    @Override
    public BaseSalesDocument copy() {
        Delivery newDelivery = new Delivery();
        copyTo(newDelivery);
        return newDelivery;
    }
    
    @Override
    protected BasePreviewer createPreviewer() {
    	return new DeliveryPreviewer();
    }
}
