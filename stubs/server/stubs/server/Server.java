/*
 * Serves the app's HTTP calls from one JDK HttpServer, which start() creates once per JVM and
 * re-points at the calling class copy's handler. handle() sends /pics/ paths to the picture an
 * account uploaded, /img/ paths to a generated 64x64 striped PNG coloured from the path's hash,
 * and /bot/error.php to the crash-report log. Every other path goes by endpoint name to a handler
 * that reads and changes the shared Store while holding its lock, and replies with one line of
 * JSON. Login and code submission issue a sec token kept on the account, and most handlers answer
 * only when the phone and sec match it. Requests can be served only after start() has set the
 * store.
 */
package stubs.server;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.Base64;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.Executors;
import java.util.zip.CRC32;
import java.util.zip.DeflaterOutputStream;

/**
 * STAND-IN for the company's server, which cannot be had: this is not the real server, only a
 * small working replacement so that the app can be run and tested. One JDK HttpServer on
 * 127.0.0.1:80 answers every endpoint the app calls (POST, form fields in UTF-8, one line of JSON
 * back) from the request and the {@link Store}, plus /bot/error.php for the crash report
 * (errors.example points here through stubs/hosts), the uploaded pictures under /pics/ and
 * generated placeholder pictures under /img/ (GET, for the app's image loader).
 *
 * <p>Start it with {@code java -cp <classes> stubs.server.Server}, or from a test with
 * {@link #start()}, which starts it once per JVM and returns its store.
 */
public final class Server {

    /** System property holding {HttpServer, the Class whose handler it runs} for the whole JVM. */
    public static final String GLOBAL_KEY = "stubs.server.running";

    private static Store store;

    private Server() {
    }

    public static void main(String[] args) throws IOException {
        Store started = start();
        System.out.println("[stub-server] stand-in for the company's server listening on http://"
                + host() + ":" + port() + "/ with data from " + started.dataFile);
    }

    /**
     * Starts the stand-in once per JVM and returns its store; later calls return the same store.
     * The data file is stubs/data/catalogue.txt under the working directory, or -Dstubs.data; the
     * port is 80, or -Dstubs.port.
     *
     * <p>Robolectric loads this class anew in each of its sandboxes, while the port can be bound
     * only once per JVM. So the one HttpServer is kept JVM-wide (in the system properties, under
     * {@link #GLOBAL_KEY}), and a call from another copy of this class points the server at that
     * copy's handler and store: call start() in each test's setup, and the store it returns is
     * the one that answers.
     */
    public static synchronized Store start() throws IOException {
        if (store == null) {
            store = new Store(dataFile());
        }
        synchronized (System.class) {
            Object[] global = (Object[]) System.getProperties().get(GLOBAL_KEY);
            if (global == null) {
                HttpServer created = HttpServer.create(new InetSocketAddress(InetAddress.getByName(host()), port()), 50);
                created.createContext("/", Server::handle);
                created.setExecutor(Executors.newCachedThreadPool(runnable -> {
                    Thread thread = new Thread(runnable, "stub-server");
                    thread.setDaemon(true);
                    return thread;
                }));
                created.start();
                System.getProperties().put(GLOBAL_KEY, new Object[]{created, Server.class});
            } else if (global[1] != Server.class) {
                HttpServer running = (HttpServer) global[0];
                running.removeContext("/");
                running.createContext("/", Server::handle);
                global[1] = Server.class;
            }
        }
        return store;
    }

    /** The store of the last start() of this class, or null before it. */
    public static synchronized Store store() {
        return store;
    }

    /** Stops the stand-in (start may be called again afterwards, with a fresh store). */
    public static synchronized void stop() {
        synchronized (System.class) {
            Object[] global = (Object[]) System.getProperties().remove(GLOBAL_KEY);
            if (global != null) {
                ((HttpServer) global[0]).stop(0);
            }
        }
        store = null;
    }

    private static String host() {
        return System.getProperty("stubs.host", "127.0.0.1");
    }

    private static int port() {
        return Integer.parseInt(System.getProperty("stubs.port", "80"));
    }

    private static Path dataFile() {
        String configured = System.getProperty("stubs.data");
        if (configured != null) {
            return Paths.get(configured);
        }
        Path path = Paths.get("stubs", "data", "catalogue.txt");
        if (!Files.exists(path) && System.getProperty("basedir") != null) {
            path = Paths.get(System.getProperty("basedir"), "stubs", "data", "catalogue.txt");
        }
        return path;
    }

