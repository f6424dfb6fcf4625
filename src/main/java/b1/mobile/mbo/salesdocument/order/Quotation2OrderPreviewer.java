/*
 * Previewer bound to the PreviewQuo2Order call, with no behavior of its own beyond its base class.
 */
package b1.mobile.mbo.salesdocument.order;

import b1.mobile.annotation.SOAP;
import b1.mobile.mbo.salesdocument.BasePreviewer;

@SOAP(get = "PreviewQuo2Order")
public class Quotation2OrderPreviewer extends BasePreviewer {

    public Quotation2OrderPreviewer() {

    }

}
