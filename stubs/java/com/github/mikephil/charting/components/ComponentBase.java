package com.github.mikephil.charting.components;

/**
 * Stand-in for the chart library's chart component: it only keeps whether it is enabled.
 */
public class ComponentBase {
    protected boolean enabled = true;

    public void setEnabled(boolean enabled) {
        this.enabled = enabled;
    }
}
