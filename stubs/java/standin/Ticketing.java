// State and rules of the ticketing web service stand-in (written for this build): billboard, members,
// sessions, orders, seats, points and subscriptions, loaded from stubs/data/ticketing.json.
package standin;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.google.gson.JsonPrimitive;
import java.io.File;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.security.MessageDigest;
import java.security.SecureRandom;
import java.time.Instant;
import java.time.LocalDate;
import java.time.LocalDateTime;
import java.time.LocalTime;
import java.time.ZoneId;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.Base64;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.TreeSet;
import javax.crypto.Cipher;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

/** Each operation of the service works on this state; one instance per server, nothing static. */
public class Ticketing {

    private static final DateTimeFormatter LONG = DateTimeFormatter.ofPattern("yyyy-MM-dd'T'HH:mm:ss");
    private static final Gson GSON = new GsonBuilder().disableHtmlEscaping().create();
    private static final String NO_SESSION = "No se ha iniciado sesión";
    private static final long HOLD_MS = 15 * 60_000L;

    private final JsonObject data;
    private final long stamp = now() / 1000;
    private final SecureRandom random = new SecureRandom();
    private final Map<String, JsonObject> sessions = new LinkedHashMap<>();
    private final Map<String, String[]> tokens = new HashMap<>();
    private final Map<Long, Order> orders = new LinkedHashMap<>();
    private final Map<Long, String> subscribeProcesses = new HashMap<>();
    private final List<Map<String, String>> outbox = new ArrayList<>();
    private Billing billing = Billing.UNAVAILABLE;
    private long nextId = 500001;
    private long nextOrderNumber = 700001;

    private static final class Line {
        JsonObject price;
        JsonObject option;
        int qty;
        String voucher;
        final JsonArray options = new JsonArray();
        int optionCents;
    }

    private static final class Order {
        long id;
        String email;
        String cinemaId;
        String status = "new";
        JsonObject session;
        final List<Line> tickets = new ArrayList<>();
        final List<Line> candys = new ArrayList<>();
        final List<String> seats = new ArrayList<>();
        boolean paid = true;
        String orderId;
        String bookingId;
        String receipt;
        String phone;
        String completedAt;
        int earned;
        int paymentType;
        long created = now();
        String jalvafenSession;
    }

    public Ticketing(File file) {
        try {
            data = JsonParser.parseString(Files.readString(file.toPath(), StandardCharsets.UTF_8)).getAsJsonObject();
        } catch (IOException e) {
            throw new IllegalStateException("Cannot read the stand-in data file " + file.getAbsolutePath(), e);
        }
        LocalDate today = LocalDate.now();
        for (JsonElement e : arr(data, "sessions")) {
            JsonObject s = e.getAsJsonObject();
            LocalDateTime at = today.plusDays(s.get("Day").getAsInt()).atTime(LocalTime.parse(str(s, "Time")));
            s.addProperty("Dtm", at.format(LONG));
            s.addProperty("millis", at.atZone(ZoneId.systemDefault()).toInstant().toEpochMilli());
            sessions.put(str(s, "CinemaId") + "/" + str(s, "Id"), s);
        }
    }

    synchronized void setBilling(Billing billing) {
        this.billing = billing;
    }

    synchronized List<Map<String, String>> outbox() {
        return List.copyOf(outbox);
    }

    /** Runs one SOAP operation and gives the text of its Result element, or null for an unknown operation. */
    synchronized String call(String op, Map<String, String> auth, Map<String, String> a, String base) {
        JsonObject reply;
        switch (op) {
            case "GetDataUrl" -> reply = getDataUrl(auth, a, base);
            case "GetMember" -> reply = getMember(a);
            case "CreateMember" -> reply = createMember(a.get("jsonDynamicFormCreateMember"));
            case "ReminderPassword" -> reply = reminderPassword(a.get("jsonDynamicFormReminderPassword"));
            case "GetNotifications", "GetHistory", "GetReceiptUrl", "GetLoyaltyHistoryCustom", "GetPrices", "GetVoucher",
                    "OrderNew", "OrderTickets", "OrderGetMap", "OrderSetSeats", "GetCandys", "GetCandysExchanges",
                    "OrderCandys", "OrderGetTotals", "OrderComplete", "PurchaseRevocation", "InitiateSubscribeProcess",
                    "GetAccessSubscribeCineFanPlus", "GetAccessSubscribeCineFanBlack", "SubscribeCineFanPlus",
                    "SubscribeCineFanBlack" -> {
                String token = auth.get("SessionToken");
                JsonObject member = sessionMember(token);
                reply = member == null ? fail(-6, NO_SESSION) : member(op, member, token, a);
            }
            default -> {
                return null;
            }
        }
        // These two replies are read whole with Gson into a typed Data, so an error carries no text in Data.
        if (("OrderGetMap".equals(op) || "GetCandys".equals(op)) && num(reply, "Code") != 0) reply.remove("Data");
        return GSON.toJson(reply).replace("{base}", base);
    }

    private JsonObject member(String op, JsonObject m, String token, Map<String, String> a) {
        return switch (op) {
            case "GetNotifications" -> ok(text(GSON.toJson(notifications(m))), "");
            case "GetHistory" -> history(m);
            case "GetReceiptUrl" -> receiptUrl(m, a);
            case "GetLoyaltyHistoryCustom" -> ok(arr(account(m), "LoyaltyHistory"), "");
            case "GetPrices" -> prices(a);
            case "GetVoucher" -> voucher(a);
            case "OrderNew" -> orderNew(m, a);
            case "OrderTickets" -> orderTickets(m, a);
            case "OrderGetMap" -> orderGetMap(m, a);
            case "OrderSetSeats" -> orderSetSeats(m, a);
            case "GetCandys" -> candys(a);
            case "GetCandysExchanges" -> candysExchanges(a);
            case "OrderCandys" -> orderCandys(m, a);
            case "OrderGetTotals" -> orderGetTotals(m, a);
            case "OrderComplete" -> orderComplete(m, token, a);
            case "PurchaseRevocation" -> revoke(m, a);
            case "InitiateSubscribeProcess" -> initiateSubscribe(m);
            case "GetAccessSubscribeCineFanPlus" -> subscribeAccess(m, "Plus");
            case "GetAccessSubscribeCineFanBlack" -> subscribeAccess(m, "Black");
            case "SubscribeCineFanPlus" -> subscribe(m, token, "Plus", a.get("jsonDynamicFormSubscribeCineFanPlus"), a.get("TransIdTemp"));
            default -> subscribe(m, token, "Black", a.get("jsonDynamicFormSubscribeCineFanBlack"), a.get("TransIdTemp"));
        };
    }

    // ---------------------------------------------------------------- data sets

    private JsonObject getDataUrl(Map<String, String> auth, Map<String, String> a, String base) {
        String name = a.getOrDefault("Data", "");
        if ("Billboard".equals(name) && older(auth.get("Version"), setting("minimum_version_android"))) {
            JsonObject r = fail(-5, "Versión mínima requerida: " + setting("minimum_version_android"));
            r.addProperty("Data", "Minimum version Fail");
            return r;
        }
        return switch (name) {
            case "Billboard", "Settings", "InfoFormats" -> ok(text("{base}/data/" + name), "");
            case "WebContests", "CatalogProducts" -> ok(text(TicketingServer.base64Gzip(document(name, base))), "");
            case "CandysExchange" -> ok(text(GSON.toJson(candysExchange())), "");
            default -> fail(-1, "Conjunto de datos desconocido: " + name);
        };
    }

