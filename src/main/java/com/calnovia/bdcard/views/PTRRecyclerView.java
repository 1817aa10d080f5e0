/*
 * Wraps a RecyclerView in a pull-to-refresh layout and swaps in full-size error pages when a load
 * fails or returns nothing. A BaseRVPtrAdapter is bound to the inner SmartPullToRefresh, which
 * turns pull gestures into the adapter's refresh and load-more calls. The adapter reports each
 * load back through the private listener here. That listener shows a loading dialog for first
 * loads and reloads, hides it when a load ends, forwards every event to the outside listener, and
 * picks, caches and shows the right error view. Error views are created once per type and added as
 * siblings of the refresh layout. Either the list or one error page is visible at a time.
 */
package com.calnovia.bdcard.views;

import android.content.Context;
import android.content.res.TypedArray;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.calnovia.baseres.adapter.AbstractRecyclerViewAdapter;
import com.calnovia.baseres.adapter.BaseRVPtrAdapter;
import com.calnovia.baseres.adapter.IPtr;
import com.calnovia.baseres.adapter.LoadError;
import com.calnovia.baseres.adapter.OnDataLoadListener;
import com.calnovia.baseres.adapter.PullToRefresh;
import com.calnovia.bdcard.R;
import com.calnovia.bdcard.utils.LoadingDialogUtil;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.constant.SpinnerStyle;
import com.scwang.smartrefresh.layout.footer.ClassicsFooter;
import com.scwang.smartrefresh.layout.header.ClassicsHeader;
import com.scwang.smartrefresh.layout.listener.OnLoadmoreListener;

import java.util.HashMap;
import java.util.Objects;

public class PTRRecyclerView extends FrameLayout {

    private OnPTRErrorCallback mCallback;
    private SmartPullToRefresh smartPullToRefresh;
    private RecyclerView recyclerView;
    private LoadingDialogUtil loadingDialogUtil;
    private RecyclerView.Adapter adapter;
    /**
     * Read from the ptr_enable XML attribute before init() runs, and true by default. Only the
     * constructors write this field. setPullToRefreshEnable changes the layout but leaves the
     * field as it is, and the setAdapter methods check the field to decide whether to bind the
     * adapter to the layout.
     */
    private boolean pullToRefreshEnable = true;
    /**
     * Holds one error view per ErrorType, created on the first failure or empty result and reused
     * afterwards. Each one is added as a child of this layout, so the map also lists every error
     * view that showRecyclerView and showErrorView toggle.
     */
    private HashMap<ErrorType, View> errorViewMap = new HashMap<>();
    /**
     * Optional outside listener; the internal listener below forwards every load event to it
     * before doing its own view work.
     */
    private OnDataLoadListener mOnLoadListener;
    private ClassicsHeader classicsHeader;
    private ClassicsFooter classicsFooter;

