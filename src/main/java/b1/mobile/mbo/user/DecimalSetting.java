/*
 * The company's number-format settings read from JSON: decimal places for prices, quantities and
 * sums, the main currency and which side it goes on, and the thousands and decimal separators.
 */
package b1.mobile.mbo.user;

import b1.mobile.annotation.JSON;
import b1.mobile.dao.interfaces.IDataAccess;
import b1.mobile.mbo.base.BaseBusinessObject;

public class DecimalSetting extends BaseBusinessObject {
	
	@JSON(name="PriceDec")
	public int mPriceDecimal;
	
	@JSON(name="QtyDec")
	public int mQuantityDecimal;
	
	@JSON(name="MainCurncy")
	public String mMainCurrency;
	
	@JSON(name="CurOnRight")
	public boolean mCurOnRight;
	
	@JSON(name="ThousSep")
	public String mThouSep;
	
	@JSON(name="DecSep")
	public String mDecSep;
	
	@JSON(name="SumDec")
	public int mSumDecimal;
	
	public String normalizeDecimal(String param)
	{
		// Removes thousands separators before converting the decimal separator. With "." for
		// thousands and "," for decimals, "1.234,5" becomes "1234,5" and then "1234.5". The other
		// order would strip the newly added dot.
		param = param.replace(mThouSep, "");
		param = param.replace(mDecSep,".");
		return param;
	}
	
	@Override
	public Class<? extends IDataAccess> getReadDataAccessClass() {
		return null;
	}
}
