/*
 * Wraps Volley so the app sends GET, form POST and multipart POST requests with one call each, all
 * queued through MyApplication together with the URL. A VolleyInterface subclass supplies the
 * response and error listeners. When asked, it also replays a cached body before the network call,
 * so a caller may get onSuccessRespose twice. The POST paths share one session: the static cookies
 * field is filled from Set-Cookie and sent back with the stored token on later POST and multipart
 * requests. GET requests send neither.
 */
package com.selsanor.impl;

import android.content.Context;
import android.text.TextUtils;
import android.util.Log;

import com.android.volley.AuthFailureError;
import com.android.volley.Cache;
import com.android.volley.DefaultRetryPolicy;
import com.android.volley.NetworkResponse;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.selsanor.MyApplication;
import com.selsanor.UserInfo;
import com.selsanor.bean.RequestResultBean;
import com.selsanor.volley.FileEntity;
import com.selsanor.volley.MultipartRequest;
import com.selsanor.volley.NetworkErrorListener;

import java.io.File;
import java.nio.charset.Charset;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 封装了Volley请求的网络基本操作
 */
public class HttpRequestWrap {

    /**
     * Holds one Set-Cookie value at a time. Each POST or multipart response that carries one
     * replaces it, and it lives for the whole process, shared by all callers.
     */
    public static String cookies;

    /**
     * 使用Get方法请求数据
     *
     * @param url
     * @param callback
     */
    public static void startRequestGet(final String url,
                                       final VolleyInterface callback) {
        // The cache is read synchronously before the request is queued, so a cached body reaches
        // the callback first and the network body follows.
        callback.onQueryCache(url);
        StringRequest stringRequest = new StringRequest(
                StringRequest.Method.GET,
                url,
                callback.getResponseListener(),
                callback.getErrorListener());

        // 50 s timeout, one retry, backoff 1. Volley adds the timeout times the backoff after a
        // failure, so the retry waits up to 100 s and a dead server holds the call about 150 s.
        stringRequest.setRetryPolicy(new DefaultRetryPolicy(50000, 1, 1f));
        MyApplication.getInstance().addToRequestQueue(stringRequest, url);
    }

    /**
     * 使用POST方法请求数据，并且利用Volley自带的缓存去加载数据
     *
     * @param context
     * @param url
     * @param params
     * @param callback
     */
    public static void startRequestPostUseCache(Context context, final String url, final Map<String, String> params, VolleyInterface callback) {
        callback.onQueryCache(url);
        startRequestPost(context, url, params, callback);
    }

    /**
     * 使用Post方法请求数据
     *
     * @param url
     * @param params
     * @param callback
     */
    public static void startRequestPost(final Context context, final String url, final Map<String, String> params, VolleyInterface callback) {

        StringRequest stringRequest = new StringRequest(
                StringRequest.Method.POST,
                url,
                callback.getResponseListener(),
                callback.getErrorListener()) {
            @Override
            protected Map<String, String> getParams() throws AuthFailureError {
                // A null map is returned as is, and Volley then sends the POST without a form
                // body.
                if (params != null) {
                    // only keys are logged, values may hold passwords or codes
                    for (Map.Entry<String, String> pair : params.entrySet()) {
                        Log.e("mytest", "Key = " + pair.getKey());
                    }
                }
                return params;
            }

            @Override
            public Map<String, String> getHeaders() throws AuthFailureError {
                Map<String, String> headers = new HashMap<>();
                if (!TextUtils.isEmpty(cookies))
                    headers.put("Cookie", cookies);
                // The token is read when Volley builds the headers, not when the request is
                // created, so it reflects the stored value at send time.
                String token = UserInfo.getInstance(context).getToken();
                if (!TextUtils.isEmpty(token))
                    headers.put("token", token);
                return headers;
            }

            @Override
            protected Response<String> parseNetworkResponse(NetworkResponse response) {
                // Runs on Volley's worker thread for every network response before delivery, so a
                // login reply's cookie is stored before its listener runs.
                String headerCookie = response.headers.get("Set-Cookie");
                if (!TextUtils.isEmpty(headerCookie))
                    cookies = headerCookie;
                return super.parseNetworkResponse(response);
            }
        };

        stringRequest.setShouldCache(true);
        // 10 s timeout and one retry with backoff 1, so the retry may wait 20 s.
        stringRequest.setRetryPolicy(new DefaultRetryPolicy(10000, 1, 1f));
        MyApplication.getInstance().addToRequestQueue(stringRequest, url);
    }

