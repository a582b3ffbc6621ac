package com.quamelor.stamps.service;

import com.quamelor.stamps.model.Weather;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Reads the weather service's answer: the first entry of "weather" gives the condition and its
 * description, "main.temp" the temperature in Kelvin.
 */
public class JSONWeatherParser {

    public static Weather getWeather(String data) throws JSONException {
        Weather weather = new Weather();
        JSONObject jObj = new JSONObject(data);
        JSONObject condition = jObj.getJSONArray("weather").getJSONObject(0);
        weather.currentCondition.setCondition(condition.getString("main"));
        weather.currentCondition.setDescr(condition.getString("description"));
        weather.temperature.setTemp((float) jObj.getJSONObject("main").getDouble("temp"));
        return weather;
    }
}
