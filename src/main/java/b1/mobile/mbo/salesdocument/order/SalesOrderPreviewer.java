/*
 * Previewer bound to the PreviewSalesOrder call, with no behavior of its own beyond its base
 * class.
 */
package b1.mobile.mbo.salesdocument.order;

import b1.mobile.annotation.SOAP;
import b1.mobile.mbo.salesdocument.BasePreviewer;

@SOAP(get = "PreviewSalesOrder")
public class SalesOrderPreviewer extends BasePreviewer {

	public SalesOrderPreviewer() {
	
	}

}
