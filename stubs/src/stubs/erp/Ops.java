// Stand-in for the ERP server (not the real one): its operations, driven by one table.
package stubs.erp;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;

import javax.imageio.ImageIO;
import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.time.LocalDate;
import java.util.ArrayList;
import java.util.Base64;
import java.util.Comparator;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import java.util.stream.Stream;

import stubs.erp.ErpServer.Fault;
import stubs.erp.ErpServer.Raw;
import stubs.erp.ErpServer.Session;

/**
 * Every SOAP operation the app sends, as one table (operation, kind, table, arguments,
 * permission). The kinds list, detail, add and update are generic over the store's tables; the
 * others are the few shapes that are not a plain table read or write.
 */
final class Ops {
    static final Gson GSON = new GsonBuilder().disableHtmlEscaping().create();

    /**
     * Operation|kind|table|arguments|permission. Table "*" is chosen by the request's DocType. For
     * lists the arguments are filters Tag=Field (equal when sent), Tag=Field:in (a list, quoted or not),
     * Tag=Field:Y (only when Y is sent), Tag=Field:my (the user's sales employee when Y is sent),
     * Tag=Field:from / :to (date range), @Field=UserField (the signed-in user's value), #Field=Value (only records
     * holding that value, e.g. what still waits for a decision); for details
     * and updates the request tag of the key. The permission defaults to the table's.
     */
    private static final String[] OPS = {
        "GetCompanyList|companies", "GetCompanyDetail|company", "GetUserDetail|user",
        "GetAllCountry|list|countries", "GetAllState|list|states", "GetAllSalesEmployee|list|salesEmployees",
        "GetUserList|list|users", "GetAddonList|list|addons|Type=Type", "GetVisibleUDFFields|udf",
        "GetBPListJSON|list|bps|isMy=SalesEmployeeCode:my,sql=CardType:in",
        "GetBPDetail2|detail|bps|CardCode", "AddBP2|add|bps||PermissionForAddingBP", "UpdateBP2|update|bps|CardCode",
        "GetContactPersons|contacts|bps", "GetContactDetail|contacts|bps",
        "GetItemListJSON|list|items|sql=SellItem:Y", "GetItemDetail|detail|items|ItemCode",
        "GetItemQtyByWhs|list|stock|ItemCode=ItemCode", "GetItemWhs|list|warehouses", "GetTaxCode|list|taxCodes",
        "GetItemPicture|picture|items", "GetPriceList|list|priceLists",
        "GetPriceListByType|list|prices|listNum=ListNum", "GetItemPriceList|list|prices|itemCode=ItemCode",
        "GetBPSpecialPrice|list|specialPrices|bpCode=CardCode",
        "GetDocumentList|list|*|CardCode=CardCode,DocStatus=DocStatus,OwnerCode=OwnerCode",
        "GetDocumentDetail|detail|*|docEntry", "GetDocSeries|list|series|Document=Document",
        "GetBPCurrency|currency|bps",
        "PreviewSalesOrder|preview|orders", "PreviewSalesQuo|preview|quotations", "PreviewQuo2Order|preview|orders",
        "AddSalesOrder|adddoc|orders", "AddSalesQuotation|adddoc|quotations",
        "UpdateSalesOrder|updatedoc|orders", "UpdateSalesQuo|updatedoc|quotations", "CopyDocument|copy|orders",
        "SaveDraftToDocument|draft|drafts", "CancelDocument|cancel|*||PermissionForCancelDocument",
        "GetPrintLayout|layout|layouts", "GetReportTypeList|list|reports", "GetReportByCode|report|reports",
        "GetActivityByCode|list|activities|CardCode=CardCode,StartTime=StartDateTime:from,EndTime=StartDateTime:to,"
                + "docEntry=DocEntry,DocType=DocType,OpprID=OpprId,LineNum=OpprLine",
        "GetRecentActivity|list|activities|StartTime=StartDateTime:from,EndTime=StartDateTime:to,@HandledById=UserId",
        "GetActivityLst|list|activities|ServiceCallID=ServiceCallID",
        "GetBPActivityDetailByID|detail|activities|ActivityCode", "AddActivity|add|activities",
        "UpdateActivity|update|activities|ActivityID", "AddServiceCallAct|add|activities",
        "GetActivityTypeSbjct|typesubjects|activities",
        "GetSalesOppoDetail|detail|opportunities|OpprId", "AddSalesOppors|addopp|opportunities",
        "GetStageList|list|stages", "AddSalesOpporStage|stage|opportunities", "UpdateSalesOpporStage|stage|opportunities",
        "UpdateSalesOppStatus|update|opportunities|OpprId",
        "GetServiceCallList|list|serviceCalls|ContractID=ContractID,CardCode=CustomerCode,OwnerCode=AssigneeCode,"
                + "internalSN=InternalSerialNum,FilterStatus=Status:in",
        "GetServiceCall|detail|serviceCalls|callID", "UpdateServiceCall|update|serviceCalls|callID|PermissionForServiceCallChangeStatus",
        "GetServiceCtrctLstJSON|list|contracts|CardCode=CustomerCode", "GetServiceCtrct|detail|contracts|ContractID",
        "GetCustomerEquipCard|list|equipCards", "GetSolutionLst|list|solutions|ServiceCallID=ServiceCallID",
        "AddSolution|add|solutions||PermissionForServiceCall",
        "GetUnReadAlertCount|count|alerts", "GetUnReadMessageCount|count|approvals",
        "GetAlertList|list|alerts", "GetMessageList|list|approvals|#Status=W", "GetAlertInfoById|message|alerts",
        "SetAlertRead|read|alerts", "ApprovalDocument|approve|approvals",
        "GetUDOMenuByFilter|list|udos", "GetUDOListByKey|list|udoRequests|UDOTableName=UDOTableName,@Creator=UserId",
        "GetApproveReqDetail|udodetail|udoRequests", "GetUDOFieldsByCode|udodetail|udos", "AddUDO|udo|udoRequests",
        "GetApproveTaskList|list|tasks|#UserStatus=W", "GetApproveTaskDetail|udodetail|tasks", "CompleteApproveTask|task|tasks",
        "GetAttachmentListByCode|list|attachments|Id=ObjKeyValue,TableKey=ObjKeyName",
        "UploadAttachmentFile|upload|files", "AddAttachmentForObj|add|attachments", "GetAttachmentByCode|download|attachments",
        "GetDashboardList|list|dashboards",
    };
    private static final List<String> WRITES = List.of("add", "update", "adddoc", "updatedoc", "copy", "draft", "cancel",
            "addopp", "stage", "udo", "upload");
    static final Map<String, String> DOC_TABLES = Map.of("1", "orders", "2", "quotations", "4", "deliveries", "3", "drafts", "0", "opportunities");
    static final Map<String, String> OBJ_TABLES = Map.of("17", "orders", "23", "quotations", "15", "deliveries", "112", "drafts");
    static final Map<String, String> DB_TABLES = pairs("OCRD>bps OITM>items ORDR>orders OQUT>quotations ODLN>deliveries "
            + "ODRF>drafts OCLG>activities OOPR>opportunities OSCL>serviceCalls OCTR>contracts");
    static final Map<String, String> PERMS = pairs("bps>PermissionForBP items>PermissionForItem orders>PermissionForSalesOrder "
            + "quotations>PermissionForSalesQuotation deliveries>PermissionForDelivery opportunities>PermissionForSalesOpportunity "
            + "activities>PermissionForActivity serviceCalls>PermissionForServiceCall contracts>PermissionForServiceContract "
            + "equipCards>PermissionForCustomerEquipmentCard priceLists>PermissionForPriceList prices>PermissionForPriceList "
            + "specialPrices>PermissionForSpecialPriceList dashboards>PermissionForDashboard");
    /** Fields the keyword is looked for in (default: the key). */
    static final Map<String, String> SEARCH = pairs("bps>CardCode,CardName items>ItemCode,ItemName orders>DocNum,CardCode,CardName "
            + "quotations>DocNum,CardCode,CardName deliveries>DocNum,CardCode,CardName opportunities>OpportunityName,CardCode,CardName "
            + "serviceCalls>callID,Subject,CustomerCode,CustomerName contracts>ContractID,CustomerCode,CustomerName "
            + "equipCards>internalSN,manufSN,itemCode,itemName prices>ItemCode,ItemName activities>Number,Remarks,CardName");
    /** Write tag -> stored field, per table ("doc" for sales documents and their lines). */
    static final Map<String, Map<String, String>> RENAME = Map.of(
            "bps", pairs("SalesPersonCode>SalesEmployeeCode ContactEmployees>Contacts Phone1>Tel1 Phone2>Tel2 MobilePhone>Cellolar "
                    + "E_Mail>E_MailL AddressName>Address AddressType>AdresType BPBranchAssignment>Branches"),
            "activities", pairs("ActivityID>Number ActivityType>ActivityTypeCode Subject>SubjectCode HandledBy>HandledById "
                    + "BeginDateTime>StartDateTime docEntry>DocEntry OpprID>OpprId opprID>OpprId LineNum>OpprLine lineNum>OpprLine "
                    + "ServiceCallID>ParentId serviceCallID>ParentId"),
            "doc", pairs("SalesPersonCode>SaleEmployeeCode DiscountPercent>DiscountPercentValue TaxDate>DocDate DocDate>PostingDate "
                    + "DocDueDate>DeliveryDate Project>BPProject Comments>Remarks DocCurrency>CurrencySign DocumentLines>Lines "
                    + "Quantity>QuantityValue UnitPrice>PriceValue WarehouseCode>Warehouse docEntry>DocEntry"),
            "opportunities", pairs("GeneralRemarks>Remarks Status>DocStatus DocumentNumber>DocEntry"));
    /** Names shown beside codes: Target=table.Field@LocalCodeField, looked up when a record goes out. */
    static final Map<String, String> DERIVE = pairs(
            "bps>SalesEmployeeName=salesEmployees.Name@SalesEmployeeCode,SalesEmployeeActive=salesEmployees.Active@SalesEmployeeCode,PriceListName=priceLists.ListName@PriceListNum "
            + "activities>CardName=bps.CardName@CardCode,CardType=bps.CardType@CardCode,ActivityTypeName=activityTypes.TypeName@ActivityTypeCode,"
            + "SubjectName=subjects.SubjectName@SubjectCode,Handledby=users.UserName@HandledById,StateName=states.Name@State "
            + "orders>CardName=bps.CardName@CardCode,SaleEmployeeName=salesEmployees.Name@SaleEmployeeCode,SeriesName=series.Name@Series "
            + "quotations>CardName=bps.CardName@CardCode,SaleEmployeeName=salesEmployees.Name@SaleEmployeeCode,SeriesName=series.Name@Series "
            + "deliveries>CardName=bps.CardName@CardCode,SaleEmployeeName=salesEmployees.Name@SaleEmployeeCode,SeriesName=series.Name@Series "
            + "drafts>CardName=bps.CardName@CardCode,SaleEmployeeName=salesEmployees.Name@SaleEmployeeCode "
            + "opportunities>CardName=bps.CardName@CardCode,Stage=stages.StageName@StageKey,SalesPerson=salesEmployees.Name@SalesPerson "
            + "serviceCalls>CustomerName=bps.CardName@CustomerCode,ItemDescription=items.ItemName@ItemCode,statusName=callStatuses.Name@Status,StatusID=callStatuses.Code@Status "
            + "contracts>CustomerName=bps.CardName@CustomerCode,CstmrName=bps.CardName@CstmrCode equipCards>itemName=items.ItemName@itemCode "
            + "solutions>StatusName=solutionStatuses.Name@StatusNum,OwnerName=users.UserName@Owner "
            + "stock>WhsName=warehouses.WhsName@WhsCode priceLists>BasePriceName=priceLists.ListName@BaseNum "
            + "prices>ItemName=items.ItemName@ItemCode,ListName=priceLists.ListName@ListNum "
            + "specialPrices>ItemName=items.ItemName@ItemCode,ListNum=bps.PriceListNum@CardCode,ListName=priceLists.ListName@ListNum");
    /** Fields an add must carry, and codes that must name stored records. */
    static final Map<String, String> REQUIRED = pairs("bps>CardName activities>Activity solutions>Subject,ServiceCallID "
            + "attachments>FileName opportunities>CardCode orders>CardCode quotations>CardCode");
    static final Map<String, String> REFS = pairs("CardCode>bps CustomerCode>bps ItemCode>items HandledById>users "
            + "ActivityTypeCode>activityTypes StageKey>stages SalesEmployeeCode>salesEmployees ServiceCallID>serviceCalls");

