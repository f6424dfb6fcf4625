/*
 * Holds four mipmap resource IDs, entries 0x0000 to 0x0003 under 0x7f0c, with no behavior.
 */
package b1.mobile.android;

public final class R$mipmap {
    public static int ic_b1_logo = 0x7f0c0000;
    public static int ic_launcher = 0x7f0c0001;
    public static int ic_launcher_foreground = 0x7f0c0002;
    public static int ic_launcher_round = 0x7f0c0003;

    private R$mipmap() {}
}