    /** A data document built from the current state, or null for an unknown name. */
    synchronized String document(String name, String base) {
        JsonObject doc = new JsonObject();
        switch (name) {
            case "Billboard" -> {
                JsonArray films = new JsonArray();
                JsonArray coming = new JsonArray();
                for (JsonElement e : arr(data, "films")) {
                    JsonObject f = e.getAsJsonObject().deepCopy();
                    if (f.has("OpeningInDays")) {
                        f.addProperty("OpeningDate", LocalDate.now().plusDays(f.remove("OpeningInDays").getAsInt()).atStartOfDay().format(LONG));
                    }
                    if (f.has("ComingSoon") && f.remove("ComingSoon").getAsBoolean()) coming.add(f);
                    films.add(withSessions(f));
                }
                doc.add("Films", films);
                doc.add("ComingSoonFilms", coming);
                for (String k : new String[] {"Cinemas", "Billboards", "FilmsAttributes", "Highlights"}) {
                    doc.add(k, arr(data, k));
                }
                doc.addProperty("TimeStamp", stamp);
            }
            case "Settings" -> {
                JsonArray items = new JsonArray();
                for (Map.Entry<String, JsonElement> e : data.getAsJsonObject("settings").entrySet()) {
                    JsonObject item = new JsonObject();
                    item.addProperty("Name", e.getKey());
                    item.addProperty("Value", e.getValue().isJsonPrimitive() ? e.getValue().getAsString() : GSON.toJson(e.getValue()));
                    items.add(item);
                }
                doc.add("Settings", items);
            }
            case "InfoFormats" -> {
                doc.addProperty("TimeStamp", stamp);
                doc.add("ListFormatsCategory", arr(data, "infoFormats"));
            }
            case "WebContests" -> {
                JsonArray cats = arr(data, "webContests").deepCopy();
                for (JsonElement c : cats) {
                    for (JsonElement w : arr(c.getAsJsonObject(), "ListWebContests")) {
                        JsonObject contest = w.getAsJsonObject();
                        if (contest.has("ValidForDays")) {
                            contest.addProperty("dtmValidUntil", LocalDate.now().plusDays(contest.remove("ValidForDays").getAsInt()).atTime(23, 59, 59).format(LONG));
                        }
                    }
                }
                doc.add("ListWebContests", cats);
            }
            case "CatalogProducts" -> {
                JsonArray cats = new JsonArray();
                for (JsonElement c : arr(data, "candyPrices")) {
                    JsonObject cat = c.getAsJsonObject().deepCopy();
                    JsonArray keep = new JsonArray();
                    for (JsonElement p : arr(cat, "Candys")) if (pointsOption(p.getAsJsonObject())) keep.add(pointsOnly(p.getAsJsonObject()));
                    cat.add("Candys", keep);
                    if (keep.size() > 0) cats.add(cat);
                }
                doc.add("ListCategorys", cats);
            }
            default -> {
                return null;
            }
        }
        return GSON.toJson(doc).replace("{base}", base);
    }

    /** The film with its MovieList (per format and version, the cinemas and their future sessions) and CinemaList. */
    private JsonObject withSessions(JsonObject film) {
        Map<String, JsonObject> lists = new LinkedHashMap<>();
        Set<Integer> cinemas = new TreeSet<>();
        for (JsonObject s : sessions.values()) {
            if (!str(s, "FilmId").equals(str(film, "Id")) || s.get("millis").getAsLong() < now()) continue;
            JsonObject list = lists.computeIfAbsent(str(s, "Format") + "/" + str(s, "Version"), k -> {
                JsonObject l = new JsonObject();
                l.addProperty("Format", str(s, "Format"));
                l.addProperty("Version", str(s, "Version"));
                l.add("CinemaList", new JsonArray());
                return l;
            });
            JsonObject cinema = null;
            for (JsonElement c : list.getAsJsonArray("CinemaList")) {
                if (str(c.getAsJsonObject(), "Id").equals(str(s, "CinemaId"))) cinema = c.getAsJsonObject();
            }
            if (cinema == null) {
                cinema = new JsonObject();
                cinema.addProperty("Id", str(s, "CinemaId"));
                cinema.add("SessionList", new JsonArray());
                list.getAsJsonArray("CinemaList").add(cinema);
            }
            JsonObject entry = new JsonObject();
            entry.addProperty("Id", str(s, "Id"));
            entry.addProperty("Feature", s.get("Feature").getAsInt());
            entry.addProperty("Seats", seatCount() - taken(s, null).size());
            entry.addProperty("Dtm", str(s, "Dtm"));
            cinema.getAsJsonArray("SessionList").add(entry);
            cinemas.add(s.get("CinemaId").getAsInt());
        }
        JsonArray movieList = new JsonArray();
        lists.values().forEach(movieList::add);
        film.add("MovieList", movieList);
        film.add("CinemaList", GSON.toJsonTree(cinemas));
        return film;
    }

    private JsonObject candysExchange() {
        JsonArray out = new JsonArray();
        for (JsonElement c : arr(data, "Cinemas")) out.add(exchangeFor(str(c.getAsJsonObject(), "Id")));
        JsonObject doc = new JsonObject();
        doc.add("Cinemas", out);
        return doc;
    }

    private JsonObject exchangeFor(String cinemaId) {
        JsonArray list = new JsonArray();
        for (JsonObject p : candyPrices(cinemaId)) {
            if (!pointsOption(p)) continue;
            JsonObject c = new JsonObject();
            c.addProperty("strMCode", str(p, "strMCode"));
            c.addProperty("Title", str(p, "strTitle"));
            list.add(c);
        }
        JsonObject cinema = new JsonObject();
        cinema.addProperty("Id", cinemaId);
        cinema.add("Candys", list);
        return cinema;
    }

    /** The candy as the exchange catalog lists it: with its points buy options only. */
    private static JsonObject pointsOnly(JsonObject price) {
        JsonArray options = new JsonArray();
        for (JsonElement o : arr(price, "BuyOptions")) {
            for (JsonElement b : arr(o.getAsJsonObject(), "lstBalances")) if (num(b.getAsJsonObject(), "intPoints") > 0) { options.add(o); break; }
        }
        price.add("BuyOptions", options);
        return price;
    }

    private static boolean pointsOption(JsonObject price) {
        for (JsonElement o : arr(price, "BuyOptions")) {
            for (JsonElement b : arr(o.getAsJsonObject(), "lstBalances")) if (num(b.getAsJsonObject(), "intPoints") > 0) return true;
        }
        return false;
    }

    // ---------------------------------------------------------------- members

    private JsonObject getMember(Map<String, String> a) {
        String email = a.getOrDefault("strEmailAddress", "");
        String password = a.getOrDefault("strPassword", "");
        if (email == null || email.isBlank() || password == null || password.isEmpty()) return fail(-1, "Ingresá tu e-mail y tu contraseña.");
        JsonObject record = recordByEmail(email.trim());
        if (record == null || !password.equals(str(record, "Password"))) return fail(-1, "E-mail o contraseña incorrectos.");
        String token = hex(24);
        LocalDateTime expires = LocalDateTime.now().plusMinutes(num(data, "sessionMinutes"));
        tokens.put(token, new String[] {str(record.getAsJsonObject("Member"), "Email"),
                String.valueOf(expires.atZone(ZoneId.systemDefault()).toInstant().toEpochMilli())});
        JsonObject member = record.getAsJsonObject("Member").deepCopy();
        member.addProperty("SessionToken", token);
        if (member.has("LoyaltyData")) member.getAsJsonObject("LoyaltyData").add("MemberMessage", messages(member));
        return ok(member, expires.format(LONG));
    }

    /**
     * The member messages the app reads for the member's level, from its balances: CFTotalPoints; from CINE FAN on,
     * CFTotalAdmits (the screens hide "0 entradas disponibles", and for BLACK "0 entradas acumuladas"); from CINE FAN+
     * on, CFTotalCombos (balance type 6); then the member's other messages (Legal).
     */
    private static JsonArray messages(JsonObject m) {
        int level = num(m, "LoyaltyLevel");
        JsonArray out = new JsonArray();
        out.add(message("CFTotalPoints", balance(m, 1) + " puntos"));
        if (level >= 2) out.add(message("CFTotalAdmits", balance(m, 5) + (level == 4 ? " entradas acumuladas" : " entradas disponibles")));
        if (level >= 3) out.add(message("CFTotalCombos", balance(m, 6) + " Combos de regalo"));
        out.addAll(arr(m.getAsJsonObject("LoyaltyData"), "MemberMessage"));
        return out;
    }

    private static JsonObject message(String type, String text) {
        JsonObject message = new JsonObject();
        message.addProperty("Type", type);
        message.addProperty("TextValue", text);
        return message;
    }

