/*
 * Turns a list of Crystal Report parameters into grouped input items for a form, choosing a
 * control type for each parameter and changing the parameters in place. Call setReportParams
 * before build, because build walks the stored list directly and the list is not copied. build
 * sorts each parameter by its mName. It hides title, separator and user-name parameters by
 * pre-filling their value, and prepareValidValue reformats valid date and time values. Each
 * visible parameter goes to CrystalReportParamItemFactory. The collection is created once per
 * builder, and every build call appends to that same object and returns it.
 */
package b1.mobile.android.fragment.analytics;

import b1.mobile.android.widget.GroupListItemCollection;
import b1.mobile.mbo.analytics.CrystalReportParam;
import b1.mobile.mbo.analytics.CrystalReportParamValue;
import b1.mobile.util.DateTimeUtil;
import b1.mobile.util.SettingsManager;

import java.util.List;

public class CrystalReportParamListBuilder {
    private List<CrystalReportParam> mReportParamList;
    private GroupListItemCollection mListItemCollection = new GroupListItemCollection();

    public CrystalReportParamListBuilder setReportParams(List<CrystalReportParam> list)
    {
        mReportParamList = list;
        return this;
    }

    public GroupListItemCollection build()
    {
        for (CrystalReportParam param : mReportParamList)
        {
            param.mIsHidden = false;
            CrystalReportParamItemFactory.ParamControlType controlType = CrystalReportParamItemFactory.ParamControlType.Type_Unknown;

            // The segment after the first "@" in mName picks the control. For example,
            // "Customer@SELECT CardCode FROM OCRD" upper-cases to text containing FROM OCRD, so
            // the business-partner control is used.
            String[] parts = param.mName.split("@");
            if (parts.length > 1)
            {
                if (parts[1].compareToIgnoreCase("title") == 0
                || parts[1].compareToIgnoreCase("separator") == 0)
                {
                    // Title and separator entries get a single-space value and are never added to
                    // the collection.
                    param.mIsHidden = true;
                    param.mValueFrom = " ";
                }
                else
                {
                    String name = parts[1].toUpperCase();
                    if (name.contains("FROM OCRD"))
                    {
                        controlType = CrystalReportParamItemFactory.ParamControlType.Type_SPECIAL_BP;
                    }
                    else if (name.contains("FROM OITM"))
                    {
                        controlType = CrystalReportParamItemFactory.ParamControlType.Type_SPECIAL_Item;
                    }
                    else
                    {
                        controlType = CrystalReportParamItemFactory.ParamControlType.Type_Edit;
                    }
                }
            }
            else if (parts[0].compareToIgnoreCase("PrintByUserName") == 0)
            {
                // A parameter named PrintByUserName (any case, no "@") is hidden and filled with
                // the user name from SettingsManager.
                param.mIsHidden = true;
                param.mValueFrom = SettingsManager.getInstance().getUserName();
            }
            else
            {
                if (!param.mValidValues.isEmpty())
                {
                    prepareValidValue(param);
                    // A boolean parameter with valid values becomes a switch that starts at
                    // "false". Any other type with a valid-value list becomes a choose-from-list
                    // control.
                    if (param.mType == CrystalReportParam.ValueType.BooleanType)
                    {
                        param.mValueFrom = "false";
                        controlType = CrystalReportParamItemFactory.ParamControlType.Type_Switch;
                    }
                    else
                    {
                        controlType = CrystalReportParamItemFactory.ParamControlType.Type_ChooseFromList;
                    }
                }
                else
                {
                    controlType = CrystalReportParamItemFactory.ParamControlType.Type_Edit;
                }
            }

            if (!param.mIsHidden)
            {
                param.mIsHidden = false;
                // The label is the description up to its first "@". When that part is empty, as
                // with an empty description or one starting with "@", the part of mName before "@"
                // is used instead.
                String name = param.mDescription.split("@")[0];
                if (name.equals(""))
                {
                    param.mDescription = parts[0];
                }
                else
                {
                    param.mDescription = name;
                }

                CrystalReportParamItemFactory factory = CrystalReportParamItemFactory.create(param);
                mListItemCollection.addGroup(factory.createGroup(controlType, param));
            }
        }
        return mListItemCollection;
    }

    /**
     * Rewrites each valid value of a date or time parameter in place, removing its type prefix and
     * converting it with DateTimeUtil; values of other types are left as they are. The "DateTime"
     * test must come first, because such a value also starts with "Date" and the else branch
     * removes four characters without checking.
     */
    private void prepareValidValue(CrystalReportParam param)
    {
        for (CrystalReportParamValue value : param.mValidValues)
        {
            if (param.mType == CrystalReportParam.ValueType.DateType)
            {
                if (value.mValue.startsWith("DateTime"))
                {
                    value.mValue = DateTimeUtil.convertDateFormat(
                            value.mValue.substring("DateTime".length()),
                            DateTimeUtil.reportDateTimeFormat,
                            DateTimeUtil.dateOnlyDateFormat);
                }
                else
                {
                    value.mValue = DateTimeUtil.convertDateFormat(
                            value.mValue.substring("Date".length()),
                            DateTimeUtil.reportDateFormat,
                            DateTimeUtil.dateOnlyDateFormat);
                }
            }
            else if (param.mType == CrystalReportParam.ValueType.TimeType)
            {
                value.mValue = DateTimeUtil.convertDateFormat(
                        value.mValue.substring("Time".length()),
                        DateTimeUtil.reportTimeFormat,
                        DateTimeUtil.fullTimeFormat);
            }
        }
    }
}
