package com.tencent.stat;

import android.content.Context;

/**
 * Stand-in for the analytics client's settings: only the setters the app calls.
 */
public class StatConfig {
    /**
     * Ignored here; MTA's StatConfig applies each setting.
     */
    public static void setDebugEnable(boolean enable) {
    }

    public static void setAutoExceptionCaught(boolean caught) {
    }

    public static void setStatSendStrategy(StatReportStrategy strategy) {
    }

    public static void setSendPeriodMinutes(int minutes) {
    }

    public static void setCustomUserId(Context context, String userId) {
    }
}