    private JsonObject createMember(String json) {
        JsonObject form = parseObject(json);
        if (form == null) return fail(-3, "No se recibieron los datos del registro.");
        Map<String, String> v = new HashMap<>();
        String missing = readForm(form, "DynamicFormScheme_CreateMember", v);
        if (missing != null) return fail(-3, missing);
        String email = v.get("Email").trim();
        if (recordByEmail(email) != null) return fail(-1, "Ya existe un usuario registrado con el e-mail " + email + ".");
        boolean cineFan = "1".equals(v.get("CineFanSeleccionado"));
        JsonObject m = new JsonObject();
        m.addProperty("MemberId", String.valueOf(nextId++));
        m.addProperty("FirstName", v.getOrDefault("FirstName", ""));
        m.addProperty("LastName", v.getOrDefault("LastName", ""));
        m.addProperty("Email", email);
        m.addProperty("MobilePhone", v.getOrDefault("MobilePhone", ""));
        m.addProperty("PostalAddress", v.getOrDefault("PostalAddress", ""));
        m.addProperty("PostalAddress2", shown("list_localidades", v.get("City")));
        m.addProperty("PostalAddress3", shown("list_provincias", v.get("Province")));
        m.addProperty("PostalCode", v.getOrDefault("PostalCode", ""));
        m.addProperty("NationalId", v.getOrDefault("NationalId", ""));
        String born = v.getOrDefault("DateOfBirth", "");
        m.addProperty("DateOfBirth", born.length() == 10 ? born + "T00:00:00" : born);
        m.addProperty("LoyaltyLevel", cineFan ? 2 : 1);
        m.addProperty("TypeSocio", cineFan ? "CINE FAN" : "BÁSICO");
        if (cineFan) {
            loyalty(m).addProperty("LoyaltyStatus", 1);
            loyalty(m).addProperty("CardNumber", cardNumber());
        }
        setBalance(m, 1, 0);
        JsonObject record = new JsonObject();
        record.addProperty("Password", v.get("Password"));
        record.add("Member", m);
        record.add("Notifications", new JsonArray());
        record.add("LoyaltyHistory", new JsonArray());
        arr(data, "members").add(record);
        mail(email, "Bienvenido", "Tu cuenta fue creada. Ya podés ingresar con tu e-mail y tu contraseña.");
        return ok(text("Registro exitoso"), "¡Registro exitoso! Ya podés ingresar con tu e-mail y tu contraseña.");
    }

    /** The shown value of a key of a list of the registration form, or the key itself. */
    private String shown(String list, String key) {
        JsonObject sources = data.getAsJsonObject("settings").getAsJsonObject("DynamicFormScheme_CreateMember").getAsJsonObject("Sources");
        for (JsonElement e : arr(sources, list)) if (str(e.getAsJsonObject(), "key").equals(key)) return str(e.getAsJsonObject(), "value");
        return key == null ? "" : key;
    }

    private JsonObject reminderPassword(String json) {
        JsonObject form = parseObject(json);
        if (form == null) return fail(-1, "No se recibieron los datos.");
        Map<String, String> v = new HashMap<>();
        String missing = readForm(form, "DynamicFormScheme_ReminderPassword", v);
        if (missing != null) return fail(-1, missing);
        String email = v.get("Email").trim();
        if (recordByEmail(email) == null) return fail(-1, "No existe un usuario registrado con el e-mail " + email + ".");
        mail(email, "Recuperá tu contraseña", "Para elegir una nueva contraseña usá el código " + hex(4).toUpperCase() + ".");
        return ok(text(email), "Te enviamos un e-mail a " + email + " con los pasos para recuperar tu contraseña.");
    }

    /**
     * Reads the returnValue of each field of a submitted dynamic form into v (by field name) and checks them
     * against the form's scheme in the settings (required fields, regExpToAccomplish); gives the error, else null.
     */
    private String readForm(JsonObject form, String scheme, Map<String, String> v) {
        for (JsonElement e : arr(form, "fields")) {
            JsonObject f = e.getAsJsonObject();
            String value = str(f, "returnValue");
            if (str(f, "field") != null) v.put(str(f, "field"), value == null || "-1".equals(value) ? "" : value);
        }
        for (JsonElement e : arr(data.getAsJsonObject("settings").getAsJsonObject(scheme), "fields")) {
            JsonObject f = e.getAsJsonObject();
            String value = v.getOrDefault(str(f, "field"), "");
            String label = str(f, "label") == null || str(f, "label").startsWith("###") ? str(f, "field") : str(f, "label");
            if (bool(f, "required") && (value.isBlank() || ("checkbox".equals(str(f, "type")) && !"1".equals(value)))) {
                return "El campo \"" + label + "\" es obligatorio.";
            }
            String regex = str(f, "regExpToAccomplish");
            if (!value.isEmpty() && regex != null && !regex.isEmpty() && !value.matches(regex)) {
                return "El dato ingresado en \"" + label + "\" no es válido.";
            }
        }
        return null;
    }

    private JsonObject notifications(JsonObject m) {
        JsonObject doc = new JsonObject();
        doc.add("Notifications", arr(account(m), "Notifications"));
        return doc;
    }

    private JsonObject history(JsonObject m) {
        JsonArray list = new JsonArray();
        List<Order> mine = new ArrayList<>();
        for (Order o : orders.values()) if (o.email.equals(email(m)) && o.orderId != null) mine.add(0, o);
        for (Order o : mine) list.add(transaction(o));
        return ok(list, "");
    }

    private JsonObject receiptUrl(JsonObject m, Map<String, String> a) {
        Order o = byOrderId(m, a.get("orderId"));
        if (o == null || !o.cinemaId.equals(a.get("cinemaId"))) return fail(-1, "Orden inexistente.");
        boolean refund = "true".equalsIgnoreCase(a.get("isRefund"));
        if (refund && !"revoked".equals(o.status)) return fail(-1, "La compra no tiene nota de crédito.");
        return ok(text("{base}/receipts/" + o.orderId + (refund ? "-NC" : "") + ".txt"), "");
    }

    /** The text of a receipt (path "ORDERID.txt" or "ORDERID-NC.txt" for the credit note), or null. */
    synchronized String receipt(String path) {
        boolean refund = path.endsWith("-NC.txt");
        String id = path.replace("-NC.txt", "").replace(".txt", "");
        for (Order o : orders.values()) {
            if (!id.equals(o.orderId) || (refund && !"revoked".equals(o.status))) continue;
            JsonObject t = transaction(o);
            return (refund ? "NOTA DE CRÉDITO " : "COMPROBANTE ") + o.receipt + "\nOrden " + o.orderId + " - Código de retiro "
                    + o.bookingId + "\n" + cinemaName(o.cinemaId) + "\n" + (o.session == null ? "" : filmName(o.session)) + " " + str(t, "dtmSessionDateTime")
                    + "\nTotal: $" + num(t, "intOrderValueinCents") / 100 + "," + String.format("%02d", num(t, "intOrderValueinCents") % 100) + "\n";
        }
        return null;
    }

    // ---------------------------------------------------------------- prices

    private JsonObject prices(Map<String, String> a) {
        JsonObject s = sessions.get(a.get("CinemaId") + "/" + a.get("SessionId"));
        if (s == null) return fail(-1, "La función no existe en este cine.");
        if (s.get("millis").getAsLong() < now()) return fail(-1, "La función ya comenzó.");
        return ok(arr(data, "ticketPrices"), "");
    }

    private JsonObject voucher(Map<String, String> a) {
        JsonObject s = sessions.get(a.get("CinemaId") + "/" + a.get("SessionId"));
        if (s == null) return fail(-1, "La función no existe en este cine.");
        String barcode = a.getOrDefault("Barcode", "");
        JsonObject v = voucherByCode(barcode);
        if (v == null) return fail(-1, "El código ingresado no es válido.");
        if (bool(v, "Used") || heldVoucher(str(v, "Barcode"), null)) return fail(-1, "El voucher ya fue utilizado.");
        if (v.has("CinemaIds") && !strings(arr(v, "CinemaIds")).contains(a.get("CinemaId"))) {
            return fail(-1, "El voucher no es válido en este cine.");
        }
        JsonObject price = v.getAsJsonObject("Price").deepCopy();
        price.addProperty("strBarcode", str(v, "Barcode"));
        return ok(price, "");
    }

