/*
 * Holds IDs for six raw resources, which are files read back as plain bytes, at entries 0x0000 to
 * 0x0005 under 0x7f0d.
 */
package b1.mobile.android;

public final class R$raw {
    public static int eula = 0x7f0d0000;
    public static int feedback = 0x7f0d0001;
    public static int lang = 0x7f0d0002;
    public static int license = 0x7f0d0003;
    public static int string = 0x7f0d0004;
    public static int webcontentpaths = 0x7f0d0005;

    private R$raw() {}
}
