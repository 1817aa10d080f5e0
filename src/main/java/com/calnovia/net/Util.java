/*
 * Package-private static helpers for the net library: a check for whether an activity is gone, and
 * verbose and info logging, including pretty-printed JSON, that only writes when
 * Api.sHttpLoggingEnable is set.
 */
package com.calnovia.net;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.os.Build;
import android.text.TextUtils;
import android.util.Log;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

class Util {

    /**
     * The private constructor throws, so the class is never instantiated and is used only through
     * its static members.
     */
    private Util() {
        throw new UnsupportedOperationException();
    }

    /**
     * A null activity counts as destroyed, so callers can skip UI work with one check.
     */
    @SuppressLint("ObsoleteSdkInt")
    static boolean isActivityDestroyed(Activity activity) {
        // API 17 及以上使用 isDestroyed，否则退回到 isFinishing
        return activity == null || (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1 ?
                activity.isDestroyed() :
                activity.isFinishing());
    }

    static void v(String logTag, String msg) {
        if (Api.sHttpLoggingEnable) {
            Log.v(logTag, msg);
        }
    }

    static void i(String logTag, String msg) {
        if (Api.sHttpLoggingEnable) {
            Log.i(logTag, msg);
        }
    }

    private static final int JSON_INDENT = 2;

    /**
     * Logs at verbose level, so nothing is printed while logging is disabled.
     */
    static void printJson(String logTag, String msg) {
        v(logTag, getFormatJson(msg));
    }

    /**
     * Returns the input unchanged when it is null or empty, does not start with a brace or bracket
     * after trimming, or fails to parse; for example {"a":1} becomes a multi-line object indented
     * by two spaces.
     */
    private static String getFormatJson(String jsonStr) {
        try {
            if (!TextUtils.isEmpty(jsonStr)) {
                String jsonStrWrapper = jsonStr.trim();
                if (jsonStrWrapper.startsWith("{")) {
                    jsonStr = new JSONObject(jsonStrWrapper).toString(JSON_INDENT);
                } else if (jsonStrWrapper.startsWith("[")) {
                    jsonStr = new JSONArray(jsonStrWrapper).toString(JSON_INDENT);
                }
            }
        } catch (JSONException ignored) {
        }
        return jsonStr;
    }
}