    private JsonObject candys(Map<String, String> a) {
        if (cinemaName(a.get("CinemaId")) == null) return fail(-1, "El cine no existe.");
        JsonArray cats = new JsonArray();
        for (JsonElement c : arr(data, "candyPrices")) {
            JsonObject cat = c.getAsJsonObject().deepCopy();
            JsonArray keep = new JsonArray();
            for (JsonObject p : candyPrices(a.get("CinemaId"))) if (arr(cat, "Candys").contains(p)) keep.add(p);
            cat.add("Candys", keep);
            if (keep.size() > 0) cats.add(cat);
        }
        return cats.size() == 0 ? fail(-1, "No se encontraron productos disponibles") : ok(cats, "");
    }

    private JsonObject candysExchanges(Map<String, String> a) {
        if (cinemaName(a.get("CinemaId")) == null) return fail(-1, "El cine no existe.");
        JsonArray list = new JsonArray();
        list.add(exchangeFor(a.get("CinemaId")));
        return ok(text(GSON.toJson(list)), "");
    }

    // ---------------------------------------------------------------- orders

    private JsonObject orderNew(JsonObject m, Map<String, String> a) {
        if (cinemaName(a.get("CinemaId")) == null) return fail(-1, "El cine no existe.");
        Order o = new Order();
        o.id = nextId++;
        o.email = email(m);
        o.cinemaId = a.get("CinemaId");
        o.jalvafenSession = hex(16);
        orders.put(o.id, o);
        JsonObject d = new JsonObject();
        d.addProperty("TransIdTemp", String.valueOf(o.id));
        return ok(d, "");
    }

    /** The order of this member at this cinema, or null (also when it was left open past the hold time). */
    private Order order(JsonObject m, Map<String, String> a) {
        try {
            Order o = orders.get(Long.parseLong(a.getOrDefault("TransIdTemp", "").trim()));
            boolean expired = o != null && lapsed(o);
            return o != null && !expired && o.email.equals(email(m)) && o.cinemaId.equals(a.get("CinemaId")) ? o : null;
        } catch (NumberFormatException e) {
            return null;
        }
    }

    private static boolean open(Order o) {
        return !List.of("paid", "booked", "revoked").contains(o.status);
    }

    /** An order left open past the hold time: it holds nothing any more. */
    private static boolean lapsed(Order o) {
        return open(o) && o.created < now() - HOLD_MS;
    }

    private JsonObject orderTickets(JsonObject m, Map<String, String> a) {
        Order o = order(m, a);
        if (o == null) return fail(-1, "La transacción no existe.");
        if (!open(o)) return fail(-1, "La transacción ya fue finalizada.");
        JsonObject s = sessions.get(o.cinemaId + "/" + a.get("SessionId"));
        if (s == null) return fail(-1, "La función no existe en este cine.");
        if (s.get("millis").getAsLong() < now()) return fail(-1, "La función ya comenzó.");
        JsonArray wanted = parseArray(a.get("jsonTickets"));
        if (wanted == null || wanted.size() == 0) return fail(-1, "No seleccionaste entradas.");
        List<Line> lines = new ArrayList<>();
        for (JsonElement e : wanted) {
            JsonObject w = e.getAsJsonObject();
            Line l = new Line();
            l.qty = num(w, "Qty");
            l.voucher = str(w, "Voucher");
            if (l.voucher != null && !l.voucher.isBlank()) {
                JsonObject v = voucherByCode(l.voucher);
                if (v == null) return fail(-1, "El código " + l.voucher + " no es válido.");
                if (bool(v, "Used") || heldVoucher(l.voucher, o)) return fail(-1, "El voucher " + l.voucher + " ya fue utilizado.");
                l.price = v.getAsJsonObject("Price");
            } else {
                l.voucher = "";
                for (JsonElement c : arr(data, "ticketPrices")) {
                    for (JsonElement p : arr(c.getAsJsonObject(), "Tickets")) {
                        if (str(w, "HOCode") != null && str(w, "HOCode").equals(str(p.getAsJsonObject(), "intHOCode"))) l.price = p.getAsJsonObject();
                    }
                }
            }
            if (l.price == null) return fail(-1, "La entrada " + str(w, "HOCode") + " no existe.");
            l.option = option(l.price, num(w, "RecogID"));
            if (l.option == null) return fail(-1, "La opción de compra de " + str(l.price, "strTitle") + " no es válida.");
            int button = Math.max(1, num(l.option, "intButtonQty"));
            if (l.qty <= 0 || (num(l.option, "intMaxQty") > 0 && l.qty > num(l.option, "intMaxQty") * button)) {
                return fail(-1, "Cantidad no válida para " + str(l.price, "strTitle") + ".");
            }
            lines.add(l);
        }
        o.tickets.clear();
        o.tickets.addAll(lines);
        o.seats.clear();
        o.session = s;
        int max = Integer.parseInt(setting("order_max_tickets"));
        if (seatsNeeded(o) > max) return reset(o, "No podés comprar más de " + max + " entradas por operación.");
        if (seatsNeeded(o) > seatCount() - taken(s, o).size()) return reset(o, "No hay suficientes butacas disponibles para esta función.");
        String points = pointsProblem(m, o);
        if (points != null) return reset(o, points);
        o.status = "tickets";
        return ok(transaction(o), "");
    }

    private JsonObject reset(Order o, String message) {
        o.tickets.clear();
        o.session = null;
        return fail(-1, message);
    }

    private boolean heldVoucher(String code, Order except) {
        for (Order o : orders.values()) {
            if (o == except || "revoked".equals(o.status) || lapsed(o)) continue;
            for (Line l : o.tickets) if (code.equals(l.voucher)) return true;
        }
        return false;
    }

    private JsonObject orderGetMap(JsonObject m, Map<String, String> a) {
        Order o = order(m, a);
        if (o == null) return fail(-1, "La transacción no existe.");
        if (o.session == null) return fail(-1, "La transacción no tiene entradas.");
        JsonObject hall = data.getAsJsonObject("hall");
        Set<String> taken = taken(o.session, o);
        JsonArray rows = new JsonArray();
        List<String> letters = strings(arr(hall, "Rows"));
        int perRow = num(hall, "SeatsPerRow");
        for (int r = 0; r < letters.size(); r++) {
            JsonObject row = new JsonObject();
            row.addProperty("seat_grid_row_id", letters.size() + 1 - r);
            row.addProperty("row_physical_id", letters.get(r));
            JsonArray seats = new JsonArray();
            for (int n = 1; n <= perRow; n++) {
                String label = letters.get(r) + n;
                JsonObject seat = new JsonObject();
                seat.addProperty("seat_number", String.valueOf(n));
                seat.addProperty("grid_seat_number", n);
                seat.addProperty("seat_status", o.seats.contains(label) ? 5 : taken.contains(label) ? 1 : baseStatus(label));
                seats.add(seat);
            }
            row.add("seats", seats);
            rows.add(row);
        }
        JsonObject area = new JsonObject();
        area.addProperty("area_number", num(hall, "AreaNumber"));
        area.addProperty("area_category", str(hall, "AreaCategory"));
        area.addProperty("is_selectable", true);
        area.addProperty("area_layout_columns", perRow);
        area.addProperty("area_layout_rows", letters.size());
        area.add("rows", rows);
        JsonObject map = new JsonObject();
        JsonArray areas = new JsonArray();
        areas.add(area);
        map.add("areas", areas);
        map.add("CustomSeatsItem", hall.get("CustomSeatsItem"));
        map.add("SeatDescriptions", hall.get("SeatDescriptions"));
        return ok(map, "");
    }

    private int baseStatus(String label) {
        JsonObject hall = data.getAsJsonObject("hall");
        return strings(arr(hall, "Wheelchair")).contains(label) ? 4 : strings(arr(hall, "Wide")).contains(label) ? 3 : 0;
    }