    // ------------------------------------------------------------------ HTTP

    private static void handle(HttpExchange exchange) throws IOException {
        try {
            String path = exchange.getRequestURI().getPath();
            if (path.startsWith("/pics/")) {
                byte[] picture;
                synchronized (store) {
                    picture = picture(path.substring("/pics/".length()));
                }
                send(exchange, picture == null ? 404 : 200, "image/png", picture == null ? new byte[0] : picture);
                return;
            }
            if (path.startsWith("/img/")) {
                send(exchange, 200, "image/png", placeholderPng(path));
                return;
            }
            Map<String, String> form = form(exchange);
            String host = exchange.getRequestHeaders().getFirst("Host");
            String base = "http://" + (host == null ? host() : host) + "/";
            Map<String, Object> reply;
            synchronized (store) {
                reply = path.equals("/bot/error.php") ? errorReport(form) : route(path.substring(1), form, base);
            }
            if (reply == null) {
                send(exchange, 404, "text/plain; charset=utf-8", ("no such endpoint: " + path + "\n").getBytes(StandardCharsets.UTF_8));
                return;
            }
            send(exchange, 200, "application/json; charset=utf-8", (toJson(reply) + "\n").getBytes(StandardCharsets.UTF_8));
        } catch (RuntimeException e) {
            e.printStackTrace();
            send(exchange, 500, "text/plain; charset=utf-8", String.valueOf(e).getBytes(StandardCharsets.UTF_8));
        }
    }

    private static void send(HttpExchange exchange, int status, String type, byte[] body) throws IOException {
        exchange.getResponseHeaders().set("Content-Type", type);
        exchange.sendResponseHeaders(status, body.length == 0 ? -1 : body.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(body);
        }
    }

    /** The query string's and the form body's fields (application/x-www-form-urlencoded, UTF-8). */
    private static Map<String, String> form(HttpExchange exchange) throws IOException {
        Map<String, String> fields = new LinkedHashMap<>();
        parseForm(exchange.getRequestURI().getRawQuery(), fields);
        try (InputStream in = exchange.getRequestBody()) {
            parseForm(new String(in.readAllBytes(), StandardCharsets.UTF_8), fields);
        }
        return fields;
    }

    private static void parseForm(String text, Map<String, String> fields) {
        if (text == null || text.isEmpty()) {
            return;
        }
        for (String pair : text.split("&")) {
            int eq = pair.indexOf('=');
            String name = eq < 0 ? pair : pair.substring(0, eq);
            String value = eq < 0 ? "" : pair.substring(eq + 1);
            fields.put(URLDecoder.decode(name, StandardCharsets.UTF_8), URLDecoder.decode(value, StandardCharsets.UTF_8));
        }
    }

    // ------------------------------------------------------------------ endpoints

    private static Map<String, Object> route(String endpoint, Map<String, String> f, String base) {
        switch (endpoint) {
            case "splash2.php": return splash(f, base);
            case "login1.php": return login(f);
            case "reg1.php": return sendCode(f);
            case "submitCode.php": return submitCode(f);
            case "reg2.php": return completeAccount(f);
            case "forget.php": return forget(f);
            case "changePass.php": return changePass(f);
            case "changeInfo1.php": return changeInfo(f);
            case "uploadPic.php": return uploadPic(f, base);
            case "serviceM1.php": return messages(f);
            case "comment.php": return comments(f, "kala", "idKala");
            case "comment_send.php": return sendComment(f, "kala", "idKala");
            case "comment_service.php": return comments(f, "service", "idService");
            case "comment_service_send.php": return sendComment(f, "service", "idService");
            case "feedback.php": return feedback(f);
            case "feedback_kala.php": return productFeedback(f, base);
            case "bartar.php": return list(f, base, "bartar", "bartars");
            case "book.php": return books(f, base);
            case "chart.php": return list(f, base, "chart", "chart");
            case "learn_reg.php": return chartRegistration(f);
            case "azmons.php": return exams(f, base);
            case "register.php": return register(f);
            case "badran_check.php": return requestState(f);
            case "badran_reg.php": return sendRequest(f);
            case "error.php": return errorReport(f);
            default: return null;
        }
    }

