// Stand-in for the chart library, which the registries here do not serve: only what the app calls.
package com.github.mikephil.charting.data;

/** One slice's value. */
public class PieEntry {

    private final float value;

    public PieEntry(float value) {
        this.value = value;
    }

    public float getValue() {
        return value;
    }
}
