/*
 * Stand-in for the app's backend, which cannot be had here: own code written from the app's
 * Retrofit calls (retrofit/ApiInterface) and the model classes they read. It answers under
 * /api/ on the loopback port 8765, serves the images under the image domain on the same port and
 * starts the weather service's stand-in (Weather) on port 8766. Its data live in memory, seeded
 * from standin/seed.json.
 */
package standin;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParseException;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import javax.imageio.ImageIO;
import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.io.Reader;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.time.Instant;
import java.time.ZoneOffset;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * The backend: sign-in with tokens, password reset and change, profile, inspections, missions,
 * defect checklist entries and issue reports. Errors answer {"error": "{\"description\": ...}"},
 * the shape the app parses.
 */
public final class Backend {

    public static final int PORT = 8765;
    public static final int WEATHER_PORT = 8766;

    private static final long MINUTE = 60_000L;
    private static final long DAY = 24 * 60 * MINUTE;
    private static final DateTimeFormatter ISO =
            DateTimeFormatter.ofPattern("yyyy-MM-dd'T'HH:mm:ss.SSS'Z'").withZone(ZoneOffset.UTC);
    /** Leaves null fields out, so an open mission log carries no endTime key. */
    private static final Gson GSON = new Gson();

    /** The system property holding the running backend server. */
    private static final String SERVERS = "standin.backend.server";

    private static String imageDomain;

    private static final Map<String, JsonObject> users = new LinkedHashMap<>();
    private static final Map<String, JsonObject> inspections = new LinkedHashMap<>();
    private static JsonArray defectStatuses;
    private static JsonArray issues;
    private static JsonArray issueReports;
    /** Signed-in tokens to the user's email. */
    private static final Map<String, String> tokens = new HashMap<>();
    /** Uploaded profile pictures: attachId to url. */
    private static final Map<String, String> attachments = new HashMap<>();
    /** Files served under the image domain, by path relative to it. */
    private static final Map<String, byte[]> files = new HashMap<>();
    /** Path prefixes whose next call is refused. */
    private static final List<String> refusals = new ArrayList<>();

    private Backend() {
    }

    /**
     * Starts the backend on 127.0.0.1:8765 and the weather stand-in on 127.0.0.1:8766 once per JVM;
     * later calls only reset the data to the seed.
     */
    public static synchronized void start() {
        reset();
        // A test runner may load this class more than once (Robolectric does in each sandbox). The
        // backend server is kept in the system properties, so the copy that starts takes it over
        // with its own handler and data instead of binding the ports again.
        Object running = System.getProperties().get(SERVERS);
        if (running instanceof HttpServer) {
            HttpServer server = (HttpServer) running;
            server.removeContext("/");
            server.createContext("/", Backend::handle);
            return;
        }
        try {
            InetAddress loopback = InetAddress.getLoopbackAddress();
            ExecutorService executor = Executors.newCachedThreadPool(runnable -> {
                Thread thread = new Thread(runnable, "standin-http");
                thread.setDaemon(true);
                return thread;
            });
            HttpServer api = HttpServer.create(new InetSocketAddress(loopback, PORT), 0);
            api.createContext("/", Backend::handle);
            api.setExecutor(executor);
            HttpServer weather = HttpServer.create(new InetSocketAddress(loopback, WEATHER_PORT), 0);
            weather.createContext("/", new Weather());
            weather.setExecutor(executor);
            // The servers' dispatcher threads take the daemon flag of the thread that starts them,
            // so a daemon starter lets a test JVM end without stopping them.
            Thread starter = new Thread(() -> {
                api.start();
                weather.start();
            });
            starter.setDaemon(true);
            starter.start();
            starter.join();
            System.getProperties().put(SERVERS, api);
        } catch (IOException | InterruptedException e) {
            throw new IllegalStateException("Cannot start the stand-in servers", e);
        }
    }