    private static Map<String, Object> result(String result) {
        Map<String, Object> reply = new LinkedHashMap<>();
        reply.put("result", result);
        return reply;
    }

    /** The account whose open session the request's phone and sec name, or null. */
    private static Store.Account session(Map<String, String> f) {
        Store.Account account = store.accounts.get(f.getOrDefault("phone", ""));
        if (account == null || account.sec == null || !account.sec.equals(f.get("sec"))) {
            return null;
        }
        return account;
    }

    private static final String REFUSED = "errors";

    private static Map<String, Object> splash(Map<String, String> f, String base) {
        int version = (int) Store.num(f.get("version"));
        int update;
        if (version < (int) Store.num(store.setting("minVersion", "0"))) {
            update = 0;
        } else if (version < (int) Store.num(store.setting("appVersion", "0"))) {
            update = 1;
        } else {
            update = 2;
        }
        if ("-1".equals(f.get("phone"))) {
            Map<String, Object> reply = result("done");
            reply.put("update", update);
            reply.put("site", store.setting("site", ""));
            return reply;
        }
        Store.Account account = session(f);
        if (account == null || !account.imei.equals(f.getOrDefault("IMEI", ""))) {
            return result(REFUSED);
        }
        if (!account.active) {
            return result("deactive");
        }
        if (account.paidUntil <= System.currentTimeMillis()) {
            Map<String, Object> reply = result("expire");
            reply.put("expire", Store.stamp(account.paidUntil));
            return reply;
        }
        long lastUpdate = Store.num(f.get("lastupdate"));
        Map<String, Object> reply = result("done");
        reply.put("update", update);
        reply.put("expire", Store.stamp(account.paidUntil));
        reply.put("site", store.setting("site", ""));
        Map<String, Object> detail = new LinkedHashMap<>();
        detail.put("badran", account.badran);
        detail.put("name", account.name);
        detail.put("address", account.address);
        detail.put("picurl", account.picPath.isEmpty() ? "" : base + account.picPath);
        detail.put("type", account.planFlags);
        detail.put("job", account.job);
        reply.put("detail", detail);
        putList(reply, "jobs", "num-jobs", jobs());
        putList(reply, "kala", "num-kala", newer("kala", lastUpdate, base));
        putList(reply, "agent", "num-agent", active("agent", base));
        putList(reply, "service", "num-service", newer("service", lastUpdate, base));
        putList(reply, "service-cate", "num-service-cate", newer("service-cate", lastUpdate, base));
        putList(reply, "kala-cate", "num-kala-cate", newer("kala-cate", lastUpdate, base));
        return reply;
    }

    private static Map<String, Object> login(Map<String, String> f) {
        Store.Account account = store.accounts.get(f.getOrDefault("phone", ""));
        if (account == null || !account.complete || !account.password.equals(f.get("password"))) {
            return result("wrong");
        }
        if (!account.active) {
            return result("deactive");
        }
        account.sec = store.newSec();
        account.imei = f.getOrDefault("IMEI", "");
        Map<String, Object> reply = result("done");
        reply.put("sec", account.sec);
        return reply;
    }

    private static Map<String, Object> sendCode(Map<String, String> f) {
        String phone = f.getOrDefault("phone", "").trim();
        if (phone.isEmpty()) {
            return result(REFUSED);
        }
        Store.Account account = store.accounts.get(phone);
        if (account != null && account.complete) {
            return result("exist");
        }
        if (account == null) {
            account = store.newAccount(phone);
        }
        account.imei = f.getOrDefault("IMEI", "");
        account.smsCode = store.newSmsCode();
        System.out.println("[stub-server] SMS to " + phone + ": code " + account.smsCode);
        return result("done");
    }

    private static Map<String, Object> submitCode(Map<String, String> f) {
        Store.Account account = store.accounts.get(f.getOrDefault("phone", ""));
        if (account == null || account.complete || account.smsCode == null
                || !account.smsCode.equals(f.getOrDefault("subcode", "").trim())) {
            return result("nomatch");
        }
        account.smsCode = null;
        account.sec = store.newSec();
        account.imei = f.getOrDefault("IMEI", "");
        Map<String, Object> reply = result("done");
        reply.put("sec", account.sec);
        putList(reply, "jobs", "num-jobs", jobs());
        return reply;
    }

