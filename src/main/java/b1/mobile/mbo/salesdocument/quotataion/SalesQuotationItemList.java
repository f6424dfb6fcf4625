/*
 * Item list for quotations. Unlike the sales order list, it always previews through
 * SalesQuotationPreviewer.
 */
package b1.mobile.mbo.salesdocument.quotataion;

import b1.mobile.mbo.salesdocument.BaseItemList;
import b1.mobile.mbo.salesdocument.BasePreviewer;

public class SalesQuotationItemList extends BaseItemList {
	
	public SalesQuotationItemList() {
		super();
	}

	@Override
	protected BasePreviewer createPreviewer() {
		return new SalesQuotationPreviewer();
	}
}
