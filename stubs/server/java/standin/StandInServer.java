/*
 * Stand-in for the organisation's server, which cannot be had. It serves only the endpoints the app
 * calls ("/rest/<URL constant>" plus the document and attachment links it hands out), doing the work
 * itself on in-memory data loaded from stubs/server/seed.json (read relative to the working
 * directory, the project root). Nothing is forwarded anywhere.
 */
package standin;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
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
import java.nio.file.Files;
import java.nio.file.Path;
import java.security.SecureRandom;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Base64;
import java.util.Comparator;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;
import java.util.UUID;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.function.Predicate;

import static java.nio.charset.StandardCharsets.UTF_8;

/**
 * {@code StandInServer.start(port)} (0 = a free port) binds 127.0.0.1; {@link #getAddress()} gives
 * "http://127.0.0.1:PORT", which login hands out as serverLocation. Every /rest call is a POST of a
 * JSON object and gets the envelope {status, message, hasError[, lastSyncDate], content}; errors
 * carry {status, hasError:true, message} with the same HTTP status. Texts in the seed written as
 * {"nb", "en"} are replied in Norwegian for language 1 and in English otherwise, and "${server}" in
 * any reply becomes the server's own address.
 */
public final class StandInServer {

    private static final String SEED = "stubs/server/seed.json";
    private static final String FILES = "stubs/server/files";
    private static final String SERVER = "${server}";
    private static final Gson GSON = new GsonBuilder().disableHtmlEscaping().create();
    /** Data set name -> the id key of its items. */
    private static final Map<String, String> ID_KEYS = Map.of("departments", "departmentId", "forms", "formId",
            "categoryGroups", "id", "priorities", "id", "tasks", "taskId", "users", "userId", "userTypes", "userTypeId");
    /**
     * An endpoint handled in rest must also be listed here, or it is refused with 404 before its
     * body is read.
     */
    private static final Set<String> ENDPOINTS = Set.of("localizedStrings", "login", "logout", "checkUpdates",
            "departments", "userDepartmentRoles", "tasks", "organizationUsers", "forms", "priorities", "categoryGroups",
            "registerMessage", "latestMessages", "deleteAttachment", "uploadAttachment", "taskDone");

    private final HttpServer http;
    private final ExecutorService executor = Executors.newCachedThreadPool();
    private final String address;
    private final JsonObject seed;
    private final JsonObject org;
    /** Data set item ("forms:301") -> last-modified time, for the delta syncs. */
    private final Map<String, Long> modified = new HashMap<>();
    /** Active token -> user id. */
    private final Map<String, Integer> tokens = new LinkedHashMap<>();
    private final Map<String, Message> messages = new LinkedHashMap<>();
    /** The /rest endpoints called, in order (see {@link #requests()}). */
    private final List<String> requests = new ArrayList<>();
    private final SecureRandom random = new SecureRandom();
    private int nextMessageId;
    private long lastTick;
    /**
     * Set by the test thread without the lock and read by handler threads.
     */
    private volatile boolean maintenance;

    private static final class Message {
        final String id;
        final int userId;
        final long registered;
        JsonObject vo;
        final List<Attachment> attachments = new ArrayList<>();

        Message(String id, int userId, long registered) {
            this.id = id;
            this.userId = userId;
            this.registered = registered;
        }
    }

    private record Attachment(String jcrId, String fileName, byte[] data) {
    }

    /** A failed call: answered with this HTTP status and {status, hasError:true, message}. */
    private static final class Fail extends RuntimeException {
        private static final long serialVersionUID = 1L;
        final int status;

        Fail(int status, String message) {
            super(message);
            this.status = status;
        }
    }

    private StandInServer(int port) throws IOException {
        seed = JsonParser.parseString(Files.readString(Path.of(SEED), UTF_8)).getAsJsonObject();
        org = seed.getAsJsonObject("organization");
        nextMessageId = org.get("firstMessageId").getAsInt();
        // Every seeded item gets the load time before the server starts. A first sync (since =
        // Long.MIN_VALUE) therefore brings all of it, and a later lastSyncDate brings nothing
        // until touch, renameForm or taskDone.
        long loaded = tick();
        for (String set : ID_KEYS.keySet()) {
            for (JsonElement item : seed.getAsJsonArray(set)) {
                modified.put(key(set, item.getAsJsonObject()), loaded);
            }
        }
        http = HttpServer.create(new InetSocketAddress(InetAddress.getByName("127.0.0.1"), port), 0);
        http.setExecutor(executor);
        http.createContext("/", this::handle);
        http.start();
        // Read from the bound socket, so port 0 gives the port actually chosen.
        address = "http://127.0.0.1:" + http.getAddress().getPort();
    }

    /** Loads the seed and serves it on 127.0.0.1:port (0 = a free port). */
    public static StandInServer start(int port) throws IOException {
        return new StandInServer(port);
    }

    /** "http://127.0.0.1:PORT", without a trailing slash. */
    public String getAddress() {
        return address;
    }

