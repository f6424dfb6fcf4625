/*
 * Describes one report prompt and the values picked for it, and turns those values into the
 * serialized entries sent with a report request. JSON loading fills the definition through
 * setType, setValueRangeKind and setOptional. Selection screens then call onDataChanged, which
 * stores the picked codes in mValueFrom, mValueTo or mValueList and notifies the listener given to
 * setListener. isRequiredMeet checks the current values, and prepareSerializedParam rebuilds
 * mParamValueList from them right before a request.
 */
package b1.mobile.mbo.analytics;

import androidx.fragment.app.Fragment;

import b1.mobile.android.fragment.businesspartner.BPListFragmentChoiceMode;
import b1.mobile.android.fragment.inventory.InventoryListFragmentChoiceMode;
import b1.mobile.annotation.JSON;
import b1.mobile.annotation.SOAP;
import b1.mobile.dao.interfaces.IDataAccess;
import b1.mobile.mbo.base.BaseBusinessObject;
import b1.mobile.mbo.businesspartner.BusinessPartner;
import b1.mobile.mbo.inventory.Inventory;
import app.mobile.util.StringUtils;

import java.util.ArrayList;
import java.util.List;

import callbacks.DataChangeListener;

@SOAP(get = "NO_SERIALIZE")
public class CrystalReportParam extends BaseBusinessObject implements DataChangeListener {
    public enum ValueType {
        StringType,
        DoubleType,
        BooleanType,
        DateType,
        TimeType
    }

    public enum ValueRangeKind {
        Discrete,
        Range
    }

    /**
     * TAG is the argument key read from a choice-mode fragment; a VALUE_TO value there makes
     * onDataChanged fill the upper end, and anything else fills the lower end.
     */
    public final static String TAG = "Report Param";
    public final static String VALUE_FROM = "Value From", VALUE_TO = "Value To";
    @JSON(name = "name")
    public String mName;
    @JSON(name = "description")
    public String mDescription;
    @JSON(name = "type", setter = "setType")
    public ValueType mType;
    @JSON(name = "valueRangeKind", setter = "setValueRangeKind")
    public ValueRangeKind mValueRangeKind;
    @JSON(name = "values")
    public ArrayList<CrystalReportParamValue> mValidValues;
    public boolean mIsHidden;
    /**
     * Range ends; for list picks, mValueFrom also holds the joined list. Both start empty so the
     * isEmpty checks in isRequiredMeet work before any pick.
     */
    public String mValueFrom = "", mValueTo = "";
    public List<String> mValueList = new ArrayList<String>();
    /**
     * Holds the inverse of the JSON flag because setOptional negates it: isOptionalPrompt true
     * gives mIsRequired false.
     */
    @JSON(name = "isOptionalPrompt", setter = "setOptional")
    public boolean mIsRequired;
    @JSON(name = "allowMultiValue")
    public boolean mAllowMultipleValue;
    @JSON(name = "allowCustomCurrentValues")
    public boolean mAllowCustomCurrentValues;
    @SOAP(get = "NO_SERIALIZE")
    public List<SerializedParam> mParamValueList = new ArrayList<SerializedParam>();
    private DataChangeListener listener;

    public CrystalReportParam() {
    }

    @Override
    public Class<? extends IDataAccess> getReadDataAccessClass() {
        return null;
    }

    /**
     * Maps the value type to the type text sent with each serialized entry; time and date share
     * "date2", and the string type falls to "string".
     */
    protected String getTypeString() {
        switch (mType) {
        case BooleanType:
            return "bool";
        case TimeType:
        case DateType:
            return "date2";
        case DoubleType:
            return "double";
        default:
            return "string";
        }
    }

    /**
     * Hidden prompts always pass. A required prompt needs at least one list entry when multiple
     * values are allowed, both ends for a range, and otherwise a non-empty mValueFrom.
     */
    public boolean isRequiredMeet() {
        if (mIsHidden) return true;
        if (mIsRequired) {
            if (mAllowMultipleValue) {
                return mValueList.size() > 0;
            } else if (mValueRangeKind == ValueRangeKind.Range) {
                return mValueFrom.isEmpty() == false && mValueTo.isEmpty() == false;
            } else {
                return mValueFrom.isEmpty() == false;
            }
        } else {
            // E.g. from "A" with to "" fails, while both empty or both filled pass; multi-value
            // and discrete optional prompts always pass.
            if (mAllowMultipleValue == false && mValueRangeKind == ValueRangeKind.Range) {
                // An optional range is met when it is either left empty or filled on both ends
                return !((mValueFrom.isEmpty() == false || mValueTo.isEmpty() == false) && (mValueFrom.isEmpty() == false && mValueTo.isEmpty() == false) == false);
            } else {
                return true;
            }
        }
    }