    /**
     * Reloads the seed: users, inspections dated by the clock now, catalogues and images; drops
     * tokens, uploads, issue reports and pending refusals.
     */
    public static synchronized void reset() {
        imageDomain = "http://" + InetAddress.getLoopbackAddress().getHostAddress() + ":" + PORT + "/";
        InputStream in = Backend.class.getResourceAsStream("seed.json");
        if (in == null) {
            throw new IllegalStateException("standin/seed.json is not on the class path");
        }
        JsonObject seed;
        try (Reader reader = new InputStreamReader(in, StandardCharsets.UTF_8)) {
            seed = JsonParser.parseReader(reader).getAsJsonObject();
        } catch (IOException e) {
            throw new IllegalStateException("Cannot read standin/seed.json", e);
        }
        files.clear();
        addSeedFiles(seed);
        users.clear();
        for (JsonElement user : seed.getAsJsonArray("users")) {
            users.put(str(user.getAsJsonObject(), "emailId").toLowerCase(Locale.ROOT), user.getAsJsonObject());
        }
        Map<String, JsonObject> teams = new HashMap<>();
        for (JsonElement team : seed.getAsJsonArray("teams")) {
            JsonObject t = team.getAsJsonObject();
            t.addProperty("teamImage", imageDomain + str(t, "teamImage"));
            teams.put(str(t, "teamId"), t);
        }
        long now = System.currentTimeMillis();
        inspections.clear();
        for (JsonElement element : seed.getAsJsonArray("inspections")) {
            JsonObject inspection = element.getAsJsonObject();
            long at = now + inspection.remove("day").getAsLong() * DAY;
            for (String key : new String[]{"createdAt", "updatedAt", "inspectionDate", "statusStartedAt"}) {
                inspection.addProperty(key, ISO.format(Instant.ofEpochMilli(at)));
            }
            if (inspection.has("currentTeam")) {
                inspection.add("currentAssignedTeam", teams.get(inspection.remove("currentTeam").getAsString()).deepCopy());
            }
            if (inspection.has("workflow")) {
                for (JsonElement entry : inspection.getAsJsonObject("workflow").getAsJsonArray("timeline")) {
                    JsonObject timeline = entry.getAsJsonObject();
                    timeline.add("teams", teams.get(timeline.remove("team").getAsString()).deepCopy());
                    setTimes(timeline, at, true);
                }
            }
            for (JsonElement log : inspection.getAsJsonArray("missionLogs")) {
                setTimes(log.getAsJsonObject(), at, false);
            }
            inspections.put(str(inspection, "inspectionId"), inspection);
        }
        defectStatuses = seed.getAsJsonArray("defectStatuses");
        issues = seed.getAsJsonArray("issues");
        issueReports = new JsonArray();
        tokens.clear();
        attachments.clear();
        refusals.clear();
    }

    /** The stored inspection as JSON (a copy), or null. */
    public static synchronized JsonObject inspection(String inspectionId) {
        JsonObject inspection = inspections.get(inspectionId);
        return inspection == null ? null : inspection.deepCopy();
    }

    /** The stored user, password included (a copy), or null. */
    public static synchronized JsonObject user(String email) {
        JsonObject user = users.get(email.toLowerCase(Locale.ROOT));
        return user == null ? null : user.deepCopy();
    }

    /**
     * A fresh token for the user, as sign-in hands out, for a test that stores a session itself;
     * null for an unknown email.
     */
    public static synchronized String signIn(String email) {
        if (!users.containsKey(email.toLowerCase(Locale.ROOT))) {
            return null;
        }
        String token = UUID.randomUUID().toString();
        tokens.put(token, email.toLowerCase(Locale.ROOT));
        return token;
    }

    /** The issue reports received since the last reset (a copy). */
    public static synchronized JsonArray issueReports() {
        return issueReports.deepCopy();
    }

    /**
     * The next call whose path below /api/ starts with the prefix (e.g. "defects",
     * "inspections/insp-102/complete") is answered 400.
     */
    public static synchronized void refuseNext(String pathPrefix) {
        refusals.add(pathPrefix);
    }

    private static void handle(HttpExchange exchange) throws IOException {
        int status = 500;
        String type = "application/json; charset=utf-8";
        byte[] body;
        try {
            String path = exchange.getRequestURI().getPath();
            byte[] request = exchange.getRequestBody().readAllBytes();
            Object answer;
            if (path.startsWith("/api/")) {
                answer = api(exchange.getRequestMethod(), path.substring(5),
                        exchange.getRequestHeaders().getFirst("Authorization"),
                        exchange.getRequestHeaders().getFirst("Content-Type"), request);
            } else {
                answer = file(path.substring(1));
            }
            if (answer instanceof Reply) {
                status = ((Reply) answer).status;
                body = GSON.toJson(((Reply) answer).body).getBytes(StandardCharsets.UTF_8);
            } else {
                status = 200;
                type = contentType(path);
                body = (byte[]) answer;
            }
        } catch (RuntimeException e) {
            e.printStackTrace();
            body = GSON.toJson(error(500, "Server error: " + e).body).getBytes(StandardCharsets.UTF_8);
        }
        exchange.getResponseHeaders().set("Content-Type", type);
        exchange.sendResponseHeaders(status, body.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(body);
        }
    }

