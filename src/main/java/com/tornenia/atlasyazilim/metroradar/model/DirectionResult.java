/*
 * Gson fills routes by field name, so the field name must match the answer's JSON key.
 */
package com.tornenia.atlasyazilim.metroradar.model;

import java.util.List;

/**
 * The Directions API answer: {"routes": [...]}.
 */
public class DirectionResult {

    private List<RouteGoogle> routes;

    public List<RouteGoogle> getRoutes() {
        return routes;
    }
}
