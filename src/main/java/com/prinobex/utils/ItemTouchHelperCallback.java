/*
 * Bridges ItemTouchHelper to a listener for vertical drags. Every time a dragged row crosses
 * another, onMove reports both adapter positions; when a drag starts, the listener gets the held
 * row, and once the row is dropped and settled it gets it back for clearing. Swiping and
 * long-press dragging are both turned off.
 */
package com.prinobex.utils;

import androidx.recyclerview.widget.ItemTouchHelper;
import androidx.recyclerview.widget.RecyclerView;

/**
 * Lets rows be dragged up and down. A drag is started by the caller (from a row's handle), not by
 * a long press, and rows cannot be swiped away.
 */
public class ItemTouchHelperCallback extends ItemTouchHelper.Callback {

    public interface ItemTouchListener<VH extends RecyclerView.ViewHolder> {
        void onItemMove(int fromPosition, int toPosition);

        void onItemSelected(VH viewHolder);

        void onItemClear(VH viewHolder);
    }

    /**
     * Raw type, which is why the two callbacks below suppress unchecked warnings.
     */
    private final ItemTouchListener listener;

    public ItemTouchHelperCallback(ItemTouchListener listener) {
        this.listener = listener;
    }

    @Override
    public boolean isLongPressDragEnabled() {
        return false;
    }

    @Override
    public boolean isItemViewSwipeEnabled() {
        return false;
    }

    @Override
    public int getMovementFlags(RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder) {
        // Drag directions up and down only; 0 for swipe directions.
        return makeMovementFlags(ItemTouchHelper.UP | ItemTouchHelper.DOWN, 0);
    }

    @Override
    public boolean onMove(RecyclerView recyclerView, RecyclerView.ViewHolder source, RecyclerView.ViewHolder target) {
        // Called once for each row crossed; the listener must move its data and notify the adapter
        // so positions stay in step, and true tells ItemTouchHelper the move took place.
        listener.onItemMove(source.getAdapterPosition(), target.getAdapterPosition());
        return true;
    }

    @Override
    public void onSwiped(RecyclerView.ViewHolder viewHolder, int direction) {
    }

    @Override
    @SuppressWarnings("unchecked")
    public void onSelectedChanged(RecyclerView.ViewHolder viewHolder, int actionState) {
        // The idle state is reported with a null holder when a drag ends, so only the start of a
        // drag goes to the listener.
        if (actionState != ItemTouchHelper.ACTION_STATE_IDLE) {
            listener.onItemSelected(viewHolder);
        }
        super.onSelectedChanged(viewHolder, actionState);
    }

    @Override
    @SuppressWarnings("unchecked")
    public void clearView(RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder) {
        // super.clearView resets the row's drag translation and elevation before the listener
        // restores its own look.
        super.clearView(recyclerView, viewHolder);
        listener.onItemClear(viewHolder);
    }
}
