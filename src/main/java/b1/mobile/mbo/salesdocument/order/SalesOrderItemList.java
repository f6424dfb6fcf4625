/*
 * Item list for sales orders. It uses Quotation2OrderPreviewer when the document is a copy and
 * SalesOrderPreviewer otherwise.
 */
package b1.mobile.mbo.salesdocument.order;

import b1.mobile.mbo.salesdocument.BaseItemList;
import b1.mobile.mbo.salesdocument.BasePreviewer;

public class SalesOrderItemList extends BaseItemList {
	
	@Override
	protected BasePreviewer createPreviewer() {
		if (!isCopyFromDoc()){
			return new SalesOrderPreviewer();
		} else {
			return new Quotation2OrderPreviewer();
		}
	}

}
