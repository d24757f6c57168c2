/*
 * Stand-in for the app's servers, which can't be had here: the flight-offers service that
 * MainActivity's search query is made for, and the app's own sign-in and booking server.
 * Every offer is computed from schedule.json beside this file and the app's airport list
 * (src/main/res/raw/airports.json); users and bookings live in memory while it runs. Start it from the project's root, as README.md says.
 */
package stubserver;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.io.Reader;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.time.Duration;
import java.time.LocalDate;
import java.time.LocalDateTime;
import java.time.LocalTime;
import java.time.format.DateTimeParseException;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Locale;
import java.util.Map;

public class StubServer {

    private static final Gson GSON = new Gson();

    /** A scheduled leg flown on one day. */
    private record Flight(JsonObject leg, LocalDateTime departure) {
        LocalDateTime arrival() {
            return departure.plusMinutes(leg.get("minutes").getAsInt());
        }
    }

    /** An answer other than 200: its status and the message of {"error": ...}. */
    private static class Refusal extends RuntimeException {
        final int status;

        Refusal(int status, String message) {
            super(message);
            this.status = status;
        }
    }

    private final HttpServer http;
    private final Map<String, String> airportNames = new HashMap<>();
    private final JsonArray legs;
    private final double usdRate;
    private final Map<String, JsonObject> users = new HashMap<>();
    private final Map<String, LinkedList<JsonObject>> bookings = new HashMap<>();

    public StubServer(int port) throws IOException {
        for (JsonElement airport : read("src/main/res/raw/airports.json").getAsJsonArray()) {
            airportNames.put(text(airport.getAsJsonObject(), "iata"), text(airport.getAsJsonObject(), "name"));
        }
        JsonObject schedule = read("stubs/server/schedule.json").getAsJsonObject();
        legs = schedule.getAsJsonArray("legs");
        usdRate = schedule.get("usd_rate").getAsDouble();
        http = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        http.createContext("/", this::handle);
        http.start();
    }

    public void stop() {
        http.stop(0);
    }

    public static void main(String[] args) throws IOException {
        int port = args.length > 0 ? Integer.parseInt(args[0]) : 8080;
        new StubServer(port);
        System.out.println("Stand-in server listening on http://127.0.0.1:" + port + "/");
    }

    private static JsonElement read(String path) throws IOException {
        try (Reader reader = Files.newBufferedReader(Paths.get(path), StandardCharsets.UTF_8)) {
            return new JsonParser().parse(reader);
        }
    }

    private void handle(HttpExchange exchange) throws IOException {
        int status = 200;
        JsonElement answer;
        try {
            String route = exchange.getRequestMethod() + " " + exchange.getRequestURI().getPath();
            Map<String, String> query = query(exchange.getRequestURI().getRawQuery());
            switch (route) {
                case "GET /flights": answer = flights(query); break;
                case "POST /register": answer = register(body(exchange)); break;
                case "POST /login": answer = login(body(exchange)); break;
                case "POST /tickets": answer = book(body(exchange)); status = 201; break;
                case "GET /tickets": answer = tickets(query.get("email")); break;
                default: throw new Refusal(404, "no such route: " + route);
            }
        } catch (Refusal refusal) {
            status = refusal.status;
            answer = error(refusal.getMessage());
        } catch (RuntimeException malformed) {
            status = 400;
            answer = error("malformed request: " + malformed.getMessage());
        }
        byte[] bytes = GSON.toJson(answer).getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
        exchange.sendResponseHeaders(status, bytes.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(bytes);
        }
    }

    private static JsonObject error(String message) {
        JsonObject error = new JsonObject();
        error.addProperty("error", message);
        return error;
    }

    private static Map<String, String> query(String raw) {
        Map<String, String> query = new HashMap<>();
        if (raw != null) {
            for (String pair : raw.split("&")) {
                String[] parts = pair.split("=", 2);
                query.put(URLDecoder.decode(parts[0], StandardCharsets.UTF_8), parts.length > 1 ? URLDecoder.decode(parts[1], StandardCharsets.UTF_8) : "");
            }
        }
        return query;
    }

    private static JsonObject body(HttpExchange exchange) throws IOException {
        try (Reader reader = new InputStreamReader(exchange.getRequestBody(), StandardCharsets.UTF_8)) {
            return new JsonParser().parse(reader).getAsJsonObject();
        }
    }

    private static String text(JsonObject object, String key) {
        JsonElement value = object.get(key);
        return value == null || value.isJsonNull() ? "" : value.getAsString();
    }

    private static String required(Map<String, String> query, String key) {
        String value = query.get(key);
        if (value == null || value.isEmpty()) {
            throw new Refusal(400, key + " is required");
        }
        return value;
    }

    private static LocalDate date(String value) {
        try {
            return LocalDate.parse(value);
        } catch (DateTimeParseException e) {
            throw new Refusal(400, "not a yyyy-MM-dd date: " + value);
        }
    }

    // ---- Flight search ----

