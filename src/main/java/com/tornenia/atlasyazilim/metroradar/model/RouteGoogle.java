/*
 * One route of the directions answer, made of its legs.
 */
package com.tornenia.atlasyazilim.metroradar.model;

import java.util.List;

public class RouteGoogle {

    private List<Legs> legs;

    public List<Legs> getLegs() {
        return legs;
    }
}
