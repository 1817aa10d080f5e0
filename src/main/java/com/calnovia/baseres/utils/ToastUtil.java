/*
 * Shows short toasts through a stored Context. init stores that Context and a main-looper Handler;
 * showToastShort then shows directly on the main thread or posts there from others.
 */
package com.calnovia.baseres.utils;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.widget.Toast;

/**
 * Toasts without a Context at hand. {@link #init(Context)} must be called once at start with the
 * application Context. Callable from any thread.
 */
public final class ToastUtil {

    private static Context sContext;
    private static Handler sMainHandler;

    private ToastUtil() {
        throw new UnsupportedOperationException();
    }

    public static void init(Context context) {
        // Keeps the application Context when there is one, otherwise the given context itself.
        sContext = context.getApplicationContext() != null ? context.getApplicationContext() : context;
        sMainHandler = new Handler(Looper.getMainLooper());
    }

    public static void showToastShort(final String text) {
        // Before init there is no Context to toast with, so the text only goes to the error log.
        if (sContext == null) {
            L.e("ToastUtil.init was not called: " + text);
            return;
        }
        if (TextUtils.isEmpty(text)) {
            return;
        }
        if (Looper.myLooper() == Looper.getMainLooper()) {
            Toast.makeText(sContext, text, Toast.LENGTH_SHORT).show();
        } else {
            sMainHandler.post(new Runnable() {
                @Override
                public void run() {
                    Toast.makeText(sContext, text, Toast.LENGTH_SHORT).show();
                }
            });
        }
    }
}
