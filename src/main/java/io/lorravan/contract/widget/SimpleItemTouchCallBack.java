/*
 * Wraps ItemTouchHelper so a list only has to implement TouchCallBack. The helper asks
 * getMovementFlags which gestures a row allows, then reports each drag step and each finished
 * swipe, and these are passed on with adapter positions.
 */
package io.lorravan.contract.widget;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.ItemTouchHelper;
import androidx.recyclerview.widget.RecyclerView;

/**
 * ItemTouchHelper callback for a vertical list: a long press drags a row up or down (reported one
 * step at a time as onItemMove), a swipe to the left removes it (onItemDelete).
 */
public class SimpleItemTouchCallBack extends ItemTouchHelper.Callback {

    private final TouchCallBack callBack;

    public SimpleItemTouchCallBack(TouchCallBack callBack) {
        this.callBack = callBack;
    }

    @Override
    public int getMovementFlags(@NonNull RecyclerView recyclerView, @NonNull RecyclerView.ViewHolder viewHolder) {
        // Only left swipes count; a swipe to the right is not recognized.
        return makeMovementFlags(ItemTouchHelper.UP | ItemTouchHelper.DOWN, ItemTouchHelper.LEFT);
    }

    @Override
    public boolean onMove(@NonNull RecyclerView recyclerView, @NonNull RecyclerView.ViewHolder viewHolder, @NonNull RecyclerView.ViewHolder target) {
        // Returning true tells the helper the move took place, so it keeps reporting steps as the
        // row passes each neighbor.
        callBack.onItemMove(viewHolder.getAdapterPosition(), target.getAdapterPosition());
        return true;
    }

    @Override
    public void onSwiped(@NonNull RecyclerView.ViewHolder viewHolder, int direction) {
        callBack.onItemDelete(viewHolder.getAdapterPosition());
    }
}