    public void stop() {
        // Does not wait for open exchanges; shutdownNow interrupts handler threads.
        http.stop(0);
        executor.shutdownNow();
    }

    // ---- test hooks (no HTTP) ----

    /** The stored message's voMessage with its messageId filled in (a copy), or null. */
    public synchronized JsonObject message(String messageId) {
        Message m = messages.get(messageId);
        // A copy, so tests cannot change the stored message.
        return m == null ? null : m.vo.deepCopy();
    }

    /** The ids of all stored messages, oldest first. */
    public synchronized List<String> messageIds() {
        return new ArrayList<>(messages.keySet());
    }

    /** The message's attachments as {jcrId, fileName, size}; empty for an unknown message. */
    public synchronized List<JsonObject> attachments(String messageId) {
        List<JsonObject> list = new ArrayList<>();
        Message m = messages.get(messageId);
        if (m != null) {
            for (Attachment a : m.attachments) {
                JsonObject o = new JsonObject();
                o.addProperty("jcrId", a.jcrId());
                o.addProperty("fileName", a.fileName());
                o.addProperty("size", a.data().length);
                list.add(o);
            }
        }
        return list;
    }

    /** The stored bytes of an attachment, or null. */
    public synchronized byte[] attachmentData(String jcrId) {
        Attachment a = attachment(jcrId);
        return a == null ? null : a.data().clone();
    }

    /** The task as stored (a copy: userId, state, action with actionTimesRegistered, comments), or null. */
    public synchronized JsonObject task(long taskId) {
        JsonObject task = find("tasks", String.valueOf(taskId));
        return task == null ? null : task.deepCopy();
    }

    /** The tokens handed out by login and not ended by logout. */
    public synchronized Set<String> activeTokens() {
        return new LinkedHashSet<>(tokens.keySet());
    }

    /**
     * Marks an item as changed now, so the next delta sync of its data set ("departments", "forms",
     * "categoryGroups", "priorities", "tasks", "users", "userTypes") brings it.
     */
    public synchronized void touch(String dataSet, long id) {
        JsonObject item = ID_KEYS.containsKey(dataSet) ? find(dataSet, String.valueOf(id)) : null;
        if (item == null) {
            throw new IllegalArgumentException("No " + dataSet + " item " + id);
        }
        // tick is later than every lastSyncDate handed out so far, so the next delta from any of
        // them brings the item.
        modified.put(key(dataSet, item), tick());
    }

    /** Renames a form (name and button text, all languages) and marks it as changed. */
    public synchronized void renameForm(int formId, String name) {
        JsonObject form = find("forms", String.valueOf(formId));
        if (form == null) {
            throw new IllegalArgumentException("No form " + formId);
        }
        // A plain string replaces the {"nb", "en"} text, so the new name reads the same in every
        // language.
        form.addProperty("formName", name);
        form.addProperty("buttonText", name);
        touch("forms", formId);
    }

    /** Renames a department and marks it as changed. */
    public synchronized void renameDepartment(int departmentId, String name) {
        find("departments", String.valueOf(departmentId)).addProperty("departmentName", name);
        touch("departments", departmentId);
    }

    /** Changes a user's password; tokens already handed out stay valid. */
    public synchronized void setPassword(String userName, String password) {
        for (JsonElement e : seed.getAsJsonArray("users")) {
            if (e.getAsJsonObject().get("userName").getAsString().equalsIgnoreCase(userName)) {
                e.getAsJsonObject().addProperty("password", password);
                return;
            }
        }
        throw new IllegalArgumentException("No user " + userName);
    }

    /** The /rest endpoints called so far, in order; the log starts again after each call. */
    public synchronized List<String> requests() {
        // Copies, then clears, so each call returns only the calls made since the last one.
        List<String> list = new ArrayList<>(requests);
        requests.clear();
        return list;
    }

    /** While on, every /rest call is answered with HTTP 503. */
    public void setMaintenance(boolean on) {
        maintenance = on;
    }

    // ---- HTTP ----

    private void handle(HttpExchange ex) throws IOException {
        try {
            String path = ex.getRequestURI().getPath();
            if (path.startsWith("/rest/")) {
                rest(ex, path.substring("/rest/".length()));
            } else if ("GET".equals(ex.getRequestMethod()) && Set.of("/files", "/attachment", "/ShowFile").contains(path)) {
                file(ex, path, query(ex.getRequestURI().getRawQuery()));
            } else {
                throw new Fail(404, "Not found: " + path);
            }
        } catch (Fail f) {
            // A Fail keeps its own status and any other runtime error becomes 500. The exchange is
            // closed in every case.
            send(ex, f.status, error(f.status, f.getMessage()));
        } catch (RuntimeException e) {
            e.printStackTrace();
            send(ex, 500, error(500, "Server error: " + e));
        } finally {
            ex.close();
        }
    }

