// Stand-in for SmartRefreshLayout 1.0.x: the plain text footer (a spinner and a line of text that
// follows the pull: 上拉加载更多 / 释放立即加载 / 正在加载... / 加载完成 / 全部加载完成).
package com.scwang.smartrefresh.layout.footer;

import android.content.Context;
import android.util.AttributeSet;

import com.scwang.smartrefresh.layout.api.RefreshFooter;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.constant.RefreshState;
import com.scwang.smartrefresh.layout.internal.InternalClassics;

/**
 * Maps each load state to one text line, turning the spinner on only while loading; unlike the
 * library's footer, it shows no arrow.
 */
public class ClassicsFooter extends InternalClassics<ClassicsFooter> implements RefreshFooter {
    private static final String PULLUP = "上拉加载更多";

    private boolean loadmoreFinished;

    public ClassicsFooter(Context context) {
        this(context, null);
    }

    public ClassicsFooter(Context context, AttributeSet attrs) {
        super(context, attrs, PULLUP);
    }

    @Override
    public boolean setLoadmoreFinished(boolean finished) {
        loadmoreFinished = finished;
        show(finished ? "全部加载完成" : PULLUP, false);
        return true;
    }

    @Override
    public void onStateChanged(RefreshLayout refreshLayout, RefreshState oldState, RefreshState newState) {
        if (loadmoreFinished) {
            return;
        }
        switch (newState) {
            case None:
            case PullToUpLoad:
                show(PULLUP, false);
                break;
            case ReleaseToLoad:
                show("释放立即加载", false);
                break;
            case Loading:
                show("正在加载...", true);
                break;
            case LoadFinish:
                show("加载完成", false);
                break;
            default:
                break;
        }
    }
}
