/*
 * One leg of a directions route, holding its list of steps.
 */
package com.tornenia.atlasyazilim.metroradar.model;

import java.util.List;

public class Legs {

    private List<Steps> steps;

    public List<Steps> getSteps() {
        return steps;
    }
}
