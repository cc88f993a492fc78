// Stand-in for the chart library, which the registries here do not serve: only what the app calls.
package com.github.mikephil.charting.data;

import java.util.ArrayList;
import java.util.List;

/** The slices with their colours, taken in turn. */
public class PieDataSet {

    private final List<PieEntry> entries;
    /**
     * Starts empty, unlike the library, whose data sets begin with one default colour.
     */
    private final List<Integer> colors = new ArrayList<>();

    /** The stand-in draws no label. */
    public PieDataSet(List<PieEntry> entries, String label) {
        this.entries = entries;
    }

    public void setColors(int... colors) {
        this.colors.clear();
        for (int color : colors) {
            this.colors.add(color);
        }
    }

    /** Nothing to colour: the chart draws the centre text but no slice values. */
    public void setValueTextColor(int color) {
    }

    public List<PieEntry> getEntries() {
        return entries;
    }

    public List<Integer> getColors() {
        return colors;
    }
}
