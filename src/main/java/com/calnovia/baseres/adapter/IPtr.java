package com.calnovia.baseres.adapter;

import android.support.annotation.Nullable;

import java.util.List;

/**
 * A list that loads its data page by page and can be refreshed.
 */
public interface IPtr {

    /**
     * Loads the first page and replaces the data.
     */
    void firstLoad();

    /**
     * Loads the first page again and replaces the data.
     */
    void reload();

    enum LoadType {
        /** The first load of the list (a blocking dialog may show). */
        FirstLoad,
        /** A reload asked for by code or by a retry button (a blocking dialog may show). */
        Reload,
        /** The user pulled down: the first page replaces the data. */
        Refresh,
        /** The user pulled up: the next page is appended. */
        LoadMore,
    }

    enum PtrMode {
        /** Pull down to refresh and pull up to load more. */
        Both,
        /** Pull down to refresh only. */
        PullFromStart,
        /** Pull up to load more only. */
        PullFromEnd,
    }

    /**
     * Loads one page. Exactly one of the callback's methods must be called for each load, once;
     * from any thread (the adapter moves it to the main thread).
     */
    interface DataLoader<T> {
        void load(int pageIndex, int pageSize, LoadType loadType, LoadCallback<T> callback);
    }

    interface LoadCallback<T> {
        /**
         * @param data the page's items; null counts as an empty page
         */
        void onLoadSuccess(@Nullable List<T> data);

        void onLoadFailed(LoadError error, @Nullable String msg);
    }
}
