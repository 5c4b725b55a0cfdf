// Stand-in for the ticketing SOAP web service and the device-data collector (written for this build):
// a plain HTTP server on 127.0.0.1 that answers the app's SOAP 1.2 calls from the state in Ticketing.
package standin;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.Base64;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import java.util.zip.GZIPOutputStream;

/**
 * Serves POST *.asmx (SOAP 1.2, dispatched on the local name of the first Body element), GET /data/NAME
 * (Base64 of gzip of a JSON document), GET /receipts/..., GET /images/... and the collector POSTs
 * (path ending in m.html or containing formAnalytics/), which are kept in a list.
 */
public class TicketingServer {

    /** One POST received by the collector. */
    public record Post(String path, String contentType, String body) {}

    private static final Pattern ELEMENT = Pattern.compile(
            "<((?:[\\w.-]+:)?([\\w.-]+))(\\s[^>]*?)?(?:/>|>(.*?)</\\1\\s*>)", Pattern.DOTALL);
    private static final Pattern BODY = Pattern.compile("<(?:[\\w.-]+:)?Body\\b[^>]*>(.*)</(?:[\\w.-]+:)?Body\\s*>", Pattern.DOTALL);
    private static final Pattern AUTH = Pattern.compile("<((?:[\\w.-]+:)?AuthHeader)\\b[^>]*>(.*?)</\\1\\s*>", Pattern.DOTALL);
    private static final byte[] PNG = Base64.getDecoder().decode(
            "iVBORw0KGgoAAAANSUhEUgAAAAEAAAABCAYAAAAfFcSJAAAADUlEQVR42mP8z8DwHwAFBQIAX8jx0gAAAABJRU5ErkJggg==");

    private static final Base64.Encoder MIME = Base64.getMimeEncoder(76, new byte[] {'\n'});

    private final int requestedPort;
    private final Ticketing state;
    private final List<Post> posts = new CopyOnWriteArrayList<>();
    private HttpServer http;
    private ExecutorService pool;

    /** Port from the system property standin.port (default 8089). */
    public TicketingServer() {
        this(Integer.getInteger("standin.port", 8089));
    }

    /** port 0 takes any free port. The data file is the system property standin.data, else stubs/data/ticketing.json. */
    public TicketingServer(int port) {
        this(port, new File(System.getProperty("standin.data", "stubs/data/ticketing.json")));
    }

    public TicketingServer(int port, File dataFile) {
        requestedPort = port;
        state = new Ticketing(dataFile);
    }

