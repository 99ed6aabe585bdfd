/*
 * Stand-in for the app's two servers, which can't be had here: the transit web API (all trips,
 * a filtered trip, a trip's stops) and Google's Directions API (the route through the stops).
 * OkHttp's MockWebServer serves it on 127.0.0.1, as it takes the raw '|' of the waypoints as
 * Google does; every answer is computed from the data file, read again on each request.
 */
package stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.google.gson.JsonPrimitive;

import java.io.IOException;
import java.io.Reader;
import java.net.InetAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.logging.Level;
import java.util.logging.Logger;

import okhttp3.HttpUrl;
import okhttp3.mockwebserver.Dispatcher;
import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;
import okhttp3.mockwebserver.RecordedRequest;

public final class StubServer extends Dispatcher {

    public static final String DATA = "stubs/server/trips.json";

    private static final Logger LOG = Logger.getLogger(MockWebServer.class.getName());

    private final Path data;
    private final MockWebServer server = new MockWebServer();

    public StubServer(Path data) throws IOException {
        this.data = data;
        LOG.setLevel(Level.WARNING);
        server.setDispatcher(this);
        server.start(InetAddress.getByName("127.0.0.1"), 0);
    }

    /** Points the app's service calls (AtsServiceCall, GoogleServiceCall) at this server. */
    public void pointAppHere() {
        System.setProperty("ats.baseLink", server.url("/webapi/api/").toString());
        System.setProperty("google.baseLink", server.url("/maps/api/directions/").toString());
    }

    @Override
    public MockResponse dispatch(RecordedRequest request) {
        HttpUrl url = request.getRequestUrl();
        String path = url.encodedPath();
        JsonArray trips;
        try (Reader reader = Files.newBufferedReader(data, StandardCharsets.UTF_8)) {
            trips = new JsonParser().parse(reader).getAsJsonObject().getAsJsonArray("trips");
        } catch (IOException e) {
            return new MockResponse().setResponseCode(500);
        }
        JsonElement answer;
        if (path.endsWith("/Seferler")) {
            answer = trips(trips, url);
        } else if (path.endsWith("/Sefer")) {
            answer = stops(trips, url.queryParameter("_seferno"), url.queryParameter("_seferdate"));
        } else if (path.endsWith("/json")) {
            answer = directions(url);
        } else {
            return new MockResponse().setResponseCode(404);
        }
        return new MockResponse().setBody(answer.toString());
    }

    /** Every trip, or those whose plate, trip number or one of whose ticket numbers is asked. */
    private static JsonArray trips(JsonArray trips, HttpUrl url) {
        JsonArray answer = new JsonArray();
        for (JsonElement element : trips) {
            JsonObject trip = element.getAsJsonObject();
            boolean match = matches(trip.get("plakaNo"), url.queryParameter("_plaka"))
                    && matches(trip.get("seferNo"), url.queryParameter("_seferno"));
            if (url.queryParameter("_refno") != null) {
                boolean sold = false;
                for (JsonElement refNo : trip.getAsJsonArray("refNos")) {
                    sold |= matches(refNo, url.queryParameter("_refno"));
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

    /** One route whose legs run origin, each waypoint in order, destination; one step a leg. */
    private static JsonObject directions(HttpUrl url) {
        List<String> points = new ArrayList<>();
        // Points must be "lat,lng" here, while Google's Directions API also accepts addresses and
        // place IDs.
        points.add(url.queryParameter("origin"));
        String waypoints = url.queryParameter("waypoints");
        if (waypoints != null && !waypoints.isEmpty()) {
            points.addAll(Arrays.asList(waypoints.split("\\|")));
        }
        points.add(url.queryParameter("destination"));

        JsonArray legs = new JsonArray();
        for (int i = 0; i + 1 < points.size(); i++) {
            // Each leg is a single straight segment between its two given points, where Google's
            // API returns road-following steps.
            String line = encode(points.get(i), points.get(i + 1));
            legs.add(with("steps", of(with("polyline", with("points", new JsonPrimitive(line))))));
        }
        // Unlike Google's Directions API, the answer has no status field, overview polyline,
        // distances or durations, only the step polylines.
        return with("routes", of(with("legs", legs)));
    }

    private static JsonObject with(String key, JsonElement value) {
        JsonObject object = new JsonObject();
        object.add(key, value);
        return object;
    }

    private static JsonArray of(JsonElement element) {
        JsonArray array = new JsonArray();
        array.add(element);
        return array;
    }

    /** The encoded polyline of "lat,lng" points: 1e-5 degree deltas, zig-zag signed, 5-bit groups plus 63. */
    private static String encode(String... points) {
        StringBuilder out = new StringBuilder();
        long[] previous = {0, 0};
        for (String point : points) {
            String[] latLng = point.split(",");
            for (int k = 0; k < 2; k++) {
                long value = Math.round(Double.parseDouble(latLng[k].trim()) * 1e5);
                long bits = value < previous[k] ? ~((value - previous[k]) << 1) : (value - previous[k]) << 1;
                previous[k] = value;
                while (bits >= 0x20) {
                    out.append((char) ((0x20 | (bits & 0x1f)) + 63));
                    bits >>= 5;
                }
                out.append((char) (bits + 63));
            }
        }
        return out.toString();
    }
}
