/*
 * Abstract application base that keeps multidex support and requires subclasses to implement
 * logoutID.
 */
package com.calnovia.authorize;

import android.support.multidex.MultiDexApplication;

public abstract class NetBaseApplication extends MultiDexApplication {
    @Override
    public void onCreate() {
        super.onCreate();
    }

    public abstract void logoutID();
}
