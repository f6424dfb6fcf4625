/*
 * Previewer bound to the PreviewSalesQuo call, with no behavior of its own beyond its base class.
 */
package b1.mobile.mbo.salesdocument.quotataion;

import b1.mobile.annotation.SOAP;
import b1.mobile.mbo.salesdocument.BasePreviewer;

@SOAP(get = "PreviewSalesQuo")
public class SalesQuotationPreviewer extends BasePreviewer {

	public SalesQuotationPreviewer() {
	
	}

}
