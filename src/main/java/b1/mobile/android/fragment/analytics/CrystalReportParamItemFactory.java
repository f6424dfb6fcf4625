/*
 * Builds the input items for one report parameter's group. create picks one of three private
 * factories from the parameter: multiple values, a From/To range, or a single value. createGroup
 * starts the group with a title holding the description and asks that factory for the items
 * matching the control type. The single-value and multi-value factories add items bound to
 * mValueFrom. The range factory pairs a From item on mValueFrom with a To item on mValueTo. Items
 * other than switches carry the parameter's required flag.
 */
package b1.mobile.android.fragment.analytics;

import android.os.Bundle;

import androidx.fragment.app.Fragment;

import b1.mobile.android.R;
import b1.mobile.android.fragment.businesspartner.BPListFragmentChoiceMode;
import b1.mobile.android.fragment.businesspartner.BPListFragmentMultiChoiceMode;
import b1.mobile.android.fragment.inventory.InventoryListFragmentChoiceMode;
import b1.mobile.android.fragment.inventory.InventoryListFragmentMultiChoiceMode;
import b1.mobile.android.widget.GroupListItemCollection;
import b1.mobile.android.widget.GroupListItemCollection.GroupTitle;
import b1.mobile.android.widget.GroupListItemCollection.ItemList;
import b1.mobile.android.widget.commonlistwidget.CommonListItemFactory;
import b1.mobile.android.widget.commonlistwidget.MBOFieldListItemFactory;
import b1.mobile.mbo.analytics.CrystalReportParam;
import app.mobile.util.ResourceHelper;

abstract public class CrystalReportParamItemFactory {
    abstract protected void addValidValueItems(ItemList itemList, CrystalReportParam p);
    abstract protected void addEditItems(ItemList itemList, CrystalReportParam param);
    abstract protected void addBusinessPartnerItems(ItemList itemList, CrystalReportParam param);
    abstract protected void addInventoryItems(ItemList itemList, CrystalReportParam param);
    
    /**
     * Shared by all three factories, so even a range parameter gets a single switch bound to
     * mValueFrom. The label is empty and the required flag is not set.
     */
    protected void addSwitchItems(ItemList itemList, CrystalReportParam param) {
        itemList.add(CommonListItemFactory.createSwitchItem("", param, "mValueFrom"));
    }
    
    /**
     * The caller of createGroup supplies this value. Type_Unknown falls to the default branch and
     * adds nothing beyond the group title.
     */
    public static enum ParamControlType{
        Type_Unknown,
        Type_Edit,
        Type_ChooseFromList,
        Type_Switch,
        Type_SPECIAL_BP,
        Type_SPECIAL_Item,
    }
    
    /**
     * Multiple values win over the range kind: a parameter that allows several values and also has
     * the Range kind still gets MultiValueItemFactory. Each call returns a new factory instance.
     */
    public static CrystalReportParamItemFactory create(CrystalReportParam param){
        if(param.mAllowMultipleValue)
            return new MultiValueItemFactory();
        
        if(param.mValueRangeKind == CrystalReportParam.ValueRangeKind.Range)
            return new RangeItemFactory();
        else
            return new SingleValueItemFactory();
        
    }
    
    /**
     * Adds items bound to mValueFrom. Valid-value and typed items are labelled with a fixed prefix
     * joined to the description, while the chooser items pass that prefix alone.
     */
    private static class SingleValueItemFactory extends CrystalReportParamItemFactory{
        @Override
        protected void addValidValueItems(ItemList itemList, CrystalReportParam param) {
            itemList.add(MBOFieldListItemFactory.createListItem("__@$&" +param.mDescription, param, "mValueFrom", param.mValidValues, param).setRequired(param.mIsRequired));
        }

        @Override
        protected void addEditItems(ItemList itemList, CrystalReportParam param) {
            // Delegates to addTypedItem, so the editor kind follows the parameter's value type.
            addTypedItem(itemList, "__@$&" + param.mDescription, param, "mValueFrom");
        }

