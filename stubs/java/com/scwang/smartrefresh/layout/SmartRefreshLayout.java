// Stand-in for SmartRefreshLayout 1.0.x: a small pull-to-refresh / load-more layout around one
// content child. A pull down while the content is at its top starts a refresh (onRefresh); a pull
// up while it is at its end, or scrolling a RecyclerView to its end, starts loading more
// (onLoadmore), when enabled and not marked "no more data". finishRefresh / finishLoadmore end the
// state at once and slide the header or footer away. autoRefresh / autoLoadmore start them by code
// (their listener is called at once).
package com.scwang.smartrefresh.layout;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ValueAnimator;
import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;

import com.scwang.smartrefresh.layout.api.RefreshFooter;
import com.scwang.smartrefresh.layout.api.RefreshHeader;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.constant.RefreshState;
import com.scwang.smartrefresh.layout.footer.ClassicsFooter;
import com.scwang.smartrefresh.layout.header.ClassicsHeader;
import com.scwang.smartrefresh.layout.listener.OnLoadmoreListener;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;

/**
 * Keeps one offset, spinner, that moves every child together by translation and is changed by a
 * drag or a ValueAnimator, and sends each state change to both header and footer. Pulls are found
 * only by intercepting touches, unlike the library, which also takes part in nested scrolling from
 * its content. Header and footer always move with the content here because getSpinnerStyle is
 * never read, while the library lays them out and moves them by their spinner style.
 */
public class SmartRefreshLayout extends ViewGroup implements RefreshLayout {
    /** A pull moves the content by this share of the finger's way. */
    private static final float DRAG_RATE = 0.5f;
    private static final int ANIM_DURATION = 250;

    private RefreshHeader refreshHeader;
    private RefreshFooter refreshFooter;
    private View contentView;
    private OnRefreshListener onRefreshListener;
    private OnLoadmoreListener onLoadmoreListener;

    private boolean enableRefresh = true;
    private boolean enableLoadmore = true;
    private boolean enableOverScrollDrag = true;
    private boolean noMoreData;
    private RefreshState state = RefreshState.None;

    /** Offset of content, header and footer: above 0 pulled down, below 0 pulled up. */
    private int spinner;
    private ValueAnimator animator;

    private final int touchSlop;
    private final int defaultExtentPx;
    private float downX, downY;
    private boolean dragging;
    private int dragStartSpinner;

