// Stand-in for the benefits service, which can't be had here: a small in-memory server on the
// JDK's com.sun.net.httpserver, seeded from stubs/benefits.json. It serves the sign-in,
// registration and participant paths that the app's requests call (../shared/SERVICE.md).
package standin;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.Headers;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.SecureRandom;
import java.util.Base64;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.concurrent.Executors;

/**
 * Stand-in for the benefits service: the server, its state, sign-in and registration. The
 * participant paths are in {@link ParticipantPaths}.
 */
public class BenefitsStandIn {

    /** A refusal: the status and the JSON body that HttpClientHelper turns into an exception. */
    static class Refusal extends RuntimeException {
        final int status;
        final String body;

        Refusal(int status, String body) {
            super(body);
            this.status = status;
            this.body = body;
        }

        /** 400 with a Description: BadRequestException with that message. */
        static Refusal badRequest(String description) {
            JsonObject body = new JsonObject();
            body.addProperty("Description", description);
            return new Refusal(400, body.toString());
        }

        /** Any other status with Code, Description, Module and Id. */
        static Refusal coded(int status, String code, String description) {
            JsonObject body = new JsonObject();
            body.addProperty("Code", code);
            body.addProperty("Description", description);
            body.addProperty("Module", "StandIn");
            body.addProperty("Id", "0");
            return new Refusal(status, body.toString());
        }
    }

    /** One request, as the routes see it. */
    static class Call {
        String method;
        String path;
        Map<String, String> query = new HashMap<String, String>();
        String body;
        Headers headers;

        JsonElement json() {
            return JsonParser.parseString(body);
        }
    }

    private static final String WRAP = "WRAP access_token=";
    private static final SecureRandom random = new SecureRandom();

    private final HttpServer server;
    final JsonObject state;
    String currentVersion;
    /** handshake token -> the wrap_name it was asked for (the session id) */
    private final Map<String, String> handshakes = new HashMap<String, String>();
    /** session id -> user */
    private final Map<String, JsonObject> sessions = new HashMap<String, JsonObject>();
    /** access token -> user */
    private final Map<String, JsonObject> accessTokens = new HashMap<String, JsonObject>();
    /** "session/channel" -> one-time code */
    private final Map<String, String> codes = new HashMap<String, String>();
    private String lastCode;
    private final ParticipantPaths participant = new ParticipantPaths(this);

    private BenefitsStandIn(int port) throws IOException {
        try (InputStream in = BenefitsStandIn.class.getResourceAsStream("/benefits.json")) {
            state = JsonParser.parseReader(new InputStreamReader(in, StandardCharsets.UTF_8)).getAsJsonObject();
        }
        currentVersion = state.get("currentVersion").getAsString();
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        server.setExecutor(Executors.newFixedThreadPool(4));
        server.createContext("/", this::handle);
        server.start();
    }

    /** Starts on a loopback port; 0 takes any free one. */
    public static BenefitsStandIn start(int port) throws IOException {
        return new BenefitsStandIn(port);
    }

    public static void main(String[] args) throws IOException {
        BenefitsStandIn standIn = start(Integer.getInteger("standin.port", args.length > 0 ? Integer.parseInt(args[0]) : 8123));
        System.out.println("Stand-in for the benefits service at " + standIn.baseUrl());
    }

    public String baseUrl() {
        return "http://127.0.0.1:" + server.getAddress().getPort();
    }

    public void stop() {
        server.stop(0);
    }

    /** The last one-time code the stand-in sent, by e-mail or SMS. */
    public synchronized String lastCode() {
        return lastCode;
    }

    /** The version that the bootstrap answers. */
    public synchronized void setCurrentVersion(String version) {
        currentVersion = version;
    }

