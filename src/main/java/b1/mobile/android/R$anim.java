/*
 * Holds integer IDs for animation resources under the shared 0x7f01 prefix; the class has no
 * behavior and cannot be instantiated.
 */
package b1.mobile.android;

public final class R$anim {
    public static int default_fade_in = 0x7f010000;
    public static int default_fade_out = 0x7f010001;
    public static int slide_in_left = 0x7f010003;
    public static int slide_in_right = 0x7f010004;
    public static int slide_out_left = 0x7f010005;
    public static int slide_out_right = 0x7f010006;

    private R$anim() {}
}
