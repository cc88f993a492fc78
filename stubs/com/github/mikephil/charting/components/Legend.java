// Stand-in for the chart library, which the registries here do not serve: only what the app calls.
package com.github.mikephil.charting.components;

/** The chart's legend; the stand-in draws none. */
public class Legend {

    /** Nothing to switch: the stand-in draws no legend either way. */
    public void setEnabled(boolean enabled) {
    }
}