    /** A JSON answer with its status code. */
    private static final class Reply {
        final int status;
        final JsonElement body;

        Reply(int status, JsonElement body) {
            this.status = status;
            this.body = body;
        }
    }

    private static synchronized Object file(String path) {
        byte[] data = files.get(path);
        return data != null ? data : error(404, "No file at /" + path);
    }

    private static synchronized Reply api(String method, String route, String authorization, String contentType, byte[] body) {
        JsonObject user = null;
        if (!route.equals("auth/login") && !route.equals("auth/forgot-password")) {
            String email = authorization != null && authorization.startsWith("Bearer ")
                    ? tokens.get(authorization.substring(7).trim()) : null;
            user = email == null ? null : users.get(email);
            if (user == null) {
                return error(401, "You are not signed in, please sign in again");
            }
        }
        for (String prefix : refusals) {
            if (route.startsWith(prefix)) {
                refusals.remove(prefix);
                return error(400, "The server refused this request");
            }
        }
        try {
            String call = method + " " + route;
            if (call.matches("PUT inspections/[^/]+/complete")) {
                return complete(route.split("/")[1], json(body));
            }
            switch (call) {
                case "POST auth/login":
                    return login(json(body));
                case "POST auth/forgot-password":
                    return forgotPassword(json(body));
                case "POST auth/change-password":
                    return changePassword(user, json(body));
                case "PUT users/profile":
                    return updateProfile(user, json(body));
                case "POST users/profile-image":
                    return uploadProfileImage(new Multipart(contentType, body));
                case "POST inspections":
                    return inspections(json(body));
                case "GET defect-statuses":
                    return defectStatuses();
                case "GET issues":
                    JsonObject data = new JsonObject();
                    data.add("issueListData", issues.deepCopy());
                    return ok("Issues", data);
                case "POST missions/start":
                    return startMission(json(body));
                case "POST defects":
                    return storeDefect(new Multipart(contentType, body));
                case "POST issues/report":
                    return storeIssueReport(user, new Multipart(contentType, body));
                default:
                    return error(404, "No such call: " + call);
            }
        } catch (JsonParseException | IllegalStateException | IllegalArgumentException | UnsupportedOperationException e) {
            return error(400, "Malformed request: " + e.getMessage());
        }
    }

    private static Reply login(JsonObject request) {
        String email = str(request, "emailId");
        String password = str(request, "password");
        if (blank(email) || blank(password)) {
            return error(400, "Email and password are required");
        }
        JsonObject user = users.get(email.toLowerCase(Locale.ROOT));
        if (user == null || !password.equals(str(user, "password"))) {
            return error(400, "Invalid email or password");
        }
        String token = signIn(email);
        JsonObject data = user.deepCopy();
        data.remove("password");
        JsonObject answer = new JsonObject();
        answer.addProperty("token", token);
        answer.addProperty("message", "Logged in successfully");
        answer.add("data", data);
        return new Reply(200, answer);
    }

    private static Reply forgotPassword(JsonObject request) {
        String email = str(request, "emailId");
        if (blank(email)) {
            return status(false, "Email is required");
        }
        if (!users.containsKey(email.toLowerCase(Locale.ROOT))) {
            return error(400, "No account is registered with " + email);
        }
        return status(true, "A link to reset your password has been sent to " + email);
    }

    private static Reply changePassword(JsonObject user, JsonObject request) {
        String password = str(request, "password");
        if (blank(password)) {
            return error(400, "Password is required");
        }
        user.addProperty("password", password);
        return status(true, "Password changed successfully");
    }

    private static Reply updateProfile(JsonObject user, JsonObject request) {
        String name = str(request, "fullName");
        String phone = str(request, "phoneNo");
        String attachId = str(request, "profileImage");
        if (blank(name) || blank(phone)) {
            return status(false, "Full name and phone number are required");
        }
        if (attachId != null && !attachments.containsKey(attachId)) {
            return error(400, "Unknown profile image " + attachId);
        }
        user.addProperty("fullName", name);
        user.addProperty("phoneNo", phone);
        if (attachId != null) {
            JsonObject picture = new JsonObject();
            picture.addProperty("attachId", attachId);
            picture.addProperty("url", attachments.get(attachId));
            user.add("profileImage", picture);
        }
        return status(true, "Profile updated successfully");
    }

