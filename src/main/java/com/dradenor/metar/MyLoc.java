/*
 * Holds a latitude and longitude that never change after construction; the tests read Sion's
 * position as 46.2196 and 7.3267.
 */
package com.dradenor.metar;

/**
 * An airport's position in decimal degrees, as AirportsDataBaseHelper.getLocation reads it.
 */
public class MyLoc {
    private final double lat;
    private final double lon;

    public MyLoc(double lat, double lon) {
        this.lat = lat;
        this.lon = lon;
    }

    public double getLat() {
        return lat;
    }

    public double getLon() {
        return lon;
    }
}
