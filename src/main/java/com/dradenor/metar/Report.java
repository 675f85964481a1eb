/*
 * Holds one station's weather data as plain fields: identifiers, raw and decoded METAR and TAF
 * text, and parsed values such as wind, temperature, visibility, pressure, flight rules and
 * ceiling. The long constructor fills every field, while the short one sets only the text and
 * identifiers, leaving the numbers at 0, the other strings empty and the visibility unit at "sm".
 * update copies every field from another report so an existing instance can be refreshed in place.
 * The setters change single values, and setWeather is the only method that writes to the Android
 * log.
 */
package com.dradenor.metar;

import android.util.Log;

/**
 * Weather report
 *
 */

public class Report {
    /**
     * Each string field starts as an empty string rather than null, so a report built by the short
     * constructor returns "" for text it was never given, such as wind, clouds or rules.
     */
    private String name = "";
    private String icao = "";
    private String metar = "";
    private String metarDecoded = "";
    private String taf = "";
    private String tafDecoded = "";
    private String datetime =  "";
    private String wind = "";
    /**
     * Numeric readings default to 0, so a 0 may mean either a parsed value of 0 or a value that
     * was never set.
     */
    private float speed = 0;
    private float temperature = 0;
    private float dewpoint = 0;
    private float relative_humidity = 0;
    private String clouds = "";
    private float visibility = 0;
    private float pressure = 0;
    private String weather = "";
    private String rules = "";
    private String iata = "";
    /**
     * This default survives the short constructor; the long constructor and update replace it with
     * whatever value they are given.
     */
    private String visibilityNativeUnit = "sm";
    /**
     * With no initializer, ceiling starts at 0 until the long constructor, update or setCeiling
     * sets it.
     */
    private float ceiling;

    public float getPressure() {
        return pressure;
    }

    public void setPressure(float pressure) {
        this.pressure = pressure;
    }

    /**
     * Parameter order differs from the short constructor: here name, icao and iata come first,
     * while the short constructor takes the METAR and TAF text first and the identifiers last.
     * Because all of these are Strings, swapping them still compiles.
     */
    public Report(String name, String icao, String iata, String metar, String metarDecoded, String taf, String tafDecoded, String datetime, String wind, float speed, float temperature, float dewpoint, float relative_humidity, String clouds, float visibility, String visibilityNativeUnit, float pressure, String weather, String rules, float ceiling) {
        this.name = name;
        this.icao = icao;
        this.iata = iata;
        this.metar = metar;
        this.metarDecoded = metarDecoded;
        this.taf = taf;
        this.tafDecoded = tafDecoded;
        this.datetime = datetime;
        this.wind = wind;
        this.speed = speed;
        this.temperature = temperature;
        this.dewpoint = dewpoint;
        this.relative_humidity = relative_humidity;
        this.clouds = clouds;
        this.pressure = pressure;
        this.visibility = visibility;
        this.visibilityNativeUnit = visibilityNativeUnit;
        this.weather = weather;
        this.rules = rules;
        this.ceiling = ceiling;
    }

    public String getWeather() {
        return weather;
    }

    public void setWeather(String weather) {
        this.weather = weather;
        // Every call writes a debug entry tagged "weather" containing the new value.
        Log.d("weather", "weather in setWerather: " + weather);
    }

    /**
     * Only the seven text fields are set here; datetime, wind, clouds, weather and rules stay "",
     * and every float, ceiling included, stays 0 until setters or update fill them.
     */
    public Report(String metar, String metarDecoded, String taf, String tafDecoded, String name, String icao, String iata) {
        this.metar = metar;
        this.metarDecoded = metarDecoded;
        this.taf = taf;
        this.tafDecoded = tafDecoded;
        this.name = name;
        this.icao = icao;
        this.iata = iata;
    }

    public float getCeiling() {
        return ceiling;
    }

    public void setCeiling(float ceiling) {
        this.ceiling = ceiling;
    }


    public String getIata() {
        return iata;
    }

    public void setIata(String iata) {
        this.iata = iata;
    }

    public String getVisibilityNativeUnit() {
        return visibilityNativeUnit;
    }

    public void setVisibilityNativeUnit(String visibilityNativeUnit) {
        this.visibilityNativeUnit = visibilityNativeUnit;
    }

    public String getRules() {
        return rules;
    }

    public void setRules(String rules) {
        this.rules = rules;
    }

    public float getVisibility() {
        return visibility;
    }

    public void setVisibility(float visibility) {
        this.visibility = visibility;
    }

    public String getClouds() {
        return clouds;
    }

    public void setClouds(String clouds) {
        this.clouds = clouds;
    }

    /**
     * Relative humidity is stored as given; nothing here derives it from temperature and dewpoint.
     */
    public float getRelative_humidity() {
        return relative_humidity;
    }

    public void setRelative_humidity(float relative_humidity) {
        this.relative_humidity = relative_humidity;
    }

    public float getDewpoint() {
        return dewpoint;
    }

    public void setDewpoint(float dewpoint) {
        this.dewpoint = dewpoint;
    }

    public float getTemperature() {
        return temperature;
    }

    public void setTemperature(float temperature) {
        this.temperature = temperature;
    }

    public float getSpeed() {
        return speed;
    }

    public void setSpeed(float speed) {
        this.speed = speed;
    }

    public String getWind() {
        return wind;
    }

    public void setWind(String wind) {
        this.wind = wind;
    }

    public String getDatetime() {
        return datetime;
    }

    public void setDatetime(String datetime) {
        this.datetime = datetime;
    }

    /**
     * Updates this report with the values of the specified report's values.
     */
    public void update(Report newValues) {
        // Every field is replaced from newValues. Strings are immutable, so sharing references
        // does not tie this report to newValues afterwards.
        metar = newValues.metar;
        metarDecoded = newValues.metarDecoded;
        taf = newValues.taf;
        tafDecoded = newValues.tafDecoded;
        // The identifiers are replaced as well, so after update this instance may describe a
        // different station than before.
        name = newValues.name;
        icao = newValues.icao;
        iata = newValues.iata;
        datetime = newValues.datetime;
        wind = newValues.wind;
        speed = newValues.speed;
        temperature = newValues.temperature;
        dewpoint = newValues.dewpoint;
        relative_humidity = newValues.relative_humidity;
        clouds = newValues.clouds;
        pressure = newValues.pressure;
        visibility = newValues.visibility;
        visibilityNativeUnit = newValues.visibilityNativeUnit;
        weather = newValues.weather;
        rules = newValues.rules;
        ceiling = newValues.ceiling;
    }

    /**
     * metar, metarDecoded, taf, tafDecoded, name and icao have getters but no setters, so after
     * construction they change only through update.
     */
    public String getMetar() {
        return metar;
    }

    public String getMetarDecoded() {
        return metarDecoded;
    }

    public String getTaf() {
        return taf;
    }

    public String getTafDecoded() {
        return tafDecoded;
    }

    public String getName() {
        return name;
    }

    public String getIcao()
    {
        return icao;
    }
}
