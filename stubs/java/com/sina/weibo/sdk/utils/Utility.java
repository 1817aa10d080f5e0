/*
 * Stand-in for the Sina Weibo SDK 3.x (com.sina.weibo.sdk): helpers.
 */
package com.sina.weibo.sdk.utils;

import java.util.UUID;

public class Utility {

    private Utility() {
    }

    /** A new unique id (32 hex digits). */
    public static String generateGUID() {
        return UUID.randomUUID().toString().replace("-", "");
    }
}