    /**
     * Registered on the adapter by the setAdapter methods. It drives the loading dialog and
     * decides whether the list, the no-data page or the network error page is visible.
     */
    private OnDataLoadListener mOnDataLoadListener = new OnDataLoadListener() {
        @Override
        public void onLoadSuccess(IPtr.LoadType loadType, int pageNum) {
            // 透传给外部
            if (mOnLoadListener != null) {
                mOnLoadListener.onLoadSuccess(loadType, pageNum);
            }
            // Hidden on every finished load, including load types that never showed it.
            loadingDialogUtil.hideLoadingDialog();
            // Makes the list visible and hides any error page left from an earlier failure, before
            // the empty check below decides whether to show the no-data page instead.
            showRecyclerView();

            // Uses RecyclerView.Adapter.getItemCount, not the getRealDataCount that this class's
            // getItemCount reads. For example, a first load that leaves the adapter with 0 items
            // replaces the list with the no-data page.
            if (adapter != null && adapter.getItemCount() == 0) {

                View errorView = errorViewMap.get(ErrorType.NoData);
                if (errorView == null) {
                    if (mCallback != null) {
                        errorView = mCallback.getErrorView(ErrorType.NoData, PTRRecyclerView.this, getContext());
                        // The callback's view must not already have a parent, because
                        // showErrorView adds it to this layout. A parented view makes this throw
                        // IllegalArgumentException at once.
                        checkErrorViewValid(errorView);
                    }
                    // As for NetError, a null from the callback gets the default view.
                    if (errorView == null) {
                        errorView = getDefaultNoDataView();
                    }
                }
                // Because the view is cached, the callback and the default layout run only for the
                // first empty result; later empty results reuse the same view.
                errorViewMap.put(ErrorType.NoData, errorView);
                // 展示无数据View
                showErrorView(errorView);
            }
        }

        @Override
        public void onLoadFailed(IPtr.LoadType loadType, LoadError errorCode, @Nullable String msg) {
            // 透传给外部
            if (mOnLoadListener != null) {
                mOnLoadListener.onLoadFailed(loadType, errorCode, msg);
            }
            // 隐藏等待框
            loadingDialogUtil.hideLoadingDialog();
            // 展示Error View
            View errorView = errorViewMap.get(ErrorType.NetError);
            // Only the first failure builds a view; later failures show the cached one.
            if (errorView == null) {
                // 如果未实现回调接口，那么出现错误时，将显示默认的网络错误View
                // 如果实现了回调接口，那么出现错误时，将显示回调的View，如果回调为null，那么还是将显示默认的网络错误View
                if (mCallback != null) {
                    errorView = mCallback.getErrorView(ErrorType.NetError, PTRRecyclerView.this, getContext());
                }
                // A null view passes the check, so a callback that returns null falls through to
                // the default view below.
                checkErrorViewValid(errorView);

                if (errorView == null) {
                    // The default page carries a refresh button that reloads the adapter.
                    errorView = getDefaultNetErrorView();
                }
            }
            errorViewMap.put(ErrorType.NetError, errorView);
            showErrorView(errorView);
        }

        @Override
        public void onLoadStart(IPtr.LoadType type) {
            // 透传给外部
            if (mOnLoadListener != null) {
                mOnLoadListener.onLoadStart(type);
            }
            // Only first loads and reloads get the blocking dialog; every other load type shows
            // none.
            if (type == IPtr.LoadType.FirstLoad || type == IPtr.LoadType.Reload) {
                loadingDialogUtil.showLoadingDialog();
            }
        }

        // Throws with no message when the view already belongs to a parent; a null view is
        // accepted.
        private void checkErrorViewValid(View errorViewWhenError) {
            if (errorViewWhenError != null && errorViewWhenError.getParent() != null) {
                throw new IllegalArgumentException();
            }
        }
    };


    public PTRRecyclerView(Context context) {
        super(context);
        init();
    }

