// Stand-in for the ERP server (not the real one): the in-memory data store of the stand-in.
package stubs.erp;

import com.google.gson.Gson;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.io.Reader;
import java.nio.charset.StandardCharsets;
import java.time.LocalDate;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import java.util.stream.Collectors;

/**
 * Tables of string records, one set per company database, loaded from /erp-seed.json. Every value
 * is a String, a List or a Map. Reads for tests return deep copies; the server works on the live
 * rows under this object's lock.
 */
public final class Store {
    /** Key field of each table; tables not named here are keyed by "Code". */
    static final Map<String, String> KEYS = Map.ofEntries(
            Map.entry("bps", "CardCode"), Map.entry("items", "ItemCode"), Map.entry("orders", "DocEntry"),
            Map.entry("quotations", "DocEntry"), Map.entry("deliveries", "DocEntry"), Map.entry("drafts", "DocEntry"),
            Map.entry("activities", "Number"), Map.entry("opportunities", "OpprId"), Map.entry("serviceCalls", "callID"),
            Map.entry("contracts", "ContractID"), Map.entry("equipCards", "internalSN"), Map.entry("solutions", "SolutionID"),
            Map.entry("alerts", "ID"), Map.entry("approvals", "ID"), Map.entry("tasks", "TaskID"), Map.entry("udos", "UDOCode"),
            Map.entry("udoRequests", "UDOEntry"), Map.entry("attachments", "AbsEntry"), Map.entry("files", "FileName"),
            Map.entry("users", "UserId"), Map.entry("priceLists", "Id"), Map.entry("warehouses", "WhsCode"),
            Map.entry("stages", "StageKey"), Map.entry("activityTypes", "TypeID"), Map.entry("subjects", "SubjectID"),
            Map.entry("branches", "BPLID"), Map.entry("projects", "PrjCode"), Map.entry("dashboards", "id"),
            Map.entry("currencies", "CurrCode"));

    final Map<String, Object> settings;
    final List<Map<String, Object>> companies;
    private final Map<String, Map<String, List<Map<String, Object>>>> data = new LinkedHashMap<>();

    @SuppressWarnings("unchecked")
    Store(String resource) {
        try (Reader r = new InputStreamReader(Store.class.getResourceAsStream(resource), StandardCharsets.UTF_8)) {
            // ${today}, ${today-3}: dates relative to the day the server starts, so "recent" stays recent.
            Matcher m = Pattern.compile("\\$\\{today([+-]\\d+)?}").matcher(new BufferedReader(r).lines().collect(Collectors.joining("\n")));
            String text = m.replaceAll(x -> LocalDate.now().plusDays(x.group(1) == null ? 0 : Long.parseLong(x.group(1))).toString());
            Map<String, Object> seed = new Gson().fromJson(text, Map.class);
            settings = (Map<String, Object>) seed.get("settings");
            companies = (List<Map<String, Object>>) seed.get("companies");
            Map<String, Object> tables = (Map<String, Object>) seed.get("tables");
            for (Map<String, Object> c : companies) {
                Map<String, List<Map<String, Object>>> t = new LinkedHashMap<>();
                for (Map.Entry<String, Object> e : tables.entrySet())
                    t.put(e.getKey(), (List<Map<String, Object>>) copy(e.getValue()));
                data.put((String) c.get("CompanyDB"), t);
            }
        } catch (Exception e) {
            throw new IllegalStateException("cannot load " + resource, e);
        }
    }

    /** Company database names, the first one being the default. */
    public synchronized List<String> companies() {
        List<String> out = new ArrayList<>(data.keySet());
        return out;
    }

    /** Copies of a table's records in the default (first) company. */
    public List<Map<String, Object>> records(String table) {
        return records(companies().get(0), table);
    }

    /** Copies of a table's records in one company; empty when the table does not exist. */
    @SuppressWarnings("unchecked")
    public synchronized List<Map<String, Object>> records(String company, String table) {
        return (List<Map<String, Object>>) copy(rows(company, table));
    }

    /** A copy of one record by its key in the default company, or null. */
    public Map<String, Object> find(String table, String key) {
        return find(companies().get(0), table, key);
    }

    /** The live server settings (e.g. HANAIsSupported "Y"/"N", ConnectResult); tests may change them before signing in. */
    public Map<String, Object> settings() {
        return settings;
    }

    /** A copy of one record by its key, or null. */
    @SuppressWarnings("unchecked")
    public synchronized Map<String, Object> find(String company, String table, String key) {
        return (Map<String, Object>) copy(get(company, table, key));
    }

    /** Live rows (created empty when missing). */
    synchronized List<Map<String, Object>> rows(String company, String table) {
        Map<String, List<Map<String, Object>>> t = data.get(company);
        return t == null ? new ArrayList<>() : t.computeIfAbsent(table, k -> new ArrayList<>());
    }

    synchronized Map<String, Object> get(String company, String table, String key) {
        if (key == null) return null;
        String kf = key(table);
        for (Map<String, Object> r : rows(company, table))
            if (key.equals(r.get(kf))) return r;
        return null;
    }

    static String key(String table) {
        return KEYS.getOrDefault(table, "Code");
    }

    /** Next numeric key: one more than the highest number at the end of any key. */
    synchronized String newKey(String company, String table) {
        long max = 0;
        for (Map<String, Object> r : rows(company, table)) {
            String k = String.valueOf(r.get(key(table))).replaceAll("^.*?(\\d*)$", "$1");
            if (!k.isEmpty() && k.length() < 18) max = Math.max(max, Long.parseLong(k));
        }
        return String.valueOf(max + 1);
    }

    synchronized Map<String, Object> company(String db) {
        for (Map<String, Object> c : companies)
            if (c.get("CompanyDB").equals(db)) return c;
        return null;
    }

    @SuppressWarnings("unchecked")
    static Object copy(Object o) {
        if (o instanceof Map) {
            Map<String, Object> m = new LinkedHashMap<>();
            ((Map<String, Object>) o).forEach((k, v) -> m.put(k, copy(v)));
            return m;
        }
        if (o instanceof List) {
            List<Object> l = new ArrayList<>();
            for (Object v : (List<Object>) o) l.add(copy(v));
            return l;
        }
        return o;
    }
}
