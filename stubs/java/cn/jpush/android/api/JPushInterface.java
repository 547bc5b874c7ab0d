package cn.jpush.android.api;

import android.content.Context;

/**
 * Stand-in for the push client's entry point, whose service can't be reached here: only the calls
 * the app makes, and no push is ever received.
 */
public class JPushInterface {
    public static void setDebugMode(boolean debug) {
    }

    public static void init(Context context) {
    }
}
