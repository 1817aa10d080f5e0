/*
 * Stand-in for the Sina Weibo SDK 3.x (com.sina.weibo.sdk): its logger, handing on to android.util.Log.
 */
package com.sina.weibo.sdk.utils;

import android.util.Log;

public class LogUtil {

    private LogUtil() {
    }

    public static void e(String tag, String msg) {
        Log.e(tag, msg);
    }
}
