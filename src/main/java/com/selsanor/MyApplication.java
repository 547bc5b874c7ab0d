/*
 * Process-wide Application that sets up the share, push, crash-report and MTA statistics SDKs in
 * onCreate. It exposes itself through a static accessor along with a lazily created Volley request
 * queue and image loader. Requests are tagged when added so cancelPendingRequests can drop them by
 * tag. It also stores a network flag that other code sets and reads.
 */
package com.selsanor;

import android.app.Application;
import android.text.TextUtils;

import cn.jpush.android.api.JPushInterface;
import cn.sharesdk.framework.ShareSDK;

import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.VolleyLog;
import com.android.volley.toolbox.ImageLoader;
import com.android.volley.toolbox.Volley;
import com.tencent.bugly.crashreport.CrashReport;
import com.tencent.stat.MtaSDkException;
import com.tencent.stat.StatConfig;
import com.tencent.stat.StatReportStrategy;
import com.tencent.stat.StatService;
import com.selsanor.volley.BitmapCache;

public class MyApplication extends Application {
    public static final String TAG = "VolleyPatterns";
    private RequestQueue mRequestQueue;
    private ImageLoader mImageLoader;
    private static MyApplication sInstance;
    private boolean isNetWork;

    @Override
    public void onCreate() {
        super.onCreate();
        // The instance is assigned first, so getInstance returns this object to anything the SDK
        // setup below triggers. Before onCreate runs it returns null.
        sInstance = this;

        ShareSDK.initSDK(this);

        // 极光推送debug
        JPushInterface.setDebugMode(true);
        JPushInterface.init(this);

        //bugly
        CrashReport.initCrashReport(getApplicationContext(), "BUGLY_APP_ID", false);
        //mta
        StatService.setContext(this);

        // 初始化MTA
        initMTAConfig(false);
        // Lifecycle callbacks are registered only after startStatService has been attempted in
        // initMTAConfig.
        StatService.registerActivityLifecycleCallbacks(this);
    }

    /**
     * onCreate passes false, so the else branch runs: debug output is off, MTA catches exceptions
     * itself, and records are sent periodically every 10 minutes.
     */
    private void initMTAConfig(boolean isDebug) {
        if (isDebug) {
            // 开启debug
            StatConfig.setDebugEnable(true);
            // 不开启MTA自定义的异常捕获
            StatConfig.setAutoExceptionCaught(false);
        } else {
            StatConfig.setDebugEnable(false);
            // 开启MTA的自动异常捕获
            StatConfig.setAutoExceptionCaught(true);
            StatConfig.setStatSendStrategy(StatReportStrategy.PERIOD);
            StatConfig.setSendPeriodMinutes(10);//10分钟上报一次记录
        }

        // A failed start is only printed, and the app continues without statistics.
        try {
            StatService.startStatService(this, "MTA_APP_KEY", "3.0.0");
        } catch (MtaSDkException e) {
            // MTA初始化失败
            e.printStackTrace();
        }
    }

    public static synchronized MyApplication getInstance() {
        return sInstance;
    }

    /**
     * The queue is built from the application context on first use. Both lazy getters lock on the
     * MyApplication class object.
     */
    public RequestQueue getRequestQueue() {
        if (mRequestQueue == null) {
            synchronized (MyApplication.class) {
                if (mRequestQueue == null) {
                    mRequestQueue = Volley.newRequestQueue(getApplicationContext());
                }
            }
        }

        return mRequestQueue;
    }

    public ImageLoader getImageLoader() {
        if (mImageLoader == null) {
            synchronized (MyApplication.class) {
                if (mImageLoader == null) {
                    // getRequestQueue is called while the class lock is held. Java monitors are
                    // reentrant, so the nested lock on the same object does not block.
                    mImageLoader = new ImageLoader(getRequestQueue(), new BitmapCache());
                }
            }
        }

        return mImageLoader;
    }

    public <T> void addToRequestQueue(Request<T> req, String tag) {
        // A null or empty tag falls back to TAG, so cancelPendingRequests(TAG) also cancels these
        // requests and every one added through the single-argument overload.
        req.setTag(TextUtils.isEmpty(tag) ? TAG : tag);
        VolleyLog.d("Adding request to queue: %s", req.getUrl());
        getRequestQueue().add(req);
    }

    public <T> void addToRequestQueue(Request<T> req) {
        req.setTag(TAG);
        getRequestQueue().add(req);
    }

    public void cancelPendingRequests(Object tag) {
        // If no queue has been created yet there is nothing to cancel. This check also avoids
        // creating a queue just to cancel requests.
        if (mRequestQueue != null) {
            mRequestQueue.cancelAll(tag);
        }
    }

    /**
     * Returns only what setNetWork last stored, which is false by default.
     */
    public boolean isNetWork() {
        return isNetWork;
    }

    public void setNetWork(boolean netWork) {
        isNetWork = netWork;
    }
}
