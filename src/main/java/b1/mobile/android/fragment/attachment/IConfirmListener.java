/*
 * Callback that reports whether the user confirmed, together with an object giving context.
 */
package b1.mobile.android.fragment.attachment;

public interface IConfirmListener {
	void onConfirm(boolean isOK, Object obj);
}