    private final ErpServer srv;
    private final Store st;
    private final Map<String, String[]> ops = new HashMap<>();
    /** Report PDFs (Base64) handed out as links, by token. */
    private final Map<String, String> pdfs = new HashMap<>();

    Ops(ErpServer srv, Store st) {
        this.srv = srv;
        this.st = st;
        for (String o : OPS) ops.put(o.split("\\|")[0], (o + "|||").split("\\|", -1));
        for (String c : st.companies())
            for (String t : List.of("orders", "quotations", "deliveries", "drafts"))
                for (Map<String, Object> d : st.rows(c, t)) compute(c, d);
    }

    // ---- sign-in ----

    /** Connect/Connect2: checks company, user and password (or demo token) and opens a session. */
    Object connect(String op, Map<String, Object> req, String auth, String[] sid) {
        String pwd = op.equals("Connect2") ? (auth == null ? "" : auth) : str(req, "password");
        String db = str(req, "companyDB"), name = str(req, "userName");
        Map<String, Object> u = null;
        synchronized (st) {
            if (db.isEmpty() && !pwd.isEmpty()) // demo sign-in: no company, a token
                for (String c : st.companies())
                    for (Map<String, Object> r : st.rows(c, "users"))
                        if (u == null && pwd.equals(r.get("Token"))) {
                            u = r;
                            db = c;
                        }
            if (u == null && st.company(db) != null)
                for (Map<String, Object> r : st.rows(db, "users"))
                    if (name.equalsIgnoreCase(str(r, "UserName")) && !pwd.isEmpty() && pwd.equals(r.get("Password"))) u = r;
            if (u == null)
                throw st.company(db) == null && op.equals("Connect") ? new Fault(500, "Company database " + db + " does not exist")
                        : new Fault(401, "Invalid user name or password");
            Session s = srv.open(str(u, "UserId"), db);
            sid[0] = s.id;
            Map<String, Object> co = st.company(db);
            List<Object> perms = new ArrayList<>();
            for (Object p : (List<?>) st.settings.get("PermissionTypes"))
                perms.add(Map.of(p, String.valueOf(level(u, (String) p))));
            Map<String, Object> analytics = new LinkedHashMap<>();
            analytics.put("HANAIsSupported", st.settings.get("HANAIsSupported"));
            analytics.put("Protocol", srv.protocol());
            analytics.put("IP", "127.0.0.1");
            analytics.put("Port", String.valueOf(srv.port()));
            return new Raw(ErpServer.envelope("<" + op + "Response xmlns=\"http://tempuri.org/\">"
                    + el("ConnectResult", str(st.settings, "ConnectResult")) + el("CompatibleVersion", str(st.settings, "CompatibleVersion"))
                    + el("GetPermissionResult", GSON.toJson(perms)) + el("CompanyResult", GSON.toJson(Map.of("Localization", str(co, "Localization"))))
                    + el("ConfigResult", GSON.toJson(st.settings.getOrDefault("LocalizationConfigs", List.of())))
                    + el("HANAInfo", GSON.toJson(analytics)) + el("DBInstance", str(co, "DBInstance")) + "</" + op + "Response>"));
        }
    }

    private static String el(String tag, String text) {
        return "<" + tag + ">" + ErpServer.esc(text) + "</" + tag + ">";
    }

    /** The user's level for a permission type: 1 full (the default), 2 read, 3 none. */
    private static int level(Map<String, Object> u, String perm) {
        Object p = u.get("Permissions");
        return p instanceof Map && ((Map<?, ?>) p).containsKey(perm) ? Integer.parseInt(str(p, perm)) : 1;
    }

    // ---- dispatch ----

    Object call(String op, Map<String, Object> req, Session s) {
        String[] d = ops.get(op);
        if (d == null) throw new Fault(500, "Unknown operation " + op);
        String kind = d[1], table = d[2], args = d[3];
        if (table.equals("*")) table = DOC_TABLES.getOrDefault(str(req, "DocType"), "orders");
        String perm = d[4].isEmpty() ? PERMS.get(table) : d[4];
        Map<String, Object> u = user(s);
        if (perm != null && (level(u, perm) == 3 || WRITES.contains(kind) && level(u, perm) == 2))
            return Map.of("DIStatus", "-1", "PermissionDenied", "-403");
        String co = s.company;
        if (req.get("UDOTableName") instanceof String) req.put("UDOTableName", str(req, "UDOTableName").replace("@", ""));
        switch (kind) {
            case "list": return list(co, table, args, req, u);
            case "detail": return detail(co, table, str(req, args), s);
            case "add": return add(co, table, req, s);
            case "update": return update(co, table, str(req, args), req, s);
            case "companies": return st.companies();
            case "company": return companyDetail(co, u);
            case "user": return userDetail(co, u);
            case "udf": return udf(co, req);
            case "contacts": return contacts(co, req, op.equals("GetContactDetail"));
            case "picture": return picture(co, str(req, "PictureName"));
            case "currency": return currency(co, str(req, "CardCode"));
            case "typesubjects": return typeSubjects(co);
            case "preview": return preview(co, table, req, s);
            case "adddoc": return addDoc(co, table, doc(co, req), req, s);
            case "updatedoc": return updateDoc(co, table, req, s);
            case "copy": return copy(co, req, s);
            case "draft": return draft(co, str(req, "docEntry"), s);
            case "cancel": return cancel(co, table, str(req, "docEntry"));
            case "addopp": return addOpportunity(co, req, s);
            case "stage": return stage(co, req, op.startsWith("Add"));
            case "count": return String.valueOf(st.rows(co, table).stream().filter(r -> !"Y".equals(r.get("WasRead"))).count());
            case "message": return message(co, str(req, "alertID"));
            case "read": return read(co, str(req, "AlertCode"), str(req, "Readed"));
            case "approve": return approve(co, req, u);
            case "udodetail": return udoDetail(co, table, req);
            case "udo": return addUdo(co, req, u);
            case "task": return completeTask(co, req, u);
            case "upload": return upload(co, req);
            case "download": return download(co, str(req, "AbsEntry"));
            case "layout": return layout(co, str(req, "DocType"));
            case "report": return report(co, req);
            default: throw new Fault(500, "Unknown operation kind " + kind);
        }
    }

    // ---- generic list, detail, add, update ----

    private List<Map<String, Object>> list(String co, String table, String args, Map<String, Object> req, Map<String, Object> u) {
        String kw = str(req, "Keyword").toLowerCase(Locale.ROOT);
        List<Map<String, Object>> rows = new ArrayList<>();
        for (Map<String, Object> r : st.rows(co, table)) {
            Map<String, Object> o = out(co, table, r);
            boolean hit = kw.isEmpty();
            for (String f : SEARCH.getOrDefault(table, Store.key(table)).split(","))
                hit |= str(o, f).toLowerCase(Locale.ROOT).contains(kw);
            if (hit && matches(o, args, req, u)) rows.add(o);
        }
        String field = str(req, "OrderByField").isEmpty() ? Store.key(table) : str(req, "OrderByField");
        String by = OBJ_TABLES.containsValue(table) ? RENAME.get("doc").getOrDefault(field, field) : field;
        Comparator<Map<String, Object>> cmp = (a, b) -> a.containsKey(by + "Value") ? compare(str(a, by + "Value"), str(b, by + "Value"))
                : compare(str(a, by), str(b, by));
        rows.sort(str(req, "OrderBy").equalsIgnoreCase("DESC") ? cmp.reversed() : cmp);
        int size = (int) num(req.get("PageSize")), from = size * (int) num(req.get("PageIndex"));
        if (size > 0) rows = new ArrayList<>(rows.subList(Math.min(from, rows.size()), Math.min(from + size, rows.size())));
        int top = (int) num(req.get("Top"));
        return top > 0 && rows.size() > top ? new ArrayList<>(rows.subList(0, top)) : rows;
    }

