package com.quamelor.stamps.model;

/**
 * Current weather at one place, filled by JSONWeatherParser. A new Weather already holds empty
 * condition and temperature parts, so readers never meet null parts.
 */
public class Weather {

    public CurrentCondition currentCondition = new CurrentCondition();
    public Temperature temperature = new Temperature();

    /**
     * The short condition (for example "Clouds") and its longer description.
     */
    public static class CurrentCondition {

        private String condition;
        private String descr;

        public String getCondition() {
            return condition;
        }

        public void setCondition(String condition) {
            this.condition = condition;
        }

        public String getDescr() {
            return descr;
        }

        public void setDescr(String descr) {
            this.descr = descr;
        }
    }

    /**
     * The current temperature in Kelvin.
     */
    public static class Temperature {

        private float temp;

        public float getTemp() {
            return temp;
        }

        public void setTemp(float temp) {
            this.temp = temp;
        }
    }
}
