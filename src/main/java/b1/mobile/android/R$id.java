/*
 * Holds the integer IDs that tag individual views inside layouts, all under 0x7f08, so a view can
 * be found by number once its layout is built. IDs rise in field order. A capitalized name such as
 * ReportParamList sorts before the lowercase ones. The values have wide gaps, so they serve only
 * as opaque keys.
 */
package b1.mobile.android;

public final class R$id {
    public static int ReportParamList = 0x7f080000;
    /**
     * After accept at 0x0001, the next ID is 0x0029, a jump of 40.
     */
    public static int accept = 0x7f080001;
    public static int attachment_content = 0x7f080029;
    public static int btnApprove = 0x7f08002b;
    public static int btnReject = 0x7f08002c;
    public static int cb_ssl = 0x7f08002d;
    public static int check = 0x7f08002e;
    public static int checkedtext = 0x7f08002f;
    public static int comment = 0x7f080031;
    public static int companyName = 0x7f080032;
    public static int container = 0x7f080033;
    public static int datePicker = 0x7f080034;
    public static int decline = 0x7f080035;
    /**
     * emptyView at 0x0038 follows decline at 0x0035, and frame_eula at 0x003d follows first at
     * 0x003a. Because of these gaps, neighboring fields need not have neighboring values.
     */
    public static int emptyView = 0x7f080038;
    public static int f000 = 0x7f080039;
    public static int first = 0x7f08003a;
    public static int frame_eula = 0x7f08003d;
    public static int header = 0x7f08003e;
    /**
     * image, imageName, image_download_progress and imageview take 0x0042 to 0x0045. The bare name
     * comes first, then capital 'N' (0x4e) ahead of '_' (0x5f), then '_' ahead of 'v'.
     */
    public static int image = 0x7f080042;
    public static int imageName = 0x7f080043;
    public static int image_download_progress = 0x7f080044;
    public static int imageview = 0x7f080045;
    public static int indicator = 0x7f080046;
    public static int indicatorText = 0x7f080047;
    public static int item_fromaddressbook = 0x7f08004a;
    public static int item_fromscratch = 0x7f08004b;
    public static int left = 0x7f08004c;
    public static int linear_buttons = 0x7f08004f;
    public static int listView = 0x7f080050;
    public static int listViewSectionHeader = 0x7f080051;
    /**
     * The ll_ fields at 0x0052 to 0x0056 and the tv_ fields at 0x0096 to 0x009a share suffixes
     * such as device_id and server_port. Even so, each prefixed name has its own separate ID.
     */
    public static int ll_company = 0x7f080052;
    public static int ll_device_id = 0x7f080053;
    public static int ll_phone_num = 0x7f080054;
    public static int ll_server_address = 0x7f080055;
    public static int ll_server_port = 0x7f080056;
    public static int main = 0x7f080057;
    public static int mainLayout = 0x7f080058;
    public static int minusButton = 0x7f080059;
    public static int pager = 0x7f08005e;
    public static int phone_contact_list = 0x7f08005f;
    public static int plusButton = 0x7f080060;
    public static int pwd = 0x7f080061;
    public static int radio = 0x7f080062;
    public static int refresh_background = 0x7f080063;
    public static int refresh_content = 0x7f080064;
    public static int refresh_progress = 0x7f080065;
    public static int refresh_text = 0x7f080066;
    public static int relative_eula = 0x7f080067;
    public static int right = 0x7f080069;
    public static int root = 0x7f08006c;
    public static int sap_uex_gold_stripe_bottom_layout = 0x7f08006d;
    public static int sap_uex_gold_stripe_copyright = 0x7f08006e;
    public static int sap_uex_gold_stripe_subtitle = 0x7f08006f;
    public static int sap_uex_gold_stripe_top_layout = 0x7f080070;
    public static int second = 0x7f080071;
    public static int seekBar = 0x7f080072;
    /**
     * subtitle and subtitle1 to subtitle5 run from 0x0074 to 0x0079, so subtitleN sits at 0x0074
     * plus N. In the same way, title1 and title2 follow title at 0x0093 and 0x0094.
     */
    public static int subtitle = 0x7f080074;
    public static int subtitle1 = 0x7f080075;
    public static int subtitle2 = 0x7f080076;
    public static int subtitle3 = 0x7f080077;
    public static int subtitle4 = 0x7f080078;
    public static int subtitle5 = 0x7f080079;
    public static int sw_demo = 0x7f08007a;
    public static int swipe_refresh_layout = 0x7f08007b;
    public static int switcher = 0x7f08007c;
    public static int tabs_container = 0x7f08007d;
    /**
     * text lands at 0x008b, 14 above tabs_container at 0x007d.
     */
    public static int text = 0x7f08008b;
    public static int textEditValue = 0x7f08008d;
    public static int textView = 0x7f08008e;
    public static int third = 0x7f08008f;
    public static int timePicker = 0x7f080091;
    public static int title = 0x7f080092;
    public static int title1 = 0x7f080093;
    public static int title2 = 0x7f080094;
    public static int toolbar = 0x7f080095;
    public static int tv_company_db = 0x7f080096;
    public static int tv_device_id = 0x7f080097;
    public static int tv_phone_num = 0x7f080098;
    public static int tv_server_address = 0x7f080099;
    public static int tv_server_port = 0x7f08009a;
    public static int tv_show_eula = 0x7f08009b;
    public static int userName = 0x7f08009c;
    public static int value = 0x7f08009d;
    public static int viewFlipper = 0x7f08009e;
    /**
     * webView at 0x00a5 and webview at 0x00a7 differ only in case, with webkit sorted between
     * them. Java treats them as two fields with two IDs, so the exact spelling decides which view
     * a lookup finds.
     */
    public static int webView = 0x7f0800a5;
    public static int webkit = 0x7f0800a6;
    public static int webview = 0x7f0800a7;

    private R$id() {}
}
