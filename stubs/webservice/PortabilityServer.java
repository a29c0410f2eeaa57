// Stand-in for outside code or a service that can't be had here (see README, "Stand-ins").
package webservice;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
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
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

/**
 * Stand-in for the app's portability web service (the real one can't be reached from here): a
 * small HTTP server on 127.0.0.1. It takes the app's POST, whose form field "data" holds a
 * JsonToWs, looks each phone up in its data file (portados.csv beside this file) and answers a
 * JsonResponse: "numbers" for the phones it knows, and "update" when the request's version "v" is
 * below the latest version it was started with. A request without a device id "d" gets 403
 * Forbidden; one it can't read gets 400.
 */
public class PortabilityServer {
    private final Map<String, String[]> numbers = new HashMap<>();
    private final int latestVersion;
    private HttpServer server;

    public PortabilityServer(Path dataFile, int latestVersion) throws IOException {
        this.latestVersion = latestVersion;
        for (String line : Files.readAllLines(dataFile, StandardCharsets.UTF_8)) {
            if (!line.startsWith("#") && !line.trim().isEmpty()) {
                String[] fields = line.split(",", -1);
                numbers.put(fields[0].trim(), new String[]{fields[1].trim(), fields[2].trim()});
            }
        }
    }

    /**
     * Listens on 127.0.0.1 at that port (0 picks a free one) and returns the port.
     */
    public int start(int port) throws IOException {
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        server.createContext("/", this::handle);
        server.start();
        return server.getAddress().getPort();
    }

    public void stop() {
        server.stop(0);
    }

    private void handle(HttpExchange exchange) throws IOException {
        try {
            JsonObject request;
            try {
                String body = new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8);
                request = JsonParser.parseString(formField(body, "data")).getAsJsonObject();
            } catch (RuntimeException e) {
                exchange.sendResponseHeaders(400, -1);
                return;
            }
            if (!request.has("d") || request.get("d").isJsonNull()) {
                exchange.sendResponseHeaders(403, -1);
                return;
            }
            String now = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.US).format(new Date());
            JsonArray answered = new JsonArray();
            JsonArray phones = request.has("phones") ? request.getAsJsonArray("phones") : new JsonArray();
            for (JsonElement phone : phones) {
                String[] known = numbers.get(phone.getAsString());
                if (known != null) {
                    JsonObject number = new JsonObject();
                    number.addProperty("phone", phone.getAsString());
                    number.addProperty("company_id", known[0]);
                    number.addProperty("ported", known[1].isEmpty() ? null : known[1]);
                    number.addProperty("last_query", now);
                    answered.add(number);
                }
            }
            JsonObject response = new JsonObject();
            response.add("numbers", answered);
            response.addProperty("update", request.has("v") && request.get("v").getAsInt() < latestVersion);
            byte[] bytes = new Gson().toJson(response).getBytes(StandardCharsets.UTF_8);
            exchange.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
            exchange.sendResponseHeaders(200, bytes.length);
            try (OutputStream out = exchange.getResponseBody()) {
                out.write(bytes);
            }
        } finally {
            exchange.close();
        }
    }

    private static String formField(String body, String name) {
        for (String pair : body.split("&")) {
            int equals = pair.indexOf('=');
            if (equals > 0 && URLDecoder.decode(pair.substring(0, equals), StandardCharsets.UTF_8).equals(name)) {
                return URLDecoder.decode(pair.substring(equals + 1), StandardCharsets.UTF_8);
            }
        }
        throw new IllegalArgumentException("no form field " + name);
    }

    /**
     * Arguments: port (default 8080), latest version (default 30), data file.
     */
    public static void main(String[] args) throws IOException {
        int port = args.length > 0 ? Integer.parseInt(args[0]) : 8080;
        int latest = args.length > 1 ? Integer.parseInt(args[1]) : 30;
        Path data = Paths.get(args.length > 2 ? args[2] : "stubs/webservice/portados.csv");
        port = new PortabilityServer(data, latest).start(port);
        System.out.println("Portability stand-in on http://127.0.0.1:" + port + "/");
    }
}
