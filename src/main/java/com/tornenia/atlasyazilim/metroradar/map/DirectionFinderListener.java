/*
 * Callbacks for a directions lookup: it started, it failed, or it succeeded with a list of routes.
 */
package com.tornenia.atlasyazilim.metroradar.map;

import com.tornenia.atlasyazilim.metroradar.model.RouteGoogle;

import java.util.List;

public interface DirectionFinderListener {

    void onDirectionFinderStart();

    void onDirectionFinderFail();

    void onDirectionFinderSuccess(List<RouteGoogle> routes);
}