    private static Reply uploadProfileImage(Multipart form) {
        List<Multipart.Part> parts = form.files("file");
        if (parts.isEmpty()) {
            return error(400, "A file part is required");
        }
        String attachId = "att-" + UUID.randomUUID().toString().substring(0, 8);
        String url = store("uploads/profile/" + attachId + "-", parts.get(0));
        attachments.put(attachId, url);
        JsonObject data = new JsonObject();
        data.addProperty("attachId", attachId);
        data.addProperty("url", url);
        return ok("Profile picture uploaded", data);
    }

    /**
     * The inspections matching every filter given: inspectionDate within [fromDate, toDate) (epoch
     * milliseconds), status (ignoring case) and inspectionId.
     */
    private static Reply inspections(JsonObject request) {
        Long from = millis(request, "fromDate");
        Long to = millis(request, "toDate");
        String status = str(request, "status");
        String id = str(request, "inspectionId");
        JsonArray data = new JsonArray();
        for (JsonObject inspection : inspections.values()) {
            long at = Instant.parse(str(inspection, "inspectionDate")).toEpochMilli();
            String statusName = str(inspection.getAsJsonObject("inspectionStatus").getAsJsonObject("statusMaster"), "statusName");
            if ((from == null || at >= from) && (to == null || at < to)
                    && (blank(status) || status.equalsIgnoreCase(statusName))
                    && (blank(id) || id.equals(str(inspection, "inspectionId")))) {
                data.add(inspection.deepCopy());
            }
        }
        JsonObject answer = new JsonObject();
        answer.add("data", data);
        return new Reply(200, answer);
    }

    private static Reply defectStatuses() {
        JsonObject data = new JsonObject();
        data.add("status", defectStatuses.deepCopy());
        return ok("Defect statuses", data);
    }

    private static Reply startMission(JsonObject request) {
        JsonObject inspection = inspections.get(String.valueOf(str(request, "inspection")));
        if (inspection == null) {
            return error(400, "Unknown inspection " + str(request, "inspection"));
        }
        String startTime = str(request, "startTime");
        JsonObject log = new JsonObject();
        log.addProperty("missionId", "mission-" + UUID.randomUUID().toString().substring(0, 8));
        log.addProperty("startTime", blank(startTime) ? String.valueOf(System.currentTimeMillis()) : startTime);
        inspection.getAsJsonArray("missionLogs").add(log);
        JsonObject data = new JsonObject();
        data.addProperty("missionId", str(log, "missionId"));
        return ok("Mission started", data);
    }

    /**
     * Sets the end time of the inspection's mission log named by missionId, or of its open one when
     * none is named, and marks the inspection Completed.
     */
    private static Reply complete(String inspectionId, JsonObject request) {
        JsonObject inspection = inspections.get(inspectionId);
        if (inspection == null) {
            return error(400, "Unknown inspection " + inspectionId);
        }
        String missionId = str(request, "missionId");
        JsonObject mission = null;
        for (JsonElement element : inspection.getAsJsonArray("missionLogs")) {
            JsonObject log = element.getAsJsonObject();
            if (blank(missionId) ? !log.has("endTime") : missionId.equals(str(log, "missionId"))) {
                mission = log;
            }
        }
        if (mission == null) {
            return error(400, blank(missionId) ? "The inspection has no open mission" : "Unknown mission " + missionId);
        }
        String endTime = str(request, "endTime");
        mission.addProperty("endTime", blank(endTime) ? String.valueOf(System.currentTimeMillis()) : endTime);
        inspection.getAsJsonObject("inspectionStatus").getAsJsonObject("statusMaster").addProperty("statusName", "Completed");
        return status(true, "Mission completed");
    }

