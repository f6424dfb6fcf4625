/*
 * Enumerates five permission levels, with NotSpecified first.
 */
package b1.mobile.permssion;

public enum EPermissionLevel {
    NotSpecified,
    Full,
    Read,
    None,
    Variable,
}