        @Override
        protected void addBusinessPartnerItems(ItemList itemList, CrystalReportParam param) {
            itemList.add(MBOFieldListItemFactory.createFragmentItem("__@$&", param, "mValueFrom", new BPListFragmentChoiceMode(param, null)).setRequired(param.mIsRequired));
        }

        @Override
        protected void addInventoryItems(ItemList itemList, CrystalReportParam param) {
            itemList.add(MBOFieldListItemFactory.createFragmentItem("__@$&", param, "mValueFrom", new InventoryListFragmentChoiceMode(param, null)).setRequired(param.mIsRequired));
        }
    }
    
    /**
     * Each overridden method adds a pair of items, labelled with the From and To strings and bound
     * to mValueFrom and mValueTo respectively.
     */
    private static class RangeItemFactory extends CrystalReportParamItemFactory{
        @Override
        protected void addValidValueItems(ItemList itemList, CrystalReportParam param) {
            String str = ResourceHelper.getString2(R.string.REPORT_FROM);
            itemList.add(MBOFieldListItemFactory.createListItem(str, param, "mValueFrom",param.mValidValues, param).setRequired(param.mIsRequired));
            str = ResourceHelper.getString2(R.string.REPORT_TO);
            itemList.add(MBOFieldListItemFactory.createListItem(str, param, "mValueTo",param.mValidValues, param).setRequired(param.mIsRequired));
        }

        @Override
        protected void addEditItems(ItemList itemList, CrystalReportParam param) {
            String str = ResourceHelper.getString2(R.string.REPORT_FROM);
            super.addTypedItem(itemList, str, param, "mValueFrom");
            str = ResourceHelper.getString2(R.string.REPORT_TO);
            super.addTypedItem(itemList, str, param, "mValueTo");
        }

        @Override
        protected void addBusinessPartnerItems(ItemList itemList, CrystalReportParam param) {
            // Each end gets its own chooser fragment, told apart only by a "Report Param" argument
            // of "Value From" or "Value To". A fresh Bundle is made for the second fragment, so
            // the two do not share arguments.
            Fragment fragmentFrom = new BPListFragmentChoiceMode(param, null);
            Bundle sourceBundle = new Bundle();
            sourceBundle.putString("Report Param", "Value From");
            fragmentFrom.setArguments(sourceBundle);

            Fragment fragmentTo = new BPListFragmentChoiceMode(param, null);
            sourceBundle = new Bundle();
            sourceBundle.putString("Report Param", "Value To");
            fragmentTo.setArguments(sourceBundle);
            
            String str = ResourceHelper.getString2(R.string.REPORT_FROM);
            itemList.add(MBOFieldListItemFactory.createFragmentItem(str, param , "mValueFrom", fragmentFrom).setRequired(param.mIsRequired));
            
            str = ResourceHelper.getString2(R.string.REPORT_TO);
            itemList.add(MBOFieldListItemFactory.createFragmentItem(str, param , "mValueTo", fragmentTo).setRequired(param.mIsRequired));
        }

        @Override
        protected void addInventoryItems(ItemList itemList, CrystalReportParam param) {
            // Same pairing as the business partner case, built with inventory chooser fragments.
            Fragment fragmentFrom = new InventoryListFragmentChoiceMode(param, null);
            Bundle sourceBundle = new Bundle();
            sourceBundle.putString("Report Param", "Value From");
            fragmentFrom.setArguments(sourceBundle);

            Fragment fragmentTo = new InventoryListFragmentChoiceMode(param, null);
            sourceBundle = new Bundle();
            sourceBundle.putString("Report Param", "Value To");
            fragmentTo.setArguments(sourceBundle);
            
            String str = ResourceHelper.getString2(R.string.REPORT_FROM);
            itemList.add(MBOFieldListItemFactory.createFragmentItem(str, param , "mValueFrom", fragmentFrom).setRequired(param.mIsRequired));
            
            str = ResourceHelper.getString2(R.string.REPORT_TO);
            itemList.add(MBOFieldListItemFactory.createFragmentItem(str, param , "mValueTo", fragmentTo).setRequired(param.mIsRequired));
        }
    }
    