    private JsonObject orderSetSeats(JsonObject m, Map<String, String> a) {
        Order o = order(m, a);
        if (o == null) return fail(-1, "La transacción no existe.");
        if (!open(o) || o.session == null) return fail(-1, o.session == null ? "La transacción no tiene entradas." : "La transacción ya fue finalizada.");
        JsonObject hall = data.getAsJsonObject("hall");
        List<String> letters = strings(arr(hall, "Rows"));
        String[] parts = a.getOrDefault("SelectedSeats", "").split("\\|");
        List<String> chosen = new ArrayList<>();
        try {
            int count = Integer.parseInt(parts[1]);
            if (parts.length < 2 + 4 * count) throw new NumberFormatException();
            for (int i = 0; i < count; i++) {
                int row = letters.size() + 1 - Integer.parseInt(parts[4 + 4 * i]);
                int n = Integer.parseInt(parts[5 + 4 * i]);
                if (!str(hall, "AreaCategory").equals(parts[2 + 4 * i]) || row < 0 || row >= letters.size() || n < 1 || n > num(hall, "SeatsPerRow")) {
                    return fail(-1, "La butaca seleccionada no existe.");
                }
                String label = letters.get(row) + n;
                if (chosen.contains(label)) return fail(-1, "La butaca " + label + " está repetida.");
                chosen.add(label);
            }
        } catch (RuntimeException e) {
            return fail(-1, "La selección de butacas no es válida.");
        }
        if (chosen.size() != seatsNeeded(o)) return fail(-1, "Tenés que seleccionar " + seatsNeeded(o) + " butacas.");
        Set<String> taken = taken(o.session, o);
        for (String label : chosen) if (taken.contains(label)) return fail(-1, "La butaca " + label + " ya fue ocupada. Elegí otra.");
        o.seats.clear();
        o.seats.addAll(chosen);
        o.status = "seats";
        return ok(transaction(o), "");
    }

    private JsonObject orderCandys(JsonObject m, Map<String, String> a) {
        Order o = order(m, a);
        if (o == null) return fail(-1, "La transacción no existe.");
        if (!open(o)) return fail(-1, "La transacción ya fue finalizada.");
        if (o.session != null && o.seats.isEmpty()) return fail(-1, "Seleccioná tus butacas antes de agregar productos.");
        JsonArray wanted = parseArray(a.get("jsonCandys"));
        if (wanted == null) return fail(-1, "Los productos enviados no son válidos.");
        if (wanted.size() == 0 && o.session == null) return fail(-1, "No seleccionaste productos.");
        List<JsonObject> offered = candyPrices(o.cinemaId);
        List<Line> lines = new ArrayList<>();
        for (JsonElement e : wanted) {
            JsonObject w = e.getAsJsonObject();
            Line l = new Line();
            for (JsonObject p : offered) if (str(p, "strMCode").equals(str(w, "MCode"))) l.price = p;
            if (l.price == null) return fail(-1, "El producto " + str(w, "MCode") + " no está disponible en este cine.");
            l.option = option(l.price, num(w, "RecogID"));
            l.qty = num(w, "Qty");
            l.voucher = "";
            if (l.option == null || l.qty <= 0) return fail(-1, "La opción de compra de " + str(l.price, "strTitle") + " no es válida.");
            Map<String, Integer> perBom = new HashMap<>();
            for (JsonElement oe : arr(w, "Options")) {
                JsonObject chosen = oe.getAsJsonObject();
                JsonObject bom = null;
                JsonObject opt = null;
                for (JsonElement b : arr(l.price, "BOMs")) {
                    if (!str(b.getAsJsonObject(), "strBOMItemId").equals(str(chosen, "BOMItemId"))) continue;
                    bom = b.getAsJsonObject();
                    for (JsonElement x : arr(bom, "Options")) {
                        if (str(x.getAsJsonObject(), "strOptionItemId").equals(str(chosen, "OptionItemId"))) opt = x.getAsJsonObject();
                    }
                }
                int q = num(chosen, "Qty");
                if (bom == null || opt == null || q <= 0) return fail(-1, "Las opciones elegidas para " + str(l.price, "strTitle") + " no son válidas.");
                perBom.merge(str(bom, "strBOMItemId"), q, Integer::sum);
                JsonObject line = opt.deepCopy();
                line.addProperty("Qty", q);
                line.addProperty("indicador", q);
                line.addProperty("OptionItemId", str(opt, "strOptionItemId"));
                l.options.add(line);
                l.optionCents += num(opt, "intPrice") * q;
            }
            for (JsonElement b : arr(l.price, "BOMs")) {
                JsonObject bom = b.getAsJsonObject();
                int q = perBom.getOrDefault(str(bom, "strBOMItemId"), 0);
                if (num(bom, "intMaxQty") > 0 && q > num(bom, "intMaxQty") * l.qty) {
                    return fail(-1, str(bom, "strTitle") + ": elegí hasta " + num(bom, "intMaxQty") + " opciones.");
                }
            }
            lines.add(l);
        }
        int max = Integer.parseInt(setting("order_max_candys"));
        if (lines.stream().mapToInt(l -> l.qty).sum() > max) return fail(-1, "No podés comprar más de " + max + " productos por operación.");
        List<Line> before = new ArrayList<>(o.candys);
        o.candys.clear();
        o.candys.addAll(lines);
        String points = pointsProblem(m, o);
        if (points != null) {
            o.candys.clear();
            o.candys.addAll(before);
            return fail(-1, points);
        }
        o.status = "candies";
        return ok(transaction(o), "");
    }

    private JsonObject orderGetTotals(JsonObject m, Map<String, String> a) {
        Order o = order(m, a);
        if (o == null) return fail(-1, "La transacción no existe.");
        boolean paid = "true".equalsIgnoreCase(a.get("Paid"));
        if (!open(o) && !("booked".equals(o.status) && paid)) return fail(-1, "La transacción ya fue finalizada.");
        if (o.tickets.isEmpty() && o.candys.isEmpty()) return fail(-1, "La orden no tiene entradas ni productos.");
        if (!o.tickets.isEmpty() && o.seats.size() != seatsNeeded(o)) return fail(-1, "Seleccioná tus butacas.");
        if (paid && only(o, "bitOnlyBook")) return fail(-3, "Esta compra solo puede reservarse.");
        if (!paid && (only(o, "bitOnlyBuy") || usesPoints(o))) return fail(-1, "Esta compra no puede reservarse.");
        o.paid = paid;
        if (open(o)) o.status = "totals";
        return ok(transaction(o), "");
    }

    private JsonObject orderComplete(JsonObject m, String token, Map<String, String> a) {
        Order o = order(m, a);
        if (o == null) return fail(-2, "La transacción no existe.");
        boolean converting = "booked".equals(o.status) && o.paid;
        if (!"totals".equals(o.status) && !converting) {
            return fail(-2, open(o) ? "Falta confirmar los totales de la orden." : "La transacción ya fue finalizada.");
        }
        if (o.session != null && o.session.get("millis").getAsLong() < now()) return fail(-2, "La función ya comenzó.");
        String points = pointsProblem(m, o);
        if (points != null) return fail(-2, points);
        JsonObject activation = null;
        String form = a.get("jsonDynamicFormOrderCompleteSubscribeCineFan");
        if (num(m, "LoyaltyLevel") <= 1 && form != null && !form.isBlank()) {
            activation = parseObject(form);
            Map<String, String> v = new HashMap<>();
            String missing = activation == null ? "El formulario de CINE FAN no es válido." : readForm(activation, "DynamicFormScheme_OrderComplete.SubscribeCineFan", v);
            if (missing != null) return fail(-2, missing);
            if (!"1".equals(v.get("ActivarCineFan"))) activation = null;
        }
        int money = total(o, "money");
        if (o.paid) {
            if (money > 0) {
                String payData = decrypt(a.get("jsonPayData"), token);
                if (payData == null || payData.isBlank()) return fail(-2, "Ingresá los datos de tu tarjeta.");
                Billing.Result r = billing.charge(new Billing.Charge(money, payData));
                if (!r.paid()) return fail(-2, r.message());
            }
            o.paymentType = money > 0 ? 0 : 1;
        }
        if (converting) {
            o.status = "paid";
        } else {
            o.status = o.paid ? "paid" : "booked";
            if (!o.paid) o.paymentType = 2;
            long number = nextOrderNumber++;
            o.orderId = String.valueOf(number);
            o.bookingId = hex(3).toUpperCase();
            o.receipt = String.format("0001-%08d", number - 700000);
            o.completedAt = LocalDateTime.now().format(LONG);
            String phone = a.get("strMemberPhone");
            o.phone = phone == null || phone.isBlank() ? str(m, "MobilePhone") : phone;
            for (Line l : o.tickets) if (!l.voucher.isEmpty()) voucherByCode(l.voucher).addProperty("Used", true);
        }
        if (o.paid) {
            // One point a peso, up to the member's MaxPoints, as the purchase summary shows.
            o.earned = num(m, "LoyaltyLevel") >= 2 ? Math.min(money / 100, Math.max(0, num(loyalty(m), "MaxPoints") - balance(m, 1))) : 0;
            for (Map.Entry<Integer, Integer> used : used(o).entrySet()) setBalance(m, used.getKey(), balance(m, used.getKey()) - used.getValue());
            setBalance(m, 1, balance(m, 1) + o.earned);
            loyaltyEntry(m, o, false);
        }
        if (activation != null) {
            m.addProperty("LoyaltyLevel", 2);
            m.addProperty("TypeSocio", "CINE FAN");
            loyalty(m).addProperty("LoyaltyStatus", 1);
            loyalty(m).addProperty("CardNumber", cardNumber());
        }
        mail(o.email, o.paid ? "Tu compra" : "Tu reserva", "Orden " + o.orderId + ", código de retiro " + o.bookingId + ".");
        return ok(transaction(o), o.paid ? "Compra realizada con éxito." : "Reserva realizada con éxito.");
    }

