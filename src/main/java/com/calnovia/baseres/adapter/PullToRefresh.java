package com.calnovia.baseres.adapter;

/**
 * A pull-to-refresh layout as BaseRVPtrAdapter drives it.
 */
public interface PullToRefresh {

    /**
     * Which pulls are offered.
     */
    void setPtrMode(IPtr.PtrMode mode);

    /**
     * Ends the refresh or load-more spinner, whichever runs.
     */
    void onRefreshComplete();

    void setOnRefreshListener(OnRefreshListener onRefreshListener);

    interface OnRefreshListener {
        /** Pulled down: refresh. */
        void onRefreshDown();

        /** Pulled up: load more. */
        void onRefreshUp();
    }
}
