/*
 * Checked exception whose message names the denied permission type.
 */
package b1.mobile.permssion;

public class PermissionDeniedException extends Exception {

    public PermissionDeniedException(EPermissionType type) {
        super("Permission(" + type.name() + ") has been denied");
    }
}
