// Stand-in for the backend server (api.example and assets.example): an in-process HTTP replacement that works on stubs/backend/data.json.
package stubs.backend;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import org.json.JSONArray;
import org.json.JSONObject;

import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.net.BindException;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Base64;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.TreeSet;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Serves /api/... as the library calls it (Basic auth, query parameters, multipart; replies in the
 * envelope {response_type, response_code, response}) and the branding images and films under
 * /branding/ and /films/. Mutations change the in-memory copy of the data; reset() reloads it.
 */
public final class BackendServer {

    /** The port that http://api.example and http://assets.example/ imply. */
    static final int PORT = 80;
    static final File DIR = new File("stubs/backend");
    /** The JVM-wide server, kept where every Robolectric sandbox's copy of this class finds it. */
    private static final String SERVER_KEY = "stubs.backend.server";

    private static JSONObject data;
    private static int nextId;
    private static final Map<String, byte[]> avatars = new HashMap<>();

    private BackendServer() {}

    /** Starts the server once per JVM and (re)attaches it to this class's data. */
    public static synchronized void start() {
        try {
            if (data == null)
                reset();
            HttpServer server = (HttpServer) System.getProperties().get(SERVER_KEY);
            if (server != null) {
                server.removeContext("/");
            } else {
                server = bind();
                System.getProperties().put(SERVER_KEY, server);
                // The dispatcher thread inherits daemon status, so the server never holds the JVM open.
                final HttpServer s = server;
                Thread starter = new Thread(s::start);
                starter.setDaemon(true);
                starter.start();
                starter.join();
            }
            server.createContext("/", new Handler());
        } catch (Exception e) {
            throw new IllegalStateException("backend replacement did not start", e);
        }
    }

    /** Another JVM on this machine may hold the port for a while: wait for it, up to 30 s. */
    private static HttpServer bind() throws Exception {
        InetSocketAddress address = new InetSocketAddress(InetAddress.getLoopbackAddress(), PORT);
        for (int i = 0; ; i++) {
            try {
                return HttpServer.create(address, 0);
            } catch (BindException e) {
                if (i == 60)
                    throw e;
                Thread.sleep(500);
            }
        }
    }

    /** Puts the data back as stubs/backend/data.json has it. */
    public static synchronized void reset() {
        try {
            data = new JSONObject(new String(Files.readAllBytes(new File(DIR, "data.json").toPath()), StandardCharsets.UTF_8));
            nextId = data.getInt("next_id");
        } catch (Exception e) {
            throw new IllegalStateException("cannot read " + DIR + "/data.json", e);
        }
        avatars.clear();
    }

    /** A request the server refuses with a non-zero response_code and this context. */
    private static final class Refusal extends Exception {
        Refusal(String message) {
            super(message);
        }
    }

    private static final class Handler implements HttpHandler {
        @Override
        public void handle(HttpExchange exchange) throws IOException {
            try {
                String path = exchange.getRequestURI().getPath();
                synchronized (BackendServer.class) {
                    if (path.startsWith("/api/"))
                        api(exchange, path.substring(5));
                    else
                        asset(exchange, path);
                }
            } catch (Exception e) {
                e.printStackTrace();
                sendText(exchange, 500, String.valueOf(e));
            } finally {
                exchange.close();
            }
        }
    }

    private static void asset(HttpExchange exchange, String path) throws IOException {
        byte[] body = avatars.get(path);
        File file = new File(DIR, path);
        if (body == null && path.matches("/(branding|films)/[\\w.-]+") && file.isFile())
            body = Files.readAllBytes(file.toPath());
        if (body == null)
            sendText(exchange, 404, "Not found");
        else
            send(exchange, 200, path.endsWith(".png") ? "image/png" : path.endsWith(".mp4") ? "video/mp4" : "image/jpeg", body);
    }

