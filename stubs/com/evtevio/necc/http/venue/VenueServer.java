package com.evtevio.necc.http.venue;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Stand-in for the venue's server, which cannot be had: a JDK HttpServer on this machine that
 * answers BleService's ten POST calls from its data file (beacon label versions with their
 * CREATE/UPDATE/DELETE changes, shown buttons, notices, positioning parameters) and keeps the
 * users, favourites, shares and hot searches the app posts. Answers code 0, or 1 for a body that
 * is not JSON, 2 for a missing field, 3 for an unknown venue or app code.
 * Run: java -cp target/classes:gson.jar com.evtevio.necc.http.venue.VenueServer [port] [data file]
 */
public class VenueServer {
    public static final String DATA = "stubs/com/evtevio/necc/http/venue/venue-data.json";

    private final JsonObject data;
    private HttpServer server;
    /** What the app posted: users by unid, favourites by unid and fid, shares by shareId, hot searches. */
    public final Map<String, JsonObject> users = new LinkedHashMap<>();
    public final Map<String, JsonObject> favourites = new LinkedHashMap<>();
    public final Map<String, JsonObject> shares = new LinkedHashMap<>();
    public final List<JsonObject> hotSearches = new ArrayList<>();

    public VenueServer(File dataFile) throws IOException {
        data = new JsonParser().parse(new String(Files.readAllBytes(dataFile.toPath()), StandardCharsets.UTF_8)).getAsJsonObject();
    }

    /** Listens on 127.0.0.1; port 0 takes a free one. Returns the base URL for BleService. */
    public String start(int port) throws IOException {
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        server.createContext("/", this::handle);
        server.start();
        return "http://127.0.0.1:" + server.getAddress().getPort() + "/";
    }

    public void stop() {
        server.stop(0);
    }

    private void handle(HttpExchange exchange) throws IOException {
        String call = exchange.getRequestURI().getPath().substring(1);
        JsonObject answer;
        try (InputStream in = exchange.getRequestBody()) {
            ByteArrayOutputStream body = new ByteArrayOutputStream();
            byte[] buf = new byte[4096];
            for (int n; (n = in.read(buf)) > 0; ) body.write(buf, 0, n);
            JsonElement request = new JsonParser().parse(body.toString("UTF-8"));
            answer = answer(call, request);
        } catch (RuntimeException e) {
            answer = code(1);
        }
        if (answer == null) {
            exchange.sendResponseHeaders(404, -1);
            exchange.close();
            return;
        }
        byte[] out = new Gson().toJson(answer).getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
        exchange.sendResponseHeaders(200, out.length);
        try (OutputStream os = exchange.getResponseBody()) {
            os.write(out);
        }
    }

    private static JsonObject code(int code) {
        JsonObject o = new JsonObject();
        o.addProperty("code", code);
        return o;
    }

    private static JsonObject ok(JsonElement payload) {
        JsonObject o = code(0);
        o.add("data", payload);
        return o;
    }

    private static String text(JsonObject o, String key) {
        return o.has(key) && !o.get(key).isJsonNull() ? o.get(key).getAsString() : "";
    }

    private synchronized JsonObject answer(String call, JsonElement request) {
        switch (call) {
            case "getHbBleVersion":
            case "getHbAllBleBeans":
            case "getAllClientBtnShowListByMobileType":
            case "clientGetNoticeMessage":
            case "getNavigationParams":
                JsonObject req = request.getAsJsonObject();
                if (!text(req, "venueuuid").equals(text(data, "venueuuid"))
                        || !text(req, "appcode").equals(text(data, "appcode"))) return code(3);
                if (call.equals("getHbBleVersion")) {
                    JsonObject v = new JsonObject();
                    v.addProperty("version", latestVersion());
                    return ok(v);
                }
                if (call.equals("getHbAllBleBeans")) {
                    if (!req.has("curVersion")) return code(2);
                    return ok(labelsSince(req.get("curVersion").getAsInt()));
                }
                if (call.equals("getAllClientBtnShowListByMobileType")) return ok(data.get("buttons"));
                if (call.equals("clientGetNoticeMessage")) return ok(data.get("notices"));
                return ok(data.get("navigationParams"));
            case "saveUserRequest":
                return keep(users, request.getAsJsonObject(), "unid");
            case "saveNewCollectionsBatch":
                for (JsonElement e : request.getAsJsonArray()) {
                    JsonObject c = e.getAsJsonObject();
                    if (text(c, "fid").isEmpty()) return code(2);
                }
                for (JsonElement e : request.getAsJsonArray()) {
                    JsonObject c = e.getAsJsonObject();
                    favourites.put(text(c, "unid") + "/" + text(c, "fid"), c);
                }
                return code(0);
            case "cancelUserCollection":
                JsonObject c = request.getAsJsonObject();
                if (text(c, "fid").isEmpty()) return code(2);
                favourites.remove(text(c, "unid") + "/" + text(c, "fid"));
                return code(0);
            case "uploadUserShareInfo":
                return keep(shares, request.getAsJsonObject(), "shareId");
            case "saveHotSearchData":
                for (JsonElement e : request.getAsJsonArray()) {
                    if (text(e.getAsJsonObject(), "fid").isEmpty()) return code(2);
                }
                for (JsonElement e : request.getAsJsonArray()) hotSearches.add(e.getAsJsonObject());
                return code(0);
            default:
                return null;
        }
    }

    private static JsonObject keep(Map<String, JsonObject> store, JsonObject item, String key) {
        if (text(item, key).isEmpty()) return code(2);
        store.put(text(item, key), item);
        return code(0);
    }

    private int latestVersion() {
        int latest = 0;
        for (JsonElement v : data.getAsJsonArray("labelVersions")) {
            latest = Math.max(latest, v.getAsJsonObject().get("version").getAsInt());
        }
        return latest;
    }

    /**
     * From version 0: every label standing after all changes, as CREATE. Otherwise the changes
     * made after that version, in order.
     */
    private JsonArray labelsSince(int version) {
        Map<String, JsonObject> standing = new LinkedHashMap<>();
        JsonArray changes = new JsonArray();
        for (JsonElement v : data.getAsJsonArray("labelVersions")) {
            int number = v.getAsJsonObject().get("version").getAsInt();
            for (JsonElement e : v.getAsJsonObject().getAsJsonArray("changes")) {
                JsonObject label = e.getAsJsonObject();
                String key = text(label, "major") + "/" + text(label, "minor");
                if ("DELETE".equals(text(label, "operationsign"))) standing.remove(key);
                else standing.put(key, label);
                if (number > version) changes.add(label);
            }
        }
        if (version > 0) return changes;
        JsonArray all = new JsonArray();
        for (JsonObject label : standing.values()) {
            JsonObject copy = label.deepCopy();
            copy.addProperty("operationsign", "CREATE");
            all.add(copy);
        }
        return all;
    }

    public static void main(String[] args) throws IOException {
        VenueServer venue = new VenueServer(new File(args.length > 1 ? args[1] : DATA));
        String url = venue.start(args.length > 0 ? Integer.parseInt(args[0]) : 8088);
        System.out.println("Venue server stand-in at " + url + " (the app reads it from -Dnecc.server.url, default http://127.0.0.1:8088/)");
    }
}