    private static boolean matches(Map<String, Object> r, String args, Map<String, Object> req, Map<String, Object> u) {
        for (String a : args.split(",")) {
            if (a.isEmpty()) continue;
            if (a.startsWith("#") && !str(r, a.substring(1, a.indexOf('='))).equals(a.substring(a.indexOf('=') + 1))) return false;
            if (a.startsWith("#")) continue;
            String[] p = a.split("[=:]");
            String v = p[0].startsWith("@") ? str(u, p[1]) : str(req, p[0]), f = str(r, p[0].startsWith("@") ? p[0].substring(1) : p[1]);
            String mode = p.length > 2 ? p[2] : "";
            if (v.isEmpty() || (mode.equals("Y") || mode.equals("my")) && !v.equals("Y")) continue;
            boolean ok = switch (mode) {
                case "in" -> List.of(v.replace("'", "").trim().split("\\s*,\\s*")).contains(f);
                case "Y" -> f.equals("Y");
                case "my" -> f.equals(str(u, "SlpCode"));
                case "from" -> f.compareTo(date(v)) >= 0;
                case "to" -> f.compareTo(date(v) + "\uffff") <= 0;
                default -> f.equals(v);
            };
            if (!ok) return false;
        }
        return true;
    }

    private Object detail(String co, String table, String key, Session s) {
        Map<String, Object> r = st.get(co, table, key);
        if (r == null) throw new Fault(500, "No matching records found (" + table + " " + key + ")");
        Map<String, Object> o = out(co, table, r);
        o.put("DIStatus", "0");
        return o;
    }

    private Map<String, Object> add(String co, String table, Map<String, Object> req, Session s) {
        Map<String, Object> rec = clean(table, req);
        String kf = Store.key(table), err = check(co, table, rec, true);
        if (table.equals("activities")) rec.remove(kf); // the server numbers activities (a follow-up still carries its origin's number)
        if (err != null) return fail(err);
        if (str(rec, kf).isEmpty())
            rec.put(kf, table.equals("bps") ? (str(rec, "CardType").isEmpty() ? "C" : str(rec, "CardType")) + String.format("%03d", Integer.parseInt(st.newKey(co, table))) : st.newKey(co, table));
        else if (st.get(co, table, str(rec, kf)) != null) return fail(kf + " " + rec.get(kf) + " already exists");
        err = prepare(co, table, rec, user(s), true);
        if (err != null) return fail(err);
        st.rows(co, table).add(rec);
        return ok();
    }

    private Map<String, Object> update(String co, String table, String key, Map<String, Object> req, Session s) {
        Map<String, Object> rec = st.get(co, table, key);
        if (rec == null) return fail("No matching records found (" + table + " " + key + ")");
        Map<String, Object> ch = clean(table, req);
        ch.remove(Store.key(table));
        String err = check(co, table, ch, false);
        if (err == null) err = prepare(co, table, ch, user(s), false);
        if (err != null) return fail(err);
        rec.putAll(ch);
        return ok();
    }

    /** A request map in the store's names: renamed tags, udf values at the top, dates as yyyy-MM-dd. */
    @SuppressWarnings("unchecked")
    static Map<String, Object> clean(String table, Map<String, Object> m) {
        Map<String, String> ren = RENAME.getOrDefault(table, Map.of());
        Map<String, Object> out = new LinkedHashMap<>();
        m.forEach((k, v) -> {
            if (k.equals("udf")) {
                if (v instanceof Map) out.putAll(clean(table, (Map<String, Object>) v));
                return;
            }
            String nk = ren.getOrDefault(k, k);
            if (v instanceof Map) v = clean(table, (Map<String, Object>) v);
            else if (v instanceof List) {
                List<Object> l = new ArrayList<>();
                for (Object e : (List<Object>) v) l.add(e instanceof Map ? clean(table, (Map<String, Object>) e) : e);
                v = l;
            } else if (nk.contains("Date") || nk.endsWith("Time")) v = date((String) v);
            out.put(nk, v);
        });
        return out;
    }

    /** Null, or why the record cannot be written: a required field missing (or emptied by an update), or a code naming nothing. */
    private String check(String co, String table, Map<String, Object> rec, boolean isNew) {
        for (String f : REQUIRED.getOrDefault(table, "").split(","))
            if (!f.isEmpty() && (isNew || rec.containsKey(f)) && str(rec, f).isEmpty()) return "Field " + f + " is required";
        for (Map.Entry<String, String> e : REFS.entrySet()) {
            String v = str(rec, e.getKey());
            if (e.getValue().equals(table) || v.equals("-1")) continue;
            if (!v.isEmpty() && st.get(co, e.getValue(), v) == null) return e.getKey() + " " + v + " does not exist";
        }
        if (table.equals("opportunities") && !str(rec, "ClosingDate").isEmpty() && str(rec, "ClosingDate").compareTo(str(rec, "StartDate")) < 0)
            return "Closing date " + rec.get("ClosingDate") + " is before start date " + rec.get("StartDate");
        for (Map<String, Object> def : st.rows(co, "udfs"))
            if (isNew && table.equals(DB_TABLES.get(str(def, "TableName"))) && "true".equals(def.get("NotNull"))
                    && str(rec, str(def, "FieldID")).isEmpty()) return "Field " + def.get("FieldDescr") + " is required";
        return null;
    }

    /** Table-specific filling of a record about to be stored (ch = the new record or the changes). */
    private String prepare(String co, String table, Map<String, Object> ch, Map<String, Object> u, boolean isNew) {
        String today = LocalDate.now().toString();
        switch (table) {
            case "bps":
                if (isNew && str(ch, "CardType").isEmpty()) ch.put("CardType", "C");
                for (Map<String, Object> a : maps(ch.get("BPAddresses")))
                    a.put("AdresType", str(a, "AdresType").equals("bo_BillTo") || str(a, "AdresType").equals("B") ? "B" : "S");
                List<Map<String, Object>> tax = maps(ch.remove("BPFiscalTaxID"));
                if (!tax.isEmpty()) ch.put("TaxId0", str(tax.get(0), "TaxId0"));
                if (ch.containsKey("Contacts")) ch.put("Contacts", maps(ch.get("Contacts")));
                if (ch.containsKey("Branches")) ch.put("Branches", maps(ch.get("Branches")));
                for (Map<String, Object> b : maps(ch.get("Branches"))) b.put("BPLName", str(st.get(co, "branches", str(b, "BPLID")), "BPLName"));
                if (ch.containsKey("BPAddresses")) ch.put("BPAddresses", maps(ch.get("BPAddresses")));
                break;
            case "activities":
                if (ch.containsKey("DocEntry") || ch.containsKey("OpprId") || ch.containsKey("ParentId"))
                    for (String f : List.of("DocEntry", "DocType", "OpprId", "OpprLine", "ParentId", "ParentType")) ch.putIfAbsent(f, "");
                Map<String, Object> opp = st.get(co, "opportunities", str(ch, "OpprId"));
                if (opp != null && str(ch, "OpprLine").isEmpty() && !maps(opp.get("OpportunitiesLines")).isEmpty())
                    ch.put("OpprLine", str(maps(opp.get("OpportunitiesLines")).get(maps(opp.get("OpportunitiesLines")).size() - 1), "LineNum"));
                if (!str(ch, "ParentId").isEmpty()) ch.put("ParentType", "191");
                else if (!str(ch, "OpprId").isEmpty()) ch.put("ParentType", "97");
                ch.remove("ServiceCallActivities");
                if (isNew) {
                    ch.putIfAbsent("Closed", "N");
                    ch.putIfAbsent("HandledById", str(u, "UserId"));
                }
                if (isNew && !ch.containsKey("Duration") && str(ch, "StartDateTime").length() == 16 && str(ch, "EndDateTime").length() == 16)
                    ch.put("Duration", String.valueOf(java.time.Duration.between(java.time.LocalDateTime.parse(str(ch, "StartDateTime").replace(' ', 'T')),
                            java.time.LocalDateTime.parse(str(ch, "EndDateTime").replace(' ', 'T'))).toMinutes()));
                if (ch.containsKey("Duration")) ch.put("DurationType", "Minutes");
                break;
            case "serviceCalls":
                if (str(ch, "Status").equals("-1")) ch.putAll(Map.of("ClosingDate", today, "CloseDate", today));
                if (str(ch, "Status").equals("-2")) // picked up: the call is the picker's
                    ch.putAll(Map.of("AssigneeCode", str(u, "UserId"), "UserCode", str(u, "UserName"), "User", str(u, "UserName")));
                ch.remove("ServiceCallID");
                break;
            case "solutions":
                ch.put("Owner", str(u, "UserId"));
                ch.put("DateUpdate", today);
                ch.remove("Solutions");
                break;
            case "attachments":
                Map<String, Object> f = st.get(co, "files", str(ch, "FileName"));
                if (f == null) return "File " + ch.get("FileName") + " was not uploaded";
                ch.put("Data", f.get("Data"));
                ch.put("Line", "1");
                ch.put("Date", today);
                ch.remove("CompanyDB");
                break;
            case "opportunities":
                String st8 = Map.of("sos_Open", "O", "sos_Sold", "W", "sos_Won", "W", "sos_Missed", "L").getOrDefault(str(ch, "DocStatus"), str(ch, "DocStatus"));
                if (!st8.isEmpty()) ch.put("DocStatus", st8);
                if (!st8.isEmpty() && !List.of("O", "W", "L").contains(st8)) return "Status " + st8 + " is not O, W or L";
                break;
            default:
        }
        return null;
    }

