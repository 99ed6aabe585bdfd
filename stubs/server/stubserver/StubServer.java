/*
 * Stand-in for the app's two servers, which can't be had here: the transit web API (all trips,
 * a filtered trip, a trip's stops) and Google's Directions API (the route through the stops).
 * It listens on 127.0.0.1 and computes each answer from the data file, read again on every request.
 */
package stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.io.Reader;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public final class StubServer implements HttpHandler {

    public static final String DATA = "stubs/server/trips.json";

    private final Path data;
    private final HttpServer server;

    public StubServer(Path data) throws IOException {
        this.data = data;
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        server.createContext("/", this);
        server.start();
    }

    /** Points the app's service calls (AtsServiceCall, GoogleServiceCall) at this server. */
    public void pointAppHere() {
        String base = "http://127.0.0.1:" + server.getAddress().getPort();
        System.setProperty("ats.baseLink", base + "/webapi/api/");
        System.setProperty("google.baseLink", base + "/maps/api/directions/");
    }

    @Override
    public void handle(HttpExchange exchange) throws IOException {
        String path = exchange.getRequestURI().getPath();
        Map<String, String> query = query(exchange.getRequestURI().getRawQuery());
        JsonArray trips;
        try (Reader reader = Files.newBufferedReader(data, StandardCharsets.UTF_8)) {
            trips = new JsonParser().parse(reader).getAsJsonObject().getAsJsonArray("trips");
        }
        JsonElement answer;
        if (path.endsWith("/Seferler")) {
            answer = trips(trips, query);
        } else if (path.endsWith("/Sefer")) {
            answer = stops(trips, query.get("_seferno"), query.get("_seferdate"));
        } else if (path.endsWith("/json")) {
            answer = directions(query);
        } else {
            exchange.sendResponseHeaders(404, -1);
            exchange.close();
            return;
        }
        byte[] body = answer.toString().getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
        exchange.sendResponseHeaders(200, body.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(body);
        }
    }

    /** Every trip, or those whose plate, trip number or one of whose ticket numbers is asked. */
    private static JsonArray trips(JsonArray trips, Map<String, String> query) {
        JsonArray answer = new JsonArray();
        for (JsonElement element : trips) {
            JsonObject trip = element.getAsJsonObject();
            boolean match = matches(trip.get("plakaNo"), query.get("_plaka"))
                    && matches(trip.get("seferNo"), query.get("_seferno"));
            if (query.containsKey("_refno")) {
                boolean sold = false;
                for (JsonElement refNo : trip.getAsJsonArray("refNos")) {
                    sold |= matches(refNo, query.get("_refno"));
                }
                match &= sold;
            }
            if (match) {
                JsonObject seferInfo = trip.deepCopy();
                seferInfo.remove("refNos");
                seferInfo.remove("stops");
                answer.add(seferInfo);
            }
        }
        return answer;
    }

    private static boolean matches(JsonElement value, String asked) {
        return asked == null || value.getAsString().equalsIgnoreCase(asked);
    }

    private static JsonArray stops(JsonArray trips, String seferNo, String seferDate) {
        for (JsonElement element : trips) {
            JsonObject trip = element.getAsJsonObject();
            if (trip.get("seferNo").getAsString().equals(seferNo) && trip.get("seferDate").getAsString().equals(seferDate)) {
                return trip.getAsJsonArray("stops");
            }
        }
        return new JsonArray();
    }

    /** One route whose legs run origin, each waypoint in order, destination; two steps a leg. */
    private static JsonObject directions(Map<String, String> query) {
        List<double[]> points = new ArrayList<>();
        points.add(latLng(query.get("origin")));
        String waypoints = query.get("waypoints");
        if (waypoints != null && !waypoints.isEmpty()) {
            for (String waypoint : waypoints.split("\\|")) {
                points.add(latLng(waypoint));
            }
        }
        points.add(latLng(query.get("destination")));

        JsonArray legs = new JsonArray();
        for (int i = 0; i + 1 < points.size(); i++) {
            double[] from = points.get(i), to = points.get(i + 1);
            double[] middle = {(from[0] + to[0]) / 2, (from[1] + to[1]) / 2};
            JsonArray steps = new JsonArray();
            steps.add(step(from, middle));
            steps.add(step(middle, to));
            JsonObject leg = new JsonObject();
            leg.add("steps", steps);
            legs.add(leg);
        }
        JsonObject route = new JsonObject();
        route.add("legs", legs);
        JsonArray routes = new JsonArray();
        routes.add(route);
        JsonObject answer = new JsonObject();
        answer.add("routes", routes);
        answer.addProperty("status", "OK");
        return answer;
    }

    private static JsonObject step(double[] from, double[] to) {
        JsonObject polyline = new JsonObject();
        polyline.addProperty("points", encode(from, to));
        JsonObject step = new JsonObject();
        step.add("polyline", polyline);
        return step;
    }

    /** The encoded polyline format: 1e-5 degree deltas, zig-zag signed, in 5-bit groups plus 63. */
    static String encode(double[]... points) {
        StringBuilder out = new StringBuilder();
        long[] previous = {0, 0};
        for (double[] point : points) {
            for (int k = 0; k < 2; k++) {
                long value = Math.round(point[k] * 1e5);
                long delta = value - previous[k];
                previous[k] = value;
                long bits = delta < 0 ? ~(delta << 1) : delta << 1;
                while (bits >= 0x20) {
                    out.append((char) ((0x20 | (bits & 0x1f)) + 63));
                    bits >>= 5;
                }
                out.append((char) (bits + 63));
            }
        }
        return out.toString();
    }

    private static double[] latLng(String text) {
        String[] parts = text.split(",");
        return new double[]{Double.parseDouble(parts[0].trim()), Double.parseDouble(parts[1].trim())};
    }

    private static Map<String, String> query(String raw) throws IOException {
        Map<String, String> query = new HashMap<>();
        if (raw != null) {
            for (String pair : raw.split("&")) {
                int eq = pair.indexOf('=');
                String key = eq < 0 ? pair : pair.substring(0, eq);
                query.put(URLDecoder.decode(key, "UTF-8"), eq < 0 ? "" : URLDecoder.decode(pair.substring(eq + 1), "UTF-8"));
            }
        }
        return query;
    }
}
