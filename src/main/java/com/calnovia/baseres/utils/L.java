package com.calnovia.baseres.utils;

import android.text.TextUtils;
import android.util.Log;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Static logger. A null message is printed as "null".
 */
@SuppressWarnings("unused")
public final class L {

    private static final String TAG = "L";
    private static final int JSON_INDENT = 2;

    private L() {
        throw new UnsupportedOperationException();
    }

    public static void v(String msg) {
        Log.v(TAG, String.valueOf(msg));
    }

    public static void d(String msg) {
        Log.d(TAG, String.valueOf(msg));
    }

    public static void d(String tag, String msg) {
        Log.d(String.valueOf(tag), String.valueOf(msg));
    }

    public static void e(String msg) {
        Log.e(TAG, String.valueOf(msg));
    }

    /**
     * Re-prints JSON text with a two-space indent. Text that is empty, neither an object nor an
     * array, or malformed comes back unchanged.
     */
    public static String getFormatJson(String json) {
        try {
            if (!TextUtils.isEmpty(json)) {
                String trimmed = json.trim();
                if (trimmed.startsWith("{")) {
                    return new JSONObject(trimmed).toString(JSON_INDENT);
                } else if (trimmed.startsWith("[")) {
                    return new JSONArray(trimmed).toString(JSON_INDENT);
                }
            }
        } catch (JSONException ignored) {
        }
        return json;
    }
}
