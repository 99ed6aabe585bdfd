/*
 * A map point for the clustering library with a fixed position built from two doubles and an
 * optional trip. Both constructors set the final position; only the three-argument one sets the
 * trip, which otherwise stays null. With no trip, getTitle returns null instead of a plate, and
 * getSnippet gives null for every item.
 */
package com.tornenia.atlasyazilim.metroradar.model;

import com.google.android.gms.maps.model.LatLng;
import com.google.maps.android.clustering.ClusterItem;

/**
 * A bus (with its trip) or a stop (without) on the map.
 */
public class MyItem implements ClusterItem {

    private final LatLng position;
    private SeferInfo seferInfo;

    public MyItem(double lat, double lng) {
        position = new LatLng(lat, lng);
    }

    public MyItem(double lat, double lng, SeferInfo seferInfo) {
        this(lat, lng);
        this.seferInfo = seferInfo;
    }

    @Override
    public LatLng getPosition() {
        return position;
    }

    @Override
    public String getTitle() {
        return seferInfo == null ? null : seferInfo.getPlakaNo();
    }

    @Override
    public String getSnippet() {
        return null;
    }

    public SeferInfo getSeferInfo() {
        return seferInfo;
    }
}