    /** A record as it is answered: a copy with names looked up and computed fields, secrets left out. */
    private Map<String, Object> out(String co, String table, Map<String, Object> r) {
        @SuppressWarnings("unchecked")
        Map<String, Object> m = (Map<String, Object>) Store.copy(r);
        m.keySet().removeAll(List.of("Password", "Token", "Permissions", "Data"));
        for (String rule : DERIVE.getOrDefault(table, "").split(",")) {
            if (rule.isEmpty()) continue;
            String[] p = rule.split("[=.@]");
            Map<String, Object> x = st.get(co, p[1], str(m, p[3]));
            if (x != null) m.put(p[0], str(x, p[2]));
        }
        Map<String, Object> c = st.company(co);
        switch (table) {
            case "bps":
                List<Object> bill = new ArrayList<>(), ship = new ArrayList<>();
                for (Map<String, Object> a : maps(m.get("BPAddresses"))) {
                    for (Map<String, Object> s : st.rows(co, "states"))
                        if (str(s, "Code").equals(str(a, "State")) && str(s, "Country").equals(str(a, "Country"))) a.put("StateName", s.get("Name"));
                    (str(a, "AdresType").equals("B") ? bill : ship).add(a);
                }
                m.put("AllAddress", Map.of("BillTo", bill, "ShipTo", ship));
                // The app reads both defaults as texts, empty where the partner has none.
                for (String def : List.of("BillToDef", "ShipToDef")) m.put(def, str(m, def));
                for (Map<String, Object> k : maps(m.get("Contacts"))) k.put("CardCode", m.get("CardCode"));
                break;
            case "items":
                double qty = 0;
                for (Map<String, Object> s : st.rows(co, "stock"))
                    if (s.get("ItemCode").equals(m.get("ItemCode"))) qty += num(s.get("OnHandQty"));
                m.put("In Stock Qty", fmt(qty, c, "QtyDec"));
                m.put("Unit Price", money(price(co, str(m, "ItemCode"), "1"), c, str(c, "MainCurncy")));
                break;
            case "addons":
                if (str(m, "Url").startsWith("/")) m.put("Url", "http://127.0.0.1:" + srv.port() + m.get("Url"));
                break;
            case "stock":
                m.put("AvailableQty", ns(num(m.get("OnHandQty")) - num(m.get("CommitedQty")) + num(m.get("OnOrderQty"))));
                break;
            case "prices":
            case "specialPrices":
                Map<String, Object> pl = st.get(co, "priceLists", str(m, "ListNum"));
                String base = pl == null ? str(m, "ListNum") : str(pl, "BaseNum");
                double p = num(m.get("Price")), bp = price(co, str(m, "ItemCode"), table.equals("prices") ? base : str(m, "ListNum"));
                m.put("BaseNum", base);
                m.put("BasePrice", money(bp, c, str(c, "MainCurncy")));
                m.put("Price", money(p, c, str(c, "MainCurncy")));
                m.put("Discount", fmt(bp == 0 ? 0 : 100 * (1 - p / bp), c, "SumDec"));
                break;
            case "activities":
                // Every column is answered; LinkedInfoList names the partner, then the contact's partner.
                for (String f : List.of("CardName", "CardType", "ContactPerson", "Remarks", "Content", "Duration", "DurationType",
                        "Status", "EndDateTime", "DocumentType", "DocumentNum")) m.putIfAbsent(f, "");
                for (String f : List.of("DocType", "ParentType", "ParentId")) if (str(m, f).isEmpty()) m.put(f, "-1");
                if (str(m, "ParentType").equals("191")) m.put("ServiceCallID", m.get("ParentId"));
                if (!str(m, "OpprId").isEmpty()) m.put("ParentId", m.get("OpprId"));
                Map<String, Object> ld = OBJ_TABLES.containsKey(str(m, "DocType")) ? st.get(co, OBJ_TABLES.get(str(m, "DocType")), str(m, "DocEntry")) : null;
                if (ld != null) m.put("DocumentNum", str(ld, "DocNum"));
                List<Map<String, Object>> links = new ArrayList<>();
                link(links, co, "bps", str(m, "CardCode"), "2", "CardName");
                if (!links.isEmpty()) links.add(Map.of("Key", m.get("CardCode"), "ObjType", "11", "Title", str(m, "ContactPerson")));
                m.put("LinkedInfoList", links);
                break;
            case "serviceCalls":
                List<Object> acts = new ArrayList<>(), sols = new ArrayList<>();
                for (Map<String, Object> a : st.rows(co, "activities"))
                    if (str(a, "ParentType").equals("191") && str(a, "ParentId").equals(str(m, "callID"))) acts.add(out(co, "activities", a));
                for (Map<String, Object> so : st.rows(co, "solutions"))
                    if (str(so, "ServiceCallID").equals(str(m, "callID"))) sols.add(out(co, "solutions", so));
                m.put("Activities", acts);
                m.put("Solutions", sols);
                break;
            case "opportunities":
                for (Map<String, Object> l : maps(m.get("OpportunitiesLines"))) {
                    Map<String, Object> sg = st.get(co, "stages", str(l, "StageKey"));
                    if (sg != null) l.put("StageName", sg.get("StageName"));
                    if (str(l, "DocumentType").isEmpty()) l.put("DocumentType", "bodt_MinusOne");
                }
                break;
            default:
        }
        return m;
    }

    private void link(List<Map<String, Object>> links, String co, String table, String key, String type, String titleField) {
        Map<String, Object> r = st.get(co, table, key);
        if (r != null) links.add(Map.of("Key", key, "ObjType", type, "Title", str(r, titleField)));
    }

    // ---- system data ----

    private Map<String, Object> user(Session s) {
        Map<String, Object> u = st.get(s.company, "users", s.user);
        if (u == null) throw new Fault(401, "");
        return u;
    }

    private Object companyDetail(String co, Map<String, Object> u) {
        Map<String, Object> c = st.company(co), dec = new LinkedHashMap<>(), o = new LinkedHashMap<>();
        for (String k : List.of("PriceDec", "QtyDec", "SumDec", "MainCurncy", "CurOnRight", "ThousSep", "DecSep")) dec.put(k, str(c, k));
        o.put("B1Decimal", dec);
        o.put("Localization", str(c, "Localization"));
        o.put("CompanyName", str(c, "CompanyName"));
        o.put("Projects", st.rows(co, "projects"));
        Map<String, Object> slp = st.get(co, "salesEmployees", str(u, "SlpCode"));
        o.put("DfltSlpCode", str(u, "SlpCode"));
        o.put("DfltSlpName", slp == null ? "" : str(slp, "Name"));
        return o;
    }

    private Object userDetail(String co, Map<String, Object> u) {
        List<Map<String, Object>> mine = new ArrayList<>();
        for (Map<String, Object> b : st.rows(co, "branches"))
            if (maps(u.get("Branches")).stream().anyMatch(x -> str(x, "BPLID").equals(b.get("BPLID"))) || u.get("Branches") instanceof String)
                mine.add(b);
        Map<String, Object> o = new LinkedHashMap<>();
        o.put("branch", mine);
        o.put("AllBranch", st.rows(co, "branches"));
        o.put("MltpBrnchs", str(st.company(co), "MltpBrnchs"));
        o.put("ownerCode", str(u, "ownerCode"));
        o.put("userID", str(u, "UserId"));
        return o;
    }

    private Object currency(String co, String card) {
        Map<String, Object> bp = st.get(co, "bps", card), c = st.company(co), o = new LinkedHashMap<>();
        if (bp == null) throw new Fault(500, "Business partner " + card + " does not exist");
        String cur = str(bp, "Currency").isEmpty() ? str(c, "MainCurncy") : str(bp, "Currency");
        o.put("BPCurrency", cur);
        o.put("LocalCurrency", str(c, "MainCurncy"));
        o.put("SystemCurrency", str(c, "SysCurncy"));
        o.put("IsAllCurrency", cur.equals("##") ? "Y" : "N");
        o.put("All Currencies", st.rows(co, "currencies"));
        return o;
    }

    private Object typeSubjects(String co) {
        List<Object> per = new ArrayList<>();
        for (Map<String, Object> t : st.rows(co, "activityTypes")) {
            List<Object> subs = new ArrayList<>();
            for (Map<String, Object> x : st.rows(co, "subjects")) if (x.get("TypeCode").equals(t.get("TypeID"))) subs.add(x);
            per.add(Map.of("TypeCode", t.get("TypeID"), "Subjects", subs));
        }
        return Map.of("Types", st.rows(co, "activityTypes"), "SubjectsOfType", per);
    }

    private Object contacts(String co, Map<String, Object> req, boolean one) {
        Map<String, Object> bp = st.get(co, "bps", str(req, "CardCode"));
        if (bp == null && one && str(req, "CardCode").isEmpty()) return Map.of(); // a contact not stored yet (new partner or new contact)
        if (bp == null) throw new Fault(500, "Business partner " + str(req, "CardCode") + " does not exist");
        List<Map<String, Object>> l = maps(out(co, "bps", bp).get("Contacts"));
        for (Map<String, Object> k : l) k.put("CardName", bp.get("CardName"));
        if (!one) return l;
        for (Map<String, Object> k : l) if (str(k, "Name").equals(str(req, "ContactPerson"))) return k;
        throw new Fault(500, "Contact " + str(req, "ContactPerson") + " does not exist");
    }

    /** GetVisibleUDFFields: the user-defined fields of a table, with the record's values. */
    private Object udf(String co, Map<String, Object> req) {
        String tn = str(req, "tablename"), table = DB_TABLES.get(tn);
        String[] keys = str(req, "tablekeyvalues").split("[,;]");
        Map<String, Object> rec = null;
        if (tn.equals("OCPR") && keys.length > 1) {
            Map<String, Object> bp = st.get(co, "bps", keys[keys.length - 1]);
            if (bp != null) for (Map<String, Object> k : maps(bp.get("Contacts"))) if (str(k, "Name").equals(keys[0])) rec = k;
        } else if (table != null) rec = st.get(co, table, keys[0]);
        List<Map<String, Object>> defs = new ArrayList<>();
        for (Map<String, Object> d : st.rows(co, "udfs")) if (tn.equals(d.get("TableName"))) defs.add(d);
        return udfShape(defs, rec);
    }

    /** The index-aligned lists the app reads for user-defined fields and self-service forms. */
    private static Map<String, Object> udfShape(List<Map<String, Object>> defs, Map<String, Object> rec) {
        List<Object> ids = new ArrayList<>(), props = new ArrayList<>(), vals = new ArrayList<>(), descr = new ArrayList<>();
        for (Map<String, Object> d : defs) {
            String id = str(d, "FieldID"), v = rec == null ? str(d, "DefaultValue") : str(rec, id);
            if (str(d, "FieldType").equals("D")) v = v.replace("-", "");
            String vd = v;
            List<Object> vv = new ArrayList<>(), dd = new ArrayList<>();
            for (Map<String, Object> x : maps(d.get("ValidValues"))) {
                vv.add(x.get("Value"));
                dd.add(x.get("Descr"));
                if (v.equals(x.get("Value"))) vd = str(x, "Descr");
            }
            Map<String, Object> p = new LinkedHashMap<>();
            p.put("FieldDescr", str(d, "FieldDescr"));
            p.put("FieldType", str(d, "FieldType"));
            p.put("EditType", str(d, "EditType"));
            p.put("EditInForm", "Y");
            p.put("DefaultValue", str(d, "DefaultValue"));
            p.put("FieldValue", v);
            p.put("ValueDescr", vd);
            p.put("HasValidValues", vv.isEmpty() ? "N" : "Y");
            p.put("NotNull", "true".equals(d.get("NotNull")) ? "true" : "false");
            ids.add(id);
            props.add(p);
            vals.add(vv);
            descr.add(dd);
        }
        return Map.of("UDFFieldIDList", ids, "UDFPropertyList", props, "ValidValues", vals, "ValidValueDescrPairs", descr);
    }