    /**
     * A checklist entry: the defect gets the catalogue status, the comment as its notes, the action
     * taken and the uploaded attachments.
     */
    private static Reply storeDefect(Multipart form) {
        JsonObject inspection = inspections.get(String.valueOf(form.field("inspection")));
        if (inspection == null) {
            return error(400, "Unknown inspection " + form.field("inspection"));
        }
        JsonObject defect = null;
        for (JsonElement element : inspection.getAsJsonArray("defects")) {
            if (element.getAsJsonObject().get("dmId").getAsString().equals(form.field("defectMarked"))) {
                defect = element.getAsJsonObject();
            }
        }
        JsonObject statusMaster = find(defectStatuses, "statusId", form.field("defectStatusMaster"));
        if (defect == null || statusMaster == null) {
            return error(400, defect == null ? "Unknown defect " + form.field("defectMarked")
                    : "Unknown defect status " + form.field("defectStatusMaster"));
        }
        JsonObject master = new JsonObject();
        master.addProperty("statusName", str(statusMaster, "statusName"));
        master.addProperty("colorCode", str(statusMaster, "colorCode"));
        JsonObject defectStatus = new JsonObject();
        defectStatus.add("defectStatusMaster", master);
        JsonArray statuses = new JsonArray();
        statuses.add(defectStatus);
        defect.add("defectStatus", statuses);
        if (form.field("comment") != null) {
            defect.addProperty("defectNotes", form.field("comment"));
        }
        if (form.field("actionTaken") != null) {
            defect.addProperty("actionTaken", form.field("actionTaken"));
        }
        if (!defect.has("attachments")) {
            defect.add("attachments", new JsonArray());
        }
        for (Multipart.Part part : form.files("attachment")) {
            defect.getAsJsonArray("attachments").add(url(store("uploads/defects/" + UUID.randomUUID().toString().substring(0, 8) + "-", part)));
        }
        return status(true, "Defect updated successfully");
    }

    private static Reply storeIssueReport(JsonObject user, Multipart form) {
        String inspectionId = form.field("inspection");
        JsonObject issue = find(issues, "issueId", form.field("issueMaster"));
        JsonObject type = issue == null ? null : find(issue.getAsJsonArray("issueType"), "issueTypeId", form.field("issueType"));
        if (!inspections.containsKey(String.valueOf(inspectionId))) {
            return error(400, "Unknown inspection " + inspectionId);
        }
        if (type == null) {
            return error(400, "Unknown issue " + form.field("issueMaster") + " / " + form.field("issueType"));
        }
        JsonObject report = new JsonObject();
        report.addProperty("reportId", "report-" + (issueReports.size() + 1));
        report.addProperty("inspection", inspectionId);
        report.addProperty("issueMaster", form.field("issueMaster"));
        report.addProperty("issueType", form.field("issueType"));
        report.addProperty("reportedBy", str(user, "userId"));
        report.addProperty("createdAt", ISO.format(Instant.now()));
        JsonArray files = new JsonArray();
        for (Multipart.Part part : form.files("attachment")) {
            files.add(url(store("uploads/issues/" + UUID.randomUUID().toString().substring(0, 8) + "-", part)));
        }
        report.add("attachments", files);
        issueReports.add(report);
        return status(true, "Issue reported successfully");
    }

    /** Keeps an uploaded file under the image domain; returns its path relative to it. */
    private static String store(String prefix, Multipart.Part part) {
        String name = part.fileName == null || part.fileName.isEmpty() ? "file" : part.fileName.replaceAll("[^A-Za-z0-9._-]", "_");
        files.put(prefix + name, part.data);
        return prefix + name;
    }

    /** Turns the seed's relative times (minutes from the inspection) into start and end times. */
    private static void setTimes(JsonObject entry, long at, boolean iso) {
        for (String key : new String[]{"start", "end"}) {
            if (entry.has(key + "Minutes")) {
                long time = at + entry.remove(key + "Minutes").getAsLong() * MINUTE;
                entry.addProperty(key + "Time", iso ? ISO.format(Instant.ofEpochMilli(time)) : String.valueOf(time));
            }
        }
    }

    /** Makes a small solid-colour PNG for every .png path in the seed and a one-page PDF for every .pdf. */
    private static void addSeedFiles(JsonElement element) {
        if (element.isJsonObject()) {
            for (Map.Entry<String, JsonElement> entry : element.getAsJsonObject().entrySet()) {
                addSeedFiles(entry.getValue());
            }
        } else if (element.isJsonArray()) {
            for (JsonElement item : element.getAsJsonArray()) {
                addSeedFiles(item);
            }
        } else if (element.isJsonPrimitive()) {
            String path = element.getAsString();
            if (path.endsWith(".png")) {
                files.put(path, png(Color.getHSBColor((path.hashCode() & 0xffff) / 65535f, 0.6f, 0.85f)));
            } else if (path.endsWith(".pdf")) {
                files.put(path, pdf(path.substring(path.lastIndexOf('/') + 1)));
            }
        }
    }

