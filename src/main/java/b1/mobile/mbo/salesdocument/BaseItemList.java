/*
 * Holds a whole document's header, lines, addresses and totals, each total kept both as a raw
 * value and a formatted string. getPreviewer hands header, lines and addresses to a subclass-made
 * previewer, while setOrderInfo and createOrderInfo copy the ten total fields in and out of
 * BaseSalesDocument.OrderInfo so totals survive a round trip.
 */
package b1.mobile.mbo.salesdocument;

import b1.mobile.dao.interfaces.IDataAccess;
import b1.mobile.mbo.base.BaseBusinessObject;
import b1.mobile.mbo.businesspartner.Address;

import java.util.ArrayList;

public abstract class BaseItemList extends BaseBusinessObject {
    public DocumentInfo documentInfo = new DocumentInfo();
    public ArrayList<DocumentLine> documentLines = new ArrayList<>();
    public Address billToAddress;
    public Address shipToAddress;
    public String TotalBeforeDiscount;
    public String TotalBeforeDiscountFormatted;
    public String DiscountPercent;
    public String DiscountPercentFormatted;
    public String TotalDiscount;
    public String TotalDiscountFormatted;
    public String VatSum;
    public String VatSumFormatted;
    public String DocTotal;
    public String DocTotalFormatted;

    protected abstract BasePreviewer createPreviewer();

    /**
     * The previewer receives references, not copies: it shares the same documentLines list, so
     * adding or removing lines through either object affects both. Totals are not passed along.
     */
    public BasePreviewer getPreviewer() {
        BasePreviewer previewer = createPreviewer();
        previewer.documentInfo = documentInfo;
        previewer.documentLines = documentLines;
        previewer.shipToAddress = shipToAddress;
        previewer.billToAddress = billToAddress;
        return previewer;
    }

    /**
     * True when the header names a source document entry; null and empty both mean the document
     * was not copied.
     */
    protected boolean isCopyFromDoc() {
        String copyfromDocEntry = documentInfo.CopyFromDocEntry;
        return copyfromDocEntry != null &&  !copyfromDocEntry.isEmpty();
    }

    /**
     * Overwrites all ten total fields from info, null values included; info itself must not be
     * null.
     */
    public void setOrderInfo(BaseSalesDocument.OrderInfo info) {
        this.TotalBeforeDiscount = info.TotalBeforeDiscount;
        this.TotalBeforeDiscountFormatted = info.TotalBeforeDiscountFormatted;
        this.DiscountPercent = info.DiscountPercent;
        this.DiscountPercentFormatted = info.DiscountPercentFormatted;
        this.TotalDiscount = info.TotalDiscount;
        this.TotalDiscountFormatted = info.TotalDiscountFormatted;
        this.VatSum = info.VatSum;
        this.VatSumFormatted = info.VatSumFormatted;
        this.DocTotal = info.DocTotal;
        this.DocTotalFormatted = info.DocTotalFormatted;
    }

    /**
     * Mirrors setOrderInfo field by field, so setOrderInfo(createOrderInfo()) leaves the totals
     * unchanged.
     */
    public BaseSalesDocument.OrderInfo createOrderInfo() {
        BaseSalesDocument.OrderInfo orderInfo = new BaseSalesDocument.OrderInfo();
        orderInfo.TotalBeforeDiscount = this.TotalBeforeDiscount;
        orderInfo.TotalBeforeDiscountFormatted = this.TotalBeforeDiscountFormatted;
        orderInfo.DiscountPercent = this.DiscountPercent;
        orderInfo.DiscountPercentFormatted = this.DiscountPercentFormatted;
        orderInfo.TotalDiscount = this.TotalDiscount;
        orderInfo.TotalDiscountFormatted = this.TotalDiscountFormatted;
        orderInfo.VatSum = this.VatSum;
        orderInfo.VatSumFormatted = this.VatSumFormatted;
        orderInfo.DocTotal = this.DocTotal;
        orderInfo.DocTotalFormatted = this.DocTotalFormatted;
        return orderInfo;
    }

    @Override
    public Class<? extends IDataAccess> getReadDataAccessClass() {
        return null;
    }
}
