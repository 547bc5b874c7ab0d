package com.github.mikephil.charting.components;

/**
 * Stand-in for the chart library's axis settings.
 */
public class AxisBase extends ComponentBase {
    protected boolean drawGridLines = true;

    public void setDrawGridLines(boolean enabled) {
        drawGridLines = enabled;
    }
}