    private static void api(HttpExchange exchange, String function) throws Exception {
        Map<String, String> params = new HashMap<>();
        Map<String, byte[]> files = new HashMap<>();
        query(exchange.getRequestURI().getRawQuery(), params);
        String type = exchange.getRequestHeaders().getFirst("Content-Type");
        if (type != null && type.startsWith("multipart/form-data"))
            multipart(exchange.getRequestBody().readAllBytes(), type.substring(type.indexOf("boundary=") + 9).split(";")[0], params, files);

        JSONObject user = user(exchange.getRequestHeaders().getFirst("Authorization"));
        if (user == null && !function.equals("verify") && !function.equals("customers/create")) {
            sendText(exchange, 401, "Unauthorized");
            return;
        }

        if (function.equals("videomail/download") || function.equals("videomail/delete")) {
            JSONArray mails = user.getJSONArray("videomails");
            int i = indexOf(mails, params.get("id"));
            if (i < 0 || !mails.getJSONObject(i).getString("called_number").equals(params.get("mailbox_id"))) {
                send(exchange, 404, "application/json", envelope(1, context("Video mail not found.")));
                return;
            }
            if (function.equals("videomail/delete")) {
                mails.remove(i);
                send(exchange, 200, "application/json", envelope(0, new JSONObject()));
            } else {
                send(exchange, 200, "video/3gpp", Files.readAllBytes(new File(DIR, mails.getJSONObject(i).getString("file")).toPath()));
            }
            return;
        }

        byte[] reply;
        try {
            Object response = call(function, params, files, user);
            if (response == null) {
                sendText(exchange, 404, "Not found");
                return;
            }
            reply = envelope(0, response);
        } catch (Refusal r) {
            reply = envelope(1, context(r.getMessage()));
        }
        send(exchange, 200, "application/json; charset=utf-8", reply);
    }

