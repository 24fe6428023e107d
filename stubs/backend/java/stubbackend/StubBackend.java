/*
 * Stand-in for the app's real backend, written for local runs and tests. It answers the mobile API
 * under /api/mobile/v1/ with the envelope {"result":bool,"data":{...},"message":"..."}, serves
 * generated placeholder PNGs under /img/ and uploaded photos under /uploads/. It starts from the
 * seed files in stubs/backend/seed/ (or the folder named by -Dstubbackend.seed) and keeps its
 * state in memory, per instance.
 */
package stubbackend;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParseException;
import com.google.gson.JsonParser;
import com.google.gson.JsonPrimitive;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.awt.Color;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.UncheckedIOException;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLConnection;
import java.nio.file.Files;
import java.nio.file.Path;
import java.security.GeneralSecurityException;
import java.time.LocalDate;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Base64;
import java.util.Comparator;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import javax.crypto.Mac;
import javax.crypto.spec.SecretKeySpec;
import javax.imageio.ImageIO;

import static java.nio.charset.StandardCharsets.ISO_8859_1;
import static java.nio.charset.StandardCharsets.UTF_8;

public class StubBackend {

    private static final String API = "/api/mobile/v1/";
    private static final DateTimeFormatter DATE = DateTimeFormatter.ofPattern("yyyy.MM.dd");
    private static final Gson gson = new GsonBuilder().disableHtmlEscaping().create();

    // Profile fields the app sends to saveUser.
    private static final List<String> TEXT_FIELDS = List.of("first_name", "last_name", "phone", "company", "position",
            "billing_first_name", "billing_last_name", "billing_company", "billing_country", "billing_city",
            "billing_postcode", "billing_tax_number", "billing_address", "billing_email", "linkedin", "twitter", "website");
    private static final List<String> FLAG_FIELDS = List.of("is_company", "public_profile", "public_email", "public_phone");

    private final HttpServer server;
    private final String base;

    private final Map<Integer, JsonObject> events = new LinkedHashMap<>();
    private final Map<Integer, Integer> agendaEvent = new HashMap<>();      // agenda item id -> event id
    private final Map<Integer, JsonObject> surveyQuestions = new HashMap<>(); // question id -> question
    private final List<JsonObject> users = new ArrayList<>();
    private final List<JsonObject> tickets = new ArrayList<>();
    private final Map<String, JsonObject> tokens = new HashMap<>();
    private final List<JsonObject> answers = new ArrayList<>();
    private final List<JsonObject> qaQuestions = new ArrayList<>();
    private final Map<String, byte[]> files = new HashMap<>();             // generated images and uploads by path
    private JsonArray news;
    private JsonArray notifications;
    private int uploadCount = 0;

    private StubBackend(int port) throws IOException {
        server = HttpServer.create(new InetSocketAddress(InetAddress.getByName("127.0.0.1"), port), 0);
        base = "http://127.0.0.1:" + server.getAddress().getPort();
        loadSeed(Path.of(System.getProperty("stubbackend.seed", "stubs/backend/seed")));
        server.createContext("/", this::handle);
        server.start();
    }

