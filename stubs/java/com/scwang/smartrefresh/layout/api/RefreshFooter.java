// Stand-in for SmartRefreshLayout 1.0.x: a footer shown below the content while pulled up.
package com.scwang.smartrefresh.layout.api;

import android.view.View;

import com.scwang.smartrefresh.layout.constant.RefreshState;
import com.scwang.smartrefresh.layout.constant.SpinnerStyle;

public interface RefreshFooter {
    View getView();

    SpinnerStyle getSpinnerStyle();

    void onStateChanged(RefreshLayout refreshLayout, RefreshState oldState, RefreshState newState);

    /** True: everything is loaded, the footer says so and load more stops. Returns true if shown. */
    boolean setLoadmoreFinished(boolean finished);
}