    private static Map<String, Object> completeAccount(Map<String, String> f) {
        Store.Account account = session(f);
        if (account == null) {
            return result(REFUSED);
        }
        if (f.getOrDefault("name", "").isEmpty() || f.getOrDefault("password", "").isEmpty()) {
            return result("wrong");
        }
        account.name = f.get("name");
        account.address = f.getOrDefault("address", "");
        account.job = f.getOrDefault("job", "");
        account.password = f.get("password");
        account.imei = f.getOrDefault("IMEI", account.imei);
        account.complete = true;
        return result("done");
    }

    private static Map<String, Object> forget(Map<String, String> f) {
        Store.Account account = store.accounts.get(f.getOrDefault("phone", ""));
        if (account == null || !account.complete) {
            return result("wrong");
        }
        System.out.println("[stub-server] SMS to " + account.phone + ": user " + account.phone
                + " password " + account.password);
        return result("done");
    }

    private static Map<String, Object> changePass(Map<String, String> f) {
        Store.Account account = session(f);
        if (account == null) {
            return result(REFUSED);
        }
        if (!account.password.equals(f.get("oldPassword")) || f.getOrDefault("password", "").isEmpty()) {
            return result("wrong");
        }
        account.password = f.get("password");
        return result("done");
    }

    private static Map<String, Object> changeInfo(Map<String, String> f) {
        Store.Account account = session(f);
        if (account == null) {
            return result(REFUSED);
        }
        if (f.getOrDefault("name", "").isEmpty()) {
            return result("wrong");
        }
        account.name = f.get("name");
        account.address = f.getOrDefault("address", "");
        account.job = f.getOrDefault("job", "");
        return result("done");
    }

    private static Map<String, Object> uploadPic(Map<String, String> f, String base) {
        Store.Account account = session(f);
        if (account == null) {
            return result(REFUSED);
        }
        String pic = f.getOrDefault("pic", "");
        if (pic.equals("-1")) {
            account.picture = null;
            account.picPath = "";
            return result("done");
        }
        try {
            account.picture = Base64.getMimeDecoder().decode(pic);
        } catch (IllegalArgumentException e) {
            return result(REFUSED);
        }
        if (account.picture.length == 0) {
            return result(REFUSED);
        }
        account.picPath = "pics/" + account.phone + ".png";
        Map<String, Object> reply = result("done");
        reply.put("picurl", base + account.picPath);
        return reply;
    }

    private static byte[] picture(String file) {
        for (Store.Account account : store.accounts.values()) {
            if (account.picture != null && account.picPath.equals("pics/" + file)) {
                return account.picture;
            }
        }
        return null;
    }

    /**
     * serviceM1.php: the account's messages (and those for everyone, phone "*") dated after date,
     * split by kind into new, read and special.
     */
    private static Map<String, Object> messages(Map<String, String> f) {
        Store.Account account = session(f);
        if (account == null) {
            return result(REFUSED);
        }
        long date = Store.num(f.get("date"));
        Map<String, List<Object>> lists = new LinkedHashMap<>();
        lists.put("new", new ArrayList<>());
        lists.put("read", new ArrayList<>());
        lists.put("special", new ArrayList<>());
        for (Map<String, Object> row : store.catalogue("message")) {
            String phone = String.valueOf(row.get("phone"));
            if (!(phone.equals("*") || phone.equals(account.phone)) || Store.num(row.get("date")) <= date) {
                continue;
            }
            List<Object> list = lists.get(String.valueOf(row.get("kind")));
            if (list == null) {
                continue;
            }
            Map<String, Object> item = new LinkedHashMap<>();
            item.put("messageId", row.get("id"));
            item.put("id", row.get("id"));
            item.put("title", row.get("title"));
            item.put("text", row.get("text"));
            item.put("type", String.valueOf(row.get("type")));
            item.put("date", String.valueOf(row.get("date")));
            item.put("active", row.get("active"));
            list.add(item);
        }
        Map<String, Object> reply = result("done");
        for (Map.Entry<String, List<Object>> entry : lists.entrySet()) {
            putList(reply, entry.getKey(), "num-" + entry.getKey(), entry.getValue());
        }
        return reply;
    }

