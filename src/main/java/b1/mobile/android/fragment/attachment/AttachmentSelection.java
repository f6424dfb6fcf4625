/*
 * Process-wide set of selected attachments, kept in one instance created when the class loads.
 * Membership goes by getKey, so two Attachment objects with equal keys count as the same
 * selection, and adding one twice keeps a single entry.
 */
package b1.mobile.android.fragment.attachment;

import b1.mobile.mbo.attachment.Attachment;

import java.util.HashSet;

public class AttachmentSelection {

    private static AttachmentSelection instance = new AttachmentSelection();

    public static AttachmentSelection getInstance() {
        return instance;
    }

    protected HashSet keys = new HashSet();

    public void add(Attachment item) {
        keys.add(item.getKey());
    }

    public boolean contains(Attachment item) {
        return keys.contains(item.getKey());
    }

    public void remove(Attachment item) {
        keys.remove(item.getKey());
    }
}
