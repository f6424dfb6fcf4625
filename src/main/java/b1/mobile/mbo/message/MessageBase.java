package b1.mobile.mbo.message;

import android.os.Bundle;

import b1.mobile.android.R;
import b1.mobile.android.fragment.businesspartner.BPDetailFragment2;
import b1.mobile.android.fragment.inventory.InventoryDetailFragment;
import b1.mobile.android.fragment.salesdocument.delivery.DeliveryDetailFragment;
import b1.mobile.android.fragment.salesdocument.documentdraft.DocumentDraftDetailFragment;
import b1.mobile.android.fragment.salesdocument.quotation.SalesQuotationDetailFragment;
import b1.mobile.android.fragment.salesdocument.salesorder.SalesOrderDetailFragment;
import b1.mobile.android.widget.NavigationTarget;
import b1.mobile.annotation.JSON;
import b1.mobile.annotation.SOAP;
import b1.mobile.mbo.base.BaseBusinessObject;
import app.mobile.util.ResourceHelper;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

@SOAP(get = "GetAlertInfoById")
public abstract class MessageBase extends BaseBusinessObject implements Map<String, Object>{

    @JSON(name = "ID")
    @SOAP(get = "alertID")
    public String mID;

    @SOAP(get = "page")
    public int page = 0;

    Map<String, Object> mData = new HashMap<String, Object>();

    public MessageBase(String id) {
        this.mID = id;
    }

    public String getName(int index) {
        return (String) getProperty(String.format("Name%d", index), "");
    }

    public String getTableFieldKeys() {
        return (String) getProperty("Key", "");
    }

    public String getTableFieldValues() {
        return (String) getProperty("Value", "");
    }
    
    public String getLineDetail(){
        return String.format("%d %s", Integer.parseInt((String)getProperty("Line Details", "0")), ResourceHelper.getString(R.string.MISC_ROWS));
    }

    public List<String> getKeyList() {
        return (List<String>) getProperty("KeyList", new ArrayList<String>());
    }
    
    public int getLineCount() {
        return Integer.parseInt((String) getProperty("LineCount", "0"));
    }

    public List<String> getLineList() {
        List<String> list = new ArrayList<String>();
        int count = getLineCount();
        for (int i = 0; i < count; i++) {
            list.add((String) getProperty("Line" + i, ""));
        }
        return list;
    }

    public List<Map<String, String>> getLinkedInfoList() {
        return (List<Map<String, String>>) getProperty("LinkedInfoList",
                new ArrayList<Map<String, String>>());
    }

    public String getTableName() {
        return (String) getProperty("Table", "");
    }

    public boolean hasName() {
        return ((String) getProperty("HasName", "")).equals("1");
    }

    public boolean isDraft() {
        return getProperty("IsDraft", "N").equals("Y");
    }

    public boolean needApprove() {
        return isDraft() && getProperty("Status", "Y").equals("W");
    }

    public boolean isDraftCanBeDrilledDown() {
        return getProperty("IsDraftDetail", "N").equals("Y");
    }

    public String getDocNum() {
        return (String) getProperty("Doc Num", "");
    }

    public NavigationTarget getNextViewCreator(String title, int pos) {

        if (isDraftCanBeDrilledDown() && pos == 0) {
            // Is draft and do drill down: open the draft detail
            Bundle args = new Bundle();
            args.putString("Doc_Type", getProperty("ObjCode", "").toString());
            args.putString("Doc_Entry", getProperty("Value", "").toString());
            return new NavigationTarget(DocumentDraftDetailFragment.class, args);
        }
        else {
            // not draft, or not drill down: open the linked object matching the title
            NavigationTarget tc = null;

            for (Map<String, String> map : getLinkedInfoList()) {
                if (map.get("Title").equals(title)) {
                    tc = getFragmentCreator(map.get("ObjType"), map.get("Key"));
                }
            }
            return tc;
        }
    }

    public NavigationTarget getFragmentCreator(String type, String key) {

        Bundle args = null;
        
        if (type.equals("2") && !key.isEmpty()) {
             args = new Bundle();
            args.putString("BusinessPartner", key);
            return new NavigationTarget(BPDetailFragment2.class, args);
        }
        else if (type.equals("4") && !key.isEmpty()) {
             args = new Bundle();
            args.putString("ITEM_CODE", key);
            return new NavigationTarget(InventoryDetailFragment.class, args);
        }
        else if (type.equals("17") && !key.isEmpty()){
            args = new Bundle();
            args.putString("Sales Order", key);
            return new NavigationTarget(SalesOrderDetailFragment.class, args);
        }
        else if (type.equals("23") && !key.isEmpty()){
            
            args = new Bundle();
            args.putString("Sales Quotation", key);
            return new NavigationTarget(SalesQuotationDetailFragment.class, args);
        }
        else if (type.equals("15") && !key.isEmpty()){
            args = new Bundle();
            args.putString("Delivery", key);
            return new NavigationTarget(DeliveryDetailFragment.class, args);
        }
        else {
            return null;
        }
    }

    
    public Object getProperty(String key, Object defValue) {
        Object value = mData.get(key);
        if (value != null) {
            return value;
        }
        else {
            return defValue;
        }
    }

    @Override
    public void clear() {
        mData.clear();
    }

    @Override
    public boolean containsKey(Object key) {
        return mData.containsKey(key);
    }

    @Override
    public boolean containsValue(Object value) {
        return mData.containsValue(value);
    }

    @Override
    public Set<Entry<String, Object>> entrySet() {
        return mData.entrySet();
    }

    @Override
    public Object get(Object key) {
        return mData.get(key);
    }

    @Override
    public boolean isEmpty() {
        return mData.isEmpty();
    }

    @Override
    public Set<String> keySet() {
        return mData.keySet();
    }

    @Override
    public Object put(String key, Object value) {
        return mData.put(key, value);
    }

    @Override
    public void putAll(Map<? extends String, ? extends Object> map) {
        mData.putAll(map);
    }

    @Override
    public Object remove(Object key) {
        return mData.remove(key);
    }

    @Override
    public int size() {
        return mData.size();
    }

    @Override
    public Collection<Object> values() {
        return mData.values();
    }
}
