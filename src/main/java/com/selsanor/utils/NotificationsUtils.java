/*
 * Answers whether notifications may be shown, asking NotificationManager on Android 7.0 and later
 * and otherwise assuming yes.
 */
package com.selsanor.utils;

import android.app.NotificationManager;
import android.content.Context;
import android.os.Build;

/**
 * 通知权限检查
 */
public class NotificationsUtils {

    /**
     * Whether the user lets this app show notifications. Before Android 7.0 there is no public
     * query, and notifications count as enabled.
     */
    public static boolean isNotificationEnabled(Context context) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            NotificationManager manager =
                    (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
            // A missing NotificationManager also counts as enabled.
            return manager == null || manager.areNotificationsEnabled();
        }
        return true;
    }
}
