package com.calnovia.bdcard.cards.views;

import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.helper.ItemTouchHelper;

import com.calnovia.bdcard.cards.adapter.PostArticleImgAdapter;

import java.util.Collections;
import java.util.List;

/**
 * Drag-to-reorder for the photo/video grids of the product editors. The drag is started by the
 * caller (long press), rows move in all four directions, nothing is swiped away. The last entry
 * is the "add" tile: it never moves and nothing can be dropped onto it.
 */
public class MyCallBack extends ItemTouchHelper.Callback {
    private static final float DRAG_SCALE = 1.1f;
    private static final float DRAG_ALPHA = 0.8f;

    private final PostArticleImgAdapter adapter;
    private final List<String> datas;
    private final List<String> images;

    /**
     * @param datas  the adapter's list, reordered as rows move
     * @param images a list kept in the same order; may be the same list as datas
     */
    public MyCallBack(PostArticleImgAdapter adapter, List<String> datas, List<String> images) {
        this.adapter = adapter;
        this.datas = datas;
        this.images = images;
    }

    private boolean isAddTile(int position) {
        return position == datas.size() - 1;
    }

    @Override
    public int getMovementFlags(RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder) {
        int position = viewHolder.getAdapterPosition();
        if (position == RecyclerView.NO_POSITION || isAddTile(position)) {
            return makeMovementFlags(0, 0);
        }
        int dragFlags = ItemTouchHelper.UP | ItemTouchHelper.DOWN | ItemTouchHelper.LEFT | ItemTouchHelper.RIGHT;
        return makeMovementFlags(dragFlags, 0);
    }

    @Override
    public boolean canDropOver(RecyclerView recyclerView, RecyclerView.ViewHolder current, RecyclerView.ViewHolder target) {
        int to = target.getAdapterPosition();
        return to != RecyclerView.NO_POSITION && !isAddTile(to);
    }

    @Override
    public boolean onMove(RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder, RecyclerView.ViewHolder target) {
        int from = viewHolder.getAdapterPosition();
        int to = target.getAdapterPosition();
        if (from == RecyclerView.NO_POSITION || to == RecyclerView.NO_POSITION
                || isAddTile(from) || isAddTile(to)) {
            return false;
        }
        // Step one place at a time, so every entry between the two keeps its relative order.
        if (from < to) {
            for (int i = from; i < to; i++) {
                swap(i, i + 1);
            }
        } else {
            for (int i = from; i > to; i--) {
                swap(i, i - 1);
            }
        }
        adapter.notifyItemMoved(from, to);
        return true;
    }

    private void swap(int i, int j) {
        Collections.swap(datas, i, j);
        if (images != datas && images != null && i < images.size() && j < images.size()) {
            Collections.swap(images, i, j);
        }
    }

    @Override
    public void onSwiped(RecyclerView.ViewHolder viewHolder, int direction) {
        // swiping is not offered
    }

    @Override
    public boolean isLongPressDragEnabled() {
        // The caller starts the drag itself, and never for the "add" tile.
        return false;
    }

    @Override
    public boolean isItemViewSwipeEnabled() {
        return false;
    }

    @Override
    public void onSelectedChanged(RecyclerView.ViewHolder viewHolder, int actionState) {
        super.onSelectedChanged(viewHolder, actionState);
        // Lift the dragged tile a little so the user sees what moves.
        if (actionState == ItemTouchHelper.ACTION_STATE_DRAG && viewHolder != null) {
            viewHolder.itemView.setScaleX(DRAG_SCALE);
            viewHolder.itemView.setScaleY(DRAG_SCALE);
            viewHolder.itemView.setAlpha(DRAG_ALPHA);
        }
    }

    @Override
    public void clearView(RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder) {
        super.clearView(recyclerView, viewHolder);
        viewHolder.itemView.setScaleX(1f);
        viewHolder.itemView.setScaleY(1f);
        viewHolder.itemView.setAlpha(1f);
    }
}
