/*
 * A local HTTP server keeps every record in one JSON tree, seeded from class-path files and then
 * changed in place by the app's requests. Each request goes through handle, which parses the query
 * and body and runs route while holding the server's lock, so two requests never route at once.
 * Route picks a handler by method and path; handlers change the tree, log each write in an array,
 * and signal errors by throwing Failure, which handle turns into the error body. A single nextId
 * counter numbers invites, new conditions, new files and pricing ids alike, so the numbers run in
 * the order requests arrive. Conditions are tagged with their folder's id at start-up, as
 * addCondition does for new ones.
 */
package io.pridevia.stubserver;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.google.gson.JsonPrimitive;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Stands in for the app's server, which can't be had: a small HTTP server on 127.0.0.1 answering
 * exactly the endpoints the app's network classes call (BaseApiV2Manager, SurveySubmitter,
 * LoanRequestSubmitter, WithdrawalService, GeocodeApiProvider). It seeds itself from the JSON files
 * in stubs/server/data (class path /stubserver/...), keeps what the app posts in memory (state())
 * and serves it back. Errors answer {"error": {"code": n, "reason": "..."}}.
 * Run: java io.pridevia.stubserver.StubServer [port] (default 8080).
 */
public final class StubServer {

    private static final Gson GSON = new Gson();

    private final HttpServer http;
    private final JsonObject state = new JsonObject();
    private int nextId = 1;

    private StubServer(int port) throws IOException {
        state.add("users", load("users.json"));
        state.add("folders", load("folders.json"));
        state.add("documentTypes", load("document_types.json"));
        state.add("notifications", load("notifications.json"));
        state.add("addresses", load("addresses.json"));
        state.add("externalQuotes", load("external_quotes.json"));
        state.add("pricingCatalogs", load("pricing_catalogs.json"));
        state.add("surveys", load("surveys.json"));
        for (String key : new String[] {"dismissed", "conditions", "emails", "files", "withdrawals",
                "invites", "messages", "surveyPages", "surveySubmits"}) {
            state.add(key, new JsonArray());
        }
        state.add("savedSurveys", new JsonObject());
        state.add("quickPricing", new JsonObject());
        for (JsonElement folder : state.getAsJsonArray("folders")) {
            for (JsonObject condition : conditions(folder.getAsJsonObject())) {
                condition.addProperty("folderId", folder.getAsJsonObject().get("id").getAsString());
            }
        }
        http = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        http.createContext("/", this::handle);
    }

    public static StubServer start(int port) throws IOException {
        StubServer server = new StubServer(port);
        server.http.start();
        return server;
    }

    public static void main(String[] args) throws IOException {
        StubServer server = start(args.length > 0 ? Integer.parseInt(args[0]) : 8080);
        System.out.println("Stand-in server at " + server.baseUrl());
    }

    public String baseUrl() {
        return "http://127.0.0.1:" + http.getAddress().getPort() + "/";
    }

    /** The live store: the seed data and everything the app posted. */
    public JsonObject state() {
        return state;
    }

    public void stop() {
        http.stop(0);
    }

    /** A seed file from the class path. */
    private static JsonElement load(String file) {
        InputStream in = StubServer.class.getResourceAsStream("/stubserver/" + file);
        if (in == null) {
            throw new IllegalStateException("Missing seed /stubserver/" + file);
        }
        return JsonParser.parseReader(new InputStreamReader(in, StandardCharsets.UTF_8));
    }

    /** An answer: HTTP status and JSON body. */
    private static final class Reply {
        final int status;
        final JsonElement body;

        Reply(int status, JsonElement body) {
            this.status = status;
            this.body = body;
        }
    }

    /** A failed request: its HTTP status and the error body's code and reason. */
    private static final class Failure extends RuntimeException {
        final int status;
        final int code;

        Failure(int status, int code, String reason) {
            super(reason);
            this.status = status;
            this.code = code;
        }
    }

    private void handle(HttpExchange exchange) throws IOException {
        Reply reply;
        try {
            synchronized (this) {
                reply = route(exchange.getRequestMethod(), exchange.getRequestURI().getPath().substring(1),
                        query(exchange.getRequestURI().getRawQuery()), readBody(exchange));
            }
        } catch (Failure f) {
            reply = error(f.status, f.code, f.getMessage());
        } catch (RuntimeException e) {
            reply = error(400, 400, "Bad request: " + e.getMessage());
        }
        byte[] bytes = GSON.toJson(reply.body).getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
        exchange.sendResponseHeaders(reply.status, bytes.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(bytes);
        }
    }

