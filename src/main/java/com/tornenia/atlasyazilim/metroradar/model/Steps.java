/*
 * A step of a route leg; its nested Polyline holds the step's path as one encoded string in
 * points.
 */
package com.tornenia.atlasyazilim.metroradar.model;

public class Steps {

    private Polyline polyline;

    public Polyline getPolyline() {
        return polyline;
    }

    /**
     * {"points": encoded polyline}
     */
    public static class Polyline {

        private String points;

        public String getPoints() {
            return points;
        }
    }
}
