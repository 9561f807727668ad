// Replacement for the Places web service (not reachable here): the nearby search from places.tsv, on loopback.
package places;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.StringJoiner;

public class PlacesServer {
    /** Mean radius of the Earth in metres. */
    private static final double EARTH_RADIUS = 6371008.8;

    /**
     * Starts the server on loopback (port 0: a free one) and returns its base url, ending in "/".
     * Each line of the places file is: name, vicinity, latitude, longitude, types (comma separated), by tabs;
     * icon.png beside it is every place's icon.
     */
    public static String start(int port, Path placesFile) throws IOException {
        List<String[]> places = new ArrayList<>();
        for (String line : Files.readAllLines(placesFile)) {
            if (!line.isBlank() && !line.startsWith("#")) {
                places.add(line.split("\t"));
            }
        }
        byte[] icon = Files.readAllBytes(placesFile.resolveSibling("icon.png"));
        HttpServer server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        String base = "http://" + server.getAddress().getAddress().getHostAddress() + ":" + server.getAddress().getPort() + "/";
        server.createContext("/icon.png", exchange -> send(exchange, "image/png", icon));
        server.createContext("/nearbysearch/json", exchange -> {
            Map<String, String> query = new HashMap<>();
            for (String pair : exchange.getRequestURI().getRawQuery().split("&")) {
                int equals = pair.indexOf('=');
                if (equals > 0) {
                    // Parameters are read but the key is never checked, unlike the Places service,
                    // which answers REQUEST_DENIED to a missing or invalid key.
                    query.put(pair.substring(0, equals), URLDecoder.decode(pair.substring(equals + 1), StandardCharsets.UTF_8));
                }
            }
            String[] location = query.get("location").split(",");
            double lat = Double.parseDouble(location[0]);
            double lng = Double.parseDouble(location[1]);
            double radius = Double.parseDouble(query.get("radius"));
            StringJoiner results = new StringJoiner(",");
            for (String[] place : places) {
                double placeLat = Double.parseDouble(place[2]);
                double placeLng = Double.parseDouble(place[3]);
                // Matches are kept in file order and all sent, not ranked by prominence and paged
                // twenty at a time as the Places service does.
                if (Arrays.asList(place[4].split(",")).contains(query.get("types"))
                        && distance(lat, lng, placeLat, placeLng) <= radius) {
                    results.add(String.format(Locale.ROOT, "{\"name\":\"%s\",\"vicinity\":\"%s\",\"geometry\":{\"location\":"
                            + "{\"lat\":%s,\"lng\":%s}},\"types\":[\"%s\"],\"icon\":\"%sicon.png\"}",
                            place[0], place[1], placeLat, placeLng, place[4].replace(",", "\",\""), base));
                }
            }
            // The status is OK even with no results, where the Places service answers
            // ZERO_RESULTS.
            send(exchange, "application/json", ("{\"status\":\"OK\",\"results\":[" + results + "]}").getBytes(StandardCharsets.UTF_8));
        });
        server.start();
        return base;
    }

    /** Great-circle distance in metres, by the haversine formula. */
    static double distance(double lat1, double lng1, double lat2, double lng2) {
        double dLat = Math.toRadians(lat2 - lat1);
        double dLng = Math.toRadians(lng2 - lng1);
        double a = Math.pow(Math.sin(dLat / 2), 2)
                + Math.cos(Math.toRadians(lat1)) * Math.cos(Math.toRadians(lat2)) * Math.pow(Math.sin(dLng / 2), 2);
        return 2 * EARTH_RADIUS * Math.asin(Math.sqrt(a));
    }

    private static void send(HttpExchange exchange, String type, byte[] body) throws IOException {
        exchange.getResponseHeaders().set("Content-Type", type);
        exchange.sendResponseHeaders(200, body.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(body);
        }
    }

    /** Arguments: port, places file. */
    public static void main(String[] args) throws IOException {
        System.out.println("Places replacement at " + start(Integer.parseInt(args[0]), Path.of(args[1])));
    }
}
