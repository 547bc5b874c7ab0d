package com.tencent.stat;

import android.app.Application;
import android.content.Context;

/**
 * Stand-in for the analytics client, whose service can't be reached here: records nothing.
 */
public class StatService {
    public static void setContext(Context context) {
    }

    public static void registerActivityLifecycleCallbacks(Application application) {
    }

    /**
     * Never throws here; MTA's throws MtaSDkException when starting fails.
     */
    public static void startStatService(Context context, String appKey, String version) throws MtaSDkException {
    }

    public static void trackBeginPage(Context context, String page) {
    }

    public static void trackEndPage(Context context, String page) {
    }

    public static void onResume(Context context) {
    }

    public static void onPause(Context context) {
    }
}