    public PTRRecyclerView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        // The attributes are read before init(), so the XML ptr_enable value decides whether the
        // header and footer are installed.
        TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.PTRRecyclerView);
        pullToRefreshEnable = typedArray.getBoolean(R.styleable.PTRRecyclerView_ptr_enable, true);
        typedArray.recycle();
        init();
    }

    /**
     * Returns -1 both when there is no adapter and when the adapter is not an
     * AbstractRecyclerViewAdapter, so callers cannot tell these two cases apart. A real count is 0
     * or more.
     */
    public int getItemCount() {
        if (adapter == null) {
            return -1;
        }
        if (adapter instanceof AbstractRecyclerViewAdapter) {
            return ((AbstractRecyclerViewAdapter) adapter).getRealDataCount();
        }
        return -1;
    }

    public RecyclerView getRecyclerView() {
        return recyclerView;
    }

    /**
     * Turns refresh, load-more and over-scroll drag on or off together. Enabling reuses the
     * existing header and footer, or creates them with the Translate spinner style. Disabling
     * removes them and drops the references, so the next enable builds fresh ones.
     */
    public void setPullToRefreshEnable(boolean pullToRefreshEnable) {
        smartPullToRefresh.setEnableRefresh(pullToRefreshEnable);
        smartPullToRefresh.setEnableLoadmore(pullToRefreshEnable);
        smartPullToRefresh.setEnableOverScrollDrag(pullToRefreshEnable);

        if (pullToRefreshEnable) {
            if (classicsHeader == null) {
                classicsHeader = new ClassicsHeader(getContext());
                classicsHeader.setSpinnerStyle(SpinnerStyle.Translate);
            }
            if (classicsFooter == null) {
                classicsFooter = new ClassicsFooter(getContext());
                classicsFooter.setSpinnerStyle(SpinnerStyle.Translate);
            }
            // A view can have only one parent, so the header and footer are detached from wherever
            // they sit before they are handed to the refresh layout again. Without this, re-adding
            // them on a repeated enable would fail.
            if (classicsHeader.getParent() != null) {
                ViewGroup parent = (ViewGroup) classicsHeader.getParent();
                parent.removeView(classicsHeader);
            }
            if (classicsFooter.getParent() != null) {
                ViewGroup parent = (ViewGroup) classicsFooter.getParent();
                parent.removeView(classicsFooter);
            }
            smartPullToRefresh.setRefreshHeader(classicsHeader);
            smartPullToRefresh.setRefreshFooter(classicsFooter);
        } else {
            if (classicsHeader != null) {
                smartPullToRefresh.removeView(classicsHeader);
                classicsHeader = null;
            }
            if (classicsFooter != null) {
                smartPullToRefresh.removeView(classicsFooter);
                classicsFooter = null;
            }
        }
    }

    /**
     * 设置BaseRVPtrAdapter的Adapter，但是PullToRefresh并不会触发自动加载第一页数据
     *
     * @param adapter 设置的adapter
     */
    public void setAdapter(BaseRVPtrAdapter adapter) {
        this.adapter = adapter;

        recyclerView.setAdapter(adapter);
        if (pullToRefreshEnable) {
            // Binding in Both mode lets a pull-down call the adapter's refresh and a pull-up its
            // load-more. When pullToRefreshEnable is false, neither the layout nor the load
            // listener is attached, so this adapter never triggers the loading dialog or an error
            // page.
            adapter.bindPtrLayout(smartPullToRefresh, IPtr.PtrMode.Both);
            adapter.setOnDataLoadListener(mOnDataLoadListener);
        }
    }

    public void setAdapterWithFirstLoad(BaseRVPtrAdapter adapter) {
        this.adapter = adapter;

        recyclerView.setAdapter(adapter);
        if (pullToRefreshEnable) {
            adapter.bindPtrLayout(smartPullToRefresh, IPtr.PtrMode.Both);
            adapter.setOnDataLoadListener(mOnDataLoadListener);
        }
        // Called after the listener is registered, so the events of this first load reach this
        // view.
        adapter.firstLoad();
    }

    public void setAdapter(AbstractRecyclerViewAdapter adapter) {
        this.adapter = adapter;
        recyclerView.setAdapter(adapter);
        // A plain adapter has no paging, so the gestures, header and footer are switched off. No
        // load listener is attached, so error pages never appear for this adapter.
        setPullToRefreshEnable(false);
    }


    public void setOnPTRErrorCallback(OnPTRErrorCallback value) {
        mCallback = value;
    }

    /**
     * Adapter的加载状态会透传给此监听
     *
     * @param value 外部的加载监听
     */
    public void setOnLoadListener(OnDataLoadListener value) {
        mOnLoadListener = value;
    }

    /**
     * Hides any error page and asks a paging adapter to reload. Other adapters only get the list
     * shown again. showErrorView also lands here when it is given a null view.
     */
    public final void reset() {
        showRecyclerView();
        if (adapter != null && adapter instanceof BaseRVPtrAdapter) {
            ((BaseRVPtrAdapter) adapter).reload();
        }
    }


    /**
     * 当触发刷新数据，或者重新请求的时候，隐藏已展示的错误页面，同时，展示RecyclerView
     */
    private void showRecyclerView() {
        // Every cached error view is hidden, not just the last one shown, since more than one type
        // may have been added as children.
        for (View view : errorViewMap.values()) {
            view.setVisibility(GONE);
        }
        smartPullToRefresh.setVisibility(VISIBLE);
    }

    @NonNull
    private View getDefaultNoDataView() {
        // Inflated with this layout as the parent for layout params but not attached, so
        // showErrorView can add it later.
        return LayoutInflater.from(getContext()).inflate(R.layout.view_ptrrecyclerview_no_data, this, false);
    }

    @NonNull
    private View getDefaultNetErrorView() {
        View errorView = LayoutInflater.from(getContext()).inflate(R.layout.view_ptrrecyclerview_net_error, this, false);

        errorView
                .findViewById(R.id.refresh)
                .setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Reloads whichever adapter is current at click time, not the one set when
                        // the view was built, because this view is cached and reused.
                        if (adapter != null && adapter instanceof IPtr) {
                            ((IPtr) adapter).reload();
                        }
                    }
                });
        return errorView;
    }

    /**
     * 展示错误View之前，首先会显示等待框。等待框隐藏之后，立即调用此方法，将错误View显示
     *
     * @param errorViewWhenError 错误页面的View
     */
    private void showErrorView(View errorViewWhenError) {
        // A null view sends the layout back to the list and starts a reload through reset().
        if (errorViewWhenError == null) {
            reset();
            return;
        }
        // A cached view is added only the first time. Later calls find it already among the
        // children and only change its visibility.
        if (indexOfChild(errorViewWhenError) == -1) {
            // 此View不在当前布局中，添加到布局中
            addView(errorViewWhenError, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        }
        // The list stays hidden while any error page is up; showRecyclerView is the only place in
        // this class that makes it visible again.
        smartPullToRefresh.setVisibility(GONE);

        // 如果不是errorViewWhenError，将设置GONE，否保将显示顶部。如果其他页面需要展示，可直接调用setVisibility设置
        for (View view : errorViewMap.values()) {
            // Compares with equals, which for a plain View is identity. So exactly the passed view
            // becomes visible and every other cached error view is hidden.
            if (Objects.equals(view, errorViewWhenError)) {
                view.setVisibility(VISIBLE);
            } else {
                view.setVisibility(GONE);
            }
        }
    }

    private void init() {
        // The dialog helper is created first because the load listener calls it without a null
        // check.
        loadingDialogUtil = LoadingDialogUtil.newInstance(getContext());
        smartPullToRefresh = new SmartPullToRefresh(getContext());
        recyclerView = new RecyclerView(getContext());
        // The RecyclerView fills the refresh layout, which in turn fills this FrameLayout; error
        // views are later added next to the refresh layout.
        smartPullToRefresh.addView(recyclerView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);

        // Uses the field value, which the XML constructor has already set by this point.
        setPullToRefreshEnable(pullToRefreshEnable);

        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(getContext());
        recyclerView.setLayoutManager(linearLayoutManager);

        addView(smartPullToRefresh, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
    }


    /**
     * Adapts SmartRefreshLayout to the PullToRefresh interface that BaseRVPtrAdapter binds to. The
     * library's refresh and load-more callbacks are forwarded to a single
     * PullToRefresh.OnRefreshListener as onRefreshDown and onRefreshUp.
     */
    public static class SmartPullToRefresh extends SmartRefreshLayout implements PullToRefresh {


        public SmartPullToRefresh(Context context) {
            super(context);
        }

        public SmartPullToRefresh(Context context, AttributeSet attrs) {
            super(context, attrs);
        }

        @Override
        public void setPtrMode(IPtr.PtrMode mode) {
            // These setOnRefreshListener calls pass the library's listener type, so they reach
            // SmartRefreshLayout's own method, not the override below that stores the
            // PullToRefresh listener. PullFromStart and PullFromEnd each install only one side and
            // leave in place any listener set by an earlier mode.
            switch (mode) {
                case Both:
                    setOnRefreshListener(mOnRefreshListener);
                    setOnLoadmoreListener(mOnLoadMoreListener);
                    break;
                case PullFromStart:
                    setOnRefreshListener(mOnRefreshListener);
                    break;
                case PullFromEnd:
                    setOnLoadmoreListener(mOnLoadMoreListener);
                    break;
            }
        }

        @Override
        public void onRefreshComplete() {
            // Finishing both ends the gesture, whichever one started the load.
            finishRefresh();
            finishLoadmore();
        }

        /**
         * Set through the override at the bottom of this class. Both forwarding listeners call it
         * without a null check, so it must be set before a pull can fire.
         */
        private PullToRefresh.OnRefreshListener ptrOnRefreshListener;
        private OnLoadmoreListener mOnLoadMoreListener = new OnLoadmoreListener() {
            @Override
            public void onLoadmore(RefreshLayout refreshLayout) {
                ptrOnRefreshListener.onRefreshUp();
            }
        };

        private com.scwang.smartrefresh.layout.listener.OnRefreshListener mOnRefreshListener = new com.scwang.smartrefresh.layout.listener.OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLayout refreshLayout) {
                ptrOnRefreshListener.onRefreshDown();
            }
        };


        @Override
        public void setOnRefreshListener(PullToRefresh.OnRefreshListener onRefreshListener) {
            this.ptrOnRefreshListener = onRefreshListener;
        }
    }

    /**
     * Return the view to show for the given error type, or null to use the built-in default. The
     * view must have no parent. It is requested only once per type, because the result is cached.
     */
    public interface OnPTRErrorCallback {
        View getErrorView(ErrorType errorType, ViewGroup parent, Context context);
    }

    public enum ErrorType {
        NetError,
        NoData,
    }
}
