package com.selsanor.volley;

import android.content.Context;

import com.android.volley.AuthFailureError;
import com.android.volley.NetworkError;
import com.android.volley.NoConnectionError;
import com.android.volley.ServerError;
import com.android.volley.TimeoutError;
import com.android.volley.VolleyError;
import com.selsanor.Constants;

public class VolleyErrorHelper {

    /**
     * 获取错误码所对应的状态码
     *
     * @return int
     */
    public static int getNetWorkErrorCode(Object error) {
        // Timeout is tested first. Server and auth failures count as system errors, network and
        // no-connection errors as no network, and anything else, including null, as a client error.
        if (error instanceof TimeoutError)
            return Constants.RESULT_CODE_NETWORK_TIMEOUT_ERROR;
        if (isServerProblem(error)) {
            return Constants.RESULT_CODE_SYSTEM_ERROR;
        } else if (isNetworkProblem(error)) {
            return Constants.RESULT_CODE_NO_NETWORK_ERROR;
        }
        return Constants.RESULT_CODE_GENERAL_CLIENT_ERROR;
    }

    /**
     * Returns appropriate message which is to be displayed to the user against the specified error object
     *
     * @param error   Error.
     * @param context Context.
     * @return Error message.
     */
    public static String getMessage(Object error, Context context) {
        // A null context returns the fallback text before the error is examined; every other path
        // returns an empty string.
        if (null == context)
            return "异常错误";
        if (error instanceof TimeoutError) {
            return "";
        } else if (isServerProblem(error)) {
            return handleServerError(error, context);
        } else if (isNetworkProblem(error)) {

        }
        return "";
    }

    /**
     * Determines whether the error is related to network
     *
     * @param error Error.
     * @return Returns <code>true</code> if error is related to network.
     */
    private static boolean isNetworkProblem(Object error) {
        return (error instanceof NetworkError) || (error instanceof NoConnectionError);
    }

    /**
     * Determines whether the error is related to server.
     *
     * @param error Error.
     * @return <code>True</code> if the error is related to server.
     */
    private static boolean isServerProblem(Object error) {
        return (error instanceof ServerError) || (error instanceof AuthFailureError);
    }

    /**
     * Handles the server error.
     *
     * @param err     Error.
     * @param context Context.
     * @return Error message (currently always empty).
     */
    private static String handleServerError(Object err, final Context context) {
        // The cast cannot fail here because the only caller passes errors already known to be
        // ServerError or AuthFailureError.
        final VolleyError error = (VolleyError) err;
        return "";
    }

}