    /** The response of one API function for this user, or null for a function the server lacks. */
    private static Object call(String function, Map<String, String> p, Map<String, byte[]> files, JSONObject user) throws Exception {
        switch (function) {
            case "verify":
                if (user == null)
                    throw new Refusal("Invalid username or password.");
                return new JSONObject();

            case "customers/create":
                return createCustomer(p);

            case "customers/show":
                return new JSONObject(user.getJSONObject("profile").toString());

            case "customers/update": {
                JSONObject in = new JSONObject(p.get("customer"));
                JSONObject profile = user.getJSONObject("profile");
                if (in.has("username") && !in.getString("username").equals(profile.getString("username"))
                        && findUser(in.getString("username")) != null)
                    throw new Refusal("Username has already been taken.");
                if (in.has("password") && !in.getString("password").equals(in.optString("password_confirmation")))
                    throw new Refusal("Password confirmation doesn't match Password.");
                if (in.has("password"))
                    user.put("password", in.getString("password"));
                in.remove("password");
                in.remove("password_confirmation");
                merge(profile, in);
                return new JSONObject(profile.toString());
            }

            case "video_phones/index":
                return user.getJSONArray("devices");

            case "video_phones/update": {
                JSONObject device = find(user, "devices", p.get("video_phone_id"), "Video phone not found.");
                if (!device.optBoolean("user_can_manage"))
                    throw new Refusal("You may not manage this video phone.");
                JSONObject in = new JSONObject(p.get("video_phone"));
                in.remove("id");
                merge(device, in);
                return device;
            }

            case "locations/index":
                return new JSONObject().put("locations", user.getJSONArray("locations"));

            case "locations/create": {
                JSONObject location = checkLocation(new JSONObject(p.get("location")));
                location.put("id", nextId++);
                user.getJSONArray("locations").put(location);
                return new JSONObject().put("locations", user.getJSONArray("locations"));
            }

            case "locations/update": {
                JSONObject location = find(user, "locations", p.get("location_id"), "Location not found.");
                JSONObject changed = new JSONObject(location.toString());
                merge(changed, new JSONObject(p.get("location")));
                changed.put("id", location.getInt("id"));
                merge(location, checkLocation(changed));
                return new JSONObject().put("locations", user.getJSONArray("locations"));
            }

            case "phone_numbers/dids": {
                JSONObject pools = user.getJSONObject("dids").optJSONObject(p.get("location_id"));
                if (pools == null)
                    throw new Refusal("Location not found.");
                if (p.get("areacode") == null) {
                    TreeSet<String> codes = new TreeSet<>();
                    for (String code : keys(pools))
                        if (pools.getJSONArray(code).length() > 0)
                            codes.add(code);
                    return new JSONObject().put("status", "AREACODES").put("area_codes", new JSONArray(codes));
                }
                JSONArray numbers = pools.optJSONArray(p.get("areacode"));
                if (numbers == null || numbers.length() == 0)
                    throw new Refusal("No numbers are available in area code " + p.get("areacode") + ".");
                return new JSONObject().put("status", "ORDERED").put("message", "Number " + numbers.remove(0) + " was ordered for you.");
            }

            case "videomail/index":
                return new JSONObject().put("messages", user.getJSONArray("videomails"));

            case "one_number/show":
                return oneNumber(user);

            case "one_number/update": {
                JSONObject in = new JSONObject(p.get("one_number"));
                String primary = in.optString("primary");
                JSONArray members = in.optJSONArray("members");
                if (members == null)
                    members = new JSONArray();
                if (members.length() > 3)
                    throw new Refusal("One number takes at most 3 members.");
                if (in.optInt("enabled") == 1 && primary.equals("0"))
                    throw new Refusal("Choose the primary video phone.");
                List<String> own = new ArrayList<>();
                for (int i = 0; i < user.getJSONArray("devices").length(); i++)
                    own.add(String.valueOf(user.getJSONArray("devices").getJSONObject(i).getInt("id")));
                JSONArray kept = new JSONArray();
                for (int i = 0; i < members.length(); i++) {
                    if (!own.contains(members.getString(i)) || members.getString(i).equals(primary))
                        throw new Refusal("Member " + members.getString(i) + " is not another of your video phones.");
                    kept.put(members.getString(i));
                }
                if (!primary.equals("0") && !own.contains(primary))
                    throw new Refusal("Video phone " + primary + " is not yours.");
                user.put("one_number", new JSONObject().put("enabled", in.optInt("enabled") == 1)
                        .put("flasher", in.optInt("flasher")).put("primary", primary.equals("0") ? "" : primary).put("members", kept));
                return oneNumber(user);
            }

            case "address_book_entries/index":
                return new JSONObject().put("address_book_entries", user.getJSONArray("contacts"));

            case "address_book_entries/create": {
                JSONObject in = new JSONObject(p.get("address_book_entry"));
                if (in.optString("label").trim().isEmpty() || in.optString("address").trim().isEmpty())
                    throw new Refusal("Label and address can't be blank.");
                JSONObject contact = new JSONObject().put("id", nextId++).put("has_avatar", false).put("avatar_url", "");
                merge(contact, editable(in));
                user.getJSONArray("contacts").put(contact);
                return new JSONObject().put("id", contact.getInt("id"));
            }

            case "address_book_entries/update": {
                JSONObject contact = find(user, "contacts", p.get("id"), "Address book entry not found.");
                if (contact.optBoolean("read_only"))
                    throw new Refusal("This entry cannot be changed.");
                byte[] avatar = files.get("address_book_entry[avatar]");
                if (avatar != null) {
                    String path = "/avatars/" + contact.getInt("id") + ".jpg";
                    avatars.put(path, avatar);
                    contact.put("has_avatar", true).put("avatar_url", "http://assets.example" + path + "?" + nextId++);
                    return new JSONObject();
                }
                JSONObject in = new JSONObject(p.get("address_book_entry"));
                if (in.has("avatar_file_name") && in.isNull("avatar_file_name")) {
                    avatars.remove("/avatars/" + contact.getInt("id") + ".jpg");
                    contact.put("has_avatar", false).put("avatar_url", "");
                }
                if (in.has("label") && in.getString("label").trim().isEmpty())
                    throw new Refusal("Label can't be blank.");
                merge(contact, editable(in));
                return new JSONObject();
            }

            case "address_book_entries/delete": {
                JSONArray contacts = user.getJSONArray("contacts");
                int i = indexOf(contacts, p.get("id"));
                if (i < 0)
                    throw new Refusal("Address book entry not found.");
                if (contacts.getJSONObject(i).optBoolean("read_only"))
                    throw new Refusal("This entry cannot be removed.");
                contacts.remove(i);
                return new JSONObject();
            }

            case "branding_info": {
                JSONObject branding = data.getJSONObject("branding").optJSONObject(String.valueOf(p.get("device")));
                if (branding == null)
                    throw new Refusal("Unknown device " + p.get("device") + ".");
                return branding;
            }

            default:
                return null;
        }
    }