    public TicketingServer start() throws IOException {
        http = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), requestedPort), 0);
        pool = Executors.newCachedThreadPool();
        http.setExecutor(pool);
        http.createContext("/", this::handle);
        http.start();
        return this;
    }

    public void stop() {
        http.stop(0);
        pool.shutdownNow();
    }

    public String baseUrl() {
        return "http://127.0.0.1:" + http.getAddress().getPort();
    }

    /** Replaces the billing service (the default answers unpaid). */
    public void setBilling(Billing billing) {
        state.setBilling(billing);
    }

    /** Runs one operation as the app would send it with this session token, and gives its Result text (for a test's set-up). */
    public String call(String op, String sessionToken, Map<String, String> args) {
        return state.call(op, Map.of("SessionToken", sessionToken), args, baseUrl());
    }

    /** The collector POSTs received so far, oldest first. */
    public List<Post> collectorPosts() {
        return List.copyOf(posts);
    }

    /** The mails the service would have sent (to, subject, text), oldest first. */
    public List<Map<String, String>> sentMails() {
        return state.outbox();
    }

    public static void main(String[] args) throws Exception {
        TicketingServer server = new TicketingServer().start();
        System.out.println("Ticketing stand-in listening on " + server.baseUrl());
        Thread.currentThread().join();
    }

    private void handle(HttpExchange ex) throws IOException {
        try (ex) {
            String path = ex.getRequestURI().getPath();
            String method = ex.getRequestMethod();
            byte[] in = ex.getRequestBody().readAllBytes();
            if ("POST".equals(method) && (path.endsWith("m.html") || path.contains("formAnalytics/"))) {
                posts.add(new Post(path, ex.getRequestHeaders().getFirst("Content-Type"), new String(in, StandardCharsets.UTF_8)));
                reply(ex, 200, "text/plain", "OK".getBytes(StandardCharsets.UTF_8));
            } else if ("POST".equals(method)) {
                soap(ex, new String(in, StandardCharsets.UTF_8));
            } else if (path.startsWith("/data/")) {
                String json = state.document(path.substring(6), baseUrl());
                if (json == null) reply(ex, 404, "text/plain", "Not found".getBytes(StandardCharsets.UTF_8));
                else reply(ex, 200, "text/plain", MIME.encode(gzip(json)));
            } else if (path.startsWith("/receipts/")) {
                String text = state.receipt(path.substring(10));
                reply(ex, text == null ? 404 : 200, "text/plain; charset=utf-8",
                        (text == null ? "Not found" : text).getBytes(StandardCharsets.UTF_8));
            } else if (path.startsWith("/images/")) {
                reply(ex, 200, "image/png", PNG);
            } else {
                reply(ex, 404, "text/plain", "Not found".getBytes(StandardCharsets.UTF_8));
            }
        }
    }

    private void soap(HttpExchange ex, String xml) throws IOException {
        Matcher body = BODY.matcher(xml);
        Matcher op = body.find() ? ELEMENT.matcher(body.group(1)) : null;
        if (op == null || !op.find()) {
            fault(ex, "No operation in the SOAP Body");
            return;
        }
        Matcher auth = AUTH.matcher(xml.substring(0, body.start()));
        Map<String, String> header = auth.find() ? fields(auth.group(2)) : Map.of();
        String name = op.group(2);
        String ns = attribute(op.group(3), "xmlns");
        String text;
        try {
            text = state.call(name, header, fields(op.group(4) == null ? "" : op.group(4)), baseUrl());
        } catch (RuntimeException e) {
            fault(ex, "Invalid request for " + name + ": " + e);
            return;
        }
        if (text == null) {
            fault(ex, "Unknown operation " + name);
            return;
        }
        String out = "<?xml version=\"1.0\" encoding=\"utf-8\"?><soap:Envelope xmlns:soap=\"http://www.w3.org/2003/05/soap-envelope\""
                + " xmlns:xsi=\"http://www.w3.org/2001/XMLSchema-instance\" xmlns:xsd=\"http://www.w3.org/2001/XMLSchema\"><soap:Body>"
                + "<" + name + "Response xmlns=\"" + escape(ns == null ? "" : ns) + "\"><" + name + "Result>" + escape(text)
                + "</" + name + "Result></" + name + "Response></soap:Body></soap:Envelope>";
        reply(ex, 200, "application/soap+xml; charset=utf-8", out.getBytes(StandardCharsets.UTF_8));
    }

    private void fault(HttpExchange ex, String reason) throws IOException {
        String out = "<?xml version=\"1.0\" encoding=\"utf-8\"?><soap:Envelope xmlns:soap=\"http://www.w3.org/2003/05/soap-envelope\">"
                + "<soap:Body><soap:Fault><soap:Code><soap:Value>soap:Sender</soap:Value></soap:Code><soap:Reason>"
                + "<soap:Text xml:lang=\"en\">" + escape(reason) + "</soap:Text></soap:Reason></soap:Fault></soap:Body></soap:Envelope>";
        reply(ex, 500, "application/soap+xml; charset=utf-8", out.getBytes(StandardCharsets.UTF_8));
    }

    /** Child elements of a fragment by local name; an element with xsi:nil="true" gives null. */
    private static Map<String, String> fields(String fragment) {
        Map<String, String> out = new LinkedHashMap<>();
        Matcher m = ELEMENT.matcher(fragment);
        while (m.find()) {
            boolean nil = "true".equals(attribute(m.group(3), "nil"));
            out.put(m.group(2), nil ? null : unescape(m.group(4) == null ? "" : m.group(4)));
        }
        return out;
    }

    /** Value of an attribute by local name, or null. */
    private static String attribute(String attrs, String localName) {
        if (attrs == null) return null;
        Matcher m = Pattern.compile("(?:^|\\s)(?:[\\w.-]+:)?" + localName + "\\s*=\\s*(\"([^\"]*)\"|'([^']*)')").matcher(attrs);
        return m.find() ? unescape(m.group(2) != null ? m.group(2) : m.group(3)) : null;
    }

    private static String unescape(String s) {
        Matcher m = Pattern.compile("&(#x[0-9a-fA-F]+|#[0-9]+|lt|gt|amp|quot|apos);").matcher(s);
        StringBuilder out = new StringBuilder();
        while (m.find()) {
            String e = m.group(1);
            String r = switch (e) {
                case "lt" -> "<";
                case "gt" -> ">";
                case "amp" -> "&";
                case "quot" -> "\"";
                case "apos" -> "'";
                default -> new String(Character.toChars(e.startsWith("#x")
                        ? Integer.parseInt(e.substring(2), 16) : Integer.parseInt(e.substring(1))));
            };
            m.appendReplacement(out, Matcher.quoteReplacement(r));
        }
        return m.appendTail(out).toString();
    }

    private static String escape(String s) {
        return s.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;").replace("\"", "&quot;");
    }

    private static byte[] gzip(String text) throws IOException {
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        try (GZIPOutputStream z = new GZIPOutputStream(bytes)) {
            z.write(text.getBytes(StandardCharsets.UTF_8));
        }
        return bytes.toByteArray();
    }

    static String base64Gzip(String text) {
        try {
            return MIME.encodeToString(gzip(text));
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
    }

    private static void reply(HttpExchange ex, int status, String type, byte[] body) throws IOException {
        ex.getResponseHeaders().set("Content-Type", type);
        ex.sendResponseHeaders(status, body.length == 0 ? -1 : body.length);
        try (OutputStream out = ex.getResponseBody()) {
            out.write(body);
        }
    }
}
