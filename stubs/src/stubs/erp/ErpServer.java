// Stand-in for the ERP server (not the real one): HTTP, SOAP envelopes and sessions.
package stubs.erp;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;
import com.sun.net.httpserver.HttpsConfigurator;
import com.sun.net.httpserver.HttpsServer;
import org.bouncycastle.asn1.x500.X500Name;
import org.bouncycastle.asn1.x509.Extension;
import org.bouncycastle.asn1.x509.GeneralName;
import org.bouncycastle.asn1.x509.GeneralNames;
import org.bouncycastle.cert.jcajce.JcaX509CertificateConverter;
import org.bouncycastle.cert.jcajce.JcaX509v3CertificateBuilder;
import org.bouncycastle.operator.jcajce.JcaContentSignerBuilder;
import org.w3c.dom.Element;
import org.w3c.dom.Node;

import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;
import javax.xml.parsers.DocumentBuilderFactory;
import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.math.BigInteger;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.security.KeyPair;
import java.security.KeyPairGenerator;
import java.security.KeyStore;
import java.security.cert.Certificate;
import java.util.ArrayList;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * A small stand-in for the ERP integration server the app talks to: SOAP 1.1 over HTTP on
 * 127.0.0.1, one POST route (any path ending WS_CALL_SYNC_XPT.ipo/proc) dispatched on the body's
 * operation, plus the analytics GETs under /IMCC and the report PDFs handed out as links under
 * /reports. Data lives in a {@link Store} seeded from /erp-seed.json on the class path; each
 * server has its own copy.
 * <p>
 * In a test: {@code ErpServer erp = ErpServer.start(0);} point the app at 127.0.0.1 and
 * {@code erp.port()} with SSL off, sign in as manager/secret (every right) or sales/sales1 (limited)
 * to DEMO_DB or TEST_DB, then read what was stored with
 * {@code erp.store().records("orders")} or {@code erp.store().find("bps", "C001")};
 * {@code erp.stop()} at the end. {@code ErpServer.startHttps(port)} serves the same over HTTPS with
 * a self-signed certificate for 127.0.0.1 made at start, as the demo server.
 */
public final class ErpServer {
    static final String COOKIE = "B1SESSION";

    /** A signed-in user in one company. */
    static final class Session {
        final String id, user, company;
        volatile boolean killed;

        Session(String id, String user, String company) {
            this.id = id;
            this.user = user;
            this.company = company;
        }
    }

    /** An error answered with an HTTP status and, for 500, a reason. */
    static final class Fault extends RuntimeException {
        final int status;

        Fault(int status, String msg) {
            super(msg);
            this.status = status;
        }
    }

    /** A reply whose body is written as it is, not wrapped in the operation's envelope. */
    static final class Raw {
        final String xml;

        Raw(String xml) {
            this.xml = xml;
        }
    }

    private final HttpServer http;
    private final ExecutorService pool = Executors.newFixedThreadPool(4);
    private final Store store = new Store("/erp-seed.json");
    final Map<String, Session> sessions = new ConcurrentHashMap<>();
    private final Ops ops;

    private ErpServer(HttpServer http) {
        this.http = http;
        http.createContext("/", this::handle);
        http.setExecutor(pool);
        ops = new Ops(this, store);
    }

    public static ErpServer start(int port) {
        try {
            ErpServer s = new ErpServer(HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0));
            s.http.start();
            return s;
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
    }