    /** comment.php / comment_service.php: the approved comments of one product or service. */
    private static Map<String, Object> comments(Map<String, String> f, String target, String idField) {
        if (session(f) == null) {
            return result(REFUSED);
        }
        long id = Store.num(f.get(idField));
        List<Object> list = new ArrayList<>();
        for (Map<String, Object> row : store.catalogue("comment")) {
            if (target.equals(row.get("target")) && Store.num(row.get("idItem")) == id && Store.num(row.get("approved")) == 1) {
                Map<String, Object> item = new LinkedHashMap<>();
                item.put("id", row.get("id"));
                item.put("name", row.get("name"));
                item.put("text", row.get("text"));
                item.put("date", row.get("date"));
                list.add(item);
            }
        }
        Map<String, Object> reply = result("done");
        putList(reply, "comment", "num", list);
        return reply;
    }

    private static Map<String, Object> sendComment(Map<String, String> f, String target, String idField) {
        Store.Account account = session(f);
        if (account == null) {
            return result(REFUSED);
        }
        String text = f.getOrDefault("text", "").trim();
        if (text.isEmpty()) {
            return result("wrong");
        }
        Map<String, Object> row = new LinkedHashMap<>();
        row.put("id", store.nextId("comment"));
        row.put("target", target);
        row.put("idItem", Store.num(f.get(idField)));
        row.put("phone", account.phone);
        row.put("name", account.name.isEmpty() ? account.phone : account.name);
        row.put("text", text);
        String stamp = Store.stamp(System.currentTimeMillis());
        row.put("date", stamp.substring(0, 4) + "/" + stamp.substring(4, 6) + "/" + stamp.substring(6, 8));
        row.put("approved", store.autoApprove ? 1L : 0L);
        store.catalogue("comment").add(row);
        return result("done");
    }

    private static Map<String, Object> feedback(Map<String, String> f) {
        Store.Account account = session(f);
        if (account == null) {
            return result(REFUSED);
        }
        String text = f.getOrDefault("text", "").trim();
        if (text.isEmpty()) {
            return result("wrong");
        }
        Map<String, String> feedback = new LinkedHashMap<>();
        feedback.put("phone", account.phone);
        feedback.put("text", text);
        feedback.put("date", Store.stamp(System.currentTimeMillis()));
        feedback.put("approved", store.autoApprove ? "1" : "0");
        store.feedbacks.add(feedback);
        return result("done");
    }

    /** feedback_kala.php: the active member feedback on one product. */
    private static Map<String, Object> productFeedback(Map<String, String> f, String base) {
        if (session(f) == null) {
            return result(REFUSED);
        }
        long id = Store.num(f.get("idkala"));
        List<Object> list = new ArrayList<>();
        for (Map<String, Object> row : active("kalafeedback", base)) {
            if (Store.num(row.get("idKala")) == id) {
                list.add(row);
            }
        }
        Map<String, Object> reply = result("done");
        putList(reply, "kalafeedback", "num", list);
        return reply;
    }

    /** bartar.php and chart.php: the active rows of one table. */
    private static Map<String, Object> list(Map<String, String> f, String base, String table, String key) {
        if (session(f) == null) {
            return result(REFUSED);
        }
        Map<String, Object> reply = result("done");
        putList(reply, key, "num", new ArrayList<>(active(table, base)));
        return reply;
    }

    private static Map<String, Object> books(Map<String, String> f, String base) {
        if (session(f) == null) {
            return result(REFUSED);
        }
        Map<String, Object> reply = result("done");
        putList(reply, "book", "num", new ArrayList<>(active("book", base)));
        putList(reply, "cate", "num-cate", new ArrayList<>(active("book-cate", base)));
        return reply;
    }

    private static Map<String, Object> chartRegistration(Map<String, String> f) {
        Store.Account account = session(f);
        if (account == null) {
            return result(REFUSED);
        }
        long chartId = Store.num(f.get("chartID"));
        boolean known = false;
        for (Map<String, Object> row : store.catalogue("chart")) {
            known |= Store.num(row.get("id")) == chartId && Store.num(row.get("active")) == 1;
        }
        if (!known) {
            return result(REFUSED);
        }
        return result(store.chartRegistrations.add(account.phone + ":" + chartId) ? "done" : "exist");
    }

