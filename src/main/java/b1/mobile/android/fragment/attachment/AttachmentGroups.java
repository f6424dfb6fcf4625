/*
 * Adds a single "Attachments" entry group to a grouped list, but only when the server version
 * supports the Attachment feature. The entry opens AttachmentListFragment with a Bundle holding
 * the module name, the draft flag as text and the entry id. resolveDocumentType turns an object id
 * into one of four module names by comparing it with the configured ids. The saved and draft entry
 * points differ only in the draft flag, and every path ends in addAttachmentGroupFor, which
 * repeats the version check.
 */
package b1.mobile.android.fragment.attachment;

import android.os.Bundle;

import b1.mobile.android.R;
import b1.mobile.android.fragment.preference.ModuleDetailPreferenceManage;
import b1.mobile.android.widget.GroupListItemCollection;
import b1.mobile.android.widget.commonlistwidget.CommonListItemFactory;
import app.mobile.util.VersionSupport;
import app.mobile.util.ResourceHelper;

public abstract class AttachmentGroups
{
    /**
     * Compares objID with each configured id in a fixed order, and the first match wins. Returns
     * null when nothing matches, and that null then travels on as the "module" argument. objID
     * must be non-null because equals is called on it.
     */
    static String resolveDocumentType(String objID) {
        String soId = ModuleDetailPreferenceManage.getInstance().getObjectId("SalesOrder");
        String sqId = ModuleDetailPreferenceManage.getInstance().getObjectId("SalesQuotation");
        String dlId = ModuleDetailPreferenceManage.getInstance().getObjectId("Delivery");
        String draftId = ModuleDetailPreferenceManage.getInstance().getObjectId("Draft");
        String docType = null;
        if (objID.equals(soId)) {
            docType = "SalesOrder";
        } else if (objID.equals(sqId)) {
            docType = "SalesQuotation";
        } else if (objID.equals(dlId)) {
            docType = "Delivery";
        } else if (objID.equals(draftId)) {
            docType = "Draft";
        }
        return docType;
    }
    
    public static void addAttachmentGroup(String objID, String entryID, GroupListItemCollection collection) {
        if (VersionSupport.getInstance().isSupported("Attachment")) {
            // Saved records always get isDraft false here, so the list fragment uses the resolved
            // module rather than "Draft".
            addSavedAttachmentGroup(resolveDocumentType(objID), entryID, collection);
        }
    }
    
    public static void addDraftAttachmentGroup(String objID, String entryID, GroupListItemCollection collection) {
        if (VersionSupport.getInstance().isSupported("Attachment")) {
            String docType = resolveDocumentType(objID);
            // Passing true makes the list fragment replace the module with "Draft" whatever
            // docType resolved to.
            addAttachmentGroupFor(docType, entryID, true, collection);
        }
    }

    public static void addSavedAttachmentGroup(String module, String entryID, GroupListItemCollection collection) {
        addAttachmentGroupFor(module, entryID, false, collection);
    }
    
    /**
     * The Bundle keys "module", "isdraft" and "entry" are the ones AttachmentListFragment.onCreate
     * reads back. isDraft is unboxed by toString, so it must not be null.
     */
    public static void addAttachmentGroupFor(String module, String entryID, Boolean isDraft, GroupListItemCollection collection) {
        if (VersionSupport.getInstance().isSupported("Attachment")) {
            GroupListItemCollection.ItemList group = new GroupListItemCollection.ItemList();
            Bundle attach = new Bundle();
            attach.putString("module", module);
            // Stored as the text "true" or "false", which the list fragment parses with
            // Boolean.parseBoolean.
            attach.putString("isdraft", isDraft.toString());
            attach.putString("entry", entryID);
            group.add(CommonListItemFactory.createTextItemForFragmentOptions(ResourceHelper.getString2(R.string.ACTIVITY_ATTACHMENTS), AttachmentListFragment.class, attach, true));
            // Each call appends a new one-item group, so calling it twice for the same record
            // shows two Attachments entries.
            collection.addGroup(group);
        }
    }
}
