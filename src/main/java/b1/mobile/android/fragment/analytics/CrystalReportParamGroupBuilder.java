/*
 * Turns a list of Crystal report parameters into grouped list items for a parameter entry form.
 * buildItems walks the list given to setParams and picks a control type for each parameter from
 * the text after "@" in its name, from the name itself, from its valid values and from its value
 * type. Some parameters are hidden and get their value filled in directly. Each visible one gets a
 * group built by a factory. The item collection is a field created once, so a second buildItems
 * call appends the groups again.
 */
package b1.mobile.android.fragment.analytics;

import b1.mobile.android.fragment.analytics.CrystalReportParamItemFactory.ParamControlType;
import b1.mobile.android.widget.GroupListItemCollection;
import b1.mobile.mbo.analytics.CrystalReportParam;
import b1.mobile.mbo.analytics.CrystalReportParam.ValueType;
import b1.mobile.mbo.analytics.CrystalReportParamValue;
import app.mobile.util.DateUtils;
import app.mobile.util.ServerSettings;

import java.util.Iterator;
import java.util.List;

public class CrystalReportParamGroupBuilder
{
    private List params;
    private GroupListItemCollection itemCollection = new GroupListItemCollection();

    /**
     * Rewrites each valid value's text in place for date and time parameters, cutting a leading
     * type prefix and converting from the tuple format to the display format. Values of other
     * types are left as they are.
     */
    private void applyValueFormats(CrystalReportParam param)
    {
        for (CrystalReportParamValue val : param.mValidValues)
        {
            if (param.mType == ValueType.DateType)
            {
                // "DateTime" is eight characters long, so substring(8) drops exactly that prefix.
                // Any other date value has its first four characters cut instead.
                if (val.mValue.startsWith("DateTime"))
                {
                    val.mValue = DateUtils.convertDateString(val.mValue.substring(8),
                            DateUtils.tupleDateTimeFormat,
                            DateUtils.dateFormat);

                }
                else
                {
                    val.mValue = DateUtils.convertDateString(val.mValue.substring(4),
                            DateUtils.tupleDateFormat,
                            DateUtils.dateFormat);
                }

            }
            else if (param.mType == ValueType.TimeType)
            {
                val.mValue = DateUtils.convertDateString(val.mValue.substring(4),
                        DateUtils.tupleTimeFormat,
                        DateUtils.timeFormat);
            }
        }
    }

    public GroupListItemCollection buildItems()
    {
        // params must have been set through setParams first, because the iterator is taken from it
        // here.
        for (Iterator iterator = params.iterator(); iterator.hasNext(); )
        {
            CrystalReportParam param = (CrystalReportParam) iterator.next();

            param.mIsHidden = false;
            ParamControlType controlType = ParamControlType.Type_Unknown;

            // Only the segment after the first "@" is examined. For example, "Cust@SELECT CardCode
            // FROM OCRD" gives tmp[1] containing "FROM OCRD" and so the business partner control.
            // A name without "@" gives a single-element array.
            String[] tmp = param.mName.split("@");
            if (tmp.length > 1)
            {

                // Title and separator entries get no control; their value is set to a single
                // space.
                if (tmp[1].compareToIgnoreCase("title") == 0 || tmp[1].compareToIgnoreCase("separator") == 0)
                {
                    param.mIsHidden = true;
                    param.mValueFrom = " ";
                }
                else
                {
                    // Upper-casing makes the table match case-insensitive, so "from ocrd" also
                    // selects the business partner control.
                    String tmpUpper = tmp[1].toUpperCase();
                    if (tmpUpper.contains("FROM OCRD"))
                    {
                        controlType = ParamControlType.Type_SPECIAL_BP;
                    }
                    else if (tmpUpper.contains("FROM OITM"))
                    {
                        controlType = ParamControlType.Type_SPECIAL_Item;
                    }
                    else
                    {
                        controlType = ParamControlType.Type_Edit;
                    }
                }
            }
            else if (tmp[0].compareToIgnoreCase("PrintByUserName") == 0)
            {
                param.mIsHidden = true;
                param.mValueFrom = ServerSettings.getInstance().getUserName();
            }
            else if (param.mValidValues.isEmpty() == true)
            {
                controlType = ParamControlType.Type_Edit;
            }
            else
            {
                // Valid values are reformatted before the control is made, so the list shows
                // display-format dates and times.
                applyValueFormats(param);
                if (param.mType == ValueType.BooleanType)
                {
                    controlType = ParamControlType.Type_Switch;
                    // Boolean switches start at "false".
                    param.mValueFrom = "false";
                }
                else
                {
                    controlType = ParamControlType.Type_ChooseFromList;
                }
            }

            // Every path that leaves a parameter visible has already set a control type, so
            // Type_Unknown reaches the factory only for hidden parameters, which are skipped here.
            if (param.mIsHidden == false)
            {
                param.mIsHidden = false;

                // The label is the description up to "@". If that part is empty, as with "" or
                // "@note", the name before "@" is used; for example, name "Cust@..." with
                // description "" gives the label "Cust".
                String[] description = param.mDescription.split("@");
                if (description[0].equals("") == true)
                {
                    param.mDescription = tmp[0];
                }
                else
                {
                    param.mDescription = description[0];
                }
                CrystalReportParamItemFactory factory = CrystalReportParamItemFactory.create(param);
                itemCollection.addGroup(factory.createGroup(controlType, param));
            }

        }
        return itemCollection;
    }

    /**
     * Returns this so it can be chained with buildItems, as the dialog fragment does.
     */
    public CrystalReportParamGroupBuilder setParams(List params)
    {
        this.params = params;
        return this;
    }
}