    /** A solid PNG for an item's picture, coloured from the item code. */
    private Object picture(String co, String name) {
        for (Map<String, Object> it : st.rows(co, "items"))
            if (!name.isEmpty() && name.equals(it.get("PictureName"))) {
                try {
                    BufferedImage img = new BufferedImage(96, 96, BufferedImage.TYPE_INT_RGB);
                    Graphics2D g = img.createGraphics();
                    g.setColor(new Color(str(it, "ItemCode").hashCode() & 0xFFFFFF));
                    g.fillRect(0, 0, 96, 96);
                    g.dispose();
                    ByteArrayOutputStream b = new ByteArrayOutputStream();
                    ImageIO.write(img, "png", b);
                    return new Raw(ErpServer.envelope("<GetItemPictureResponse xmlns=\"http://tempuri.org/\"><GetItemPictureResult>"
                            + Base64.getEncoder().encodeToString(b.toByteArray()) + "</GetItemPictureResult></GetItemPictureResponse>"));
                } catch (Exception e) {
                    throw new Fault(500, String.valueOf(e));
                }
            }
        throw new Fault(500, "No picture " + name);
    }

    // ---- sales documents ----

    /** A document from a submit or preview request, in stored names. */
    @SuppressWarnings("unchecked")
    private Map<String, Object> doc(String co, Map<String, Object> req) {
        Map<String, Object> h = req.get("Documents") instanceof Map ? clean("doc", (Map<String, Object>) req.get("Documents")) : new LinkedHashMap<>();
        List<Object> lines = new ArrayList<>();
        for (Map<String, Object> l : maps(req.get("DocumentLines"))) lines.add(clean("doc", l));
        h.put("Lines", lines);
        for (String a : List.of("BillTo", "ShipTo"))
            if (req.get(a + "Address") instanceof Map) {
                Map<String, Object> ad = (Map<String, Object>) req.get(a + "Address");
                h.put(a + "Address", ad);
                h.put(a, str(ad, "AddressDescription").isEmpty() ? String.join(", ", Stream.of(str(ad, "Street"), str(ad, "City"), str(ad, "Country")).filter(x -> !x.isEmpty()).toList()) : str(ad, "AddressDescription"));
            }
        if (req.get("udf") instanceof Map) h.putAll(clean("doc", (Map<String, Object>) req.get("udf")));
        if (!str(req, "Branch").isEmpty()) h.put("BPLId", str(req, "Branch"));
        return h;
    }

    /** Line totals, tax and document total from stored prices and tax codes; formatted copies beside. */
    private String compute(String co, Map<String, Object> d) {
        Map<String, Object> c = st.company(co), bp = st.get(co, "bps", str(d, "CardCode"));
        String type = str(d, "Currency").isEmpty() ? "L" : str(d, "Currency"), sign = str(d, "CurrencySign");
        String cur = type.equals("S") ? str(c, "SysCurncy") : type.equals("C") && !sign.isEmpty() ? sign
                : type.equals("L") || type.equals("C") ? str(c, "MainCurncy") : type;
        String today = LocalDate.now().toString();
        for (String k : List.of("DocDate", "PostingDate", "DeliveryDate")) if (str(d, k).isEmpty()) d.put(k, today);
        double before = 0, vat = 0;
        int n = 0;
        for (Map<String, Object> l : maps(d.get("Lines"))) {
            Map<String, Object> it = st.get(co, "items", str(l, "ItemCode"));
            if (it == null) return "Item " + str(l, "ItemCode") + " does not exist";
            double q = str(l, "QuantityValue").isEmpty() ? 1 : num(l.get("QuantityValue"));
            if (q <= 0) return "Quantity of " + l.get("ItemCode") + " must be above zero";
            double p = str(l, "PriceValue").isEmpty() ? price(co, str(l, "ItemCode"), bp == null ? "1" : str(bp, "PriceListNum")) : num(l.get("PriceValue"));
            double disc = num(l.get("DiscountPercentValue")), total = q * p * (1 - disc / 100);
            if (str(l, "TaxCode").isEmpty()) l.put("TaxCode", str(it, "TaxCode"));
            Map<String, Object> tax = st.get(co, "taxCodes", str(l, "TaxCode"));
            if (tax == null) return "Tax code " + l.get("TaxCode") + " does not exist";
            double rate = num(tax.get("Rate"));
            if (str(l, "Warehouse").isEmpty()) l.put("Warehouse", str(it, "DfltWH"));
            l.put("LineNum", String.valueOf(n++));
            l.put("ItemDescription", str(it, "ItemName"));
            l.put("QuantityValue", ns(q));
            l.put("Quantity", fmt(q, c, "QtyDec"));
            l.put("OpenQty", fmt("C".equals(d.get("DocStatus")) ? 0 : q, c, "QtyDec"));
            l.put("UnitsOfMeasurmentValue", "1");
            l.put("UnitsOfMeasurment", fmt(1, c, "QtyDec"));
            l.put("MeasureUnit", str(it, "SalUnitMsr"));
            l.put("PriceValue", ns(p));
            l.put("Price", money(p, c, cur));
            l.put("DiscountPercentValue", ns(disc));
            l.put("DiscountPercent", fmt(disc, c, "SumDec") + " %");
            l.put("TotalValue", ns(round(total)));
            l.put("Total", money(total, c, cur));
            l.put("PriceAfterVATValue", ns(round(p * (1 + rate / 100))));
            l.put("PriceAfterVAT", money(p * (1 + rate / 100), c, cur));
            l.put("Currency", cur);
            l.putIfAbsent("ShipDate", str(d, "DeliveryDate"));
            l.put("ShipDate", date(str(l, "ShipDate")));
            before += total;
            vat += total * rate / 100;
        }
        double dp = num(d.get("DiscountPercentValue")), disc = before * dp / 100;
        vat = vat * (1 - dp / 100);
        String[][] sums = {{"TotalBeforeDiscount", "" + before}, {"TotalDiscount", "" + disc}, {"VatSum", "" + vat}, {"DocTotal", "" + (before - disc + vat)}};
        for (String[] s : sums) {
            d.put(s[0] + "Value", ns(round(Double.parseDouble(s[1]))));
            d.put(s[0], money(Double.parseDouble(s[1]), c, cur));
        }
        d.put("DiscountPercentValue", ns(dp));
        d.put("DiscountPercent", fmt(dp, c, "SumDec") + " %");
        d.put("Currency", type.length() == 1 ? type : "C");
        d.put("CurrencySign", cur);
        d.put("DocType", "dDocument_Items");
        d.putIfAbsent("DocStatus", "O");
        d.putIfAbsent("Cancelled", "N");
        return null;
    }

    private Object preview(String co, String table, Map<String, Object> req, Session s) {
        Map<String, Object> d = doc(co, req);
        Map<String, Object> q = st.get(co, "quotations", str(d, "CopyFromDocEntry"));
        if (q != null && maps(d.get("Lines")).isEmpty()) d.put("Lines", Store.copy(q.get("Lines")));
        if (q != null) d.putIfAbsent("CardCode", q.get("CardCode"));
        String err = compute(co, d);
        if (err != null) throw new Fault(500, err);
        List<Object> lines = new ArrayList<>();
        for (Map<String, Object> l : maps(d.get("Lines"))) {
            Map<String, Object> o = new LinkedHashMap<>();
            o.put("ItemCode", fv(l.get("ItemCode"), l.get("ItemCode")));
            o.put("Quantity", fv(l.get("QuantityValue"), l.get("Quantity")));
            o.put("UnitsOfMeasurment", fv(l.get("UnitsOfMeasurmentValue"), l.get("UnitsOfMeasurment")));
            o.put("Price", fv(l.get("PriceValue"), l.get("Price")));
            o.put("Currency", fv(l.get("Currency"), l.get("Currency")));
            o.put("LineTotal", fv(l.get("TotalValue"), l.get("Total")));
            o.put("PriceAfterVAT", fv(l.get("PriceAfterVATValue"), l.get("PriceAfterVAT")));
            o.put("Warehouse", fv(l.get("Warehouse"), l.get("Warehouse")));
            o.put("DiscountPercent", fv(l.get("DiscountPercentValue"), l.get("DiscountPercent")));
            o.put("TaxCode", fv(l.get("TaxCode"), l.get("TaxCode")));
            o.put("DeliveryDate", fv(l.get("ShipDate"), l.get("ShipDate")));
            lines.add(o);
        }
        Map<String, Object> o = new LinkedHashMap<>();
        o.put("Lines", lines);
        for (String k : List.of("TotalBeforeDiscount", "DiscountPercent", "TotalDiscount", "VatSum", "DocTotal"))
            o.put(k, fv(d.get(k + "Value"), d.get(k)));
        o.put("VatSumSys", o.get("VatSum"));
        o.put("VatSumFc", o.get("VatSum"));
        o.put("DocTotalSys", o.get("DocTotal"));
        o.put("DocTotalFc", o.get("DocTotal"));
        return o;
    }

