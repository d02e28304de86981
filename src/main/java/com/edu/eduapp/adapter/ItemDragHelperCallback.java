/*
 * Configures ItemTouchHelper for drag-only reordering of an EditAppAdapter list. It picks drag
 * directions from the layout manager, turns swiping off and hands each accepted move to
 * OnItemMoveListener, which has to reorder the data itself. A row can only be dropped onto a row
 * of the same view type.
 */
package com.edu.eduapp.adapter;

import android.util.Log;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.ItemTouchHelper;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.StaggeredGridLayoutManager;

public class ItemDragHelperCallback extends ItemTouchHelper.Callback {

    private EditAppAdapter.OnDragVHListener listener;
    private EditAppAdapter.OnItemMoveListener itemMoveListener;

    public ItemDragHelperCallback(EditAppAdapter.OnDragVHListener listener, EditAppAdapter.OnItemMoveListener itemMoveListener) {
        this.listener = listener;
        this.itemMoveListener = itemMoveListener;
    }

    @Override
    public int getMovementFlags(RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder) {
        RecyclerView.LayoutManager manager = recyclerView.getLayoutManager();
        final int dragFlag;
        // Grid layouts allow dragging in all four directions, a linear list only up and down;
        // swipe flags are 0, so no row can be swiped away.
        if (manager instanceof GridLayoutManager || manager instanceof StaggeredGridLayoutManager) {
            dragFlag = ItemTouchHelper.UP | ItemTouchHelper.DOWN | ItemTouchHelper.LEFT | ItemTouchHelper.RIGHT;
        } else {
            dragFlag = ItemTouchHelper.UP | ItemTouchHelper.DOWN;
        }
        return makeMovementFlags(dragFlag, 0);
    }


    // 是否允许滑动  false 不允许
    @Override
    public boolean isItemViewSwipeEnabled() {
        return false;
    }


    @Override
    public boolean onMove(RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder, RecyclerView.ViewHolder target) {
        //不同Type之间不能移动
        if (viewHolder.getItemViewType() != target.getItemViewType()) {
            return false;
        }
        // Returning true tells ItemTouchHelper the move took place, so the listener is expected to
        // swap the items in its data and notify the adapter for the drag to track correctly.
        itemMoveListener.onItemMove(viewHolder.getAdapterPosition(), target.getAdapterPosition());
        return true;
    }

    @Override
    public void onSwiped(RecyclerView.ViewHolder viewHolder, int i) {

    }

    /**
     * 选中Item的时候调用
     * viewHolder 每一个选中的item
     */
    @Override
    public void onSelectedChanged(RecyclerView.ViewHolder viewHolder, int actionState) {
        // Logs the selection, then leaves the highlight handling to the default implementation;
        // clearView below does the same when the finger lifts.
        Log.e("CC", "onSelectedChanged 选中");
        super.onSelectedChanged(viewHolder, actionState);
    }

    /**
     * 手指松开的时候还原
     * 正常状态
     */
    @Override
    public void clearView(RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder) {
        Log.e("CC", "clearView 排序完成");
        super.clearView(recyclerView, viewHolder);
    }
}