    public static StubBackend start(int port) {
        try {
            return new StubBackend(port);
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }

    public int port() {
        return server.getAddress().getPort();
    }

    public String url() {
        return base;
    }

    public void stop() {
        server.stop(0);
    }

    public static void main(String[] args) {
        StubBackend backend = start(args.length > 0 ? Integer.parseInt(args[0]) : 8765);
        System.out.println(backend.url());
    }

    // === SEED ===

    private void loadSeed(Path dir) throws IOException {
        for (JsonElement e : read(dir.resolve("events.json")).getAsJsonArray("events")) {
            JsonObject event = e.getAsJsonObject();
            int id = event.get("id").getAsInt();
            events.put(id, event);
            for (JsonElement item : event.getAsJsonObject("agenda").getAsJsonArray("items")) {
                agendaEvent.put(item.getAsJsonObject().get("id").getAsInt(), id);
            }
            for (JsonElement survey : event.getAsJsonArray("surveys")) {
                for (JsonElement q : survey.getAsJsonObject().getAsJsonArray("questions")) {
                    surveyQuestions.put(q.getAsJsonObject().get("question_id").getAsInt(), q.getAsJsonObject());
                }
            }
        }
        JsonObject data = read(dir.resolve("data.json"));
        data.getAsJsonArray("users").forEach(u -> users.add(u.getAsJsonObject()));
        data.getAsJsonArray("tickets").forEach(t -> tickets.add(t.getAsJsonObject()));
        news = data.getAsJsonArray("news");
        notifications = data.getAsJsonArray("notifications");
    }

    // {base} becomes this server's URL, {day:N} the date N days from today in the app's yyyy.MM.dd form.
    private JsonObject read(Path file) throws IOException {
        String text = Files.readString(file).replace("{base}", base);
        Matcher m = Pattern.compile("\\{day:(-?\\d+)}").matcher(text);
        text = m.replaceAll(r -> LocalDate.now().plusDays(Integer.parseInt(r.group(1))).format(DATE));
        return JsonParser.parseString(text).getAsJsonObject();
    }

    // === HTTP ===

    private void handle(HttpExchange ex) throws IOException {
        try (ex) {
            String path = ex.getRequestURI().getPath();
            byte[] raw = ex.getRequestBody().readAllBytes();
            if (path.startsWith(API)) {
                JsonObject reply;
                int status = 200;
                try {
                    reply = api(ex.getRequestMethod(), path.substring(API.length()), ex, raw);
                    if (reply == null) {
                        status = 404;
                        reply = fail("Ismeretlen végpont: " + path);
                    }
                } catch (RuntimeException e) {
                    status = 400;
                    reply = fail("Hibás kérés: " + e.getMessage());
                }
                send(ex, status, "application/json; charset=utf-8", gson.toJson(reply).getBytes(UTF_8));
            } else if (path.startsWith("/img/") && path.endsWith(".png")) {
                send(ex, 200, "image/png", image(path));
            } else if (files.containsKey(path)) {
                String type = URLConnection.guessContentTypeFromName(path);
                send(ex, 200, type != null ? type : "application/octet-stream", files.get(path));
            } else {
                send(ex, 404, "text/plain", "Not found".getBytes(UTF_8));
            }
        }
    }

    private static void send(HttpExchange ex, int status, String type, byte[] body) throws IOException {
        ex.getResponseHeaders().set("Content-Type", type);
        ex.sendResponseHeaders(status, body.length);
        ex.getResponseBody().write(body);
    }

    /**
     * Refusals answer HTTP 200 with result:false: NetworkManager reads the envelope (and so the
     * message) only from a successful response, and reports any other status as a bare error.
     */
    private JsonObject api(String method, String endpoint, HttpExchange ex, byte[] raw) {
        JsonObject body = json(raw);
        String token = token(ex);
        JsonObject user = token != null ? tokens.get(token) : null;
        if ((endpoint.startsWith("restricted/") || endpoint.startsWith("pass/")) && user == null) {
            return fail("Kérjük, jelentkezzen be.");
        }
        switch (method + " " + endpoint) {
            case "GET test": return ok("OK", new JsonObject());
            case "POST login": return login(body);
            case "POST register": return register(body);
            case "POST forgotPassword": return forgotPassword(body);
            case "GET news": return news();
            case "GET notifications": return notifications(user);
            case "GET events": return eventList(ex.getRequestURI().getQuery());
            case "POST sendQA": return sendQA(user, body);
            case "GET restricted/checkToken": return ok("OK", data("user", publicUser(user), "token", new JsonPrimitive(token)));
            case "GET restricted/userTickets": return userTickets(user);
            case "POST restricted/assignTicket": return assignTicket(user, body);
            case "POST restricted/unAssignTicket": return unAssignTicket(user, body);
            case "POST restricted/saveUser": return saveUser(user, body);
            case "POST restricted/changePassword": return changePassword(user, body);
            case "POST restricted/newsletterStatus": return newsletterStatus(user, body);
            case "POST restricted/survey/saveAnswer": return saveAnswer(user, body);
            case "POST restricted/agenda/favourite/add": return favourite(user, body, true);
            case "POST restricted/agenda/favourite/remove": return favourite(user, body, false);
            case "POST restricted/uploadPhoto": return uploadPhoto(user, raw);
            case "POST restricted/deletePhoto": return deletePhoto(user);
            case "POST pass/createAndroid": return createWallet(user, body);
        }
        if (method.equals("GET") && endpoint.startsWith("events/")) {
            return event(endpoint.substring("events/".length()), user);
        }
        return null;
    }

    // === USERS ===

    private JsonObject login(JsonObject body) {
        JsonObject user = findUser(str(body, "email"));
        if (user == null || !str(user, "password").equals(str(body, "password"))) {
            return fail("Hibás e-mail cím vagy jelszó.");
        }
        String token = UUID.randomUUID().toString();
        tokens.put(token, user);
        return ok("Sikeres bejelentkezés.", data("user", publicUser(user), "token", new JsonPrimitive(token)));
    }

    private JsonObject register(JsonObject body) {
        String email = str(body, "email").trim();
        String password = str(body, "password");
        if (email.isEmpty() || password.isEmpty() || str(body, "first_name").isBlank() || str(body, "last_name").isBlank()) {
            return fail("Kérjük, töltse ki az összes kötelező mezőt.");
        }
        if (findUser(email) != null) return fail("Ezzel az e-mail címmel már regisztráltak.");
        if (!password.equals(str(body, "repassword"))) return fail("A két jelszó nem egyezik.");
        if (!flag(body, "gdpr")) return fail("Az adatkezelési tájékoztató elfogadása kötelező.");

        JsonObject user = new JsonObject();
        user.addProperty("user_id", users.stream().mapToInt(u -> u.get("user_id").getAsInt()).max().orElse(0) + 1);
        user.addProperty("user_lang", "hu");
        user.addProperty("email", email);
        user.addProperty("password", password);
        TEXT_FIELDS.forEach(key -> user.addProperty(key, str(body, key)));
        FLAG_FIELDS.forEach(key -> user.addProperty(key, false));
        user.addProperty("newsletter", flag(body, "newsletter"));
        user.addProperty("avatar", "");
        user.add("favourites", new JsonArray());
        users.add(user);
        return ok("Sikeres regisztráció.", new JsonObject());
    }

    private JsonObject forgotPassword(JsonObject body) {
        if (findUser(str(body, "email")) == null) return fail("Ezzel az e-mail címmel nem található felhasználó.");
        return ok("A jelszó-visszaállító levelet elküldtük a(z) " + str(body, "email").trim() + " címre.", new JsonObject());
    }

    private JsonObject saveUser(JsonObject user, JsonObject body) {
        String email = str(body, "email").trim();
        if (email.isEmpty()) return fail("Az e-mail cím megadása kötelező.");
        JsonObject other = findUser(email);
        if (other != null && other != user) return fail("Ezzel az e-mail címmel már regisztráltak.");
        // ProfileFragment sends the tax number as billing_tax_number.
        if (body.has("billing_tax_number")) body.add("billing_tax_number", body.get("billing_tax_number"));

        user.addProperty("email", email);
        TEXT_FIELDS.stream().filter(body::has).forEach(key -> user.addProperty(key, str(body, key)));
        FLAG_FIELDS.stream().filter(body::has).forEach(key -> user.addProperty(key, flag(body, key)));
        return ok("Adatait elmentettük.", data("user", publicUser(user)));
    }

    private JsonObject changePassword(JsonObject user, JsonObject body) {
        if (!str(user, "password").equals(str(body, "old_password"))) return fail("A jelenlegi jelszó hibás.");
        String password = str(body, "password");
        if (password.isEmpty()) return fail("Az új jelszó nem lehet üres.");
        if (!password.equals(str(body, "repassword"))) return fail("A két jelszó nem egyezik.");
        user.addProperty("password", password);
        return ok("Jelszavát megváltoztattuk.", new JsonObject());
    }

    private JsonObject newsletterStatus(JsonObject user, JsonObject body) {
        if (!body.has("status")) return fail("Hiányzó státusz.");
        user.addProperty("newsletter", flag(body, "status"));
        return ok(flag(body, "status") ? "Feliratkozott a hírlevélre." : "Leiratkozott a hírlevélről.", new JsonObject());
    }

    private JsonObject uploadPhoto(JsonObject user, byte[] raw) {
        // The boundary is read from the body's first line, so a Content-Type without it still works.
        String text = new String(raw, ISO_8859_1);
        int lineEnd = text.indexOf("\r\n");
        if (!text.startsWith("--") || lineEnd < 0) return fail("Hiányzó kép.");
        for (String part : text.split(Pattern.quote(text.substring(0, lineEnd)))) {
            int headerEnd = part.indexOf("\r\n\r\n");
            if (headerEnd < 0 || !part.endsWith("\r\n")) continue;
            String headers = part.substring(0, headerEnd);
            if (!Pattern.compile("[;\\s]name=\"image\"").matcher(headers).find()) continue;

            byte[] image = part.substring(headerEnd + 4, part.length() - 2).getBytes(ISO_8859_1);
            if (image.length == 0) return fail("A kép üres.");
            Matcher ext = Pattern.compile("filename=\"[^\"]*?(\\.\\w+)\"").matcher(headers);
            String path = "/uploads/" + user.get("user_id") + "-" + (++uploadCount) + (ext.find() ? ext.group(1).toLowerCase() : ".jpg");
            dropPhoto(user);
            files.put(path, image);
            user.addProperty("avatar", base + path);
            return ok("Profilkép feltöltve.", data("url", new JsonPrimitive(base + path), "user", publicUser(user)));
        }
        return fail("Hiányzó kép.");
    }

    private JsonObject deletePhoto(JsonObject user) {
        dropPhoto(user);
        user.addProperty("avatar", "");
        return ok("Profilkép törölve.", data("user", publicUser(user)));
    }

    private void dropPhoto(JsonObject user) {
        String avatar = str(user, "avatar");
        if (avatar.startsWith(base)) files.remove(avatar.substring(base.length()));
    }

    private JsonObject findUser(String email) {
        return users.stream().filter(u -> str(u, "email").equalsIgnoreCase(email.trim())).findFirst().orElse(null);
    }

    private static JsonObject publicUser(JsonObject user) {
        JsonObject copy = user.deepCopy();
        copy.remove("password");
        copy.remove("favourites");
        return copy;
    }

    // === TICKETS ===

    private JsonObject userTickets(JsonObject user) {
        JsonArray list = new JsonArray();
        tickets.stream().filter(t -> owns(user, t)).forEach(t -> list.add(ticketJson(t)));
        return ok("OK", data("tickets", list));
    }

    private JsonObject assignTicket(JsonObject user, JsonObject body) {
        String code = str(body, "ticket_hash").trim();
        JsonObject ticket = tickets.stream().filter(t -> str(t, "code").equalsIgnoreCase(code)).findFirst().orElse(null);
        if (ticket == null) return fail("Érvénytelen jegykód.");
        if (owns(user, ticket)) return fail("Ez a jegy már a fiókjához tartozik.");
        if (ticket.has("owner")) return fail("Ezt a jegyet már egy másik felhasználóhoz rendelték.");
        ticket.add("owner", user.get("user_id"));
        return ok("Jegy sikeresen hozzárendelve.", data("ticket", ticketJson(ticket)));
    }

    private JsonObject unAssignTicket(JsonObject user, JsonObject body) {
        Integer id = intOf(body.get("ticket_id"));
        JsonObject ticket = tickets.stream().filter(t -> id != null && t.get("id").getAsInt() == id && owns(user, t))
                .findFirst().orElse(null);
        if (ticket == null) return fail("A jegy nem található a fiókjában.");
        ticket.remove("owner");
        return ok("A jegyet eltávolítottuk a fiókjából.", new JsonObject());
    }

    private JsonObject createWallet(JsonObject user, JsonObject body) {
        Integer eventId = intOf(body.get("event_id"));
        String code = str(body, "ticket_hash");
        boolean own = tickets.stream().anyMatch(t -> owns(user, t) && str(t, "code").equals(code)
                && eventId != null && t.get("event_id").getAsInt() == eventId);
        if (!own) return fail("A jegy nem található a fiókjában.");
        return ok("OK", data("jwt", new JsonPrimitive(jwt(eventId, code))));
    }

    // A JWT-shaped pass: its payload names the event and ticket and it is signed with HMAC-SHA256.
    private static String jwt(int eventId, String code) {
        Base64.Encoder b64 = Base64.getUrlEncoder().withoutPadding();
        String header = b64.encodeToString("{\"alg\":\"HS256\",\"typ\":\"JWT\"}".getBytes(UTF_8));
        String payload = b64.encodeToString(gson.toJson(data("event_id", new JsonPrimitive(eventId),
                "ticket", new JsonPrimitive(code))).getBytes(UTF_8));
        try {
            Mac mac = Mac.getInstance("HmacSHA256");
            mac.init(new SecretKeySpec("stub-backend-wallet".getBytes(UTF_8), "HmacSHA256"));
            return header + "." + payload + "." + b64.encodeToString(mac.doFinal((header + "." + payload).getBytes(UTF_8)));
        } catch (GeneralSecurityException e) {
            throw new IllegalStateException(e);
        }
    }

    private static boolean owns(JsonObject user, JsonObject ticket) {
        return user.get("user_id").equals(ticket.get("owner"));
    }

    private JsonObject ticketJson(JsonObject ticket) {
        JsonObject event = events.get(ticket.get("event_id").getAsInt());
        JsonObject about = event.getAsJsonObject("about");
        JsonObject owner = users.stream().filter(u -> owns(u, ticket)).findFirst().orElse(new JsonObject());

        JsonObject holder = new JsonObject();
        for (String key : List.of("first_name", "last_name", "email", "company", "position", "phone")) {
            holder.add(key, owner.get(key));
        }
        holder.add("extra_fields", ticket.get("extra_fields"));

        JsonObject eventData = data("id", event.get("id"), "name", about.get("title"), "location", about.get("location"),
                "image_url", event.get("thumbnail"));
        for (String key : List.of("start_date", "end_date", "start_time", "end_time")) {
            eventData.add(key, about.get(key));
        }
        return data("id", ticket.get("id"), "qrcode", ticket.get("code"), "title", ticket.get("title"),
                "period_title", ticket.get("period_title"), "is_global", ticket.get("is_global"),
                "ticket_data", holder, "event", eventData);
    }

    // === EVENTS ===

    private JsonObject eventList(String query) {
        Map<String, String> params = new HashMap<>();
        if (query != null) {
            for (String pair : query.split("&")) {
                String[] kv = pair.split("=", 2);
                params.put(kv[0], kv.length > 1 ? kv[1] : "");
            }
        }
        JsonArray list = new JsonArray();
        events.values().stream()
                .skip(Math.max(0, intOf(new JsonPrimitive(params.getOrDefault("offset", "0")), 0)))
                .limit(Math.max(0, intOf(new JsonPrimitive(params.getOrDefault("limit", "50")), 50)))
                .forEach(event -> {
                    JsonObject about = event.getAsJsonObject("about");
                    list.add(data("id", event.get("id"), "name", about.get("title"), "location", about.get("location"),
                            "thumbnail", event.get("thumbnail"), "start_date", about.get("start_date"),
                            "end_date", about.get("end_date"), "is_active", event.get("is_active")));
                });
        return ok("OK", data("events", list));
    }

    /**
     * One event; "actual" is the active event that has not ended and started first, so the running
     * one, or else the next one. Agenda items carry the caller's favourite flags.
     */
    private JsonObject event(String which, JsonObject user) {
        String today = LocalDate.now().format(DATE);
        JsonObject event = which.equals("actual")
                ? events.values().stream()
                    .filter(e -> e.get("is_active").getAsBoolean() && aboutDate(e, "end_date").compareTo(today) >= 0)
                    .min(Comparator.comparing(e -> aboutDate(e, "start_date"))).orElse(null)
                : events.get(intOf(new JsonPrimitive(which)));
        if (event == null) return fail("Az esemény nem található.");

        event = event.deepCopy();
        JsonArray favourites = user != null ? user.getAsJsonArray("favourites") : new JsonArray();
        for (JsonElement item : event.getAsJsonObject("agenda").getAsJsonArray("items")) {
            item.getAsJsonObject().addProperty("favourite", favourites.contains(item.getAsJsonObject().get("id")));
        }
        return ok("OK", data("event", event));
    }

    private static String aboutDate(JsonObject event, String key) {
        return str(event.getAsJsonObject("about"), key);
    }

    private JsonObject favourite(JsonObject user, JsonObject body, boolean add) {
        Integer id = intOf(body.get("agenda_id"));
        if (!agendaEvent.containsKey(id)) return fail("Ismeretlen programpont.");
        JsonArray favourites = user.getAsJsonArray("favourites");
        favourites.remove(new JsonPrimitive(id));
        if (add) favourites.add(id);
        return ok(add ? "Hozzáadva a kedvencekhez." : "Eltávolítva a kedvencek közül.", new JsonObject());
    }

    private JsonObject saveAnswer(JsonObject user, JsonObject body) {
        JsonElement agendaId = body.get("agenda_location_id");
        if (agendaId != null && !agendaEvent.containsKey(intOf(agendaId))) return fail("Ismeretlen programpont.");
        if (!body.has("answers") || !body.get("answers").isJsonArray()) return fail("Hiányzó válaszok.");
        for (JsonElement answer : body.getAsJsonArray("answers")) {
            if (!surveyQuestions.containsKey(intOf(answer.getAsJsonObject().get("survey_question_id")))) {
                return fail("Ismeretlen kérdés.");
            }
        }
        for (JsonElement answer : body.getAsJsonArray("answers")) {
            JsonObject stored = answer.getAsJsonObject().deepCopy();
            stored.add("user_id", user.get("user_id"));
            if (agendaId != null) stored.add("agenda_location_id", agendaId);
            answers.add(stored);
        }
        return ok("Köszönjük, válaszait rögzítettük.", new JsonObject());
    }

    private JsonObject sendQA(JsonObject user, JsonObject body) {
        Integer eventId = intOf(body.get("event_id"));
        if (!events.containsKey(eventId)) return fail("Ismeretlen esemény.");
        if (body.has("agenda_id") && !eventId.equals(agendaEvent.get(intOf(body.get("agenda_id"))))) {
            return fail("Ismeretlen programpont.");
        }
        if (str(body, "question").isBlank()) return fail("A kérdés nem lehet üres.");
        JsonObject stored = body.deepCopy();
        if (user != null) stored.add("user_id", user.get("user_id"));
        qaQuestions.add(stored);
        return ok("Kérdését továbbítottuk az előadónak.", new JsonObject());
    }

    // === NEWS, NOTIFICATIONS ===

    private JsonObject news() {
        JsonObject data = data("news", news);
        for (JsonElement item : news) {
            if (flag(item.getAsJsonObject(), "is_top")) data.add("is_top", item);
        }
        return ok("OK", data);
    }

    private JsonObject notifications(JsonObject user) {
        JsonArray list = new JsonArray();
        for (JsonElement e : notifications) {
            JsonObject n = e.getAsJsonObject().deepCopy();
            if (n.has("user") && (user == null || !user.get("user_id").equals(n.get("user")))) continue;
            n.remove("user");
            list.add(n);
        }
        return ok("OK", data("notifications", list));
    }

    // === IMAGES ===

    // A solid PNG whose colour follows from its name; map images are larger.
    private byte[] image(String path) throws IOException {
        byte[] png = files.get(path);
        if (png == null) {
            int width = path.startsWith("/img/map") ? 800 : 200, height = path.startsWith("/img/map") ? 600 : 200;
            BufferedImage image = new BufferedImage(width, height, BufferedImage.TYPE_INT_RGB);
            int[] pixels = new int[width * height];
            Arrays.fill(pixels, Color.HSBtoRGB((path.hashCode() & 0xff) / 255f, 0.45f, 0.85f));
            image.setRGB(0, 0, width, height, pixels, 0, width);
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            ImageIO.write(image, "png", out);
            png = out.toByteArray();
            files.put(path, png);
        }
        return png;
    }

    // === JSON HELPERS ===

    private static JsonObject ok(String message, JsonObject data) {
        JsonObject reply = new JsonObject();
        reply.addProperty("result", true);
        reply.add("data", data);
        reply.addProperty("message", message);
        return reply;
    }

    private static JsonObject fail(String message) {
        JsonObject reply = new JsonObject();
        reply.addProperty("result", false);
        reply.addProperty("message", message);
        return reply;
    }

    // Builds an object from key/value pairs: data("a", x, "b", y).
    private static JsonObject data(Object... pairs) {
        JsonObject object = new JsonObject();
        for (int i = 0; i < pairs.length; i += 2) {
            object.add((String) pairs[i], (JsonElement) pairs[i + 1]);
        }
        return object;
    }

    // The request body as an object; an empty, "null" or non-JSON body (multipart) gives {}.
    private static JsonObject json(byte[] raw) {
        try {
            JsonElement element = JsonParser.parseString(new String(raw, UTF_8));
            return element.isJsonObject() ? element.getAsJsonObject() : new JsonObject();
        } catch (JsonParseException e) {
            return new JsonObject();
        }
    }

    private static String token(HttpExchange ex) {
        String auth = ex.getRequestHeaders().getFirst("Authorization");
        return auth != null && auth.startsWith("Bearer ") ? auth.substring("Bearer ".length()).trim() : null;
    }

    private static String str(JsonObject object, String key) {
        JsonElement e = object.get(key);
        return e == null || !e.isJsonPrimitive() ? "" : e.getAsString();
    }

    // true, 1, "true" and "1" count as set: the app sends some flags as 1/0.
    private static boolean flag(JsonObject object, String key) {
        String value = str(object, key);
        return value.equals("true") || value.equals("1");
    }

    // The app sends ids as numbers or as strings (sendQA's agenda_id, the wallet's event_id).
    private static Integer intOf(JsonElement e) {
        try {
            return e == null || e.isJsonNull() ? null : e.getAsInt();
        } catch (RuntimeException ex) {
            return null;
        }
    }

    private static int intOf(JsonElement e, int fallback) {
        Integer value = intOf(e);
        return value != null ? value : fallback;
    }
}
