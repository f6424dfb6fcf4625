/*
 * Holds one line of a sales document as public string fields, most with JSON and SOAP keys, many
 * in pairs of a raw value (such as Quantity) and its display text (such as QuantityFormatted).
 * copy() duplicates the line field by field, and set() overwrites the pricing, quantity, unit,
 * warehouse and currency pairs from a previewer line. isAlternativeItem, isPartialDelivery and
 * isPricingParamsUpdated derive answers from the stored strings and from three edit flags that
 * callers set.
 */
package b1.mobile.mbo.salesdocument;

import b1.mobile.annotation.JSON;
import b1.mobile.annotation.SOAP;
import b1.mobile.dao.interfaces.IDataAccess;
import b1.mobile.mbo.UserDefinedFields;
import b1.mobile.mbo.base.BaseBusinessObject;

/**
 * DocumentLine is a business object to hold lines of sales document.
 * 
 */
@SOAP(get = "row", name = "row")
public class DocumentLine extends BaseBusinessObject {
    /*
     * Business object fields.
     */
	public static final String DocumentLineType_REGULAR = "dlt_Regular";
	/**
	 * isAlternativeItem compares LineType only against the regular value, so any other non-null
	 * type counts as alternative.
	 */
	public static final String DocumentLineType_ALTERNATIVE = "dlt_Alternative";
	
    @JSON(name = "LineNum")
    @SOAP(get = "LineNum")
    public String LineNum;

    @JSON(name = "LineType")
	@SOAP(get = "LineType")
    public String LineType;
    
    @JSON(name = "ItemCode")
    @SOAP(get = "ItemCode")
    public String ItemCode;

    /**
     * Project has only a JSON key and no SOAP annotation.
     */
    @JSON(name = "Project")
    public String Project;

    @JSON(name = "ShipDate")
    @SOAP(get = "ShipDate")
    public String ShipDate;

    /**
     * Warehouse to get warehouse code from SL => user selects -> warehouse code is submitted through web
     * service.
     */
    @SOAP(get = "WarehouseCode", name = "WarehouseCode")
    public String Warehouse;

    /**
     * Fields to store formatted values from JSON data parser.
     */
    @JSON(name = "Warehouse")
    public String WarehouseDisplay;
    
    /**
     * The JSON key "UnitsOfMeasurment" fills this display field, while the SOAP key of the same
     * name fills the raw UnitsOfMeasurment field below; the Quantity, Price, Total and other pairs
     * follow the same value/formatted split.
     */
    @JSON(name = "UnitsOfMeasurment")
    public String UnitsOfMeasurmentFormatted;

    @JSON(name = "UnitsOfMeasurmentValue")
    @SOAP(get = "UnitsOfMeasurment")
    public String UnitsOfMeasurment;

    @JSON(name = "Quantity")
    public String QuantityFormatted;

    @JSON(name = "QuantityValue")
    @SOAP(get = "Quantity")
    public String Quantity;

    /**
     * OpenQty has only a JSON key; while it is null, isPartialDelivery returns false.
     */
    @JSON(name = "OpenQty")
    public String OpenQty;
    
    @JSON(name = "MeasureUnit")
    @SOAP(get = "MeasureUnit")
    public String MeasureUnit;

    @JSON(name = "Price")
    public String PriceFormatted;

    /**
     * The raw price is exchanged under the SOAP key UnitPrice, not Price.
     */
    @JSON(name = "PriceValue")
    @SOAP(get = "UnitPrice", name = "UnitPrice")
    public String Price;
    
    @JSON(name = "DiscountPercent")
    public String DiscountPercentFormatted;
    
    @JSON(name = "DiscountPercentValue")
    @SOAP(get = "DiscountPercent")
    public String DiscountPercent;
    
    @SuppressWarnings("unused")
	@JSON(name = "DistrRule")
	public String DistrRule;

    @JSON(name = "Total")
    public String TotalFormatted;

    @JSON(name = "TotalValue")
    @SOAP(get = "Total")
    public String Total;
    
    @JSON(name = "TaxCode")
    @SOAP(get = "TaxCode")
    public String TaxCode;
    
    @JSON(name = "PriceAfterVAT")
    public String PriceAfterVATFormatted;
    
    @JSON(name = "PriceAfterVATValue")
    @SOAP(get = "PriceAfterVAT")
    public String PriceAfterVAT;
    
    /**
     * Filled through setUserDefinedFields; copy() assigns the same reference, so a line and its
     * copy share one UserDefinedFields object.
     */
    @SOAP(name = "udf")
    public UserDefinedFields userDefinedFields;
    
    @JSON(name = "Currency")
    @SOAP(get = "Currency", name = "Currency")
    public String Currency;

    /**
     * VatGroup is carried by copy() but set() never changes it.
     */
    @JSON(name = "VatGroup")
    @SOAP(name = "VatGroup")
    public String VatGroup;
    
    /**
     * CurrencyFormatted has no annotation; in this code only set() and copy() fill it.
     */
    public String CurrencyFormatted;

    @JSON(name = "ItemDescription")
    public String ItemDescription;
    
    /**
     * Determine whether item is an alternative or not.
     */
    public String Alternative = "false";

    /*
     * Business object helper fields.
     */
    /**
     * Whether line's unit price has been changed
     */
    public boolean isUnitPriceUpdated = false;
    
