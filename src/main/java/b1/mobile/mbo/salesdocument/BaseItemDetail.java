/*
 * Holds one document line with its header and addresses, and wraps them into a previewer whose
 * concrete type each subclass supplies through createPreviewer.
 */
package b1.mobile.mbo.salesdocument;

import b1.mobile.mbo.businesspartner.Address;

public abstract class BaseItemDetail {
    public DocumentInfo documentInfo = new DocumentInfo();
    public DocumentLine documentLine;
    public Address billToAddress;
    public Address shipToAddress;

    protected abstract BasePreviewer createPreviewer();

    public BasePreviewer getPreviewer() {
        BasePreviewer previewer = createPreviewer();
        previewer.documentInfo = documentInfo;
        previewer.shipToAddress = shipToAddress;
        previewer.billToAddress = billToAddress;
        // docline is the same object as documentLine, so clearing price-after-VAT and currency
        // here also changes the stored line; documentLine must be set before calling.
        DocumentLine docline = documentLine;
        docline.PriceAfterVAT = "";
        docline.PriceAfterVATFormatted = "";
        docline.Currency = "";
        previewer.documentLines.add(docline);
        return previewer;
    }

    public boolean isCopyFromDoc() {
        String copyfromDocEntry = documentInfo.CopyFromDocEntry;
        return copyfromDocEntry != null &&  !copyfromDocEntry.isEmpty();
    }
}