    public static ErpServer startHttps(int port) {
        try {
            KeyPairGenerator g = KeyPairGenerator.getInstance("RSA");
            g.initialize(2048);
            KeyPair kp = g.generateKeyPair();
            X500Name name = new X500Name("CN=127.0.0.1");
            long now = System.currentTimeMillis();
            Certificate cert = new JcaX509CertificateConverter().getCertificate(new JcaX509v3CertificateBuilder(name, BigInteger.valueOf(now),
                    new Date(now - 86400000L), new Date(now + 86400000L), name, kp.getPublic())
                    .addExtension(Extension.subjectAlternativeName, false, new GeneralNames(new GeneralName[] {
                            new GeneralName(GeneralName.iPAddress, "127.0.0.1"), new GeneralName(GeneralName.dNSName, "localhost")}))
                    .build(new JcaContentSignerBuilder("SHA256withRSA").build(kp.getPrivate())));
            KeyStore ks = KeyStore.getInstance("PKCS12");
            ks.load(null, null);
            ks.setKeyEntry("erp", kp.getPrivate(), "erp".toCharArray(), new Certificate[] {cert});
            KeyManagerFactory kmf = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());
            kmf.init(ks, "erp".toCharArray());
            SSLContext tls = SSLContext.getInstance("TLS");
            tls.init(kmf.getKeyManagers(), null, null);
            HttpsServer https = HttpsServer.create(new InetSocketAddress("127.0.0.1", port), 0);
            https.setHttpsConfigurator(new HttpsConfigurator(tls));
            ErpServer s = new ErpServer(https);
            s.http.start();
            return s;
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    public int port() {
        return http.getAddress().getPort();
    }

    String protocol() {
        return http instanceof HttpsServer ? "https" : "http";
    }

    public void stop() {
        http.stop(0);
        pool.shutdownNow();
    }

    /** The data the server works on; tests read records through it. */
    public Store store() {
        return store;
    }

    /** The next request of every open session is answered with KillSession, then the session ends. */
    public void kickSessions() {
        sessions.values().forEach(s -> s.killed = true);
    }

    /** Every session ends; the next request of each is answered 401, as after a timeout. */
    public void expireSessions() {
        sessions.clear();
    }

    public static void main(String[] args) {
        ErpServer s = start(args.length > 0 ? Integer.parseInt(args[0]) : 8080);
        System.out.println("ERP stand-in at http://127.0.0.1:" + s.port() + "/ (POST .../WS_CALL_SYNC_XPT.ipo/proc)");
    }

    private void handle(HttpExchange ex) throws IOException {
        try {
            String path = ex.getRequestURI().getPath();
            if (ex.getRequestMethod().equals("POST") && path.endsWith("WS_CALL_SYNC_XPT.ipo/proc")) soap(ex);
            else if (ex.getRequestMethod().equals("GET")) {
                String[] r = ops.web(path, ex.getRequestURI().getRawQuery(), session(ex));
                if (r[0].equals("application/pdf")) send(ex, 200, r[0], java.util.Base64.getDecoder().decode(r[1]));
                else send(ex, 200, r[0], r[1]);
            } else send(ex, 404, "text/plain", "not found");
        } catch (Fault f) {
            send(ex, f.status, "text/xml; charset=utf-8", f.status == 500 ? fault(f.getMessage()) : "");
        } catch (Exception e) {
            e.printStackTrace();
            send(ex, 500, "text/xml; charset=utf-8", fault(String.valueOf(e)));
        } finally {
            ex.close();
        }
    }

    private void soap(HttpExchange ex) throws Exception {
        byte[] body = ex.getRequestBody().readAllBytes();
        DocumentBuilderFactory f = DocumentBuilderFactory.newDefaultInstance();
        f.setNamespaceAware(true);
        f.setFeature("http://apache.org/xml/features/disallow-doctype-decl", true);
        Element env = f.newDocumentBuilder().parse(new ByteArrayInputStream(body)).getDocumentElement();
        Element op = first(first(env, "Body"), null);
        if (op == null) throw new Fault(500, "no operation in the SOAP body");
        String name = op.getLocalName();
        @SuppressWarnings("unchecked")
        Map<String, Object> req = (Map<String, Object>) value(op, true);
        Object result;
        if (name.equals("Connect") || name.equals("Connect2")) {
            String[] sid = new String[1];
            result = ops.connect(name, req, ex.getRequestHeaders().getFirst("Authorization"), sid);
            ex.getResponseHeaders().add("Set-Cookie", COOKIE + "=" + sid[0] + "; Path=/; HttpOnly");
        } else {
            Session s = session(ex);
            if (s == null) throw new Fault(401, "");
            if (s.killed) {
                sessions.remove(s.id);
                result = new Raw(envelope("<KillSession/>"));
            } else {
                synchronized (store) {
                    result = ops.call(name, req, s);
                }
            }
        }
        String xml = result instanceof Raw ? ((Raw) result).xml : envelope("<" + name + "Response xmlns=\"http://tempuri.org/\"><" + name + "Result>"
                + esc(result instanceof String ? (String) result : Ops.GSON.toJson(result)) + "</" + name + "Result></" + name + "Response>");
        send(ex, 200, "text/xml; charset=utf-8", xml);
    }

    private Session session(HttpExchange ex) {
        List<String> cookies = ex.getRequestHeaders().get("Cookie");
        if (cookies != null)
            for (String h : cookies)
                for (String c : h.split(";")) {
                    String[] kv = c.trim().split("=", 2);
                    if (kv.length == 2 && kv[0].equals(COOKIE) && sessions.containsKey(kv[1])) return sessions.get(kv[1]);
                }
        return null;
    }

    Session open(String user, String company) {
        Session s = new Session(UUID.randomUUID().toString(), user, company);
        sessions.put(s.id, s);
        return s;
    }

    static String envelope(String inner) {
        return "<?xml version=\"1.0\" encoding=\"UTF-8\"?><SOAP-ENV:Envelope xmlns:SOAP-ENV=\"http://schemas.xmlsoap.org/soap/envelope/\">"
                + "<SOAP-ENV:Body>" + inner + "</SOAP-ENV:Body></SOAP-ENV:Envelope>";
    }

    static String fault(String msg) {
        return envelope("<SOAP-ENV:Fault><faultcode>SOAP-ENV:Server</faultcode><faultstring>" + esc(msg)
                + "</faultstring><detail><reason>Description: " + esc(msg) + "</reason></detail></SOAP-ENV:Fault>");
    }

    static String esc(String s) {
        return s.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;").replace("\r", "&#13;");
    }

    private static void send(HttpExchange ex, int status, String type, String body) throws IOException {
        send(ex, status, type, body.getBytes(StandardCharsets.UTF_8));
    }

    private static void send(HttpExchange ex, int status, String type, byte[] b) throws IOException {
        ex.getResponseHeaders().set("Content-Type", type);
        ex.getResponseHeaders().set("Cache-Control", "no-store");
        ex.sendResponseHeaders(status, b.length == 0 ? -1 : b.length);
        if (b.length > 0) try (OutputStream o = ex.getResponseBody()) {
            o.write(b);
        }
    }

    private static Element first(Element parent, String local) {
        if (parent == null) return null;
        for (Node n = parent.getFirstChild(); n != null; n = n.getNextSibling())
            if (n instanceof Element && (local == null || local.equals(n.getLocalName()))) return (Element) n;
        return null;
    }

    /**
     * An element as a value: its text when it has no child elements, else a map of child name to
     * value, where a name met twice holds a list. A wrapper whose children are all row, BPAddress
     * or parameter elements becomes a list, even of one.
     */
    private static Object value(Element e, boolean top) {
        List<Element> kids = new ArrayList<>();
        for (Node n = e.getFirstChild(); n != null; n = n.getNextSibling())
            if (n instanceof Element) kids.add((Element) n);
        if (kids.isEmpty()) return top ? new LinkedHashMap<String, Object>() : e.getTextContent().trim();
        boolean rows = !top;
        for (Element k : kids) rows &= List.of("row", "BPAddress", "parameter").contains(k.getLocalName());
        if (rows) {
            List<Object> l = new ArrayList<>();
            for (Element k : kids) l.add(value(k, false));
            return l;
        }
        Map<String, List<Object>> g = new LinkedHashMap<>();
        for (Element k : kids) g.computeIfAbsent(k.getLocalName(), x -> new ArrayList<>()).add(value(k, false));
        Map<String, Object> m = new LinkedHashMap<>();
        g.forEach((k, l) -> m.put(k, l.size() == 1 ? l.get(0) : l));
        return m;
    }
}
