// Stands in for the AdvogadoAg server (not to be had): a small working replacement on the JDK's
// com.sun.net.httpserver, data in memory. Sign-in, account creation, tokens, the two-way sync with
// ETags, last-tags and "More" paging, device removal, push token, upload and subscription status,
// on the paths of app.account.AccountUtils and LoginActivity. Licence rules of SERVER.md: every
// account is past its trial and unsubscribed; only a caller of subscribe(email) changes that.
// Manual try: java ... com.solrerel.advogadoag.server.StubServer [port]   (default 8089)
package com.solrerel.advogadoag.server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.UUID;
import java.util.zip.CRC32;

public class StubServer {

    public static final int MAX_DEVICES = 3;

    /** One synced table: its keys in DownSyncData (list, deletes), SyncSenderMS (list, deletes), SendSyncData/DownLastTags, and the app's TableName. */
    static final String[][] TABLES = {
            // name,   down, downDel, send, sendDel, tag, TableName
            {"Andamento", "a", "g", "a", "g", "a", "andamento"},
            {"Audiencia", "b", "h", "b", "h", "c", "audiencia"},
            {"Cliente", "c", "i", "c", "i", "d", "cliente"},
            {"Honorario", "d", "j", "d", "j", "e", "financeiro"},
            {"Processo", "f", "l", "f", "l", "g", "processo"},
    };
    /**
     * "b" and "f" belong to no table in TABLES; changes() hands them back exactly as the client
     * sent them.
     */
    static final String[] ALL_TAGS = {"a", "b", "c", "d", "e", "f", "g"};

    /**
     * A row stays after deletion as a tombstone, so a later Changes call can list its uid as
     * deleted.
     */
    static class Row {
        String uid;
        JsonObject data; // null once deleted
        /**
         * Taken from the account-wide counter, so versions are unique across all tables of one
         * account.
         */
        long version;
        String etag;
    }

    static class Device {
        String id, serial, pushToken;
        boolean removed;
        final Map<String, Long> delivered = new HashMap<>(); // table -> last tag handed to this device
    }

    static class Account {
        /**
         * Both ids are fixed when the account is created and come back on every sign-in.
         */
        String email, password, gidUser = UUID.randomUUID().toString(), gidAccount = UUID.randomUUID().toString();
        boolean subscribed, subscriptionEnded, locked;
        long version;
        final Map<String, Device> devices = new LinkedHashMap<>();
        final Map<String, Map<String, Row>> tables = new HashMap<>();
        final Map<String, byte[]> uploads = new LinkedHashMap<>();
    }

    static class Session {
        Account account;
        Device device;
    }

    final Map<String, Account> accounts = new HashMap<>();
    final Map<String, Session> tokens = new HashMap<>();
    /** Records per page and table on /api/Sync/Changes. */
    public int pageSize = 100;
    /** Number of records in each /api/Sync/Send request, in order. */
    public final List<Integer> sendSizes = new ArrayList<>();
    HttpServer http;

    public static void main(String[] args) throws IOException {
        StubServer server = new StubServer();
        int port = server.start(args.length > 0 ? Integer.parseInt(args[0]) : 8089);
        System.out.println("AdvogadoAg server stand-in on http://127.0.0.1:" + port);
    }

    /** Starts on 127.0.0.1 (0 = a free port); returns the port. */
    public int start(int port) throws IOException {
        // Port 0 lets the system choose; the port actually bound is returned.
        http = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        http.createContext("/", this::handle);
        http.start();
        return http.getAddress().getPort();
    }

    public void stop() {
        http.stop(0);
    }

    // ---- calls for tests (they never happen through HTTP) ----

    public synchronized void createAccount(String email, String password) {
        Account account = new Account();
        account.email = email;
        account.password = password;
        // Keyed by lower-cased email, so sign-in is case-insensitive and a second account with the
        // same email replaces the first.
        accounts.put(email.toLowerCase(), account);
    }

    public synchronized void subscribe(String email) {
        // The email must belong to an existing account; that also holds for the other test calls
        // here.
        Account account = accounts.get(email.toLowerCase());
        account.subscribed = true;
        account.subscriptionEnded = false;
    }

    public synchronized void endSubscription(String email) {
        Account account = accounts.get(email.toLowerCase());
        account.subscribed = false;
        account.subscriptionEnded = true;
    }