    private JsonArray flights(Map<String, String> query) {
        String origin = required(query, "origin");
        String destination = required(query, "destination");
        LocalDate departureDate = date(required(query, "departureDate"));
        LocalDate returnDate = query.containsKey("returnDate") ? date(query.get("returnDate")) : null;
        boolean nonStop = query.containsKey("nonStop");
        int travellers = Integer.parseInt(query.getOrDefault("adults", "1")) + Integer.parseInt(query.getOrDefault("children", "0"));
        double rate = "USD".equals(query.get("currency")) ? usdRate : 1;

        List<List<Flight>> inbounds = returnDate == null ? null : itineraries(destination, origin, returnDate, nonStop);
        List<JsonObject> offers = new ArrayList<>();
        for (List<Flight> outbound : itineraries(origin, destination, departureDate, nonStop)) {
            if (inbounds == null) {
                offers.add(offer(outbound, null, travellers * rate));
            } else {
                for (List<Flight> inbound : inbounds) {
                    offers.add(offer(outbound, inbound, travellers * rate));
                }
            }
        }
        offers.sort(Comparator.comparingDouble(offer -> offer.get("price").getAsDouble()));
        JsonArray answer = new JsonArray();
        offers.forEach(answer::add);
        return answer;
    }

    private JsonObject offer(List<Flight> outbound, List<Flight> inbound, double multiplier) {
        double fares = fare(outbound) + (inbound == null ? 0 : fare(inbound));
        JsonObject offer = new JsonObject();
        offer.addProperty("price", String.format(Locale.ROOT, "%.2f", fares * multiplier));
        offer.add("outbound", itinerary(outbound));
        if (inbound != null) {
            offer.add("inbound", itinerary(inbound));
        }
        return offer;
    }

    /** One leg from origin to destination, or two with 45 minutes to 24 hours between them. */
    private List<List<Flight>> itineraries(String origin, String destination, LocalDate day, boolean nonStop) {
        List<List<Flight>> found = new ArrayList<>();
        for (JsonElement e : legs) {
            JsonObject leg = e.getAsJsonObject();
            if (!origin.equals(text(leg, "from"))) {
                continue;
            }
            Flight first = new Flight(leg, day.atTime(LocalTime.parse(text(leg, "departure"))));
            if (destination.equals(text(leg, "to"))) {
                found.add(List.of(first));
                continue;
            }
            for (JsonElement e2 : nonStop ? new JsonArray() : legs) {
                JsonObject next = e2.getAsJsonObject();
                if (!text(next, "from").equals(text(leg, "to")) || !destination.equals(text(next, "to"))) {
                    continue;
                }
                LocalDateTime earliest = first.arrival().plusMinutes(45);
                LocalDateTime departure = earliest.toLocalDate().atTime(LocalTime.parse(text(next, "departure")));
                if (departure.isBefore(earliest)) {
                    departure = departure.plusDays(1);
                }
                if (!departure.isAfter(first.arrival().plusHours(24))) {
                    found.add(List.of(first, new Flight(next, departure)));
                }
            }
        }
        return found;
    }

    private static double fare(List<Flight> flights) {
        return flights.stream().mapToDouble(f -> f.leg().get("fare").getAsDouble()).sum();
    }

    private JsonObject itinerary(List<Flight> flights) {
        JsonObject itinerary = describe(flights.get(0), flights.get(flights.size() - 1));
        itinerary.addProperty("stops", String.valueOf(flights.size() - 1));
        JsonArray legs = new JsonArray();
        for (Flight flight : flights) {
            legs.add(describe(flight, flight));
        }
        itinerary.add("flights", legs);
        return itinerary;
    }

    /** From the first flight's departure to the last one's arrival, named by the first flight. */
    private JsonObject describe(Flight first, Flight last) {
        JsonObject o = new JsonObject();
        o.addProperty("departure_airport_iata", text(first.leg(), "from"));
        o.addProperty("arrival_airport_iata", text(last.leg(), "to"));
        o.addProperty("departure_airport", airportNames.getOrDefault(text(first.leg(), "from"), ""));
        o.addProperty("arrival_airport", airportNames.getOrDefault(text(last.leg(), "to"), ""));
        o.addProperty("departure_time", first.departure().toLocalTime().toString());
        o.addProperty("arrival_time", last.arrival().toLocalTime().toString());
        o.addProperty("departure_date", first.departure().toLocalDate().toString());
        o.addProperty("arrival_date", last.arrival().toLocalDate().toString());
        long minutes = Duration.between(first.departure(), last.arrival()).toMinutes();
        o.addProperty("duration", String.format(Locale.ROOT, "%dh %02dm", minutes / 60, minutes % 60));
        o.addProperty("carrier", text(first.leg(), "carrier"));
        o.addProperty("carrier_iata", text(first.leg(), "carrier_iata"));
        o.addProperty("flight_number", text(first.leg(), "flight_number"));
        return o;
    }

    // ---- Sign-in ----

    private JsonObject register(JsonObject body) {
        String email = text(body, "email");
        if (text(body, "name").isEmpty() || email.isEmpty() || text(body, "password").isEmpty()) {
            throw new Refusal(400, "name, email and password are required");
        }
        if (users.containsKey(email)) {
            throw new Refusal(409, "this email is already registered");
        }
        users.put(email, body);
        return user(body);
    }

