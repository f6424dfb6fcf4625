/*
 * Holds the single menu resource ID, 0x7f0b0000, entry zero of its type; the class cannot be
 * instantiated.
 */
package b1.mobile.android;

public final class R$menu {
    public static int addcontact_menu = 0x7f0b0000;

    private R$menu() {}
}