    public synchronized void lock(String email) {
        accounts.get(email.toLowerCase()).locked = true;
    }

    public synchronized void revoke(String token) {
        tokens.remove(token);
    }

    /** The stored record (with its ETag), or null if absent or deleted. */
    public synchronized JsonObject record(String email, String table, String uid) {
        Row row = rows(accounts.get(email.toLowerCase()), table).get(uid);
        return row == null || row.data == null ? null : row.data.deepCopy();
    }

    public synchronized int recordCount(String email, String table) {
        int n = 0;
        for (Row row : rows(accounts.get(email.toLowerCase()), table).values()) {
            if (row.data != null) n++;
        }
        return n;
    }

    public synchronized List<String> activeDevices(String email) {
        List<String> ids = new ArrayList<>();
        for (Device device : accounts.get(email.toLowerCase()).devices.values()) {
            if (!device.removed) ids.add(device.id);
        }
        return ids;
    }

    public synchronized String pushToken(String deviceId) {
        for (Account account : accounts.values()) {
            Device device = account.devices.get(deviceId);
            if (device != null) return device.pushToken;
        }
        return null;
    }

    public synchronized Map<String, byte[]> uploads(String email) {
        return new LinkedHashMap<>(accounts.get(email.toLowerCase()).uploads);
    }

    // ---- HTTP ----

    void handle(HttpExchange ex) throws IOException {
        try {
            // The body is read outside the lock; every read or change of state happens inside it,
            // one request at a time.
            byte[] body = ex.getRequestBody().readAllBytes();
            String path = ex.getRequestURI().getPath();
            String query = ex.getRequestURI().getQuery();
            String method = ex.getRequestMethod();
            synchronized (this) {
                if (method.equals("POST") && path.equals("/token")) {
                    Map<String, String> form = form(new String(body, StandardCharsets.UTF_8));
                    if (query != null && query.contains("Adv-Signin=1")) signIn(ex, form);
                    else token(ex, form);
                } else if (method.equals("POST") && path.equals("/online/Account/RegisterMobile")) {
                    register(ex, form(new String(body, StandardCharsets.UTF_8)));
                } else if (path.startsWith("/api/")) {
                    api(ex, method, path, body);
                } else {
                    send(ex, 404, "{}");
                }
            }
        } catch (RuntimeException e) {
            // Any runtime failure, such as a missing JSON field, becomes a 500. IOException is not
            // caught here.
            send(ex, 500, "{\"Message\":\"" + e + "\"}");
        }
    }

    void signIn(HttpExchange ex, Map<String, String> form) throws IOException {
        Account account = accounts.get(form.getOrDefault("username", "").toLowerCase());
        int err = 0;
        // Refusals come back as status 200 with an "err" code, checked in this order: 400 bad
        // credentials, 490 unsubscribed, 499 device limit. Locking is not checked on this path.
        if (account == null || !account.password.equals(form.get("password"))) err = 400;
        else if (!account.subscribed) err = 490;
        else if (activeDevices(account.email).size() >= MAX_DEVICES) err = 499;
        if (err != 0) {
            send(ex, 200, "{\"err\": " + err + "}");
            return;
        }
        // Every successful sign-in registers a new device, even when the same "idan" was seen
        // before.
        Device device = new Device();
        device.id = UUID.randomUUID().toString();
        device.serial = form.get("idan");
        account.devices.put(device.id, device);
        JsonObject answer = tokenAnswer(account, device);
        answer.addProperty("gidUser", account.gidUser);
        answer.addProperty("email", account.email);
        answer.addProperty("gidAccount", account.gidAccount);
        answer.addProperty("gidDevice", device.id);
        send(ex, 200, answer.toString());
    }

    void token(HttpExchange ex, Map<String, String> form) throws IOException {
        Account account = accounts.get(form.getOrDefault("username", "").toLowerCase());
        String error = null;
        // Checked in this order, so an unsubscribed account with a wrong password gets
        // "!InvalidUserPass".
        if (!"password".equals(form.get("grant_type"))) error = "unsupported_grant_type";
        else if (account == null || !account.password.equals(form.get("password"))) error = "!InvalidUserPass";
        else if (account.locked) error = "!UserLocked";
        else if (account.subscriptionEnded) error = "!DateLimit";
        else if (!account.subscribed) error = "!TrialDateLimit";
        if (error != null) {
            send(ex, 400, "{\"error\":\"invalid_grant\",\"error_description\":\"" + error + "\"}");
            return;
        }
        // An unknown or removed device still gets a token, but a token with no device makes Device
        // and Push do nothing and never receives sync last-tags.
        Device device = account.devices.get(form.getOrDefault("idDevice", ""));
        send(ex, 200, tokenAnswer(account, device != null && !device.removed ? device : null).toString());
    }

