package com.quamelor.stamps.service;

import com.quamelor.stamps.R;
import com.quamelor.stamps.retrofit.AppController;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;

/**
 * Asks the weather service named by the weather_url setting for the current weather at a
 * location; blocking, so callers run it off the main thread.
 */
public class WeatherHttpClient {

    /**
     * Returns the service's JSON answer for a "lat,lon" location, or null when it cannot be had.
     */
    public String getWeatherData(String location) {
        HttpURLConnection connection = null;
        try {
            String url = AppController.getInstance().getString(R.string.weather_url) + URLEncoder.encode(location, "UTF-8");
            connection = (HttpURLConnection) new URL(url).openConnection();
            if (connection.getResponseCode() != HttpURLConnection.HTTP_OK) {
                return null;
            }
            StringBuilder buffer = new StringBuilder();
            try (BufferedReader reader = new BufferedReader(new InputStreamReader(connection.getInputStream(), "UTF-8"))) {
                String line;
                while ((line = reader.readLine()) != null) {
                    buffer.append(line).append('\n');
                }
            }
            return buffer.toString();
        } catch (IOException e) {
            e.printStackTrace();
            return null;
        } finally {
            if (connection != null) {
                connection.disconnect();
            }
        }
    }
}
