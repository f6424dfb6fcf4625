/*
 * Describes a business partner's currency options as read through BPCurrencyDAO, and turns them
 * into display strings for a currency picker. getCurrencyList asks isAllCurrency whether to offer
 * only the partner currency or the local, system and every listed currency; the nested Currency
 * holds one code from AllCurrencies.
 */
package b1.mobile.mbo.salesdocument;

import b1.mobile.android.R;
import b1.mobile.annotation.JSON;
import b1.mobile.annotation.SOAP;
import b1.mobile.dao.interfaces.IDataAccess;
import b1.mobile.dao.salesdocument.BPCurrencyDAO;
import b1.mobile.mbo.base.BaseBusinessObject;
import app.mobile.util.ResourceHelper;

import java.util.ArrayList;
import java.util.List;

@SOAP(get = "GetBPCurrency")
public class BPCurrency extends BaseBusinessObject {

    @JSON(name = "BPCurrency")
    public String mBPCurrency;
    @JSON(name = "LocalCurrency")
    public String LocalCurrency;
    @JSON(name = "SystemCurrency")
    public String SystemCurrency;
    @JSON(name = "IsAllCurrency")
    public String IsAllCurrency;
    @JSON(name = "All Currencies")
    public ArrayList<Currency> AllCurrencies;
    @SOAP(get = "CardCode")
    public String CardCode;
    @SOAP(get = "DocType")
    public String documentType;

    @Override
    public Class<? extends IDataAccess> getReadDataAccessClass() {
        return BPCurrencyDAO.class;
    }

    /**
     * Builds labels in a fixed order, each a localized resource pattern formatted with one code.
     * Example: IsAllCurrency "N" gives one entry; "Y" with three AllCurrencies gives five: local,
     * system, then the three codes in list order.
     */
    public List getCurrencyList() {
        List mCurrencyList = new ArrayList();
        if (!isAllCurrency()) {
            mCurrencyList.add(String.format(ResourceHelper.getString2(R.string.SALESORDER_CCURRENCY), mBPCurrency));
        }
        else {
            mCurrencyList.add((String.format(ResourceHelper.getString2(R.string.SALESORDER_LCURRENCY), LocalCurrency)));
            mCurrencyList.add((String.format(ResourceHelper.getString2(R.string.SALESORDER_SCURRENCY), SystemCurrency)));
            // In this branch AllCurrencies is iterated directly, so it must be non-null.
            for (Currency curr : AllCurrencies) {
                mCurrencyList.add((String.format(ResourceHelper.getString2(R.string.SALESORDER_CCURRENCY), curr.CurrCode)));
            }
        }

        return mCurrencyList;
    }

    public boolean isAllCurrency() {
        // Only the exact, case-sensitive "Y" counts as true; IsAllCurrency must be non-null or
        // equals throws.
        return IsAllCurrency.equals("Y");
    }



    public static class Currency extends BaseBusinessObject {
        @JSON(name = "CurrCode")
        public String CurrCode;

        @Override
        public Class<? extends IDataAccess> getReadDataAccessClass() {
            return null;
        }

    }

}