    private void rest(HttpExchange ex, String endpoint) throws IOException {
        // Checked first, so during maintenance even unknown endpoints get 503, and nothing is
        // logged in requests.
        if (maintenance) {
            throw new Fail(503, "The server is down for maintenance");
        }
        if (!ENDPOINTS.contains(endpoint)) {
            throw new Fail(404, "Unknown endpoint " + endpoint);
        }
        if (!"POST".equals(ex.getRequestMethod())) {
            throw new Fail(405, "Use POST");
        }
        JsonObject body;
        try {
            // Read outside the lock. An empty body gives JsonNull, and that or any non-object
            // throws here, which becomes 400.
            body = JsonParser.parseString(new String(ex.getRequestBody().readAllBytes(), UTF_8)).getAsJsonObject();
        } catch (RuntimeException e) {
            throw new Fail(400, "The body is not a JSON object");
        }
        JsonObject reply;
        synchronized (this) {
            // Logged before the session check, so calls refused with 401 still appear in
            // requests().
            requests.add(endpoint);
            if (endpoint.equals("localizedStrings")) {
                reply = localizedStrings();
            } else if (endpoint.equals("login")) {
                reply = login(body);
            } else {
                // Every endpoint but localizedStrings and login needs an active token and the
                // right tenant.
                int userId = session(body);
                JsonObject user = find("users", String.valueOf(userId));
                // userLanguageId in the body takes the place of the user's stored language.
                int lang = num(body, "userLanguageId", user.get("languageId").getAsInt());
                Predicate<JsonObject> all = item -> true;
                Predicate<JsonObject> own = item -> item.get("userId").getAsInt() == userId;
                // Only the user types this user holds in userTypeDepartment.
                Predicate<JsonObject> ownTypes = type -> userTypeIds(user).contains(type.get("userTypeId").getAsInt());
                reply = switch (endpoint) {
                    case "logout" -> {
                        // The token that just passed session; later calls with it get 401.
                        tokens.remove(str(body, "authTokenKey"));
                        yield ok(null, "Logged out");
                    }
                    case "checkUpdates" -> {
                        JsonObject c = new JsonObject();
                        long users = since(body, "usersLastSyncDate");
                        // Whether whole is set or not, delta is empty exactly when nothing visible
                        // changed, so each flag tells whether that sync would bring anything.
                        c.addProperty("statusUsers", !delta("users", users, true, lang, all).isEmpty()
                                || !delta("userTypes", users, true, lang, ownTypes).isEmpty());
                        c.addProperty("statusDepartments", !delta("departments", since(body, "departmentsLastSyncDate"), false, lang, all).isEmpty());
                        c.addProperty("statusForms", !delta("forms", since(body, "formsLastSyncDate"), false, lang, all).isEmpty());
                        c.addProperty("statusCategories", !delta("categoryGroups", since(body, "categoriesLastSyncDate"), false, lang, all).isEmpty());
                        c.addProperty("statusPriorities", !delta("priorities", since(body, "prioritiesLastSyncDate"), false, lang, all).isEmpty());
                        c.addProperty("statusTasks", !delta("tasks", since(body, "tasksLastSyncDate"), false, lang, own).isEmpty());
                        yield ok(c, "OK");
                    }
                    case "departments" -> synced(delta("departments", since(body, "lastSyncDate"), false, lang, all));
                    case "categoryGroups" -> synced(delta("categoryGroups", since(body, "lastSyncDate"), false, lang, all));
                    // The app replaces its form documents and user directory with each reply, so
                    // these two come whole when anything in them changed. Its priority list is
                    // replaced by every reply, and priorities are also asked for when nothing in
                    // them changed (after a forms reply), so they always come whole.
                    case "forms" -> synced(delta("forms", since(body, "lastSyncDate"), true, lang, all));
                    case "priorities" -> synced(delta("priorities", Long.MIN_VALUE, true, lang, all));
                    // strip removes the credentials from delta's copies, so the seed keeps them.
                    case "organizationUsers" -> synced(strip(delta("users", since(body, "lastSyncDate"), true, lang, all),
                            "userName", "password", "languageId"));
                    // Long.MIN_VALUE ignores lastSyncDate, so the user's types come on every call.
                    case "userDepartmentRoles" -> synced(delta("userTypes", Long.MIN_VALUE, false, lang, ownTypes));
                    case "tasks" -> synced(strip(delta("tasks", since(body, "lastSyncDate"), false, lang, own), "userId", "comments"));
                    case "registerMessage" -> registerMessage(body, userId);
                    case "latestMessages" -> latestMessages(body, userId, lang);
                    case "uploadAttachment" -> uploadAttachment(body, userId);
                    case "deleteAttachment" -> deleteAttachment(body, userId);
                    case "taskDone" -> taskDone(body, userId, lang);
                    default -> throw new Fail(404, "Unknown endpoint " + endpoint);
                };
            }
        }
        send(ex, 200, reply);
    }

