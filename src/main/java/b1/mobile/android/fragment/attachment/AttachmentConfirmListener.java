/*
 * Callback through which a confirmation dialog reports the user's answer (true for OK, false for
 * cancel) together with the item it concerns.
 */
package b1.mobile.android.fragment.attachment;

public interface AttachmentConfirmListener {

    void onAttachmentConfirmed(boolean isTrue, Object item);
}