    private static JSONObject createCustomer(Map<String, String> p) throws Exception {
        String username = String.valueOf(p.get("username")).trim();
        if (username.isEmpty() || username.equals("null"))
            throw new Refusal("Username can't be blank.");
        if (findUser(username) != null)
            throw new Refusal("Username has already been taken.");
        if (!String.valueOf(p.get("password")).equals(p.get("password_confirmation")))
            throw new Refusal("Password confirmation doesn't match Password.");
        if (!String.valueOf(p.get("email")).equals(p.get("email_confirmation")))
            throw new Refusal("Email confirmation doesn't match Email.");
        if (!"1".equals(p.get("agree_to_TOC")))
            throw new Refusal("You must agree to the terms and conditions.");

        JSONObject profile = new JSONObject().put("username", username);
        for (String key : new String[] {"first_name", "last_name", "email", "sms_number", "security_answer_value"})
            profile.put(key, String.valueOf(p.get(key)));
        profile.put("agree_to_sms_terms", "1".equals(p.get("agree_to_sms_terms")))
                .put("security_question_id", Integer.parseInt(p.get("security_question_id")))
                .put("wants_newsletter", Integer.parseInt(p.get("wants_newsletter")))
                .put("firefly_mac_address", "").put("enable_logging", false);
        JSONObject location = new JSONObject().put("id", nextId++).put("label", "Home").put("street", p.get("address"))
                .put("street_two", p.get("address_two")).put("city", p.get("city")).put("state", p.get("state"))
                .put("zip", p.get("zip")).put("failure_count", Integer.parseInt(p.get("failure_count")));
        JSONObject user = new JSONObject().put("password", p.get("password")).put("profile", profile)
                .put("devices", new JSONArray()).put("contacts", new JSONArray())
                .put("locations", new JSONArray().put(location)).put("dids", new JSONObject())
                .put("one_number", new JSONObject().put("enabled", false).put("flasher", 0).put("primary", "").put("members", new JSONArray()))
                .put("videomails", new JSONArray());
        data.getJSONArray("users").put(user);
        return new JSONObject().put("id", nextId++).put("location", location);
    }

    /** The user whose username, or one of whose device numbers, and password the Basic header carries. */
    private static JSONObject user(String authorization) throws Exception {
        if (authorization == null || !authorization.startsWith("Basic "))
            return null;
        String[] credentials = new String(Base64.getDecoder().decode(authorization.substring(6).trim()), StandardCharsets.UTF_8).split(":", 2);
        JSONArray users = data.getJSONArray("users");
        for (int i = 0; i < users.length(); i++) {
            JSONObject user = users.getJSONObject(i);
            if (credentials.length == 2 && credentials[1].equals(user.getString("password"))
                    && (credentials[0].equals(user.getJSONObject("profile").getString("username"))
                        || hasNumber(user, credentials[0])))
                return user;
        }
        return null;
    }

    /** Whether the account that owns the device with that phone number has that password. */
    public static synchronized boolean signsIn(String number, String password) throws Exception {
        JSONArray users = data.getJSONArray("users");
        for (int i = 0; i < users.length(); i++)
            if (hasNumber(users.getJSONObject(i), number))
                return password.equals(users.getJSONObject(i).getString("password"));
        return false;
    }

    private static boolean hasNumber(JSONObject user, String number) throws Exception {
        JSONArray devices = user.getJSONArray("devices");
        for (int i = 0; i < devices.length(); i++)
            if (number.equals(devices.getJSONObject(i).getString("phone_number")))
                return true;
        return false;
    }

