package com.tornenia.atlasyazilim.metroradar.model;

/**
 * One stop of a trip, in the order the bus passes it.
 */
public class Route {

    private String latitude;
    private String longitude;
    private String stopName;

    public String getLatitude() {
        return latitude;
    }

    public String getLongitude() {
        return longitude;
    }

    public String getStopName() {
        return stopName;
    }
}