    private RecyclerView watchedRecyclerView;
    private final RecyclerView.OnScrollListener scrollToEndListener = new RecyclerView.OnScrollListener() {
        @Override
        public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
            if (dy > 0 && !recyclerView.canScrollVertically(1)) {
                autoLoadmore();
            }
        }
    };

    public SmartRefreshLayout(Context context) {
        this(context, null);
    }

    public SmartRefreshLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public SmartRefreshLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
        defaultExtentPx = (int) (60 * context.getResources().getDisplayMetrics().density);
        setClipChildren(true);
    }

    // ---- settings ----

    @Override
    public SmartRefreshLayout setEnableRefresh(boolean enable) {
        enableRefresh = enable;
        updateExtrasVisibility();
        return this;
    }

    @Override
    public SmartRefreshLayout setEnableLoadmore(boolean enable) {
        enableLoadmore = enable;
        updateExtrasVisibility();
        return this;
    }

    /** True: the content can be pulled past its ends even where nothing would start. */
    @Override
    public SmartRefreshLayout setEnableOverScrollDrag(boolean enable) {
        enableOverScrollDrag = enable;
        return this;
    }

    @Override
    public SmartRefreshLayout setRefreshHeader(RefreshHeader header) {
        if (refreshHeader != null && refreshHeader.getView().getParent() == this) {
            removeView(refreshHeader.getView());
        }
        refreshHeader = header;
        if (header != null) {
            View view = header.getView();
            if (view.getParent() != this) {
                addView(view, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
            }
        }
        updateExtrasVisibility();
        return this;
    }

    @Override
    public SmartRefreshLayout setRefreshFooter(RefreshFooter footer) {
        if (refreshFooter != null && refreshFooter.getView().getParent() == this) {
            removeView(refreshFooter.getView());
        }
        refreshFooter = footer;
        if (footer != null) {
            View view = footer.getView();
            if (view.getParent() != this) {
                addView(view, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
            }
            footer.setLoadmoreFinished(noMoreData);
        }
        updateExtrasVisibility();
        return this;
    }

    @Override
    public SmartRefreshLayout setOnRefreshListener(OnRefreshListener listener) {
        onRefreshListener = listener;
        return this;
    }

    @Override
    public SmartRefreshLayout setOnLoadmoreListener(OnLoadmoreListener listener) {
        onLoadmoreListener = listener;
        return this;
    }

    @Override
    public boolean isEnableRefresh() {
        return enableRefresh;
    }

    @Override
    public boolean isEnableLoadmore() {
        return enableLoadmore;
    }

    @Override
    public RefreshState getState() {
        return state;
    }

    @Override
    public ViewGroup getLayout() {
        return this;
    }

    @Override
    public boolean isRefreshing() {
        return state == RefreshState.Refreshing;
    }

    @Override
    public boolean isLoading() {
        return state == RefreshState.Loading;
    }

    // ---- starting and finishing ----

    /** Starts a refresh as a pull down would; false if refresh is off or one is under way. */
    @Override
    public boolean autoRefresh() {
        if (!enableRefresh || isRefreshing() || isLoading()) {
            return false;
        }
        startRefresh();
        return true;
    }

    /** Starts loading more as a pull up would; false if off, under way or no more data. */
    @Override
    public boolean autoLoadmore() {
        if (!enableLoadmore || noMoreData || isRefreshing() || isLoading()) {
            return false;
        }
        startLoadmore();
        return true;
    }

    @Override
    public SmartRefreshLayout finishRefresh() {
        if (state == RefreshState.Refreshing) {
            setState(RefreshState.RefreshFinish);
            // The header starts sliding back at once, unlike the library, whose header has an
            // onFinish step that returns a delay the layout waits out first so the finished text
            // can show.
            animateSpinnerTo(0);
        }
        return this;
    }

    @Override
    public SmartRefreshLayout finishLoadmore() {
        if (state == RefreshState.Loading) {
            setState(RefreshState.LoadFinish);
            // The footer slides back at once as well, without the wait the library takes from the
            // footer's onFinish.
            animateSpinnerTo(0);
        }
        return this;
    }

    /** Ends loading and marks that there is no more data: load more stops until reset. */
    @Override
    public SmartRefreshLayout finishLoadmoreWithNoMoreData() {
        finishLoadmore();
        noMoreData = true;
        if (refreshFooter != null) refreshFooter.setLoadmoreFinished(true);
        return this;
    }

    @Override
    public SmartRefreshLayout resetNoMoreData() {
        noMoreData = false;
        if (refreshFooter != null) refreshFooter.setLoadmoreFinished(false);
        return this;
    }

    private void startRefresh() {
        setState(RefreshState.Refreshing);
        animateSpinnerTo(headerExtent());
        if (onRefreshListener != null) {
            onRefreshListener.onRefresh(this);
        }
    }

    private void startLoadmore() {
        setState(RefreshState.Loading);
        animateSpinnerTo(-footerExtent());
        if (onLoadmoreListener != null) {
            onLoadmoreListener.onLoadmore(this);
        }
    }

    private void setState(RefreshState newState) {
        RefreshState old = state;
        if (old == newState) return;
        state = newState;
        if (refreshHeader != null) refreshHeader.onStateChanged(this, old, newState);
        if (refreshFooter != null) refreshFooter.onStateChanged(this, old, newState);
    }

    /** No refresh or load under way: a new pull may start. */
    private boolean isIdle() {
        return state != RefreshState.Refreshing && state != RefreshState.Loading;
    }

    // ---- children ----

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        findChildren();
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        findChildren();
        // Like the library, a layout with no header or footer of its own gets the classic ones.
        if (refreshHeader == null) {
            setRefreshHeader(new ClassicsHeader(getContext()));
        }
        if (refreshFooter == null) {
            setRefreshFooter(new ClassicsFooter(getContext()));
        }
    }

    @Override
    public void onViewAdded(View child) {
        super.onViewAdded(child);
        if (child instanceof RefreshHeader && refreshHeader == null) {
            refreshHeader = (RefreshHeader) child;
        } else if (child instanceof RefreshFooter && refreshFooter == null) {
            refreshFooter = (RefreshFooter) child;
            refreshFooter.setLoadmoreFinished(noMoreData);
        } else if (contentView == null && !(child instanceof RefreshHeader) && !(child instanceof RefreshFooter)) {
            setContentView(child);
        }
        updateExtrasVisibility();
    }

    @Override
    public void onViewRemoved(View child) {
        super.onViewRemoved(child);
        if (refreshHeader != null && refreshHeader.getView() == child) {
            refreshHeader = null;
        } else if (refreshFooter != null && refreshFooter.getView() == child) {
            refreshFooter = null;
        } else if (child == contentView) {
            setContentView(null);
        }
    }

    private void findChildren() {
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            if (child instanceof RefreshHeader) {
                if (refreshHeader == null) refreshHeader = (RefreshHeader) child;
            } else if (child instanceof RefreshFooter) {
                if (refreshFooter == null) refreshFooter = (RefreshFooter) child;
            } else if (contentView == null) {
                setContentView(child);
            }
        }
        updateExtrasVisibility();
    }

    private void setContentView(View view) {
        if (watchedRecyclerView != null) {
            watchedRecyclerView.removeOnScrollListener(scrollToEndListener);
            watchedRecyclerView = null;
        }
        contentView = view;
        if (view instanceof RecyclerView) {
            watchedRecyclerView = (RecyclerView) view;
            watchedRecyclerView.addOnScrollListener(scrollToEndListener);
        }
    }

    private void updateExtrasVisibility() {
        if (refreshHeader != null) {
            refreshHeader.getView().setVisibility(enableRefresh ? VISIBLE : GONE);
        }
        if (refreshFooter != null) {
            refreshFooter.getView().setVisibility(enableLoadmore ? VISIBLE : GONE);
        }
    }

    // ---- measure and layout ----

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int paddingH = getPaddingLeft() + getPaddingRight();
        int paddingV = getPaddingTop() + getPaddingBottom();
        int contentW = 0;
        int contentH = 0;
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            if (child.getVisibility() == GONE) continue;
            if (isExtra(child)) {
                int w = Math.max(0, MeasureSpec.getSize(widthMeasureSpec) - paddingH);
                child.measure(MeasureSpec.makeMeasureSpec(w, MeasureSpec.EXACTLY),
                        MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED));
            } else {
                LayoutParams lp = child.getLayoutParams();
                child.measure(getChildMeasureSpec(widthMeasureSpec, paddingH, lp.width),
                        getChildMeasureSpec(heightMeasureSpec, paddingV, lp.height));
                contentW = Math.max(contentW, child.getMeasuredWidth());
                contentH = Math.max(contentH, child.getMeasuredHeight());
            }
        }
        setMeasuredDimension(resolveSize(Math.max(contentW + paddingH, getSuggestedMinimumWidth()), widthMeasureSpec),
                resolveSize(Math.max(contentH + paddingV, getSuggestedMinimumHeight()), heightMeasureSpec));
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        int left = getPaddingLeft();
        int top = getPaddingTop();
        int bottom = b - t - getPaddingBottom();
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            if (child.getVisibility() == GONE) continue;
            int w = child.getMeasuredWidth();
            int h = child.getMeasuredHeight();
            if (refreshHeader != null && child == refreshHeader.getView()) {
                child.layout(left, top - h, left + w, top);
            } else if (refreshFooter != null && child == refreshFooter.getView()) {
                child.layout(left, bottom, left + w, bottom + h);
            } else {
                child.layout(left, top, left + w, top + h);
            }
            child.setTranslationY(spinner);
        }
    }

    @Override
    protected LayoutParams generateDefaultLayoutParams() {
        return new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
    }

    private boolean isExtra(View child) {
        return (refreshHeader != null && child == refreshHeader.getView())
                || (refreshFooter != null && child == refreshFooter.getView());
    }

    private int headerExtent() {
        int h = refreshHeader != null ? refreshHeader.getView().getMeasuredHeight() : 0;
        return h > 0 ? h : defaultExtentPx;
    }

    private int footerExtent() {
        int h = refreshFooter != null ? refreshFooter.getView().getMeasuredHeight() : 0;
        return h > 0 ? h : defaultExtentPx;
    }

    private void moveSpinner(int value) {
        spinner = value;
        for (int i = 0; i < getChildCount(); i++) {
            getChildAt(i).setTranslationY(value);
        }
    }

    private void animateSpinnerTo(final int target) {
        if (animator != null) {
            animator.cancel();
            animator = null;
        }
        if (spinner == target) {
            onSpinnerSettled(target);
            return;
        }
        final ValueAnimator a = ValueAnimator.ofInt(spinner, target);
        a.setDuration(ANIM_DURATION);
        a.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                moveSpinner((Integer) animation.getAnimatedValue());
            }
        });
        a.addListener(new AnimatorListenerAdapter() {
            private boolean cancelled;

            @Override
            public void onAnimationCancel(Animator animation) {
                cancelled = true;
            }

            @Override
            public void onAnimationEnd(Animator animation) {
                if (animator == a) animator = null;
                if (!cancelled) {
                    moveSpinner(target);
                    onSpinnerSettled(target);
                }
            }
        });
        animator = a;
        a.start();
    }

    private void onSpinnerSettled(int value) {
        if (value == 0 && isIdle()) {
            setState(RefreshState.None);
        }
    }

    // ---- touch ----

    private boolean contentCanScroll(int direction) {
        return contentView != null && contentView.getVisibility() == VISIBLE && contentView.canScrollVertically(direction);
    }

    private boolean canPullDown() {
        return isIdle() && (enableRefresh || enableOverScrollDrag) && !contentCanScroll(-1);
    }

    private boolean canPullUp() {
        return isIdle() && ((enableLoadmore && !noMoreData) || enableOverScrollDrag) && !contentCanScroll(1);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                downX = ev.getX();
                downY = ev.getY();
                dragging = false;
                return false;
            case MotionEvent.ACTION_MOVE:
                return shouldStartDrag(ev);
            default:
                return dragging;
        }
    }

    private boolean shouldStartDrag(MotionEvent ev) {
        if (dragging) return true;
        float dx = ev.getX() - downX;
        float dy = ev.getY() - downY;
        if (Math.abs(dy) <= touchSlop || Math.abs(dy) <= Math.abs(dx)) return false;
        if ((dy > 0 && canPullDown()) || (dy < 0 && canPullUp())) {
            dragging = true;
            dragStartSpinner = spinner;
            downY = ev.getY() - (dy > 0 ? touchSlop : -touchSlop);
            if (animator != null) {
                animator.cancel();
                animator = null;
            }
            if (getParent() != null) getParent().requestDisallowInterceptTouchEvent(true);
            return true;
        }
        return false;
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                downX = ev.getX();
                downY = ev.getY();
                dragging = false;
                return true;
            case MotionEvent.ACTION_MOVE:
                if (!dragging && !shouldStartDrag(ev)) return true;
                onDrag(ev.getY() - downY);
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                if (dragging) {
                    dragging = false;
                    onRelease();
                }
                return true;
            default:
                return true;
        }
    }

    private void onDrag(float fingerDy) {
        // The pull follows the finger linearly and stops hard at three header or footer extents,
        // unlike the library, which damps the pull so it grows more slowly the further it goes.
        int value = dragStartSpinner + (int) (fingerDy * DRAG_RATE);
        if (value > 0) {
            value = Math.min(value, headerExtent() * 3);
            moveSpinner(value);
            if (enableRefresh) {
                setState(value >= headerExtent() ? RefreshState.ReleaseToRefresh : RefreshState.PullDownToRefresh);
            }
        } else if (value < 0) {
            value = Math.max(value, -footerExtent() * 3);
            moveSpinner(value);
            if (enableLoadmore && !noMoreData) {
                setState(-value >= footerExtent() ? RefreshState.ReleaseToLoad : RefreshState.PullToUpLoad);
            }
        } else {
            moveSpinner(0);
            setState(RefreshState.None);
        }
    }

    private void onRelease() {
        if (state == RefreshState.ReleaseToRefresh && enableRefresh) {
            startRefresh();
        } else if (state == RefreshState.ReleaseToLoad && enableLoadmore && !noMoreData) {
            startLoadmore();
        } else {
            if (state == RefreshState.PullDownToRefresh || state == RefreshState.PullToUpLoad) {
                setState(RefreshState.None);
            }
            animateSpinnerTo(0);
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        if (animator != null) {
            animator.cancel();
            animator = null;
        }
        super.onDetachedFromWindow();
    }
}