    /** Checks authTokenKey and tenant; returns the token's user id. */
    private int session(JsonObject body) {
        // String.valueOf turns a missing token into "null", which no hex token equals, so it gets
        // 401 rather than a NullPointerException.
        Integer userId = tokens.get(String.valueOf(str(body, "authTokenKey")));
        if (userId == null || !org.get("tenantName").getAsString().equalsIgnoreCase(String.valueOf(str(body, "tenant")))) {
            throw new Fail(401, "The login is not valid (unknown or ended token, or wrong tenant); log in again");
        }
        return userId;
    }

    private JsonObject localizedStrings() {
        JsonArray list = new JsonArray();
        for (JsonElement e : seed.getAsJsonArray("localizedStrings")) {
            JsonObject s = e.getAsJsonObject();
            JsonObject texts = new JsonObject();
            // Language ids 1 to 6: 1 gets the nb text and 2 to 6 the en text.
            for (int lang = 1; lang <= 6; lang++) {
                texts.add(String.valueOf(lang), s.get(lang == 1 ? "nb" : "en"));
            }
            JsonObject item = new JsonObject();
            item.add("name", s.get("name"));
            item.add("localizedText", texts);
            list.add(item);
        }
        return ok(contentList(list), "OK");
    }

    private JsonObject login(JsonObject body) {
        String organization = String.valueOf(str(body, "organization")).trim();
        String userName = String.valueOf(str(body, "username")).trim();
        JsonObject user = null;
        if (organization.equalsIgnoreCase(org.get("name").getAsString())) {
            for (JsonElement e : seed.getAsJsonArray("users")) {
                JsonObject u = e.getAsJsonObject();
                // Organisation and user name match ignoring case after trimming, and the password
                // exactly. The status must be 1, and with no break the last match wins.
                if (u.get("userName").getAsString().equalsIgnoreCase(userName) && u.get("password").getAsString().equals(str(body, "password"))
                        && u.get("status").getAsInt() == 1) {
                    user = u;
                }
            }
        }
        if (user == null) {
            throw new Fail(401, "Wrong organisation, user name or password");
        }
        // 16 random bytes as 32 hex digits; %02x writes a negative byte unsigned, so -1 gives
        // "ff". Each login adds a token, and older ones stay valid.
        byte[] bytes = new byte[16];
        random.nextBytes(bytes);
        StringBuilder token = new StringBuilder();
        for (byte b : bytes) {
            token.append(String.format("%02x", b));
        }
        tokens.put(token.toString(), user.get("userId").getAsInt());
        JsonObject c = new JsonObject();
        for (String k : List.of("userId", "firstName", "lastName")) {
            c.add(k, user.get(k));
        }
        c.addProperty("authTokenKey", token.toString());
        c.add("tenantName", org.get("tenantName"));
        c.add("languageId", user.get("languageId"));
        // The app sends its later calls to this address.
        c.addProperty("serverLocation", address);
        for (String k : List.of("actionTimePreference", "numberOfLatestMessagesPreference", "locationServicesPreference")) {
            c.add(k, org.get(k));
        }
        c.add("organization", org.get("name"));
        return ok(c, "OK");
    }

    private JsonObject registerMessage(JsonObject body, int userId) {
        if (!(body.get("voMessage") instanceof JsonObject vo)) {
            throw new Fail(400, "voMessage is missing");
        }
        if (find("forms", str(vo, "formVersionId")) == null) {
            throw new Fail(400, "Unknown form " + str(vo, "formVersionId"));
        }
        if (find("departments", str(vo, "departmentId")) == null) {
            throw new Fail(400, "Unknown department " + str(vo, "departmentId"));
        }
        String id = str(vo, "messageId");
        Message m;
        // A missing, blank or "0" id creates a message with the next id. Any other id must name
        // one of the caller's messages, else 404, so a client cannot choose a new id.
        if (id == null || id.isBlank() || id.equals("0")) {
            // registered is set only here, so saving again keeps the message's place in
            // latestMessages.
            m = new Message(String.valueOf(nextMessageId++), userId, tick());
            messages.put(m.id, m);
        } else {
            m = ownMessage(id, userId);
        }
        m.vo = vo.deepCopy();
        // The stored copy always carries the server's id, whatever the body sent.
        m.vo.addProperty("messageId", m.id);
        JsonObject c = new JsonObject();
        c.addProperty("messageId", m.id);
        return ok(c, "Message " + m.id + " is saved");
    }