    /**
     * Whether line's discount has been changed
     */
    public boolean isDiscountUpdated = false;
    
    /**
     * Whether line's tax code has been changed
     */
    public boolean isTaxUpdated = false;
    
    /**
     * copy() carries neither OpenQty, Alternative nor the three update flags, so a copy starts
     * with OpenQty null, Alternative "false" and all flags false.
     */
    public DocumentLine copy() {
        DocumentLine newLine = new DocumentLine();
        newLine.LineNum = this.LineNum;
        newLine.LineType = this.LineType;
        newLine.ItemCode = this.ItemCode;
        newLine.Project = this.Project;
        newLine.ShipDate = this.ShipDate;
        newLine.Warehouse = this.Warehouse;
        newLine.WarehouseDisplay = this.WarehouseDisplay;
        newLine.UnitsOfMeasurment = this.UnitsOfMeasurment;
        newLine.UnitsOfMeasurmentFormatted = this.UnitsOfMeasurmentFormatted;
        newLine.MeasureUnit = this.MeasureUnit;
        newLine.ItemDescription = this.ItemDescription;
        newLine.Currency = this.Currency;
        newLine.CurrencyFormatted = this.CurrencyFormatted;
        newLine.VatGroup = this.VatGroup;
        newLine.DistrRule = this.DistrRule;
        newLine.Quantity = this.Quantity;
        newLine.QuantityFormatted = this.QuantityFormatted;
        newLine.Price = this.Price;
        newLine.PriceFormatted = this.PriceFormatted;
        newLine.Total = this.Total;
        newLine.TotalFormatted = this.TotalFormatted;
        newLine.DiscountPercent = this.DiscountPercent;
        newLine.DiscountPercentFormatted = this.DiscountPercentFormatted;
        newLine.PriceAfterVAT = this.PriceAfterVAT;
        newLine.PriceAfterVATFormatted = this.PriceAfterVATFormatted;
        newLine.TaxCode = this.TaxCode;
        newLine.userDefinedFields = this.userDefinedFields;
        return newLine;
    }

    @Override
    public Class<? extends IDataAccess> getReadDataAccessClass() {
        // Returns null, so a line names no read data-access class of its own.
        return null;
    }
    
    public boolean isAlternativeItem() 
    {
    	// For example, LineType "dlt_Regular" gives false, "dlt_Alternative" gives true, and null
    	// gives false.
    	boolean result = LineType != null && !LineType.equals(DocumentLineType_REGULAR);
    	// Alternative is only brought up to date as a side effect of this call, so it can be stale
    	// until isAlternativeItem runs.
    	Alternative = result ? "true" : "false";
    	return result;
    }
    
    public boolean isPartialDelivery() {
    	// Only OpenQty is checked for null; a null Quantity makes parseDouble throw
    	// NullPointerException, and non-numeric text throws NumberFormatException.
    	if(OpenQty == null)
    		return false;
    	Double quantity = Double.parseDouble(Quantity);
    	Double openQty = Double.parseDouble(OpenQty);
    	// Only integer parts are compared: Quantity "5.0" with OpenQty "5.7" gives 5 and 5, so
    	// false; "5" with "3" gives true.
    	return quantity.intValue() != openQty.intValue();
    }
    
    /**
     * Indicates whether unit price, tax code or discount has been changed
     * @return true is pricing data has been changed
     */
    public boolean isPricingParamsUpdated(){
    	// The non-short-circuit OR evaluates all three flags and is true when any one is set.
    	return isDiscountUpdated | isUnitPriceUpdated | isTaxUpdated ;
    }

    /**
     * Each assignment dereferences a member of the preview line, so a null member throws
     * NullPointerException and leaves the fields assigned before it already changed; the edit
     * flags are not reset here.
     */
    public void set(BasePreviewer.PreviewDocumentLine previewDocumentLine) {
    	DiscountPercent = previewDocumentLine.DiscountPercent.Value;
    	DiscountPercentFormatted = previewDocumentLine.DiscountPercent.FormattedValue;
    	
    	Price = previewDocumentLine.Price.Value;
        PriceFormatted = previewDocumentLine.Price.FormattedValue;
        
        Quantity = previewDocumentLine.Quantity.Value;
        QuantityFormatted = previewDocumentLine.Quantity.FormattedValue;
        
        // TaxCode takes only the raw value, since this line keeps no formatted tax code.
        TaxCode = previewDocumentLine.TaxCode.Value;
        
        PriceAfterVAT = previewDocumentLine.PriceAfterVAT.Value;
        PriceAfterVATFormatted = previewDocumentLine.PriceAfterVAT.FormattedValue;
        
        Total = previewDocumentLine.LineTotal.Value;
        TotalFormatted = previewDocumentLine.LineTotal.FormattedValue;
        
        UnitsOfMeasurment = previewDocumentLine.UnitsOfMeasurment.Value;
        UnitsOfMeasurmentFormatted = previewDocumentLine.UnitsOfMeasurment.FormattedValue;
        
        Warehouse = previewDocumentLine.Warehouse.Value;
        WarehouseDisplay = previewDocumentLine.Warehouse.FormattedValue;
        
        Currency = previewDocumentLine.Currency.Value;
        CurrencyFormatted = previewDocumentLine.Currency.FormattedValue;
    }
    
    @Override
    public void setUserDefinedFields(UserDefinedFields udf)
    {
        this.userDefinedFields = udf;
    }
}