    /**
     * 发送文件请求，type如果不用可以把type置为空字符串
     *
     * @param context
     * @param weburl
     * @param params
     * @param type
     * @param srcFiles
     * @param callback
     */
    public static void startPostFile(final Context context, final String weburl, final Map<String, String> params, String type, List<File> srcFiles, VolleyInterface callback) {
        List<FileEntity> files = new ArrayList<>();
        for (int i = 0; i < srcFiles.size(); i++) {
            // One entry per file, with type used for both of the first two arguments; an empty
            // srcFiles list adds no file entries.
            FileEntity file = new FileEntity(type, type, srcFiles.get(i), "img");
            files.add(file);
        }

        MultipartRequest multipartRequest = new MultipartRequest(weburl, params, Charset.forName("UTF-8"), files,
                callback.getResponseListener(), callback.getErrorListener()) {
            @Override
            protected Map<String, String> getParams() throws AuthFailureError {
                return params;
            }

            @Override
            public Map<String, String> getHeaders() throws AuthFailureError {
                Map<String, String> headers = new HashMap<>();
                if (!TextUtils.isEmpty(cookies))
                    headers.put("Cookie", cookies);
                String token = UserInfo.getInstance(context).getToken();
                if (!TextUtils.isEmpty(token))
                    headers.put("token", token);
                return headers;
            }

            @Override
            protected Response<String> parseNetworkResponse(NetworkResponse response) {
                String headerCookie = response.headers.get("Set-Cookie");
                if (!TextUtils.isEmpty(headerCookie))
                    cookies = headerCookie;
                return super.parseNetworkResponse(response);
            }
        };
        // 5 s timeout and one 10 s retry, the shortest of the three helpers.
        multipartRequest.setRetryPolicy(new DefaultRetryPolicy(5000, 1, 1f));
        MyApplication.getInstance().addToRequestQueue(multipartRequest, weburl);
    }

    /**
     * 封装回调方法
     *
     */
    public static abstract class VolleyInterface {
        /**
         * Set only by the two-argument constructor and not read in this class.
         */
        public String api;
        public Context mContext;
        /**
         * Both listener fields are replaced each time the getters run, so they hold the last
         * listener handed out.
         */
        public Response.Listener<String> mReponseListener;
        public NetworkErrorListener mErrorListener;

        public VolleyInterface(Context context) {
            this.mContext = context;
        }

        public VolleyInterface(Context context, String api) {
            this.mContext = context;
            this.api = api;
        }

        public abstract void onSuccessRespose(String result);

        /**
         * Empty hook not called from here; a subclass that wants a parsed bean must call it
         * itself, for example after AnalyseJson.Json2Result.
         */
        public void onSuccessRespose(RequestResultBean requestResultBean) {
        }

        public void onFailedResponse(VolleyError error) {
        }

        /**
         * By default a cached body goes down the same path as a network body; override this to
         * tell the two apart.
         */
        public void onCacheResponse(String json) {
            onSuccessRespose(json);
        }


        public void onQueryCache(final String url) {
            Cache cache = MyApplication.getInstance().getRequestQueue().getCache();
            Cache.Entry entry = cache.get(url);
            if (entry != null) {
                String json = new String(entry.data);
                // Only a body shaped like a JSON object is replayed; arrays, error pages and an
                // empty body are skipped. The bytes are decoded with the platform default charset.
                if (json.startsWith("{") && json.endsWith("}") && !TextUtils.isEmpty(json)) {
                    onCacheResponse(json);
                }
            }

        }


        public Response.Listener<String> getResponseListener() {
            mReponseListener = new Response.Listener<String>() {
                @Override
                public void onResponse(String response) {
                    // only the length is logged, the body may hold tokens and personal data
                    Log.e("mytest", "result: " + response.length() + " chars");
                    VolleyInterface.this.onSuccessRespose(response);
                }
            };
            return mReponseListener;
        }

        public NetworkErrorListener getErrorListener() {
            mErrorListener = new NetworkErrorListener(mContext) {
                @Override
                public void onErrorResponse(VolleyError error) {
                    // NetworkErrorListener's own handling runs first, then the subclass hook.
                    super.onErrorResponse(error);
                    VolleyInterface.this.onFailedResponse(error);
                }
            };
            return mErrorListener;
        }

    }

    /**
     * 取消网络请求
     *
     * @param tag
     */
    public static void cancelRequest(String tag) {
        // Cancels whatever MyApplication queued under this tag; pass the URL used when starting
        // the request.
        MyApplication.getInstance().cancelPendingRequests(tag);
    }
}
