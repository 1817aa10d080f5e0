package com.calnovia.baseres.utils;

import android.app.Activity;
import android.os.Build;
import android.view.View;

/**
 * Status bar helpers.
 */
public final class StatusBarUtil {

    private StatusBarUtil() {
        throw new UnsupportedOperationException();
    }

    /**
     * Dark status bar icons on a light status bar (API 23+).
     *
     * @return true when the mode could be set
     */
    public static boolean StatusBarLightMode(Activity activity) {
        if (activity == null || activity.getWindow() == null || Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
            return false;
        }
        View decorView = activity.getWindow().getDecorView();
        decorView.setSystemUiVisibility(decorView.getSystemUiVisibility() | View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
        return true;
    }
}
