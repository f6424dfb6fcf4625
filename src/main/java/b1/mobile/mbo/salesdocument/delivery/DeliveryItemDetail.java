package b1.mobile.mbo.salesdocument.delivery;

import b1.mobile.mbo.salesdocument.BaseItemDetail;
import b1.mobile.mbo.salesdocument.BasePreviewer;

/**
 * MBO for delivery document line item detail.
 */
public class DeliveryItemDetail extends BaseItemDetail {
	@Override
    protected BasePreviewer createPreviewer() {
    	return new DeliveryPreviewer();
    }
}
