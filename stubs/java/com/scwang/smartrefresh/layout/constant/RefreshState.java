// Stand-in for SmartRefreshLayout 1.0.x: the states of a refresh layout, handed to its header and
// footer so they show the matching text.
package com.scwang.smartrefresh.layout.constant;

public enum RefreshState {
    None,
    PullDownToRefresh,
    ReleaseToRefresh,
    Refreshing,
    RefreshFinish,
    PullToUpLoad,
    ReleaseToLoad,
    Loading,
    LoadFinish
}