    /** Stores a new document, or a draft waiting for approval when an approval template applies. */
    private Map<String, Object> addDoc(String co, String table, Map<String, Object> d, Map<String, Object> req, Session s) {
        Map<String, Object> u = user(s);
        String err = check(co, table, d, true);
        if (err == null && maps(d.get("Lines")).isEmpty()) err = "A document needs at least one line";
        if (err == null) err = compute(co, d);
        if (err != null) return fail(err);
        String type = table.equals("orders") ? "17" : "23";
        d.put("OwnerCode", str(u, "ownerCode"));
        d.putIfAbsent("SaleEmployeeCode", str(u, "SlpCode"));
        for (Map<String, Object> t : st.rows(co, "approvalTemplates"))
            if (type.equals(t.get("ObjType")) && num(d.get("DocTotalValue")) >= num(t.get("MinTotal"))) {
                List<Map<String, Object>> rem = maps(req.get("Document_ApprovalRequests"));
                if (rem.isEmpty()) {
                    Map<String, Object> f = fail("Document needs approval: " + t.get("Name"));
                    f.put("ApprovalStatus", "APPROVAL_REQUIRED");
                    f.put("TemplateName", t.get("Name"));
                    return f;
                }
                d.put("ObjType", type);
                d.put("WddStatus", "W");
                d.put("DocEntry", st.newKey(co, "drafts"));
                d.put("DocNum", d.get("DocEntry"));
                st.rows(co, "drafts").add(d);
                Map<String, Object> a = new LinkedHashMap<>();
                a.put("ID", st.newKey(co, "approvals"));
                a.put("Type", t.get("Name"));
                a.put("Subject", t.get("Name") + ": " + str(st.get(co, "bps", str(d, "CardCode")), "CardName") + ", " + d.get("DocTotal"));
                a.put("Date", java.time.LocalDateTime.now().toString().substring(0, 16).replace('T', ' '));
                a.put("From", str(u, "UserName"));
                a.put("Priority", "1");
                a.put("WasRead", "N");
                a.put("Status", "W");
                a.put("DraftEntry", d.get("DocEntry"));
                a.put("ObjCode", type);
                a.put("LocalKey", type.equals("17") ? "APPROVAL_ORDR" : "APPROVAL_OQUT");
                a.put("Remarks", str(rem.get(0), "Remarks"));
                st.rows(co, "approvals").add(a);
                Map<String, Object> r = ok();
                r.put("TemplateName", t.get("Name"));
                return r;
            }
        d.put("DocEntry", st.newKey(co, table));
        d.put("DocNum", d.get("DocEntry"));
        st.rows(co, table).add(d);
        return ok();
    }

    private Map<String, Object> updateDoc(String co, String table, Map<String, Object> req, Session s) {
        Map<String, Object> d = doc(co, req);
        String key = str(req, "docEntry").isEmpty() ? str(d, "DocEntry") : str(req, "docEntry");
        Map<String, Object> rec = st.get(co, table, key);
        if (rec == null) return fail("No matching records found (" + table + " " + key + ")");
        if (!"O".equals(rec.get("DocStatus"))) return fail("Document " + key + " is closed");
        d.remove("DocEntry");
        if (maps(d.get("Lines")).isEmpty()) d.remove("Lines");
        Map<String, Object> next = new LinkedHashMap<>(rec);
        next.putAll(d);
        String err = check(co, table, d, false);
        if (err == null) err = compute(co, next);
        if (err != null) return fail(err);
        rec.putAll(next);
        return ok();
    }

    /** Quotation to order: stores the order and closes the quotation. */
    private Map<String, Object> copy(String co, Map<String, Object> req, Session s) {
        Map<String, Object> d = doc(co, req);
        String from = str(req, "CopyFromDocEntry").isEmpty() ? str(d, "CopyFromDocEntry") : str(req, "CopyFromDocEntry");
        Map<String, Object> q = st.get(co, "quotations", from);
        if (q == null) return fail("Quotation " + from + " does not exist");
        if (!"O".equals(q.get("DocStatus"))) return fail("Quotation " + from + " is closed");
        if (maps(d.get("Lines")).isEmpty()) d.put("Lines", Store.copy(q.get("Lines")));
        if (str(d, "CardCode").isEmpty()) d.put("CardCode", q.get("CardCode"));
        d.keySet().removeAll(List.of("CopyFromType", "CopyToType", "CopyFromDocEntry", "DocEntry"));
        d.put("BaseType", "23");
        d.put("BaseEntry", from);
        Map<String, Object> r = addDoc(co, "orders", d, req, s);
        if ("0".equals(r.get("ResultCode"))) q.put("DocStatus", "C");
        return r;
    }

    private Map<String, Object> cancel(String co, String table, String key) {
        Map<String, Object> d = st.get(co, table, key);
        if (d == null) return fail("No matching records found (" + table + " " + key + ")");
        if (!"O".equals(d.get("DocStatus"))) return fail("Document " + key + " is already closed");
        d.put("Cancelled", "Y");
        d.put("DocStatus", "C");
        return ok();
    }

    /** An approved draft becomes a document of its type; the draft is closed. */
    @SuppressWarnings("unchecked")
    private Map<String, Object> draft(String co, String key, Session s) {
        Map<String, Object> d = st.get(co, "drafts", key);
        if (d == null) return fail("Draft " + key + " does not exist");
        if (!"O".equals(d.get("DocStatus"))) return fail("Draft " + key + " was already added");
        if ("W".equals(d.get("WddStatus"))) return fail("Draft " + key + " is waiting for approval");
        if ("N".equals(d.get("WddStatus"))) return fail("Draft " + key + " was rejected");
        String table = OBJ_TABLES.getOrDefault(str(d, "ObjType"), "orders");
        Map<String, Object> n = (Map<String, Object>) Store.copy(d);
        n.keySet().removeAll(List.of("WddStatus", "ObjType"));
        n.put("DocEntry", st.newKey(co, table));
        n.put("DocNum", n.get("DocEntry"));
        n.put("BaseType", "112");
        n.put("BaseEntry", key);
        st.rows(co, table).add(n);
        d.put("DocStatus", "C");
        return ok();
    }

    // ---- opportunities ----

    @SuppressWarnings("unchecked")
    private Map<String, Object> addOpportunity(String co, Map<String, Object> req, Session s) {
        Map<String, Object> o = clean("opportunities", req);
        Map<String, Object> line = o.get("Line") instanceof Map ? (Map<String, Object>) o.remove("Line") : new LinkedHashMap<>();
        for (String k : List.of("StageKey", "PercentageRate", "StartDate")) if (o.containsKey(k)) line.putIfAbsent(k, o.get(k));
        if (o.containsKey("CloseDate")) line.putIfAbsent("ClosingDate", o.get("CloseDate"));
        if (o.containsKey("PotentialAmount")) line.putIfAbsent("MaxLocalTotal", o.get("PotentialAmount"));
        String err = check(co, "opportunities", o, true);
        if (err == null) err = check(co, "opportunities", line, false);
        if (err != null) return fail(err);
        o.put("OpprId", st.newKey(co, "opportunities"));
        o.put("OpportunityNo", o.get("OpprId"));
        o.put("OpenDate", LocalDate.now().toString());
        o.put("DocStatus", "O");
        o.put("OwnerCode", str(user(s), "ownerCode"));
        o.putIfAbsent("StartDate", LocalDate.now().toString());
        o.put("OpportunitiesLines", new ArrayList<>());
        stageInto(o, line, true);
        st.rows(co, "opportunities").add(o);
        return ok();
    }

    @SuppressWarnings("unchecked")
    private Map<String, Object> stage(String co, Map<String, Object> req, boolean isNew) {
        Map<String, Object> m = new LinkedHashMap<>(), head = new LinkedHashMap<>();
        for (Map<String, Object> x : maps(req.get("SalesOpportunities"))) {
            Map<String, Object> c = clean("stages", x);
            if (c.get("Line") instanceof Map) m.putAll((Map<String, Object>) c.remove("Line"));
            for (String k : new ArrayList<>(c.keySet()))
                if (k.startsWith("U_") || List.of("CardCode", "ContactPerson", "GeneralRemarks").contains(k) && !str(c, k).isEmpty())
                    head.put(k.equals("GeneralRemarks") ? "Remarks" : k, c.remove(k));
            c.forEach(m::putIfAbsent);
        }
        if (m.containsKey("DocumentNumber")) m.put("DocEntry", m.remove("DocumentNumber"));
        String id = str(m, "SequentialNo").isEmpty() ? str(m, "SequenceNo") : str(m, "SequentialNo");
        Map<String, Object> o = st.get(co, "opportunities", id);
        if (o == null) return fail("Opportunity " + id + " does not exist");
        if (!"O".equals(o.get("DocStatus"))) return fail("Opportunity " + id + " is not open");
        String err = check(co, "opportunities", m, false);
        if (err == null) err = check(co, "opportunities", head, false);
        if (err != null) return fail(err);
        o.putAll(head);
        m.keySet().removeAll(List.of("SequentialNo", "SequenceNo", "CardCode", "ContactPerson"));
        stageInto(o, m, isNew);
        return ok();
    }

    /** Adds a stage line (or replaces the last) and carries its figures up to the opportunity. */
    private void stageInto(Map<String, Object> o, Map<String, Object> line, boolean isNew) {
        List<Map<String, Object>> lines = maps(o.get("OpportunitiesLines"));
        line.put("PercentageRate", str(line, "PercentageRate").replace("%", ""));
        if (str(line, "MaxLocalTotal").isEmpty()) line.put("MaxLocalTotal", str(line, "PotentialAmount"));
        line.remove("PotentialAmount");
        if (!str(line, "DocEntry").isEmpty()) line.put("DocumentNumber", line.get("DocEntry"));
        if (isNew || lines.isEmpty()) {
            line.put("LineNum", String.valueOf(lines.size()));
            line.put("SequenceNo", o.get("OpprId"));
            lines.add(line);
        } else lines.get(lines.size() - 1).putAll(line);
        o.put("OpportunitiesLines", lines);
        Map<String, Object> last = lines.get(lines.size() - 1);
        o.put("StageKey", str(last, "StageKey"));
        o.put("ClosingRate", str(last, "PercentageRate"));
        o.put("PotentialAmount", str(last, "MaxLocalTotal"));
        o.put("CloseDate", str(last, "ClosingDate"));
        if (!str(last, "SalesPerson").isEmpty()) o.put("SalesPerson", last.get("SalesPerson"));
    }

    // ---- alerts, approvals, self-service ----

