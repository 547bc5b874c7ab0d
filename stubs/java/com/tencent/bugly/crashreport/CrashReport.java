package com.tencent.bugly.crashreport;

import android.content.Context;

/**
 * Stand-in for the crash reporting client, whose service can't be reached here: reports nothing.
 */
public class CrashReport {
    public static void initCrashReport(Context context, String appId, boolean debug) {
    }
}
