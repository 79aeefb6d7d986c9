package stubs.server;

import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.security.SecureRandom;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;

/**
 * The store of the app's server STAND-IN (stubs/), not the company's real server, which cannot be
 * had. It holds the accounts, the catalogue read from the plain data file stubs/data/catalogue.txt,
 * and what users send while it runs (comments, feedback, member registrations, membership
 * requests, chart registrations, crash reports), all in memory.
 *
 * <p>Nothing here pays: an account has no paid time, and membership and plan flags never change,
 * unless a test's own call says so (givePaidTime, setMember, decideRequest, setPlanFlags).
 * Server synchronizes every request on this object; the public methods below synchronize too.
 */
public class Store {

    /** One account of the stand-in. Public fields so that tests can read them. */
    public static class Account {
        public String phone;
        public String password = "";
        public String imei = "";
        /** The session key sent back by login1 and submitCode, null when no session is open. */
        public String sec;
        /** The SMS code reg1 would send, null once it has been used. */
        public String smsCode;
        /** True once reg2 completed the account (or a test added it ready). */
        public boolean complete;
        /** False for a deactivated account. */
        public boolean active = true;
        public String name = "";
        public String address = "";
        public String job = "";
        /** The picture's URL path below the server's base, "" when there is none. */
        public String picPath = "";
        public byte[] picture;
        /** 1 for a member (badran), 0 otherwise. */
        public int badran;
        /** Membership request: -1 none, 0 pending, 1 approved, 2 refused. */
        public int requestState = -1;
        public String requestInfo = "";
        public String requestDate = "";
        /** Millis until which the account is paid; at or before now means no paid time. */
        public long paidUntil;
        /** Plan flags, three chars of 0/1 (the app's userType). */
        public String planFlags = "000";
        public long createdAt;
    }

    /** A table of the data file: column names with their types, and rows in file order. */
    public static class Table {
        public final String name;
        public final Map<String, String> columns = new LinkedHashMap<>();
        public final List<Map<String, Object>> rows = new ArrayList<>();

        public Table(String name) {
            this.name = name;
        }
    }

    /** A value written into a reply as it stands (a column of type json). */
    public static final class RawJson {
        public final String json;

        public RawJson(String json) {
            this.json = json;
        }

        @Override
        public String toString() {
            return json;
        }
    }

    public final Path dataFile;
    public final Map<String, String> settings = new LinkedHashMap<>();
    public final Map<String, Table> tables = new LinkedHashMap<>();
    public final Map<String, Account> accounts = new LinkedHashMap<>();
    public final List<Map<String, String>> feedbacks = new ArrayList<>();
    public final List<Map<String, String>> registrations = new ArrayList<>();
    public final List<Map<String, String>> memberRequests = new ArrayList<>();
    public final Set<String> chartRegistrations = new LinkedHashSet<>();
    public final List<Map<String, String>> crashReports = new ArrayList<>();
    /** When true, comments and feedback sent are approved at once (tests may set it). */
    public boolean autoApprove;

    private final SecureRandom random = new SecureRandom();

    public Store(Path dataFile) throws IOException {
        this.dataFile = dataFile;
        load();
    }

    // ------------------------------------------------------------------ data file

