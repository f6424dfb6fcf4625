/*
 * Holds the integer IDs of layout resources, all under 0x7f0a, used to inflate screens, dialogs
 * and list rows. IDs rise with the field order, with gaps at a few points.
 */
package b1.mobile.android;

public final class R$layout {
    public static int activity_eula = 0x7f0a0000;
    /**
     * activity_main at 0x0001 and main at 0x0021 are different layouts. The name main also exists
     * in R$id with value 0x7f080057, and only the middle byte, 0x0a against 0x08, tells the two
     * apart.
     */
    public static int activity_main = 0x7f0a0001;
    public static int add_attachment = 0x7f0a0002;
    public static int contact_list_activity = 0x7f0a0003;
    public static int contact_list_fragment = 0x7f0a0004;
    public static int contact_list_item = 0x7f0a0005;
    public static int content_load_select_dialog = 0x7f0a0006;
    /**
     * dialog_attachment at 0x0008 follows content_load_select_dialog at 0x0006. This is one of
     * several gaps that rule out computing layout IDs by offset.
     */
    public static int dialog_attachment = 0x7f0a0008;
    public static int dialog_login = 0x7f0a0009;
    public static int dialog_picture = 0x7f0a000a;
    public static int fragment_viewpager = 0x7f0a000b;
    public static int fragment_webview = 0x7f0a000c;
    /**
     * indicator here is 0x7f0a000f, while R$id.indicator is 0x7f080046. Both are plain int, so the
     * compiler cannot catch one being passed where the other is expected.
     */
    public static int indicator = 0x7f0a000f;
    public static int indicator_login = 0x7f0a0010;
    public static int inspect_address = 0x7f0a0011;
    public static int inspect_approval = 0x7f0a0012;
    public static int inspect_approval_header = 0x7f0a0013;
    public static int inspect_bp_detail = 0x7f0a0014;
    public static int inspect_dashboard_detail = 0x7f0a0015;
    public static int inspect_eula = 0x7f0a0016;
    public static int inspect_group_divider = 0x7f0a0017;
    public static int inspect_group_item_divider = 0x7f0a0018;
    public static int inspect_group_title = 0x7f0a0019;
    public static int inspect_image_title_2x_subtitle = 0x7f0a001a;
    public static int inspect_sales_document_detail = 0x7f0a001b;
    public static int inspect_tab = 0x7f0a001c;
    public static int inspect_tabhost = 0x7f0a001d;
    public static int layout_settings = 0x7f0a001e;
    public static int list_view_layout = 0x7f0a001f;
    public static int lower_layer = 0x7f0a0020;
    public static int main = 0x7f0a0021;
    public static int month_header_list = 0x7f0a0022;
    /**
     * The step from month_header_list at 0x0022 to online_help_fragment at 0x0029 is the widest
     * gap in this class, at seven values.
     */
    public static int online_help_fragment = 0x7f0a0029;
    public static int refresh_header = 0x7f0a002a;
    public static int report_param_dialog = 0x7f0a002b;
    public static int sap_uex_gold_stripe_bottom = 0x7f0a002c;
    public static int sap_uex_gold_stripe_top = 0x7f0a002d;
    public static int section_header = 0x7f0a002e;
    public static int splash = 0x7f0a002f;
    public static int view_checkbox_title = 0x7f0a0030;
    public static int view_choose_company = 0x7f0a0031;
    public static int view_comment = 0x7f0a0032;
    public static int view_customized_listview = 0x7f0a0033;
    public static int view_datepicker_dialog = 0x7f0a0034;
    public static int view_edit_text = 0x7f0a0035;
    public static int view_image_title = 0x7f0a0036;
    /**
     * The view_image_title family covers 0x0036 to 0x003e. The base name comes first, then the 1x,
     * 2x, 3x and 5x forms, then the large forms, because digits sort before letters.
     */
    public static int view_image_title_1x_subtitle = 0x7f0a0037;
    public static int view_image_title_2x_subtitle = 0x7f0a0038;
    public static int view_image_title_3x_subtitle = 0x7f0a0039;
    public static int view_image_title_5x_subtitle = 0x7f0a003a;
    public static int view_image_title_large = 0x7f0a003b;
    public static int view_image_title_large_2 = 0x7f0a003c;
    public static int view_image_title_large_approval = 0x7f0a003d;
    public static int view_image_title_large_message = 0x7f0a003e;
    public static int view_list = 0x7f0a003f;
    public static int view_load_more_foot = 0x7f0a0040;
    public static int view_nodata = 0x7f0a0041;
    public static int view_seekbar_horizonal = 0x7f0a0042;
    public static int view_text = 0x7f0a0043;
    public static int view_text_2x_checkbox_item = 0x7f0a0044;
    public static int view_text_2x_checked_item = 0x7f0a0045;
    public static int view_title_2x_subtitle_2x = 0x7f0a0046;
    public static int view_title_plus_minus = 0x7f0a0047;
    public static int view_title_radio = 0x7f0a0048;
    public static int view_title_switch = 0x7f0a0049;
    /**
     * view_title_value at 0x004a, entry 74, is the last layout ID.
     */
    public static int view_title_value = 0x7f0a004a;

    private R$layout() {}
}