    /** The user's messages, newest first, at most numberOfLatestMessages, for fromDepNr unless it is 0. */
    private JsonObject latestMessages(JsonObject body, int userId, int lang) {
        // A missing fromDepNr counts as 0, meaning every department; num truncates "3.0" to 3.
        String department = String.valueOf(num(body, "fromDepNr", 0));
        // 0, missing or negative means no limit.
        int max = num(body, "numberOfLatestMessages", 0);
        List<Message> list = new ArrayList<>();
        for (Message m : messages.values()) {
            if (m.userId == userId && (department.equals("0") || department.equals(str(m.vo, "departmentId")))) {
                list.add(m);
            }
        }
        list.sort(Comparator.comparingLong((Message m) -> m.registered).reversed());
        JsonArray content = new JsonArray();
        for (Message m : list.subList(0, max > 0 ? Math.min(max, list.size()) : list.size())) {
            content.add(latestEntry(m, lang));
        }
        // Unlike the synced replies, content here is a bare array, not {contentList}.
        JsonObject reply = ok(null, "OK");
        reply.add("content", content);
        return reply;
    }

    /** One message in the shape LatestMessageContentModel reads. */
    private JsonObject latestEntry(Message m, int lang) {
        JsonObject vo = m.vo;
        JsonObject form = find("forms", str(vo, "formVersionId"));
        JsonObject o = new JsonObject();
        o.addProperty("messageId", m.id);
        o.addProperty("dueDate", str(vo, "dueDate"));
        o.addProperty("dueOnTextValue", form == null ? "" : text(form.get("formName"), lang));
        for (String k : List.of("departmentId", "formVersionId", "cost", "priorityId")) {
            o.addProperty(k, str(vo, k));
        }
        // Sent back as ms in text; a missing or unreadable date gives the registration time.
        o.addProperty("incidentDate", String.valueOf(epochMillis(str(vo, "incidentDate"), m.registered)));
        String label = "";
        if (form != null) {
            // With no break, the last DateTime control's label wins, and a form without one gives
            // "".
            for (JsonElement layout : form.getAsJsonArray("formLayout")) {
                if (layout.getAsJsonObject().get("controlType").getAsString().equals("DateTime")) {
                    label = text(layout.getAsJsonObject().get("labelText"), lang);
                }
            }
        }
        o.addProperty("incidentDateLabel", label);
        JsonArray texts = new JsonArray();
        JsonObject categories = new JsonObject();
        JsonArray fields = vo.get("messageFields") instanceof JsonArray a ? a : new JsonArray();
        for (JsonElement e : fields) {
            JsonObject f = e.getAsJsonObject();
            String group = str(f, "componentId");
            // str gives a number as text, so 7 and "7" both match.
            if ("7".equals(str(f, "messageFieldId")) && group != null) {
                JsonObject t = new JsonObject();
                t.addProperty("messageTextFieldId", group);
                t.addProperty("value", str(f, "stringValue") == null ? "" : str(f, "stringValue"));
                texts.add(t);
            } else if ("1".equals(str(f, "messageFieldId")) && group != null && f.get("selectedIds") instanceof JsonArray ids) {
                // Read back by the category components: a risk value is "PQ", a number category
                // its own part of the comma-joined stringValue.
                int type = num(f, "messageFieldType", 0);
                // -1 keeps trailing empty parts, so "4,," gives three parts, not one.
                String[] parts = String.valueOf(str(f, "stringValue")).split(",", -1);
                JsonArray risk = f.get("listOfSelectedIds") instanceof JsonArray r ? r : new JsonArray();
                if (!categories.has(group)) {
                    categories.add(group, new JsonArray());
                }
                for (int i = 0; i < ids.size(); i++) {
                    String value = "";
                    // Type 6 joins its pair, so [2, 3] gives "23"; ids beyond the pairs get "".
                    if (type == 6 && i < risk.size()) {
                        JsonArray pq = risk.get(i).getAsJsonArray();
                        value = pq.get(0).getAsString() + pq.get(1).getAsString();
                    } else if (type == 5) {
                        // Type 5 with ids [11, 12] and stringValue "4,7" gives 11 "4" and 12 "7".
                        // A single id takes the whole stringValue, commas and all; other counts
                        // give "", as do other types.
                        value = parts.length == ids.size() ? parts[i] : ids.size() == 1 ? String.valueOf(str(f, "stringValue")) : "";
                    }
                    JsonObject v = new JsonObject();
                    v.addProperty("categoryId", ids.get(i).getAsString());
                    v.addProperty("value", value);
                    categories.getAsJsonArray(group).add(v);
                }
            }
        }
        o.add("msgTextFieldModelList", texts);
        o.add("categoryValuesMap", categories);
        JsonArray attachments = new JsonArray();
        for (Attachment a : m.attachments) {
            attachments.add(attachmentJson(m, a));
        }
        o.add("msgAttachmentsModelList", attachments);
        return o;
    }

    private JsonObject uploadAttachment(JsonObject body, int userId) {
        Message m = ownMessage(str(body, "messageId"), userId);
        byte[] data;
        try {
            data = Base64.getMimeDecoder().decode(String.valueOf(str(body, "fileData")));
        } catch (IllegalArgumentException e) {
            throw new Fail(400, "fileData is not Base64");
        }
        if (data.length == 0) {
            throw new Fail(400, "fileData is empty");
        }
        String name = str(body, "fileName");
        // Each upload gets a new UUID as jcrId; a blank or missing name becomes image.jpg.
        Attachment a = new Attachment(UUID.randomUUID().toString(), name == null || name.isBlank() ? "image.jpg" : name, data);
        m.attachments.add(a);
        return ok(attachmentJson(m, a), "Attachment saved");
    }