    JsonObject tokenAnswer(Account account, Device device) {
        Session session = new Session();
        session.account = account;
        session.device = device;
        String token = UUID.randomUUID().toString().replace("-", "");
        tokens.put(token, session);
        JsonObject answer = new JsonObject();
        answer.addProperty("access_token", token);
        answer.addProperty("token_type", "bearer");
        // Advertised only. Tokens are dropped just by revoke() and device removal.
        answer.addProperty("expires_in", 86400);
        return answer;
    }

    void register(HttpExchange ex, Map<String, String> form) throws IOException {
        String email = form.getOrDefault("Email", "").trim();
        String password = form.getOrDefault("Password", "");
        int err = 0;
        // err codes in order: 1 EmOk missing or empty, 2 email malformed, 3 blank password, 4
        // email taken. The status is always 200.
        if (form.getOrDefault("EmOk", "").isEmpty()) err = 1;
        else if (!email.matches("[^@\\s]+@[^@\\s]+\\.[^@\\s]+")) err = 2;
        else if (password.trim().isEmpty()) err = 3;
        else if (accounts.containsKey(email.toLowerCase())) err = 4;
        if (err != 0) {
            send(ex, 200, "{\"ok\": false, \"err\": " + err + "}");
            return;
        }
        createAccount(email, password);
        send(ex, 200, "{\"ok\": true}");
    }

    void api(HttpExchange ex, String method, String path, byte[] body) throws IOException {
        String auth = ex.getRequestHeaders().getFirst("Authorization");
        // The "Bearer " prefix is case-sensitive; substring(7) skips exactly that prefix.
        Session session = auth != null && auth.startsWith("Bearer ") ? tokens.get(auth.substring(7).trim()) : null;
        if (session == null) {
            send(ex, 401, "{\"Message\":\"Authorization has been denied for this request.\"}");
            return;
        }
        Account account = session.account;
        if (method.equals("GET") && path.equals("/api/Account/Subscription")) {
            send(ex, 200, "{\"subscriber\": " + account.subscribed + "}");
        } else if (method.equals("DELETE") && path.equals("/api/Device")) {
            if (session.device != null) {
                session.device.removed = true;
                // Drops every token of this device, including the one used for this call.
                tokens.values().removeIf(s -> s.device == session.device);
            }
            send(ex, 200, "{\"ok\": true}");
        } else if (method.equals("POST") && path.equals("/api/Push")) {
            if (session.device != null) {
                session.device.pushToken = JsonParser.parseString(new String(body, StandardCharsets.UTF_8)).getAsJsonObject().get("token").getAsString();
            }
            send(ex, 200, "{\"ok\": true}");
        } else if (!account.subscribed) {
            send(ex, path.equals("/api/Upload") ? 403 : 417, "{\"Message\":\"!DateLimit\"}");
        } else if (method.equals("POST") && path.equals("/api/Upload")) {
            upload(ex, account, body);
        } else if (method.equals("POST") && path.equals("/api/Sync/Changes")) {
            send(ex, 200, changes(session, json(body)).toString());
        } else if (method.equals("POST") && path.equals("/api/Sync/Record")) {
            send(ex, 200, singleRecord(account, json(body)).toString());
        } else if (method.equals("POST") && path.equals("/api/Sync/Send")) {
            send(ex, 200, store(session, json(body)).toString());
        } else {
            send(ex, 404, "{}");
        }
    }

