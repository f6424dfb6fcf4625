/*
 * Item detail for sales orders. It previews through Quotation2OrderPreviewer when isCopyFromDoc is
 * true and through SalesOrderPreviewer otherwise.
 */
package b1.mobile.mbo.salesdocument.order;

import b1.mobile.mbo.salesdocument.BaseItemDetail;
import b1.mobile.mbo.salesdocument.BasePreviewer;

public class SalesOrderItemDetail extends BaseItemDetail {
	
	@Override
	protected BasePreviewer createPreviewer() {
		if (!isCopyFromDoc()){
			return new SalesOrderPreviewer();
		} else {
			return new Quotation2OrderPreviewer();
		}
	}

}
