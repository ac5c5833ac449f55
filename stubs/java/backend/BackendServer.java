/*
 * Stand-in for the app's backend server (which cannot be had): a small HTTP server on 127.0.0.1 that
 * answers the paths of com.belmeto.sdk.Screen with JSON in the shapes of the app's request/response
 * DTOs, computed from the request and from backend/data.json, with its state kept in memory.
 * It imports no app class: it stands for a remote server.
 */
package backend;

import com.fasterxml.jackson.databind.JsonNode;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.fasterxml.jackson.databind.node.ArrayNode;
import com.fasterxml.jackson.databind.node.JsonNodeFactory;
import com.fasterxml.jackson.databind.node.ObjectNode;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.text.DecimalFormat;
import java.time.LocalDate;
import java.time.LocalDateTime;
import java.time.format.DateTimeFormatter;
import java.time.temporal.ChronoUnit;
import java.util.ArrayList;
import java.util.Base64;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Random;
import java.util.UUID;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.Executors;

public class BackendServer {

    /** One handled call: its path argument (business), request JSON and the caller's session. */
    static class Call {
        String arg;
        ObjectNode body;
        JsonNode req;
        Session session;
        String token;
    }

    interface Handler {
        ObjectNode handle(Call c) throws Exception;
    }

    static class Session {
        String appId;
        String userId;
        final List<ObjectNode> recent = new ArrayList<>();
    }

    /** A search kept by its token: the business, the request and the objects found. */
    static class Search {
        String business;
        JsonNode info;
        final List<ObjectNode> results = new ArrayList<>();
        final List<ObjectNode> returns = new ArrayList<>();
    }

    static final ObjectMapper M = new ObjectMapper();
    static final JsonNodeFactory F = JsonNodeFactory.instance;
    static final DateTimeFormatter DT = DateTimeFormatter.ofPattern("yyyy-MM-dd'T'HH:mm:ss");
    static final byte[] PNG = Base64.getDecoder().decode(
            "iVBORw0KGgoAAAANSUhEUgAAAAEAAAABCAYAAAAfFcSJAAAADUlEQVR42mNk+M9QDwADhgGAWjR9awAAAABJRU5ErkJggg==");

    /**
     * Device registrations (PATH_UPDATE_DEVICE_DETAILS) and logs (EVENT_LOG, ACTIVITY_LOG) received, in order. The lists
     * below are read by tests while the server's threads add to them: each read (a stream, a loop, a copy) sees a snapshot.
     */
    public final List<JsonNode> deviceRegistrations = new CopyOnWriteArrayList<>();
    public final List<JsonNode> logs = new CopyOnWriteArrayList<>();
    /** Every call received: "path request-json", for tests. */
    public final List<String> calls = new CopyOnWriteArrayList<>();

    final JsonNode data;
    final HttpServer http;
    final Map<String, Handler> routes = new HashMap<>();
    final Map<String, Session> sessions = new HashMap<>();
    final Map<String, ObjectNode> users = new LinkedHashMap<>();
    final Map<String, String> passwords = new HashMap<>();
    final Map<String, String> otps = new HashMap<>();
    final Map<String, Search> searches = new HashMap<>();
    /** Seat state per bus schedule ("B100|2026-12-20"): seat number -> {status, gender}. */
    final Map<String, Map<String, ObjectNode>> seats = new HashMap<>();
    final Map<String, ObjectNode> carts = new LinkedHashMap<>();
    /** A cart item's fare breakup before an agent's additional discount, by cart item id. */
    final Map<String, ArrayNode> adacBase = new HashMap<>();
    final List<ObjectNode> bookings = new ArrayList<>();
    final Map<String, Integer> roomsSold = new HashMap<>();
    /** Uploaded profile pictures by file name, served under /img/. */
    final Map<String, byte[]> pictures = new HashMap<>();
    final Random random = new Random();
    int sequence = 1000;

    public static BackendServer start(int port) throws IOException {
        return new BackendServer(port);
    }

    public static void main(String[] args) throws Exception {
        BackendServer s = start(args.length > 0 ? Integer.parseInt(args[0]) : 8765);
        System.out.println("backend stand-in listening on http://127.0.0.1:" + s.port());
        Thread.currentThread().join();
    }

    BackendServer(int port) throws IOException {
        InputStream in = BackendServer.class.getResourceAsStream("/backend/data.json");
        if (in == null) { // not on the class path: the file in the source tree, from the project or a module folder
            java.nio.file.Path file = Paths.get("stubs/resources/backend/data.json");
            in = Files.newInputStream(Files.exists(file) ? file : Paths.get("../stubs/resources/backend/data.json"));
        }
        try (InputStream i = in) { // the data's URLs name the default port: they point at the port this server runs on
            data = M.readTree(new String(readAll(i), StandardCharsets.UTF_8).replace("127.0.0.1:8765", "127.0.0.1:" + port));
        }
        for (JsonNode u : data.path("users")) {
            ObjectNode user = ((ObjectNode) u).deepCopy();
            passwords.put(user.path("userID").asText(), user.remove("password").asText());
            users.put(user.path("userID").asText(), user);
        }
        registerRoutes();
        http = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        http.createContext("/", this::serve);
        http.setExecutor(Executors.newCachedThreadPool());
        http.start();
    }

    public int port() {
        return http.getAddress().getPort();
    }

    public void stop() {
        http.stop(0);
        ((java.util.concurrent.ExecutorService) http.getExecutor()).shutdownNow();
    }

    void registerRoutes() {
        routes.put("auth", this::auth);
        routes.put("application_environment", this::applicationEnvironment);
        routes.put("recent_search", this::recentSearch);
        routes.put("user_logout", this::logout);
        routes.put("event_log", c -> record(logs, "event", c));
        routes.put("activity_log", c -> record(logs, "activity", c));
        routes.put("update_device_details", c -> record(deviceRegistrations, "device", c));
        routes.put("user_login", this::login);
        routes.put("user_signup", this::signup);
        routes.put("verify_otp", this::verifyOtp);
        routes.put("forgot_password", this::forgotPassword);
        routes.put("user_details", this::userDetails);
        routes.put("user_update", this::userUpdate);
        routes.put("nrc", this::nrc);
        routes.put("lookup", c -> ok(data.path("lookups").path(c.req.asText()))); // e.g. "smc": the miles cards
        routes.put("cotraveler_list", this::coTravellers);
        routes.put("cotraveler_details", this::coTravellers);
        routes.put("cotraveler_create", this::coTravellerSave);
        routes.put("cotraveler_update", this::coTravellerSave);
        routes.put("cotraveler_delete", this::coTravellerDelete);
        routes.put("location_search", this::locationSearch);
        routes.put("search_operator", this::operatorSearch);
        routes.put("search", this::search);
        routes.put("search_page", this::searchPage);
        routes.put("business_details", this::businessDetails);
        routes.put("farebreakups", this::fareBreakup);
        routes.put("cart_preview", this::cartPreview);
        routes.put("farerules", this::fareRules);
        routes.put("policy", this::policy);
        routes.put("hotel_maps", this::hotelMaps);
        routes.put("create_cart", this::createCart);
        routes.put("view_cart", this::viewCart);
        routes.put("clear_cart", this::clearCart);
        routes.put("add_travellers", this::addTravellers);
        routes.put("add_addons", c -> addons(c, true));
        routes.put("remove_addons", c -> addons(c, false));
        routes.put("add_inputs_to_cart", this::addInputs);
        routes.put("book_cart", this::bookCart);
        routes.put("transaction_manual", this::transactionManual);
        routes.put("onepay", this::onePay);
        routes.put("wave", c -> o("transaction_id", "WV" + (++sequence)));
        routes.put("okdollar", this::okDollarLogin);
        routes.put("mybookings", this::myBookings);
        routes.put("mybookings_detail", this::myBookingDetail);
        routes.put("cancel_fares", this::cancelFares);
        routes.put("cancel_booking", this::cancelBooking);
        routes.put("modifyrequest", c -> changeRequest(c, "Modification requested"));
        routes.put("cancelrequest", c -> changeRequest(c, "Cancellation requested"));
        routes.put("online_modify_pax_detail", this::modifyPax);
        routes.put("request_claimback", this::claimBack);
        routes.put("feedback", c -> record(logs, "feedback", c));
        routes.put("booking_report_list", this::bookingReportList);
        routes.put("booking_report_detail", this::bookingReportDetail);
        routes.put("booking_report_print_url", this::bookingReportPrint);
        routes.put("block_seat_url", c -> blockSeats(c, true));
        routes.put("release_seat_url", c -> blockSeats(c, false));
        routes.put("ledgerbalance", this::ledger);
        routes.put("driver_location_track", this::driverTrack);
    }

    // ---------------------------------------------------------------- HTTP plumbing

    void serve(HttpExchange ex) throws IOException {
        try {
            String path = ex.getRequestURI().getPath();
            String[] parts = path.replaceAll("^/+|/+$", "").split("/");
            if ("GET".equals(ex.getRequestMethod())) {
                if (parts[0].equals("img")) {
                    byte[] picture = parts.length > 1 ? pictures.get(parts[1]) : null; // an uploaded profile picture, else the placeholder
                    reply(ex, 200, picture != null ? "image/jpeg" : "image/png", picture != null ? picture : PNG);
                } else if (parts[0].equals("download")) { // an app package to install: a placeholder file
                    calls.add(path);
                    reply(ex, 200, "application/vnd.android.package-archive", PNG);
                } else if (path.endsWith("/WaveStatus")) {
                    calls.add(path + "?" + ex.getRequestURI().getRawQuery());
                    reply(ex, 200, "application/json", M.writeValueAsBytes(o("status", "NOT_PAID", "data",
                            ex.getRequestURI().getQuery().replaceFirst("^orderId=", ""), "gatewayRefNo", "", "merchantRefNo", "")));
                } else if (parts[0].equals("baggage") && parts.length > 1) { // an airline's baggage allowances, from its flights
                    calls.add(path);
                    StringBuilder rows = new StringBuilder();
                    for (JsonNode f : data.path("flights")) {
                        if (f.path("airline").asText().equals(parts[1])) {
                            rows.append("<li>").append(f.path("number").asText()).append(" (").append(f.path("cabin").asText()).append("): check-in ")
                                    .append(f.path("baggage").asText()).append(", cabin ").append(f.path("cabinBaggage").asText()).append("</li>");
                        }
                    }
                    reply(ex, 200, "text/html; charset=utf-8", ("<html><body><h3>Baggage " + parts[1] + "</h3><ul>" + rows + "</ul></body></html>")
                            .getBytes(StandardCharsets.UTF_8));
                } else {
                    calls.add(path + "?" + ex.getRequestURI().getRawQuery()); // a gateway's or hosted payment page

                    reply(ex, 200, "text/html; charset=utf-8", ("<html><body><h3>Go Auto Ticket</h3><p>" + path
                            + (parts[0].equals("pay") ? ": payment is not available here; the booking stays unpaid." : "")
                            + "</p></body></html>").getBytes(StandardCharsets.UTF_8));
                }
                return;
            }
            Handler h = routes.get(parts[0]);
            String body = new String(readAll(ex.getRequestBody()), StandardCharsets.UTF_8);
            calls.add(path + " " + body);
            if (h == null) {
                reply(ex, 404, "application/json", fail(1, "Unknown path " + path).toString().getBytes(StandardCharsets.UTF_8));
                return;
            }
            Call c = new Call();
            c.arg = parts.length > 1 ? parts[1] : null;
            JsonNode parsed = body.trim().isEmpty() ? F.objectNode() : M.readTree(body);
            c.body = parsed.isObject() ? (ObjectNode) parsed : F.objectNode();
            c.req = c.body.path("request");
            String auth = ex.getRequestHeaders().getFirst("Authorization");
            if (auth != null && auth.startsWith("Basic ")) {
                String[] idToken = new String(Base64.getDecoder().decode(auth.substring(6).trim()), StandardCharsets.UTF_8).split(":", 2);
                c.token = idToken.length > 1 ? idToken[1] : null;
            }
            ObjectNode out;
            synchronized (this) {
                // a token this server did not issue (e.g. kept by the app from an earlier run) starts a new session
                c.session = c.token == null ? null : sessions.computeIfAbsent(c.token, t -> new Session());
                out = h.handle(c);
            }
            reply(ex, 200, "application/json; charset=utf-8", M.writeValueAsBytes(out));
        } catch (Exception e) {
            e.printStackTrace();
            reply(ex, 500, "application/json", fail(1, String.valueOf(e)).toString().getBytes(StandardCharsets.UTF_8));
        }
    }