    private JsonObject deleteAttachment(JsonObject body, int userId) {
        Message m = ownMessage(str(body, "messageId"), userId);
        String jcrId = str(body, "caseDocumentId");
        if (jcrId == null || !m.attachments.removeIf(a -> a.jcrId().equals(jcrId))) {
            throw new Fail(404, "Message " + m.id + " has no attachment " + jcrId);
        }
        JsonObject c = new JsonObject();
        c.addProperty("messageId", m.id);
        c.addProperty("caseDocumentId", jcrId);
        return ok(c, "Attachment deleted");
    }

    /** Logs the hours (newest first) and, for taskDone 1, marks the task done. */
    private JsonObject taskDone(JsonObject body, int userId, int lang) {
        JsonObject task = find("tasks", str(body, "taskId"));
        // Another user's task answers as missing.
        if (task == null || task.get("userId").getAsInt() != userId) {
            throw new Fail(404, "No task " + str(body, "taskId"));
        }
        // A missing or non-numeric taskDone gives -1 and so 400.
        int done = num(body, "taskDone", -1);
        if (done != 0 && done != 1) {
            throw new Fail(400, "taskDone must be 0 or 1");
        }
        JsonObject action = task.getAsJsonObject("action");
        JsonArray times = action.getAsJsonArray("actionTimesRegistered");
        JsonArray hours = body.get("registeredHours") instanceof JsonArray h ? h : new JsonArray();
        for (JsonElement e : hours) {
            // "2,5" is stored as "2.5"; otherwise the text stays as sent, so "2.50" stays "2.50".
            String used = String.valueOf(str(e.getAsJsonObject(), "taskTimeUsage")).replace(',', '.').trim();
            String day;
            try {
                Double.parseDouble(used);
                // format takes a Number as epoch ms; the day is in the JVM's default zone.
                day = new SimpleDateFormat("yyyy-MM-dd", Locale.ROOT).format(Long.parseLong(String.valueOf(str(e.getAsJsonObject(), "taskDoneDate"))));
            } catch (NumberFormatException ex) {
                throw new Fail(400, "registeredHours needs taskTimeUsage in hours and taskDoneDate in ms");
            }
            // The new entry goes first and replaces the caller's entry for that day; other users'
            // entries stay. If a call holds several entries for one day, the last wins.
            JsonArray updated = new JsonArray();
            JsonObject entry = new JsonObject();
            entry.addProperty("userId", userId);
            entry.addProperty("hoursUsed", used);
            entry.addProperty("dateDone", day);
            updated.add(entry);
            for (JsonElement t : times) {
                if (!(t.getAsJsonObject().get("userId").getAsInt() == userId && day.equals(str(t.getAsJsonObject(), "dateDone")))) {
                    updated.add(t);
                }
            }
            times = updated;
        }
        action.add("actionTimesRegistered", times);
        // taskDone 0 only logs hours and comments, and the state stays.
        if (done == 1) {
            JsonObject status = seed.getAsJsonObject("doneCaseStatus");
            task.add("state", status.get("state"));
            action.add("caseStatusId", status.get("caseStatusId"));
            // A copy, so tasks do not share the seed's caseStatus object.
            action.add("caseStatus", status.get("caseStatus").deepCopy());
        }
        String comment = str(body, "comment");
        if (comment != null && !comment.isBlank()) {
            if (!task.has("comments")) {
                task.add("comments", new JsonArray());
            }
            task.getAsJsonArray("comments").add(comment);
        }
        // Always marked changed, even without hours or a comment, so the next tasks sync brings
        // it.
        modified.put(key("tasks", task), tick());
        JsonObject c = new JsonObject();
        c.add("state", task.get("state"));
        c.add("action", loc(action, lang));
        return ok(c, "OK");
    }

