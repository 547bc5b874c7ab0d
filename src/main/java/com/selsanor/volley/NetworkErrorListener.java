/*
 * Volley error callback that stores a Context but has an empty onErrorResponse, so errors reported
 * to it are dropped.
 */
package com.selsanor.volley;

import android.content.Context;

import com.android.volley.Response;
import com.android.volley.VolleyError;

public class NetworkErrorListener implements Response.ErrorListener {

    public Context mContext;
    public NetworkErrorListener(Context context){
        mContext = context;
    }
    @Override
    public void onErrorResponse(VolleyError error) {

    }
}
