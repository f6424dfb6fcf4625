/*
 * Holds the three XML resource IDs, entries 0x0000 to 0x0002 under 0x7f11, with no behavior.
 */
package b1.mobile.android;

public final class R$xml {
    public static int network_security_config = 0x7f110000;
    public static int preferences = 0x7f110001;
    public static int provider_paths = 0x7f110002;

    private R$xml() {}
}
