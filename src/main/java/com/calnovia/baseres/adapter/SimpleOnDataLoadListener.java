/*
 * No-op implementation of every OnDataLoadListener callback, so a subclass overrides only the load
 * stages it needs to react to.
 */
package com.calnovia.baseres.adapter;

import android.support.annotation.Nullable;

/**
 * OnDataLoadListener with empty bodies; override only what you need.
 */
public class SimpleOnDataLoadListener implements OnDataLoadListener {

    @Override
    public void onLoadStart(IPtr.LoadType type) {

    }

    @Override
    public void onLoadSuccess(IPtr.LoadType loadType, int pageNum) {

    }

    @Override
    public void onLoadFailed(IPtr.LoadType loadType, LoadError errorCode, @Nullable String msg) {

    }
}
