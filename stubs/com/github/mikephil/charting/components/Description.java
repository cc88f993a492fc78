// Stand-in for the chart library, which the registries here do not serve: only what the app calls.
package com.github.mikephil.charting.components;

/** The chart's description label; the stand-in draws none. */
public class Description {

    private boolean enabled = true;

    public void setEnabled(boolean enabled) {
        this.enabled = enabled;
    }
}
