package com.calnovia.baseres.utils;

import android.app.Activity;
import android.content.Context;
import android.content.ContextWrapper;

import java.util.Collection;
import java.util.Map;

/**
 * Null-safe checks.
 */
public final class ParamChecker {

    private ParamChecker() {
        throw new UnsupportedOperationException();
    }

    /**
     * True for null, or when the Activity behind the context is destroyed or finishing. A context
     * without an Activity behind it (e.g. the application) is never destroyed.
     */
    public static boolean isActivityDestroyed(Context context) {
        if (context == null) {
            return true;
        }
        Activity activity = findActivity(context);
        return activity != null && (activity.isDestroyed() || activity.isFinishing());
    }

    public static boolean isEmpty(Collection<?> collection) {
        return collection == null || collection.isEmpty();
    }

    public static boolean isEmpty(Map<?, ?> map) {
        return map == null || map.isEmpty();
    }

    private static Activity findActivity(Context context) {
        while (context != null) {
            if (context instanceof Activity) {
                return (Activity) context;
            }
            if (!(context instanceof ContextWrapper)) {
                return null;
            }
            Context base = ((ContextWrapper) context).getBaseContext();
            if (base == context) {
                return null;
            }
            context = base;
        }
        return null;
    }
}
