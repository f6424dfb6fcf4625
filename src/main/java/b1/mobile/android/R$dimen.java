/*
 * Holds integer IDs for dimension resources, all beginning 0x7f06; sizes are read through resource
 * lookups using these numbers, and no size value is stored here.
 */
package b1.mobile.android;

public final class R$dimen {
    /**
     * B1Font1 to B1Font9 take entries 0x0000 to 0x0008 in order, so B1Font n sits at entry n minus
     * 1; for example, B1Font5 is at 0x0004.
     */
    public static int B1Font1 = 0x7f060000;
    public static int B1Font2 = 0x7f060001;
    public static int B1Font3 = 0x7f060002;
    public static int B1Font4 = 0x7f060003;
    public static int B1Font5 = 0x7f060004;
    public static int B1Font6 = 0x7f060005;
    public static int B1Font7 = 0x7f060006;
    public static int B1Font8 = 0x7f060007;
    public static int B1Font9 = 0x7f060008;
    public static int InspectFirstMarginTop = 0x7f060009;
    public static int InspectFirstRowPaddingTop = 0x7f06000a;
    public static int InspectHeadRowPaddingBottom = 0x7f06000b;
    public static int InspectLastRowPaddingBottom = 0x7f06000c;
    public static int InspectMargin = 0x7f06000d;
    public static int InspectRowMinHeight = 0x7f06000e;
    public static int InspectRowPaddingLeft = 0x7f06000f;
    public static int InspectRowPaddingRight = 0x7f060010;
    public static int InspectRowPaddingTopBottom = 0x7f060011;
    public static int ViewRowMinHeight = 0x7f060012;
    public static int ViewRowPaddingLeft = 0x7f060013;
    public static int ViewRowPaddingRight = 0x7f060014;
    public static int ViewRowPaddingTopBottom = 0x7f060015;
    /**
     * Numbering jumps here from 0x0015 to 0x002c, a step of 23, so these entries do not continue
     * the run above. Stepping a counter across the two runs gives wrong IDs.
     */
    public static int sapUexBaseLayoutPadding = 0x7f06002c;
    public static int sapUexGoldStripeBottomSignMarginTop = 0x7f06002d;
    public static int sapUexGoldStripeGoldStripeHeight = 0x7f06002e;
    public static int sapUexGoldStripePadding = 0x7f06002f;
    public static int sapUexGoldStripeTitleMarginTopBottom = 0x7f060030;
    public static int sapUexMargin = 0x7f060031;

    private R$dimen() {}
}
