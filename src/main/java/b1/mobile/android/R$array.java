/*
 * Maps array resource names to integer IDs, which callers pass to resource lookups instead of
 * holding the arrays themselves. Every value shares the high half 0x7f03: the package byte 0x7f,
 * then the type byte 0x03. The low 16 bits number the entries. The fields are public static int
 * without final, so they are not constant expressions. They cannot be used as switch case labels,
 * and any code can overwrite them at runtime.
 */
package b1.mobile.android;

public final class R$array {
    /**
     * Entries run without gaps from 0x0000 here to 0x001f at versions, so this class holds 32
     * array IDs in field order.
     */
    public static int Activity = 0x7f030000;
    public static int Activity_SYNC = 0x7f030001;
    public static int Alert = 0x7f030002;
    public static int Alert_TOP = 0x7f030003;
    public static int Approval = 0x7f030004;
    public static int Approval_TOP = 0x7f030005;
    public static int BusinessPartner = 0x7f030006;
    public static int Delivery = 0x7f030007;
    public static int Delivery_OrderBy = 0x7f030008;
    public static int Inventory = 0x7f030009;
    public static int Opportunity = 0x7f03000a;
    public static int Opportunity_OrderBy = 0x7f03000b;
    public static int SalesOrder = 0x7f03000c;
    public static int SalesOrder_OrderBy = 0x7f03000d;
    public static int SalesQuotation = 0x7f03000e;
    public static int SalesQuotation_OrderBy = 0x7f03000f;
    public static int ServiceCall = 0x7f030010;
    public static int ServiceCall_OrderBy = 0x7f030011;
    public static int ServiceContract = 0x7f030012;
    public static int ServiceContract_OrderBy = 0x7f030013;
    public static int demo_server_addr = 0x7f030014;
    public static int demo_server_name = 0x7f030015;
    public static int modules = 0x7f030016;
    public static int objectIds = 0x7f030017;
    public static int tableKeys = 0x7f030018;
    public static int tables = 0x7f030019;
    public static int v11000 = 0x7f03001a;
    public static int v11100 = 0x7f03001b;
    public static int v11200 = 0x7f03001c;
    public static int v11500 = 0x7f03001d;
    public static int v1910 = 0x7f03001e;
    public static int versions = 0x7f03001f;

    private R$array() {}
}