    private static JsonElement readBody(HttpExchange exchange) throws IOException {
        String text = new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8);
        return text.isEmpty() ? null : JsonParser.parseString(text);
    }

    private static Map<String, String> query(String raw) {
        Map<String, String> params = new HashMap<>();
        if (raw != null) {
            for (String pair : raw.split("&")) {
                int eq = pair.indexOf('=');
                if (eq > 0) {
                    params.put(pair.substring(0, eq), URLDecoder.decode(pair.substring(eq + 1), StandardCharsets.UTF_8));
                }
            }
        }
        return params;
    }

    private static Reply error(int status, int code, String reason) {
        JsonObject error = new JsonObject();
        error.addProperty("code", code);
        error.addProperty("reason", reason);
        JsonObject body = new JsonObject();
        body.add("error", error);
        return new Reply(status, body);
    }

    private static Reply ok(JsonElement body) {
        return new Reply(200, body);
    }

    private static Matcher match(String regex, String path) {
        Matcher m = Pattern.compile(regex).matcher(path);
        return m.matches() ? m : null;
    }

    private Reply route(String method, String path, Map<String, String> q, JsonElement body) {
        Matcher m;
        if (method.equals("GET") && path.equals("api/users/current")) {
            return ok(user(q.get("mode")));
        }
        if (method.equals("PUT") && (m = match("api/users/([^/]+)/email", path)) != null) {
            return ok(updateEmail(m.group(1), body.getAsJsonObject()));
        }
        if (method.equals("POST") && (m = match("api/users/([^/]+)/withdraw", path)) != null) {
            userById(m.group(1));
            state.getAsJsonArray("withdrawals").add(m.group(1));
            return ok(new JsonPrimitive(true));
        }
        if (method.equals("GET") && path.equals("api/folders/current")) {
            return ok(currentFolder(user(q.get("mode")).get("id").getAsString()));
        }
        if (method.equals("GET") && (m = match("api/folders/([^/]+)", path)) != null) {
            return ok(folder(m.group(1)));
        }
        if (method.equals("POST") && (m = match("api/folders/([^/]+)/conditions", path)) != null) {
            return ok(addCondition(folder(m.group(1)), body.getAsJsonObject()));
        }
        if (method.equals("POST") && (m = match("api/folders/([^/]+)/files", path)) != null) {
            return ok(submitFile(folder(m.group(1)), body.getAsJsonObject()));
        }
        if (method.equals("GET") && (m = match("api/folders/([^/]+)/document-types", path)) != null) {
            return ok(documentTypes(folder(m.group(1))));
        }
        if (method.equals("GET") && path.equals("api/notifications")) {
            return ok(state.getAsJsonArray("notifications"));
        }
        if (method.equals("DELETE") && (m = match("api/notifications/([^/]+)", path)) != null) {
            JsonObject notification = remove(state.getAsJsonArray("notifications"), m.group(1), "notification");
            state.getAsJsonArray("dismissed").add(notification);
            return ok(new JsonPrimitive(true));
        }
        if (method.equals("POST") && (m = match("api/contacts/([^/]+)/messages", path)) != null) {
            return ok(sendMessage(m.group(1), body.getAsJsonObject()));
        }
        if (method.equals("POST") && path.equals("api/contacts")) {
            return ok(invite(q.get("leadType"), body.getAsJsonObject()));
        }
        if (method.equals("GET") && (m = match("api/private/externalquotes/progressive/([^/]+)", path)) != null) {
            JsonElement quote = state.getAsJsonObject("externalQuotes").get(m.group(1));
            if (quote == null) {
                throw new Failure(404, 404, "Unknown quote " + m.group(1));
            }
            return ok(quote);
        }
        if (method.equals("GET") && path.equals("api/surveys")) {
            return ok(survey(q.get("taskId")));
        }
        if (method.equals("POST") && (m = match("api/surveys/([^/]+)/instances/([^/]+)", path)) != null) {
            return ok(submitSurvey(m.group(1), m.group(2), Boolean.parseBoolean(q.get("final")),
                    Integer.parseInt(q.get("page")), body.getAsJsonObject()));
        }
        if (method.equals("GET") && path.equals("api/pricing/catalogs")) {
            return ok(state.get("pricingCatalogs"));
        }
        if (method.equals("POST") && path.equals("api/pricing/quick")) {
            return ok(requestPricing(body.getAsJsonObject()));
        }
        if (method.equals("POST") && path.equals("api/pricing/quick/verify")) {
            return ok(verifyPricing(body.getAsJsonObject()));
        }
        if (method.equals("GET") && path.equals("maps/api/geocode/json")) {
            return ok(geocode(q.get("latlng")));
        }
        throw new Failure(404, 404, "No endpoint " + method + " /" + path);
    }

    // ---- users and contacts

    private JsonObject user(String mode) {
        JsonElement user = mode == null ? null : state.getAsJsonObject("users").get(mode);
        if (user == null) {
            throw new Failure(404, 404, "No user for mode " + mode);
        }
        return user.getAsJsonObject();
    }

    private JsonObject userById(String id) {
        for (Map.Entry<String, JsonElement> e : state.getAsJsonObject("users").entrySet()) {
            if (id.equals(e.getValue().getAsJsonObject().get("id").getAsString())) {
                return e.getValue().getAsJsonObject();
            }
        }
        // A folder's participant that is not a signed-in user (e.g. a co-borrower) is known too.
        for (JsonElement folder : state.getAsJsonArray("folders")) {
            for (JsonObject contact : contacts(folder.getAsJsonObject())) {
                if (id.equals(str(contact, "id"))) {
                    return contact;
                }
            }
        }
        throw new Failure(404, 404, "Unknown user " + id);
    }

    private JsonObject updateEmail(String userId, JsonObject body) {
        JsonObject user = userById(userId);
        String email = body.has("email") && !body.get("email").isJsonNull() ? body.get("email").getAsString() : "";
        if (!email.matches("[^@\\s]+@[^@\\s]+\\.[^@\\s]+")) {
            throw new Failure(400, 2, "Invalid email: " + email);
        }
        user.addProperty("email", email);
        for (JsonElement folder : state.getAsJsonArray("folders")) {
            for (JsonObject contact : contacts(folder.getAsJsonObject())) {
                if (userId.equals(str(contact, "id"))) {
                    contact.addProperty("email", email);
                }
            }
        }
        JsonObject record = new JsonObject();
        record.addProperty("userId", userId);
        record.addProperty("email", email);
        state.getAsJsonArray("emails").add(record);
        return user;
    }

    private JsonElement sendMessage(String contactId, JsonObject body) {
        boolean known = false;
        for (JsonElement folder : state.getAsJsonArray("folders")) {
            for (JsonObject contact : contacts(folder.getAsJsonObject())) {
                known |= contactId.equals(str(contact, "id"));
            }
        }
        if (!known) {
            throw new Failure(404, 404, "Unknown contact " + contactId);
        }
        String text = str(body, "text");
        if (text == null || text.trim().isEmpty()) {
            throw new Failure(400, 3, "Empty message");
        }
        JsonObject record = new JsonObject();
        record.addProperty("contactId", contactId);
        record.addProperty("text", text);
        state.getAsJsonArray("messages").add(record);
        return new JsonPrimitive(true);
    }

    private JsonObject invite(String leadType, JsonObject contact) {
        if (str(contact, "email") == null || !str(contact, "email").contains("@")) {
            throw new Failure(400, 2, "An invitation needs an email");
        }
        JsonObject invited = contact.deepCopy();
        invited.addProperty("id", "inv-" + nextId++);
        JsonObject record = new JsonObject();
        record.addProperty("leadType", leadType);
        record.add("contact", invited);
        state.getAsJsonArray("invites").add(record);
        return invited;
    }

    // ---- loan folders

    private JsonObject folder(String id) {
        for (JsonElement folder : state.getAsJsonArray("folders")) {
            if (id.equals(str(folder.getAsJsonObject(), "id"))) {
                return folder.getAsJsonObject();
            }
        }
        throw new Failure(404, 404, "Unknown loan folder " + id);
    }

    /** The first folder where the user is the main contact or a participant. */
    private JsonObject currentFolder(String userId) {
        for (JsonElement folder : state.getAsJsonArray("folders")) {
            for (JsonObject contact : contacts(folder.getAsJsonObject())) {
                if (userId.equals(str(contact, "id"))) {
                    return folder.getAsJsonObject();
                }
            }
        }
        throw new Failure(404, 404, "No loan folder for user " + userId);
    }

    private static Iterable<JsonObject> contacts(JsonObject folder) {
        List<JsonObject> list = new ArrayList<>();
        if (folder.has("contactInfo")) {
            list.add(folder.getAsJsonObject("contactInfo"));
        }
        for (String key : new String[] {"participants", "additionalContacts"}) {
            if (folder.has(key)) {
                folder.getAsJsonArray(key).forEach(c -> list.add(c.getAsJsonObject()));
            }
        }
        return list;
    }

    private static Iterable<JsonObject> conditions(JsonObject folder) {
        List<JsonObject> list = new ArrayList<>();
        if (folder.has("milestones")) {
            for (JsonElement milestone : folder.getAsJsonArray("milestones")) {
                JsonObject m = milestone.getAsJsonObject();
                if (m.has("conditions")) {
                    m.getAsJsonArray("conditions").forEach(c -> list.add(c.getAsJsonObject()));
                }
            }
        }
        return list;
    }

    /** Adds the condition, open, to the folder's first milestone; answers the folder. */
    private JsonObject addCondition(JsonObject folder, JsonObject condition) {
        if (str(condition, "name") == null || str(condition, "name").trim().isEmpty()) {
            throw new Failure(400, 3, "A condition needs a name");
        }
        JsonArray milestones = folder.getAsJsonArray("milestones");
        if (milestones == null || milestones.size() == 0) {
            throw new Failure(400, 3, "The loan folder has no milestone");
        }
        JsonObject added = condition.deepCopy();
        int n = nextId++;
        added.addProperty("id", "t-new-" + n);
        if (!added.has("key")) {
            added.addProperty("key", "condition-" + n);
        }
        added.addProperty("status", "OPEN");
        added.addProperty("folderId", str(folder, "id"));
        milestones.get(0).getAsJsonObject().getAsJsonArray("conditions").add(added);
        JsonObject record = new JsonObject();
        record.addProperty("folderId", str(folder, "id"));
        record.add("condition", added);
        state.getAsJsonArray("conditions").add(record);
        return folder;
    }

    /**
     * Keeps the file's state in the folder and moves its condition along: approved -> COMPLETE,
     * disapproved -> ISSUE, otherwise LENDER_REVIEWING. A disapproval needs a reason (error code 1).
     */
    private JsonObject submitFile(JsonObject folder, JsonObject file) {
        String status = file.has("status") ? file.get("status").getAsString() : "INITIAL";
        String reason = str(file, "rejectionReason");
        if (status.equals("DISAPPROVED") && (reason == null || reason.trim().isEmpty())) {
            throw new Failure(400, 1, "A rejected file needs a reason");
        }
        JsonObject kept = file.deepCopy();
        if (str(kept, "id") == null) {
            kept.addProperty("id", "file-new-" + nextId++);
        }
        kept.addProperty("uploadStatus", "SUCCESS");
        kept.addProperty("isSubmitting", false);
        if (!folder.has("files")) {
            folder.add("files", new JsonArray());
        }
        JsonArray files = folder.getAsJsonArray("files");
        for (int i = files.size() - 1; i >= 0; i--) {
            if (str(kept, "id").equals(str(files.get(i).getAsJsonObject(), "id"))) {
                files.remove(i);
            }
        }
        files.add(kept);
        String key = str(kept, "conditionKey");
        for (JsonObject condition : conditions(folder)) {
            if (key != null && key.equals(str(condition, "key"))) {
                condition.addProperty("status", status.equals("APPROVED") ? "COMPLETE"
                        : status.equals("DISAPPROVED") ? "ISSUE" : "LENDER_REVIEWING");
            }
        }
        JsonObject record = new JsonObject();
        record.addProperty("folderId", str(folder, "id"));
        record.add("file", kept);
        state.getAsJsonArray("files").add(record);
        return kept;
    }

    /** The document types that answer a condition of the folder. */
    private JsonArray documentTypes(JsonObject folder) {
        JsonArray types = new JsonArray();
        for (JsonElement type : state.getAsJsonArray("documentTypes")) {
            String key = str(type.getAsJsonObject(), "conditionKey");
            for (JsonObject condition : conditions(folder)) {
                if (key != null && key.equals(str(condition, "key"))) {
                    types.add(type);
                    break;
                }
            }
        }
        return types;
    }

    private static JsonObject remove(JsonArray array, String id, String what) {
        for (int i = 0; i < array.size(); i++) {
            if (id.equals(str(array.get(i).getAsJsonObject(), "id"))) {
                return array.remove(i).getAsJsonObject();
            }
        }
        throw new Failure(404, 404, "Unknown " + what + " " + id);
    }

    // ---- surveys

    /** The task's survey as last saved, or as seeded. */
    private JsonObject survey(String taskId) {
        if (taskId != null) {
            JsonElement saved = state.getAsJsonObject("savedSurveys").get(taskId);
            if (saved != null) {
                return saved.getAsJsonObject();
            }
            for (JsonElement survey : state.getAsJsonArray("surveys")) {
                if (taskId.equals(str(survey.getAsJsonObject(), "taskId"))) {
                    return survey.getAsJsonObject();
                }
            }
        }
        throw new Failure(404, 404, "No survey for task " + taskId);
    }

    /** Keeps the posted page, which a later open starts on; a final submit also marks the task's survey FINISHED. */
    private JsonElement submitSurvey(String surveyId, String instanceId, boolean isFinal, int page, JsonObject survey) {
        String taskId = str(survey, "taskId");
        if (taskId == null) {
            for (JsonElement seed : state.getAsJsonArray("surveys")) {
                if (surveyId.equals(str(seed.getAsJsonObject(), "surveyId"))
                        || surveyId.equals(str(seed.getAsJsonObject(), "id"))) {
                    taskId = str(seed.getAsJsonObject(), "taskId");
                }
            }
        }
        JsonObject record = new JsonObject();
        record.addProperty("surveyId", surveyId);
        record.addProperty("instanceId", instanceId);
        record.addProperty("taskId", taskId);
        record.addProperty("page", page);
        record.addProperty("final", isFinal);
        record.add("survey", survey);
        state.getAsJsonArray(isFinal ? "surveySubmits" : "surveyPages").add(record);
        if (taskId != null) {
            if (!isFinal) {
                survey.addProperty("startPage", page);
            }
            state.getAsJsonObject("savedSurveys").add(taskId, survey);
            if (isFinal) {
                for (JsonElement folder : state.getAsJsonArray("folders")) {
                    for (JsonObject condition : conditions(folder.getAsJsonObject())) {
                        if (taskId.equals(str(condition, "id")) && condition.has("surveyInstance")) {
                            condition.getAsJsonObject("surveyInstance").addProperty("status", "FINISHED");
                            condition.addProperty("status", "LENDER_REVIEWING");
                        }
                    }
                }
            }
        }
        return new JsonPrimitive(true);
    }

    // ---- quick pricing

    private JsonObject requestPricing(JsonObject request) {
        String id = "qp-" + nextId++;
        JsonObject entry = new JsonObject();
        entry.add("request", request);
        entry.addProperty("verifies", 0);
        state.getAsJsonObject("quickPricing").add(id, entry);
        JsonObject answer = new JsonObject();
        answer.addProperty("id", id);
        return answer;
    }

    /** The first verify of an id answers "initial"; the next ones the computed programs. */
    private JsonObject verifyPricing(JsonObject quickPricingId) {
        String id = str(quickPricingId, "id");
        JsonElement entry = id == null ? null : state.getAsJsonObject("quickPricing").get(id);
        if (entry == null) {
            throw new Failure(404, 404, "Unknown quick pricing id " + id);
        }
        JsonObject e = entry.getAsJsonObject();
        int verifies = e.get("verifies").getAsInt() + 1;
        e.addProperty("verifies", verifies);
        JsonObject answer = new JsonObject();
        answer.addProperty("id", id);
        if (verifies == 1) {
            answer.addProperty("status", "initial");
        } else {
            JsonObject request = e.getAsJsonObject("request");
            JsonObject loanApplication = request.has("loanApplication") && request.get("loanApplication").isJsonObject()
                    ? request.getAsJsonObject("loanApplication") : request;
            answer.addProperty("status", "complete");
            answer.add("content", QuickPricingEngine.content(loanApplication));
        }
        return answer;
    }

    // ---- geocoding

    /** The known address nearest to "lat,lng", in the geocode JSON shape. */
    private JsonObject geocode(String latlng) {
        // A latlng without exactly one comma gets HTTP 400 and the error body here, whereas
        // Google's Geocoding API answers a malformed request with HTTP 200 and status
        // INVALID_REQUEST. The API key, which the real service requires, is never read, and
        // neither is any query parameter but latlng.
        String[] parts = latlng == null ? new String[0] : latlng.split(",");
        if (parts.length != 2) {
            throw new Failure(400, 400, "latlng must be \"lat,lng\"");
        }
        double lat = Double.parseDouble(parts[0].trim());
        double lng = Double.parseDouble(parts[1].trim());
        JsonObject nearest = null;
        double best = Double.MAX_VALUE;
        // Unlike the real reverse geocoder, which finds the address at the given point, this picks
        // the seeded address with the smallest squared distance, with the longitude difference
        // scaled by the cosine of the latitude. It picks one however far away it is, so
        // ZERO_RESULTS comes only when the address seed is empty.
        for (JsonElement address : state.getAsJsonArray("addresses")) {
            JsonObject a = address.getAsJsonObject();
            double dLat = a.get("lat").getAsDouble() - lat;
            double dLng = (a.get("lng").getAsDouble() - lng) * Math.cos(Math.toRadians(lat));
            double d = dLat * dLat + dLng * dLng;
            if (d < best) {
                best = d;
                nearest = a;
            }
        }
        JsonObject answer = new JsonObject();
        JsonArray results = new JsonArray();
        // The real service usually returns several results, from street address up to country, and
        // each has a place_id and a types list. This builds at most one result, with only
        // formatted_address, address_components and geometry.location.
        if (nearest != null) {
            JsonObject result = new JsonObject();
            result.addProperty("formatted_address", str(nearest, "number") + " " + str(nearest, "street") + ", "
                    + str(nearest, "city") + ", " + str(nearest, "state") + " " + str(nearest, "zip") + ", USA");
            JsonArray components = new JsonArray();
            components.add(component(str(nearest, "number"), str(nearest, "number"), "street_number"));
            components.add(component(str(nearest, "street"), str(nearest, "street"), "route"));
            components.add(component(str(nearest, "city"), str(nearest, "city"), "locality"));
            components.add(component(str(nearest, "county"), str(nearest, "county"), "administrative_area_level_2"));
            components.add(component(stateName(str(nearest, "state")), str(nearest, "state"), "administrative_area_level_1"));
            components.add(component(str(nearest, "zip"), str(nearest, "zip"), "postal_code"));
            // The country component is fixed to United States / US for every address, whatever the
            // seed holds.
            components.add(component("United States", "US", "country"));
            result.add("address_components", components);
            JsonObject location = new JsonObject();
            location.add("lat", nearest.get("lat"));
            location.add("lng", nearest.get("lng"));
            JsonObject geometry = new JsonObject();
            geometry.add("location", location);
            result.add("geometry", geometry);
            results.add(result);
        }
        answer.add("results", results);
        answer.addProperty("status", nearest == null ? "ZERO_RESULTS" : "OK");
        return answer;
    }

    /**
     * Only five state codes get a full name. Any other code is returned as it stands, so its
     * administrative_area_level_1 long_name equals its short_name, whereas the real service gives
     * the full state name.
     */
    private static String stateName(String code) {
        switch (code) {
            case "TX": return "Texas";
            case "CO": return "Colorado";
            case "WA": return "Washington";
            case "MA": return "Massachusetts";
            case "FL": return "Florida";
            default: return code;
        }
    }

    private static JsonObject component(String longName, String shortName, String type) {
        JsonObject c = new JsonObject();
        c.addProperty("long_name", longName);
        c.addProperty("short_name", shortName);
        JsonArray types = new JsonArray();
        types.add(type);
        c.add("types", types);
        return c;
    }

    private static String str(JsonObject o, String key) {
        JsonElement e = o.get(key);
        return e == null || e.isJsonNull() ? null : e.getAsString();
    }
}
