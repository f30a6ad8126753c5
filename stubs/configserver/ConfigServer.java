/*
 * Loads the config JSON once, when constructed, and serves both paths through answer. It reads the
 * named query parameter, looks it up in the configs or policies section, and replies with that
 * entry as it is, or wrapped as code 200 with obj. A missing name, section or entry gives a code
 * 404 body, still with HTTP status 200.
 */
package configserver;

import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.io.Reader;
import java.net.InetSocketAddress;
import java.net.URI;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.HashMap;
import java.util.Map;

/**
 * Stand-in for the app's config server, which cannot be had here. It answers the two requests the
 * app makes from a config file it keeps (stubs/configserver/config.json):
 * {@code api/queryConfigByKey?key=} with that key's code, obj, closeAd and vacation, and
 * {@code api/getPolicyInfo?umengid=&channelId=} with that umengid's pageUrl. An unknown key or
 * umengid gets code 404. Run: {@code ConfigServer [port] [config file]}.
 */
public final class ConfigServer {
    public static final String CONFIG_FILE = "stubs/configserver/config.json";

    private final HttpServer server;
    private final JsonObject config;

    public ConfigServer(int port, String configFile) throws IOException {
        try (Reader reader = Files.newBufferedReader(Paths.get(configFile), StandardCharsets.UTF_8)) {
            config = new Gson().fromJson(reader, JsonObject.class);
        }
        server = HttpServer.create(new InetSocketAddress("localhost", port), 0);
        server.createContext("/api/queryConfigByKey", exchange ->
                answer(exchange, "configs", "key", entry -> entry));
        server.createContext("/api/getPolicyInfo", exchange ->
                answer(exchange, "policies", "umengid", entry -> {
                    JsonObject reply = new JsonObject();
                    reply.addProperty("code", 200);
                    reply.add("obj", entry);
                    return reply;
                }));
    }

    /** Starts serving; the address the app is to use is {@link #base()}. */
    public ConfigServer start() {
        server.start();
        return this;
    }

    public void stop() {
        server.stop(0);
    }

    public String base() {
        return "http://localhost:" + server.getAddress().getPort() + "/";
    }

    private interface Reply {
        JsonObject of(JsonObject entry);
    }

    private void answer(HttpExchange exchange, String section, String param, Reply reply) throws IOException {
        String name = query(exchange.getRequestURI()).get(param);
        JsonObject entries = config.getAsJsonObject(section);
        JsonObject body;
        if (name != null && entries != null && entries.has(name)) {
            body = reply.of(entries.getAsJsonObject(name));
        } else {
            body = new JsonObject();
            body.addProperty("code", 404);
            body.addProperty("msg", "unknown " + param + ": " + name);
        }
        byte[] bytes = body.toString().getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
        exchange.sendResponseHeaders(200, bytes.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(bytes);
        }
    }

    private static Map<String, String> query(URI uri) {
        Map<String, String> values = new HashMap<>();
        String raw = uri.getRawQuery();
        if (raw == null) {
            return values;
        }
        for (String pair : raw.split("&")) {
            int eq = pair.indexOf('=');
            String key = eq < 0 ? pair : pair.substring(0, eq);
            String value = eq < 0 ? "" : pair.substring(eq + 1);
            values.put(URLDecoder.decode(key, StandardCharsets.UTF_8), URLDecoder.decode(value, StandardCharsets.UTF_8));
        }
        return values;
    }

    public static void main(String[] args) throws IOException {
        int port = args.length > 0 ? Integer.parseInt(args[0]) : 8089;
        ConfigServer server = new ConfigServer(port, args.length > 1 ? args[1] : CONFIG_FILE).start();
        System.out.println("Config server at " + server.base());
    }
}