    private static Map<String, Object> exams(Map<String, String> f, String base) {
        if (session(f) == null) {
            return result(REFUSED);
        }
        long lastUpdate = Store.num(f.get("lastupdate"));
        Map<String, Object> reply = result("done");
        putList(reply, "info", "num-info", newer("info", lastUpdate, base));
        putList(reply, "question", "num-question", newer("question", lastUpdate, base));
        putList(reply, "azmon", "num-azmon", newer("azmon", lastUpdate, base));
        putList(reply, "subazmon", "num-subazmon", newer("subazmon", lastUpdate, base));
        return reply;
    }

    /** register.php (no session): a member registration, refused for a known phone or code. */
    private static Map<String, Object> register(Map<String, String> f) {
        String phone = f.getOrDefault("phone", "").trim();
        String code = f.getOrDefault("codemarket", "").trim();
        if (phone.isEmpty() || code.isEmpty()) {
            return result(REFUSED);
        }
        Store.Account known = store.accounts.get(phone);
        if (known != null && known.complete) {
            return result("exist");
        }
        for (Map<String, String> registration : store.registrations) {
            if (registration.get("phone").equals(phone) || registration.get("codemarket").equals(code)) {
                return result("exist");
            }
        }
        Map<String, String> registration = new LinkedHashMap<>();
        for (String key : new String[]{"phone", "name", "moaref", "codemarket", "address"}) {
            registration.put(key, f.getOrDefault(key, "").trim());
        }
        registration.put("date", Store.stamp(System.currentTimeMillis()));
        store.registrations.add(registration);
        return result("done");
    }

    private static Map<String, Object> requestState(Map<String, String> f) {
        Store.Account account = session(f);
        if (account == null) {
            return result(REFUSED);
        }
        int state = account.badran == 1 ? 1 : account.requestState;
        Map<String, Object> reply = result("done");
        reply.put("state", state);
        if (state != -1) {
            reply.put("info", account.requestInfo);
            reply.put("date", account.requestDate);
        }
        return reply;
    }

    private static Map<String, Object> sendRequest(Map<String, String> f) {
        Store.Account account = session(f);
        if (account == null) {
            return result(REFUSED);
        }
        String info = f.getOrDefault("info", "").trim();
        if (info.isEmpty()) {
            return result("wrong");
        }
        account.requestState = 0;
        account.requestInfo = info;
        account.requestDate = Store.stamp(System.currentTimeMillis());
        Map<String, String> request = new LinkedHashMap<>();
        request.put("phone", account.phone);
        request.put("info", info);
        request.put("date", account.requestDate);
        store.memberRequests.add(request);
        return result("done");
    }

    private static Map<String, Object> errorReport(Map<String, String> f) {
        Map<String, String> report = new LinkedHashMap<>(f);
        report.put("received", Store.stamp(System.currentTimeMillis()));
        store.crashReports.add(report);
        System.out.println("[stub-server] crash report: " + f.get("error"));
        return result("done");
    }

    // ------------------------------------------------------------------ catalogue helpers

    private static void putList(Map<String, Object> reply, String key, String countKey, List<?> list) {
        reply.put(key, list);
        reply.put(countKey, list.size());
    }

    /** The active jobs as {id, name}. */
    private static List<Object> jobs() {
        List<Object> list = new ArrayList<>();
        for (Map<String, Object> row : store.catalogue("jobs")) {
            if (Store.num(row.getOrDefault("active", 1L)) == 1) {
                Map<String, Object> job = new LinkedHashMap<>();
                job.put("id", row.get("id"));
                job.put("name", row.get("name"));
                list.add(job);
            }
        }
        return list;
    }

    /** Rows (active or not, so that the app deletes the inactive ones) changed after lastUpdate. */
    private static List<Object> newer(String table, long lastUpdate, String base) {
        List<Object> list = new ArrayList<>();
        for (Map<String, Object> row : store.catalogue(table)) {
            if (Store.num(row.get("lastUpdate")) > lastUpdate) {
                list.add(out(row, base));
            }
        }
        return list;
    }

    /** Rows whose active is 1 (or that have no active column). */
    private static List<Map<String, Object>> active(String table, String base) {
        List<Map<String, Object>> list = new ArrayList<>();
        for (Map<String, Object> row : store.catalogue(table)) {
            if (Store.num(row.getOrDefault("active", 1L)) == 1) {
                list.add(out(row, base));
            }
        }
        return list;
    }