    /**
     * Reads the data file. Lines: "# comment", "[settings]" then "key = value" lines, or
     * "[table] col:type | col:type | ..." then one row a line with values split on '|'. Types are
     * str (the default), int, long and json; "\n" in a value is a line break.
     */
    private void load() throws IOException {
        List<String> lines = Files.readAllLines(dataFile, StandardCharsets.UTF_8);
        Table table = null;
        boolean inSettings = false;
        int lineNo = 0;
        for (String raw : lines) {
            lineNo++;
            String line = raw.trim();
            if (line.isEmpty() || line.startsWith("#")) {
                continue;
            }
            if (line.startsWith("[")) {
                int close = line.indexOf(']');
                String name = line.substring(1, close).trim();
                inSettings = name.equals("settings");
                table = null;
                if (!inSettings) {
                    table = new Table(name);
                    for (String col : line.substring(close + 1).split("\\|")) {
                        String[] parts = col.trim().split(":");
                        table.columns.put(parts[0].trim(), parts.length > 1 ? parts[1].trim() : "str");
                    }
                    tables.put(name, table);
                }
                continue;
            }
            if (inSettings) {
                int eq = line.indexOf('=');
                settings.put(line.substring(0, eq).trim(), line.substring(eq + 1).trim());
                continue;
            }
            if (table == null) {
                throw new IOException(dataFile + ":" + lineNo + ": row before any [table] line");
            }
            String[] values = line.split("\\|", -1);
            if (values.length != table.columns.size()) {
                throw new IOException(dataFile + ":" + lineNo + ": " + values.length + " values for "
                        + table.columns.size() + " columns of [" + table.name + "]");
            }
            Map<String, Object> row = new LinkedHashMap<>();
            int i = 0;
            for (Map.Entry<String, String> col : table.columns.entrySet()) {
                row.put(col.getKey(), typed(col.getValue(), values[i++].trim().replace("\\n", "\n")));
            }
            table.rows.add(row);
        }
    }

    private static Object typed(String type, String value) {
        switch (type) {
            case "int":
            case "long":
                return Long.parseLong(value);
            case "json":
                return new RawJson(value);
            default:
                return value;
        }
    }

    /** Empties every account and everything sent, and reads the data file again. */
    public synchronized void reset() throws IOException {
        settings.clear();
        tables.clear();
        accounts.clear();
        feedbacks.clear();
        registrations.clear();
        memberRequests.clear();
        chartRegistrations.clear();
        crashReports.clear();
        autoApprove = false;
        load();
    }

    /** The live rows of a table of the data file (an empty table when there is none). */
    public synchronized List<Map<String, Object>> catalogue(String table) {
        return tables.computeIfAbsent(table, Table::new).rows;
    }

    public synchronized String setting(String key, String fallback) {
        return settings.getOrDefault(key, fallback);
    }

    // ------------------------------------------------------------------ helpers for Server