    private Object message(String co, String id) {
        Map<String, Object> a = st.get(co, "alerts", id);
        if (a != null) {
            Map<String, Object> m = out(co, "alerts", a);
            m.putIfAbsent("KeyList", List.of("Subject", "From", "Date"));
            m.putIfAbsent("AlertLines", "1");
            return m;
        }
        Map<String, Object> p = st.get(co, "approvals", id);
        if (p == null) throw new Fault(500, "Message " + id + " does not exist");
        Map<String, Object> m = out(co, "approvals", p), d = st.get(co, "drafts", str(p, "DraftEntry"));
        List<Map<String, Object>> lines = d == null ? List.of() : maps(d.get("Lines"));
        m.put("IsDraft", "Y");
        m.put("IsDraftDetail", "Y");
        m.put("Table", "ODRF");
        m.put("Key", "DocEntry");
        m.put("Value", str(p, "DraftEntry"));
        m.put("Doc Num", str(p, "DraftEntry"));
        m.put("Line Details", String.valueOf(lines.size()));
        m.put("LineCount", String.valueOf(lines.size()));
        m.put("HasName", "0");
        for (int i = 0; i < lines.size(); i++) {
            Map<String, Object> l = lines.get(i);
            m.put("Line" + i, l.get("ItemCode") + " " + l.get("ItemDescription") + ": " + l.get("Quantity") + " x " + l.get("Price") + " = " + l.get("Total"));
        }
        m.put("KeyList", List.of("Subject", "From", "Date", "Doc Num"));
        return m;
    }

    private Map<String, Object> read(String co, String id, String readed) {
        Map<String, Object> a = st.get(co, "alerts", id);
        if (a == null) a = st.get(co, "approvals", id);
        if (a == null) return fail("Message " + id + " does not exist");
        a.put("WasRead", List.of("", "true", "Y").contains(readed) ? "Y" : "N");
        return ok();
    }

    private Map<String, Object> approve(String co, Map<String, Object> req, Map<String, Object> u) {
        String entry = str(req, "docEntry"), yes = str(req, "approve");
        for (Map<String, Object> a : st.rows(co, "approvals"))
            if (entry.equals(a.get("DraftEntry")) && "W".equals(a.get("Status"))) {
                a.put("Status", yes.equals("Y") ? "Y" : "N");
                a.put("Answer", str(req, "remarks"));
                a.put("AnsweredBy", str(u, "UserName"));
                a.put("WasRead", "Y");
                Map<String, Object> d = st.get(co, "drafts", entry);
                if (d != null) d.put("WddStatus", a.get("Status"));
                return ok();
            }
        return fail("No pending approval for draft " + entry);
    }

    /** GetApproveReqDetail, GetUDOFieldsByCode and GetApproveTaskDetail: a form's fields and values. */
    private Object udoDetail(String co, String table, Map<String, Object> req) {
        String tn = str(req, "tablename").replace("@", "");
        Map<String, Object> udo = st.get(co, "udos", str(req, "UDOCode"));
        for (Map<String, Object> x : st.rows(co, "udos")) if (udo == null && tn.equals(x.get("UDOTableName"))) udo = x;
        if (udo == null) throw new Fault(500, "Form " + tn + " does not exist");
        List<Map<String, Object>> defs = maps(udo.get("Fields"));
        if (table.equals("udos")) return udfShape(defs, null);
        Map<String, Object> r = st.get(co, "udoRequests", str(req, "tablekeyvalues"));
        if (r == null) throw new Fault(500, "Request " + str(req, "tablekeyvalues") + " does not exist");
        Map<String, Object> o = new LinkedHashMap<>();
        o.put("UDODetail", udfShape(defs, r));
        o.put("ApproverDetail", r.getOrDefault("ApproverDetail", List.of()));
        Map<String, Object> by = st.get(co, "users", str(r, "Creator"));
        o.put("EmployeeDetail", Map.of("EmployeeCode", str(r, "Creator"), "EmployeeName", str(by, "UserName")));
        return o;
    }

    /** AddUDO: a self-service request, and an approval task for it. */
    private Map<String, Object> addUdo(String co, Map<String, Object> req, Map<String, Object> u) {
        Map<String, Object> udo = st.get(co, "udos", str(req, "UDOCode")), vals = new LinkedHashMap<>();
        if (udo == null) return fail("Form " + str(req, "UDOCode") + " does not exist");
        Object params = req.get("Params");
        if (params instanceof Map) for (Object v : ((Map<?, ?>) params).values()) if (v instanceof Map) vals.putAll(maps(v).get(0));
        Map<String, Object> r = new LinkedHashMap<>();
        for (Map<String, Object> f : maps(udo.get("Fields"))) {
            String v = str(vals, str(f, "FieldID"));
            if (v.isEmpty() && "true".equals(f.get("NotNull"))) return fail("Field " + f.get("FieldDescr") + " is required");
            r.put(str(f, "FieldID"), str(f, "FieldType").equals("D") ? date(v) : v);
        }
        String today = LocalDate.now().toString(), entry = st.newKey(co, "udoRequests");
        r.put("UDOEntry", entry);
        r.put("UDOCode", udo.get("UDOCode"));
        r.put("UDOTableName", udo.get("UDOTableName"));
        r.put("Type", str(udo, "UDOName").replace('_', ' '));
        r.put("Status", "W");
        r.put("CreateDate", today);
        r.put("Creator", str(u, "UserId"));
        r.put("ApproverDetail", new ArrayList<>());
        st.rows(co, "udoRequests").add(r);
        Map<String, Object> t = new LinkedHashMap<>();
        t.put("TaskID", st.newKey(co, "tasks"));
        t.put("ID", entry);
        t.put("Type", r.get("Type"));
        t.put("Subject", r.get("Type") + " " + entry);
        t.put("LocalKey", t.get("Subject"));
        t.put("Date", java.time.LocalDateTime.now().toString().substring(0, 16).replace('T', ' '));
        t.put("From", str(u, "UserName"));
        t.put("Priority", "1");
        t.put("WasRead", "N");
        t.put("Status", "W");
        t.put("UserStatus", "W");
        t.put("Remark", "");
        t.put("TableName", udo.get("UDOTableName"));
        st.rows(co, "tasks").add(t);
        return ok();
    }

    private Map<String, Object> completeTask(String co, Map<String, Object> req, Map<String, Object> u) {
        Map<String, Object> t = st.get(co, "tasks", str(req, "TaskID"));
        if (t == null) return fail("Task " + str(req, "TaskID") + " does not exist");
        if (!"W".equals(t.get("UserStatus"))) return fail("Task " + t.get("TaskID") + " is already completed");
        Matcher m = Pattern.compile("<Value>\\s*(\\d+)\\s*</Value>").matcher(str(req, "Result"));
        String res = (m.find() ? m.group(1) : str(req, "Result")).equals("1") ? "Y" : "N";
        t.put("UserStatus", res);
        t.put("Status", res);
        t.put("Remark", str(req, "Note"));
        t.put("WasRead", "Y");
        Map<String, Object> r = st.get(co, "udoRequests", str(t, "ID"));
        if (r != null) {
            r.put("Status", res);
            List<Map<String, Object>> ap = maps(r.get("ApproverDetail"));
            ap.add(new LinkedHashMap<>(Map.of("Approver", str(u, "UserName"), "Result", res.equals("Y") ? "1" : "0", "Comment", str(req, "Note"))));
            r.put("ApproverDetail", ap);
        }
        return ok();
    }

    // ---- attachments ----

    private Object upload(String co, Map<String, Object> req) {
        String name = str(req, "FileName"), data = str(req, "Data").replaceAll("\\s", "");
        if (name.isEmpty() || data.isEmpty()) return fail("File name and data are required");
        try {
            Base64.getDecoder().decode(data);
        } catch (IllegalArgumentException e) {
            return fail("Data is not Base64");
        }
        String stored = name;
        for (int i = 1; st.get(co, "files", stored) != null; i++) stored = name + "_" + i;
        Map<String, Object> f = new LinkedHashMap<>();
        f.put("FileName", stored);
        f.put("FileExt", str(req, "FileExt"));
        f.put("Data", data);
        st.rows(co, "files").add(f);
        Map<String, Object> r = ok();
        r.put("FileName", stored);
        r.put("FileExt", str(req, "FileExt"));
        return r;
    }

    private Object download(String co, String abs) {
        Map<String, Object> a = st.get(co, "attachments", abs);
        if (a == null) throw new Fault(500, "Attachment " + abs + " does not exist");
        return new Raw(ErpServer.envelope("<Image>" + str(a, "Data") + "</Image>"));
    }

    // ---- reports ----

    private Object layout(String co, String docType) {
        for (Map<String, Object> l : st.rows(co, "layouts"))
            if (docType.isEmpty() || str(l, "DocTypes").isEmpty() || List.of(str(l, "DocTypes").split(",")).contains(docType)) {
                Map<String, Object> o = new LinkedHashMap<>();
                o.put("ReportCode", l.get("Code"));
                o.put("ReportParams", params(l));
                return o;
            }
        throw new Fault(500, "No print layout for document type " + docType);
    }

    private static List<Object> params(Map<String, Object> rep) {
        List<Object> l = new ArrayList<>();
        for (Map<String, Object> p : maps(Store.copy(rep.get("Params")))) {
            p.remove("Field");
            l.add(p);
        }
        return l;
    }

