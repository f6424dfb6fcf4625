/*
 * Adds an Attachments entry to a grouped item list for a business document, but only when the
 * "Attachment" feature is supported. The entry opens AttachmentListFragment with module, entry and
 * isdraft string arguments. The doc-type variants first turn a document type id into a module
 * name, using object ids from ModuleDetailPreferenceManage, and then call
 * addAttachmentGroupByModule.
 */
package b1.mobile.android.fragment.attachment;

import android.os.Bundle;

import b1.mobile.android.R;
import b1.mobile.android.fragment.preference.ModuleDetailPreferenceManage;
import b1.mobile.android.widget.GroupListItem;
import b1.mobile.android.widget.GroupListItemCollection;
import b1.mobile.android.widget.commonlistwidget.CommonListItemFactory;
import b1.mobile.util.CompatibilityUtil;
import b1.mobile.util.ResUtil;

public class AttachmentListFragmentHelper {
    public static void addAttachmentGroupByModule(String module, String entry, GroupListItemCollection<GroupListItem> items)
    {
        addAttachmentGroupByModule(module, entry, false, items);
    }

    /**
     * Adds a new group holding one text item. isDraft is passed as the string "true" or "false",
     * and a null isDraft throws on toString.
     */
    public static void addAttachmentGroupByModule(String module, String entry, Boolean isDraft, GroupListItemCollection<GroupListItem> items)
    {
        if (CompatibilityUtil.getInstance().isFeatureSupported("Attachment")) {
            GroupListItemCollection.ItemList attachmentGroup = new GroupListItemCollection.ItemList();
            Bundle arguments = new Bundle();
            arguments.putString("module", module);
            arguments.putString("isdraft", isDraft.toString());
            arguments.putString("entry", entry);
            attachmentGroup.add(CommonListItemFactory.createTextItemForFragmentOptions(
                    ResUtil.getStringRes(R.string.ACTIVITY_ATTACHMENTS), AttachmentListFragment.class, arguments, true));
            items.addGroup(attachmentGroup);
        }
    }

    public static void addAttachmentGroupByDocType(String docTypeId, String entry, GroupListItemCollection<GroupListItem> items)
    {
        if (CompatibilityUtil.getInstance().isFeatureSupported("Attachment")) {
            String moduleName = GetModuleByDocType(docTypeId);
            addAttachmentGroupByModule(moduleName, entry, items);
        }
    }

    /**
     * Same as the doc-type variant, except that it marks the entry as a draft.
     */
    public static void addAttachmentGroupByDraftDocType(String docTypeId, String entry, GroupListItemCollection<GroupListItem> items)
    {
        if (CompatibilityUtil.getInstance().isFeatureSupported("Attachment")) {
            String moduleName = GetModuleByDocType(docTypeId);
            addAttachmentGroupByModule(moduleName, entry, true, items);
        }
    }

    /**
     * Compares docTypeId with four object ids, looked up again on every call, and returns the
     * first matching module name. With no match it returns null, and that null is then stored as
     * the "module" argument.
     */
    static String GetModuleByDocType(String docTypeId)
    {
        String moduleName = null;
        String orderId = ModuleDetailPreferenceManage.getInstance().getObjectId("SalesOrder");
        String quotationId = ModuleDetailPreferenceManage.getInstance().getObjectId("SalesQuotation");
        String deliveryId = ModuleDetailPreferenceManage.getInstance().getObjectId("Delivery");
        String draftId = ModuleDetailPreferenceManage.getInstance().getObjectId("Draft");

        if (docTypeId.equals(orderId)) {
            moduleName = "SalesOrder";
        } else if (docTypeId.equals(quotationId)) {
            moduleName = "SalesQuotation";
        } else if (docTypeId.equals(deliveryId)) {
            moduleName = "Delivery";
        } else if (docTypeId.equals(draftId)) {
            moduleName = "Draft";
        }
        return moduleName;
    }
}