    /** DownLastTags -> DownSyncData: per table, the rows changed after the given tag, pageSize at most. */
    JsonObject changes(Session session, JsonObject lastTags) {
        JsonObject answer = new JsonObject();
        JsonObject lt = new JsonObject();
        int more = 0;
        for (String[] t : TABLES) {
            long since = tag(lastTags, t[5]);
            List<Row> changed = new ArrayList<>();
            for (Row row : rows(session.account, t[0]).values()) {
                if (row.version > since) changed.add(row);
            }
            // Sorting by version lets the last row sent become the new tag. With pageSize 100 and
            // 250 changed rows, the first call returns the 100 oldest and More=1. The next call,
            // from that tag, returns the next 100.
            changed.sort((r1, r2) -> Long.compare(r1.version, r2.version));
            if (changed.size() > pageSize) {
                changed = changed.subList(0, pageSize);
                more = 1;
            }
            JsonArray list = new JsonArray(), deleted = new JsonArray();
            // With no changes the tag stays where the client had it.
            long last = since;
            for (Row row : changed) {
                // A row changed several times appears once, in its latest state.
                if (row.data != null) list.add(row.data.deepCopy());
                else deleted.add(row.uid);
                last = row.version;
            }
            answer.add(t[1], list);
            answer.add(t[2], deleted);
            lt.addProperty(t[5], Long.toString(last));
            // Remembers how far this device has read; store() relies on it to decide whether to
            // return a last-tag.
            if (session.device != null) session.device.delivered.put(t[0], last);
        }
        for (String key : ALL_TAGS) {
            // A tag missing from the request is added as JSON null.
            if (!lt.has(key)) lt.add(key, lastTags.get(key));
        }
        answer.addProperty("More", more);
        answer.add("lt", lt);
        return answer;
    }

    /** DownSingleRecord -> DownSyncData holding that one record; the last-tags are left as they are (null). */
    JsonObject singleRecord(Account account, JsonObject request) {
        JsonObject answer = new JsonObject();
        for (String[] t : TABLES) {
            JsonArray list = new JsonArray(), deleted = new JsonArray();
            // An unknown TableName or Uid gives empty lists for every table.
            if (t[6].equals(str(request, "TableName"))) {
                Row row = rows(account, t[0]).get(str(request, "Uid"));
                if (row != null && row.data != null) list.add(row.data.deepCopy());
                else if (row != null) deleted.add(row.uid);
            }
            answer.add(t[1], list);
            answer.add(t[2], deleted);
        }
        answer.addProperty("More", 0);
        answer.add("lt", new JsonObject());
        return answer;
    }

    /**
     * SyncSenderMS -> SendSyncData: stores each record under a new version and ETag, deletes the listed
     * uids. A table's last-tag is returned only when this device had already received everything before
     * these changes (so it skips its own changes without missing another device's).
     */
    JsonObject store(Session session, JsonObject changes) {
        Account account = session.account;
        JsonObject answer = new JsonObject();
        JsonObject lt = new JsonObject();
        int count = 0;
        for (String[] t : TABLES) {
            Map<String, Row> rows = rows(account, t[0]);
            // Versions given out in this request, so the gap check can tell this device's own
            // changes from other writes.
            Set<Long> mine = new HashSet<>();
            JsonArray details = new JsonArray();
            // A missing or non-array key counts as no changes for that table.
            JsonArray sent = changes.has(t[3]) && changes.get(t[3]).isJsonArray() ? changes.getAsJsonArray(t[3]) : new JsonArray();
            for (JsonElement element : sent) {
                JsonObject data = element.getAsJsonObject().deepCopy();
                // A record without Uid is stored under the empty uid.
                Row row = put(account, rows, str(data, "Uid"), data);
                mine.add(row.version);
                JsonObject detail = new JsonObject();
                detail.addProperty("Uid", row.uid);
                detail.addProperty("ETag", row.etag);
                details.add(detail);
                count++;
            }
            JsonArray removed = changes.has(t[4]) && changes.get(t[4]).isJsonArray() ? changes.getAsJsonArray(t[4]) : new JsonArray();
            for (JsonElement uid : removed) {
                mine.add(put(account, rows, uid.getAsString(), null).version);
                count++;
            }
            answer.add(t[5], details);
            Long delivered = session.device != null ? session.device.delivered.get(t[0]) : null;
            // No tag when this device never pulled this table, or sent nothing for it.
            if (!mine.isEmpty() && delivered != null) {
                long max = delivered;
                boolean gap = false;
                for (Row row : rows.values()) {
                    // Example: delivered 10, another device stored version 11, this request got 12
                    // and 13. That is a gap, so no tag is sent, and the next Changes from 10
                    // returns 11 to 13. Without version 11 the tag would be 13.
                    if (row.version > delivered && !mine.contains(row.version)) gap = true;
                    max = Math.max(max, row.version);
                }
                if (!gap) {
                    lt.addProperty(t[5], Long.toString(max));
                    session.device.delivered.put(t[0], max);
                }
            }
        }
        // One entry per request: records plus deletions over all tables.
        sendSizes.add(count);
        answer.add("lt", lt);
        return answer;
    }