    /** First call: the parameters; with parameter values (or none needed): a PDF in Base64. */
    private Object report(String co, Map<String, Object> req) {
        String code = str(req, "Code");
        Map<String, Object> rep = st.get(co, "reports", code), c = st.company(co);
        boolean layout = rep == null;
        if (layout) rep = st.get(co, "layouts", code);
        if (rep == null) throw new Fault(500, "Report " + code + " does not exist");
        List<Map<String, Object>> sent = maps(req.get("ParameterLines"));
        if (sent.isEmpty() && !maps(rep.get("Params")).isEmpty()) {
            Map<String, Object> o = new LinkedHashMap<>();
            o.put("Code", code);
            o.put("Description", rep.get("Description"));
            o.put("ReportParams", params(rep));
            return o;
        }
        List<String> head = new ArrayList<>(List.of(str(c, "CompanyName") + " (" + co + ")", "Report " + code));
        for (Map<String, Object> p : sent)
            if (!"true".equals(p.get("parameterInDB")))
                head.add(str(p, "name").split("@")[0] + " = " + str(p, "v1") + (str(p, "v2").isEmpty() ? "" : " .. " + str(p, "v2")));
        List<String> cols = new ArrayList<>();
        for (Object x : rep.get("Columns") instanceof List ? (List<?>) rep.get("Columns") : List.of()) cols.add(String.valueOf(x));
        List<List<String>> rows = new ArrayList<>();
        String title = str(rep, "Description");
        if (layout) {
            String key = "", type = "";
            for (Map<String, Object> p : sent) {
                String n = str(p, "name").toLowerCase(Locale.ROOT);
                if (n.contains("dockey")) key = str(p, "v1");
                if (n.contains("objectid")) type = str(p, "v1");
            }
            Map<String, Object> d = st.get(co, OBJ_TABLES.getOrDefault(type, "orders"), key);
            if (d == null) throw new Fault(500, "Document " + type + "/" + key + " does not exist");
            d = out(co, OBJ_TABLES.getOrDefault(type, "orders"), d);
            title += " " + d.get("DocNum");
            head.addAll(List.of(d.get("CardCode") + " " + d.get("CardName"), "Date " + d.get("DocDate") + ", due " + d.get("DeliveryDate"),
                    "Before discount " + d.get("TotalBeforeDiscount") + ", tax " + d.get("VatSum") + ", total " + d.get("DocTotal")));
            for (Map<String, Object> l : maps(d.get("Lines"))) rows.add(row(l, cols));
        } else {
            String table = str(rep, "Table");
            for (Map<String, Object> r : st.rows(co, table)) {
                Map<String, Object> o = out(co, table, r);
                boolean ok = true;
                for (Map<String, Object> def : maps(rep.get("Params"))) {
                    String f = str(o, str(def, "Field"));
                    List<Map<String, Object>> vals = new ArrayList<>();
                    for (Map<String, Object> p : sent) if (def.get("name").equals(p.get("name")) && !"true".equals(p.get("parameterInDB"))) vals.add(p);
                    boolean any = vals.isEmpty();
                    for (Map<String, Object> p : vals) {
                        String v1 = date(str(p, "v1")), v2 = date(str(p, "v2"));
                        any |= "Range".equals(def.get("valueRangeKind"))
                                ? (v1.isEmpty() || compare(f, v1) >= 0) && (v2.isEmpty() || compare(f, v2) <= 0)
                                : v1.isEmpty() || f.equalsIgnoreCase(v1);
                    }
                    ok &= any;
                }
                if (ok) rows.add(row(o, cols));
            }
        }
        head.add(rows.size() + " rows");
        String pdf = Base64.getEncoder().encodeToString(Pdf.render(title, head, cols, rows));
        if (!"Y".equals(rep.get("Link"))) return pdf;
        String token = java.util.UUID.randomUUID().toString();
        pdfs.put(token, pdf);
        return "http://127.0.0.1:" + srv.port() + "/reports/" + token + ".pdf";
    }

    private static List<String> row(Map<String, Object> r, List<String> cols) {
        List<String> l = new ArrayList<>();
        for (String c : cols) l.add(str(r, c));
        return l;
    }

    // ---- analytics and dashboard pages (GET) ----

    /** [content type, body] for a GET: the analytics pings, dashboard lists and pages. */
    String[] web(String path, String query, Session s) {
        synchronized (st) {
            String co = s == null ? st.companies().get(0) : s.company;
            Map<String, String> q = new HashMap<>();
            if (query != null)
                for (String kv : query.split("&")) {
                    String[] p = kv.split("=", 2);
                    q.put(p[0], p.length > 1 ? java.net.URLDecoder.decode(p[1], java.nio.charset.StandardCharsets.UTF_8) : "");
                }
            if (path.endsWith("/gate")) return new String[]{"text/plain", q.getOrDefault("command", "") + " OK"};
            if (path.startsWith("/reports/") && pdfs.containsKey(path.substring(9).replace(".pdf", ""))) {
                if (s == null) throw new Fault(401, "");
                return new String[]{"application/pdf", pdfs.get(path.substring(9).replace(".pdf", ""))};
            }
            if (path.contains("IMCC/srv/pa") && path.endsWith("InitDashboard")) {
                if (s == null) throw new Fault(401, "");
                List<Object> l = new ArrayList<>();
                for (Map<String, Object> d : st.rows(co, "dashboards"))
                    if (str(d, "FormId").equals(q.getOrDefault("formId", ""))) l.add(Map.of("id", d.get("id"), "name", d.get("name")));
                return new String[]{"application/json", GSON.toJson(Map.of("error", false, "result", Map.of("Dashboards", l)))};
            }
            StringBuilder h = new StringBuilder();
            if (path.endsWith("/index.jsp")) {
                String kw = q.getOrDefault("keyword", "");
                h.append("<script>function fattr(e, n) { return e.getAttribute(n); }</script><h1>").append(html(kw)).append("</h1><ul>");
                for (String t : List.of("bps", "items"))
                    for (Map<String, Object> r : list(co, t, "", Map.of("Keyword", kw), Map.of()))
                        h.append("<li><a href=\"#\" headertable=\"").append(t.equals("bps") ? "OCRD" : "OITM").append("\" headervalue=\"")
                                .append(html(str(r, Store.key(t)))).append("\" onclick=\"redirect2b1(this); return false;\">")
                                .append(html(str(r, Store.key(t)) + " " + str(r, t.equals("bps") ? "CardName" : "ItemName"))).append("</a></li>");
                h.append("</ul>");
            } else if (path.endsWith("/MobileSidebar.html")) {
                h.append("<ul>");
                for (Map<String, Object> d : st.rows(co, "dashboards")) h.append("<li>").append(html(str(d, "name"))).append("</li>");
                h.append("</ul>");
            } else {
                Map<String, Object> dash = null;
                for (Map<String, Object> d : st.rows(co, "dashboards"))
                    if (path.endsWith("/ShowDashboard.html") ? str(d, "id").equals(q.get("dashboardID"))
                            : path.endsWith("/cff/index.html") ? str(d, "type").equals("CashFlowForecast") : path.equals(d.get("path"))) dash = d;
                for (Map<String, Object> d : st.rows(co, "addons"))
                    if (path.equals(d.get("Url"))) return new String[]{"text/html; charset=utf-8", "<!DOCTYPE html><html><body><h1>"
                            + html(str(d, "Description")) + "</h1><p>" + html(str(d, "Provider")) + "</p></body></html>"};
                if (dash == null) throw new Fault(404, "");
                String t = str(dash, "Table");
                List<String> cols = new ArrayList<>();
                for (Object x : (List<?>) dash.get("Columns")) cols.add(String.valueOf(x));
                h.append("<h1>").append(html(str(dash, "name"))).append("</h1>");
                h.append(table(co, t, list(co, t, "", Map.of(), Map.of()), cols));
            }
            return new String[]{"text/html; charset=utf-8", "<!DOCTYPE html><html><head><meta charset=\"utf-8\"><title>"
                    + html(str(st.company(co), "CompanyName")) + "</title></head><body>" + h + "</body></html>"};
        }
    }

    private static String table(String co, String t, List<Map<String, Object>> rows, List<String> cols) {
        StringBuilder b = new StringBuilder("<table><tr>");
        for (String c : cols) b.append("<th>").append(html(c)).append("</th>");
        for (Map<String, Object> r : rows) {
            b.append("</tr><tr>");
            for (String c : cols) b.append("<td>").append(html(str(r, c))).append("</td>");
        }
        return b.append("</tr></table>").toString();
    }

    private static String html(String s) {
        return ErpServer.esc(s).replace("\"", "&quot;");
    }

    // ---- small helpers ----

    static Map<String, String> pairs(String s) {
        Map<String, String> m = new LinkedHashMap<>();
        for (String p : s.trim().split("\\s+")) m.put(p.substring(0, p.indexOf('>')), p.substring(p.indexOf('>') + 1));
        return m;
    }

    static String str(Object m, String k) {
        Object v = m instanceof Map ? ((Map<?, ?>) m).get(k) : null;
        return v instanceof String ? (String) v : v instanceof Number || v instanceof Boolean ? String.valueOf(v) : "";
    }

    /** A value as a list of maps: a list's maps, a single map, or nothing. */
    @SuppressWarnings("unchecked")
    static List<Map<String, Object>> maps(Object o) {
        List<Map<String, Object>> l = new ArrayList<>();
        if (o instanceof Map) l.add((Map<String, Object>) o);
        if (o instanceof List) for (Object e : (List<Object>) o) if (e instanceof Map) l.add((Map<String, Object>) e);
        return l;
    }

    static double num(Object o) {
        try {
            return o == null ? 0 : Double.parseDouble(String.valueOf(o).replace(",", "").trim());
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    /** A number as plain text without trailing zeros: 4, 12.5. */
    static String ns(double v) {
        return java.math.BigDecimal.valueOf(v).stripTrailingZeros().toPlainString();
    }

    private static double round(double v) {
        return Math.round(v * 100) / 100.0;
    }

    /** yyyyMMdd[...] as yyyy-MM-dd[...]; slashes as dashes; anything else unchanged. */
    static String date(String v) {
        if (v == null) return "";
        v = v.replace('/', '-');
        return v.matches("\\d{8}([ T].*)?") ? v.substring(0, 4) + "-" + v.substring(4, 6) + "-" + v.substring(6) : v;
    }

    private static int compare(String a, String b) {
        try {
            return Double.compare(Double.parseDouble(a), Double.parseDouble(b));
        } catch (NumberFormatException e) {
            return a.compareTo(b);
        }
    }

    private double price(String co, String item, String list) {
        for (Map<String, Object> p : st.rows(co, "prices"))
            if (item.equals(p.get("ItemCode")) && list.equals(p.get("ListNum"))) return num(p.get("Price"));
        return 0;
    }

    /** A number with the company's decimals (decKey) and separators. */
    static String fmt(double v, Map<String, Object> c, String decKey) {
        String s = String.format(Locale.ROOT, "%,." + (int) num(c.get(decKey)) + "f", v);
        return s.replace(",", "\u0001").replace(".", str(c, "DecSep")).replace("\u0001", str(c, "ThousSep"));
    }

    static String money(double v, Map<String, Object> c, String cur) {
        String n = fmt(v, c, "SumDec");
        return "Y".equals(c.get("CurOnRight")) ? n + " " + cur : cur + " " + n;
    }

    private static Map<String, Object> fv(Object v, Object f) {
        Map<String, Object> m = new LinkedHashMap<>();
        m.put("Value", v == null ? "" : String.valueOf(v));
        m.put("FormattedValue", f == null ? "" : String.valueOf(f));
        return m;
    }

    static Map<String, Object> ok() {
        Map<String, Object> m = new LinkedHashMap<>();
        m.put("ResultCode", "0");
        m.put("ErrorMsg", "");
        return m;
    }

    static Map<String, Object> fail(String msg) {
        Map<String, Object> m = new LinkedHashMap<>();
        m.put("ResultCode", "-1");
        m.put("ErrorMsg", msg);
        return m;
    }
}