    private static JSONObject findUser(String username) throws Exception {
        JSONArray users = data.getJSONArray("users");
        for (int i = 0; i < users.length(); i++)
            if (users.getJSONObject(i).getJSONObject("profile").getString("username").equals(username))
                return users.getJSONObject(i);
        return null;
    }

    private static int indexOf(JSONArray list, String id) throws Exception {
        for (int i = 0; i < list.length(); i++)
            if (String.valueOf(list.getJSONObject(i).getInt("id")).equals(id))
                return i;
        return -1;
    }

    private static JSONObject find(JSONObject user, String list, String id, String notFound) throws Exception {
        int i = indexOf(user.getJSONArray(list), id);
        if (i < 0)
            throw new Refusal(notFound);
        return user.getJSONArray(list).getJSONObject(i);
    }

    private static JSONObject checkLocation(JSONObject location) throws Exception {
        for (String key : new String[] {"street", "city", "state", "zip"})
            if (location.optString(key).trim().isEmpty())
                throw new Refusal("The " + key + " of a location can't be blank.");
        return location;
    }

    /** The fields of an address-book entry that a client may set. */
    private static JSONObject editable(JSONObject in) throws Exception {
        JSONObject out = new JSONObject();
        for (String key : new String[] {"address_type_id", "label", "address", "dial_string", "favorite"})
            if (in.has(key))
                out.put(key, in.get(key));
        return out;
    }

    private static JSONObject oneNumber(JSONObject user) throws Exception {
        JSONObject oneNumber = user.getJSONObject("one_number");
        return new JSONObject(oneNumber.toString()).put("one_number", new JSONObject(oneNumber.toString()));
    }

    private static void merge(JSONObject into, JSONObject from) throws Exception {
        for (String key : keys(from))
            into.put(key, from.get(key));
    }

    private static List<String> keys(JSONObject object) {
        List<String> keys = new ArrayList<>();
        object.keys().forEachRemaining(keys::add);
        return keys;
    }

    private static JSONObject context(String message) throws Exception {
        return new JSONObject().put("context", new JSONArray().put(message));
    }

    private static byte[] envelope(int code, Object response) throws Exception {
        return new JSONObject().put("response_type", code == 0 ? "success" : "error").put("response_code", code)
                .put("response", response).toString().getBytes(StandardCharsets.UTF_8);
    }

    private static void query(String raw, Map<String, String> params) {
        if (raw == null)
            return;
        for (String pair : raw.split("&")) {
            int eq = pair.indexOf('=');
            if (eq > 0)
                params.put(URLDecoder.decode(pair.substring(0, eq), StandardCharsets.UTF_8), URLDecoder.decode(pair.substring(eq + 1), StandardCharsets.UTF_8));
        }
    }

    private static final Pattern PART_NAME = Pattern.compile("name=\"([^\"]*)\"(; filename=\"[^\"]*\")?");

    /** Splits a multipart/form-data body: text parts go to params, file parts to files. */
    private static void multipart(byte[] body, String boundary, Map<String, String> params, Map<String, byte[]> files) {
        // ISO-8859-1 maps every byte to one char and back, so file bytes survive the split.
        String text = new String(body, StandardCharsets.ISO_8859_1);
        for (String part : text.split("--" + Pattern.quote(boundary))) {
            int headerEnd = part.indexOf("\r\n\r\n");
            Matcher name = PART_NAME.matcher(part);
            if (headerEnd < 0 || !name.find() || name.start() > headerEnd)
                continue;
            byte[] content = part.substring(headerEnd + 4, part.length() - 2).getBytes(StandardCharsets.ISO_8859_1);
            if (name.group(2) != null)
                files.put(name.group(1), content);
            else
                params.put(name.group(1), new String(content, StandardCharsets.UTF_8));
        }
    }

    private static void sendText(HttpExchange exchange, int status, String text) throws IOException {
        send(exchange, status, "text/plain", text.getBytes(StandardCharsets.UTF_8));
    }

    private static void send(HttpExchange exchange, int status, String type, byte[] body) throws IOException {
        exchange.getResponseHeaders().set("Content-Type", type);
        exchange.sendResponseHeaders(status, body.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(body);
        }
    }
}
