package com.github.mikephil.charting.components;

/**
 * Stand-in for the chart library's x axis.
 */
public class XAxis extends AxisBase {
    public enum XAxisPosition {
        TOP, BOTTOM
    }

    /**
     * Ignored; MPAndroidChart keeps the position.
     */
    public void setPosition(XAxisPosition position) {
    }

    public void setAvoidFirstLastClipping(boolean enabled) {
    }
}
