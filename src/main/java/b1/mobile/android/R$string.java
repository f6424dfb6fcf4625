/*
 * Maps text keys to the integer IDs of their string resources, so code fetches text by number
 * instead of embedding it. All values share the high half 0x7f0e. The low 16 bits count entries
 * from 0x0000 upward in field order. Names are sorted by character code: capitals first, then '_'
 * at 0x5f, then lowercase. The fields are mutable statics rather than constants, and the class
 * holds no state beyond them.
 */
package b1.mobile.android;

public final class R$string {
    /**
     * Entries 0x0000 to 0x0026, 39 in all, carry the ACTIVITY_ prefix; ACTIVITY_TYPE_GENERAL
     * closes the run at entry 38.
     */
    public static int ACTIVITY_ACTIVITIES = 0x7f0e0000;
    public static int ACTIVITY_ACTIVITIES_LIST = 0x7f0e0001;
    public static int ACTIVITY_ACTIVITY = 0x7f0e0002;
    public static int ACTIVITY_ACTIVITY_DETAIL = 0x7f0e0003;
    public static int ACTIVITY_ADD_ACTIVITY = 0x7f0e0004;
    public static int ACTIVITY_ATTACHMENTS = 0x7f0e0005;
    public static int ACTIVITY_ATTENDEES = 0x7f0e0006;
    public static int ACTIVITY_BUSINESS_PARTNER = 0x7f0e0007;
    public static int ACTIVITY_CONTACT = 0x7f0e0008;
    public static int ACTIVITY_CONTENT = 0x7f0e0009;
    /**
     * ACTIVITY_D, ACTIVITY_H and ACTIVITY_M sit at 0x000a, 0x0012 and 0x0015. They are spread
     * through the run by sort order rather than kept together, so keys that look related need not
     * be adjacent.
     */
    public static int ACTIVITY_D = 0x7f0e000a;
    public static int ACTIVITY_DURATION = 0x7f0e000b;
    public static int ACTIVITY_EDIT_ACTIVITY = 0x7f0e000c;
    public static int ACTIVITY_EMPTY_SUBJECT = 0x7f0e000d;
    public static int ACTIVITY_END_TIME = 0x7f0e000e;
    public static int ACTIVITY_FAILED_TO_ADD_ACTIVITY = 0x7f0e000f;
    public static int ACTIVITY_FAILED_TO_UPDATE = 0x7f0e0010;
    public static int ACTIVITY_FOLLOW_UP = 0x7f0e0011;
    public static int ACTIVITY_H = 0x7f0e0012;
    public static int ACTIVITY_HANDLED_BY = 0x7f0e0013;
    public static int ACTIVITY_LINK_TO = 0x7f0e0014;
    public static int ACTIVITY_M = 0x7f0e0015;
    public static int ACTIVITY_MEETING = 0x7f0e0016;
    public static int ACTIVITY_NOTE = 0x7f0e0017;
    public static int ACTIVITY_NO_AUTHORIZATION = 0x7f0e0018;
    public static int ACTIVITY_NO_LINK = 0x7f0e0019;
    public static int ACTIVITY_NO_RELATED_DOCUMENT = 0x7f0e001a;
    public static int ACTIVITY_NO_SUBJECT = 0x7f0e001b;
    public static int ACTIVITY_NO_TITLE = 0x7f0e001c;
    public static int ACTIVITY_OTHER = 0x7f0e001d;
    public static int ACTIVITY_PHONE_CALL = 0x7f0e001e;
    public static int ACTIVITY_REMARKS = 0x7f0e001f;
    public static int ACTIVITY_REMOVE_ACTIVITY = 0x7f0e0020;
    public static int ACTIVITY_START_TIME = 0x7f0e0021;
    public static int ACTIVITY_STATUS = 0x7f0e0022;
    public static int ACTIVITY_SUBJECT = 0x7f0e0023;
    public static int ACTIVITY_TASK = 0x7f0e0024;
    public static int ACTIVITY_TYPE = 0x7f0e0025;
    public static int ACTIVITY_TYPE_GENERAL = 0x7f0e0026;
    public static int ADDON_ADD_ADD_ONS = 0x7f0e0027;
    public static int ADDON_ADD_ONS = 0x7f0e0028;
    public static int ADDON_FAVORITE_ADD_ONS = 0x7f0e0029;
    /**
     * ADDRESS_ROOM at 0x002a comes before ADD_ATTACHMENT at 0x002b because, after the shared ADD,
     * 'R' (0x52) ranks below '_' (0x5f). The same rule puts the three ADDON_ keys first at 0x0027
     * to 0x0029, since 'O' is 0x4f.
     */
    public static int ADDRESS_ROOM = 0x7f0e002a;
    public static int ADD_ATTACHMENT = 0x7f0e002b;
    public static int ADD_DRAFT = 0x7f0e002c;
    public static int ADD_DRAFT_INFO = 0x7f0e002d;
    public static int ADV_DASHBOARD = 0x7f0e002e;
    /**
     * The ALERT_ keys fill 0x002f to 0x0031, and ALLOW_MAP_ACCESS_MSG follows at 0x0032 because
     * the third letter 'E' comes before 'L'.
     */
    public static int ALERT_ALERT = 0x7f0e002f;
    public static int ALERT_ALERT_INFO = 0x7f0e0030;
    public static int ALERT_WEBVIEW_FAILED = 0x7f0e0031;
    public static int ALLOW_MAP_ACCESS_MSG = 0x7f0e0032;
    /**
     * APPROVAL_ keys take 37 entries, 0x0033 to 0x0057. Nineteen of them, 0x0040 to 0x0052, end in
     * a four-letter code that begins with O, and those codes order them among themselves.
     */
    public static int APPROVAL_APPROVAL = 0x7f0e0033;
    public static int APPROVAL_APPROVALS = 0x7f0e0034;
    public static int APPROVAL_APPROVAL_INFO = 0x7f0e0035;
    public static int APPROVAL_APPROVED = 0x7f0e0036;
    /**
     * APPROVAL_APPROVE_8 at 0x0037 and APPROVAL_REJECT_8 at 0x0055 carry a numeric suffix as part
     * of the name. They are separate keys from APPROVAL_APPROVED at 0x0036 and APPROVAL_REJECTED
     * at 0x0054, which sort just ahead because 'D' ranks below '_'.
     */
    public static int APPROVAL_APPROVE_8 = 0x7f0e0037;
    public static int APPROVAL_APPROVE_FAIL = 0x7f0e0038;
    public static int APPROVAL_APPROVE_SUCCESSFULLY = 0x7f0e0039;
    public static int APPROVAL_DRAFT = 0x7f0e003a;
    public static int APPROVAL_EMPLOYEE_CODE = 0x7f0e003b;
    public static int APPROVAL_EMPLOYEE_NAME = 0x7f0e003c;
    public static int APPROVAL_ERROR = 0x7f0e003d;
    public static int APPROVAL_FROM = 0x7f0e003e;
    public static int APPROVAL_LINE_DETAILS = 0x7f0e003f;
    public static int APPROVAL_ODLN = 0x7f0e0040;
    public static int APPROVAL_ODPI = 0x7f0e0041;
    public static int APPROVAL_ODPO = 0x7f0e0042;
    public static int APPROVAL_OIGE = 0x7f0e0043;
    public static int APPROVAL_OIGN = 0x7f0e0044;
    public static int APPROVAL_OINV = 0x7f0e0045;
    public static int APPROVAL_OPCH = 0x7f0e0046;
    public static int APPROVAL_OPDN = 0x7f0e0047;
    public static int APPROVAL_OPOR = 0x7f0e0048;
    public static int APPROVAL_OPQT = 0x7f0e0049;
    public static int APPROVAL_OQUT = 0x7f0e004a;
    public static int APPROVAL_ORDN = 0x7f0e004b;
    public static int APPROVAL_ORDR = 0x7f0e004c;
    public static int APPROVAL_ORIN = 0x7f0e004d;
    public static int APPROVAL_ORPC = 0x7f0e004e;
    public static int APPROVAL_ORPD = 0x7f0e004f;
    public static int APPROVAL_OVPM = 0x7f0e0050;
    public static int APPROVAL_OWTQ = 0x7f0e0051;
    public static int APPROVAL_OWTR = 0x7f0e0052;
    public static int APPROVAL_PROCESS = 0x7f0e0053;
    public static int APPROVAL_REJECTED = 0x7f0e0054;
    public static int APPROVAL_REJECT_8 = 0x7f0e0055;
    public static int APPROVAL_REJECT_FAIL = 0x7f0e0056;
    public static int APPROVAL_REJECT_SUCCESSFULLY = 0x7f0e0057;
    /**
     * APP_NAME at 0x0058 follows the whole APPROVAL_ run because, after the shared APP, 'R' sorts
     * before '_'.
     */
    public static int APP_NAME = 0x7f0e0058;
    /**
     * The three ATTACHMENT_ keys take 0x0059 to 0x005b, just ahead of the BP_ block.
     */
    public static int ATTACHMENT_ATTACHMENT_LIST = 0x7f0e0059;
    public static int ATTACHMENT_CONFIRM = 0x7f0e005a;
    public static int ATTACHMENT_CONTENT = 0x7f0e005b;
    /**
     * The BP_ block holds 64 entries from 0x005c to 0x009b. A key's position in it is its ID minus
     * 0x005c; for example, BP_CITY at 0x0072 is position 22, counting from zero.
     */
    public static int BP_ADDDRSSCONTACT_13 = 0x7f0e005c;
    public static int BP_ADDRESS = 0x7f0e005d;
    public static int BP_ADDRESS_ID = 0x7f0e005e;
    public static int BP_ADD_BP = 0x7f0e005f;
    public static int BP_ALL = 0x7f0e0060;
    public static int BP_ALL_ADDRESS = 0x7f0e0061;
    public static int BP_ALL_CONTACTS = 0x7f0e0062;
    public static int BP_BILLTO = 0x7f0e0063;
    /**
     * BP_BLOCK at 0x0064 lands between BP_BILLTO at 0x0063 and BP_BP at 0x0065 because names are
     * compared character by character: 'BI' before 'BL' before 'BP'.
     */
    public static int BP_BLOCK = 0x7f0e0064;
    public static int BP_BP = 0x7f0e0065;
    public static int BP_BP_ADDRESS = 0x7f0e0066;
    public static int BP_BP_CODE = 0x7f0e0067;
    public static int BP_BP_CONTACT = 0x7f0e0068;
    public static int BP_BP_EMAIL = 0x7f0e0069;
    public static int BP_BP_INFO = 0x7f0e006a;
    public static int BP_BP_NAME = 0x7f0e006b;
    public static int BP_BP_PHONE = 0x7f0e006c;
    public static int BP_BP_TYPE = 0x7f0e006d;
    public static int BP_BRANCH = 0x7f0e006e;
    public static int BP_BUSINESS_PARTNER = 0x7f0e006f;
    public static int BP_BUSINESS_PARTNERS = 0x7f0e0070;
    public static int BP_BUYER = 0x7f0e0071;
    public static int BP_CITY = 0x7f0e0072;
    public static int BP_CONTACT_INFO = 0x7f0e0073;
    public static int BP_CONTACT_NAME = 0x7f0e0074;
    public static int BP_CONTACT_TITLE = 0x7f0e0075;
    public static int BP_COUNTRY = 0x7f0e0076;
    public static int BP_COUNTY = 0x7f0e0077;
    public static int BP_CUSTOMER = 0x7f0e0078;
    public static int BP_DFLT_CONTACT = 0x7f0e0079;
    public static int BP_EDIT_BP = 0x7f0e007a;
    public static int BP_EMAIL = 0x7f0e007b;
    public static int BP_EMAIL_TITLE = 0x7f0e007c;
    public static int BP_FAILED_TO_ADD_BP = 0x7f0e007d;
    public static int BP_FAILED_TO_UPDATE_BP = 0x7f0e007e;
    public static int BP_FAX = 0x7f0e007f;
    public static int BP_GENERAL_13 = 0x7f0e0080;
    public static int BP_HOME_PAGE = 0x7f0e0081;
    public static int BP_LAST_CALL = 0x7f0e0082;
    public static int BP_LEAD = 0x7f0e0083;
    public static int BP_MOBILE = 0x7f0e0084;
    public static int BP_MY = 0x7f0e0085;
    public static int BP_NEW_ADDRESS = 0x7f0e0086;
    public static int BP_NEW_CONTACT = 0x7f0e0087;
    public static int BP_NO_AUTHORIZATION = 0x7f0e0088;
    public static int BP_PAN_NO = 0x7f0e0089;
    public static int BP_PAYMENT_TERMS = 0x7f0e008a;
    public static int BP_PAYTO = 0x7f0e008b;
    public static int BP_PHONE = 0x7f0e008c;
    public static int BP_POSITION = 0x7f0e008d;
    public static int BP_PRICE_LIST = 0x7f0e008e;
    public static int BP_REMARKS = 0x7f0e008f;
    public static int BP_SALES_EMPLOYEE = 0x7f0e0090;
    public static int BP_SEARCH = 0x7f0e0091;
    public static int BP_SHIPTO = 0x7f0e0092;
    public static int BP_STATE = 0x7f0e0093;
    public static int BP_STREET = 0x7f0e0094;
    /**
     * BP_TELEPHONE, BP_TELEPHONE1 and BP_TELEPHONE2 at 0x0095 to 0x0097 are three IDs, with the
     * bare name first. BP_PHONE at 0x008c and BP_MOBILE at 0x0084 are separate keys again.
     */
    public static int BP_TELEPHONE = 0x7f0e0095;
    public static int BP_TELEPHONE1 = 0x7f0e0096;
    public static int BP_TELEPHONE2 = 0x7f0e0097;
    public static int BP_TRANSACTION_13 = 0x7f0e0098;
    public static int BP_VENDOR = 0x7f0e0099;
    public static int BP_WEB_SITE = 0x7f0e009a;
    public static int BP_ZIP_CODE = 0x7f0e009b;
    /**
     * CALENDAR_ keys fill 0x009c to 0x00a1. CAMPAIGN_TITLE and CAMPAIGN_TITLE1 follow at 0x00a2
     * and 0x00a3, the shorter name first.
     */
    public static int CALENDAR_ACCESS = 0x7f0e009c;
    public static int CALENDAR_ACTIVITIES = 0x7f0e009d;
    public static int CALENDAR_ADD_NEW_ACTIVITY = 0x7f0e009e;
    public static int CALENDAR_ALL_DAY = 0x7f0e009f;
    public static int CALENDAR_MY_ACTIVITIES = 0x7f0e00a0;
    public static int CALENDAR_NOON = 0x7f0e00a1;
    public static int CAMPAIGN_TITLE = 0x7f0e00a2;
    public static int CAMPAIGN_TITLE1 = 0x7f0e00a3;
    public static int CANCEL_DOC_MSG = 0x7f0e00a4;
    /**
     * The seven CART_ keys run from 0x00a5 to 0x00ab, with CART_REMOVE_MSG and CART_REMOVE_MSG1 as
     * neighbors at 0x00a9 and 0x00aa.
     */
    public static int CART_ADD_ORDR = 0x7f0e00a5;
    public static int CART_ADD_QUOT = 0x7f0e00a6;
    public static int CART_CLEAR_MSG = 0x7f0e00a7;
    public static int CART_NO_PRD_MSG = 0x7f0e00a8;
    public static int CART_REMOVE_MSG = 0x7f0e00a9;
    public static int CART_REMOVE_MSG1 = 0x7f0e00aa;
    public static int CART_TITLE = 0x7f0e00ab;
    public static int CHOOSE_PHOTO = 0x7f0e00ac;
    public static int COCKPIT = 0x7f0e00ad;
    /**
     * COMMON_ is the largest block, 86 entries from 0x00ae to 0x0103. A key's position within it
     * equals its ID minus 0x00ae; for example, COMMON_OK at 0x00de is position 48.
     */
    public static int COMMON_ACTIONS = 0x7f0e00ae;
    public static int COMMON_BACK = 0x7f0e00af;
    /**
     * COMMON_BACK at 0x00af comes before COMMON_BACKEXIT at 0x00b0 because, under character-code
     * order, a name that is a prefix of another sorts first.
     */
    public static int COMMON_BACKEXIT = 0x7f0e00b0;
    public static int COMMON_BY_DATE = 0x7f0e00b1;
    public static int COMMON_BY_PRIO = 0x7f0e00b2;
    public static int COMMON_BY_TYPE = 0x7f0e00b3;
    public static int COMMON_CALL_FROM_IPHONE = 0x7f0e00b4;
    public static int COMMON_CANCEL = 0x7f0e00b5;
    public static int COMMON_CANNOT_OPEN_FILE = 0x7f0e00b6;
    public static int COMMON_CHOOSE_COMPANY = 0x7f0e00b7;
    public static int COMMON_CLOSE = 0x7f0e00b8;
    public static int COMMON_CONNECTING_30 = 0x7f0e00b9;
    public static int COMMON_CONNECT_DEMO_MESSAGE = 0x7f0e00ba;
    public static int COMMON_CONNECT_MESSAGE = 0x7f0e00bb;
    public static int COMMON_CONTINUE = 0x7f0e00bc;
    public static int COMMON_COPYRIGHT = 0x7f0e00bd;
    public static int COMMON_CURRENT_LOCATION = 0x7f0e00be;
    public static int COMMON_DATASYNCDONE = 0x7f0e00bf;
    public static int COMMON_DATASYNCSTART = 0x7f0e00c0;
    public static int COMMON_DELETE = 0x7f0e00c1;
    public static int COMMON_DEMO_FOR_APPLE = 0x7f0e00c2;
    public static int COMMON_DEMO_SYSTEM = 0x7f0e00c3;
    public static int COMMON_DEMO_WARNING = 0x7f0e00c4;
    public static int COMMON_DIAL = 0x7f0e00c5;
    public static int COMMON_DIAL_TO = 0x7f0e00c6;
    public static int COMMON_DISMISS = 0x7f0e00c7;
    public static int COMMON_DONE = 0x7f0e00c8;
    public static int COMMON_EDIT = 0x7f0e00c9;
    public static int COMMON_FAILOVER = 0x7f0e00ca;
    public static int COMMON_FEEDBACK = 0x7f0e00cb;
    public static int COMMON_FETCH_PICTURE = 0x7f0e00cc;
    public static int COMMON_FILTER = 0x7f0e00cd;
    /**
     * Weekday keys follow the alphabet, not the calendar. COMMON_FRIDAY is 0x00ce, COMMON_MONDAY
     * is 0x00d7 and COMMON_WEDNESDAY is 0x0101, so a day index cannot be turned into an ID by
     * addition.
     */
    public static int COMMON_FRIDAY = 0x7f0e00ce;
    public static int COMMON_HELP = 0x7f0e00cf;
    public static int COMMON_IMPORTANT = 0x7f0e00d0;
    public static int COMMON_LAST_MONTH = 0x7f0e00d1;
    public static int COMMON_LAST_WEEK = 0x7f0e00d2;
    public static int COMMON_LAYOUT = 0x7f0e00d3;
    public static int COMMON_LOADING = 0x7f0e00d4;
    public static int COMMON_LOAD_MORE = 0x7f0e00d5;
    public static int COMMON_LOGO_MESSAGE = 0x7f0e00d6;
    public static int COMMON_MONDAY = 0x7f0e00d7;
    public static int COMMON_NAVIGATION = 0x7f0e00d8;
    public static int COMMON_NAVIGATION_MSG = 0x7f0e00d9;
    public static int COMMON_NODATA = 0x7f0e00da;
    public static int COMMON_NO_INTERNET = 0x7f0e00db;
    public static int COMMON_NO_TITLE = 0x7f0e00dc;
    /**
     * COMMON_OFFLINE_8 at 0x00dd and COMMON_ONLINE_8 at 0x00e0 keep their numeric suffix as part
     * of the name. COMMON_SYNC and COMMON_SYNC_8 at 0x00ef and 0x00f0 are likewise two distinct
     * keys.
     */
    public static int COMMON_OFFLINE_8 = 0x7f0e00dd;
    public static int COMMON_OK = 0x7f0e00de;
    public static int COMMON_OLDER = 0x7f0e00df;
    public static int COMMON_ONLINE_8 = 0x7f0e00e0;
    public static int COMMON_OTHERS = 0x7f0e00e1;
    public static int COMMON_QUIT = 0x7f0e00e2;
    public static int COMMON_QUIT2 = 0x7f0e00e3;
    public static int COMMON_RECONNECT_MESSAGE = 0x7f0e00e4;
    public static int COMMON_REQUIRED = 0x7f0e00e5;
    public static int COMMON_ROUTE = 0x7f0e00e6;
    public static int COMMON_SEARCH = 0x7f0e00e7;
    public static int COMMON_SEND = 0x7f0e00e8;
    public static int COMMON_SEND_SMS = 0x7f0e00e9;
    public static int COMMON_SENT_FROM_IPHONE = 0x7f0e00ea;
    public static int COMMON_SETTINGS = 0x7f0e00eb;
    public static int COMMON_SETTING_CHANGED = 0x7f0e00ec;
    public static int COMMON_SETTING_CHANGED_DETAIL = 0x7f0e00ed;
    public static int COMMON_SUNDAY = 0x7f0e00ee;
    public static int COMMON_SYNC = 0x7f0e00ef;
    public static int COMMON_SYNC_8 = 0x7f0e00f0;
    public static int COMMON_TAKE_PICTURE = 0x7f0e00f1;
    public static int COMMON_THREE_WEEKS_AGO = 0x7f0e00f2;
    public static int COMMON_THURSDAY = 0x7f0e00f3;
    public static int COMMON_TIME = 0x7f0e00f4;
    public static int COMMON_TODAY = 0x7f0e00f5;
    public static int COMMON_TUESDAY = 0x7f0e00f6;
    public static int COMMON_TWO_WEEKS_AGO = 0x7f0e00f7;
    /**
     * The four COMMON_UDID_ALERT_ keys take 0x00f8 to 0x00fb, and COMMON_UDID_IN_SETTINGS follows
     * at 0x00fc because 'A' comes before 'I'.
     */
    public static int COMMON_UDID_ALERT_EMIAL_BUTTON = 0x7f0e00f8;
    public static int COMMON_UDID_ALERT_MESSAGE_IOS_6 = 0x7f0e00f9;
    public static int COMMON_UDID_ALERT_MESSAGE_IOS_7 = 0x7f0e00fa;
    public static int COMMON_UDID_ALERT_TITLE = 0x7f0e00fb;
    public static int COMMON_UDID_IN_SETTINGS = 0x7f0e00fc;
    public static int COMMON_UNDO = 0x7f0e00fd;
    public static int COMMON_UPDATE_VERSION = 0x7f0e00fe;
    public static int COMMON_VERSION = 0x7f0e00ff;
    public static int COMMON_VERSION_OLD = 0x7f0e0100;
    public static int COMMON_WEDNESDAY = 0x7f0e0101;
    public static int COMMON_YES = 0x7f0e0102;
    public static int COMMON_YESTERDAY = 0x7f0e0103;
    public static int COMPARE_CLEAR_MSG = 0x7f0e0104;
    public static int COMPARE_DRAG_HINT = 0x7f0e0105;
    public static int COMPARE_HEADER_TITLE = 0x7f0e0106;
    public static int COMPARE_NO_PRD_MSG = 0x7f0e0107;
    public static int COMPARE_RATE_HINT = 0x7f0e0108;
    public static int COMPARE_TITLE = 0x7f0e0109;
    /**
     * After the six COMPARE_ keys at 0x0104 to 0x0109, CONN_ holds 21 entries from 0x010a to
     * 0x011e. CONN_ comes ahead of CONTACTS_ACCESS at 0x011f because the fourth letter 'N' ranks
     * below 'T'.
     */
    public static int CONN_ASK_ACCESS_FOR_PERMISSION = 0x7f0e010a;
    public static int CONN_CONNECTION_FAILED = 0x7f0e010b;
    public static int CONN_DEMO = 0x7f0e010c;
    public static int CONN_DEMO_TEXT = 0x7f0e010d;
    public static int CONN_ERROR_CODE = 0x7f0e010e;
    public static int CONN_FYI = 0x7f0e010f;
    public static int CONN_KILLED = 0x7f0e0110;
    public static int CONN_LOGIN = 0x7f0e0111;
    public static int CONN_LOGON_DEMO = 0x7f0e0112;
    public static int CONN_NOTICE = 0x7f0e0113;
    public static int CONN_PASSWORD = 0x7f0e0114;
    public static int CONN_PERMISSION_DENIED = 0x7f0e0115;
    public static int CONN_PERMISSION_DENIED_MESSAGE = 0x7f0e0116;
    public static int CONN_PROCESSING_FAILED = 0x7f0e0117;
    public static int CONN_REOPEN_AND_TRY_AGAIN = 0x7f0e0118;
    public static int CONN_SERVER = 0x7f0e0119;
    public static int CONN_SERVER_DEMO = 0x7f0e011a;
    public static int CONN_SERVER_LOGON = 0x7f0e011b;
    public static int CONN_TIMEOUT = 0x7f0e011c;
    public static int CONN_USER_CODE = 0x7f0e011d;
    public static int CONN_USER_NAME = 0x7f0e011e;
    public static int CONTACTS_ACCESS = 0x7f0e011f;
    /**
     * The CO_ keys at 0x0120 to 0x0123 come after every CON name because '_' (0x5f) ranks above
     * 'N' (0x4e).
     */
    public static int CO_SYNCTO_ADDRBOOK = 0x7f0e0120;
    public static int CO_SYNCTO_NEW = 0x7f0e0121;
    public static int CO_SYNFROM_NEW = 0x7f0e0122;
    public static int CO_SYNFROM_UPDATE = 0x7f0e0123;
    /**
     * DAB_ keys fill 0x0124 to 0x012a. DASHBOARD and DASHBOARD_NO_AUTH follow at 0x012b and
     * 0x012c.
     */
    public static int DAB_CASH_FLOW = 0x7f0e0124;
    public static int DAB_CASH_FLOW_FORECAST = 0x7f0e0125;
    public static int DAB_CLEAR = 0x7f0e0126;
    public static int DAB_DRAWANDSEND = 0x7f0e0127;
    public static int DAB_PURCHASE_QUOTA = 0x7f0e0128;
    public static int DAB_SALES_ANALYSIS = 0x7f0e0129;
    public static int DAB_SEND = 0x7f0e012a;
    public static int DASHBOARD = 0x7f0e012b;
    public static int DASHBOARD_NO_AUTH = 0x7f0e012c;
    /**
     * DELIVERY at 0x012d starts seven DELIVERY keys that end at 0x0133; the bare name and
     * DELIVERY_DEL are separate IDs.
     */
    public static int DELIVERY = 0x7f0e012d;
    public static int DELIVERY_DEL = 0x7f0e012e;
    public static int DELIVERY_DELS = 0x7f0e012f;
    public static int DELIVERY_ERROR = 0x7f0e0130;
    public static int DELIVERY_INFO = 0x7f0e0131;
    public static int DELIVERY_NO_AUTHORIZATION = 0x7f0e0132;
    public static int DELIVERY_SEARCH = 0x7f0e0133;
    public static int DETAIL_PERVASIVE = 0x7f0e0134;
    public static int DEVICE_ID = 0x7f0e0135;
    /**
     * DI_ERROR and DI_GETDOCFAILED at 0x0136 and 0x0137 sort after DEVICE_ID because 'I' comes
     * after 'E'.
     */
    public static int DI_ERROR = 0x7f0e0136;
    public static int DI_GETDOCFAILED = 0x7f0e0137;
    /**
     * DOCUMENT_ keys at 0x0138 to 0x013b come before DOC_LISTBYPOSTINGDATE at 0x013c, since 'U'
     * (0x55) is below '_' (0x5f).
     */
    public static int DOCUMENT_ALL = 0x7f0e0138;
    public static int DOCUMENT_MY = 0x7f0e0139;
    public static int DOCUMENT_NEXT = 0x7f0e013a;
    public static int DOCUMENT_OPEN = 0x7f0e013b;
    public static int DOC_LISTBYPOSTINGDATE = 0x7f0e013c;
    /**
     * EBODY_ and ESUBJECT_ keys form parallel sets: four entries at 0x013d to 0x0140 and five at
     * 0x0142 to 0x0146. ENTERPRISE_SEARCH sorts between them at 0x0141.
     */
    public static int EBODY_ACTVITY = 0x7f0e013d;
    public static int EBODY_APPROVAL = 0x7f0e013e;
    public static int EBODY_SALES_ORDER = 0x7f0e013f;
    public static int EBODY_SALES_QUOTATION = 0x7f0e0140;
    public static int ENTERPRISE_SEARCH = 0x7f0e0141;
    public static int ESUBJECT_ACTVITY = 0x7f0e0142;
    public static int ESUBJECT_APPROVAL_ORDER = 0x7f0e0143;
    public static int ESUBJECT_APPROVAL_QUOTATION = 0x7f0e0144;
    public static int ESUBJECT_SALES_ORDER = 0x7f0e0145;
    public static int ESUBJECT_SALES_QUOTATION = 0x7f0e0146;
    /**
     * EULA_ACCEPT and EULA_DECLINE take 0x0147 and 0x0148. They are followed by four
     * EXTENSION_VIEW_ keys and two EXTERNAL_ keys, up to 0x014e.
     */
    public static int EULA_ACCEPT = 0x7f0e0147;
    public static int EULA_DECLINE = 0x7f0e0148;
    public static int EXTENSION_VIEW_ADDON_MODULES = 0x7f0e0149;
    public static int EXTENSION_VIEW_PROMPT = 0x7f0e014a;
    public static int EXTENSION_VIEW_SYSTEM_MODULES = 0x7f0e014b;
    public static int EXTENSION_VIEW_TITLE = 0x7f0e014c;
    public static int EXTERNAL_ACCESS = 0x7f0e014d;
    public static int EXTERNAL_AND_CAMERA_ACCESS = 0x7f0e014e;
    /**
     * FAILED_TO_ADD_ATTACHMENT and FAILED_TO_OPEN_ATTACHMENT sit at 0x014f and 0x0150, while the
     * general OPERATION_FAILED is far off at 0x019e.
     */
    public static int FAILED_TO_ADD_ATTACHMENT = 0x7f0e014f;
    public static int FAILED_TO_OPEN_ATTACHMENT = 0x7f0e0150;
    public static int FILE_DOWNLOAD_ERROR = 0x7f0e0151;
    public static int GROUP_NO_DATA_SUB_MSG = 0x7f0e0152;
    public static int HANA_UNAVAILABLE_WARNING = 0x7f0e0153;
    /**
     * The 16 HM_ keys cover 0x0154 to 0x0163; HM_TO_DO_LIST and HM_TO_DO_LIST_MORE close the run
     * as neighbors.
     */
    public static int HM_CLEAN_CACHE = 0x7f0e0154;
    public static int HM_CLOSE_ACTIVITY = 0x7f0e0155;
    public static int HM_CLOSE_ALERT = 0x7f0e0156;
    public static int HM_EDIT_ACTIVITY = 0x7f0e0157;
    public static int HM_HOME = 0x7f0e0158;
    public static int HM_KEY_PERFORMANCE_INDICATORS = 0x7f0e0159;
    public static int HM_MODULES = 0x7f0e015a;
    public static int HM_NODATA = 0x7f0e015b;
    public static int HM_PREFERENCES = 0x7f0e015c;
    public static int HM_SET_DEFAULT = 0x7f0e015d;
    public static int HM_SS = 0x7f0e015e;
    public static int HM_SYNC_CAL = 0x7f0e015f;
    public static int HM_SYNC_CAL_DES = 0x7f0e0160;
    public static int HM_SYNC_TOCAL = 0x7f0e0161;
    public static int HM_TO_DO_LIST = 0x7f0e0162;
    public static int HM_TO_DO_LIST_MORE = 0x7f0e0163;
    /**
     * ILLEGAL_CHARACTER through LEGAL, 0x0164 to 0x016d, are ten entries of single keys and small
     * sets that sit between the HM_ and MISC_ blocks.
     */
    public static int ILLEGAL_CHARACTER = 0x7f0e0164;
    public static int ILLEGAL_PICTURE_SIZE = 0x7f0e0165;
    public static int INFO = 0x7f0e0166;
    public static int INITIAL_MSG = 0x7f0e0167;
    public static int INVENTORY_BY_WAREHOUSE = 0x7f0e0168;
    public static int INVENTORY_SEARCH = 0x7f0e0169;
    public static int INVENTORY_STOCK = 0x7f0e016a;
    public static int INVENTORY_STOCK_INFO = 0x7f0e016b;
    public static int ITEM_NO_AUTHORIZATION = 0x7f0e016c;
    public static int LEGAL = 0x7f0e016d;
    /**
     * MISC_ holds 45 entries from 0x016e to 0x019a. MISC_ACCOUNT_BALANCE at 0x016e and
     * MISC_ACCT_BALANCE at 0x016f are two keys, so each caller gets the text stored under the
     * exact name it uses.
     */
    public static int MISC_ACCOUNT_BALANCE = 0x7f0e016e;
    public static int MISC_ACCT_BALANCE = 0x7f0e016f;
    public static int MISC_ALL_TRANSACTIONS = 0x7f0e0170;
    /**
     * The AP and AR document keys form two sets of four, at 0x0171 to 0x0174 and 0x0175 to 0x0178.
     * Each set is ordered CORRECTION, CREDIT, DOWN, INVOICE.
     */
    public static int MISC_AP_CORRECTION_INVOICE = 0x7f0e0171;
    public static int MISC_AP_CREDIT_MEMO = 0x7f0e0172;
    public static int MISC_AP_DOWN_PAYMENT = 0x7f0e0173;
    public static int MISC_AP_INVOICE = 0x7f0e0174;
    public static int MISC_AR_CORRECTION_INVOICE = 0x7f0e0175;
    public static int MISC_AR_CREDIT_MEMO = 0x7f0e0176;
    public static int MISC_AR_DOWN_PAYMENT = 0x7f0e0177;
    public static int MISC_AR_INVOICE = 0x7f0e0178;
    public static int MISC_BEGIN_AT = 0x7f0e0179;
    public static int MISC_CHECKS_FOR_PAYMENT = 0x7f0e017a;
    public static int MISC_CLOSING_BALANCE = 0x7f0e017b;
    public static int MISC_CREDIT_LIMIT = 0x7f0e017c;
    public static int MISC_DATE = 0x7f0e017d;
    public static int MISC_DEPOSIT = 0x7f0e017e;
    public static int MISC_DETAIL_NOTES = 0x7f0e017f;
    public static int MISC_DISCOUNT = 0x7f0e0180;
    public static int MISC_DOCUMENT = 0x7f0e0181;
    public static int MISC_DOCUMENTS = 0x7f0e0182;
    public static int MISC_DOCUMENT_NUMBER = 0x7f0e0183;
    public static int MISC_DOCUMENT_TOTAL = 0x7f0e0184;
    public static int MISC_DOC_TEMPLATE = 0x7f0e0185;
    public static int MISC_DOC_TYPE = 0x7f0e0186;
    public static int MISC_DUE_DATE = 0x7f0e0187;
    public static int MISC_END_AT = 0x7f0e0188;
    public static int MISC_FROM_WAREHOUSE = 0x7f0e0189;
    public static int MISC_GROSS_PROFIT = 0x7f0e018a;
    public static int MISC_INCOMING_PAYMENT = 0x7f0e018b;
    public static int MISC_JOURNAL_ENTRY = 0x7f0e018c;
    public static int MISC_LOCAL_HELP = 0x7f0e018d;
    public static int MISC_MAXIMUM_DEVIATION = 0x7f0e018e;
    public static int MISC_ONLINE_HELP = 0x7f0e018f;
    public static int MISC_OPENING_BALANCE = 0x7f0e0190;
    public static int MISC_PAYMENT_ADVICE = 0x7f0e0191;
    public static int MISC_PAYMENT_ON_ACCOUNT = 0x7f0e0192;
    public static int MISC_POSTDATED_DEPOSIT = 0x7f0e0193;
    public static int MISC_PROFIT_PERCENTAGE = 0x7f0e0194;
    public static int MISC_ROWS = 0x7f0e0195;
    public static int MISC_START_DATE = 0x7f0e0196;
    public static int MISC_TAX = 0x7f0e0197;
    public static int MISC_TOTAL = 0x7f0e0198;
    public static int MISC_TOTAL_AMOUNT_DUE = 0x7f0e0199;
    public static int MISC_USER_DEFINED_HELP = 0x7f0e019a;
    /**
     * NO_AUTHORIZATION at 0x019b is a separate key from the many prefixed forms, such as
     * BP_NO_AUTHORIZATION at 0x0088.
     */
    public static int NO_AUTHORIZATION = 0x7f0e019b;
    public static int NO_DATA = 0x7f0e019c;
    public static int NO_IMAGE = 0x7f0e019d;
    public static int OPERATION_FAILED = 0x7f0e019e;
    public static int OPERATION_SUCCESSFUL = 0x7f0e019f;
    /**
     * PF_ keys span 28 entries, 0x01a0 to 0x01bb. The seven keys that extend PF_DEMO (0x01a2) take
     * 0x01a3 to 0x01a9 in character order.
     */
    public static int PF_COMPANY = 0x7f0e01a0;
    public static int PF_COMPANY_DB = 0x7f0e01a1;
    public static int PF_DEMO = 0x7f0e01a2;
    public static int PF_DEMO_CHINA = 0x7f0e01a3;
    public static int PF_DEMO_GERMANY = 0x7f0e01a4;
    public static int PF_DEMO_GERMANY_HANA_30 = 0x7f0e01a5;
    public static int PF_DEMO_SERVER = 0x7f0e01a6;
    public static int PF_DEMO_SHANGHAI = 0x7f0e01a7;
    public static int PF_DEMO_TITLE = 0x7f0e01a8;
    public static int PF_DEMO_WALLDORF = 0x7f0e01a9;
    public static int PF_ENFORCE_CER_CHECK = 0x7f0e01aa;
    public static int PF_EULA = 0x7f0e01ab;
    public static int PF_IPODONLY = 0x7f0e01ac;
    public static int PF_LOGON_SETTINGS = 0x7f0e01ad;
    public static int PF_MOBILE = 0x7f0e01ae;
    public static int PF_PASSWORD = 0x7f0e01af;
    public static int PF_PHONE_SIM = 0x7f0e01b0;
    public static int PF_REMEMBER_PASSWORD = 0x7f0e01b1;
    public static int PF_RISK_WARNING = 0x7f0e01b2;
    public static int PF_SECONDS = 0x7f0e01b3;
    public static int PF_SEND_UDID = 0x7f0e01b4;
    public static int PF_SERVER_IP = 0x7f0e01b5;
    public static int PF_SERVER_PORT = 0x7f0e01b6;
    public static int PF_TIMEOUT = 0x7f0e01b7;
    public static int PF_USER_CODE = 0x7f0e01b8;
    public static int PF_USER_NAME = 0x7f0e01b9;
    public static int PF_VERSION = 0x7f0e01ba;
    public static int PF_WEBSERVICE = 0x7f0e01bb;
    /**
     * PHOTO_NAME through PULLDOWN_RELEASE, 0x01bc to 0x01c7, hold single keys plus the three-entry
     * PRICELIST_, PRODUCT_ and PULLDOWN_ sets.
     */
    public static int PHOTO_NAME = 0x7f0e01bc;
    public static int POWERED_BY_HANA = 0x7f0e01bd;
    public static int PRICELIST_NO_AUTHORIZATION = 0x7f0e01be;
    public static int PRICELIST_PRICELIST = 0x7f0e01bf;
    public static int PRICELIST_SPECIAL_PRICE = 0x7f0e01c0;
    public static int PRODUCT_COMPARE = 0x7f0e01c1;
    public static int PRODUCT_DETAIL = 0x7f0e01c2;
    public static int PRODUCT_GROUPS = 0x7f0e01c3;
    public static int PROGRESS_LOADING_PERCENT = 0x7f0e01c4;
    public static int PULLDOWN_LOADING = 0x7f0e01c5;
    public static int PULLDOWN_PULLDOWN = 0x7f0e01c6;
    public static int PULLDOWN_RELEASE = 0x7f0e01c7;
    /**
     * REFRESHING_DATA at 0x01c8 sorts before REFRESH_MSG at 0x01c9 because 'I' (0x49) is below
     * '_'.
     */
    public static int REFRESHING_DATA = 0x7f0e01c8;
    public static int REFRESH_MSG = 0x7f0e01c9;
    /**
     * REPORT_ has 13 entries, 0x01ca to 0x01d6. REPORT_FROM and REPORT_FROM_PARAM, like REPORT_TO
     * and REPORT_TO_PARAM, are adjacent but separate keys.
     */
    public static int REPORT_ADD_REPORTS = 0x7f0e01ca;
    public static int REPORT_FAILED_LOAD = 0x7f0e01cb;
    public static int REPORT_FAVORITE_REPORTS = 0x7f0e01cc;
    public static int REPORT_FROM = 0x7f0e01cd;
    public static int REPORT_FROM_PARAM = 0x7f0e01ce;
    public static int REPORT_MONTHLY_SALES_ANALYSIS = 0x7f0e01cf;
    public static int REPORT_REPORT = 0x7f0e01d0;
    public static int REPORT_REPORTS = 0x7f0e01d1;
    public static int REPORT_RUN = 0x7f0e01d2;
    public static int REPORT_SALES_OPPORTUNITY = 0x7f0e01d3;
    public static int REPORT_SELECTION_CRITERIA = 0x7f0e01d4;
    public static int REPORT_TO = 0x7f0e01d5;
    public static int REPORT_TO_PARAM = 0x7f0e01d6;
    public static int ROOT_ERROR = 0x7f0e01d7;
    /**
     * SALESOPPOR holds 37 entries from 0x01d8 to 0x01fc; the bare SALESOPPOR at 0x01d8 is a key of
     * its own, ahead of the prefixed ones.
     */
    public static int SALESOPPOR = 0x7f0e01d8;
    public static int SALESOPPOR_ADD = 0x7f0e01d9;
    public static int SALESOPPOR_ADDSTAGE = 0x7f0e01da;
    public static int SALESOPPOR_ALLSTAGES = 0x7f0e01db;
    public static int SALESOPPOR_BP = 0x7f0e01dc;
    public static int SALESOPPOR_CANCEL = 0x7f0e01dd;
    public static int SALESOPPOR_CLOSEDATE = 0x7f0e01de;
    public static int SALESOPPOR_CLOSINGRATE = 0x7f0e01df;
    public static int SALESOPPOR_CP = 0x7f0e01e0;
    public static int SALESOPPOR_EDIT = 0x7f0e01e1;
    public static int SALESOPPOR_EDITLASTSTAGE = 0x7f0e01e2;
    public static int SALESOPPOR_FAILEDADD = 0x7f0e01e3;
    public static int SALESOPPOR_FAILEDSETSTATUS = 0x7f0e01e4;
    public static int SALESOPPOR_FAILED_TO_ADD_STAGE = 0x7f0e01e5;
    public static int SALESOPPOR_FAILED_TO_EDIT_STAGE = 0x7f0e01e6;
    public static int SALESOPPOR_INFO = 0x7f0e01e7;
    public static int SALESOPPOR_LOST = 0x7f0e01e8;
    public static int SALESOPPOR_NAME = 0x7f0e01e9;
    public static int SALESOPPOR_NO = 0x7f0e01ea;
    public static int SALESOPPOR_NO_AUTHORIZATION = 0x7f0e01eb;
    public static int SALESOPPOR_OPEN = 0x7f0e01ec;
    public static int SALESOPPOR_OPPOR = 0x7f0e01ed;
    public static int SALESOPPOR_OPPORFOR = 0x7f0e01ee;
    public static int SALESOPPOR_OPPORS = 0x7f0e01ef;
    public static int SALESOPPOR_PA = 0x7f0e01f0;
    public static int SALESOPPOR_REMARKS = 0x7f0e01f1;
    public static int SALESOPPOR_SE = 0x7f0e01f2;
    public static int SALESOPPOR_SEARCH = 0x7f0e01f3;
    public static int SALESOPPOR_SETSTATUS = 0x7f0e01f4;
    public static int SALESOPPOR_STAGE = 0x7f0e01f5;
    public static int SALESOPPOR_STAGECLOSEDATE = 0x7f0e01f6;
    public static int SALESOPPOR_STAGES = 0x7f0e01f7;
    public static int SALESOPPOR_STAGESTARTDATE = 0x7f0e01f8;
    public static int SALESOPPOR_STAGES_INFO = 0x7f0e01f9;
    public static int SALESOPPOR_STARTDATE = 0x7f0e01fa;
    public static int SALESOPPOR_STATUS = 0x7f0e01fb;
    public static int SALESOPPOR_WON = 0x7f0e01fc;
    /**
     * SALESORDER is the second largest block, 79 entries from 0x01fd to 0x024b. SALESORDERITEM_ADD
     * at 0x01fe comes right after the bare name because 'I' sorts before '_'.
     */
    public static int SALESORDER = 0x7f0e01fd;
    public static int SALESORDERITEM_ADD = 0x7f0e01fe;
    /**
     * A key with a numeric tail, such as SALESORDER_ACCOUNTING_10 at 0x01ff, sits beside an
     * untailed neighbor only when the sort places it there. SALESORDER_LOGISTICS at 0x0227 and
     * SALESORDER_LOGISTICS_10 at 0x0228 are adjacent, but SALESORDER_HEADER_10 at 0x021e has no
     * untailed partner.
     */
    public static int SALESORDER_ACCOUNTING_10 = 0x7f0e01ff;
    public static int SALESORDER_ADD = 0x7f0e0200;
    public static int SALESORDER_ATP_TITLE = 0x7f0e0201;
    public static int SALESORDER_BILLTO = 0x7f0e0202;
    public static int SALESORDER_BP = 0x7f0e0203;
    public static int SALESORDER_BPPORJECT = 0x7f0e0204;
    public static int SALESORDER_BRANCH = 0x7f0e0205;
    public static int SALESORDER_BUSINESS = 0x7f0e0206;
    public static int SALESORDER_CANCELLED = 0x7f0e0207;
    public static int SALESORDER_CCURRENCY = 0x7f0e0208;
    public static int SALESORDER_CLOSED = 0x7f0e0209;
    public static int SALESORDER_CONTENTS_10 = 0x7f0e020a;
    public static int SALESORDER_CP = 0x7f0e020b;
    public static int SALESORDER_CURRENCY = 0x7f0e020c;
    public static int SALESORDER_CUSTOMERREFNO = 0x7f0e020d;
    public static int SALESORDER_DD = 0x7f0e020e;
    public static int SALESORDER_DELIVERED = 0x7f0e020f;
    public static int SALESORDER_DELIVERYDATE = 0x7f0e0210;
    public static int SALESORDER_DES = 0x7f0e0211;
    public static int SALESORDER_DISCOUNT = 0x7f0e0212;
    public static int SALESORDER_DISCOUNTP = 0x7f0e0213;
    public static int SALESORDER_DISTRRULE = 0x7f0e0214;
    public static int SALESORDER_DOCDATE = 0x7f0e0215;
    public static int SALESORDER_DOCNO = 0x7f0e0216;
    public static int SALESORDER_DOC_SERIES = 0x7f0e0217;
    public static int SALESORDER_DRAFT = 0x7f0e0218;
    public static int SALESORDER_EDIT = 0x7f0e0219;
    public static int SALESORDER_ERROR = 0x7f0e021a;
    public static int SALESORDER_FAILEDADD = 0x7f0e021b;
    public static int SALESORDER_GROSS_PRI = 0x7f0e021c;
    public static int SALESORDER_GROSS_TOTAL = 0x7f0e021d;
    public static int SALESORDER_HEADER_10 = 0x7f0e021e;
    public static int SALESORDER_INFO = 0x7f0e021f;
    public static int SALESORDER_ITEM = 0x7f0e0220;
    public static int SALESORDER_ITEMSPERUNIT = 0x7f0e0221;
    public static int SALESORDER_ITEM_LINE = 0x7f0e0222;
    public static int SALESORDER_ITEM_LINES = 0x7f0e0223;
    public static int SALESORDER_ITEM_LIST = 0x7f0e0224;
    public static int SALESORDER_LCURRENCY = 0x7f0e0225;
    public static int SALESORDER_LINEDETAIL = 0x7f0e0226;
    public static int SALESORDER_LOGISTICS = 0x7f0e0227;
    public static int SALESORDER_LOGISTICS_10 = 0x7f0e0228;
    public static int SALESORDER_MORE = 0x7f0e0229;
    public static int SALESORDER_NO_AUTHORIZATION = 0x7f0e022a;
    public static int SALESORDER_OPEN = 0x7f0e022b;
    public static int SALESORDER_OPENPRINTED = 0x7f0e022c;
    public static int SALESORDER_ORDER = 0x7f0e022d;
    public static int SALESORDER_ORDERS = 0x7f0e022e;
    public static int SALESORDER_PAID = 0x7f0e022f;
    public static int SALESORDER_PAYMENTM = 0x7f0e0230;
    public static int SALESORDER_PAYMENTT = 0x7f0e0231;
    public static int SALESORDER_PD = 0x7f0e0232;
    public static int SALESORDER_PORJECT = 0x7f0e0233;
    public static int SALESORDER_QUANTITY = 0x7f0e0234;
    public static int SALESORDER_REMARKS = 0x7f0e0235;
    /**
     * The five SALESORDER_RESCHEDULE keys take 0x0236 to 0x023a, with the bare name first and the
     * suffixed forms after it.
     */
    public static int SALESORDER_RESCHEDULE = 0x7f0e0236;
    public static int SALESORDER_RESCHEDULE_CLOSE = 0x7f0e0237;
    public static int SALESORDER_RESCHEDULE_CONFIRM = 0x7f0e0238;
    public static int SALESORDER_RESCHEDULE_PREVIEW = 0x7f0e0239;
    public static int SALESORDER_RESCHEDULE_TITLE = 0x7f0e023a;
    public static int SALESORDER_SCURRENCY = 0x7f0e023b;
    public static int SALESORDER_SE = 0x7f0e023c;
    public static int SALESORDER_SEARCH = 0x7f0e023d;
    public static int SALESORDER_SHIPTO = 0x7f0e023e;
    public static int SALESORDER_SHIPTYPE = 0x7f0e023f;
    public static int SALESORDER_STATUS = 0x7f0e0240;
    public static int SALESORDER_TAX = 0x7f0e0241;
    public static int SALESORDER_TAXCODE = 0x7f0e0242;
    public static int SALESORDER_TOTAL = 0x7f0e0243;
    public static int SALESORDER_TOTALBD = 0x7f0e0244;
    public static int SALESORDER_TOTAL_AMOUNT = 0x7f0e0245;
    public static int SALESORDER_UNAPPROVED = 0x7f0e0246;
    public static int SALESORDER_UPCURRENCY = 0x7f0e0247;
    public static int SALESORDER_UPRICE = 0x7f0e0248;
    public static int SALESORDER_VENDERREFNO = 0x7f0e0249;
    public static int SALESORDER_WAREHOUSE = 0x7f0e024a;
    public static int SALESORDER_WARNING = 0x7f0e024b;
    /**
     * SALESQUOTATION keys span 0x024c to 0x0255. They are followed by SALESQUOTA_NO_AUTHORIZATION
     * at 0x0256, SALESQUO_SEARCH at 0x0257 and SALES_CATALOG_TITLE at 0x0258. Each shorter stem
     * falls later because '_' outranks the letter that the longer stem has at that position.
     */
    public static int SALESQUOTATION = 0x7f0e024c;
    public static int SALESQUOTATION_ADD = 0x7f0e024d;
    public static int SALESQUOTATION_ALTERNATIVE = 0x7f0e024e;
    public static int SALESQUOTATION_EDIT = 0x7f0e024f;
    public static int SALESQUOTATION_ERROR = 0x7f0e0250;
    public static int SALESQUOTATION_FAILEDADD = 0x7f0e0251;
    public static int SALESQUOTATION_INFO = 0x7f0e0252;
    public static int SALESQUOTATION_QUO = 0x7f0e0253;
    public static int SALESQUOTATION_QUOS = 0x7f0e0254;
    public static int SALESQUOTATION_VALID_UNTIL = 0x7f0e0255;
    public static int SALESQUOTA_NO_AUTHORIZATION = 0x7f0e0256;
    public static int SALESQUO_SEARCH = 0x7f0e0257;
    public static int SALES_CATALOG_TITLE = 0x7f0e0258;
    /**
     * SC at 0x0259 is followed by 41 SC_ keys, 0x025a to 0x0282, so SC_WIDTH at 0x0282 is 0x29
     * past SC.
     */
    public static int SC = 0x7f0e0259;
    public static int SC_ACTIONSHEET_SCAN = 0x7f0e025a;
    public static int SC_ACTIONSHEET_SEARCH = 0x7f0e025b;
    public static int SC_ACTIVE = 0x7f0e025c;
    public static int SC_ALERT_NO = 0x7f0e025d;
    public static int SC_ALERT_OK = 0x7f0e025e;
    public static int SC_ALERT_TITLE = 0x7f0e025f;
    public static int SC_ALERT_YES = 0x7f0e0260;
    /**
     * The SC_CARD_ keys at 0x0261 to 0x0269, and SC_DETAIL with its SC_DETAIL_ keys at 0x026a to
     * 0x0273, form nested groups inside the SC_ block.
     */
    public static int SC_CARD_END_DATE = 0x7f0e0261;
    public static int SC_CARD_ITEM_CODE = 0x7f0e0262;
    public static int SC_CARD_ITEM_NAME = 0x7f0e0263;
    public static int SC_CARD_MFR_SERIAL = 0x7f0e0264;
    public static int SC_CARD_SERIAL_NUMBER = 0x7f0e0265;
    public static int SC_CARD_SERVICE_CONTRACT = 0x7f0e0266;
    public static int SC_CARD_START_DATE = 0x7f0e0267;
    public static int SC_CARD_STATUS = 0x7f0e0268;
    public static int SC_CARD_TITLE = 0x7f0e0269;
    public static int SC_DETAIL = 0x7f0e026a;
    public static int SC_DETAIL_BP_CODE = 0x7f0e026b;
    public static int SC_DETAIL_BP_NAME = 0x7f0e026c;
    public static int SC_DETAIL_CONTACT_PERSON = 0x7f0e026d;
    public static int SC_DETAIL_END_DATE = 0x7f0e026e;
    public static int SC_DETAIL_NO_DATA = 0x7f0e026f;
    public static int SC_DETAIL_RESOLUTION_TIME = 0x7f0e0270;
    public static int SC_DETAIL_RESPONSE_TIME = 0x7f0e0271;
    public static int SC_DETAIL_SERVICE_TYPE = 0x7f0e0272;
    public static int SC_DETAIL_START_DATE = 0x7f0e0273;
    /**
     * SC_HEIGHT, SC_LENGTH, SC_VOLUME, SC_WEIGHT and SC_WIDTH are scattered through the SC_ block.
     * They have ST_SC_ counterparts at 0x031e to 0x0322, and the two sets are different IDs.
     */
    public static int SC_HEIGHT = 0x7f0e0274;
    public static int SC_IN_REPAIR_LAB = 0x7f0e0275;
    public static int SC_LENGTH = 0x7f0e0276;
    public static int SC_LIST_END_DATE = 0x7f0e0277;
    public static int SC_LOANED = 0x7f0e0278;
    public static int SC_PRICE = 0x7f0e0279;
    public static int SC_REGULAR = 0x7f0e027a;
    public static int SC_RETURNED = 0x7f0e027b;
    public static int SC_SEARCH = 0x7f0e027c;
    public static int SC_TERMINATED = 0x7f0e027d;
    public static int SC_TITLE = 0x7f0e027e;
    public static int SC_VOLUME = 0x7f0e027f;
    public static int SC_WARRANTY = 0x7f0e0280;
    public static int SC_WEIGHT = 0x7f0e0281;
    public static int SC_WIDTH = 0x7f0e0282;
    /**
     * SEARCH_, SECURITY_ and SERVICECALL_ keys fill 0x0283 to 0x028b. SERVICECONTRACT_NO_AUTH at
     * 0x028c comes before SERVICE_CALL because 'C' ranks below '_'.
     */
    public static int SEARCH_NULL = 0x7f0e0283;
    public static int SEARCH_PLACEHOLDER = 0x7f0e0284;
    public static int SEARCH_TITLE = 0x7f0e0285;
    public static int SECURITY_ERROR = 0x7f0e0286;
    public static int SECURITY_ERROR_CONTENT = 0x7f0e0287;
    public static int SECURITY_WARNING = 0x7f0e0288;
    public static int SECURITY_WARNING_CONTENT = 0x7f0e0289;
    public static int SERVICECALL_NO_AUTH = 0x7f0e028a;
    public static int SERVICECALL_SEARCH = 0x7f0e028b;
    public static int SERVICECONTRACT_NO_AUTH = 0x7f0e028c;
    /**
     * SERVICE_CALL holds 51 entries, 0x028d to 0x02bf. SERVICE_CALL_SOLUTION,
     * SERVICE_CALL_SOLUTIONS and SERVICE_CALL_SOLUTIONS_INFO sit at 0x02af to 0x02b1, shortest
     * first.
     */
    public static int SERVICE_CALL = 0x7f0e028d;
    public static int SERVICE_CALL_ACTIVITIES = 0x7f0e028e;
    public static int SERVICE_CALL_ACTIVITY_ERROR = 0x7f0e028f;
    public static int SERVICE_CALL_ADD_SOLUTION = 0x7f0e0290;
    public static int SERVICE_CALL_ALL = 0x7f0e0291;
    public static int SERVICE_CALL_BACK = 0x7f0e0292;
    public static int SERVICE_CALL_CCODE = 0x7f0e0293;
    public static int SERVICE_CALL_CLOSE = 0x7f0e0294;
    public static int SERVICE_CALL_CLOSED = 0x7f0e0295;
    public static int SERVICE_CALL_CLOSE_ERROR = 0x7f0e0296;
    public static int SERVICE_CALL_CLOSE_WARNING = 0x7f0e0297;
    public static int SERVICE_CALL_CNAME = 0x7f0e0298;
    public static int SERVICE_CALL_CONTACT = 0x7f0e0299;
    public static int SERVICE_CALL_CONTRACTS = 0x7f0e029a;
    public static int SERVICE_CALL_CREATED = 0x7f0e029b;
    public static int SERVICE_CALL_CREATE_ACTIVITY = 0x7f0e029c;
    public static int SERVICE_CALL_CREATE_SOLUTION = 0x7f0e029d;
    public static int SERVICE_CALL_DE = 0x7f0e029e;
    public static int SERVICE_CALL_DESCRIPTION = 0x7f0e029f;
    public static int SERVICE_CALL_HANDLED_BY = 0x7f0e02a0;
    public static int SERVICE_CALL_ICODE = 0x7f0e02a1;
    public static int SERVICE_CALL_MSN = 0x7f0e02a2;
    public static int SERVICE_CALL_MY = 0x7f0e02a3;
    public static int SERVICE_CALL_PICKUP = 0x7f0e02a4;
    public static int SERVICE_CALL_PICKUP_ERROR = 0x7f0e02a5;
    public static int SERVICE_CALL_PRIORITY = 0x7f0e02a6;
    /**
     * The three priority keys run HIGH, LOW, MEDIUM at 0x02a7 to 0x02a9, which is alphabetical
     * order rather than level order. A priority level therefore cannot be mapped to an ID by
     * arithmetic.
     */
    public static int SERVICE_CALL_PRIORITY_HIGH = 0x7f0e02a7;
    public static int SERVICE_CALL_PRIORITY_LOW = 0x7f0e02a8;
    public static int SERVICE_CALL_PRIORITY_MEDIUM = 0x7f0e02a9;
    public static int SERVICE_CALL_PU_WARNING = 0x7f0e02aa;
    public static int SERVICE_CALL_QUEUE = 0x7f0e02ab;
    public static int SERVICE_CALL_RESOLUTIONS = 0x7f0e02ac;
    public static int SERVICE_CALL_SNUM = 0x7f0e02ad;
    public static int SERVICE_CALL_SOCAUSE = 0x7f0e02ae;
    public static int SERVICE_CALL_SOLUTION = 0x7f0e02af;
    public static int SERVICE_CALL_SOLUTIONS = 0x7f0e02b0;
    public static int SERVICE_CALL_SOLUTIONS_INFO = 0x7f0e02b1;
    public static int SERVICE_CALL_SOLUTION_ERROR = 0x7f0e02b2;
    public static int SERVICE_CALL_SOLUTION_INTERNAL = 0x7f0e02b3;
    public static int SERVICE_CALL_SOLUTION_PUBLISH = 0x7f0e02b4;
    public static int SERVICE_CALL_SOLUTION_REVIEW = 0x7f0e02b5;
    public static int SERVICE_CALL_SOOWNER = 0x7f0e02b6;
    public static int SERVICE_CALL_SOREMARKS = 0x7f0e02b7;
    public static int SERVICE_CALL_SOSTATUS = 0x7f0e02b8;
    public static int SERVICE_CALL_SOSYMPTOM = 0x7f0e02b9;
    public static int SERVICE_CALL_SOUPDATED = 0x7f0e02ba;
    public static int SERVICE_CALL_STATUS = 0x7f0e02bb;
    /**
     * SERVICE_CALL_STATUS_CLOSED, SERVICE_CALL_STATUS_OPEN and SERVICE_CALL_STATUS_PENDING at
     * 0x02bc to 0x02be follow the same alphabetical rule.
     */
    public static int SERVICE_CALL_STATUS_CLOSED = 0x7f0e02bc;
    public static int SERVICE_CALL_STATUS_OPEN = 0x7f0e02bd;
    public static int SERVICE_CALL_STATUS_PENDING = 0x7f0e02be;
    public static int SERVICE_CALL_SUBJECT = 0x7f0e02bf;
    /**
     * SO_, SPRICELIST_NO_AUTHORIZATION, SQ_ and SS_ keys fill 0x02c0 to 0x02cd in character-code
     * order of their second letter.
     */
    public static int SO_APPROVAL_ALERT = 0x7f0e02c0;
    public static int SO_APPROVAL_REQUIRED = 0x7f0e02c1;
    public static int SO_APPROVAL_SUCCESS = 0x7f0e02c2;
    public static int SO_CANCEL = 0x7f0e02c3;
    public static int SO_EDIT = 0x7f0e02c4;
    public static int SPRICELIST_NO_AUTHORIZATION = 0x7f0e02c5;
    public static int SQ_APPROVAL_SUCCESS = 0x7f0e02c6;
    public static int SQ_CANCEL = 0x7f0e02c7;
    public static int SQ_COPYTOORDR = 0x7f0e02c8;
    public static int SQ_EDIT = 0x7f0e02c9;
    public static int SS_ADD = 0x7f0e02ca;
    public static int SS_COMMENTS = 0x7f0e02cb;
    public static int SS_FAILED_CREATE_UDO = 0x7f0e02cc;
    public static int SS_REQUEST_INFO = 0x7f0e02cd;
    /**
     * STOCK_ has 24 entries, 0x02ce to 0x02e5. STOCK_MINIMUM_INVENTORY_LEVEL at 0x02dd and
     * STOCK_MIN_INVENTORY_LEVEL at 0x02de are distinct keys.
     */
    public static int STOCK_ALL = 0x7f0e02ce;
    public static int STOCK_AVAILABLE = 0x7f0e02cf;
    public static int STOCK_BY_WAREHOUSE = 0x7f0e02d0;
    public static int STOCK_COMMITED = 0x7f0e02d1;
    public static int STOCK_DESCRIPTION = 0x7f0e02d2;
    public static int STOCK_HOLD = 0x7f0e02d3;
    public static int STOCK_INVENTORY_STATUS = 0x7f0e02d4;
    public static int STOCK_IN_STOCK = 0x7f0e02d5;
    public static int STOCK_IN_STOCK_QTY = 0x7f0e02d6;
    public static int STOCK_ITEM_CODE = 0x7f0e02d7;
    public static int STOCK_ITEM_DESCRIPTION = 0x7f0e02d8;
    public static int STOCK_ITEM_NO = 0x7f0e02d9;
    public static int STOCK_ITEM_NUMBER = 0x7f0e02da;
    public static int STOCK_MANUFACTURER = 0x7f0e02db;
    public static int STOCK_MESSAGE = 0x7f0e02dc;
    public static int STOCK_MINIMUM_INVENTORY_LEVEL = 0x7f0e02dd;
    public static int STOCK_MIN_INVENTORY_LEVEL = 0x7f0e02de;
    public static int STOCK_ORDERED = 0x7f0e02df;
    public static int STOCK_SEARCH = 0x7f0e02e0;
    public static int STOCK_SHIPPING_TYPE = 0x7f0e02e1;
    public static int STOCK_SPEC = 0x7f0e02e2;
    public static int STOCK_STOCK = 0x7f0e02e3;
    public static int STOCK_STOCK_INFO = 0x7f0e02e4;
    public static int STOCK_UNIT_PRICE = 0x7f0e02e5;
    /**
     * ST_ is the third largest block, 69 entries from 0x02e6 to 0x032a, and it follows STOCK_
     * because 'O' (0x4f) is below '_'. Its inner prefixes nest in sort order: ST_AL at 0x02e6 is
     * followed by its four ST_AL_GESTURE keys, then ST_AL_TOP at 0x02eb.
     */
    public static int ST_AL = 0x7f0e02e6;
    public static int ST_AL_GESTURE = 0x7f0e02e7;
    public static int ST_AL_GESTURE_IMPRTNT = 0x7f0e02e8;
    public static int ST_AL_GESTURE_NONE = 0x7f0e02e9;
    public static int ST_AL_GESTURE_UNREAD = 0x7f0e02ea;
    public static int ST_AL_TOP = 0x7f0e02eb;
    public static int ST_AP = 0x7f0e02ec;
    public static int ST_AP_GESTURE = 0x7f0e02ed;
    public static int ST_AP_GESTURE_NONE = 0x7f0e02ee;
    public static int ST_AP_GESTURE_PENDING = 0x7f0e02ef;
    public static int ST_AP_GESTURE_UNREAD = 0x7f0e02f0;
    public static int ST_AP_TOP = 0x7f0e02f1;
    public static int ST_AT = 0x7f0e02f2;
    public static int ST_AT_EMAIL = 0x7f0e02f3;
    public static int ST_AT_SYNC = 0x7f0e02f4;
    /**
     * ST_AT_SYNC_12M, ST_AT_SYNC_3M and ST_AT_SYNC_6M at 0x02f5 to 0x02f7 are ordered by
     * character. The '1' puts 12M ahead of 3M, so ID order does not follow the numbers in the
     * names.
     */
    public static int ST_AT_SYNC_12M = 0x7f0e02f5;
    public static int ST_AT_SYNC_3M = 0x7f0e02f6;
    public static int ST_AT_SYNC_6M = 0x7f0e02f7;
    public static int ST_AT_SYNC_CURRENT = 0x7f0e02f8;
    public static int ST_BP = 0x7f0e02f9;
    public static int ST_BP_AUTO_UPDATE = 0x7f0e02fa;
    public static int ST_DL = 0x7f0e02fb;
    public static int ST_DOC_EMAILASSIGN = 0x7f0e02fc;
    public static int ST_DOC_EMAIL_MANUALLY = 0x7f0e02fd;
    public static int ST_DOC_EMAIL_NONE = 0x7f0e02fe;
    /**
     * ST_DOC_ORDER at 0x02ff heads the 14 ST_DOC_ORDER_ keys that run through 0x030d.
     */
    public static int ST_DOC_ORDER = 0x7f0e02ff;
    public static int ST_DOC_ORDER_AMOUNT = 0x7f0e0300;
    public static int ST_DOC_ORDER_CALLNO = 0x7f0e0301;
    public static int ST_DOC_ORDER_CLODATE = 0x7f0e0302;
    public static int ST_DOC_ORDER_CLOSING = 0x7f0e0303;
    public static int ST_DOC_ORDER_CONDATE = 0x7f0e0304;
    public static int ST_DOC_ORDER_CREDATE = 0x7f0e0305;
    public static int ST_DOC_ORDER_DELDATE = 0x7f0e0306;
    public static int ST_DOC_ORDER_DOCDATE = 0x7f0e0307;
    public static int ST_DOC_ORDER_DOCNO = 0x7f0e0308;
    public static int ST_DOC_ORDER_ENDDATE = 0x7f0e0309;
    public static int ST_DOC_ORDER_POSDATE = 0x7f0e030a;
    public static int ST_DOC_ORDER_START = 0x7f0e030b;
    public static int ST_DOC_ORDER_STRDATE = 0x7f0e030c;
    public static int ST_DOC_ORDER_VALDATE = 0x7f0e030d;
    public static int ST_HM = 0x7f0e030e;
    public static int ST_HM_DEFTPG = 0x7f0e030f;
    public static int ST_HM_DEFTPG_KPI = 0x7f0e0310;
    public static int ST_HM_DEFTPG_TDL = 0x7f0e0311;
    public static int ST_HM_TDLTOP = 0x7f0e0312;
    public static int ST_IV = 0x7f0e0313;
    public static int ST_SC = 0x7f0e0314;
    public static int ST_SC_AUTORFSHD = 0x7f0e0315;
    /**
     * The ST_SC_AUTORFSHD_ variants at 0x0316 to 0x031a run EVERYDAY, EVERYMONTH, EVERYTWOWEEK,
     * EVERYWEEK, MANUALLY, in plain alphabetical order.
     */
    public static int ST_SC_AUTORFSHD_EVERYDAY = 0x7f0e0316;
    public static int ST_SC_AUTORFSHD_EVERYMONTH = 0x7f0e0317;
    public static int ST_SC_AUTORFSHD_EVERYTWOWEEK = 0x7f0e0318;
    public static int ST_SC_AUTORFSHD_EVERYWEEK = 0x7f0e0319;
    public static int ST_SC_AUTORFSHD_MANUALLY = 0x7f0e031a;
    public static int ST_SC_DEFPCL = 0x7f0e031b;
    public static int ST_SC_DEFPCL_NOPC = 0x7f0e031c;
    public static int ST_SC_FIELDS = 0x7f0e031d;
    public static int ST_SC_HEIGHT = 0x7f0e031e;
    public static int ST_SC_LENGTH = 0x7f0e031f;
    public static int ST_SC_VOLUME = 0x7f0e0320;
    public static int ST_SC_WEIGHT = 0x7f0e0321;
    public static int ST_SC_WIDTH = 0x7f0e0322;
    public static int ST_SD = 0x7f0e0323;
    public static int ST_SELECT_ALL = 0x7f0e0324;
    public static int ST_SL = 0x7f0e0325;
    public static int ST_SP = 0x7f0e0326;
    public static int ST_SQ = 0x7f0e0327;
    public static int ST_ST = 0x7f0e0328;
    public static int ST_UDFSEL = 0x7f0e0329;
    public static int ST_UDFSEL_ALL = 0x7f0e032a;
    /**
     * S_C and S_C_LIST_CLOSE_DATE at 0x032b and 0x032c sort after every ST_ key because '_' (0x5f)
     * ranks above 'T' (0x54).
     */
    public static int S_C = 0x7f0e032b;
    public static int S_C_LIST_CLOSE_DATE = 0x7f0e032c;
    public static int TAKE_PHOTO = 0x7f0e032d;
    public static int UDF_TITLE = 0x7f0e032e;
    /**
     * WARNING at 0x032f and the two WEBSERVICE_ keys at 0x0330 and 0x0331 close the uppercase
     * names.
     */
    public static int WARNING = 0x7f0e032f;
    public static int WEBSERVICE_UNSUPPORTED_INFO = 0x7f0e0330;
    public static int WEBSERVICE_UNSUPPORTED_WARN = 0x7f0e0331;
    /**
     * sap_uex_copyright is the only lowercase name and the last field. Its ID, 0x033a or entry
     * 826, is nine above WEBSERVICE_UNSUPPORTED_WARN at 0x0331, so the string IDs are contiguous
     * only from entry 0 to entry 817.
     */
    public static int sap_uex_copyright = 0x7f0e033a;

    /**
     * With a private constructor, no code outside the class can create an instance; the IDs are
     * reached statically.
     */
    private R$string() {}
}
