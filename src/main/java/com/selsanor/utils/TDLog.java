/*
 * Wraps android.util.Log so error output depends on ENABLE and debug and warning output depend on
 * DEBUG; with both false, nothing is logged.
 */
package com.selsanor.utils;

import android.util.Log;

public class TDLog {
    public static final boolean ENABLE = false;
    public static final boolean DEBUG = false;

    public static void e(String TAG, String debug) {
        if (ENABLE) {
            Log.e(TAG, debug);
        }
    }

    public static void d(String TAG, String debug) {
        if (DEBUG) {
            Log.d(TAG, debug);
        }
    }

    public static void w(String TAG, String debug) {
        if (DEBUG) {
            Log.w(TAG, debug);
        }
    }
}
