/*
 * Process-wide singleton that tracks which attachments are downloading, keyed by
 * Attachment.getKey(). Callers add the key when a download starts and remove it when it ends, and
 * isAttachmentDownloading checks whether the key is present. Adding the same key twice leaves one
 * entry.
 */
package b1.mobile.android.fragment.attachment;

import b1.mobile.mbo.attachment.Attachment;

import java.util.HashSet;

public class AttachmentDownloadManager {
    private static AttachmentDownloadManager manager = new AttachmentDownloadManager();

    public static AttachmentDownloadManager getManager() {
        return manager;
    }

    protected HashSet<String> attachmentMap = new HashSet<>();

    public void addAttachment(Attachment attachment) {
        attachmentMap.add(attachment.getKey());
    }

    public void removeAttachment(Attachment attachment) {
        attachmentMap.remove(attachment.getKey());
    }

    public boolean isAttachmentDownloading(Attachment attachment) {
        return attachmentMap.contains(attachment.getKey());
    }
}
