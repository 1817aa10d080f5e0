package com.calnovia.baseres.adapter;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import java.util.ArrayList;
import java.util.List;

/**
 * RecyclerView adapter over a list of items, one row per item. Subclasses create holders in
 * onCreateHolder and fill them in bindView. A tap on a row goes to the OnItemClickListener, unless
 * the holder set its own click listener on the row.
 */
public abstract class AbstractRecyclerViewAdapter<T, VH extends RecyclerView.ViewHolder>
        extends RecyclerView.Adapter<VH> {

    private final Context mContext;
    private final LayoutInflater mInflater;
    private final List<T> mData = new ArrayList<>();
    private OnItemClickListener mOnItemClickListener;

    public AbstractRecyclerViewAdapter(Context context) {
        mContext = context;
        mInflater = LayoutInflater.from(context);
    }

    public Context getContext() {
        return mContext;
    }

    /**
     * The adapter's own list (not a copy).
     */
    public List<T> getData() {
        return mData;
    }

    /**
     * The item at the position, or null when the position is outside the data (e.g.
     * RecyclerView.NO_POSITION).
     */
    @Nullable
    public T getItem(int position) {
        if (position < 0 || position >= mData.size()) {
            return null;
        }
        return mData.get(position);
    }

    /**
     * The number of data items.
     */
    public int getRealDataCount() {
        return mData.size();
    }

    /**
     * Replaces the data (null clears it) and redraws.
     */
    public void setData(@Nullable List<T> data) {
        mData.clear();
        if (data != null) {
            mData.addAll(data);
        }
        notifyDataSetChanged();
    }

    /**
     * Appends the items and redraws.
     */
    public void addData(@Nullable List<T> data) {
        if (data != null && !data.isEmpty()) {
            mData.addAll(data);
            notifyDataSetChanged();
        }
    }

    public void setOnItemClickListener(OnItemClickListener listener) {
        mOnItemClickListener = listener;
    }

    @Override
    public int getItemCount() {
        return mData.size();
    }

    @NonNull
    @Override
    public VH onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        final VH holder = onCreateHolder(mInflater, parent, viewType);
        if (!holder.itemView.hasOnClickListeners()) {
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    int position = holder.getAdapterPosition();
                    if (mOnItemClickListener != null && position != RecyclerView.NO_POSITION) {
                        mOnItemClickListener.onItemClick(position);
                    }
                }
            });
        }
        return holder;
    }

    @Override
    public void onBindViewHolder(@NonNull VH holder, int position) {
        T item = getItem(position);
        if (item != null) {
            bindView(position, holder.getItemViewType(), holder, item, position == mData.size() - 1);
        }
    }

    protected abstract VH onCreateHolder(LayoutInflater inflater, ViewGroup parent, int viewType);

    /**
     * @param isLast true for the last item of the data
     */
    protected abstract void bindView(int position, int viewType, @NonNull VH holder, @NonNull T item, boolean isLast);

    public interface OnItemClickListener {
        void onItemClick(int position);
    }
}