    private JsonObject revoke(JsonObject m, Map<String, String> a) {
        Order o = byOrderId(m, a.get("OrderId"));
        String booking = a.get("VistaBookingId");
        if (o == null || (booking != null && !booking.isBlank() && !booking.equals(o.bookingId))) return fail(-1, "La orden no existe.");
        if ("revoked".equals(o.status)) return fail(-1, "La compra ya fue revocada.");
        if (!revocable(o)) return fail(-1, "La compra ya no puede revocarse: la función ya comenzó.");
        if (a.get("strMotivo") == null || a.get("strMotivo").isBlank()) return fail(-1, "Indicá el motivo de la revocación.");
        boolean wasPaid = "paid".equals(o.status);
        if (wasPaid && o.paymentType == 0 && total(o, "money") > 0 && (a.get("jsonPayData") == null || a.get("jsonPayData").isBlank())) {
            return fail(-1, "Ingresá los datos de la tarjeta para el reintegro.");
        }
        if (wasPaid) {
            for (Map.Entry<Integer, Integer> used : used(o).entrySet()) setBalance(m, used.getKey(), balance(m, used.getKey()) + used.getValue());
            setBalance(m, 1, Math.max(0, balance(m, 1) - o.earned));
            loyaltyEntry(m, o, true);
        }
        for (Line l : o.tickets) if (!l.voucher.isEmpty()) voucherByCode(l.voucher).addProperty("Used", false);
        o.status = "revoked";
        mail(o.email, "Revocación de compra", "La orden " + o.orderId + " fue revocada. Motivo: " + a.get("strMotivo"));
        return ok(transaction(o), "Tu compra fue revocada con éxito. Si pagaste con tarjeta, el reintegro queda sujeto a la autorización de tu banco.");
    }

    private boolean revocable(Order o) {
        return List.of("paid", "booked").contains(o.status) && (o.session == null || o.session.get("millis").getAsLong() > now());
    }

    // ---------------------------------------------------------------- subscriptions

    private JsonObject initiateSubscribe(JsonObject m) {
        long id = nextId++;
        subscribeProcesses.put(id, email(m));
        JsonObject d = new JsonObject();
        d.addProperty("TransIdTemp", String.valueOf(id));
        d.addProperty("bitJalvafenRequired", bool(data, "jalvafenRequired"));
        d.addProperty("strJalvafenSessionId", hex(16));
        return ok(d, "");
    }

    private JsonObject subscribeAccess(JsonObject m, String plan) {
        JsonObject p = data.getAsJsonObject("subscriptions").getAsJsonObject(plan);
        if (num(m, "LoyaltyLevel") >= num(p, "Level")) return fail(-1, "Ya sos " + str(p, "TypeSocio") + ".");
        return ok(text(str(p, "AcceptText")), "");
    }

    private JsonObject subscribe(JsonObject m, String token, String plan, String form, String transId) {
        JsonObject p = data.getAsJsonObject("subscriptions").getAsJsonObject(plan);
        JsonObject withId = new JsonObject();
        withId.addProperty("TransIdTemp", transId == null ? "0" : transId);
        long id;
        try {
            id = Long.parseLong(transId == null ? "" : transId.trim());
        } catch (NumberFormatException e) {
            id = -1;
        }
        // The web page opens the forms without a process (no TransIdTemp, and "0" on a retry after a failed answer).
        if (id > 0 && !email(m).equals(subscribeProcesses.get(id))) return answer(-1, "El proceso de suscripción no existe.", withId);
        if (num(m, "LoyaltyLevel") >= num(p, "Level")) return answer(-1, "Ya sos " + str(p, "TypeSocio") + ".", withId);
        String plain = decrypt(form, token);
        JsonObject f = parseObject(plain);
        if (f == null) return answer(-1, "El formulario no es válido.", withId);
        Map<String, String> v = new HashMap<>();
        String missing = readForm(f, "DynamicFormScheme_SubscribeCineFan" + plan, v);
        if (missing != null) return answer(-1, missing, withId);
        Billing.Result r = billing.charge(new Billing.Charge(num(p, "PriceCents"), plain));
        if (!r.paid()) return answer(-1, r.message(), withId);
        subscribeProcesses.remove(id);
        m.addProperty("LoyaltyLevel", num(p, "Level"));
        m.addProperty("TypeSocio", str(p, "TypeSocio"));
        JsonObject loyalty = loyalty(m);
        loyalty.addProperty("LoyaltyStatus", 1);
        if (str(loyalty, "CardNumber") == null || str(loyalty, "CardNumber").isEmpty()) loyalty.addProperty("CardNumber", cardNumber());
        setBalance(m, 5, balance(m, 5) + num(p, "AdmitsIncluded"));
        mail(email(m), "Bienvenido a " + str(p, "TypeSocio"), "Tu suscripción está activa.");
        return ok(withId, "Suscripción a " + str(p, "TypeSocio") + " realizada con éxito.");
    }

    // ---------------------------------------------------------------- the transaction the app reads

