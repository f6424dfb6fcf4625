/*
 * Holds integer IDs for style and theme resources under 0x7f0f, for any call that expects a style
 * or theme ID. Fields rise with ID in character-code order, so every capitalized name comes before
 * every lowercase one.
 */
package b1.mobile.android;

public final class R$style {
    public static int ActionBar = 0x7f0f0000;
    public static int AppTheme = 0x7f0f0001;
    public static int Copyright = 0x7f0f0002;
    public static int SAPB1 = 0x7f0f0003;
    public static int SAPB1_FullScreen = 0x7f0f0004;
    public static int SAPB1_Light = 0x7f0f0005;
    public static int SapUexGoldStripeLayoutStyle = 0x7f0f0006;
    /**
     * From SapUexGoldStripeLayoutStyle at 0x0006, numbering jumps to TranslucentDialog at 0x000c,
     * skipping five values.
     */
    public static int TranslucentDialog = 0x7f0f000c;
    public static int TransparentListView = 0x7f0f000d;
    /**
     * Another gap: TransparentListView sits at 0x000d and this entry at 0x0010.
     */
    public static int Widget_PullToRefresh_ProgressBar_Horizontal_Center = 0x7f0f0010;
    public static int category_title = 0x7f0f0011;
    public static int inspect_cell = 0x7f0f0012;
    public static int inspect_cell_first = 0x7f0f0013;
    public static int inspect_cell_head = 0x7f0f0014;
    public static int single_cell = 0x7f0f0015;
    public static int style_viewpager_title = 0x7f0f0016;
    public static int tint_primary_icon = 0x7f0f0017;
    public static int title_text = 0x7f0f0018;
    public static int toolbar_button = 0x7f0f0019;
    public static int view_cell = 0x7f0f001a;
    public static int view_cell_no_background = 0x7f0f001b;
    /**
     * view_cell_textbox_1 at 0x001c, entry 28, is the last style ID.
     */
    public static int view_cell_textbox_1 = 0x7f0f001c;

    private R$style() {}
}
