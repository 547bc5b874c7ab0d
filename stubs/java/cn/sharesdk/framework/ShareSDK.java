package cn.sharesdk.framework;

import android.content.Context;

/**
 * Stand-in for the share SDK's entry point, whose service can't be reached here.
 */
public class ShareSDK {
    public static void initSDK(Context context) {
    }
}
