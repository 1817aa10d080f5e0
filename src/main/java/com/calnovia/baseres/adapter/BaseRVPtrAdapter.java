package com.calnovia.baseres.adapter;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.support.annotation.Nullable;
import android.support.v7.widget.RecyclerView;

import java.util.List;

/**
 * A paged list adapter. Pages are fetched through {@link #getDataLoader()}:
 * <ul>
 * <li>firstLoad(), reload() and a pull down load page {@link #getDefaultInitialPageNum()} and
 * replace the data;</li>
 * <li>a pull up loads the next page and appends it. A page shorter than {@link #getPageSize()}
 * ends the paging until the next refresh; an empty page keeps the page number.</li>
 * </ul>
 * Each load reports onLoadStart, then (data in place, spinner finished) onLoadSuccess or
 * onLoadFailed to the OnDataLoadListener, on the main thread. When a newer load starts, the answer
 * of an older one is dropped.
 */
public abstract class BaseRVPtrAdapter<T, VH extends RecyclerView.ViewHolder>
        extends AbstractRecyclerViewAdapter<T, VH> implements IPtr {

    public static final int DEFAULT_PAGE_SIZE = 10;

    private final Handler mMainHandler = new Handler(Looper.getMainLooper());
    private PullToRefresh mPtr;
    private OnDataLoadListener mOnDataLoadListener;
    /**
     * The page the data ends with; set after the first successful load.
     */
    private int mCurrentPage;
    private boolean mLoaded;
    private boolean mNoMoreData;
    /**
     * Counts the loads started, so an older load's answer can be recognised and dropped.
     */
    private int mLoadSeq;
    /**
     * True while a load that replaces the data is on its way.
     */
    private boolean mReplacing;

    public BaseRVPtrAdapter(Context context) {
        super(context);
    }

    /**
     * The loader of one page; asked again for every load.
     */
    public abstract IPtr.DataLoader<T> getDataLoader();

    /**
     * Number of the first page, passed on as pageIndex.
     */
    public int getDefaultInitialPageNum() {
        return 1;
    }

    public int getPageSize() {
        return DEFAULT_PAGE_SIZE;
    }

    /**
     * Drives this adapter's loads from the layout's pulls.
     */
    public void bindPtrLayout(PullToRefresh ptr, IPtr.PtrMode mode) {
        mPtr = ptr;
        if (ptr == null) {
            return;
        }
        ptr.setPtrMode(mode);
        ptr.setOnRefreshListener(new PullToRefresh.OnRefreshListener() {
            @Override
            public void onRefreshDown() {
                load(LoadType.Refresh);
            }

            @Override
            public void onRefreshUp() {
                load(LoadType.LoadMore);
            }
        });
    }

    public void setOnDataLoadListener(OnDataLoadListener listener) {
        mOnDataLoadListener = listener;
    }

    @Override
    public void firstLoad() {
        load(LoadType.FirstLoad);
    }

    @Override
    public void reload() {
        load(LoadType.Reload);
    }

    private void load(final LoadType loadType) {
        final boolean append = loadType == LoadType.LoadMore;
        if (append && (!mLoaded || mNoMoreData || mReplacing)) {
            // Nothing (more) to page through, or the first page is on its way: only end the
            // spinner.
            mMainHandler.post(new Runnable() {
                @Override
                public void run() {
                    completePtr();
                }
            });
            return;
        }
        final int page = append ? mCurrentPage + 1 : getDefaultInitialPageNum();
        final int pageSize = getPageSize();
        final int seq = ++mLoadSeq;
        mReplacing = !append;
        if (mOnDataLoadListener != null) {
            mOnDataLoadListener.onLoadStart(loadType);
        }
        IPtr.DataLoader<T> loader = getDataLoader();
        if (loader == null) {
            onFailed(seq, loadType, LoadError.Unknown, null);
            return;
        }
        loader.load(page, pageSize, loadType, new IPtr.LoadCallback<T>() {
            private boolean answered;

            @Override
            public void onLoadSuccess(@Nullable final List<T> data) {
                runOnMain(new Runnable() {
                    @Override
                    public void run() {
                        if (answered) {
                            return;
                        }
                        answered = true;
                        onSucceeded(seq, loadType, page, pageSize, data);
                    }
                });
            }

            @Override
            public void onLoadFailed(final LoadError error, @Nullable final String msg) {
                runOnMain(new Runnable() {
                    @Override
                    public void run() {
                        if (answered) {
                            return;
                        }
                        answered = true;
                        onFailed(seq, loadType, error, msg);
                    }
                });
            }
        });
    }

    private void onSucceeded(int seq, LoadType loadType, int page, int pageSize, @Nullable List<T> data) {
        if (seq != mLoadSeq) {
            return;
        }
        mReplacing = false;
        int size = data == null ? 0 : data.size();
        if (loadType == LoadType.LoadMore) {
            if (size > 0) {
                addData(data);
                mCurrentPage = page;
            }
        } else {
            setData(data);
            mCurrentPage = page;
            mLoaded = true;
        }
        mNoMoreData = size < pageSize;
        completePtr();
        if (mOnDataLoadListener != null) {
            mOnDataLoadListener.onLoadSuccess(loadType, mCurrentPage);
        }
    }

    private void onFailed(int seq, LoadType loadType, LoadError error, @Nullable String msg) {
        if (seq != mLoadSeq) {
            return;
        }
        mReplacing = false;
        completePtr();
        if (mOnDataLoadListener != null) {
            mOnDataLoadListener.onLoadFailed(loadType, error == null ? LoadError.Unknown : error, msg);
        }
    }

    private void completePtr() {
        if (mPtr != null) {
            mPtr.onRefreshComplete();
        }
    }

    private void runOnMain(Runnable runnable) {
        if (Looper.myLooper() == Looper.getMainLooper()) {
            runnable.run();
        } else {
            mMainHandler.post(runnable);
        }
    }
}
