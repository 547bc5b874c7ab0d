package com.tencent.stat;

/**
 * Stand-in for the analytics client's report strategies: only the one the app names.
 */
public enum StatReportStrategy {
    PERIOD
}
