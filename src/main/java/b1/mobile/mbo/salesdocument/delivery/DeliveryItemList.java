package b1.mobile.mbo.salesdocument.delivery;

import b1.mobile.mbo.salesdocument.BaseItemList;
import b1.mobile.mbo.salesdocument.BasePreviewer;

/**
 * The class to hold list of item details of a delivery document.
 */
public class DeliveryItemList extends BaseItemList {
	@Override
    protected BasePreviewer createPreviewer() {
    	return new DeliveryPreviewer();
    }
}