    /**
     * Sends null as the previous data and this parameter as the new data, so setListener must have
     * been called before any change arrives.
     */
    public void notifyDataChange() {
        listener.onDataChanged(null, this);
    }

    /**
     * previousData is the picked object and data is the choice-mode fragment that picked it. A
     * single partner or item fills mValueTo when the fragment's TAG argument is VALUE_TO, and
     * fills mValueFrom otherwise, including when the fragment has no activity or arguments.
     */
    @Override
    public void onDataChanged(Object previousData, Object data) {
        if (previousData instanceof BusinessPartner) {
            Fragment bpfcm = (BPListFragmentChoiceMode)data;
            String src;
            if (bpfcm.getActivity() == null || bpfcm.getArguments() == null) {
                src = null;
            } else {
                src = bpfcm.getArguments().getString(TAG);
            }

            if (src != null && src.equals(VALUE_TO)) {
                mValueTo = ((BusinessPartner)previousData).CardCode;
            } else {
                mValueFrom = ((BusinessPartner)previousData).CardCode;
            }
        } else if (previousData instanceof Inventory) {
            Fragment pifcm = (InventoryListFragmentChoiceMode)data;
            String src;
            if (pifcm.getActivity() == null || pifcm.getArguments() == null) {
                src = null;
            } else {
                src = pifcm.getArguments().getString(TAG);
            }

            if (src != null && src.equals(VALUE_TO)) {
                mValueTo = ((Inventory)previousData).ItemCode;
            } else {
                mValueFrom = ((Inventory)previousData).ItemCode;
            }
        } else if (previousData instanceof List) {
            mValueList.clear();
            List oData = (List)previousData;
            if (!oData.isEmpty()) {
                if (oData.get(0) instanceof BusinessPartner) {
                    List<BusinessPartner> oResult = (List)oData;
                    for (BusinessPartner bp : oResult) {
                        mValueList.add(bp.CardCode);
                    }
                } else if (oData.get(0) instanceof Inventory) {
                    List<Inventory> oResult = (List)oData;
                    for (Inventory inv : oResult) {
                        mValueList.add(inv.ItemCode);
                    }
                } else {
                    for (Object o : oData) {
                        mValueList.add(o.toString());
                    }
                }

                mValueFrom = StringUtils.joinList(mValueList);
            } else {
                mValueFrom = "";
            }
        }

        // Runs even when previousData matched none of the branches above.
        notifyDataChange();
    }

    /**
     * A hidden, range or no-list prompt yields one entry carrying both ends. A discrete prompt
     * with picked values yields one entry per value with an empty second value, e.g. list [C1, C2]
     * gives entries C1 and C2.
     */
    public void prepareSerializedParam() {
        mParamValueList.clear();
        if (mIsHidden || mValueRangeKind != ValueRangeKind.Discrete || mValueList.size() <= 0) {
            mParamValueList.add(new SerializedParam(mValueFrom, mValueTo, mName, getTypeString()));
        } else {
            for (String szValue : mValueList) {
                mParamValueList.add(new SerializedParam(szValue, "", mName, getTypeString()));
            }
        }
    }

    public void setListener(DataChangeListener listener) {
        this.listener = listener;
    }

    protected void setOptional(boolean bRequired) {
        mIsRequired = !bRequired;
    }

    /**
     * Unrecognized type text leaves mType unchanged; "currency" maps to the double type like
     * decimal, and both date and date-time map to the date type.
     */
    protected void setType(String szType) {
        if (szType.equals("xsd:string")) {
            mType = ValueType.StringType;
        } else if (szType.equals("xsd:decimal") || szType.equals("currency")) {
            mType = ValueType.DoubleType;
        } else if (szType.equals("xsd:boolean")) {
            mType = ValueType.BooleanType;
        } else if (szType.equals("xsd:date") || szType.equals("xsd:dateTime")) {
            mType = ValueType.DateType;
        } else if (szType.equals("xsd:time")) {
            mType = ValueType.TimeType;
        }
    }

    /**
     * Only the exact text "Range" selects a range; any other text becomes discrete.
     */
    protected void setValueRangeKind(String szKind) {
        if (szKind.equals("Range")) {
            mValueRangeKind = ValueRangeKind.Range;
        } else {
            mValueRangeKind = ValueRangeKind.Discrete;
        }
    }
}