    /** GET of a public document (/files?name=), an uploaded attachment (/attachment?jcrId=&AuthToken=) or a portal file (/ShowFile?id=&Company=&AuthToken=). */
    private void file(HttpExchange ex, String path, Map<String, String> q) throws IOException {
        String name;
        byte[] data;
        // The lock covers only the lookup; the bytes are sent after it is released.
        synchronized (this) {
            if (path.equals("/files")) {
                name = String.valueOf(q.get("name"));
                data = publicFile(name);
            } else {
                if (!tokens.containsKey(String.valueOf(q.get("AuthToken")))) {
                    throw new Fail(401, "The AuthToken is not valid");
                }
                if (path.equals("/attachment")) {
                    Attachment a = attachment(q.get("jcrId"));
                    if (a == null) {
                        throw new Fail(404, "No attachment " + q.get("jcrId"));
                    }
                    name = a.fileName();
                    data = a.data();
                } else {
                    if (!org.get("name").getAsString().equalsIgnoreCase(String.valueOf(q.get("Company")))) {
                        throw new Fail(401, "Unknown Company " + q.get("Company"));
                    }
                    name = null;
                    // With no break, the last entry with this id wins.
                    for (JsonElement e : seed.getAsJsonArray("showFiles")) {
                        if (e.getAsJsonObject().get("id").getAsString().equals(q.get("id"))) {
                            name = e.getAsJsonObject().get("file").getAsString();
                        }
                    }
                    if (name == null) {
                        throw new Fail(404, "No file " + q.get("id"));
                    }
                    data = publicFile(name);
                }
            }
        }
        String lower = name.toLowerCase(Locale.ROOT);
        // Chosen by extension; anything else is sent as application/octet-stream.
        String type = lower.endsWith(".doc") ? "application/msword" : lower.endsWith(".pdf") ? "application/pdf"
                : lower.endsWith(".html") ? "text/html; charset=utf-8" : lower.endsWith(".jpg") || lower.endsWith(".jpeg") ? "image/jpeg"
                : lower.endsWith(".png") ? "image/png" : "application/octet-stream";
        send(ex, 200, type, data);
    }

    private byte[] publicFile(String name) throws IOException {
        // Letters, digits, '.', '_' and '-' only, not starting with '.', so the name has no
        // separator and stays in stubs/server/files.
        if (!name.matches("[A-Za-z0-9_-][A-Za-z0-9._-]*") || !Files.isRegularFile(Path.of(FILES, name))) {
            throw new Fail(404, "No file " + name);
        }
        return Files.readAllBytes(Path.of(FILES, name));
    }

    // ---- helpers ----

    private synchronized long tick() {
        // Strictly increasing even when the clock stands still or goes back: two calls in the same
        // ms give T and T + 1.
        lastTick = Math.max(System.currentTimeMillis(), lastTick + 1);
        return lastTick;
    }

    private static String key(String set, JsonObject item) {
        // The id is compared as text, so 301 and "301" give the same key.
        return set + ":" + item.get(ID_KEYS.get(set)).getAsString();
    }

    private JsonObject find(String set, String id) {
        for (JsonElement e : seed.getAsJsonArray(set)) {
            if (e.getAsJsonObject().get(ID_KEYS.get(set)).getAsString().equals(id)) {
                return e.getAsJsonObject();
            }
        }
        return null;
    }

    private Set<Integer> userTypeIds(JsonObject user) {
        Set<Integer> ids = new LinkedHashSet<>();
        for (JsonElement e : user.getAsJsonArray("userTypeDepartment")) {
            ids.add(e.getAsJsonObject().get("userTypeId").getAsInt());
        }
        return ids;
    }

    /** The time in ms sent under key; "", missing or not a number = everything counts as changed. */
    private static long since(JsonObject body, String key) {
        try {
            return Long.parseLong(String.valueOf(str(body, key)).trim());
        } catch (NumberFormatException e) {
            return Long.MIN_VALUE;
        }
    }

    /**
     * The visible items of a set changed after {@code since}, localized; with {@code whole} all
     * visible items when any of them changed, else none.
     */
    private JsonArray delta(String set, long since, boolean whole, int lang, Predicate<JsonObject> visible) {
        JsonArray out = new JsonArray();
        boolean any = false;
        for (JsonElement e : seed.getAsJsonArray(set)) {
            JsonObject item = e.getAsJsonObject();
            if (visible.test(item)) {
                // Strictly later. tick never repeats a time, so an item's time never equals a
                // lastSyncDate.
                boolean changed = modified.get(key(set, item)) > since;
                any |= changed;
                if (whole || changed) {
                    out.add(loc(item, lang));
                }
            }
        }
        return whole && !any ? new JsonArray() : out;
    }

    /**
     * Changes the items in place, so callers pass delta's copies.
     */
    private static JsonArray strip(JsonArray items, String... keys) {
        for (JsonElement e : items) {
            for (String k : keys) {
                e.getAsJsonObject().remove(k);
            }
        }
        return items;
    }

    /** A deep copy with every {"nb", "en"} text replaced by the one for the language. */
    private static JsonElement loc(JsonElement e, int lang) {
        if (e instanceof JsonObject o) {
            // Only an object with exactly the keys nb and en is a text; one with a third key is
            // walked as data.
            if (o.size() == 2 && o.has("nb") && o.has("en")) {
                return o.get(lang == 1 ? "nb" : "en").deepCopy();
            }
            JsonObject copy = new JsonObject();
            for (Map.Entry<String, JsonElement> entry : o.entrySet()) {
                copy.add(entry.getKey(), loc(entry.getValue(), lang));
            }
            return copy;
        }
        if (e instanceof JsonArray a) {
            JsonArray copy = new JsonArray();
            for (JsonElement x : a) {
                copy.add(loc(x, lang));
            }
            return copy;
        }
        return e.deepCopy();
    }

