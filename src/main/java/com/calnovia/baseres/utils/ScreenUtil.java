/*
 * Reads the screen width, height and the system status bar height, all in pixels, from the given
 * context's resources.
 */
package com.calnovia.baseres.utils;

import android.content.Context;

/**
 * Screen sizes in pixels.
 */
public final class ScreenUtil {

    private ScreenUtil() {
        throw new UnsupportedOperationException();
    }

    public static int getScreenWidth(Context context) {
        return context.getResources().getDisplayMetrics().widthPixels;
    }

    public static int getScreenHeight(Context context) {
        return context.getResources().getDisplayMetrics().heightPixels;
    }

    /**
     * The system status bar height, 0 when the system names none.
     */
    public static int getStatusBarHeight(Context context) {
        // The height is looked up by name among the platform's dimen resources; getIdentifier
        // gives 0 when no such resource exists, which yields 0.
        int resId = context.getResources().getIdentifier("status_bar_height", "dimen", "android");
        return resId > 0 ? context.getResources().getDimensionPixelSize(resId) : 0;
    }
}
