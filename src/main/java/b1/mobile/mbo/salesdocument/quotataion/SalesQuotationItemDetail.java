/*
 * Item detail for quotations that always previews through SalesQuotationPreviewer.
 */
package b1.mobile.mbo.salesdocument.quotataion;

import b1.mobile.mbo.salesdocument.BaseItemDetail;
import b1.mobile.mbo.salesdocument.BasePreviewer;

public class SalesQuotationItemDetail extends BaseItemDetail {
	
	@Override
	protected BasePreviewer createPreviewer() {
		return new SalesQuotationPreviewer();
	}
	
}
