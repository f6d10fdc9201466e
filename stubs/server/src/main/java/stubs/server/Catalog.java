/*
 * Stand-in for the product's server (which cannot be had here): part of a small in-memory
 * replacement that serves the app's REST API, the inspection API and its socket.io events.
 */
package stubs.server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.time.Year;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * The read-only data the stand-in serves, loaded from stubs/server/data: the vehicle catalogue,
 * VIN tables, services, fleet cars, additional questions, question sets and canvases.
 */
final class Catalog {

    /** Model-year letters and digits of VIN position 10, in their 30-year cycle from 1980. */
    private static final String YEAR_CODES = "ABCDEFGHJKLMNPRSTVWXY123456789";

    final Path dataDir;
    final JsonObject vehicles;
    final JsonObject wmi;
    final JsonObject vinModels;
    final JsonObject transmissions;
    final JsonArray services;
    final JsonArray additionalQuestions;
    final JsonArray cars;
    final JsonObject canvases;
    final JsonObject sets;

    Catalog(Path dataDir) throws IOException {
        this.dataDir = dataDir;
        JsonObject catalog = read(dataDir.resolve("catalog.json"));
        vehicles = catalog.getAsJsonObject("vehicles");
        wmi = catalog.getAsJsonObject("wmi");
        vinModels = catalog.getAsJsonObject("vin_models");
        transmissions = catalog.getAsJsonObject("transmissions");
        services = catalog.getAsJsonArray("services");
        additionalQuestions = catalog.getAsJsonArray("additional_questions");
        cars = catalog.getAsJsonArray("cars");
        JsonObject questions = read(dataDir.resolve("question-sets.json"));
        canvases = questions.getAsJsonObject("canvases");
        sets = questions.getAsJsonObject("sets");
    }

    private static JsonObject read(Path file) throws IOException {
        return JsonParser.parseString(new String(Files.readAllBytes(file), StandardCharsets.UTF_8)).getAsJsonObject();
    }

    /** Finds stubs/server/data from -Dstubs.server.dir, the working directory or its parents. */
    static Path locateDataDir() {
        String configured = System.getProperty("stubs.server.dir");
        if (configured != null) return Path.of(configured).resolve("data");
        Path dir = Path.of("").toAbsolutePath();
        while (dir != null) {
            Path candidate = dir.resolve("stubs/server/data");
            if (Files.isDirectory(candidate)) return candidate;
            dir = dir.getParent();
        }
        throw new IllegalStateException("stubs/server/data not found; set -Dstubs.server.dir");
    }

    List<String> years() {
        return new ArrayList<>(vehicles.keySet());
    }

    List<String> makes(String year) {
        JsonObject y = year == null ? null : vehicles.getAsJsonObject(year);
        return y == null ? new ArrayList<>() : new ArrayList<>(y.keySet());
    }

    List<String> models(String year, String make) {
        JsonObject y = year == null ? null : vehicles.getAsJsonObject(year);
        JsonObject m = y == null || make == null ? null : y.getAsJsonObject(make);
        return m == null ? new ArrayList<>() : new ArrayList<>(m.keySet());
    }

    List<String> trims(String year, String make, String model) {
        JsonObject y = year == null ? null : vehicles.getAsJsonObject(year);
        JsonObject m = y == null || make == null ? null : y.getAsJsonObject(make);
        JsonArray t = m == null || model == null ? null : m.getAsJsonArray(model);
        List<String> out = new ArrayList<>();
        if (t != null) for (JsonElement e : t) out.add(e.getAsString());
        return out;
    }

    /**
     * Decodes a VIN: make from the manufacturer code (positions 1-3), model from positions 1-5,
     * model year from position 10 (the latest year of its cycle not after next year). Null when
     * the VIN is malformed or its maker or model is unknown.
     */
    JsonObject decodeVin(String vin) {
        if (vin == null) return null;
        vin = vin.trim().toUpperCase();
        if (!vin.matches("[A-HJ-NPR-Z0-9]{17}")) return null;
        JsonElement make = wmi.get(vin.substring(0, 3));
        JsonElement model = vinModels.get(vin.substring(0, 5));
        int code = YEAR_CODES.indexOf(vin.charAt(9));
        if (make == null || model == null || code < 0) return null;
        int year = 1980 + code;
        while (year + 30 <= Year.now().getValue() + 1) year += 30;
        JsonObject out = new JsonObject();
        out.addProperty("vin", vin);
        out.addProperty("year", String.valueOf(year));
        out.addProperty("make", make.getAsString());
        out.addProperty("model", model.getAsString());
        return out;
    }

    JsonObject service(String id) {
        if (id == null) return null;
        for (JsonElement e : services) {
            JsonObject s = e.getAsJsonObject();
            if (s.get("id").getAsString().equals(id.trim())) return s;
        }
        return null;
    }

    /** The services offered for a vehicle type (vin, vehicle, heavy, idk, ...). */
    JsonArray servicesFor(String type) {
        JsonArray out = new JsonArray();
        for (JsonElement e : services) {
            JsonObject s = e.getAsJsonObject();
            boolean match = type == null;
            if (!match) {
                for (JsonElement t : s.getAsJsonArray("types")) match |= t.getAsString().equalsIgnoreCase(type);
            }
            if (match) out.add(publicService(s));
        }
        return out;
    }

    /** A service in the JSON the app reads (Models.Service), without the stand-in's own keys. */
    static JsonObject publicService(JsonObject s) {
        JsonObject out = new JsonObject();
        for (Map.Entry<String, JsonElement> e : s.entrySet()) {
            if (!e.getKey().equals("types") && !e.getKey().equals("question_set")) out.add(e.getKey(), e.getValue());
        }
        return out;
    }

    JsonObject car(String id) {
        for (JsonElement e : cars) {
            if (e.getAsJsonObject().get("id").getAsString().equals(id)) return e.getAsJsonObject();
        }
        return null;
    }
}
