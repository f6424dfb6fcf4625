/*
 * Represents a sales quotation stored in table OQUT keyed by DocEntry, with object type "23" and
 * document type "2". copy returns a new quotation filled by the base copyTo. Preview and submit
 * always use the quotation previewer and submitter.
 */
package b1.mobile.mbo.salesdocument.quotataion;

import b1.mobile.annotation.DATABASE;
import b1.mobile.mbo.salesdocument.BasePreviewer;
import b1.mobile.mbo.salesdocument.BaseSalesDocument;
import b1.mobile.mbo.salesdocument.BaseSubmitter;

/**
 * SalesQuotation object, which inherits from BaseSalesDocument.
 * 
 */
@DATABASE(table = "OQUT", keys = "DocEntry")
public class SalesQuotation extends BaseSalesDocument {

	public SalesQuotation() {
		objType = "23";
		documentType = "2";
	}

	@Override
	public BaseSalesDocument copy() {
		SalesQuotation bbsd = new SalesQuotation();
		copyTo(bbsd);
		return bbsd;
	}

	@Override
	protected BasePreviewer createPreviewer() {
		return new SalesQuotationPreviewer();
	}

	@Override
	protected BaseSubmitter createSubmitter() {
		return new SalesQuotationSubmitter();
	}

	public static final String BROADCAST_CHANGE_TAG = "salesquotation-change";

}