    static long num(Object value) {
        if (value instanceof Number) {
            return ((Number) value).longValue();
        }
        try {
            return Long.parseLong(String.valueOf(value).trim());
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    /** A date as the app shows it after cutting it 4/2/2/2/2: yyyyMMddHHmm. */
    public static String stamp(long millis) {
        return new SimpleDateFormat("yyyyMMddHHmm", Locale.US).format(new Date(millis));
    }

    String newSec() {
        byte[] bytes = new byte[16];
        random.nextBytes(bytes);
        StringBuilder sb = new StringBuilder();
        for (byte b : bytes) {
            sb.append(String.format("%02x", b & 0xff));
        }
        return sb.toString();
    }

    String newSmsCode() {
        return String.valueOf(10000 + random.nextInt(90000));
    }

    long nextId(String table) {
        long max = 0;
        for (Map<String, Object> row : catalogue(table)) {
            max = Math.max(max, num(row.get("id")));
        }
        return max + 1;
    }

    Account newAccount(String phone) {
        Account account = new Account();
        account.phone = phone;
        account.createdAt = System.currentTimeMillis();
        account.paidUntil = account.createdAt;
        accounts.put(phone, account);
        return account;
    }

    // ------------------------------------------------------------------ methods for tests

    /**
     * Adds a complete account (no SMS step) with an open session and returns its sec. Like every
     * new account it has no paid time, badran 0 and plan flags "000".
     */
    public synchronized String addAccount(String phone, String password, String imei) {
        Account account = newAccount(phone);
        account.password = password;
        account.imei = imei;
        account.complete = true;
        account.sec = newSec();
        return account.sec;
    }

    /** The account of a phone, or null. */
    public synchronized Account account(String phone) {
        return accounts.get(phone);
    }

    /** The SMS code reg1 last "sent" to a phone, or null. */
    public synchronized String smsCode(String phone) {
        Account account = accounts.get(phone);
        return account == null ? null : account.smsCode;
    }

    /** Gives an account paid time: days more, counted from now or from its paid-until if later. */
    public synchronized void givePaidTime(String phone, int days) {
        Account account = require(phone);
        account.paidUntil = Math.max(System.currentTimeMillis(), account.paidUntil) + days * 86_400_000L;
    }

    /** Makes an account a member (badran 1) or not (badran 0). */
    public synchronized void setMember(String phone, boolean member) {
        Account account = require(phone);
        account.badran = member ? 1 : 0;
        if (!member && account.requestState == 1) {
            account.requestState = -1;
        }
    }

    /** Decides a membership request: approved (state 1, badran 1) or refused (state 2). */
    public synchronized void decideRequest(String phone, boolean approve) {
        Account account = require(phone);
        account.requestState = approve ? 1 : 2;
        if (approve) {
            account.badran = 1;
        }
    }

    /** Sets the plan flags (three chars of 0/1, the app's userType). */
    public synchronized void setPlanFlags(String phone, String flags) {
        require(phone).planFlags = flags;
    }

    /** Deactivates an account (login1 and splash2 then answer deactive) or activates it again. */
    public synchronized void setActive(String phone, boolean active) {
        require(phone).active = active;
    }

    /** Approves every comment and feedback sent so far, so that they appear in the lists. */
    public synchronized void approveComments() {
        for (Map<String, Object> row : catalogue("comment")) {
            row.put("approved", 1L);
        }
        for (Map<String, String> feedback : feedbacks) {
            feedback.put("approved", "1");
        }
    }

    /** Whether comments and feedback sent from now on are approved at once. */
    public synchronized void setAutoApprove(boolean approve) {
        autoApprove = approve;
    }

    /**
     * Adds a message for an account (phone "*" for everyone) dated now, and returns its id. kind
     * is "new", "read" or "special"; type "0" is a public message, "1" a private one.
     */
    public synchronized long addMessage(String phone, String title, String text, String type, String kind) {
        long id = nextId("message");
        Map<String, Object> row = new LinkedHashMap<>();
        row.put("id", id);
        row.put("phone", phone);
        row.put("title", title);
        row.put("text", text);
        row.put("type", type);
        // A message added after another one in the same minute still sorts after it.
        long date = Long.parseLong(stamp(System.currentTimeMillis()));
        for (Map<String, Object> other : catalogue("message")) {
            date = Math.max(date, num(other.get("date")) + 1);
        }
        row.put("date", String.valueOf(date));
        row.put("kind", kind);
        row.put("active", 1L);
        catalogue("message").add(row);
        return id;
    }

    /** Comments sent or loaded (rows of the comment table: target kala or service). */
    public synchronized List<Map<String, Object>> comments() {
        return Collections.unmodifiableList(new ArrayList<>(catalogue("comment")));
    }

    public synchronized List<Map<String, String>> feedbacks() {
        return new ArrayList<>(feedbacks);
    }

    public synchronized List<Map<String, String>> registrations() {
        return new ArrayList<>(registrations);
    }

    public synchronized List<Map<String, String>> memberRequests() {
        return new ArrayList<>(memberRequests);
    }

    /** Chart registrations as "phone:chartID". */
    public synchronized Set<String> chartRegistrations() {
        return new LinkedHashSet<>(chartRegistrations);
    }

    public synchronized List<Map<String, String>> crashReports() {
        return new ArrayList<>(crashReports);
    }

    private Account require(String phone) {
        Account account = accounts.get(phone);
        if (account == null) {
            throw new IllegalArgumentException("no account for " + phone);
        }
        return account;
    }
}
