package com.calnovia.authorize;

import android.util.Log;

/**
 * Static logger of the authorize library. A null message is printed as "null".
 */
@SuppressWarnings("unused")
public final class ILog {

    private ILog() {
        throw new UnsupportedOperationException();
    }

    public static void v(String tag, String msg) {
        Log.v(String.valueOf(tag), String.valueOf(msg));
    }

    public static void i(String tag, String msg) {
        Log.i(String.valueOf(tag), String.valueOf(msg));
    }

    public static void e(String tag, String msg) {
        Log.e(String.valueOf(tag), String.valueOf(msg));
    }
}