    Row put(Account account, Map<String, Row> rows, String uid, JsonObject data) {
        // Deleting an unknown uid creates a tombstone row.
        Row row = rows.computeIfAbsent(uid, k -> new Row());
        row.uid = uid;
        row.version = ++account.version;
        CRC32 crc = new CRC32();
        // The CRC covers the JSON before the ETag is added. A deletion hashes the empty string.
        crc.update((data != null ? data.toString() : "").getBytes(StandardCharsets.UTF_8));
        // Example: version 35 gives "z-" followed by the CRC in hex. The version part keeps ETags
        // distinct even for identical content.
        row.etag = Long.toString(row.version, 36) + "-" + Long.toHexString(crc.getValue());
        // Stored with its ETag, so later downloads carry it.
        if (data != null) data.addProperty("ETag", row.etag);
        row.data = data;
        return row;
    }

    void upload(HttpExchange ex, Account account, byte[] body) throws IOException {
        String type = ex.getRequestHeaders().getFirst("Content-Type");
        if (type == null || !type.contains("boundary=")) {
            send(ex, 400, "{\"ok\": false}");
            return;
        }
        String boundary = "--" + type.substring(type.indexOf("boundary=") + 9).replace("\"", "").trim();
        // ISO-8859-1 maps each byte to one char and back, so binary file content survives the
        // string handling.
        String raw = new String(body, StandardCharsets.ISO_8859_1);
        int stored = 0;
        for (String part : raw.split(java.util.regex.Pattern.quote(boundary))) {
            int headerEnd = part.indexOf("\r\n\r\n");
            if (headerEnd < 0) continue;
            String headers = part.substring(0, headerEnd);
            int nameAt = headers.indexOf("filename=\"");
            // Parts without a filename, such as plain form fields, are skipped.
            if (nameAt < 0) continue;
            String name = headers.substring(nameAt + 10, headers.indexOf('"', nameAt + 10));
            String content = part.substring(headerEnd + 4);
            // Removes the CRLF that comes before the next boundary.
            if (content.endsWith("\r\n")) content = content.substring(0, content.length() - 2);
            // The same filename sent again replaces the earlier content.
            account.uploads.put(name, content.getBytes(StandardCharsets.ISO_8859_1));
            stored++;
        }
        send(ex, stored > 0 ? 200 : 400, "{\"ok\": " + (stored > 0) + "}");
    }

    // ---- helpers ----

    Map<String, Row> rows(Account account, String table) {
        return account.tables.computeIfAbsent(table, k -> new LinkedHashMap<>());
    }

    static long tag(JsonObject tags, String key) {
        try {
            return Long.parseLong(str(tags, key));
        } catch (NumberFormatException e) {
            // A missing key reaches here as "", which also fails to parse.
            return 0; // no tag yet (or a foreign one): everything
        }
    }

    static String str(JsonObject o, String key) {
        return o != null && o.has(key) && !o.get(key).isJsonNull() ? o.get(key).getAsString() : "";
    }

    static JsonObject json(byte[] body) {
        return JsonParser.parseString(new String(body, StandardCharsets.UTF_8)).getAsJsonObject();
    }

    static Map<String, String> form(String body) {
        Map<String, String> form = new HashMap<>();
        for (String pair : body.split("&")) {
            if (pair.isEmpty()) continue;
            int eq = pair.indexOf('=');
            String key = URLDecoder.decode(eq < 0 ? pair : pair.substring(0, eq), StandardCharsets.UTF_8);
            // A key without "=" maps to "". A repeated key keeps its last value.
            form.put(key, eq < 0 ? "" : URLDecoder.decode(pair.substring(eq + 1), StandardCharsets.UTF_8));
        }
        return form;
    }

    static void send(HttpExchange ex, int status, String json) throws IOException {
        byte[] bytes = json.getBytes(StandardCharsets.UTF_8);
        ex.getResponseHeaders().set("Content-Type", "application/json");
        ex.sendResponseHeaders(status, bytes.length);
        try (OutputStream out = ex.getResponseBody()) {
            out.write(bytes);
        }
    }
}
