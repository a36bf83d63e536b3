/*
 * An HTTP server on localhost sends every request through one handler that picks an answer by
 * path. It records each request's path and decoded query in received before routing. /config and
 * /feedback parse a JSON body and answer in a code, message and data envelope. /translate splits a
 * multipart body, any path under /image/ parses a form body and gets a bare object back, and any
 * other path gets a 404 with no body.
 */
package backend;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.Base64;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Stand-in for the app's backend, which cannot be had (a JDK HttpServer on this machine):
 * configuration values by config key from a JSON data file, feedback stored in memory, and plain
 * stand-ins for the image recognition, stretch-restore and translation endpoints that answer from
 * the request they get (they recognise and translate nothing). Start:
 * java -cp gson.jar stubs/backend/BackendServer.java [port] [config file]
 */
public final class BackendServer {
    /** What reached the server: the path and the query parameters (the app's common parameters). */
    public static final class Received {
        public final String path;
        public final Map<String, String> query;

        Received(String path, Map<String, String> query) {
            this.path = path;
            this.query = query;
        }
    }

    public final List<Received> received = new CopyOnWriteArrayList<>();
    public final List<JsonObject> feedback = new CopyOnWriteArrayList<>();
    private final JsonObject configs;
    private final HttpServer server;

    private BackendServer(int port, Path configFile) throws IOException {
        configs = JsonParser.parseString(Files.readString(configFile)).getAsJsonObject();
        server = HttpServer.create(new InetSocketAddress("localhost", port), 0);
        server.createContext("/", this::handle);
        server.start();
    }

    /** Starts on the port (0: a free one) with the configuration values of the file. */
    public static BackendServer start(int port, Path configFile) throws IOException {
        return new BackendServer(port, configFile);
    }

    public int port() {
        return server.getAddress().getPort();
    }

    public void stop() {
        server.stop(0);
    }

    private void handle(HttpExchange exchange) throws IOException {
        String path = exchange.getRequestURI().getPath();
        received.add(new Received(path, decodeForm(exchange.getRequestURI().getRawQuery())));
        byte[] body = exchange.getRequestBody().readAllBytes();
        Object answer;
        if (path.equals("/config")) {
            answer = config(JsonParser.parseString(new String(body, StandardCharsets.UTF_8)).getAsJsonObject());
        } else if (path.equals("/feedback")) {
            answer = feedback(JsonParser.parseString(new String(body, StandardCharsets.UTF_8)).getAsJsonObject());
        } else if (path.equals("/translate")) {
            answer = translate(decodeMultipart(exchange.getRequestHeaders().getFirst("Content-Type"), body));
        } else if (path.startsWith("/image/")) {
            answer = recognise(decodeForm(new String(body, StandardCharsets.UTF_8)));
        } else {
            exchange.sendResponseHeaders(404, -1);
            exchange.close();
            return;
        }
        byte[] json = new Gson().toJson(answer).getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
        exchange.sendResponseHeaders(200, json.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(json);
        }
    }

    private static JsonObject envelope(int code, String message, Object data) {
        JsonObject o = new JsonObject();
        o.addProperty("code", code);
        o.addProperty("message", message);
        o.add("data", new Gson().toJsonTree(data));
        return o;
    }

    private JsonObject config(JsonObject request) {
        String key = request.has("configKey") ? request.get("configKey").getAsString() : "";
        if (!configs.has(key)) return envelope(404, "no configuration " + key, null);
        JsonObject item = configs.getAsJsonObject(key).deepCopy();
        item.addProperty("configKey", key);
        return envelope(200, "ok", item);
    }

    private JsonObject feedback(JsonObject request) {
        if (!request.has("content") || request.get("content").getAsString().isBlank()) {
            return envelope(400, "content is empty", null);
        }
        feedback.add(request);
        return envelope(200, "ok", String.valueOf(feedback.size()));
    }

    /** Recognises nothing: every form field it got comes back as one result entry. */
    private JsonObject recognise(Map<String, String> fields) {
        JsonArray entries = new JsonArray();
        fields.forEach((name, value) -> {
            JsonObject entry = new JsonObject();
            entry.addProperty("name", name);
            entry.addProperty("words", value);
            entries.add(entry);
        });
        JsonObject o = new JsonObject();
        o.addProperty("log_id", received.size());
        o.add("result", entries);
        o.add("words_result", entries);
        o.addProperty("image", fields.get("image"));
        return o;
    }

    /** Translates nothing: the picture it got comes back as the pasted picture. */
    private JsonObject translate(Map<String, byte[]> parts) {
        if (!parts.containsKey("from") || !parts.containsKey("to")) return envelope(1, "from and to are required", null);
        byte[] image = parts.getOrDefault("image", new byte[0]);
        if (image.length == 0) return envelope(0, "no picture", null);
        JsonObject data = new JsonObject();
        data.addProperty("from", new String(parts.get("from"), StandardCharsets.UTF_8));
        data.addProperty("to", new String(parts.get("to"), StandardCharsets.UTF_8));
        data.addProperty("pasteImg", Base64.getEncoder().encodeToString(image));
        return envelope(0, "ok", data);
    }

    private static Map<String, String> decodeForm(String form) {
        Map<String, String> fields = new LinkedHashMap<>();
        if (form == null || form.isEmpty()) return fields;
        for (String pair : form.split("&")) {
            int eq = pair.indexOf('=');
            String name = eq < 0 ? pair : pair.substring(0, eq);
            String value = eq < 0 ? "" : pair.substring(eq + 1);
            fields.put(URLDecoder.decode(name, StandardCharsets.UTF_8), URLDecoder.decode(value, StandardCharsets.UTF_8));
        }
        return fields;
    }

    /** The parts of a multipart/form-data body by their names. */
    private static Map<String, byte[]> decodeMultipart(String contentType, byte[] body) {
        Map<String, byte[]> parts = new LinkedHashMap<>();
        String boundary = "--" + contentType.substring(contentType.indexOf("boundary=") + 9);
        String text = new String(body, StandardCharsets.ISO_8859_1);
        for (String part : text.split(java.util.regex.Pattern.quote(boundary))) {
            int headerEnd = part.indexOf("\r\n\r\n");
            int nameAt = part.indexOf("name=\"");
            if (headerEnd < 0 || nameAt < 0 || nameAt > headerEnd) continue;
            String name = part.substring(nameAt + 6, part.indexOf('"', nameAt + 6));
            String content = part.substring(headerEnd + 4, part.length() - 2); // drops the CRLF before the boundary
            parts.put(name, content.getBytes(StandardCharsets.ISO_8859_1));
        }
        return parts;
    }

    public static void main(String[] args) throws IOException {
        int port = args.length > 0 ? Integer.parseInt(args[0]) : 8080;
        Path file = Paths.get(args.length > 1 ? args[1] : "stubs/backend/configs.json");
        BackendServer server = start(port, file);
        System.out.println("backend stand-in on http://localhost:" + server.port() + "/");
    }
}
