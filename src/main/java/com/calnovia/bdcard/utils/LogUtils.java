/*
 * Each method checks the switch on every call and passes the message through String.valueOf, so a
 * null message is logged as "null".
 */
package com.calnovia.bdcard.utils;

import android.util.Log;

import com.calnovia.bdcard.config.Const;

/**
 * App log under one tag, switched by Const.ENABLE_LOG.
 */
public class LogUtils {

    private static final String TAG = "bdcard";

    public static void e(String msg) {
        if (Const.ENABLE_LOG) {
            Log.e(TAG, String.valueOf(msg));
        }
    }

    public static void i(String msg) {
        if (Const.ENABLE_LOG) {
            Log.i(TAG, String.valueOf(msg));
        }
    }
}
