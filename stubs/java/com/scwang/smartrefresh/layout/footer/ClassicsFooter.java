// Stand-in for SmartRefreshLayout 1.0.x: the plain text footer (a spinner and a line of text that
// follows the pull: 上拉加载更多 / 释放立即加载 / 正在加载... / 加载完成 / 全部加载完成).
package com.scwang.smartrefresh.layout.footer;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.scwang.smartrefresh.layout.api.RefreshFooter;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.constant.RefreshState;
import com.scwang.smartrefresh.layout.constant.SpinnerStyle;

public class ClassicsFooter extends LinearLayout implements RefreshFooter {
    public static String REFRESH_FOOTER_PULLUP = "上拉加载更多";
    public static String REFRESH_FOOTER_RELEASE = "释放立即加载";
    public static String REFRESH_FOOTER_LOADING = "正在加载...";
    public static String REFRESH_FOOTER_FINISH = "加载完成";
    public static String REFRESH_FOOTER_ALLLOADED = "全部加载完成";

    private final TextView titleText;
    private final ProgressBar progress;
    private SpinnerStyle spinnerStyle = SpinnerStyle.Translate;
    private boolean loadmoreFinished;

    public ClassicsFooter(Context context) {
        this(context, null);
    }

    public ClassicsFooter(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
        setGravity(Gravity.CENTER);
        float density = context.getResources().getDisplayMetrics().density;
        setMinimumHeight((int) (60 * density));
        progress = new ProgressBar(context);
        progress.setIndeterminate(true);
        progress.setVisibility(GONE);
        int size = (int) (20 * density);
        LayoutParams lp = new LayoutParams(size, size);
        lp.rightMargin = (int) (10 * density);
        addView(progress, lp);
        titleText = new TextView(context);
        titleText.setTextColor(Color.rgb(0x66, 0x66, 0x66));
        titleText.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
        titleText.setText(REFRESH_FOOTER_PULLUP);
        addView(titleText, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
    }

    public ClassicsFooter setSpinnerStyle(SpinnerStyle style) {
        this.spinnerStyle = style;
        return this;
    }

    @Override
    public SpinnerStyle getSpinnerStyle() {
        return spinnerStyle;
    }

    @Override
    public View getView() {
        return this;
    }

    /** The line the footer shows now. */
    public CharSequence getTitleText() {
        return titleText.getText();
    }

    @Override
    public boolean setLoadmoreFinished(boolean finished) {
        loadmoreFinished = finished;
        progress.setVisibility(GONE);
        titleText.setText(finished ? REFRESH_FOOTER_ALLLOADED : REFRESH_FOOTER_PULLUP);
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
                titleText.setText(REFRESH_FOOTER_PULLUP);
                progress.setVisibility(GONE);
                break;
            case ReleaseToLoad:
                titleText.setText(REFRESH_FOOTER_RELEASE);
                progress.setVisibility(GONE);
                break;
            case Loading:
                titleText.setText(REFRESH_FOOTER_LOADING);
                progress.setVisibility(VISIBLE);
                break;
            case LoadFinish:
                titleText.setText(REFRESH_FOOTER_FINISH);
                progress.setVisibility(GONE);
                break;
            default:
                break;
        }
    }
}