    private JsonObject login(JsonObject body) {
        JsonObject user = users.get(text(body, "email"));
        if (user == null || !text(user, "password").equals(text(body, "password"))) {
            throw new Refusal(401, "wrong email or password");
        }
        return user(user);
    }

    private static JsonObject user(JsonObject registered) {
        JsonObject user = new JsonObject();
        user.addProperty("name", text(registered, "name"));
        user.addProperty("email", text(registered, "email"));
        return user;
    }

    // ---- Bookings ----

    private JsonArray tickets(String email) {
        JsonArray answer = new JsonArray();
        bookings.getOrDefault(email, new LinkedList<>()).forEach(answer::add);
        return answer;
    }

    private JsonObject book(JsonObject body) {
        String email = text(body, "email");
        if (!users.containsKey(email)) {
            throw new Refusal(401, "unknown user");
        }
        JsonElement ticket = unwrap(body.get("ticket"));
        JsonElement passengers = unwrap(body.get("passengers"));
        if (ticket == null || !ticket.isJsonObject() || passengers == null || !passengers.isJsonArray()) {
            throw new Refusal(400, "ticket and passengers are required");
        }
        boolean roundTrip = "roundtrip".equals(text(body, "type"));
        String currency = text(body, "currency").isEmpty() ? "EUR" : text(body, "currency");
        JsonObject record = new JsonObject();
        JsonObject locations = new JsonObject();
        JsonObject carriers = new JsonObject();
        JsonObject t = ticket.getAsJsonObject();
        addTrip(record, "outbound", roundTrip ? t.getAsJsonArray("outbound").get(0).getAsJsonObject() : t, currency, locations, carriers);
        if (roundTrip) {
            addTrip(record, "inbound", t.getAsJsonArray("inbound").get(0).getAsJsonObject(), currency, locations, carriers);
        }
        record.addProperty("total_price", text(body, "total_price"));
        record.add("locations", locations);
        record.add("carriers", carriers);
        record.addProperty("type", roundTrip ? "roundtrip" : "oneway");
        JsonArray people = new JsonArray();
        for (JsonElement e : passengers.getAsJsonArray()) {
            JsonObject p = e.getAsJsonObject();
            JsonObject person = new JsonObject();
            for (String key : new String[]{"first_name", "last_name", "gender", "birthday", "nationality"}) {
                person.addProperty(key, text(p, key));
            }
            person.addProperty("passport_id", text(p, "passport_no"));
            person.addProperty("passport_expiry_date", text(p, "expiry_date"));
            people.add(person);
        }
        record.add("passenger", people);
        bookings.computeIfAbsent(email, k -> new LinkedList<>()).addFirst(record);
        return record;
    }

    private static void addTrip(JsonObject record, String way, JsonObject trip, String currency, JsonObject locations, JsonObject carriers) {
        record.addProperty("origin_" + way, text(trip, "departure_airport_iata"));
        record.addProperty("destination_" + way, text(trip, "arrival_airport_iata"));
        record.addProperty("departs_at_" + way, text(trip, "departure_time"));
        record.addProperty("arrives_at_" + way, text(trip, "arrival_time"));
        record.addProperty("duration_" + way, text(trip, "duration"));
        record.addProperty("stops_" + way, text(trip, "stops"));
        record.addProperty("company_" + way, text(trip, "carrier"));
        record.addProperty("currency_" + way, currency);
        JsonArray flights = new JsonArray();
        for (JsonElement e : trip.getAsJsonArray("flights")) {
            JsonObject leg = e.getAsJsonObject().deepCopy();
            leg.addProperty("type", way);
            locations.addProperty(text(leg, "departure_airport_iata"), text(leg, "departure_airport"));
            locations.addProperty(text(leg, "arrival_airport_iata"), text(leg, "arrival_airport"));
            carriers.addProperty(text(leg, "carrier_iata"), text(leg, "carrier"));
            flights.add(leg);
        }
        record.add("flights_" + way, flights);
    }

    /** Gson writes org.json's JSONArray as {"values": [...]} and JSONObject as {"nameValuePairs": {...}}. */
    private static JsonElement unwrap(JsonElement element) {
        if (element == null || element.isJsonPrimitive() || element.isJsonNull()) {
            return element;
        }
        if (element.isJsonArray()) {
            JsonArray array = new JsonArray();
            element.getAsJsonArray().forEach(e -> array.add(unwrap(e)));
            return array;
        }
        JsonObject object = element.getAsJsonObject();
        if (object.size() == 1 && object.has("values") && object.get("values").isJsonArray()) {
            return unwrap(object.get("values"));
        }
        if (object.size() == 1 && object.has("nameValuePairs") && object.get("nameValuePairs").isJsonObject()) {
            return unwrap(object.get("nameValuePairs"));
        }
        JsonObject copy = new JsonObject();
        object.entrySet().forEach(entry -> copy.add(entry.getKey(), unwrap(entry.getValue())));
        return copy;
    }
}