    private void handle(HttpExchange exchange) throws IOException {
        int status = 200;
        String reply;
        Headers out = exchange.getResponseHeaders();
        try {
            Call call = new Call();
            call.method = exchange.getRequestMethod();
            call.path = exchange.getRequestURI().getPath();
            call.headers = exchange.getRequestHeaders();
            call.body = new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8);
            String query = exchange.getRequestURI().getRawQuery();
            if (query != null) {
                call.query.putAll(form(query));
            }
            synchronized (this) {
                reply = route(call, out);
            }
        } catch (Refusal refusal) {
            status = refusal.status;
            reply = refusal.body;
        } catch (RuntimeException ex) {
            status = 400;
            reply = Refusal.badRequest("Request not understood: " + ex.getMessage()).body;
        }
        byte[] bytes = reply.getBytes(StandardCharsets.UTF_8);
        out.set("Content-Type", reply.startsWith("{") || reply.startsWith("[") ? "application/json" : "text/plain");
        exchange.sendResponseHeaders(status, bytes.length == 0 ? -1 : bytes.length);
        try (OutputStream body = exchange.getResponseBody()) {
            body.write(bytes);
        }
    }

    private String route(Call call, Headers out) {
        String p = call.path;
        if (p.startsWith("/ServiceProvider/services/participant/")) {
            return participant.route(call, participant(call));
        }
        if (p.startsWith("/ServiceProvider/services/payprovider/")) {
            return participant.payProvider(call, participant(call));
        }
        if (p.equals("/issuer/handshake/bootstrap/")) {
            String user = form(call.body).get("wrap_name");
            out.add("Set-Cookie", "standin_user=" + encode(user) + "; Path=/");
            JsonObject answer = new JsonObject();
            answer.addProperty("CurrentVersion", currentVersion);
            return answer.toString();
        }
        if (p.equals("/issuer/handshake/")) {
            String token = newToken();
            handshakes.put(token, form(call.body).get("wrap_name"));
            return "wrap_access_token=" + token + "&wrap_access_token_expires_in=900";
        }
        if (p.equals("/ServiceProvider/services/logon/")) {
            return logon(call);
        }
        if (p.startsWith("/ServiceProvider/services/userinfo/")) {
            return participant(call).getAsJsonObject("claims").toString();
        }
        if (p.startsWith("/ServiceProvider/registration/") || p.equals("/ServiceProvider/securelogon/enroll")) {
            return Registration.route(this, call);
        }
        if (p.startsWith("/ServiceProvider/securelogon/") || p.startsWith("/issuer/challenge/")) {
            return secureLogon(call, p.substring(p.lastIndexOf('/') + 1));
        }
        throw Refusal.coded(404, "404", "No such path: " + p);
    }

    /** The handshake's session id, or a refusal when the Authorization isn't a handshake token. */
    String handshakeSession(Call call) {
        String session = handshakes.get(tokenOf(call));
        if (session == null) {
            throw Refusal.coded(401, "401", "Invalid handshake token");
        }
        return session;
    }

    /** The participant of the access token, or a refusal when the stand-in did not issue it. */
    private JsonObject participant(Call call) {
        JsonObject user = accessTokens.get(URLDecoder.decode(tokenOf(call), StandardCharsets.UTF_8));
        if (user == null) {
            throw Refusal.coded(401, "401", "Invalid access token");
        }
        return user;
    }

    private static String tokenOf(Call call) {
        String auth = call.headers.getFirst("Authorization");
        return auth != null && auth.startsWith(WRAP) ? auth.substring(WRAP.length()) : "";
    }

    JsonObject findUser(String userName) {
        for (JsonElement user : state.getAsJsonArray("participants")) {
            if (user.getAsJsonObject().get("userName").getAsString().equals(userName)) {
                return user.getAsJsonObject();
            }
        }
        return null;
    }

    private String logon(Call call) {
        String session = handshakeSession(call);
        Map<String, String> credentials = form(new String(Base64.getDecoder().decode(call.body.trim()), StandardCharsets.UTF_8));
        JsonObject user = findUser(credentials.get("wrap_name"));
        if (user == null || !user.get("password").getAsString().equals(credentials.get("wrap_password"))) {
            throw Refusal.badRequest("The user name or password is incorrect");
        }
        String token = "https://standin.local/token/Name=" + user.get("userName").getAsString() + "&Session=" + session
                + "&ExpiresOn=" + (System.currentTimeMillis() / 1000 + 900) + "&Token=" + newToken();
        accessTokens.put(token, user);
        return "wrap_access_token=" + encode(encode(token));
    }

    private String secureLogon(Call call, String id) {
        String p = call.path;
        handshakeSession(call);
        JsonObject user;
        if (p.contains("/analyze/")) {
            user = findUser(cookie(call, "standin_user"));
            if (user == null) {
                throw Refusal.badRequest("Unknown user");
            }
            sessions.put(id, user);
            JsonObject answer = new JsonObject();
            answer.addProperty("RuleType", user.get("ruleType").getAsInt());
            answer.addProperty("SessionId", id);
            return answer.toString();
        }
        user = sessions.get(id);
        if (user == null) {
            throw Refusal.badRequest("Unknown session");
        }
        JsonObject answer = new JsonObject();
        if (p.startsWith("/issuer/challenge/questions/answers/")) {
            for (JsonElement each : call.json().getAsJsonArray()) {
                JsonObject given = each.getAsJsonObject().getAsJsonObject("Answer");
                if (!matches(user.getAsJsonArray("questions"), given.get("QuestionId").getAsString(), given.get("Content"))) {
                    throw Refusal.badRequest("The answers do not match");
                }
            }
            answer.addProperty("Authenticated", true);
        } else if (p.startsWith("/issuer/challenge/")) {
            answer.addProperty("ChallengeId", newToken());
            answer.addProperty("RuleType", user.get("ruleType").getAsInt());
        } else if (p.contains("/masterquestion/")) {
            return without(user.getAsJsonArray("questions"), "Answer").toString();
        } else if (p.contains("/otptoken/")) {
            answer.addProperty("SentTo", sendCode(id, "email"));
        } else if (p.contains("/oobsms/")) {
            JsonElement phone = call.json().getAsJsonObject().get("PhoneNumber");
            if (phone == null || !phone.getAsString().equals(user.get("phone").getAsString())) {
                throw Refusal.badRequest("The phone number is not on file");
            }
            answer.addProperty("SentTo", sendCode(id, "sms"));
        } else if (p.contains("authenticate/") && !p.contains("/kbaauthenticate/")) {
            String channel = p.contains("/oobsmsauthenticate/") ? "sms" : "email";
            String code = codes.get(id + "/" + channel);
            if (code == null || !code.equals(call.query.get("token"))) {
                throw Refusal.coded(500, "500", "Invalid token");
            }
            codes.remove(id + "/" + channel);
            answer.addProperty("Authenticated", true);
        } else if (p.contains("/kbaquestions/")) {
            JsonObject given = call.json().getAsJsonObject();
            for (Map.Entry<String, JsonElement> field : user.getAsJsonObject("identity").entrySet()) {
                if (!field.getValue().equals(given.get(field.getKey()))) {
                    throw Refusal.badRequest("The identity could not be verified");
                }
            }
            answer.add("Questions", without(user.getAsJsonArray("kba"), "Answer"));
        } else if (p.contains("/kbaauthenticate/")) {
            JsonObject given = call.json().getAsJsonObject().getAsJsonObject("Answers");
            for (JsonElement q : user.getAsJsonArray("kba")) {
                String questionId = q.getAsJsonObject().get("QuestionId").getAsString();
                if (!matches(user.getAsJsonArray("kba"), questionId, given.get(questionId))) {
                    throw Refusal.badRequest("The answers do not match");
                }
            }
            answer.addProperty("Authenticated", true);
        } else {
            throw Refusal.coded(404, "404", "No such path: " + p);
        }
        return answer.toString();
    }

    private static boolean matches(JsonArray questions, String questionId, JsonElement given) {
        for (JsonElement q : questions) {
            JsonObject question = q.getAsJsonObject();
            if (question.get("QuestionId").getAsString().equals(questionId)) {
                return given != null && question.get("Answer").getAsString().equalsIgnoreCase(given.getAsString());
            }
        }
        return false;
    }

    private String sendCode(String session, String channel) {
        lastCode = String.format("%06d", random.nextInt(1000000));
        codes.put(session + "/" + channel, lastCode);
        return channel;
    }

    private static String cookie(Call call, String name) {
        String header = call.headers.getFirst("Cookie");
        if (header != null) {
            for (String part : header.split(";")) {
                String[] pair = part.trim().split("=", 2);
                if (pair.length == 2 && pair[0].equals(name)) {
                    return URLDecoder.decode(pair[1], StandardCharsets.UTF_8);
                }
            }
        }
        return null;
    }

    /** name=value pairs joined by '&', each value URL-decoded once. */
    static Map<String, String> form(String text) {
        Map<String, String> pairs = new LinkedHashMap<String, String>();
        for (String part : text.split("&")) {
            int eq = part.indexOf('=');
            if (eq > 0) {
                pairs.put(part.substring(0, eq), URLDecoder.decode(part.substring(eq + 1), StandardCharsets.UTF_8));
            }
        }
        return pairs;
    }

    /** A copy of the entry without field, so that the answer never shows it. */
    static JsonObject without(JsonObject entry, String field) {
        JsonObject shown = entry.deepCopy();
        shown.remove(field);
        return shown;
    }

    /** Copies of the entries, each without field. */
    static JsonArray without(JsonArray entries, String field) {
        JsonArray shown = new JsonArray();
        for (JsonElement each : entries) {
            shown.add(without(each.getAsJsonObject(), field));
        }
        return shown;
    }

    static String encode(String text) {
        return URLEncoder.encode(text, StandardCharsets.UTF_8);
    }

    static String newToken() {
        byte[] bytes = new byte[16];
        random.nextBytes(bytes);
        StringBuilder hex = new StringBuilder();
        for (byte b : bytes) {
            hex.append(String.format("%02x", b));
        }
        return hex.toString();
    }

    /** Base64 of the SHA-256 of a phrase, as the app derives a hardware id. */
    static String hashOf(String phrase) {
        try {
            return Base64.getEncoder().encodeToString(
                    MessageDigest.getInstance("SHA-256").digest(phrase.getBytes(StandardCharsets.UTF_8)));
        } catch (java.security.NoSuchAlgorithmException e) {
            throw new IllegalStateException(e);
        }
    }
}
