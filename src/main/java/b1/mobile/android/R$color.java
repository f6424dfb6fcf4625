/*
 * Holds integer IDs for color resources, all in the 0x7f05 range, for any call that expects a
 * color resource ID; the private constructor blocks instances.
 */
package b1.mobile.android;

public final class R$color {
    /**
     * Numbering starts at entry 0x0002 rather than 0x0000 and later skips 0x0005, 0x0006, 0x000f
     * and 0x0010, so no color ID can be derived from another by adding an offset.
     */
    public static int black = 0x7f050002;
    public static int blue_light = 0x7f050003;
    public static int blue_medium = 0x7f050004;
    public static int device_medium_inverse = 0x7f050007;
    public static int gray_999 = 0x7f050008;
    public static int gray_light = 0x7f050009;
    public static int gray_medium = 0x7f05000a;
    public static int high_light = 0x7f05000b;
    public static int holo_small = 0x7f05000c;
    public static int holo_small_inverse = 0x7f05000d;
    public static int list_item_background = 0x7f05000e;
    public static int primary_icon_color = 0x7f050011;
    public static int sap_uex_background = 0x7f050012;
    public static int sap_uex_black = 0x7f050013;
    public static int sap_uex_dark_red = 0x7f050014;
    public static int sap_uex_dark_yellow = 0x7f050015;
    public static int sap_uex_faceted_gray = 0x7f050016;
    public static int sap_uex_light_blue = 0x7f050017;
    public static int sap_uex_splash_screen_background = 0x7f050018;
    public static int white_snow = 0x7f050019;

    private R$color() {}
}
