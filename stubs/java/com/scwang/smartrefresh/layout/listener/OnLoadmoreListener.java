// Stand-in for SmartRefreshLayout 1.0.x: told when a pull up at the end of the content (or
// scrolling to the end, or autoLoadmore) starts loading more.
package com.scwang.smartrefresh.layout.listener;

import com.scwang.smartrefresh.layout.api.RefreshLayout;

public interface OnLoadmoreListener {
    void onLoadmore(RefreshLayout refreshlayout);
}