    /** A copy of a row with {base} in its text replaced by the server's address. */
    private static Map<String, Object> out(Map<String, Object> row, String base) {
        Map<String, Object> copy = new LinkedHashMap<>();
        for (Map.Entry<String, Object> entry : row.entrySet()) {
            Object value = entry.getValue();
            copy.put(entry.getKey(), value instanceof String ? ((String) value).replace("{base}", base) : value);
        }
        return copy;
    }

    // ------------------------------------------------------------------ JSON and PNG

    /** One line of JSON; every non-ASCII char is written as a \\u escape. */
    static String toJson(Object value) {
        StringBuilder sb = new StringBuilder();
        writeJson(value, sb);
        return sb.toString();
    }

    private static void writeJson(Object value, StringBuilder sb) {
        if (value == null) {
            sb.append("null");
        } else if (value instanceof Store.RawJson) {
            sb.append(((Store.RawJson) value).json);
        } else if (value instanceof Number || value instanceof Boolean) {
            sb.append(value);
        } else if (value instanceof Map) {
            sb.append('{');
            boolean first = true;
            for (Map.Entry<?, ?> entry : ((Map<?, ?>) value).entrySet()) {
                if (!first) {
                    sb.append(',');
                }
                first = false;
                writeJson(String.valueOf(entry.getKey()), sb);
                sb.append(':');
                writeJson(entry.getValue(), sb);
            }
            sb.append('}');
        } else if (value instanceof List) {
            sb.append('[');
            boolean first = true;
            for (Object item : (List<?>) value) {
                if (!first) {
                    sb.append(',');
                }
                first = false;
                writeJson(item, sb);
            }
            sb.append(']');
        } else {
            String text = String.valueOf(value);
            sb.append('"');
            for (int i = 0; i < text.length(); i++) {
                char c = text.charAt(i);
                if (c == '"' || c == '\\') {
                    sb.append('\\').append(c);
                } else if (c < 0x20 || c > 0x7e) {
                    sb.append(String.format("\\u%04x", (int) c));
                } else {
                    sb.append(c);
                }
            }
            sb.append('"');
        }
    }

    /** A 64x64 PNG in a colour taken from the path, for the catalogue's picture URLs. */
    private static byte[] placeholderPng(String path) throws IOException {
        int hash = path.hashCode();
        int size = 64;
        ByteArrayOutputStream pixels = new ByteArrayOutputStream();
        for (int y = 0; y < size; y++) {
            pixels.write(0);
            for (int x = 0; x < size; x++) {
                boolean stripe = ((x + y) / 8) % 2 == 0;
                pixels.write(stripe ? (hash >> 16) & 0xff : 0xee);
                pixels.write(stripe ? (hash >> 8) & 0xff : 0xee);
                pixels.write(stripe ? hash & 0xff : 0xee);
            }
        }
        ByteArrayOutputStream compressed = new ByteArrayOutputStream();
        try (DeflaterOutputStream deflater = new DeflaterOutputStream(compressed)) {
            deflater.write(pixels.toByteArray());
        }
        ByteArrayOutputStream png = new ByteArrayOutputStream();
        png.write(new byte[]{(byte) 0x89, 'P', 'N', 'G', '\r', '\n', 0x1a, '\n'});
        ByteArrayOutputStream header = new ByteArrayOutputStream();
        writeInt(header, size);
        writeInt(header, size);
        header.write(new byte[]{8, 2, 0, 0, 0});
        chunk(png, "IHDR", header.toByteArray());
        chunk(png, "IDAT", compressed.toByteArray());
        chunk(png, "IEND", new byte[0]);
        return png.toByteArray();
    }

    private static void chunk(ByteArrayOutputStream out, String type, byte[] data) throws IOException {
        writeInt(out, data.length);
        byte[] typeBytes = type.getBytes(StandardCharsets.US_ASCII);
        out.write(typeBytes);
        out.write(data);
        CRC32 crc = new CRC32();
        crc.update(typeBytes);
        crc.update(data);
        writeInt(out, (int) crc.getValue());
    }

    private static void writeInt(ByteArrayOutputStream out, int value) {
        out.write(value >>> 24);
        out.write(value >>> 16);
        out.write(value >>> 8);
        out.write(value);
    }
}
