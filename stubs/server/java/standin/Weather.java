/*
 * Stand-in for the weather service the app asks (WeatherHttpClient), which cannot be had here.
 * GET /weather?q=<lat>,<lon> answers the current weather computed from the coordinates.
 */
package standin;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;

import java.io.IOException;
import java.io.OutputStream;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;

/**
 * Answers {"weather":[{"main","description"}],"main":{"temp"}} with the temperature in Kelvin:
 * 30 °C at the equator, half a degree less per degree of latitude, a few degrees up or down with the
 * longitude; the condition is picked from the coordinates (snow below freezing).
 */
final class Weather implements HttpHandler {

    private static final String[][] CONDITIONS = {
            {"Clear", "clear sky"},
            {"Clouds", "scattered clouds"},
            {"Rain", "light rain"},
            {"Mist", "mist"},
    };

    @Override
    public void handle(HttpExchange exchange) throws IOException {
        int status;
        JsonObject body;
        double[] location = "GET".equals(exchange.getRequestMethod()) && "/weather".equals(exchange.getRequestURI().getPath())
                ? location(exchange.getRequestURI().getRawQuery()) : null;
        if (location == null) {
            status = 400;
            body = new JsonObject();
            body.addProperty("message", "q must be <latitude>,<longitude>");
        } else {
            status = 200;
            body = weather(location[0], location[1]);
        }
        byte[] bytes = body.toString().getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
        exchange.sendResponseHeaders(status, bytes.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(bytes);
        }
    }

    static JsonObject weather(double latitude, double longitude) {
        double celsius = 30 - 0.5 * Math.abs(latitude) + 3 * Math.sin(Math.toRadians(longitude));
        String[] condition = celsius < 0 ? new String[]{"Snow", "light snow"}
                : CONDITIONS[(int) (Math.abs(Math.floor(latitude) + Math.floor(longitude)) % CONDITIONS.length)];
        JsonObject entry = new JsonObject();
        entry.addProperty("main", condition[0]);
        entry.addProperty("description", condition[1]);
        JsonArray weather = new JsonArray();
        weather.add(entry);
        JsonObject main = new JsonObject();
        main.addProperty("temp", Math.round((celsius + 273.15) * 100) / 100.0);
        JsonObject answer = new JsonObject();
        answer.add("weather", weather);
        answer.add("main", main);
        return answer;
    }

    /**
     * The latitude and longitude of the query's q parameter, or null when it is missing or not two
     * numbers in range.
     */
    private static double[] location(String rawQuery) {
        if (rawQuery == null) {
            return null;
        }
        for (String pair : rawQuery.split("&")) {
            if (pair.startsWith("q=")) {
                String[] parts = URLDecoder.decode(pair.substring(2), StandardCharsets.UTF_8).split(",");
                try {
                    double latitude = Double.parseDouble(parts[0].trim());
                    double longitude = Double.parseDouble(parts[1].trim());
                    return parts.length == 2 && Math.abs(latitude) <= 90 && Math.abs(longitude) <= 180
                            ? new double[]{latitude, longitude} : null;
                } catch (NumberFormatException | ArrayIndexOutOfBoundsException e) {
                    return null;
                }
            }
        }
        return null;
    }
}