    private JsonObject transaction(Order o) {
        JsonObject m = recordByEmail(o.email).getAsJsonObject("Member");
        JsonObject t = new JsonObject();
        t.addProperty("TransIdTemp", o.id);
        t.addProperty("CinemaId", Integer.parseInt(o.cinemaId));
        t.addProperty("OrderId", o.orderId);
        t.addProperty("strVistaBookingId", o.bookingId);
        t.addProperty("strCustomReceiptNumber", o.receipt);
        t.addProperty("strMovieName", o.session == null ? null : filmName(o.session));
        t.addProperty("strScreenName", o.session == null ? null : str(o.session, "Screen"));
        t.addProperty("dtmSessionDateTime", o.session == null ? o.completedAt : str(o.session, "Dtm"));
        int status = switch (o.status) {
            case "paid" -> 1;
            case "booked" -> 2;
            case "revoked" -> 3;
            default -> 0;
        };
        t.addProperty("intStatus", status);
        t.addProperty("bitPaid", "paid".equals(o.status) || ("revoked".equals(o.status) && o.paymentType != 2));
        t.addProperty("bitBookOnly", only(o, "bitOnlyBook"));
        t.addProperty("bitBuyOnly", only(o, "bitOnlyBuy") || usesPoints(o));
        t.addProperty("bitLtyActivation", num(m, "LoyaltyLevel") <= 1 && open(o));
        t.add("jsonNosisFields", new JsonArray());
        t.add("jsonProviders", new JsonArray());
        t.add("jsonMerchandising", new JsonArray());
        t.addProperty("bitJalvafenRequired", bool(data, "jalvafenRequired") && open(o));
        t.addProperty("strJalvafenSessionId", o.jalvafenSession);
        t.addProperty("intPaymentType", o.paymentType);
        t.addProperty("strMembershipId", str(m.getAsJsonObject("LoyaltyData"), "CardNumber"));
        t.addProperty("strMemberFirstName", str(m, "FirstName"));
        t.addProperty("strMemberLastName", str(m, "LastName"));
        t.addProperty("strMemberPhone", o.phone == null ? str(m, "MobilePhone") : o.phone);
        t.addProperty("strEmail", str(m, "Email"));
        JsonArray tickets = new JsonArray();
        int seat = 0;
        for (Line l : o.tickets) {
            JsonObject j = line(l);
            int n = l.qty * Math.max(1, num(l.price, "intTicketsQty"));
            j.addProperty("ServiceCharge", num(l.option, "intService"));
            j.addProperty("Seats", String.join(", ", o.seats.subList(Math.min(seat, o.seats.size()), Math.min(seat + n, o.seats.size()))));
            seat += n;
            tickets.add(j);
        }
        t.add("jsonTickets", tickets);
        JsonArray candys = new JsonArray();
        for (Line l : o.candys) {
            JsonObject j = line(l);
            j.addProperty("MCode", str(l.price, "strMCode"));
            j.add("Options", l.options);
            candys.add(j);
        }
        t.add("jsonCandys", candys);
        JsonArray pickup = new JsonArray();
        if (!o.candys.isEmpty()) {
            JsonObject p = new JsonObject();
            p.addProperty("Title", "Retiro de productos");
            p.addProperty("Message", "Retirá tus productos en el candy de " + cinemaName(o.cinemaId) + " mostrando tu código de retiro.");
            pickup.add(p);
        }
        t.add("PickupMessages", pickup);
        t.addProperty("intTicketValueinCents", total(o, "tickets"));
        t.addProperty("intBFeeValueinCents", total(o, "ticketFees"));
        t.addProperty("intConcValueinCents", total(o, "candys"));
        t.addProperty("intBFeeConcValueinCents", total(o, "candyFees"));
        t.addProperty("intOrderValueinCents", total(o, "money"));
        JsonObject revocation = new JsonObject();
        revocation.addProperty("IsRevocable", revocable(o));
        revocation.addProperty("ToShow", revocable(o));
        t.add("Revocation", revocation);
        return t;
    }

    private static JsonObject line(Line l) {
        JsonObject j = new JsonObject();
        j.addProperty("Title", str(l.price, "strTitle"));
        j.addProperty("Provider", "");
        j.addProperty("Price", num(l.option, "intValue") + l.optionCents / l.qty);
        j.addProperty("SalePrice", 0);
        j.addProperty("Qty", l.qty);
        JsonArray recog = new JsonArray();
        for (JsonElement b : arr(l.option, "lstBalances")) {
            JsonObject bal = b.getAsJsonObject();
            JsonObject r = new JsonObject();
            r.addProperty("BalanceTypeID", num(bal, "intBalanceId"));
            r.addProperty("Points", num(bal, "intPoints") * l.qty);
            recog.add(r);
        }
        j.add("RecogBalances", recog);
        return j;
    }

    /** Money of the order in cents: "tickets", "ticketFees", "candys", "candyFees" or the whole "money". */
    private int total(Order o, String part) {
        int tickets = 0, ticketFees = 0, candys = 0, candyFees = 0;
        for (Line l : o.tickets) {
            tickets += num(l.option, "intValue") * l.qty;
            ticketFees += num(l.option, "intService") * l.qty;
        }
        for (Line l : o.candys) {
            candys += num(l.option, "intValue") * l.qty + l.optionCents;
            candyFees += num(l.option, "intService") * l.qty;
        }
        if (candys > 0) candyFees += Integer.parseInt(setting("booking_fee_conc_value"));
        return switch (part) {
            case "tickets" -> tickets;
            case "ticketFees" -> ticketFees;
            case "candys" -> candys;
            case "candyFees" -> candyFees;
            default -> tickets + ticketFees + candys + candyFees;
        };
    }

    private static Map<Integer, Integer> points(List<Line> lines) {
        Map<Integer, Integer> out = new HashMap<>();
        for (Line l : lines) {
            for (JsonElement b : arr(l.option, "lstBalances")) {
                out.merge(num(b.getAsJsonObject(), "intBalanceId"), num(b.getAsJsonObject(), "intPoints") * l.qty, Integer::sum);
            }
        }
        return out;
    }

    /** Balances (by balance type) that the order spends. */
    private static Map<Integer, Integer> used(Order o) {
        return points(concat(o.tickets, o.candys));
    }

    private static boolean usesPoints(Order o) {
        return used(o).values().stream().anyMatch(v -> v > 0);
    }

    private static boolean only(Order o, String flag) {
        return concat(o.tickets, o.candys).stream().anyMatch(l -> bool(l.price, flag));
    }

    /** Why the member cannot pay the points the order spends, or null. */
    private String pointsProblem(JsonObject m, Order o) {
        for (Map.Entry<Integer, Integer> e : used(o).entrySet()) {
            int have = balance(m, e.getKey());
            if (e.getValue() > have) {
                return e.getKey() == 1 ? "Puntos insuficientes: te faltan " + (e.getValue() - have) + " puntos."
                        : "Entradas insuficientes: te faltan " + (e.getValue() - have) + " entradas.";
            }
        }
        return null;
    }

    private void loyaltyEntry(JsonObject m, Order o, boolean revocation) {
        Map<Integer, Integer> used = used(o);
        int sign = revocation ? -1 : 1;
        JsonObject e = new JsonObject();
        e.addProperty("loyalty_transaction_id", (int) nextId++);
        e.addProperty("complex_name", cinemaName(o.cinemaId));
        e.addProperty("transaction_dateTime", LocalDateTime.now().format(DateTimeFormatter.ofPattern("yyyyMMddHHmmss")));
        e.addProperty("total_points_redeemed", sign * used.getOrDefault(1, 0));
        e.addProperty("total_points_earned", sign * o.earned);
        e.addProperty("current_points_balance", balance(m, 1));
        e.addProperty("current_admits_balance", balance(m, 5));
        e.addProperty("transaction_detail", (revocation ? "Revocación orden " : "Compra orden ") + o.orderId);
        JsonArray items = new JsonArray();
        for (Line l : concat(o.tickets, o.candys)) {
            Map<Integer, Integer> p = points(List.of(l));
            JsonObject i = new JsonObject();
            i.addProperty("item_name", str(l.price, "strTitle"));
            i.addProperty("points_redeemed", sign * p.getOrDefault(1, 0));
            i.addProperty("admits_earned", 0);
            items.add(i);
        }
        e.add("transaction_items", items);
        JsonArray history = arr(account(m), "LoyaltyHistory");
        JsonArray updated = new JsonArray();
        updated.add(e);
        updated.addAll(history);
        account(m).add("LoyaltyHistory", updated);
    }

    private static List<Line> concat(List<Line> a, List<Line> b) {
        List<Line> out = new ArrayList<>(a);
        out.addAll(b);
        return out;
    }

    // ---------------------------------------------------------------- balances

    /** The member's loyalty data; a member without it (a new one too) gets the empty data of a basic member. */
    private JsonObject loyalty(JsonObject m) {
        if (!m.has("LoyaltyData")) {
            JsonObject loyalty = new JsonObject();
            loyalty.addProperty("MaxPoints", num(data, "maxPoints"));
            loyalty.addProperty("LoyaltyStatus", 0);
            loyalty.addProperty("CardNumber", "");
            loyalty.addProperty("ExpireDate", LocalDate.now().plusYears(1).toString());
            loyalty.add("BalancesTypes", new JsonArray());
            m.add("LoyaltyData", loyalty);
        }
        return m.getAsJsonObject("LoyaltyData");
    }

