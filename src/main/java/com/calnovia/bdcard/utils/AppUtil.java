package com.calnovia.bdcard.utils;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;

/**
 * Facts about the installed app.
 */
public class AppUtil {

    /**
     * This app's own PackageInfo. Never null: the running package is always installed, and in the
     * unexpected case that the lookup fails, an info holding only the package name is returned.
     */
    public static PackageInfo getPackageInfo(Context context) {
        try {
            return context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
        } catch (PackageManager.NameNotFoundException e) {
            PackageInfo info = new PackageInfo();
            info.packageName = context.getPackageName();
            return info;
        }
    }
}