    /**
     * Uses multi-value variants bound to mValueFrom: a choice item over the valid values, a
     * multi-line text item, and multi-choice chooser fragments.
     */
    private static class MultiValueItemFactory extends CrystalReportParamItemFactory{
        @Override
        protected void addValidValueItems(ItemList itemList, CrystalReportParam param) {
            itemList.add(MBOFieldListItemFactory.createChoiceItem( "__@$&" + param.mDescription, param, "mValueFrom",param.mValidValues, param).setRequired(param.mIsRequired));
        }

        @Override
        protected void addEditItems(ItemList itemList, CrystalReportParam param) {
            // Only DoubleType sets the decimal flag on the multi-line item. Every other type,
            // including dates and times, gets the plain one.
            boolean isDecimal = param.mType == CrystalReportParam.ValueType.DoubleType;
            itemList.add(MBOFieldListItemFactory.createMultiLineItem("__@$&" + param.mDescription, param, "mValueFrom", param, isDecimal).setRequired(param.mIsRequired));
        }

        @Override
        protected void addBusinessPartnerItems(ItemList itemList, CrystalReportParam param) {
            itemList.add(MBOFieldListItemFactory.createFragmentItem("__@$&", param, "mValueFrom", new BPListFragmentMultiChoiceMode(param, null)).setRequired(param.mIsRequired));
        }

        @Override
        protected void addInventoryItems(ItemList itemList, CrystalReportParam param) {
            itemList.add(MBOFieldListItemFactory.createFragmentItem("__@$&", param, "mValueFrom", new InventoryListFragmentMultiChoiceMode(param, null)).setRequired(param.mIsRequired));
        }
    }

    /**
     * The title is always added first, so the returned list is never empty. For Type_Unknown it
     * holds only the title.
     */
    public ItemList createGroup(ParamControlType controlType, CrystalReportParam param){
        ItemList itemList = new ItemList();
        itemList.add(new GroupTitle(param.mDescription));

        switch (controlType) {
            case Type_Edit:
                addEditItems(itemList, param);
                break;
                
            case Type_ChooseFromList:
                addValidValueItems(itemList, param);
                break;
                
            case Type_Switch:
                addSwitchItems(itemList, param);
                break;
    
            case Type_SPECIAL_BP:
                addBusinessPartnerItems(itemList, param);
                break;
                
            case Type_SPECIAL_Item:
                addInventoryItems(itemList, param);
                break;
                
            default:
                break;
        }
        return itemList;
    }
    
    /**
     * Maps the value type to an editor. StringType gets a default item, DoubleType a numeric
     * input, DateType an editable item and TimeType a secondary editor. BooleanType gets a switch
     * with an empty label and no required flag, and any other type adds nothing.
     */
    protected void addTypedItem(ItemList itemList, String paramDesc, CrystalReportParam param, String fieldName){
        CrystalReportParam.ValueType valueType = param.mType;
        switch (valueType) {
            case StringType:
                itemList.add(MBOFieldListItemFactory.createDefaultItem(paramDesc, param, fieldName, param).setRequired(param.mIsRequired));
                break;
                
            case DoubleType:
                itemList.add(MBOFieldListItemFactory.createNumericInputItem( paramDesc, param, fieldName, param).setRequired(param.mIsRequired));
                break;
                
            case DateType:
                itemList.add(MBOFieldListItemFactory.createEditableItem(paramDesc, param, fieldName, param).setRequired(param.mIsRequired));
                break;
                
            case TimeType:
                itemList.add(MBOFieldListItemFactory.createSecondaryEditorItem(paramDesc, param, fieldName, param).setRequired(param.mIsRequired));
                break;
                
            case BooleanType:
                itemList.add(CommonListItemFactory.createSwitchItem( "", param, fieldName));
                break;
    
            default:
                break;
        }
    }
}
