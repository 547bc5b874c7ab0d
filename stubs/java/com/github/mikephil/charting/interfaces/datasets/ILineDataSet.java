package com.github.mikephil.charting.interfaces.datasets;

/**
 * Stand-in for the chart library's line series type.
 */
public interface ILineDataSet {
}