    private static String text(JsonElement e, int lang) {
        return loc(e, lang).getAsString();
    }

    private Message ownMessage(String messageId, int userId) {
        // A null id and another user's message both answer 404.
        Message m = messageId == null ? null : messages.get(messageId);
        if (m == null || m.userId != userId) {
            throw new Fail(404, "No message " + messageId);
        }
        return m;
    }

    private Attachment attachment(String jcrId) {
        for (Message m : messages.values()) {
            for (Attachment a : m.attachments) {
                if (a.jcrId().equals(jcrId)) {
                    return a;
                }
            }
        }
        return null;
    }

    private static JsonObject attachmentJson(Message m, Attachment a) {
        JsonObject o = new JsonObject();
        o.addProperty("messageId", m.id);
        o.addProperty("fileName", a.fileName());
        // The placeholder becomes the real address in send, when the reply is written.
        o.addProperty("filePath", SERVER + "/attachment?jcrId=" + a.jcrId());
        o.addProperty("jcrId", a.jcrId());
        return o;
    }

    /** The incident date as epoch ms: the app sends ms; a "dd/MM/yyyy, HH:mm" style text is converted. */
    private static long epochMillis(String text, long fallback) {
        if (text == null || text.isBlank()) {
            return fallback;
        }
        // "14/11/2023, 23:13" becomes "14/11/2023,23:13"; a text of only digits is already ms.
        String t = text.trim().replace(", ", ",");
        if (t.matches("\\d+")) {
            return Long.parseLong(t);
        }
        // Order matters because parse reads only a prefix: "dd/MM/yyyy" alone would also accept a
        // text with a time and drop the time. Patterns use the JVM's default zone.
        for (String pattern : List.of("dd/MM/yyyy,HH:mm", "dd.MM.yyyy,HH:mm", "dd/MM/yyyy", "dd.MM.yyyy")) {
            try {
                return new SimpleDateFormat(pattern, Locale.ROOT).parse(t).getTime();
            } catch (ParseException e) {
                // try the next pattern
            }
        }
        return fallback;
    }

    /** The value as text, or null when missing or JSON null. */
    private static String str(JsonObject o, String key) {
        JsonElement e = o == null ? null : o.get(key);
        return e == null || e.isJsonNull() ? null : e.isJsonPrimitive() ? e.getAsString() : e.toString();
    }

    private static int num(JsonObject o, String key, int fallback) {
        try {
            String value = str(o, key);
            // Decimals are cut toward zero ("2.9" gives 2), and values past int range saturate.
            return value == null ? fallback : (int) Double.parseDouble(value);
        } catch (NumberFormatException e) {
            return fallback;
        }
    }

    private static JsonObject ok(JsonElement content, String message) {
        JsonObject o = new JsonObject();
        o.addProperty("status", 200);
        o.addProperty("message", message);
        o.addProperty("hasError", false);
        // Null content leaves the key out, as for logout.
        if (content != null) {
            o.add("content", content);
        }
        return o;
    }

    private static JsonObject contentList(JsonArray list) {
        JsonObject o = new JsonObject();
        o.add("contentList", list);
        return o;
    }

    /** A delta reply: the list under content.contentList and the new lastSyncDate. */
    private JsonObject synced(JsonArray list) {
        JsonObject o = ok(contentList(list), "OK");
        // Taken after the list is built, so it is later than every modified time the list was
        // judged by.
        o.addProperty("lastSyncDate", tick());
        return o;
    }

    private static JsonObject error(int status, String message) {
        JsonObject o = new JsonObject();
        o.addProperty("status", status);
        o.addProperty("hasError", true);
        o.addProperty("message", message);
        return o;
    }

    private static Map<String, String> query(String raw) {
        Map<String, String> q = new HashMap<>();
        // A null query gives an empty map, and pairs without '=' or with an empty name are
        // dropped. A repeated name keeps its last value, and '+' decodes to a space.
        for (String pair : raw == null ? new String[0] : raw.split("&")) {
            int eq = pair.indexOf('=');
            if (eq > 0) {
                q.put(URLDecoder.decode(pair.substring(0, eq), UTF_8), URLDecoder.decode(pair.substring(eq + 1), UTF_8));
            }
        }
        return q;
    }

    private void send(HttpExchange ex, int status, JsonObject body) throws IOException {
        // Replaced in the serialized text, so "${server}" inside seed texts becomes the address
        // too.
        send(ex, status, "application/json; charset=utf-8", GSON.toJson(body).replace(SERVER, address).getBytes(UTF_8));
    }

    private static void send(HttpExchange ex, int status, String type, byte[] data) throws IOException {
        ex.getResponseHeaders().set("Content-Type", type);
        // -1 means no body, while 0 would announce a chunked body.
        ex.sendResponseHeaders(status, data.length == 0 ? -1 : data.length);
        try (OutputStream out = ex.getResponseBody()) {
            out.write(data);
        }
    }
}
