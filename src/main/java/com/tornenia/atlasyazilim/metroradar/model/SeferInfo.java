/*
 * A trip with every field kept as a string and read through getters only.
 */
package com.tornenia.atlasyazilim.metroradar.model;

/**
 * A trip as the transit API returns it.
 */
public class SeferInfo {

    /**
     * The JSON keys must match these field names exactly; the tests' data uses latitute and
     * lonitute, and may leave them empty.
     */
    private String latitute;
    private String lonitute;
    private String plakaNo;
    private String seferNo;
    private String adres;
    private String seferDate;

    public String getLatitute() {
        return latitute;
    }

    public String getLonitute() {
        return lonitute;
    }

    public String getPlakaNo() {
        return plakaNo;
    }

    public String getSeferNo() {
        return seferNo;
    }

    public String getAdres() {
        return adres;
    }

    public String getSeferDate() {
        return seferDate;
    }
}
