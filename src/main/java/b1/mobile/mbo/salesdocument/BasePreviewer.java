/*
 * Carries a document for preview together with the totals returned for it, read through
 * SalesOrderPreviewerDAO. The header, lines and addresses carry SOAP names, while Lines and the
 * totals carry JSON names, each total a FormattedValueWrapper holding a raw and a formatted value.
 * createOrderInfo flattens those totals into BaseSalesDocument.OrderInfo, choosing the VAT and
 * document total variant by the header's currency code, and PreviewDocumentLine converts a
 * returned line back into a DocumentLine.
 */
package b1.mobile.mbo.salesdocument;

import b1.mobile.annotation.JSON;
import b1.mobile.annotation.SOAP;
import b1.mobile.dao.interfaces.IDataAccess;
import b1.mobile.dao.salesdocument.SalesOrderPreviewerDAO;
import b1.mobile.mbo.base.BaseBusinessObject;
import b1.mobile.mbo.businesspartner.Address;

import java.util.ArrayList;

public class BasePreviewer extends BaseBusinessObject {
    @SOAP(get = "Documents")
    public DocumentInfo documentInfo = new DocumentInfo();
    /**
     * Lines is separate from documentLines and has no initial value, so it stays null until
     * filled.
     */
    @JSON(name = "Lines")
    public ArrayList<PreviewDocumentLine> Lines;
    @SOAP(get = "DocumentLines")
    public ArrayList<DocumentLine> documentLines = new ArrayList<>();

    @JSON(name = "TotalBeforeDiscount")
    public FormattedValueWrapper TotalBeforeDiscount;
    @JSON(name = "DiscountPercent")
    public FormattedValueWrapper DiscountPercent;
    @JSON(name = "TotalDiscount")
    public FormattedValueWrapper TotalDiscount;

    /**
     * VatSum and DocTotal each come in three variants here; createOrderInfo copies only one pair
     * per call.
     */
    @JSON(name = "VatSum")
    public FormattedValueWrapper VatSum;
    @JSON(name = "VatSumSys")
    public FormattedValueWrapper VatSumSys;
    @JSON(name = "VatSumFc")
    public FormattedValueWrapper VatSumFc;
    
    @JSON(name = "DocTotal")
    public FormattedValueWrapper DocTotal;
    @JSON(name = "DocTotalFc")
    public FormattedValueWrapper DocTotalFc;
    @JSON(name = "DocTotalSys")
    public FormattedValueWrapper DocTotalSys;

    @SOAP(get = "BillToAddress")
    public Address billToAddress;
    @SOAP(get = "ShipToAddress")
    public Address shipToAddress;

    /**
     * One returned line, every field a FormattedValueWrapper; getDocumentLine turns it into a
     * fresh DocumentLine filled by DocumentLine.set from this line.
     */
    public static class PreviewDocumentLine extends BaseBusinessObject {
        @JSON(name = "DeliveryDate")
        public FormattedValueWrapper DeliveryDate;
        @JSON(name = "ItemCode")
        public FormattedValueWrapper ItemCode;
        @JSON(name = "Quantity")
        public FormattedValueWrapper Quantity;
        @JSON(name = "UnitsOfMeasurment")
        public FormattedValueWrapper UnitsOfMeasurment;
        @JSON(name = "Price")
        public FormattedValueWrapper Price;
        @JSON(name = "Currency")
        public FormattedValueWrapper Currency;
        @JSON(name = "LineTotal")
        public FormattedValueWrapper LineTotal;
        @JSON(name = "PriceAfterVAT")
        public FormattedValueWrapper PriceAfterVAT;
        @JSON(name = "Warehouse")
        public FormattedValueWrapper Warehouse;
        @JSON(name = "DiscountPercent")
        public FormattedValueWrapper DiscountPercent;
        @JSON(name = "TaxCode")
        public FormattedValueWrapper TaxCode;
        
        @Override
        public Class<? extends IDataAccess> getReadDataAccessClass() {
            return null;
        }

        public DocumentLine getDocumentLine() {
            DocumentLine d = new DocumentLine();
            d.set(this);
            return d;
        }
    }

    @Override
    public Class<? extends IDataAccess> getReadDataAccessClass() {
        return SalesOrderPreviewerDAO.class;
    }

    /**
     * The first three totals are copied unconditionally, so those wrappers and
     * documentInfo.Currency must be non-null. Example: Currency "S" takes VatSumSys and
     * DocTotalSys, "C" takes VatSumFc and DocTotalFc, "L" the plain fields; any other code leaves
     * VatSum and DocTotal of the result unassigned by this method.
     */
    public BaseSalesDocument.OrderInfo createOrderInfo() {
        BaseSalesDocument.OrderInfo info = new BaseSalesDocument.OrderInfo();
        info.TotalBeforeDiscount = this.TotalBeforeDiscount.Value;
        info.TotalBeforeDiscountFormatted = this.TotalBeforeDiscount.FormattedValue;
        info.DiscountPercent = this.DiscountPercent.Value;
        info.DiscountPercentFormatted = this.DiscountPercent.FormattedValue;
        info.TotalDiscount = this.TotalDiscount.Value;
        info.TotalDiscountFormatted = this.TotalDiscount.FormattedValue;
        if(this.documentInfo.Currency.equals("L")) {
            info.VatSum = this.VatSum.Value;
            info.VatSumFormatted = this.VatSum.FormattedValue;
            info.DocTotal = this.DocTotal.Value;
            info.DocTotalFormatted = this.DocTotal.FormattedValue;
        } else if(this.documentInfo.Currency.equals("S")) {
                info.VatSum = this.VatSumSys.Value;
                info.VatSumFormatted = this.VatSumSys.FormattedValue;
                info.DocTotal = this.DocTotalSys.Value;
                info.DocTotalFormatted = this.DocTotalSys.FormattedValue;
        } else if(this.documentInfo.Currency.equals("C")) {
            info.VatSum = this.VatSumFc.Value;
            info.VatSumFormatted = this.VatSumFc.FormattedValue;
            info.DocTotal = this.DocTotalFc.Value;
            info.DocTotalFormatted = this.DocTotalFc.FormattedValue;
        }
        return info;
    }
}