    private static byte[] png(Color color) {
        BufferedImage image = new BufferedImage(64, 48, BufferedImage.TYPE_INT_RGB);
        Graphics2D graphics = image.createGraphics();
        graphics.setColor(color);
        graphics.fillRect(0, 0, 64, 48);
        graphics.dispose();
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        try {
            ImageIO.write(image, "png", out);
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
        return out.toByteArray();
    }

    /** A one-page PDF showing the title, with a correct cross-reference table. */
    private static byte[] pdf(String title) {
        String text = "BT /F1 18 Tf 24 72 Td (" + title.replaceAll("[()\\\\]", "") + ") Tj ET";
        String[] objects = {
                "<< /Type /Catalog /Pages 2 0 R >>",
                "<< /Type /Pages /Kids [3 0 R] /Count 1 >>",
                "<< /Type /Page /Parent 2 0 R /MediaBox [0 0 300 144] /Contents 4 0 R /Resources << /Font << /F1 5 0 R >> >> >>",
                "<< /Length " + text.length() + " >>\nstream\n" + text + "\nendstream",
                "<< /Type /Font /Subtype /Type1 /BaseFont /Helvetica >>",
        };
        StringBuilder pdf = new StringBuilder("%PDF-1.4\n");
        StringBuilder xref = new StringBuilder("xref\n0 " + (objects.length + 1) + "\n0000000000 65535 f \n");
        for (int i = 0; i < objects.length; i++) {
            xref.append(String.format("%010d 00000 n \n", pdf.length()));
            pdf.append(i + 1).append(" 0 obj\n").append(objects[i]).append("\nendobj\n");
        }
        int start = pdf.length();
        pdf.append(xref).append("trailer\n<< /Size ").append(objects.length + 1).append(" /Root 1 0 R >>\nstartxref\n")
                .append(start).append("\n%%EOF\n");
        return pdf.toString().getBytes(StandardCharsets.US_ASCII);
    }

    private static String contentType(String path) {
        String name = path.toLowerCase(Locale.ROOT);
        if (name.endsWith(".png")) {
            return "image/png";
        } else if (name.endsWith(".jpg") || name.endsWith(".jpeg")) {
            return "image/jpeg";
        } else if (name.endsWith(".pdf")) {
            return "application/pdf";
        }
        return "application/octet-stream";
    }

    private static JsonObject json(byte[] body) {
        String text = new String(body, StandardCharsets.UTF_8);
        return text.trim().isEmpty() ? new JsonObject() : JsonParser.parseString(text).getAsJsonObject();
    }

    private static JsonObject find(JsonArray array, String key, String value) {
        for (JsonElement element : array) {
            if (element.getAsJsonObject().get(key).getAsString().equals(value)) {
                return element.getAsJsonObject();
            }
        }
        return null;
    }

    /** The string at the key, or null when it is missing or JSON null. */
    private static String str(JsonObject object, String key) {
        JsonElement value = object.get(key);
        return value == null || value.isJsonNull() ? null : value.getAsString();
    }

    private static Long millis(JsonObject request, String key) {
        String value = str(request, key);
        if (blank(value)) {
            return null;
        }
        try {
            return Long.parseLong(value.trim());
        } catch (NumberFormatException e) {
            throw new IllegalArgumentException(key + " must be epoch milliseconds");
        }
    }

    private static boolean blank(String value) {
        return value == null || value.trim().isEmpty();
    }

    private static JsonObject url(String url) {
        JsonObject object = new JsonObject();
        object.addProperty("url", url);
        return object;
    }

    private static Reply ok(String message, JsonObject data) {
        JsonObject answer = new JsonObject();
        answer.addProperty("status", true);
        answer.addProperty("message", message);
        answer.add("data", data);
        return new Reply(200, answer);
    }

    private static Reply status(boolean status, String message) {
        JsonObject answer = new JsonObject();
        answer.addProperty("status", status);
        answer.addProperty("message", message);
        return new Reply(200, answer);
    }

    /** {"error": "{\"description\": ...}"}: the error value is JSON text, as the app parses it. */
    private static Reply error(int status, String description) {
        JsonObject inner = new JsonObject();
        inner.addProperty("description", description);
        JsonObject answer = new JsonObject();
        answer.addProperty("error", GSON.toJson(inner));
        return new Reply(status, answer);
    }
}
