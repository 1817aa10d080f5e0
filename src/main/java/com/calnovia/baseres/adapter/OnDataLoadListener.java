package com.calnovia.baseres.adapter;

import android.support.annotation.Nullable;

/**
 * Progress of a BaseRVPtrAdapter's loads, always reported on the main thread. onLoadSuccess comes
 * after the adapter holds the new data.
 */
public interface OnDataLoadListener {

    void onLoadStart(IPtr.LoadType type);

    /**
     * @param pageNum the page the list now ends with
     */
    void onLoadSuccess(IPtr.LoadType loadType, int pageNum);

    void onLoadFailed(IPtr.LoadType loadType, LoadError errorCode, @Nullable String msg);
}