    private static int balance(JsonObject m, int type) {
        for (JsonElement b : arr(m.getAsJsonObject("LoyaltyData"), "BalancesTypes")) {
            if (num(b.getAsJsonObject(), "BalanceTypeID") == type) return num(b.getAsJsonObject(), "Points");
        }
        return 0;
    }

    /** Sets a balance, and the member's Points for the points balance. */
    private void setBalance(JsonObject m, int type, int value) {
        JsonObject loyalty = loyalty(m);
        JsonObject entry = null;
        for (JsonElement b : arr(loyalty, "BalancesTypes")) if (num(b.getAsJsonObject(), "BalanceTypeID") == type) entry = b.getAsJsonObject();
        if (entry == null) {
            entry = new JsonObject();
            entry.addProperty("BalanceTypeID", type);
            loyalty.getAsJsonArray("BalancesTypes").add(entry);
        }
        entry.addProperty("Points", value);
        if (type == 1) loyalty.addProperty("Points", value);
    }

    // ---------------------------------------------------------------- lookups

    private JsonObject sessionMember(String token) {
        String[] s = token == null ? null : tokens.get(token);
        if (s == null) return null;
        if (Long.parseLong(s[1]) < now()) {
            tokens.remove(token);
            return null;
        }
        return recordByEmail(s[0]).getAsJsonObject("Member");
    }

    private JsonObject recordByEmail(String email) {
        for (JsonElement e : arr(data, "members")) {
            if (str(e.getAsJsonObject().getAsJsonObject("Member"), "Email").equalsIgnoreCase(email)) return e.getAsJsonObject();
        }
        return null;
    }

    private JsonObject account(JsonObject member) {
        return recordByEmail(email(member));
    }

    private static String email(JsonObject member) {
        return str(member, "Email");
    }

    private Order byOrderId(JsonObject m, String orderId) {
        for (Order o : orders.values()) if (o.orderId != null && o.orderId.equals(orderId) && o.email.equals(email(m))) return o;
        return null;
    }

    private JsonObject voucherByCode(String code) {
        for (JsonElement v : arr(data, "vouchers")) if (str(v.getAsJsonObject(), "Barcode").equalsIgnoreCase(code.trim())) return v.getAsJsonObject();
        return null;
    }

    private static JsonObject option(JsonObject price, int recogId) {
        for (JsonElement o : arr(price, "BuyOptions")) if (num(o.getAsJsonObject(), "intRecogId") == recogId) return o.getAsJsonObject();
        return null;
    }

    private List<JsonObject> candyPrices(String cinemaId) {
        List<JsonObject> out = new ArrayList<>();
        for (JsonElement c : arr(data, "candyPrices")) {
            for (JsonElement p : arr(c.getAsJsonObject(), "Candys")) {
                JsonObject price = p.getAsJsonObject();
                if (!price.has("CinemaIds") || strings(arr(price, "CinemaIds")).contains(cinemaId)) out.add(price);
            }
        }
        return out;
    }

    private String cinemaName(String id) {
        for (JsonElement c : arr(data, "Cinemas")) if (str(c.getAsJsonObject(), "Id").equals(id)) return str(c.getAsJsonObject(), "Name");
        return null;
    }

    private String filmName(JsonObject session) {
        for (JsonElement f : arr(data, "films")) if (str(f.getAsJsonObject(), "Id").equals(str(session, "FilmId"))) return str(f.getAsJsonObject(), "Name");
        return "";
    }

    private int seatCount() {
        JsonObject hall = data.getAsJsonObject("hall");
        return strings(arr(hall, "Rows")).size() * num(hall, "SeatsPerRow");
    }

    /** Seats of the session held by other orders: completed ones, and open ones younger than the hold time. */
    private Set<String> taken(JsonObject session, Order except) {
        Set<String> out = new TreeSet<>();
        for (Order o : orders.values()) {
            if (o == except || o.session != session || "revoked".equals(o.status)) continue;
            if (lapsed(o)) continue;
            out.addAll(o.seats);
        }
        return out;
    }

    private static int seatsNeeded(Order o) {
        return o.tickets.stream().mapToInt(l -> l.qty * Math.max(1, num(l.price, "intTicketsQty"))).sum();
    }

    private String setting(String name) {
        return data.getAsJsonObject("settings").get(name).getAsString();
    }

    /** True when version is below minimum (dotted numbers). */
    private static boolean older(String version, String minimum) {
        String[] v = version.trim().split("\\."), min = minimum.trim().split("\\.");
        for (int i = 0; i < Math.max(v.length, min.length); i++) {
            int a = i < v.length ? Integer.parseInt(v[i]) : 0, b = i < min.length ? Integer.parseInt(min[i]) : 0;
            if (a != b) return a < b;
        }
        return false;
    }

    /** Decrypts "base64(cipher)|base64(iv)" made with AES/CBC and the SHA-256 of the session token; text that is not so comes back as is. */
    private static String decrypt(String text, String token) {
        if (text == null || !text.contains("|") || token == null) return text;
        try {
            String[] parts = text.split("\\|");
            byte[] key = MessageDigest.getInstance("SHA-256").digest(token.getBytes(StandardCharsets.UTF_8));
            Cipher c = Cipher.getInstance("AES/CBC/PKCS5Padding");
            c.init(Cipher.DECRYPT_MODE, new SecretKeySpec(key, "AES"), new IvParameterSpec(Base64.getMimeDecoder().decode(parts[1])));
            return new String(c.doFinal(Base64.getMimeDecoder().decode(parts[0])), StandardCharsets.UTF_8);
        } catch (Exception e) {
            return text;
        }
    }

    /** Wall-clock time from java.time (the same clock as the app's Date, also under Robolectric's clock shadows). */
    private static long now() {
        return Instant.now().toEpochMilli();
    }

    private void mail(String to, String subject, String text) {
        outbox.add(Map.of("to", to, "subject", subject, "text", text));
    }

    private String hex(int bytes) {
        byte[] b = new byte[bytes];
        random.nextBytes(b);
        StringBuilder s = new StringBuilder();
        for (byte x : b) s.append(String.format("%02x", x));
        return s.toString();
    }

    private String cardNumber() {
        return "6034" + String.format("%012d", Math.floorMod(random.nextLong(), 1_000_000_000_000L));
    }

    // ---------------------------------------------------------------- JSON helpers

    private static JsonObject ok(JsonElement data, String message) {
        return answer(0, message, data);
    }

    private static JsonObject fail(int code, String message) {
        return answer(code, message, new JsonPrimitive(message));
    }

    private static JsonObject answer(int code, String message, JsonElement data) {
        JsonObject r = new JsonObject();
        r.addProperty("Code", code);
        r.addProperty("Message", message);
        r.add("Data", data);
        return r;
    }

    private static JsonElement text(String s) {
        return new JsonPrimitive(s);
    }

    private static JsonObject parseObject(String json) {
        try {
            JsonElement e = json == null ? null : JsonParser.parseString(json);
            return e != null && e.isJsonObject() ? e.getAsJsonObject() : null;
        } catch (RuntimeException e) {
            return null;
        }
    }

    private static JsonArray parseArray(String json) {
        try {
            JsonElement e = json == null ? null : JsonParser.parseString(json);
            return e != null && e.isJsonArray() ? e.getAsJsonArray() : null;
        } catch (RuntimeException e) {
            return null;
        }
    }

    private static JsonArray arr(JsonObject o, String key) {
        JsonElement e = o == null ? null : o.get(key);
        return e != null && e.isJsonArray() ? e.getAsJsonArray() : new JsonArray();
    }

    private static String str(JsonObject o, String key) {
        JsonElement e = o == null ? null : o.get(key);
        return e == null || e.isJsonNull() ? null : e.isJsonPrimitive() ? e.getAsString() : e.toString();
    }

    private static int num(JsonObject o, String key) {
        try {
            String s = str(o, key);
            return s == null || s.isBlank() ? 0 : (int) Double.parseDouble(s.trim());
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    private static boolean bool(JsonObject o, String key) {
        String s = str(o, key);
        return "true".equalsIgnoreCase(s) || "1".equals(s);
    }

    private static List<String> strings(JsonArray a) {
        List<String> out = new ArrayList<>();
        for (JsonElement e : a) out.add(e.getAsString());
        return out;
    }
}