    static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream b = new ByteArrayOutputStream();
        byte[] buf = new byte[8192];
        for (int n; (n = in.read(buf)) > 0; ) {
            b.write(buf, 0, n);
        }
        return b.toByteArray();
    }

    static void reply(HttpExchange ex, int code, String type, byte[] bytes) throws IOException {
        ex.getResponseHeaders().set("Content-Type", type);
        ex.sendResponseHeaders(code, bytes.length);
        try (OutputStream o = ex.getResponseBody()) {
            o.write(bytes);
        }
    }

    // ---------------------------------------------------------------- JSON helpers

    /** An object from key/value pairs; null values are left out. */
    static ObjectNode o(Object... kv) {
        ObjectNode n = F.objectNode();
        for (int i = 0; i < kv.length; i += 2) {
            if (kv[i + 1] != null) {
                n.set((String) kv[i], node(kv[i + 1]));
            }
        }
        return n;
    }

    static ArrayNode a(Object... items) {
        ArrayNode n = F.arrayNode();
        for (Object i : items) {
            n.add(node(i));
        }
        return n;
    }

    static ArrayNode list(List<? extends JsonNode> items) {
        ArrayNode n = F.arrayNode();
        n.addAll(items);
        return n;
    }

    static JsonNode node(Object v) {
        return v instanceof JsonNode ? (JsonNode) v : M.valueToTree(v);
    }

    static ObjectNode kv(Object k, Object v) {
        return o("key", k, "value", v);
    }

    /** A Group: type and code both set, as callers look groups up by either. */
    static ObjectNode group(String type, Object item) {
        return o("type", type, "code", type, "item", item);
    }

    static ObjectNode status(int code, String message) {
        return o("code", code, "message", message);
    }

    static ObjectNode ok(Object response) {
        return o("status", status(0, "Success"), "response", response);
    }

    static ObjectNode fail(int code, String message) {
        return o("status", status(code, message), "errs", a(o("status", code, "extraDescription", message)));
    }

    static String money(double amount) {
        return new DecimalFormat("#,##0").format(amount) + " Ks";
    }

    static String text(JsonNode n, String... path) {
        for (String p : path) {
            n = field(n, p);
        }
        return n.isMissingNode() || n.isNull() ? null : n.asText();
    }

    /** A field looked up ignoring case, as the app's mapper writes names its own way. */
    static JsonNode field(JsonNode n, String name) {
        if (n == null || !n.isObject()) {
            return com.fasterxml.jackson.databind.node.MissingNode.getInstance();
        }
        if (n.has(name)) {
            return n.get(name);
        }
        for (Iterator<String> it = n.fieldNames(); it.hasNext(); ) {
            String f = it.next();
            if (f.equalsIgnoreCase(name)) {
                return n.get(f);
            }
        }
        return com.fasterxml.jackson.databind.node.MissingNode.getInstance();
    }

    static LocalDate date(String s) {
        if (s == null || s.length() < 10) {
            return LocalDate.now().plusDays(1);
        }
        if (s.matches("-?\\d+")) {
            return java.time.Instant.ofEpochMilli(Long.parseLong(s)).atZone(java.time.ZoneId.systemDefault()).toLocalDate();
        }
        return LocalDate.parse(s.substring(0, 10));
    }

    static String fmt(LocalDateTime t) {
        return t.format(DT);
    }

    String newId(String prefix) {
        return prefix + (++sequence);
    }

    JsonNode place(String id) {
        for (JsonNode p : data.path("places")) {
            if (p.path("id").asText().equalsIgnoreCase(id) || p.path("code").asText().equalsIgnoreCase(id)) {
                return p;
            }
        }
        return null;
    }

    /** True if the data's place id is the requested one, or a station in the requested city (or the reverse). */
    boolean samePlace(String dataId, String wanted) {
        if (wanted == null || dataId.equalsIgnoreCase(wanted)) {
            return wanted != null;
        }
        JsonNode d = place(dataId), w = place(wanted);
        return (d != null && d.path("parent").asText().equalsIgnoreCase(wanted))
                || (w != null && w.path("parent").asText().equalsIgnoreCase(dataId))
                || (d != null && w != null && d.path("type").asText().equals("airport") && w.path("type").asText().equals("airport")
                && d.path("id").asText().equals(w.path("id").asText()));
    }

    /** A Location in the app's shape. */
    ObjectNode location(String id) {
        JsonNode p = place(id);
        if (p == null) {
            return o("id", id, "name", id);
        }
        return o("id", p.path("id").asText(), "name", p.path("name").asText(), "city", p.path("city").asText(), "country", p.path("country").asText(),
                "countryID", p.path("countryID").asText(), "address", p.path("address").asText(),
                "latitude", p.path("latitude").asDouble(), "longitude", p.path("longitude").asDouble(),
                "image", o("url", "http://127.0.0.1:" + port() + "/img/place-" + p.path("id").asText().toLowerCase() + ".png", "type", "default"));
    }

    JsonNode operator(String code) {
        for (JsonNode op : data.path("operators")) {
            if (op.path("code").asText().equals(code)) {
                return op;
            }
        }
        return o("code", code, "name", code);
    }

    ObjectNode vendor(String type, String code) {
        JsonNode op = operator(code);
        return group(type, o("code", code, "id", code, "name", op.path("name").asText(), "provider", op.path("name").asText(),
                "logo", o("url", op.path("logo").asText(), "type", "default")));
    }

    ObjectNode user(Call c) {
        return c.session == null || c.session.userId == null ? null : users.get(c.session.userId);
    }

    /** The user as sent to the app: no password, no stand-in bookkeeping. */
    static ObjectNode publicUser(ObjectNode u) {
        if (u == null) {
            return null;
        }
        ObjectNode p = u.deepCopy();
        p.remove("cotravellers");
        ObjectNode where = p.path("location").isObject() ? (ObjectNode) p.get("location") : p.putObject("location");
        for (String f : new String[]{"address", "city", "country", "countryID", "state", "zipCode"}) { // what the user never gave is "", as the app reads strings
            if (!where.hasNonNull(f)) {
                where.put(f, "");
            }
        }
        return p;
    }

    ObjectNode record(List<JsonNode> into, String kind, Call c) {
        into.add(o("kind", kind, "user", c.session == null ? null : c.session.userId, "request", c.body));
        return o("status", status(0, "Success"));
    }

    // ---------------------------------------------------------------- start, session, account

    ObjectNode auth(Call c) {
        Session s = new Session();
        s.appId = text(c.req, "applicationID"); // the app sends its id as the request (its "auth" is null)
        String token = UUID.randomUUID().toString().replace("-", "");
        sessions.put(token, s);
        return ok(o("applicationID", s.appId == null ? "GAT-APP" : s.appId, "authToken", token, "userToken", null));
    }

    ObjectNode applicationEnvironment(Call c) {
        JsonNode env = data.path("environment");
        ObjectNode e = ((ObjectNode) env).deepCopy();
        e.remove("businesses");
        e.remove("paymentGateways");
        ObjectNode cur = ((ObjectNode) data.path("currency")).deepCopy();
        e.set("portalCurrency", cur);
        e.set("availableCurrencies", a(cur));
        e.set("portalCountry", o("code", "MM", "name", "Myanmar"));
        ObjectNode businesses = F.objectNode();
        for (Iterator<Map.Entry<String, JsonNode>> it = env.path("businesses").fields(); it.hasNext(); ) {
            Map.Entry<String, JsonNode> b = it.next();
            ObjectNode bi = ((ObjectNode) b.getValue()).deepCopy();
            ObjectNode pax = F.objectNode();
            for (Iterator<Map.Entry<String, JsonNode>> p = bi.path("paxConfigInfo").fields(); p.hasNext(); ) {
                Map.Entry<String, JsonNode> px = p.next();
                ObjectNode pc = ((ObjectNode) px.getValue()).deepCopy();
                pc.put("type", px.getKey().equals("adult") ? 0 : px.getKey().equals("child") ? 1 : 2);
                pc.put("description", px.getKey());
                pax.set(px.getKey(), pc);
            }
            bi.set("paxConfigInfo", pax);
            businesses.set(b.getKey(), bi);
        }
        e.set("availableBusinesses", businesses);
        ArrayNode gateways = F.arrayNode();
        for (JsonNode g : env.path("paymentGateways")) {
            ObjectNode gi = ((ObjectNode) g).deepCopy();
            ArrayNode config = F.arrayNode();
            for (JsonNode pair : g.path("config")) {
                config.add(kv(pair.get(0).asText(), pair.get(1).asText()));
            }
            gi.set("config", config);
            gi.set("inputParam", F.arrayNode());
            gateways.add(gi);
        }
        e.set("paymentGatewayInputInfo", gateways);
        if (c.session != null && c.session.appId != null && c.session.appId.endsWith("-b2b")) {
            e.put("portalType", "b2b"); // the agents' (b2b) application's portal
        }
        ObjectNode out = ok(e);
        out.set("flags", o("showMyBalance", true, "isBookingReportEnabled", true));
        return out;
    }

    ObjectNode recentSearch(Call c) {
        ObjectNode out = ok(c.session == null ? F.arrayNode() : list(c.session.recent));
        ObjectNode u = user(c);
        if (u != null) {
            out.set("loggedInUserDetails", publicUser(u));
        }
        return out;
    }

    ObjectNode logout(Call c) {
        if (c.session != null) {
            c.session.userId = null;
        }
        return ok(true);
    }

    /** The UserDetails sent with a login or sign-up: from the request's "request" or its body. */
    static JsonNode details(Call c) {
        return c.req.isObject() ? c.req : c.body;
    }

    ObjectNode findUser(String login) {
        if (login == null || login.isEmpty()) {
            return null;
        }
        String digits = login.replaceAll("[^0-9]", "");
        for (ObjectNode u : users.values()) {
            if (login.equalsIgnoreCase(u.path("loginName").asText()) || login.equalsIgnoreCase(text(u, "contactInformation", "email"))) {
                return u;
            }
            String phone = text(u, "contactInformation", "phoneNumber");
            if (phone != null && digits.length() >= 7 && (digits.endsWith(phone) || phone.endsWith(digits))) {
                return u;
            }
        }
        return null;
    }

    static String loginOf(JsonNode d) {
        for (String k : new String[]{"loginName", "email", "userName", "username", "phoneNumber"}) {
            String v = text(d, k);
            if (v != null && !v.isEmpty()) {
                return v;
            }
        }
        String v = text(d, "contactInformation", "email");
        return v != null && !v.isEmpty() ? v : text(d, "contactInformation", "phoneNumber");
    }

    ObjectNode login(Call c) {
        JsonNode d = details(c);
        ObjectNode u = findUser(loginOf(d));
        JsonNode openIDs = field(d, "openIDs");
        if (text(d, "password") == null && openIDs.size() > 0) {
            // social sign-in: the provider vouched for the account; a first sign-in registers it
            if (u == null && loginOf(d) != null) {
                u = ((ObjectNode) d).deepCopy();
                u.remove("password");
                String id = newId("U");
                u.put("userID", id);
                u.put("type", "b2c");
                u.set("cotravellers", F.arrayNode());
                users.put(id, u);
                passwords.put(id, UUID.randomUUID().toString());
            }
            if (u == null) {
                return fail(4, "User does not exist");
            }
            ObjectNode linked = u.with("openIDs");
            openIDs.fields().forEachRemaining(e -> linked.set(e.getKey(), e.getValue()));
        } else if (u == null) {
            return fail(4, "User does not exist");
        } else if (!passwords.get(u.path("userID").asText()).equals(text(d, "password"))) {
            return fail(10, "Invalid username or password");
        }
        if (c.session == null) {
            return fail(1, "Not authenticated: call auth first");
        }
        c.session.userId = u.path("userID").asText();
        return ok(publicUser(u));
    }

    static String phoneKey(JsonNode d) {
        String code = text(d, "contactInformation", "phoneNumberCountryCode");
        String phone = text(d, "contactInformation", "phoneNumber");
        return phone == null || phone.isEmpty() ? null : (code == null ? "" : code) + phone.replaceAll("[^0-9]", "");
    }

    ObjectNode verifyOtp(Call c) {
        JsonNode d = details(c);
        String key = phoneKey(d);
        if (key == null) {
            return fail(260020, "Phone number or country code is missing");
        }
        String otp = String.format("%06d", random.nextInt(1000000));
        otps.put(key, otp);
        logs.add(o("kind", "sms", "to", key, "text", "Your verification code is " + otp, "otp", otp));
        return ok(otp);
    }

    ObjectNode signup(Call c) {
        JsonNode d = details(c);
        String email = text(d, "contactInformation", "email");
        String login = email != null && !email.isEmpty() ? email : loginOf(d);
        if (findUser(login) != null || (email != null && findUser(email) != null)) {
            return fail(260029, "User already exists");
        }
        String key = phoneKey(d);
        if (key != null && findUser(text(d, "contactInformation", "phoneNumber")) != null) {
            return fail(260031, "Phone number already taken");
        }
        String sent = firstText(c.body, d, "smsOtp", "otp");
        if (key != null && otps.containsKey(key) && !otps.get(key).equals(sent)) {
            return fail(260019, "Invalid OTP number");
        }
        if (login == null || text(d, "password") == null) {
            return fail(10, "Invalid username or password");
        }
        ObjectNode u = ((ObjectNode) d).deepCopy();
        u.remove("password");
        u.remove("smsOtp");
        String id = newId("U");
        u.put("userID", id);
        u.put("loginName", login);
        u.put("type", "b2c");
        u.set("cotravellers", F.arrayNode());
        users.put(id, u);
        passwords.put(id, text(d, "password"));
        otps.remove(key);
        if (c.session != null) {
            c.session.userId = id;
        }
        return ok(publicUser(u));
    }

    static String firstText(JsonNode a, JsonNode b, String... names) {
        for (String n : names) {
            String v = text(a, n);
            if (v == null) {
                v = text(b, n);
            }
            if (v != null && !v.isEmpty()) {
                return v;
            }
        }
        return null;
    }

    ObjectNode forgotPassword(Call c) {
        JsonNode d = details(c);
        ObjectNode u = findUser(loginOf(d));
        if (u == null) {
            u = findUser(text(d, "userID"));
        }
        if (u == null) {
            return fail(4, "User does not exist");
        }
        String pass = "reset" + String.format("%04d", random.nextInt(10000));
        passwords.put(u.path("userID").asText(), pass);
        logs.add(o("kind", "mail", "to", text(u, "contactInformation", "email"), "text", "Your new password is " + pass, "password", pass));
        return ok("A new password has been sent to " + text(u, "contactInformation", "email"));
    }

    ObjectNode userDetails(Call c) {
        ObjectNode u = user(c);
        if (u == null) {
            return fail(260014, "User is not logged in");
        }
        ObjectNode out = ok(publicUser(u));
        boolean agent = "b2b".equals(u.path("type").asText());
        out.set("flags", o("showMyBalance", agent, "isEmailEditEnabled", false));
        return out;
    }

    ObjectNode userUpdate(Call c) {
        ObjectNode u = user(c);
        if (u == null) {
            return fail(260014, "User is not logged in");
        }
        JsonNode d = details(c);
        String phone = text(d, "contactInformation", "phoneNumber");
        ObjectNode other = phone == null ? null : findUser(phone);
        if (other != null && other != u) {
            return fail(260031, "Phone number already taken");
        }
        for (Iterator<Map.Entry<String, JsonNode>> it = d.fields(); it.hasNext(); ) {
            Map.Entry<String, JsonNode> f = it.next();
            if (!f.getValue().isNull() && !f.getKey().matches("(?i)userID|loginName|type|password|agentBalance|cotravellers")) {
                u.set(f.getKey(), f.getValue());
            }
        }
        JsonNode picture = u.path("profilePicture");
        if (picture.hasNonNull("rawData")) { // the uploaded picture is kept and served at a URL of its own
            String name = "profile-" + u.path("userID").asText() + ".jpg";
            pictures.put(name, Base64.getDecoder().decode(picture.path("rawData").asText()));
            ((ObjectNode) picture).remove("rawData");
            ((ObjectNode) picture).put("url", "http://127.0.0.1:" + port() + "/img/" + name);
        }
        String pass = firstText(c.body, d, "password");
        if (pass != null) {
            passwords.put(u.path("userID").asText(), pass);
        }
        return ok(publicUser(u));
    }

    ObjectNode nrc(Call c) {
        JsonNode n = data.path("nrc");
        ArrayNode states = F.arrayNode(), towns = F.arrayNode(), nats = F.arrayNode();
        for (JsonNode s : n.path("states")) {
            states.add(o("stateID", s.get(0).asText(), "stateName", s.get(1).asText(), "stateDescription", s.get(1).asText()));
        }
        int i = 0;
        for (JsonNode t : n.path("townships")) {
            towns.add(o("townShipID", String.valueOf(++i), "stateCode", t.get(0).asText(), "nrcCode", t.get(1).asText(),
                    "townShipName", t.get(1).asText(), "cityName", t.get(2).asText(), "defaultCityName", t.get(2).asText()));
        }
        for (JsonNode t : n.path("nationalities")) {
            nats.add(o("nationalityID", t.get(0).asText(), "nationalityName", t.get(1).asText()));
        }
        ObjectNode nrc = o("nrcStateList", states, "nrcTownShipList", towns, "nrcNationalityList", nats);
        ObjectNode out = ok(text(c.body, "info", "cultureCode"));
        out.set("nrcIndex", o("en-US", nrc, "my-MM", nrc));
        return out;
    }

    ObjectNode coTravellers(Call c) {
        ObjectNode u = user(c);
        if (u == null) {
            return fail(260014, "User is not logged in");
        }
        return ok(u.path("cotravellers"));
    }

    ObjectNode coTravellerSave(Call c) {
        ObjectNode u = user(c);
        if (u == null) {
            return fail(260014, "User is not logged in");
        }
        ObjectNode t = ((ObjectNode) details(c)).deepCopy();
        t.put("isCoPAX", true);
        ArrayNode list = (ArrayNode) u.get("cotravellers");
        String id = text(t, "userID");
        for (int i = 0; id != null && i < list.size(); i++) {
            if (id.equals(list.get(i).path("userID").asText())) {
                list.set(i, t);
                return ok(t);
            }
        }
        t.put("userID", newId(u.path("userID").asText() + "-C"));
        list.add(t);
        return ok(t);
    }

    ObjectNode coTravellerDelete(Call c) {
        ObjectNode u = user(c);
        if (u == null) {
            return fail(260014, "User is not logged in");
        }
        String id = text(details(c), "userID");
        ArrayNode list = (ArrayNode) u.get("cotravellers");
        for (int i = 0; i < list.size(); i++) {
            if (list.get(i).path("userID").asText().equals(id)) {
                return ok(list.remove(i));
            }
        }
        return fail(1, "Co-traveller not found");
    }

    // ---------------------------------------------------------------- search

    ObjectNode locationSearch(Call c) {
        String q = c.req.isTextual() ? c.req.asText().trim().toLowerCase() : "";
        String from = text(c.body, "fromLocation", "id");
        ArrayNode found = F.arrayNode();
        for (JsonNode p : data.path("places")) {
            if (c.arg != null && !p.path("businesses").toString().contains("\"" + c.arg + "\"")) {
                continue;
            }
            if (!q.isEmpty() && !(p.path("name").asText() + " " + p.path("city").asText() + " " + p.path("id").asText()).toLowerCase().contains(q)) {
                continue;
            }
            if (from != null && from.equalsIgnoreCase(p.path("id").asText())) {
                continue;
            }
            found.add(location(p.path("id").asText()));
        }
        ObjectNode out = ok(a(group("locations", found)));
        out.set("flags", o("displayLocationCode", true, "displayLocationAddress", true, "displayLocationName", true,
                "displayLocationCity", true, "displayCountryName", true));
        return out;
    }

    ObjectNode operatorSearch(Call c) {
        String q = c.req.isTextual() ? c.req.asText().toLowerCase() : "";
        ArrayNode found = F.arrayNode();
        boolean air = "air".equals(c.arg); // the business's own operators: airlines of the flights, else bus operators
        for (JsonNode op : data.path("operators")) {
            boolean runs = false;
            for (JsonNode b : data.path(air ? "flights" : "buses")) {
                runs |= b.path(air ? "airline" : "operator").asText().equals(op.path("code").asText());
            }
            if (runs && op.path("name").asText().toLowerCase().contains(q)) {
                found.add(vendor("default", op.path("code").asText()).get("item"));
            }
        }
        return ok(found);
    }

    /** The query of the search's filter on the column (the form's cabin class, non-stop, refundable), or null. */
    static String searchFilter(JsonNode info, String column) {
        for (JsonNode f : field(info, "filters")) {
            if (column.equalsIgnoreCase(text(f, "column"))) {
                return text(f, "query");
            }
        }
        return null;
    }

    static JsonNode criteria(JsonNode info, int i) {
        return field(info, "criteriaInfo").path(i);
    }

    String businessOf(Call c, JsonNode info) {
        if (c.arg != null) {
            return c.arg;
        }
        JsonNode li = field(criteria(info, 0), "locationInfo");
        JsonNode from = place(text(li, "fromLocation", "id"));
        if (from != null && from.path("type").asText().equals("airport")) {
            return "air";
        }
        return text(li, "toLocation", "id") == null ? "hotel" : "bus";
    }

    int paxCount(JsonNode info, String type) {
        int n = 0;
        for (JsonNode g : field(info, "paxInfo")) {
            for (JsonNode p : field(g, "item")) {
                String t = text(p, "typeString");
                String code = t != null ? t : String.valueOf(field(p, "type").asInt());
                if (type == null || type.equalsIgnoreCase(code) || (type.equals("ADT") && (code.equals("0") || code.equalsIgnoreCase("adult")))
                        || (type.equals("CHD") && (code.equals("1") || code.equalsIgnoreCase("child")))
                        || (type.equals("INF") && (code.equals("2") || code.equalsIgnoreCase("infant")))) {
                    n += field(p, "quantity").asInt();
                }
            }
        }
        return n;
    }

    ObjectNode search(Call c) {
        JsonNode info = c.req;
        JsonNode li = field(criteria(info, 0), "locationInfo");
        String from = text(li, "fromLocation", "id");
        if (from == null) {
            return fail(260002, "FromLocation name is required");
        }
        Search s = new Search();
        s.business = businessOf(c, info);
        s.info = info;
        String token = UUID.randomUUID().toString();
        List<String> airlines = new ArrayList<>(); // the airlines chosen on the form (vendorCriteria inclusions); none: all
        field(field(info, "vendorCriteria"), "inclusions").forEach(v -> airlines.add(text(v, "code")));
        String cabin = searchFilter(info, "seattype"), nonStop = searchFilter(info, "nonStopOnly"), refundable = searchFilter(info, "refundableFlightsOnly");
        // an air or bus round trip comes as one criteria (sequence 2): the return leg goes back on its end date
        boolean returnLeg = (s.business.equals("air") || s.business.equals("bus")) && field(info, "criteriaInfo").size() == 1 && "roundtrip".equalsIgnoreCase(text(info, "tripType"));
        for (int leg = 0; leg < Math.max(returnLeg ? 2 : 1, field(info, "criteriaInfo").size()); leg++) {
            JsonNode cr = criteria(info, returnLeg ? 0 : leg);
            String f = text(cr, "locationInfo", "fromLocation", "id"), t = text(cr, "locationInfo", "toLocation", "id");
            LocalDate day = date(text(cr, "dateInfo", returnLeg && leg > 0 ? "endDate" : "startDate"));
            if (returnLeg && leg > 0) {
                String back = f;
                f = t;
                t = back;
            }
            List<ObjectNode> into = leg == 0 ? s.results : s.returns;
            if (s.business.equals("bus")) {
                for (JsonNode b : data.path("buses")) {
                    if (samePlace(b.path("from").asText(), f) && samePlace(b.path("to").asText(), t)) {
                        into.add(busObject(b, day, token, false).put("tripType", returnLeg ? "RoundTrip" : "OneWay"));
                    }
                }
            } else if (s.business.equals("air")) {
                List<JsonNode> options = new ArrayList<>();
                data.path("flights").forEach(options::add);
                data.path("connections").forEach(options::add);
                for (JsonNode fl : options) {
                    List<JsonNode> legs = legsOf(fl);
                    int seats = Integer.MAX_VALUE;
                    for (JsonNode l : legs) {
                        seats = Math.min(seats, l.path("seats").asInt());
                    }
                    if (samePlace(legs.get(0).path("from").asText(), f) && samePlace(legs.get(legs.size() - 1).path("to").asText(), t)
                            && seats >= paxCount(info, "ADT") + paxCount(info, "CHD")
                            && (airlines.isEmpty() || airlines.contains(legs.get(0).path("airline").asText()))
                            && (cabin == null || legs.stream().allMatch(l -> l.path("cabin").asText().equalsIgnoreCase(cabin)))
                            && (!"true".equals(nonStop) || (legs.size() == 1 && legs.get(0).path("halts").size() == 0))
                            && (!"true".equals(refundable) || legs.stream().allMatch(l -> l.path("refundable").asBoolean()))) {
                        into.add(flightOption(fl, day, token, info));
                    }
                }
            } else {
                LocalDate out = date(text(cr, "dateInfo", "endDate"));
                for (JsonNode h : data.path("hotels")) {
                    if (samePlace(h.path("city").asText(), f)) {
                        into.add(hotelObject(h, day, out.isAfter(day) ? out : day.plusDays(1), token, info, false));
                    }
                }
            }
        }
        JsonNode route = field(criteria(info, 0), "locationInfo");
        boolean international = !String.valueOf(text(route, "fromLocation", "countryID")).equals(String.valueOf(text(route, "toLocation", "countryID")));
        if (s.business.equals("air") && !s.returns.isEmpty() && (international || field(c.body, "flags").path("feature:disableseparateroundtrip").asBoolean(false))) {
            // one option per onward and return pair (the split lists are for domestic round trips only)
            List<ObjectNode> pairs = new ArrayList<>();
            for (ObjectNode on : s.results) {
                for (ObjectNode back : s.returns) {
                    pairs.add(roundTrip(on, back));
                }
            }
            s.results.clear();
            s.results.addAll(pairs);
            s.returns.clear();
        }
        searches.put(token, s);
        if (c.session != null) {
            ObjectNode shown = info.deepCopy();
            for (JsonNode cr : field(shown, "criteriaInfo")) { // the places as the data knows them (name, image)
                for (String side : new String[]{"fromLocation", "toLocation"}) {
                    JsonNode loc = field(field(cr, "locationInfo"), side);
                    if (loc.isObject() && text(loc, "id") != null && place(text(loc, "id")) != null) {
                        ObjectNode full = location(text(loc, "id"));
                        loc.fields().forEachRemaining(f -> {
                            if (!f.getValue().isNull()) {
                                full.set(f.getKey(), f.getValue());
                            }
                        });
                        ((ObjectNode) field(cr, "locationInfo")).set(side, full);
                    }
                }
            }
            ObjectNode recent = o("info", o("business", s.business), "flags", F.objectNode(), "request", shown);
            c.session.recent.removeIf(r -> r.path("request").equals(shown));
            c.session.recent.add(0, recent);
            while (c.session.recent.size() > 5) {
                c.session.recent.remove(5);
            }
        }
        ObjectNode page = page(s, token, null, null, 1);
        ObjectNode out = ok(o("token", token, "data", token));
        out.set("firstPage", o("status", status(0, "Success"), "response", page));
        return out;
    }

    ObjectNode searchPage(Call c) {
        String token = text(c.req, "token");
        Search s = token == null ? null : searches.get(token);
        if (s == null) {
            return fail(100005, "Token does not exist");
        }
        int pageNo = pageNo(c.req);
        return ok(page(s, token, field(c.req, "sortIndex"), field(c.req, "filtersIndex"), pageNo));
    }

    /** The page (from 1) that the request's pageInfoIndex asks for; the app counts pages from 0. */
    static int pageNo(JsonNode req) {
        int pageNo = 1;
        for (JsonNode g : field(req, "pageInfoIndex")) {
            pageNo = Math.max(1, field(field(g, "item"), "currentPage").asInt(0) + 1);
        }
        return pageNo;
    }

    /** A PageInfo: page pageNo (from 1) of the given length, of total results of which filtered are left. */
    static ObjectNode pageInfo(int pageNo, int length, int total, int filtered, boolean hasNextPage) {
        return o("currentPage", pageNo - 1, "pageLength", length, "totalResults", total, "totalResultItems", total,
                "filteredResults", filtered, "filteredResultItems", filtered, "hasNextPage", hasNextPage, "hasPreviousPage", pageNo > 1);
    }

    /** Whether the row departs (HH:mm) within one of the [minValue, maxValue) slots. */
    static boolean inSlots(JsonNode row, JsonNode slots) {
        String time = row.path("dateInfo").path("startDate").asText().replaceFirst("^.*T(\\d\\d:\\d\\d).*$", "$1");
        for (JsonNode slot : slots) {
            if (time.compareTo(String.valueOf(text(slot, "minValue"))) >= 0 && time.compareTo(String.valueOf(text(slot, "maxValue"))) < 0) {
                return true;
            }
        }
        return false;
    }

    /** One page of a search (FilterAndSortedResponse): data, filters, sorting and page info. */
    ObjectNode page(Search s, String token, JsonNode sortIndex, JsonNode filtersIndex, int pageNo) {
        List<ObjectNode> rows = new ArrayList<>(s.results);
        // a bus round trip's two lists come by departure time (not the sort tabs' first, so that the app's
        // default tab is selected, not reselected, and sends no page request for each list at once); air's split lists by price
        String sortName = s.returns.isEmpty() || !s.business.equals("bus") ? "price" : "departure";
        int order = 1;
        Map<String, JsonNode> sortOf = new HashMap<>(); // a round trip's lists are sorted each by its own group
        for (JsonNode g : sortIndex == null ? F.arrayNode() : sortIndex) {
            if (text(field(g, "item"), "name") != null) {
                sortName = text(field(g, "item"), "name");
                order = field(field(g, "item"), "order").asInt(1) < 0 ? -1 : 1;
                sortOf.put(String.valueOf(text(g, "code")), field(g, "item"));
            }
        }
        double minPrice = Double.MAX_VALUE, maxPrice = 0;
        for (ObjectNode r : rows) {
            minPrice = Math.min(minPrice, r.path("amount").asDouble());
            maxPrice = Math.max(maxPrice, r.path("amount").asDouble());
        }
        for (JsonNode g : filtersIndex == null ? F.arrayNode() : filtersIndex) {
            for (JsonNode f : field(g, "item")) {
                String name = String.valueOf(text(f, "name")).toLowerCase();
                String lo = text(f, "minValue"), hi = text(f, "maxValue");
                List<String> values = new ArrayList<>();
                field(f, "values").forEach(v -> values.add(v.asText().toLowerCase()));
                rows.removeIf(r -> (name.contains("price") && lo != null && hi != null && !lo.isEmpty() && !hi.isEmpty()
                        && (r.path("amount").asDouble() < Double.parseDouble(lo) || r.path("amount").asDouble() > Double.parseDouble(hi)))
                        || ((name.contains("operator") || name.contains("airline") || name.contains("vendor")) && !values.isEmpty()
                        && !values.contains(r.path("vendors").path(0).path("item").path("name").asText().toLowerCase()))
                        || (name.contains("rating") && !values.isEmpty() && !values.contains(String.valueOf(r.path("rating").asInt())))
                        || (name.equals("stops") && !values.isEmpty() && !values.contains(r.path("stops").asText()))
                        || (name.equals("category") && !values.isEmpty() && !values.contains(r.path("category").asText().toLowerCase()))
                        || (name.equals("amenity") && !values.isEmpty() && java.util.stream.StreamSupport.stream(r.path("amenities").spliterator(), false)
                                .noneMatch(a -> values.contains(a.path("name").asText().toLowerCase())))
                        || (name.equals("name") && text(f, "defaultValue") != null && !r.path("name").asText().toLowerCase().contains(text(f, "defaultValue").toLowerCase()))
                        || (name.contains("timeslot") && field(f, "minMaxList").size() > 0 && !inSlots(r, field(f, "minMaxList"))));
            }
        }
        JsonNode departureSort = sortOf.getOrDefault("departure", o("name", sortName, "order", order));
        rows.sort(sorter(departureSort));
        int size = 10, from = Math.min(rows.size(), (pageNo - 1) * size), to = Math.min(rows.size(), from + size);
        ArrayNode dataGroups = a(group("default", list(rows.subList(from, to))));
        String[] sides = s.returns.isEmpty() ? new String[]{"default"} : new String[]{"default", "departure", "arrival"};
        List<ObjectNode> back = new ArrayList<>(s.returns);
        JsonNode arrivalSort = sortOf.getOrDefault("arrival", o("name", sortName, "order", order));
        if (!s.returns.isEmpty()) { // a round trip shown in two lists
            back.sort(sorter(arrivalSort));
            dataGroups.add(group("departure", list(rows.subList(from, to))));
            dataGroups.add(group("arrival", list(back)));
        }
        ArrayNode sorts = F.arrayNode();
        for (String n : s.business.equals("hotel") ? new String[]{"price", "name", "rating"} : new String[]{"price", "departure", "duration", "name"}) {
            sorts.add(o("name", n, "order", 1, "type", "default"));
        }
        ArrayNode filters = a(o("name", "pricerange", "type", "range", "dataType", "number", "minValue", String.valueOf((long) (rows.isEmpty() ? 0 : minPrice)),
                "maxValue", String.valueOf((long) maxPrice), "defaultValue", "", "values", F.arrayNode()));
        ArrayNode names = F.arrayNode(); // the results' operators (bus) or airlines (air)
        s.results.stream().map(r -> r.path("vendors").path(0).path("item").path("name").asText()).distinct().forEach(names::add);
        if (s.business.equals("bus")) { // the route's operators to pick from; applied: all of them until the user picks some
            filters.add(o("name", "operator", "type", "list", "dataType", "string", "defaultValue", "", "values", names));
            ArrayNode slots = F.arrayNode(); // departure time slots; applied: all of them until the user picks some
            for (String[] slot : new String[][]{{"00:00", "06:00"}, {"06:00", "12:00"}, {"12:00", "18:00"}, {"18:00", "24:00"}}) {
                slots.add(o("minValue", slot[0], "maxValue", slot[1]));
            }
            filters.add(o("name", "timeslot", "type", "list", "dataType", "string", "defaultValue", "", "values", F.arrayNode(), "minMaxList", slots));
        }
        if (s.business.equals("air")) { // the airlines and stop counts to pick from; applied: all of them until the user picks some
            ArrayNode counts = F.arrayNode();
            s.results.stream().map(r -> r.path("stops").asText()).distinct().sorted().forEach(counts::add);
            filters.add(o("name", "airline", "type", "list", "dataType", "string", "defaultValue", "", "values", names));
            filters.add(o("name", "stops", "type", "list", "dataType", "string", "defaultValue", "", "values", counts));
        }
        if (s.business.equals("hotel")) { // a name to type; the stars, categories and amenities to pick from (applied: all)
            ArrayNode stars = F.arrayNode(), categories = F.arrayNode(), amenities = F.arrayNode();
            s.results.stream().map(r -> String.valueOf(r.path("rating").asInt())).distinct().sorted().forEach(stars::add);
            s.results.stream().map(r -> r.path("category").asText()).distinct().forEach(categories::add);
            s.results.stream().flatMap(r -> java.util.stream.StreamSupport.stream(r.path("amenities").spliterator(), false))
                    .map(a -> a.path("name").asText()).distinct().forEach(amenities::add);
            filters.add(o("name", "name", "type", "text", "dataType", "string", "defaultValue", "", "values", F.arrayNode()));
            filters.add(o("name", "starrating", "type", "list", "dataType", "string", "defaultValue", "", "values", stars));
            filters.add(o("name", "category", "type", "list", "dataType", "string", "defaultValue", "", "values", categories));
            filters.add(o("name", "amenity", "type", "list", "dataType", "string", "defaultValue", "", "values", amenities));
        }
        ObjectNode pageInfo = pageInfo(pageNo, size, s.results.size(), rows.size(), to < rows.size()).put("pageType", "default");
        ArrayNode availableFilters = F.arrayNode(), appliedFilters = F.arrayNode(), availableSorting = F.arrayNode(), appliedSorting = F.arrayNode(), pages = F.arrayNode();
        for (String side : sides) {
            availableFilters.add(group(side, filters));
            appliedFilters.add(group(side, filters.deepCopy()));
            availableSorting.add(group(side, sorts));
            JsonNode sort = side.equals("arrival") ? arrivalSort : departureSort;
            appliedSorting.add(group(side, o("name", text(sort, "name"), "order", field(sort, "order").asInt(1) < 0 ? -1 : 1, "type", "default")));
            pages.add(group(side, side.equals("arrival") ? pageInfo(1, back.size(), s.returns.size(), back.size(), false).put("pageType", "default") : pageInfo));
        }
        boolean filtered = filtersIndex != null && filtersIndex.isArray() && filtersIndex.size() > 0 // Clear all sends null items: nothing applied
                && java.util.stream.StreamSupport.stream(filtersIndex.spliterator(), false).allMatch(g -> field(g, "item").isArray());
        return o("token", token, "data", dataGroups, "availableFiltersIndex", availableFilters,
                "appliedFiltersIndex", filtered ? filtersIndex : appliedFilters, "availableSortingIndex", availableSorting,
                "appliedSortingIndex", appliedSorting, "pageInfoIndex", pages);
    }

    /** The order of a sort (name and order, -1 descending) as the sort tabs name it. */
    static Comparator<ObjectNode> sorter(JsonNode sort) {
        String key = String.valueOf(text(sort, "name")).toLowerCase();
        Comparator<ObjectNode> cmp = key.contains("name") || key.contains("operator")
                ? Comparator.comparing(r -> r.path("name").asText())
                : key.contains("depart") || key.contains("time") ? Comparator.comparing(r -> r.path("dateInfo").path("startDate").asText())
                : key.contains("duration") ? Comparator.comparingLong(r -> r.path("journeyDuration").asLong())
                : key.contains("rating") ? Comparator.comparingDouble(r -> r.path("rating").asDouble())
                : Comparator.comparingDouble(r -> r.path("amount").asDouble());
        return field(sort, "order").asInt(1) < 0 ? cmp.reversed() : cmp;
    }

    // ---------------------------------------------------------------- business objects

    static ObjectNode stop(String id, String name, LocalDateTime time, ObjectNode city) {
        return o("id", id, "name", name, "address", name, "city", city.path("city").asText(), "country", city.path("country").asText(),
                "latitude", city.path("latitude").asDouble(), "longitude", city.path("longitude").asDouble(),
                "time", fmt(time), "timeStamp", time.atZone(java.time.ZoneId.systemDefault()).toInstant().toEpochMilli(),
                "hour", String.format("%02d", time.getHour()), "minute", String.format("%02d", time.getMinute()));
    }

    Map<String, ObjectNode> seatState(JsonNode bus, LocalDate day) {
        return seats.computeIfAbsent(bus.path("id").asText() + "|" + day, k -> {
            Map<String, ObjectNode> m = new HashMap<>();
            for (Iterator<Map.Entry<String, JsonNode>> it = bus.path("booked").fields(); it.hasNext(); ) {
                Map.Entry<String, JsonNode> b = it.next();
                m.put(b.getKey(), o("status", "booked", "gender", b.getValue().asText()));
            }
            return m;
        });
    }

    JsonNode bus(String id) {
        for (JsonNode b : data.path("buses")) {
            if (b.path("id").asText().equals(id)) {
                return b;
            }
        }
        return null;
    }

    /** A bus schedule as a BusinessObject (business and identifier "bus"), seats in items when withSeats. */
    ObjectNode busObject(JsonNode b, LocalDate day, String token, boolean withSeats) {
        String[] hm = b.path("depart").asText().split(":");
        LocalDateTime dep = day.atTime(Integer.parseInt(hm[0]), Integer.parseInt(hm[1]));
        LocalDateTime arr = dep.plusMinutes(b.path("minutes").asInt());
        String scheduleId = b.path("id").asText() + "-" + day.toString().replace("-", "");
        JsonNode op = operator(b.path("operator").asText());
        ObjectNode fromCity = location(b.path("from").asText()), toCity = location(b.path("to").asText());
        Map<String, ObjectNode> state = seatState(b, day);
        // an operator with payLaterHours offers "book now, pay later": booked unpaid, paid up to that many hours before departure
        boolean payLater = op.has("payLaterHours");
        LocalDateTime payBy = dep.minusHours(op.path("payLaterHours").asLong());
        ArrayNode bnpl = payLater ? a(o("id", "P2", "type", "bnpl", "name", "Book now, pay later", "description", "Book now, pay later: pay by "
                + payBy.format(DateTimeFormatter.ofPattern("d MMM yyyy, HH:mm")), "criteria", a(kv("bnplTimeLimit", fmt(payBy))))) : F.arrayNode();
        ArrayNode seatItems = F.arrayNode();
        int free = 0, r = 0, total = 0;
        double fare = b.path("fare").asDouble();
        for (JsonNode row : b.path("layout")) {
            r++;
            String[] cols = row.asText().split(",");
            for (int col = 0; col < cols.length; col++) {
                if (cols[col].equals("_")) {
                    continue;
                }
                total++;
                ObjectNode st = state.get(cols[col]);
                String status = st == null ? "available" : st.path("status").asText();
                free += st == null ? 1 : 0;
                seatItems.add(o("id", cols[col], "code", cols[col], "name", cols[col], "token", cols[col], "type", "seat",
                        "description", (col == 0 || col == cols.length - 1 ? "Window seat " : "Aisle seat ") + cols[col],
                        "status", status, "gender", st == null ? "" : st.path("gender").asText(""),
                        "amount", fare, "displayAmount", money(fare), "availabilityCount", st == null ? 1 : 0,
                        "seatLayout", a(group("default", kv(r, col + 1))), "amenities", a(o("type", "type", "name", "seat")),
                        "tpExtension", a(kv("position", "lower")), "flags", o("isWindow", col == 0 || col == cols.length - 1, "isBNPLAllow", payLater), "policies", bnpl,
                        "rateInfo", a(o("purpose", "1", "title", "Base fare", "amount", fare, "displayAmount", money(fare), "currencyCode", "MMK")),
                        "displayRateInfo", a(o("purpose", "1", "title", "Base fare", "amount", fare, "displayAmount", money(fare), "currencyCode", "MMK"))));
            }
        }
        ArrayNode stops = F.arrayNode();
        for (String kind : new String[]{"departurePoints", "arrivalPoints", "halts", "enrouteCities"}) {
            String src = kind.equals("departurePoints") ? "boarding" : kind.equals("arrivalPoints") ? "dropping" : kind.equals("halts") ? "halts" : "";
            ArrayNode items = F.arrayNode();
            for (JsonNode p : b.path(src)) {
                LocalDateTime base = kind.equals("arrivalPoints") ? arr : dep;
                ObjectNode stop = stop(p.get(0).asText(), p.get(1).asText(), base.plusMinutes(p.get(2).asInt()), kind.equals("arrivalPoints") ? toCity : fromCity);
                items.add(p.size() > 3 ? stop.put("duration", p.get(3).asText()) : stop); // a halt's length in minutes
            }
            stops.add(group(kind, items));
        }
        ArrayNode amenities = F.arrayNode();
        for (JsonNode f : b.path("facilities")) {
            amenities.add(o("name", f.asText(), "type", f.asText().toLowerCase().replace(' ', '_')));
        }
        ObjectNode bo = o("business", "bus", "objectIdentifier", "bus", "id", scheduleId, "code", b.path("id").asText(),
                "name", op.path("name").asText() + " " + b.path("busType").asText(), "type", b.path("busType").asText(),
                "description", fromCity.path("name").asText() + " to " + toCity.path("name").asText(), "token", token,
                "status", free > 0 ? "available" : "soldout", "amount", fare, "displayAmount", money(fare),
                "availabilityCount", free, "journeyDuration", b.path("minutes").asLong(), "tripType", "OneWay", "expiryPeriod", b.path("holdMinutes").asInt(10),
                "dateInfo", o("startDate", fmt(dep), "endDate", fmt(arr)),
                "locationInfo", o("fromLocation", fromCity, "toLocation", toCity),
                "vendors", a(vendor("default", b.path("operator").asText())),
                "images", a(o("type", "default", "url", op.path("logo").asText())),
                "amenities", amenities, "stopInfo", stops, "cancellationPeriod", 24, "ratersCount", 4,
                "seatLayout", a(group("total", kv(b.path("rows").asInt(), b.path("cols").asInt())), group("deck", kv(1, 0)),
                        group("seats", kv(total, 0)), group("sleepers", kv(0, 0)), group("slumbrate", kv(0, 0)), group("driver", kv(0, b.path("cols").asInt())),
                        group("door1", kv(0, 0)), group("door2", kv(0, 0)), group("toilet", kv(0, 0))),
                "tpExtension", a(kv("templateId", "T-" + b.path("id").asText()), kv("routeCode", b.path("from").asText() + "-" + b.path("to").asText()),
                        kv("scheduleCode", scheduleId), kv("departureCode", b.path("from").asText()), kv("arrivalCode", b.path("to").asText()),
                        kv("operatorCode", b.path("operator").asText()), kv("operatorName", op.path("name").asText()), kv("seatLockToken", ""),
                        kv("seatSelectionLimit", "6")),
                "policies", a(o("id", "P1", "type", "cancellation", "name", "Cancellation", "description",
                        "Cancellation until 24 hours before departure: 10% fee. Later: no refund.")).addAll(bnpl.deepCopy()),
                "flags", o("isBNPLAllow", payLater),
                "rateInfo", a(o("purpose", "1", "title", "Base fare", "amount", fare, "displayAmount", money(fare), "currencyCode", "MMK")),
                "displayRateInfo", a(o("purpose", "1", "title", "Base fare", "amount", fare, "displayAmount", money(fare), "currencyCode", "MMK")));
        // the app's bus proxy reads the seats from the first item group, which must be there
        bo.set("items", a(group("default", withSeats ? seatItems : F.arrayNode())));
        return bo;
    }

    JsonNode flight(String id) {
        for (JsonNode f : data.path("flights")) {
            if (f.path("id").asText().equals(id)) {
                return f;
            }
        }
        return null;
    }

    /** The flights a data entry flies: a flight itself, or a connection's legs in order. */
    List<JsonNode> legsOf(JsonNode fl) {
        List<JsonNode> legs = new ArrayList<>();
        if (fl.has("legs")) {
            fl.path("legs").forEach(l -> legs.add(flight(l.asText())));
        } else {
            legs.add(fl);
        }
        return legs;
    }

    /**
     * A flight option (business "air", identifier "flightOption") with one segment group: a
     * segment per leg, each with its halts (stopInfo "halts") and the layover before the next leg.
     */
    ObjectNode flightOption(JsonNode fl, LocalDate day, String token, JsonNode info) {
        List<JsonNode> legs = legsOf(fl);
        JsonNode first = legs.get(0), last = legs.get(legs.size() - 1);
        String id = fl.path("id").asText() + "-" + day.toString().replace("-", "");
        ObjectNode from = location(first.path("from").asText()), to = location(last.path("to").asText());
        boolean domestic = from.path("countryID").asText().equals(to.path("countryID").asText());
        boolean refundable = true;
        ArrayNode segments = F.arrayNode();
        double[][] fares = new double[3][2];
        LocalDateTime start = null, end = null;
        int seats = Integer.MAX_VALUE, halts = 0;
        for (int i = 0; i < legs.size(); i++) {
            JsonNode leg = legs.get(i);
            String[] hm = leg.path("depart").asText().split(":");
            LocalDateTime dep = day.atTime(Integer.parseInt(hm[0]), Integer.parseInt(hm[1]));
            while (end != null && dep.isBefore(end)) {
                dep = dep.plusDays(1);
            }
            LocalDateTime arr = dep.plusMinutes(leg.path("minutes").asInt());
            long layover = 0;
            if (i + 1 < legs.size()) {
                String[] nhm = legs.get(i + 1).path("depart").asText().split(":");
                LocalDateTime next = arr.toLocalDate().atTime(Integer.parseInt(nhm[0]), Integer.parseInt(nhm[1]));
                layover = ChronoUnit.MINUTES.between(arr, next.isBefore(arr) ? next.plusDays(1) : next);
            }
            start = start == null ? dep : start;
            end = arr;
            ArrayNode haltItems = F.arrayNode();
            for (JsonNode h : leg.path("halts")) {
                ObjectNode at = location(h.get(0).asText());
                haltItems.add(o("id", at.path("id").asText(), "name", at.path("name").asText(), "city", at.path("city").asText(),
                        "hour", String.valueOf(h.get(1).asInt() / 60), "minute", String.valueOf(h.get(1).asInt() % 60)));
            }
            halts += haltItems.size();
            String segId = leg.path("id").asText() + "-" + dep.toLocalDate().toString().replace("-", "");
            segments.add(o("business", "air", "objectIdentifier", "flight", "id", segId, "code", leg.path("number").asText(),
                    "name", leg.path("number").asText(), "token", segId, "status", "available", "sequenceNumber", i + 1, "stops", haltItems.size(),
                    "journeyDuration", leg.path("minutes").asLong(), "layOverDuration", layover,
                    "dateInfo", o("startDate", fmt(dep), "endDate", fmt(arr)),
                    "locationInfo", o("fromLocation", location(leg.path("from").asText()), "toLocation", location(leg.path("to").asText())),
                    "vendors", a(vendor("airline", leg.path("airline").asText()), vendor("operatingAirline", leg.path("airline").asText()), vendor("default", leg.path("airline").asText())),
                    "images", a(o("type", "default", "url", operator(leg.path("airline").asText()).path("logo").asText())),
                    "stopInfo", a(group("halts", haltItems)),
                    "tpExtension", a(kv("equipment", leg.path("aircraft").asText()), kv("cabinClass", leg.path("cabin").asText()), kv("cabinClassCode", leg.path("cabinCode").asText("Y")),
                            kv("mealType", "Snack"), kv("trip", "onward"), kv("landingDurationMsg", ""),
                            kv("baggageFeeUrl", "http://127.0.0.1:" + port() + "/baggage/" + leg.path("airline").asText())),
                    "config", a(kv("baggage", leg.path("baggage").asText()), kv("cabinBaggage", leg.path("cabinBaggage").asText()))));
            String[] types = {"ADT", "CHD", "INF"};
            for (int t = 0; t < 3; t++) {
                fares[t][0] += leg.path("fare").path(types[t]).get(0).asDouble();
                fares[t][1] += leg.path("fare").path(types[t]).get(1).asDouble();
            }
            refundable &= leg.path("refundable").asBoolean();
            seats = Math.min(seats, leg.path("seats").asInt());
        }
        long minutes = ChronoUnit.MINUTES.between(start, end);
        ArrayNode pax = F.arrayNode();
        double total = 0;
        String[] types = {"ADT", "CHD", "INF"};
        for (int type = 0; type < 3; type++) {
            int n = type == 0 ? Math.max(1, paxCount(info, types[type])) : paxCount(info, types[type]);
            double base = fares[type][0], tax = fares[type][1];
            total += n * (base + tax);
            if (n > 0) {
                pax.add(o("type", type, "typeString", types[type], "quantity", n, "description", types[type],
                        "rateInfo", a(o("purpose", "1", "title", "Base fare", "amount", base, "displayAmount", money(base)),
                                o("purpose", "15", "title", "Taxes", "amount", tax, "displayAmount", money(tax))),
                        "displayRateInfo", a(o("purpose", "10", "title", "Total", "amount", base + tax, "displayAmount", money(base + tax)))));
            }
        }
        String airline = first.path("airline").asText();
        return o("business", "air", "objectIdentifier", "flightOption", "id", id, "code", first.path("number").asText(),
                "name", operator(airline).path("name").asText(), "token", id, "status", "available",
                "amount", total, "displayAmount", money(total), "fareType", refundable ? "Refundable" : "NonRefundable",
                "journeyDuration", minutes, "totalDuration", (int) minutes, "stops", legs.size() - 1 + halts, "tripType", "OneWay",
                "availabilityCount", seats, "stopDetails", a(legs.size() - 1 + halts),
                "dateInfo", o("startDate", fmt(start), "endDate", fmt(end)), "locationInfo", o("fromLocation", from, "toLocation", to),
                "vendors", a(vendor("default", airline)),
                "images", a(o("type", "default", "url", operator(airline).path("logo").asText())),
                "paxInfo", pax, "flags", o("instantBooking", true, "isDomestic", domestic, "isPassportMandatory", !domestic, "isBNPLAllow", false),
                "tpExtension", a(kv("bookAndPayLaterVoidDays", "0")), "config", a(kv("TripType", "OneWay")),
                "items", a(group("onward", segments)),
                "policies", a(o("id", "R1", "type", "refund", "name", refundable ? "Refundable" : "Non-refundable",
                        "description", refundable ? "Refundable with a cancellation fee" : "Non-refundable fare")));
    }

    /** One flight option holding an onward and a return flight: the return's segments after the onward's, each fare that of both. */
    static ObjectNode roundTrip(ObjectNode on, ObjectNode back) {
        ObjectNode p = on.deepCopy();
        ((ArrayNode) p.get("items")).addAll((ArrayNode) back.get("items").deepCopy());
        ((ObjectNode) p.withArray("items").get(1)).put("code", "return");
        double amount = on.path("amount").asDouble() + back.path("amount").asDouble();
        p.put("id", on.path("id").asText() + "+" + back.path("id").asText());
        p.put("token", p.path("id").asText());
        p.put("amount", amount);
        p.put("displayAmount", money(amount));
        p.put("tripType", "RoundTrip");
        for (int i = 0; i < p.path("paxInfo").size(); i++) {
            for (String rates : new String[]{"rateInfo", "displayRateInfo"}) {
                JsonNode mine = p.path("paxInfo").path(i).path(rates), theirs = back.path("paxInfo").path(i).path(rates);
                for (int r = 0; r < mine.size(); r++) {
                    double both = mine.path(r).path("amount").asDouble() + theirs.path(r).path("amount").asDouble();
                    ((ObjectNode) mine.path(r)).put("amount", both).put("displayAmount", money(both));
                }
            }
        }
        return p;
    }

    JsonNode hotel(String id) {
        for (JsonNode h : data.path("hotels")) {
            if (h.path("id").asText().equals(id)) {
                return h;
            }
        }
        return null;
    }

    int roomsLeft(JsonNode room, LocalDate in) {
        return room.path("count").asInt() - roomsSold.getOrDefault(room.path("code").asText() + "|" + in, 0);
    }

    /**
     * A hotel (business and identifier "hotel"); with rooms, items are room groups (one per room type, priced for all the
     * rooms searched) of plain items (no business/identifier): one per room searched, in its order, with that room's guests.
     */
    ObjectNode hotelObject(JsonNode h, LocalDate in, LocalDate out, String token, JsonNode info, boolean withRooms) {
        long nights = Math.max(1, ChronoUnit.DAYS.between(in, out));
        JsonNode pax = field(info, "paxInfo");
        int rooms = Math.max(1, pax.size());
        ObjectNode city = location(h.path("city").asText());
        ObjectNode loc = o("id", h.path("id").asText(), "name", h.path("name").asText(), "address", h.path("address").asText(),
                "city", city.path("city").asText(), "country", city.path("country").asText(), "countryID", city.path("countryID").asText(),
                "latitude", h.path("latitude").asDouble(), "longitude", h.path("longitude").asDouble());
        ArrayNode groups = F.arrayNode();
        double min = Double.MAX_VALUE;
        for (JsonNode r : h.path("rooms")) {
            double perNight = r.path("rate").asDouble() + r.path("tax").asDouble(), total = perNight * nights * rooms;
            int left = roomsLeft(r, in);
            if (left < rooms) {
                continue;
            }
            min = Math.min(min, perNight);
            ArrayNode policies = a(o("type", "Cancellation", "name", "Cancellation", "description",
                    r.path("refundable").asBoolean() ? "Free cancellation until 48 hours before check-in." : "Non-refundable rate."));
            ArrayNode items = F.arrayNode();
            for (int k = 0; k < rooms; k++) {
                JsonNode guests = o("paxInfo", a(pax.path(k).isObject() ? pax.get(k) : F.objectNode()));
                items.add(o("id", r.path("code").asText(), "code", r.path("code").asText(), "name", r.path("type").asText(),
                        "type", r.path("type").asText(), "description", r.path("board").asText(), "token", r.path("code").asText(),
                        "status", "available", "availabilityCount", left, "amount", total / rooms, "displayAmount", money(total / rooms),
                        "policies", policies, "boardTypes", a(o("type", r.path("board").asText(), "name", r.path("board").asText())),
                        "flags", o("isRefundable", r.path("refundable").asBoolean()),
                        "tpExtension", a(kv("roomTypeDescription", r.path("type").asText()),
                                kv("adults", String.valueOf(pax.size() > k ? paxCount(guests, "ADT") : r.path("maxPax").asInt())),
                                kv("children", String.valueOf(paxCount(guests, "CHD"))), kv("infants", "0")),
                        "rateInfo", a(o("purpose", "1", "title", "Room rate", "amount", r.path("rate").asDouble() * nights,
                                "displayAmount", money(r.path("rate").asDouble() * nights)),
                                o("purpose", "15", "title", "Taxes", "amount", r.path("tax").asDouble() * nights,
                                        "displayAmount", money(r.path("tax").asDouble() * nights)))));
            }
            ObjectNode g = o("type", r.path("type").asText(), "code", r.path("code").asText(), "id", r.path("code").asText(),
                    "name", r.path("type").asText(), "amount", total, "displayAmount", money(total), "item", items,
                    "dateInfo", o("startDate", fmt(in.atStartOfDay()), "endDate", fmt(out.atStartOfDay()), "startTime", "14:00", "endTime", "12:00"));
            groups.add(g);
        }
        if (groups.size() == 0) {
            return null;
        }
        ArrayNode images = F.arrayNode(), amenities = F.arrayNode(), policies = F.arrayNode();
        for (JsonNode i : h.path("images")) {
            images.add(o("type", images.size() == 0 ? "default" : "gallery", "url", i.asText()));
        }
        for (JsonNode f : h.path("amenities")) {
            amenities.add(o("name", f.asText(), "type", f.asText().toLowerCase().replace(' ', '_')));
        }
        for (JsonNode p : h.path("policies")) {
            policies.add(o("type", p.get(0).asText(), "name", p.get(0).asText(), "description", p.get(1).asText()));
        }
        ObjectNode bo = o("business", "hotel", "objectIdentifier", "hotel", "id", h.path("id").asText(), "code", h.path("id").asText(),
                "name", h.path("name").asText(), "description", h.path("description").asText(), "token", token, "status", "available",
                "rating", h.path("rating").asDouble(), "ratingType", "star", "ratersCount", 12, "category", "hotel",
                "amount", min, "displayAmount", money(min), "expiryPeriod", 0,
                "dateInfo", o("startDate", fmt(in.atStartOfDay()), "endDate", fmt(out.atStartOfDay()), "startTime", "14:00", "endTime", "12:00"),
                "locationInfo", o("fromLocation", loc), "images", images, "amenities", amenities, "policies", policies,
                "flags", o("isAmountPerNight", true, "isBNPLAllow", false),
                "tpExtension", a(kv("hotelCommonCode", h.path("id").asText()), kv("locationCode", h.path("city").asText())));
        if (withRooms) {
            bo.set("items", groups);
        }
        return bo;
    }

    /** The search object with the given id, rebuilt fresh (seats/rooms as they are now). */
    ObjectNode detailObject(Search s, String id) {
        for (ObjectNode r : s.results) {
            if (r.path("id").asText().equals(id) || r.path("token").asText().equals(id) || r.path("code").asText().equals(id)) {
                return fresh(s, r);
            }
        }
        for (ObjectNode r : s.returns) {
            if (r.path("id").asText().equals(id) || r.path("token").asText().equals(id)) {
                return fresh(s, r);
            }
        }
        return null;
    }

    ObjectNode fresh(Search s, ObjectNode r) {
        String token = r.path("token").asText();
        LocalDate day = date(r.path("dateInfo").path("startDate").asText());
        if (s.business.equals("bus")) {
            return busObject(bus(r.path("code").asText()), day, token, true).put("tripType", r.path("tripType").asText("OneWay"));
        }
        if (s.business.equals("hotel")) {
            return hotelObject(hotel(r.path("id").asText()), day, date(r.path("dateInfo").path("endDate").asText()), token, s.info, true);
        }
        return r.deepCopy();
    }

    Search searchOf(JsonNode req) {
        String token = text(req, "token");
        return token == null ? null : searches.get(token);
    }

    ObjectNode businessDetails(Call c) {
        Search s = searchOf(c.req);
        if (s == null) {
            return fail(100005, "Token does not exist");
        }
        JsonNode d = field(c.req, "data");
        String id = d.isArray() ? (d.path(0).isObject() ? text(d.path(0), "key") : d.path(0).asText()) : d.isObject() ? text(d, "key") : d.asText();
        ObjectNode bo = detailObject(s, id);
        if (bo == null) {
            return fail(100004, "No items found");
        }
        ObjectNode out = ok(a(group("default", a(bo))));
        out.set("flags", o("isHotelPriceBreakupEnabled", true, "displayPriceChangeMarkup", false, "displayPriceChangeDiscount", false,
                "isBNPLAllow", false));
        return out;
    }

    /**
     * A FareBreakup (list of FareBreakupItem groups). Air: groups by charge type (1 base, 7 taxes and
     * surcharges, 10 total; 146 would be a discount) of items by pax code (0 adult, 1 child, 2 infant). Bus and
     * hotel: one group whose item (typed "bus", or "departure"/"arrival" for a bus round trip's /farebreakups, or
     * "hotel") carries the rates by purpose (1 base, 7 or 15 tax, 146 discount) and the total.
     */
    ArrayNode fareBreakupOf(ObjectNode bo, JsonNode info, int count, String legType) {
        ArrayNode groups = F.arrayNode();
        String business = bo.path("business").asText();
        if (business.equals("air")) {
            ArrayNode base = F.arrayNode(), tax = F.arrayNode();
            double total = 0, baseSum = 0, taxSum = 0;
            for (JsonNode p : bo.path("paxInfo")) { // a round trip's fares are those of both flights
                double b = p.path("rateInfo").path(0).path("amount").asDouble(), t = p.path("rateInfo").path(1).path("amount").asDouble();
                int n = p.path("quantity").asInt();
                String code = String.valueOf(p.path("type").asInt());
                base.add(fareItem(code, p.path("typeString").asText(), n, b * n, null));
                tax.add(fareItem(code, p.path("typeString").asText(), n, t * n, null));
                baseSum += b * n;
                taxSum += t * n;
            }
            total = bo.path("amount").asDouble();
            groups.add(fareGroup("1", base, baseSum));
            groups.add(fareGroup("7", tax, taxSum)); // no "146" group: these fares carry no discount
            groups.add(fareGroup("10", a(fareItem("0", "total", 1, total, null)), total));
        } else {
            double amount = bo.path("amount").asDouble() * (business.equals("bus") ? Math.max(1, count) : 1);
            double taxRate = business.equals("bus") ? 0.05 : 0.1, base = Math.round(amount / (1 + taxRate)), tax = amount - base;
            ArrayNode rates = a(o("purpose", "1", "title", "Base fare", "description", "Base Fare", "amount", base, "displayAmount", money(base), "currencyCode", "MMK"),
                    o("purpose", business.equals("bus") ? "7" : "15", "title", "Taxes", "description", "Taxes", "amount", tax, "displayAmount", money(tax), "currencyCode", "MMK"),
                    o("purpose", "146", "title", "Discount", "description", "Discount", "amount", 0.0, "displayAmount", money(0), "currencyCode", "MMK"));
            groups.add(fareGroup("default", a(fareItem("0", legType != null ? legType : business, Math.max(1, count), amount, rates)), amount));
        }
        return groups;
    }

    static ObjectNode fareGroup(String type, ArrayNode items, double total) {
        return o("type", type, "code", type, "item", items, "totalAmount", total, "displayAmount", money(total), "displayTotalAmount", money(total));
    }

    static ObjectNode fareItem(String code, String type, int quantity, double amount, ArrayNode rates) {
        return o("code", code, "type", type, "quantity", quantity, "totalAmount", amount, "displayAmount", money(amount),
                "displayTotalAmount", money(amount), "displayRateInfo", rates);
    }

    ObjectNode fareBreakup(Call c) {
        Search s = searchOf(c.req);
        if (s == null) {
            return fail(100005, "Token does not exist");
        }
        ArrayNode groups = F.arrayNode();
        JsonNode data = field(c.req, "data");
        for (JsonNode d : data) {
            String id = d.isObject() ? text(d, "key") : d.asText();
            ObjectNode bo = detailObject(s, id);
            if (bo != null && s.business.equals("hotel")) {
                String room = d.path("value").isArray() ? d.path("value").path(0).asText() : text(d, "value");
                for (JsonNode g : bo.path("items")) {
                    if (g.path("code").asText().equals(room)) {
                        ObjectNode r = ((ObjectNode) g).deepCopy();
                        r.put("business", "hotel");
                        groups.addAll(fareBreakupOf(r, s.info, 1, null));
                    }
                }
            } else if (bo != null) {
                int count = d.path("value").isArray() ? d.path("value").size() : 1;
                String leg = s.business.equals("bus") && data.size() > 1 ? (groups.size() == 0 ? "departure" : "arrival") : null;
                ArrayNode fb = fareBreakupOf(bo, s.info, count, leg);
                if (leg != null && groups.size() > 0) { // a bus round trip: both legs in the one group
                    ObjectNode g = (ObjectNode) groups.get(0);
                    ((ArrayNode) g.get("item")).addAll((ArrayNode) fb.get(0).get("item"));
                    double total = g.path("totalAmount").asDouble() + fb.get(0).path("totalAmount").asDouble();
                    g.put("totalAmount", total).put("displayAmount", money(total)).put("displayTotalAmount", money(total));
                } else {
                    groups.addAll(fb);
                }
            }
        }
        return groups.size() == 0 ? fail(100004, "No items found") : ok(groups);
    }

    ObjectNode cartPreview(Call c) {
        ObjectNode cart = cartOf(c);
        if (cart == null) {
            return fareBreakup(c);
        }
        String v = null;
        for (JsonNode d : field(c.req, "data")) { // an agent's additional discount ("ACAD": [input id, amount per seat or percent])
            if ("ACAD".equals(text(d, "key"))) {
                v = d.path("value").path(1).asText("0").trim();
            }
        }
        ArrayNode groups = F.arrayNode();
        for (JsonNode item : cart.path("items")) {
            ArrayNode fb = adacBase.containsKey(item.path("cartItemID").asText()) ? adacBase.get(item.path("cartItemID").asText()).deepCopy()
                    : ((ArrayNode) item.path("fareBreakup")).deepCopy();
            if (v != null) {
                applyDiscount(fb, item, v, true);
            }
            groups.addAll(fb);
        }
        return ok(groups);
    }

    /**
     * An agent's additional discount on a bus item's fare breakup: per seat, a fixed amount or a percent
     * of the seat's fare, taken off the total; with rows, a "busSeat" row per seat showing its discount.
     */
    static void applyDiscount(ArrayNode fareBreakup, JsonNode item, String v, boolean rows) {
        JsonNode bo = item.path("data");
        ObjectNode g = (ObjectNode) fareBreakup.path(0);
        if (!bo.path("business").asText().equals("bus") || !g.path("item").isArray() || g.path("item").size() == 0) {
            return;
        }
        double off = 0, fare = bo.path("amount").asDouble();
        ArrayNode items = (ArrayNode) g.path("item");
        for (JsonNode seat : bo.path("items").path(0).path("item")) {
            double d = Math.min(fare, v.endsWith("%") ? Math.round(fare * Double.parseDouble(v.substring(0, v.length() - 1)) / 100)
                    : Double.parseDouble(v.isEmpty() ? "0" : v));
            off += d;
            if (rows) {
                items.add(fareItem(seat.path("id").asText(), "busSeat", 1, fare - d, a(o("purpose", "146", "description", "AdditionalDiscount",
                        "title", "Discount", "amount", d, "displayAmount", money(d), "currencyCode", "MMK"))));
            }
        }
        ObjectNode first = (ObjectNode) items.get(0);
        for (JsonNode r : first.path("displayRateInfo")) {
            if (r.path("purpose").asText().equals("146")) {
                ((ObjectNode) r).put("amount", off).put("displayAmount", money(off));
            }
        }
        double total = g.path("totalAmount").asDouble() - off;
        first.put("totalAmount", total).put("displayAmount", money(total)).put("displayTotalAmount", money(total));
        g.put("totalAmount", total).put("displayAmount", money(total)).put("displayTotalAmount", money(total));
    }

    ObjectNode fareRules(Call c) {
        Search s = searchOf(c.req);
        if (s == null) {
            return fail(100005, "Token does not exist");
        }
        String id = field(c.req, "data").asText();
        ObjectNode bo = detailObject(s, id);
        if (bo == null) {
            return fail(100004, "No items found");
        }
        ArrayNode groups = F.arrayNode();
        for (JsonNode leg : bo.path("items")) {
            ArrayNode rules = F.arrayNode();
            JsonNode fl = flight(leg.path("item").path(0).path("id").asText().replaceAll("-\\d{8}$", ""));
            rules.add(kv("<b>Baggage</b>", "<p>Check-in " + (fl == null ? "" : fl.path("baggage").asText()) + ", cabin "
                    + (fl == null ? "" : fl.path("cabinBaggage").asText()) + ".</p>"));
            for (JsonNode r : data.path("fareRules")) {
                rules.add(kv("<b>" + r.get(0).asText() + "</b>", r.get(1).asText()));
            }
            groups.add(group(leg.path("code").asText(), rules));
        }
        return ok(groups);
    }

    ObjectNode policy(Call c) {
        Search s = searchOf(c.req);
        if (s == null) {
            return fail(100005, "Token does not exist");
        }
        JsonNode d = field(c.req, "data");
        String id = d.isObject() ? text(d, "key") : d.asText();
        String room = d.isObject() ? text(d, "value") : null;
        ObjectNode bo = detailObject(s, id);
        if (bo == null) {
            return fail(100004, "No items found");
        }
        // the rate's own terms (the app adds the hotel's and the room's policies it already has)
        ArrayNode policies = F.arrayNode();
        for (JsonNode r : hotel(id) == null ? F.arrayNode() : hotel(id).path("rooms")) {
            if (r.path("code").asText().equals(room)) {
                LocalDate in = date(bo.path("dateInfo").path("startDate").asText());
                policies.add(o("type", "CancellationCharges", "name", "Cancellation charges", "description", r.path("refundable").asBoolean()
                        ? "Cancel free of charge until " + in.minusDays(2) + "; after that, one night (" + money(r.path("rate").asDouble() + r.path("tax").asDouble()) + ") is charged."
                        : "This rate cannot be cancelled or changed; it is not refunded."));
            }
        }
        bo.set("policies", policies);
        bo.remove("items");
        return ok(bo);
    }

    ObjectNode hotelMaps(Call c) {
        Search s = searchOf(c.req);
        if (s == null) {
            return fail(100005, "Token does not exist");
        }
        ArrayNode markers = F.arrayNode();
        for (ObjectNode h : s.results) {
            JsonNode l = h.path("locationInfo").path("fromLocation");
            markers.add(o("ID", h.path("id").asText(), "title", h.path("name").asText(), "description", h.path("name").asText(),
                    "amount", h.path("amount").asDouble(), "rating", h.path("rating").asDouble(), "imageUrl", h.path("images").path(0).path("url").asText(),
                    "latitude", l.path("latitude").asDouble(), "longitude", l.path("longitude").asDouble(), "type", "hotel"));
        }
        return ok(o("data", markers, "token", text(c.req, "token")));
    }

    // ---------------------------------------------------------------- cart and booking

    ObjectNode cartOf(Call c) {
        String id = c.req.isTextual() ? c.req.asText() : firstText(c.req, c.body, "cartID", "cartId", "token");
        return id == null ? null : carts.get(id);
    }

    ObjectNode createCart(Call c) {
        Search s = searchOf(c.req);
        if (s == null) {
            return fail(100005, "Token does not exist");
        }
        Map<String, List<String>> wanted = new LinkedHashMap<>();
        for (JsonNode d : field(c.req, "data")) {
            List<String> v = wanted.computeIfAbsent(text(d, "key"), k -> new ArrayList<>());
            if (d.path("value").isArray()) {
                d.path("value").forEach(x -> v.add(x.asText()));
            } else if (text(d, "value") != null) {
                v.add(text(d, "value"));
            }
        }
        if (wanted.isEmpty()) {
            return fail(31, "Cart requires at least one item to perform booking");
        }
        // a split round trip's two flights make one item, an option holding both (as a paired option does): its travellers fly both
        String returnFlight = s.business.equals("air") && wanted.size() == 2 ? new ArrayList<>(wanted.keySet()).get(1) : null;
        wanted.remove(returnFlight);
        String cartId = "C" + UUID.randomUUID().toString().replace("-", "").substring(0, 12).toUpperCase();
        ArrayNode items = F.arrayNode();
        for (Map.Entry<String, List<String>> w : wanted.entrySet()) {
            ObjectNode bo = detailObject(s, w.getKey());
            if (bo != null && returnFlight != null) {
                ObjectNode back = detailObject(s, returnFlight);
                bo = back == null ? null : roundTrip(bo, back);
            }
            if (bo == null) {
                return fail(100004, "No items found");
            }
            int count = 1;
            if (s.business.equals("bus")) {
                Map<String, ObjectNode> state = seatState(bus(bo.path("code").asText()), date(bo.path("dateInfo").path("startDate").asText()));
                for (String seat : w.getValue()) {
                    if (state.containsKey(seat)) {
                        return fail(260030, "Cart availability changed");
                    }
                }
                for (String seat : w.getValue()) {
                    state.put(seat, o("status", "hold", "gender", "", "cart", cartId));
                }
                ArrayNode chosen = F.arrayNode();
                for (JsonNode seat : bo.path("items").path(0).path("item")) {
                    if (w.getValue().contains(seat.path("id").asText())) {
                        // the seat's boarding point (as chosen in the request's config, else the first) and dropping point
                        String pickup = null;
                        for (JsonNode cfg : field(c.req, "config")) {
                            if (String.valueOf(text(cfg, "key")).endsWith(":" + seat.path("id").asText() + ":fromLocation")) {
                                pickup = text(cfg, "value");
                            }
                        }
                        JsonNode from = bo.path("stopInfo").path(0).path("item").path(0), to = bo.path("stopInfo").path(1).path("item").path(0);
                        for (JsonNode p : bo.path("stopInfo").path(0).path("item")) {
                            if (p.path("id").asText().equals(pickup)) {
                                from = p;
                            }
                        }
                        ((ObjectNode) seat).set("locationInfo", o("fromLocation", from, "toLocation", to));
                        chosen.add(seat);
                    }
                }
                ((ObjectNode) bo.path("items").path(0)).set("item", chosen);
                count = chosen.size();
                double total = bo.path("amount").asDouble() * count;
                bo.put("displayAmount", money(total));
                for (JsonNode cfg : field(c.req, "config")) {
                    if (text(cfg, "key") != null && text(cfg, "key").endsWith(":fromLocation") && text(cfg, "value") != null) {
                        bo.withArray("config").add(cfg);
                    }
                }
            } else if (s.business.equals("hotel")) {
                ArrayNode kept = F.arrayNode();
                for (JsonNode g : bo.path("items")) {
                    if (w.getValue().isEmpty() || w.getValue().contains(g.path("code").asText())) {
                        kept.add(g);
                    }
                }
                if (kept.size() == 0) {
                    return fail(260030, "Cart availability changed");
                }
                bo.set("items", kept);
                bo.put("amount", kept.path(0).path("amount").asDouble());
                bo.put("displayAmount", kept.path(0).path("displayAmount").asText());
            }
            ArrayNode fb = fareBreakupOf(s.business.equals("hotel") ? ((ObjectNode) bo.path("items").path(0)).deepCopy().put("business", "hotel") : bo, s.info, count, null);
            items.add(o("cartID", cartId, "cartItemID", cartId + "-" + (items.size() + 1), "detailsID", bo.path("id").asText(),
                    "token", text(c.req, "token"), "data", bo, "fareBreakup", fb, "quantity", count,
                    "availabilityStatus", "Available", "bookingStatus", "None", "isBookable", true, "canExpire", true, "ttlInSeconds", 900,
                    "createdTime", fmt(LocalDateTime.now().withNano(0)), "flags", F.objectNode(), // a price-change flag is sent only when the price changed
                    "addons", o("availableAddons", availableAddons(s.business, cartId, bo, items.size() == 0), "appliedAddons", a(group("default", F.arrayNode()))),
                    "inputs", o("availableInputs", s.business.equals("bus") && agent(c) != null // an agent may give an additional discount
                            ? a(group("default", F.arrayNode()), group("additionalDiscount", a(o("ID", cartId + "-ADAC", "label", "Additional discount",
                                    "type", "additionalDiscount", "isMandatory", false))))
                            : supplierQuestions(s.business, cartId + "-" + (items.size() + 1), bo), "appliedInputs", a(group("default", F.arrayNode())))));
        }
        ObjectNode cart = o("cartID", cartId, "items", items, "travellers", F.objectNode(), "isLocked", false,
                "paymentStatus", "None", "business", s.business,
                "owner", c.session == null ? null : c.session.userId, "searchInfo", s.info);
        carts.put(cartId, cart);
        return ok(cartId);
    }

    /**
     * Air: per traveller (group code = the traveller's index, sequence 0 = the outbound leg) a baggage and a meal choice.
     * Every business: the data's promotions for it, in a group typed "promotion" (last: air's forms read group codes as indexes),
     * on the cart's first item only (a cart is offered each promotion once).
     */
    ArrayNode availableAddons(String business, String cartId, JsonNode bo, boolean first) {
        ArrayNode promotions = F.arrayNode();
        for (JsonNode p : data.path("promotions")) {
            if (first && toStrings(p.path("businesses")).contains(business)) {
                promotions.add(o("id", cartId + "-" + p.path("code").asText(), "name", p.path("name").asText(), "type", "promotion",
                        "amount", p.path("amount").asDouble(), "isPercentage", p.path("isPercentage").asBoolean()));
            }
        }
        if (!business.equals("air")) {
            return a(group("default", F.arrayNode()), group("promotion", promotions));
        }
        ArrayNode groups = F.arrayNode();
        int travellers = 0;
        for (JsonNode pax : bo.path("paxInfo")) {
            travellers += pax.path("quantity").asInt();
        }
        for (int i = 0; i < Math.max(1, travellers); i++) {
            String p = cartId + "-P" + i;
            groups.add(group("specialRequestBaggage", a(o("id", p + "-BAG15", "name", "Extra baggage 15 Kg", "type", "specialRequestBaggage", "amount", 30000.0, "sequence", 0))).put("code", String.valueOf(i)).put("sequence", 0));
            groups.add(group("specialRequestMealPreference", a(o("id", p + "-MEAL", "name", "Hot meal", "type", "specialRequestMealPreference", "amount", 8000.0, "sequence", 0))).put("code", String.valueOf(i)).put("sequence", 0));
        }
        groups.add(group("promotion", promotions));
        return groups;
    }

    /** An international flight's supplier questions (the data's), per traveller: a group "supplierquestions" whose code is the traveller's index. */
    ArrayNode supplierQuestions(String business, String cartItemId, JsonNode bo) {
        ArrayNode groups = a(group("default", F.arrayNode()));
        if (business.equals("air") && !bo.path("flags").path("isDomestic").asBoolean(true)) {
            int travellers = 0;
            for (JsonNode pax : bo.path("paxInfo")) {
                travellers += pax.path("quantity").asInt();
            }
            for (int i = 0; i < Math.max(1, travellers); i++) {
                ArrayNode inputs = F.arrayNode();
                for (JsonNode q : data.path("supplierQuestions")) {
                    inputs.add(o("ID", cartItemId + "-P" + i + "-" + q.path("code").asText(), "label", q.path("label").asText(), "type", q.path("type").asText(),
                            "maxLength", q.path("maxLength").asInt(-1), "isMandatory", true, "appliesOnTraveller", true));
                }
                groups.add(group("supplierquestions", inputs).put("code", String.valueOf(i)));
            }
        }
        return groups;
    }

    /** The cart as sent (CartCollection): the stand-in's own fields left out. */
    ObjectNode cartView(ObjectNode cart) {
        ObjectNode v = cart.deepCopy();
        v.remove("owner");
        v.remove("searchInfo");
        v.remove("business");
        v.remove("contact");
        return v;
    }

    ObjectNode viewCart(Call c) {
        ObjectNode cart = cartOf(c);
        if (cart == null) {
            ObjectNode b = booking(c.req.isTextual() ? c.req.asText() : firstText(c.req, c.body, "cartID", "token"));
            if (b == null) {
                return fail(100005, "Token does not exist");
            }
            cart = (ObjectNode) b.get("cart");
        }
        ObjectNode booked = booking(cart.path("cartID").asText());
        ObjectNode view = cartView(cart);
        if (booked != null) { // a booked cart: each item's booking (a bus leg's own), as the result screen reads it
            ArrayNode requests = view.with("paymentTransaction").putArray("transactionRequest");
            List<String> legs = legs(booked);
            for (int k = 0; k < view.path("items").size(); k++) {
                int leg = Math.min(k, legs.size() - 1);
                ((ObjectNode) view.path("items").get(k)).put("bookingReferenceCode", legs.get(leg));
                requests.add(bookingInformation(booked, false, leg));
            }
        }
        ObjectNode out = ok(view);
        ObjectNode u = user(c);
        out.set("coTravellerDetails", o("status", status(0, "Success"), "response", u == null ? F.arrayNode() : u.path("cotravellers")));
        out.set("flags", o("displayPriceChangeMarkup", false, "displayPriceChangeDiscount", false, "isBNPLAllow", false));
        return out;
    }

    void releaseCart(ObjectNode cart, String seatStatus) {
        for (JsonNode item : cart.path("items")) {
            JsonNode bo = item.path("data");
            if (bo.path("business").asText().equals("bus")) {
                Map<String, ObjectNode> state = seatState(bus(bo.path("code").asText()), date(bo.path("dateInfo").path("startDate").asText()));
                for (JsonNode seat : bo.path("items").path(0).path("item")) {
                    ObjectNode st = state.get(seat.path("id").asText());
                    if (st != null && cart.path("cartID").asText().equals(st.path("cart").asText())) {
                        if (seatStatus == null) {
                            state.remove(seat.path("id").asText());
                        } else {
                            st.put("status", seatStatus);
                        }
                    }
                }
            }
        }
    }

    ObjectNode clearCart(Call c) {
        ObjectNode cart = cartOf(c);
        if (cart == null) {
            return fail(100005, "Token does not exist");
        }
        releaseCart(cart, null);
        carts.remove(cart.path("cartID").asText());
        return ok(cart.path("cartID").asText());
    }

    ObjectNode addTravellers(Call c) {
        ObjectNode cart = cartOf(c);
        if (cart == null) {
            return fail(100005, "Token does not exist");
        }
        ObjectNode travellers = F.objectNode();
        for (JsonNode g : field(c.req, "data")) {
            String key = text(g, "code") != null ? text(g, "code") : text(g, "type") != null ? text(g, "type") : text(g, "key");
            JsonNode list = g.has("item") ? field(g, "item") : field(g, "value");
            travellers.set(key == null ? cart.path("items").path(0).path("cartItemID").asText() : key, list);
        }
        if (travellers.size() == 0) {
            return fail(1, "Travellers are required");
        }
        cart.set("travellers", travellers);
        JsonNode contact = field(c.body, "contactDetails");
        if (!contact.isMissingNode()) {
            cart.set("contact", contact);
        }
        // the bus seats' genders, for the seat map of others
        for (JsonNode list : travellers) {
            for (JsonNode t : list) {
                String seat = text(t, "bookingDetails", "seatNo");
                String gender = text(t, "details", "gender");
                for (JsonNode item : cart.path("items")) {
                    JsonNode bo = item.path("data");
                    if (seat != null && bo.path("business").asText().equals("bus")) {
                        ObjectNode st = seatState(bus(bo.path("code").asText()), date(bo.path("dateInfo").path("startDate").asText())).get(seat);
                        if (st != null && gender != null) {
                            st.put("gender", gender);
                        }
                    }
                }
            }
        }
        return ok(cart.path("cartID").asText());
    }

    ObjectNode addons(Call c, boolean add) {
        ObjectNode cart = cartOf(c);
        if (cart == null) {
            return fail(100005, "Token does not exist");
        }
        List<String> ids = new ArrayList<>();
        field(c.req, "data").forEach(x -> ids.add(x.isObject() ? text(x, "id") : x.asText()));
        double fare = 0; // the cart's fare, of which a percentage promotion is worked out
        for (JsonNode i : cart.path("items")) {
            JsonNode bo = i.path("data");
            fare += bo.path("amount").asDouble() * (bo.path("business").asText().equals("bus") ? Math.max(1, i.path("quantity").asInt()) : 1);
        }
        for (JsonNode item : cart.path("items")) {
            ArrayNode appliedGroups = (ArrayNode) item.path("addons").path("appliedAddons");
            double[] before = addonPrice(item, fare);
            for (JsonNode g : item.path("addons").path("availableAddons")) {
                for (JsonNode addon : g.path("item")) {
                    if (ids.contains(addon.path("id").asText())) {
                        ObjectNode group = null;
                        for (JsonNode ag : appliedGroups) { // applied add-ons are grouped by type, as offered
                            ArrayNode applied = (ArrayNode) ag.path("item");
                            for (int i = applied.size() - 1; i >= 0; i--) {
                                if (applied.get(i).path("id").asText().equals(addon.path("id").asText())) {
                                    applied.remove(i);
                                }
                            }
                            group = ag.path("type").asText().equals(g.path("type").asText()) ? (ObjectNode) ag : group;
                        }
                        if (add) {
                            if (group == null) {
                                appliedGroups.add(group = group(g.path("type").asText(), F.arrayNode()));
                            }
                            ((ArrayNode) group.path("item")).add(addon);
                        }
                    }
                }
            }
            double[] after = addonPrice(item, fare);
            reprice((ObjectNode) item, after[0] - after[1] - before[0] + before[1], after[1] - before[1]);
        }
        return ok(cart.path("cartID").asText());
    }

    /** What an item's applied add-ons add to its fare, and what its promotions take off (their amount, or that percent of the cart's fare). */
    static double[] addonPrice(JsonNode item, double fare) {
        double extra = 0, off = 0;
        for (JsonNode g : item.path("addons").path("appliedAddons")) {
            for (JsonNode addon : g.path("item")) {
                if (addon.path("type").asText().equals("promotion")) {
                    off += addon.path("isPercentage").asBoolean() ? Math.round(fare * addon.path("amount").asDouble() / 100) : addon.path("amount").asDouble();
                } else {
                    extra += addon.path("amount").asDouble();
                }
            }
        }
        return new double[]{extra, off};
    }

    /** The item's fare breakup re-priced: its totals moved by the change, its discount row by the promotions' change. */
    static void reprice(ObjectNode item, double change, double discountChange) {
        for (JsonNode g : item.path("fareBreakup")) {
            if (g.path("type").asText().equals("10") || g.path("type").asText().equals("default")) {
                double total = g.path("totalAmount").asDouble() + change;
                ((ObjectNode) g).put("totalAmount", total).put("displayAmount", money(total)).put("displayTotalAmount", money(total));
                for (JsonNode it : g.path("item")) {
                    double t = it.path("totalAmount").asDouble() + change;
                    ((ObjectNode) it).put("totalAmount", t).put("displayAmount", money(t)).put("displayTotalAmount", money(t));
                    for (JsonNode r : it.path("displayRateInfo")) {
                        if (r.path("purpose").asText().equals("146")) {
                            double d = r.path("amount").asDouble() + discountChange;
                            ((ObjectNode) r).put("amount", d).put("displayAmount", money(d));
                        }
                    }
                }
            }
        }
    }

    ObjectNode addInputs(Call c) {
        ObjectNode cart = cartOf(c);
        if (cart == null) {
            return fail(100005, "Token does not exist");
        }
        for (JsonNode item : cart.path("items")) {
            ArrayNode applied = (ArrayNode) item.path("inputs").path("appliedInputs").path(0).path("item");
            for (JsonNode d : field(c.req, "data")) {
                applied.add(o("id", text(d, "key"), "inputValue", d.path("value").isArray() ? String.join(",", toStrings(d.path("value"))) : text(d, "value")));
                if (text(d, "key") != null && text(d, "key").endsWith("-ADAC")) { // the agent's additional discount: [amount or percent, comment]
                    ArrayNode base = adacBase.computeIfAbsent(item.path("cartItemID").asText(), k -> ((ArrayNode) item.path("fareBreakup")).deepCopy());
                    ArrayNode fb = base.deepCopy();
                    applyDiscount(fb, item, d.path("value").path(0).asText("0").trim(), false);
                    ((ObjectNode) item).set("fareBreakup", fb);
                }
            }
        }
        return ok(cart.path("cartID").asText());
    }

    static List<String> toStrings(JsonNode arr) {
        List<String> l = new ArrayList<>();
        arr.forEach(x -> l.add(x.asText()));
        return l;
    }

    double cartTotal(JsonNode cart) {
        double total = 0;
        for (JsonNode item : cart.path("items")) {
            total += itemTotal(item);
        }
        return total;
    }

    static double itemTotal(JsonNode item) {
        double total = 0;
        for (JsonNode g : item.path("fareBreakup")) { // add-ons and promotions are priced in
            if (g.path("type").asText().equals("10") || g.path("type").asText().equals("default")) {
                total += g.path("totalAmount").asDouble();
            }
        }
        return total;
    }

    /**
     * Books the cart: the booking is made (listed in My Bookings, the seats are booked, rooms taken) but
     * stays unpaid until a payment is recorded; only the agent's balance pays at once.
     */
    ObjectNode bookCart(Call c) {
        ObjectNode cart = cartOf(c);
        if (cart == null) {
            cart = carts.get(text(c.body, "request"));
        }
        ObjectNode held = cart == null ? booking(text(c.body, "request")) : null;
        if (held != null && held.path("status").asText().equals("PaymentPending")) {
            return payHeld(c, held);
        }
        if (cart == null) {
            return fail(100005, "Token does not exist");
        }
        ObjectNode u = user(c);
        if (u == null) {
            return fail(30, "Login is required");
        }
        if (cart.path("travellers").size() == 0) {
            return fail(31, "Cart requires at least one item to perform booking");
        }
        String gateway = firstText(c.body, c.req, "paymentGatewayId");
        double total = cartTotal(cart);
        boolean byBalance = "AgentBalance".equalsIgnoreCase(gateway) && "b2b".equals(u.path("type").asText());
        if (byBalance && u.path("agentBalance").asDouble() < total) {
            return fail(111112, "Agent has insufficient balance");
        }
        String ref = "GT-" + (++sequence);
        ObjectNode booking = o("ref", ref, "owner", u.path("userID").asText(), "business", cart.path("business").asText(),
                "bookingDate", fmt(LocalDateTime.now().withNano(0)), "status", byBalance ? "Confirmed" : "PaymentPending", "amount", total,
                "paid", byBalance ? total : 0.0, "gateway", gateway, "cart", cart, "itineraryName", firstText(c.body, c.req, "itineraryName"));
        ArrayNode legs = booking.putArray("legs").add(ref); // a bus leg is booked under its own reference; the first is the itinerary's
        for (int k = 1; k < cart.path("items").size() && cart.path("business").asText().equals("bus"); k++) {
            legs.add("GT-" + (++sequence));
        }
        bookings.add(booking);
        releaseCart(cart, "booked");
        for (JsonNode item : cart.path("items")) {
            JsonNode bo = item.path("data");
            if (bo.path("business").asText().equals("hotel")) {
                String key = bo.path("items").path(0).path("code").asText() + "|" + date(bo.path("dateInfo").path("startDate").asText());
                roomsSold.merge(key, Math.max(1, cart.path("searchInfo").path("paxInfo").size()), Integer::sum);
            }
        }
        if (byBalance) {
            payFromBalance(u, total, ref, "RCP-" + sequence);
        }
        cart.put("itineraryReferenceNumber", ref);
        cart.put("itineraryName", booking.path("itineraryName").asText(null));
        cart.put("isLocked", true);
        cart.put("bookingTransactionStatus", byBalance ? "Success" : "PaymentFailure");
        cart.set("paymentTransaction", o("paymentToken", cart.path("cartID").asText(), "gateway", gateway, "paymentAmount", total,
                "paymentStatusID", byBalance ? "1" : "0"));
        carts.remove(cart.path("cartID").asText());
        return ok(o("action", byBalance ? "booked" : "payment", "actionDescription", byBalance ? "Booking confirmed" : "Payment is required",
                "bookingReferenceNumbers", a(ref), "data", cart.path("cartID").asText(),
                "nextAction", byBalance ? "" : paymentPage(cart.path("cartID").asText())));
    }

    /** The agent's balance pays the booking: the amount is taken off and entered in the ledger. */
    void payFromBalance(ObjectNode u, double total, String ref, String receiptNo) {
        u.put("agentBalance", u.path("agentBalance").asDouble() - total);
        ((ObjectNode) data).withArray("ledger").add(o("date", fmt(LocalDateTime.now().withNano(0)), "type", "Debit", "transactionTypeID", "4",
                "reason", "Booking " + ref, "receiptNo", receiptNo, "debit", total, "ref", ref));
    }

    /** The hosted payment page of a payment token. */
    String paymentPage(String token) {
        return data.path("environment").path("paymentHandlerUrl").asText().replace("{token}", token);
    }

    /** A held booking paid later against its reference: the agent's balance confirms it, another gateway goes to the payment page. */
    ObjectNode payHeld(Call c, ObjectNode b) {
        ObjectNode u = user(c);
        String gateway = firstText(c.body, c.req, "paymentGatewayId"), token = b.path("cart").path("cartID").asText();
        double total = b.path("amount").asDouble();
        if (u == null || !"AgentBalance".equalsIgnoreCase(gateway) || !"b2b".equals(u.path("type").asText())) {
            return ok(o("action", "payment", "actionDescription", "Payment is required", "bookingReferenceNumbers", a(b.path("ref").asText()), "data", token,
                    "nextAction", paymentPage(token)));
        }
        if (u.path("agentBalance").asDouble() < total) {
            return fail(111112, "Agent has insufficient balance");
        }
        payFromBalance(u, total, b.path("ref").asText(), b.path("ref").asText().replace("GT-", "RCP-"));
        b.put("status", "Confirmed").put("paid", total).put("gateway", gateway);
        ObjectNode cart = (ObjectNode) b.path("cart");
        cart.put("bookingTransactionStatus", "Success");
        cart.set("paymentTransaction", o("paymentToken", token, "gateway", gateway, "paymentAmount", total, "paymentStatusID", "1"));
        return ok(o("action", "booked", "actionDescription", "Booking confirmed", "bookingReferenceNumbers", a(b.path("ref").asText()), "data", token, "nextAction", ""));
    }

    ObjectNode booking(String ref) {
        for (ObjectNode b : bookings) {
            if (legs(b).contains(ref) || b.path("cart").path("cartID").asText().equals(ref)) {
                return b;
            }
        }
        return null;
    }

    /** A booking's legs' references: a bus booking's one per cart item, any other booking's its own. */
    static List<String> legs(ObjectNode b) {
        List<String> legs = new ArrayList<>();
        b.path("legs").forEach(r -> legs.add(r.asText()));
        return legs.isEmpty() ? Collections.singletonList(b.path("ref").asText()) : legs;
    }

    /** The leg a request names: the last whose reference it holds (the first leg's is the itinerary's too). */
    static int leg(ObjectNode b, JsonNode req) {
        List<String> legs = legs(b);
        int k = legs.size() - 1;
        while (k > 0 && !req.toString().contains("\"" + legs.get(k) + "\"")) {
            k--;
        }
        return k;
    }

    /** A leg's status: Cancelled once that leg is, else the booking's. */
    static String status(ObjectNode b, int leg) {
        String ref = legs(b).get(leg);
        for (JsonNode r : b.path("cancelledLegs")) {
            if (r.asText().equals(ref)) {
                return "Cancelled";
            }
        }
        return b.path("status").asText();
    }

    /** A leg's part of what the booking costs: its cart item's share (a one-leg booking all of it). */
    static double share(ObjectNode b, int leg) {
        return legs(b).size() == 1 ? 1 : itemTotal(b.path("cart").path("items").path(leg)) / b.path("amount").asDouble();
    }

    // ---------------------------------------------------------------- payment gateway stand-ins: none takes a payment

    /** OnePay: the wallet number is verified and an order made, but the order's status never turns paid. */
    ObjectNode onePay(Call c) {
        if ("VerifyMobileNumber".equals(c.arg)) {
            return o("RespCode", "000", "RespDescription", "Wallet number verified");
        } else if ("Wallet_CreateOrder".equals(c.arg)) {
            return o("RespCode", "000", "RespDescription", "Order created; waiting for payment", "ReferIntegrationId", "OP" + (++sequence),
                    "Amount", c.body.path("Amount").asText());
        }
        return o("RespCode", "014", "RespDescription", "Transaction not paid");
    }

    /** OK$ wallet sign-in (its answer is XML in a JSON field): the stand-in signs no payer in, so nothing is paid. */
    ObjectNode okDollarLogin(Call c) {
        return o("EstelResponse", "<estel><response><resultcode>1</resultcode>"
                + "<resultdescription>Wallet stand-in: no payment can be made</resultdescription></response></estel>");
    }

    /**
     * A payment recorded by a gateway screen. The stand-in has no gateway to confirm with: the
     * booking stays unpaid, and the answer says so.
     */
    ObjectNode transactionManual(Call c) {
        ObjectNode b = findBooking(c.req);
        if (b == null) {
            return fail(100005, "Token does not exist");
        }
        logs.add(o("kind", "payment", "booking", b.path("ref").asText(), "request", c.body));
        return o("status", status(32, "Payment could not be confirmed; the booking stays unpaid"),
                "response", o("action", "payment", "actionDescription", "Payment not confirmed", "bookingReferenceNumbers", a(b.path("ref").asText()),
                        "data", b.path("cart").path("cartID").asText(), "nextAction", ""));
    }

    /** An ItineraryItem for My Bookings from a booking's leg. */
    ObjectNode itinerary(ObjectNode b, int leg) {
        JsonNode item = b.path("cart").path("items").path(leg);
        JsonNode bo = item.path("data");
        ObjectNode u = users.get(b.path("owner").asText());
        String business = b.path("business").asText(), ref = legs(b).get(leg), status = status(b, leg);
        double share = share(b, leg);
        return o("id", ref, "itineraryID", b.path("ref").asText(), "itineraryRefNo", b.path("ref").asText(),
                "bookingRefNo", ref, "bookingID", ref, "itineraryName", b.path("itineraryName").asText(null),
                "bookingDate", b.path("bookingDate").asText(), "bookingStatus", status.equals("PaymentPending") ? "Hold" : status,
                "bookingStatusID", payLater(b) ? "19" : statusId(status),
                "businessDescription", business, "businessShortDescription", business, "businessID", business.equals("air") ? "1" : business.equals("bus") ? "2" : "3",
                "amount", b.path("amount").asDouble() * share, "totalAmount", b.path("amount").asDouble() * share, "paidAmount", b.path("paid").asDouble() * share,
                "operatorName", bo.path("vendors").path(0).path("item").path("name").asText(bo.path("name").asText()),
                "providerName", bo.path("name").asText(), "details", bo.path("description").asText(bo.path("name").asText()),
                "dateInfo", bo.path("dateInfo"), "firstName", u == null ? null : u.path("firstName").asText(),
                "lastName", u == null ? null : u.path("lastName").asText(), "email", u == null ? null : text(u, "contactInformation", "email"),
                "userID", b.path("owner").asText(), "gateway", b.path("gateway").asText(null), "cancellationPeriod", 24,
                "isClaimBack", claimable(b, leg), "claimBackAmount", claimable(b, leg) ? (double) Math.round(b.path("paid").asDouble() * share * 0.1) : null,
                "claimBackStatus", b.has("claim") ? b.path("claim").path("status").asText() : null,
                "paymentHistory", a(o("amount", b.path("paid").asDouble(), "date", b.path("bookingDate").asText(), "mode", b.path("gateway").asText(""),
                        "paymentStatus", b.path("paid").asDouble() > 0 ? "Paid" : "Unpaid", "token", b.path("cart").path("cartID").asText())));
    }

    /** A confirmed bus booking may claim back 10% of its fare (e.g. for a late departure) once. */
    static boolean claimable(ObjectNode b, int leg) {
        return status(b, leg).equals("Confirmed") && b.path("business").asText().equals("bus");
    }

    ObjectNode claimBack(Call c) {
        ObjectNode b = bookingFrom(c);
        if (b == null || !claimable(b, leg(b, c.req)) || b.has("claim")) {
            return b == null ? fail(100005, "Booking not found") : fail(1, "Claim back is not available for this booking");
        }
        b.set("claim", o("status", "InProcess", "comment", firstText(c.req, c.body, "comment")));
        return changeRequest(c, "Claim back requested");
    }

    static String statusId(String status) {
        switch (status) {
            case "Confirmed": return "2";
            case "Cancelled": return "3";
            default: return "1"; // booked, payment pending
        }
    }

    /** An unpaid booking of a bus that offers pay-later is held to be paid later (status 19). */
    static boolean payLater(ObjectNode b) {
        return b.path("status").asText().equals("PaymentPending") && b.path("cart").path("items").path(0).path("data").path("flags").path("isBNPLAllow").asBoolean();
    }

    /** The My Bookings tab a booking's leg belongs to: upcoming, completed, cancelled or other. */
    static String tab(ObjectNode b, int leg) {
        String st = status(b, leg);
        if (st.equals("Cancelled")) {
            return "cancelled";
        }
        if (!st.equals("Confirmed")) {
            return "other";
        }
        String start = b.path("cart").path("items").path(leg).path("data").path("dateInfo").path("startDate").asText();
        return LocalDateTime.parse(start, DT).isAfter(LocalDateTime.now()) ? "upcoming" : "completed";
    }

    ObjectNode myBookings(Call c) {
        ObjectNode u = user(c);
        if (u == null) {
            return fail(260014, "User is not logged in");
        }
        String wanted = text(c.req, "data");
        Map<String, JsonNode> filters = new HashMap<>();
        for (JsonNode g : field(c.req, "filtersIndex")) {
            for (JsonNode f : field(g, "item")) {
                if (text(f, "name") != null) {
                    filters.put(text(f, "name").toLowerCase(), f);
                }
            }
        }
        Map<String, ArrayNode> byDate = new LinkedHashMap<>();
        for (int i = bookings.size() - 1; i >= 0; i--) {
            ObjectNode b = bookings.get(i);
            if (!b.path("owner").asText().equals(u.path("userID").asText())) {
                continue;
            }
            for (int leg = 0; leg < legs(b).size(); leg++) { // a bus round trip's legs, each its own row under its own tab
                String tab = tab(b, leg);
                if (wanted != null && !wanted.isEmpty() && !wanted.equalsIgnoreCase(tab) && !(wanted.matches("\\d") && tabIndex(tab) == Integer.parseInt(wanted))) {
                    continue;
                }
                ObjectNode row = itinerary(b, leg);
                if (matchesFilters(row, b, filters)) {
                    byDate.computeIfAbsent(b.path("bookingDate").asText().substring(0, 7), k -> F.arrayNode()).add(row);
                }
            }
        }
        ArrayNode rows = F.arrayNode();
        for (Map.Entry<String, ArrayNode> e : byDate.entrySet()) {
            rows.add(o(e.getKey(), e.getValue()));
        }
        int n = 0;
        for (JsonNode r : rows) {
            n += r.elements().next().size();
        }
        ArrayNode available = a(o("name", "bookingdaterange", "type", "daterange"), o("name", "businessid", "type", "list"),
                o("name", "bookingreferencenumber", "type", "text"), o("name", "itineraryreferencenumber", "type", "text"), o("name", "bookingwithclaim", "type", "boolean"));
        return ok(o("data", rows, "availableFiltersIndex", a(group("default", available)), "appliedFiltersIndex", a(group("default", list(new ArrayList<>(filtersOf(filters))))),
                "availableSortingIndex", a(group("default", F.arrayNode())), "appliedSortingIndex", a(group("default", o("name", "bookingDate", "order", -1))),
                "pageInfoIndex", a(group("default", o("currentPage", 1, "pageLength", 50, "totalResults", n, "totalResultItems", n,
                        "filteredResults", n, "filteredResultItems", n, "hasNextPage", false, "hasPreviousPage", false)))));
    }

    static List<ObjectNode> filtersOf(Map<String, JsonNode> filters) {
        List<ObjectNode> l = new ArrayList<>();
        filters.values().forEach(f -> l.add((ObjectNode) f));
        return l;
    }

    /** My Bookings filters: booking date range, business id ("0" = any), booking / itinerary reference, with a claim. */
    static boolean matchesFilters(ObjectNode it, ObjectNode b, Map<String, JsonNode> filters) {
        JsonNode range = filters.get("bookingdaterange");
        String day = it.path("bookingDate").asText().substring(0, 10);
        if (range != null && filterDate(text(range, "minValue")) != null && day.compareTo(filterDate(text(range, "minValue"))) < 0) {
            return false;
        }
        if (range != null && filterDate(text(range, "maxValue")) != null && day.compareTo(filterDate(text(range, "maxValue"))) > 0) {
            return false;
        }
        String business = filters.containsKey("businessid") ? text(filters.get("businessid"), "defaultValue") : null;
        if (business != null && !business.isEmpty() && !business.equals("0") && !business.equals(it.path("businessID").asText())) {
            return false;
        }
        for (String key : new String[]{"bookingreferencenumber", "itineraryreferencenumber"}) {
            String ref = filters.containsKey(key) ? text(filters.get(key), "defaultValue") : null;
            if (ref != null && !ref.trim().isEmpty() && !ref.trim().equalsIgnoreCase(it.path(key.startsWith("booking") ? "bookingRefNo" : "itineraryRefNo").asText())) {
                return false;
            }
        }
        return !filters.containsKey("bookingwithclaim") || !"true".equals(text(filters.get("bookingwithclaim"), "defaultValue")) || b.has("claim");
    }

    static int tabIndex(String tab) {
        return tab.equals("upcoming") ? 0 : tab.equals("completed") ? 1 : tab.equals("cancelled") ? 2 : 3;
    }

    /**
     * A BookingInformation: the itinerary with its business object, travellers and contact. A hotel guest's seat number
     * (sent as the room's code) becomes the position n of the guest's room in the booked room group: "n" in My Bookings,
     * "<code>_n" in a new booking's answer. A bus leg's booking holds that leg's bus and travellers.
     */
    ObjectNode bookingInformation(ObjectNode b, boolean myBooking, int leg) {
        ObjectNode info = itinerary(b, leg);
        JsonNode cart = b.path("cart");
        ArrayNode travellers = F.arrayNode();
        int i = 0, k = 0;
        List<String> legs = legs(b);
        String ref = legs.get(leg);
        for (JsonNode list : cart.path("travellers")) {
            int item = k++;
            JsonNode bus = cart.path("items").path(item).path("data"); // each cart item's travellers, in the items' order
            if (legs.size() > 1 && item != leg) { // a bus leg's booking: that leg's travellers only
                continue;
            }
            int room = 0; // the hotel form's k-th guest has the k-th room
            for (JsonNode t : list) {
                ObjectNode tr = ((ObjectNode) t).deepCopy();
                if (!tr.path("bookingDetails").isObject()) { // the flight form sends "bookingDetails": null
                    tr.remove("bookingDetails");
                }
                ObjectNode bd = tr.with("bookingDetails");
                bd.put("bookingRefNo", ref);
                bd.put("eticketNo", ref + "-" + (++i));
                bd.put("boardingPassQrCodeString", ref + "|" + i);
                if (bus.path("business").asText().equals("hotel") && text(bd, "seatNo") != null) {
                    bd.put("seatNo", (myBooking ? "" : text(bd, "seatNo") + "_") + ++room);
                }
                if (!tr.path("details").hasNonNull("lastName")) { // the bus form asks no last name
                    tr.with("details").put("lastName", "");
                }
                if (!tr.hasNonNull("dateInfo") && !bus.path("business").asText().equals("air")) { // a bus or hotel traveller's journey: the ticket's QR code and dates read it; a flight traveller keeps what the flight form sent
                    tr.set("dateInfo", bus.path("dateInfo"));
                }
                for (int s = 0; s < 2 && bus.path("business").asText().equals("bus"); s++) { // the booked boarding and dropping points by name (the form sends their id and label)
                    JsonNode at = tr.path("locationInfo").path(s == 0 ? "fromLocation" : "toLocation");
                    for (JsonNode p : bus.path("stopInfo").path(s).path("item")) {
                        if (p.path("id").asText().equals(at.path("id").asText())) {
                            ((ObjectNode) at).put("name", p.path("name").asText());
                        }
                    }
                }
                travellers.add(tr);
            }
        }
        info.set("travellerDetails", travellers);
        ObjectNode bo = (ObjectNode) cart.path("items").path(leg).path("data");
        boolean hasClaimPolicy = false;
        for (JsonNode p : bo.path("policies")) {
            hasClaimPolicy |= p.path("type").asText().equals("claimback");
        }
        if (claimable(b, leg) && !hasClaimPolicy) { // the claim-back terms, as the booking's business object carries them
            bo.withArray("policies").add(o("type", "claimback", "name", "Claim back", "criteria", a(kv("claimbackTerms", "10% of the fare is paid back for a departure more than 2 hours late."),
                    kv("claimbackCondition", "One claim per booking, within 7 days of the journey."), kv("claimbackStatus", "Claims are reviewed within 5 working days."))));
        }
        info.set("businessObject", bo);
        info.set("locationInfo", bo.path("locationInfo"));
        ArrayNode all = F.arrayNode();
        cart.path("items").forEach(it -> all.add(it.path("data")));
        info.set("businessObjectList", all);
        ObjectNode owner = users.get(b.path("owner").asText());
        info.set("contactInformation", cart.has("contact") ? cart.get("contact") : publicUser(owner));
        info.put("pnr", b.path("ref").asText().replace("GT-", "P"));
        info.put("paymentToken", cart.path("cartID").asText());
        info.set("changeRequestDetails", b.has("changes") ? b.get("changes") : F.arrayNode());
        return info;
    }

    /** The first booking whose reference (or payment token) appears anywhere in the request. */
    ObjectNode findBooking(JsonNode n) {
        if (n.isValueNode()) {
            return booking(n.asText());
        }
        for (JsonNode child : n) {
            ObjectNode b = findBooking(child);
            if (b != null) {
                return b;
            }
        }
        return null;
    }

    ObjectNode bookingFrom(Call c) {
        ObjectNode b = findBooking(c.req);
        ObjectNode u = user(c);
        return b != null && u != null && (b.path("owner").asText().equals(u.path("userID").asText()) || "b2b".equals(u.path("type").asText())) ? b : null;
    }

    ObjectNode myBookingDetail(Call c) {
        ObjectNode b = bookingFrom(c);
        if (b == null) {
            return fail(100005, "Booking not found");
        }
        int leg = leg(b, c.req);
        ObjectNode out = ok(bookingInformation(b, true, leg));
        boolean confirmed = status(b, leg).equals("Confirmed");
        boolean future = tab(b, leg).equals("upcoming");
        boolean pending = b.path("status").asText().equals("PaymentPending");
        // the app shows the booking's action menu for any of these flags that is present, so one that does not apply is left out
        out.set("flags", o("showClaimBackOption", claimable(b, leg) && !b.has("claim"), "showOnlineCancellationOption", confirmed && future ? Boolean.TRUE : pending ? Boolean.FALSE : null, // a held booking: a cancellation request (offline)
                "showOnlineModificationOption", confirmed && future ? false : null, // changes to a booking go as a request (offline)
                "showOnlinePaxModificationOption", confirmed && future ? true : null, "showIssueVoucherOption", false,
                "showPayNowOption", pending, "showBusPaylaterOption", payLater(b)));
        out.set("fareBreakup", b.path("cart").path("items").path(leg).path("fareBreakup"));
        return out;
    }

    ObjectNode cancelFares(Call c) {
        ObjectNode b = bookingFrom(c);
        if (b == null) {
            return fail(100005, "Booking not found");
        }
        double amount = b.path("paid").asDouble() * share(b, leg(b, c.req)), fee = Math.round(amount * 0.1);
        return ok(a(o("purpose", "1", "title", "Paid", "description", "amount_paid", "amount", amount, "displayAmount", money(amount), "currencyCode", "MMK"),
                o("purpose", "16", "title", "Cancellation fee", "description", "cancellation_fee", "amount", fee, "displayAmount", money(fee), "currencyCode", "MMK"),
                o("purpose", "10", "title", "Refund", "description", "refund_amount", "amount", amount - fee, "displayAmount", money(amount - fee), "currencyCode", "MMK")));
    }

    ObjectNode cancelBooking(Call c) {
        ObjectNode b = bookingFrom(c);
        if (b == null) {
            return fail(100005, "Booking not found");
        }
        int leg = leg(b, c.req);
        List<String> legs = legs(b);
        if (status(b, leg).equals("Cancelled")) {
            return fail(1, "The booking is already cancelled");
        }
        ArrayNode cancelled = b.withArray("cancelledLegs").add(legs.get(leg)); // a bus round trip's leg is cancelled on its own
        if (cancelled.size() == legs.size()) {
            b.put("status", "Cancelled");
        }
        JsonNode cart = b.path("cart");
        for (int k = 0; k < cart.path("items").size(); k++) {
            JsonNode bo = cart.path("items").path(k).path("data");
            if (bo.path("business").asText().equals("bus") && (legs.size() == 1 || k == leg)) {
                Map<String, ObjectNode> state = seatState(bus(bo.path("code").asText()), date(bo.path("dateInfo").path("startDate").asText()));
                for (JsonNode seat : bo.path("items").path(0).path("item")) {
                    state.remove(seat.path("id").asText());
                }
            }
        }
        ObjectNode owner = users.get(b.path("owner").asText());
        double part = b.path("paid").asDouble() * share(b, leg), refund = part - Math.round(part * 0.1);
        if (owner != null && refund > 0 && "b2b".equals(owner.path("type").asText())) {
            owner.put("agentBalance", owner.path("agentBalance").asDouble() + refund);
        }
        return ok("Booking " + legs.get(leg) + " cancelled");
    }

    ObjectNode changeRequest(Call c, String what) {
        ObjectNode b = bookingFrom(c);
        if (b == null) {
            return fail(100005, "Booking not found");
        }
        ArrayNode changes = b.withArray("changes");
        changes.add(o("changeRequestID", "CR-" + (++sequence), "bookingRefNo", b.path("ref").asText(), "itineraryRefNo", b.path("ref").asText(),
                "bookingStatus", what, "comment", firstText(c.req, c.body, "comment", "remarks", "comments", "description"),
                "transactionDate", fmt(LocalDateTime.now().withNano(0))));
        return ok(what + " for " + b.path("ref").asText());
    }

    ObjectNode modifyPax(Call c) {
        ObjectNode b = bookingFrom(c);
        if (b == null) {
            return fail(100005, "Booking not found");
        }
        JsonNode newPax = c.req.isArray() ? c.req.path(0).path("item") : field(c.req, "travellers"); // [{code: booking ref, item: travellers}]
        if (newPax.isArray() && newPax.size() > 0) {
            ObjectNode travellers = (ObjectNode) b.path("cart").path("travellers");
            String first = travellers.fieldNames().hasNext() ? travellers.fieldNames().next() : "default";
            travellers.set(first, newPax);
        }
        return changeRequest(c, "Passenger details modified");
    }

    // ---------------------------------------------------------------- agent

    ObjectNode agent(Call c) {
        ObjectNode u = user(c);
        return u != null && "b2b".equals(u.path("type").asText()) ? u : null;
    }

    /** A date in a filter value: yyyy-MM-dd..., dd/MM/yyyy or dd-MM-yyyy; null if none. */
    static String filterDate(String v) {
        if (v == null) {
            return null;
        }
        java.util.regex.Matcher m = java.util.regex.Pattern.compile("(\\d{4})-(\\d{2})-(\\d{2})").matcher(v);
        if (m.find()) {
            return m.group(0);
        }
        m = java.util.regex.Pattern.compile("(\\d{2})[/-](\\d{2})[/-](\\d{4})").matcher(v);
        return m.find() ? m.group(3) + "-" + m.group(2) + "-" + m.group(1) : null;
    }

    /** The passengers of the bus bookings, filtered by the report filters (checkindaterange, operatorname, fromcity, tocity). */
    List<ObjectNode> paxRows(Call c) {
        Map<String, String> filters = new HashMap<>();
        for (JsonNode g : field(c.req, "filtersIndex")) {
            for (JsonNode f : field(g, "item")) {
                String v = text(f, "defaultValue");
                if (v == null && field(f, "values").size() > 0) {
                    v = field(f, "values").get(0).asText();
                }
                if (text(f, "name") != null && v != null && !v.trim().isEmpty()) {
                    filters.put(text(f, "name").toLowerCase(), v.trim().toLowerCase());
                }
            }
        }
        String day = filterDate(filters.get("checkindaterange"));
        List<ObjectNode> rows = new ArrayList<>();
        for (ObjectNode b : bookings) {
            if (!b.path("business").asText().equals("bus") || b.path("status").asText().equals("Cancelled")) {
                continue;
            }
            JsonNode bo = b.path("cart").path("items").path(0).path("data");
            String start = bo.path("dateInfo").path("startDate").asText();
            String op = bo.path("vendors").path(0).path("item").path("name").asText();
            String from = bo.path("locationInfo").path("fromLocation").path("name").asText(), to = bo.path("locationInfo").path("toLocation").path("name").asText();
            String pickup = bo.path("stopInfo").path(0).path("item").path(0).path("name").asText();
            String drop = bo.path("stopInfo").path(1).path("item").path(0).path("name").asText();
            if ((day != null && !start.startsWith(day)) || (filters.containsKey("operatorname") && !op.toLowerCase().contains(filters.get("operatorname")))
                    || (filters.containsKey("fromcity") && !(from + " " + pickup).toLowerCase().contains(filters.get("fromcity")))
                    || (filters.containsKey("tocity") && !(to + " " + drop).toLowerCase().contains(filters.get("tocity")))) {
                continue;
            }
            for (JsonNode list : b.path("cart").path("travellers")) {
                for (JsonNode t : list) {
                    rows.add(o("bookingRefNo", b.path("ref").asText(), "itineraryRefNo", b.path("ref").asText(),
                            "paxName", (text(t, "details", "firstName") + " " + text(t, "details", "lastName")).replace("null", "").trim(),
                            "gender", text(t, "details", "gender"), "mobileNumber", text(t, "details", "contactInformation", "phoneNumber"),
                            "seatNo", text(t, "bookingDetails", "seatNo"), "seatType", "seat", "scheduleCode", bo.path("id").asText(),
                            "operator", op, "operatorId", 1, "operatorAddress", from, "fromLocation", from, "toLocation", to,
                            "pickupPoint", pickup, "dropPoint", drop, "checkInTime", start, "price", money(bo.path("amount").asDouble()),
                            "agent", b.path("owner").asText(), "totalBooking", 1, "totalBookingSeat", list.size(), "remark", b.path("status").asText(),
                            "journeyMessage", from + " - " + to));
                }
            }
        }
        return rows;
    }

    static ObjectNode paxPage(List<ObjectNode> rows, JsonNode filtersIndex) {
        return o("data", list(rows), "appliedFiltersIndex", filtersIndex.isArray() ? filtersIndex : a(group("default", F.arrayNode())),
                "availableFiltersIndex", a(group("default", F.arrayNode())),
                "pageInfoIndex", a(group("default", o("currentPage", 1, "pageLength", 100, "totalResults", rows.size(), "totalResultItems", rows.size(),
                        "filteredResults", rows.size(), "filteredResultItems", rows.size(), "hasNextPage", false))));
    }

    /** One row per bus schedule booked, with its bookings and seats counted. */
    ObjectNode bookingReportList(Call c) {
        if (agent(c) == null) {
            return fail(260014, "User is not logged in");
        }
        Map<String, ObjectNode> bySchedule = new LinkedHashMap<>();
        Map<String, java.util.Set<String>> refs = new HashMap<>();
        for (ObjectNode r : paxRows(c)) {
            String key = r.path("scheduleCode").asText();
            ObjectNode row = bySchedule.computeIfAbsent(key, k -> r.deepCopy().put("totalBookingSeat", 0));
            refs.computeIfAbsent(key, k -> new java.util.HashSet<>()).add(r.path("bookingRefNo").asText());
            row.put("totalBooking", refs.get(key).size());
            row.put("totalBookingSeat", row.path("totalBookingSeat").asInt() + 1);
        }
        return ok(paxPage(new ArrayList<>(bySchedule.values()), field(c.req, "filtersIndex")));
    }

    /** The passengers of the schedules the filters select. */
    ObjectNode bookingReportDetail(Call c) {
        if (agent(c) == null) {
            return fail(260014, "User is not logged in");
        }
        return ok(paxPage(paxRows(c), field(c.req, "filtersIndex")));
    }

    ObjectNode bookingReportPrint(Call c) {
        if (agent(c) == null) {
            return fail(260014, "User is not logged in");
        }
        // the report type and a token for the environment's reportsUrl ({type}, {token})
        return ok(o("key", "paxlist", "value", "R" + UUID.randomUUID().toString().replace("-", "").substring(0, 16)));
    }

    ObjectNode blockSeats(Call c, boolean block) {
        if (agent(c) == null) {
            return fail(260014, "User is not logged in");
        }
        JsonNode reqs = c.req.isArray() ? c.req : field(c.req, "data").isArray() ? field(c.req, "data") : a(c.req);
        int done = 0;
        for (JsonNode r : reqs) {
            String schedule = text(r, "scheduleID");
            String seat = text(r, "seatNumber");
            if (schedule == null || seat == null || !schedule.matches(".+-\\d{8}")) {
                continue;
            }
            JsonNode b = bus(schedule.substring(0, schedule.lastIndexOf('-')));
            if (b == null) {
                continue;
            }
            String d = schedule.substring(schedule.lastIndexOf('-') + 1);
            Map<String, ObjectNode> state = seatState(b, LocalDate.parse(d.substring(0, 4) + "-" + d.substring(4, 6) + "-" + d.substring(6)));
            ObjectNode st = state.get(seat);
            String wanted = text(r, "seatStatus");
            boolean blockThis = wanted == null ? block : wanted.equals("1");
            if (blockThis && st == null) {
                state.put(seat, o("status", "block", "gender", "", "by", c.session.userId, "reason", text(r, "reasonID")));
                done++;
            } else if (!blockThis && st != null && st.path("status").asText().equals("block")) {
                state.remove(seat);
                done++;
            }
        }
        if (done == 0) {
            return fail(1, block ? "No seat could be blocked" : "No blocked seat to release");
        }
        ObjectNode out = ok(F.objectNode());
        out.with("status").put("message", done + " seat(s) " + (block ? "blocked or released" : "released"));
        return out;
    }

    ObjectNode ledger(Call c) {
        ObjectNode u = agent(c);
        if (u == null) {
            return fail(260014, "User is not logged in");
        }
        String from = null, to = null, type = "0"; // the date range (days) and transaction type ("0": all) the request applies
        for (JsonNode g : field(c.req, "filtersIndex")) {
            for (JsonNode f : field(g, "item")) {
                String name = String.valueOf(text(f, "name")).toLowerCase();
                if (name.equals("daterange")) {
                    from = filterDate(text(f, "minValue"));
                    to = filterDate(text(f, "maxValue"));
                } else if (name.equals("transactiontype") && text(f, "defaultValue") != null && !text(f, "defaultValue").isEmpty()) {
                    type = text(f, "defaultValue");
                }
            }
        }
        int pageNo = pageNo(c.req);
        List<ObjectNode> rows = new ArrayList<>();
        double balance = 0;
        int n = 0;
        String first = null, last = null;
        for (JsonNode l : data.path("ledger")) {
            double cr = l.path("credit").asDouble(), dr = l.path("debit").asDouble();
            String day = l.path("date").asText().substring(0, 10);
            first = first == null ? day : first;
            last = day;
            n++;
            if ((from == null || day.compareTo(from) >= 0) && (to == null || day.compareTo(to) <= 0)
                    && (type.equals("0") || type.equals(l.path("transactionTypeID").asText()))) {
                rows.add(o("rowNumber", rows.size() + 1, "transactionDate", l.path("date").asText(), "transactionType", l.path("type").asText(),
                        "reason", l.path("reason").asText(), "receiptNo", l.path("receiptNo").asText(), "bookingRefNo", l.path("ref").asText(""),
                        "openingBalance", new DecimalFormat("0.##").format(balance), "creditAmount", new DecimalFormat("0.##").format(cr),
                        "debitAmount", new DecimalFormat("0.##").format(dr), "closingBalance", new DecimalFormat("0.##").format(balance + cr - dr)));
            }
            balance += cr - dr;
        }
        int size = 10, start = Math.min(rows.size(), (pageNo - 1) * size), end = Math.min(rows.size(), start + size);
        // what MyBalanceFragment sends and the filter screen shows: the date range and the transaction types of its spinner
        ArrayNode filters = a(o("name", "daterange", "type", "range", "dataType", "date", "minValue", first, "maxValue", last, "defaultValue", ""),
                o("name", "transactiontype", "type", "list", "dataType", "string", "defaultValue", "0", "values", a("0", "1", "2", "3", "4", "5", "6")));
        JsonNode applied = field(c.req, "filtersIndex");
        return ok(o("data", list(rows.subList(start, end)), "agentBalance", u.path("agentBalance").asDouble(), "agentCurrencySymbol", "Ks",
                "availableFiltersIndex", a(group("default", filters)), "appliedFiltersIndex", applied.isArray() ? applied : a(group("default", F.arrayNode())),
                "pageInfoIndex", a(group("default", pageInfo(pageNo, size, n, rows.size(), end < rows.size())))));
    }

    ObjectNode driverTrack(Call c) {
        String id = c.req.isTextual() ? c.req.asText() : firstText(c.req, c.body, "data", "scheduleID", "businessObjectId");
        ObjectNode b = null;
        for (ObjectNode bk : bookings) {
            if (bk.path("cart").path("items").path(0).path("data").path("id").asText().equals(id) || bk.path("ref").asText().equals(id)) {
                b = bk;
            }
        }
        JsonNode bo = b == null ? null : b.path("cart").path("items").path(0).path("data");
        if (bo == null && id != null && id.matches(".+-\\d{8}") && bus(id.substring(0, id.lastIndexOf('-'))) != null) {
            String d = id.substring(id.lastIndexOf('-') + 1);
            bo = busObject(bus(id.substring(0, id.lastIndexOf('-'))), LocalDate.parse(d.substring(0, 4) + "-" + d.substring(4, 6) + "-" + d.substring(6)), "", false);
        }
        if (bo == null) {
            return fail(260026, "ScheduleID is required");
        }
        // positions along the straight line from origin to destination, by the share of the journey done
        JsonNode from = bo.path("locationInfo").path("fromLocation"), to = bo.path("locationInfo").path("toLocation");
        LocalDateTime dep = LocalDateTime.parse(bo.path("dateInfo").path("startDate").asText(), DT);
        LocalDateTime arr = LocalDateTime.parse(bo.path("dateInfo").path("endDate").asText(), DT);
        ArrayNode logs = F.arrayNode();
        long span = ChronoUnit.MINUTES.between(dep, arr);
        for (long m = 0; m <= span; m += Math.max(1, span / 6)) {
            LocalDateTime t = dep.plusMinutes(m);
            if (t.isAfter(LocalDateTime.now())) {
                break;
            }
            double f = (double) m / span;
            logs.add(o("latitude", String.valueOf(from.path("latitude").asDouble() + f * (to.path("latitude").asDouble() - from.path("latitude").asDouble())),
                    "longitude", String.valueOf(from.path("longitude").asDouble() + f * (to.path("longitude").asDouble() - from.path("longitude").asDouble())),
                    "timeStamp", fmt(t)));
        }
        ObjectNode out = ok(o("scheduleID", bo.path("id").asText(), "logs", logs));
        out.set("scheduleDetails", bo);
        return out;
    }
}
