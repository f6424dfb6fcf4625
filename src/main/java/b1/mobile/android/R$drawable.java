/*
 * Maps drawable resource names to integer IDs under the 0x7f07 prefix so images and backgrounds
 * can be looked up by number. IDs rise in field order, and names are ordered by character code. As
 * a result, names that start with an underscore come first, and a digit sorts before a letter at
 * the same position. As in the other resource ID classes, the fields are mutable statics rather
 * than constants, and the class cannot be instantiated.
 */
package b1.mobile.android;

public final class R$drawable {
    /**
     * Nine names start with an underscore and fill entries 0x0000 to 0x0008. A leading underscore
     * is a legal start for a Java identifier. These names sort ahead of every lowercase name
     * because '_' (0x5f) comes before 'a' (0x61).
     */
    public static int _action_search = 0x7f070000;
    public static int _collections_sort_by_size = 0x7f070001;
    public static int _content_edit = 0x7f070002;
    public static int _content_new = 0x7f070003;
    public static int _content_read = 0x7f070004;
    public static int _content_split = 0x7f070005;
    public static int _content_unread = 0x7f070006;
    public static int _navigation_accept = 0x7f070007;
    public static int _navigation_next_item = 0x7f070008;
    /**
     * action_bar_background at 0x0009 and actionbar_background at 0x000a are separate entries. The
     * underscore (0x5f) ranks below 'b' (0x62), which places the first name earlier. A caller gets
     * a different resource depending on which of the two fields it names.
     */
    public static int action_bar_background = 0x7f070009;
    public static int actionbar_background = 0x7f07000a;
    public static int activity = 0x7f07000b;
    public static int activity_meeting = 0x7f07000c;
    public static int activity_note = 0x7f07000d;
    public static int activity_other = 0x7f07000e;
    public static int activity_phone = 0x7f07000f;
    public static int activity_task = 0x7f070010;
    public static int addon = 0x7f070011;
    public static int alert = 0x7f070012;
    public static int approval = 0x7f070013;
    public static int approval_approved = 0x7f070014;
    public static int approval_rejected = 0x7f070015;
    public static int approval_request_256 = 0x7f070016;
    public static int arrow_left = 0x7f070017;
    public static int arrow_right = 0x7f070018;
    public static int att_doc = 0x7f070019;
    public static int att_other = 0x7f07001a;
    public static int att_pdf = 0x7f07001b;
    public static int att_pic = 0x7f07001c;
    public static int att_ppt = 0x7f07001d;
    public static int att_xls = 0x7f07001e;
    public static int bg_divider_bottom = 0x7f07001f;
    public static int bg_divider_bottom_l = 0x7f070020;
    public static int bg_white_trans = 0x7f070021;
    public static int bp = 0x7f070022;
    public static int bp_customer = 0x7f070023;
    public static int bp_customer_big = 0x7f070024;
    public static int bp_lead = 0x7f070025;
    public static int bp_lead_big = 0x7f070026;
    public static int bp_vendor = 0x7f070027;
    public static int bp_vendor_big = 0x7f070028;
    public static int check_right = 0x7f070029;
    public static int contact_picture = 0x7f07002a;
    public static int dashboard = 0x7f07002b;
    public static int dashboards = 0x7f07002c;
    public static int delivery = 0x7f07002d;
    public static int docclose = 0x7f07002e;
    public static int docopen = 0x7f07002f;
    public static int employee_approved_256 = 0x7f070030;
    public static int employee_process_256 = 0x7f070031;
    public static int employee_rejected_256 = 0x7f070032;
    public static int enterprise_search_sample = 0x7f070033;
    public static int group_list_item_row_bottom = 0x7f070034;
    public static int group_list_item_row_default = 0x7f070035;
    public static int group_list_item_row_top = 0x7f070036;
    /**
     * IDs jump from 0x0036 to 0x003d here, a gap of seven values, so drawables above and below
     * cannot be reached by stepping a counter.
     */
    public static int ic_launcher_background = 0x7f07003d;
    public static int icon_radio_checked = 0x7f07003e;
    public static int icon_radio_uncheck = 0x7f07003f;
    /**
     * item_activated, item_checked, item_focused and item_pressed take 0x0040 to 0x0043. items
     * follows at 0x0044 because '_' sorts before 's'.
     */
    public static int item_activated = 0x7f070040;
    public static int item_checked = 0x7f070041;
    public static int item_focused = 0x7f070042;
    public static int item_pressed = 0x7f070043;
    public static int items = 0x7f070044;
    public static int list_divider = 0x7f070045;
    public static int list_item_selected = 0x7f070046;
    /**
     * listitembg and its three suffixed variants fill 0x0047 to 0x004a. Each is its own ID, so
     * naming the base field never selects a variant.
     */
    public static int listitembg = 0x7f070047;
    public static int listitembg_inversed = 0x7f070048;
    public static int listitembg_level = 0x7f070049;
    public static int listitembg_nav = 0x7f07004a;
    public static int minus = 0x7f07004b;
    public static int nav_next_item = 0x7f07004c;
    public static int nav_next_item_pressed = 0x7f07004d;
    /**
     * A second jump, from 0x004d to 0x005b, skips 13 values before open.
     */
    public static int open = 0x7f07005b;
    public static int opprtunity = 0x7f07005c;
    public static int order = 0x7f07005d;
    public static int plus = 0x7f07005e;
    public static int pricelist = 0x7f07005f;
    /**
     * The eleven ptr_ entries run from 0x0060 to 0x006a. The eight numbered holo frames take
     * 0x0063 to 0x006a, so frame k sits at 0x0062 plus k; for example, holo5 is at 0x0067.
     */
    public static int ptr_progress_horizontal_holo_center = 0x7f070060;
    public static int ptr_progress_indeterminate_horizontal_holo = 0x7f070061;
    public static int ptr_progress_primary_holo = 0x7f070062;
    public static int ptr_progressbar_indeterminate_holo1 = 0x7f070063;
    public static int ptr_progressbar_indeterminate_holo2 = 0x7f070064;
    public static int ptr_progressbar_indeterminate_holo3 = 0x7f070065;
    public static int ptr_progressbar_indeterminate_holo4 = 0x7f070066;
    public static int ptr_progressbar_indeterminate_holo5 = 0x7f070067;
    public static int ptr_progressbar_indeterminate_holo6 = 0x7f070068;
    public static int ptr_progressbar_indeterminate_holo7 = 0x7f070069;
    public static int ptr_progressbar_indeterminate_holo8 = 0x7f07006a;
    public static int quotation = 0x7f07006b;
    public static int radio_button = 0x7f07006c;
    public static int report = 0x7f07006d;
    public static int reports = 0x7f07006e;
    /**
     * The 23 sap_uex_ entries fill 0x006f to 0x0085 without gaps. Icon names come first, then the
     * segmented list items, then the two sys_btn entries, following the order of the text after
     * the shared prefix.
     */
    public static int sap_uex_icon_actionbar_export_up = 0x7f07006f;
    public static int sap_uex_icon_actionbar_v_pressed = 0x7f070070;
    public static int sap_uex_icon_inline_arrow_l_grey = 0x7f070071;
    public static int sap_uex_icon_inline_arrow_l_white = 0x7f070072;
    public static int sap_uex_icon_inline_arrow_r_grey = 0x7f070073;
    public static int sap_uex_icon_inline_arrow_r_white = 0x7f070074;
    public static int sap_uex_icon_inline_v_green = 0x7f070075;
    public static int sap_uex_icon_inline_v_grey = 0x7f070076;
    public static int sap_uex_icon_inline_v_white = 0x7f070077;
    public static int sap_uex_icon_inline_x_grey = 0x7f070078;
    public static int sap_uex_icon_inline_x_red = 0x7f070079;
    public static int sap_uex_icon_inline_x_white = 0x7f07007a;
    /**
     * The nine segmented list item IDs form a three-by-three set at 0x007b to 0x0083. Each of
     * bottom, center and top comes with focused, pressed and white, and the three states of one
     * position are consecutive.
     */
    public static int sap_uex_segmented_list_item_bottom_focused = 0x7f07007b;
    public static int sap_uex_segmented_list_item_bottom_pressed = 0x7f07007c;
    public static int sap_uex_segmented_list_item_bottom_white = 0x7f07007d;
    public static int sap_uex_segmented_list_item_center_focused = 0x7f07007e;
    public static int sap_uex_segmented_list_item_center_pressed = 0x7f07007f;
    public static int sap_uex_segmented_list_item_center_white = 0x7f070080;
    public static int sap_uex_segmented_list_item_top_focused = 0x7f070081;
    public static int sap_uex_segmented_list_item_top_pressed = 0x7f070082;
    public static int sap_uex_segmented_list_item_top_white = 0x7f070083;
    public static int sap_uex_sys_btn_v_green = 0x7f070084;
    public static int sap_uex_sys_btn_x_red = 0x7f070085;
    public static int sclist = 0x7f070086;
    public static int self_service = 0x7f070087;
    public static int servicecall = 0x7f070088;
    public static int servicecontract = 0x7f070089;
    public static int shadow = 0x7f07008a;
    public static int status_close = 0x7f07008b;
    public static int status_open = 0x7f07008c;
    public static int stock = 0x7f07008d;
    public static int stockbig = 0x7f07008e;
    /**
     * toolbar_button_00 at 0x008f comes before toolbar_button_normal at 0x0090 because the digit
     * '0' sorts before 'n'.
     */
    public static int toolbar_button_00 = 0x7f07008f;
    public static int toolbar_button_normal = 0x7f070090;
    public static int toolbar_button_pressed = 0x7f070091;
    /**
     * window_bg at 0x0092, entry 146, is the highest drawable ID in this class.
     */
    public static int window_bg = 0x7f070092;

    /**
     * Only the static fields are used; with a private constructor, no code outside the class can
     * create an object of it.
     */
    private R$drawable() {}
}
