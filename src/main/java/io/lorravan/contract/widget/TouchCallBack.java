/*
 * Positions are adapter positions as the helper reports them at the moment of the gesture.
 */
package io.lorravan.contract.widget;

/**
 * Receives the row gestures of a list driven by {@link SimpleItemTouchCallBack}: a drag step
 * between two positions, or a row swiped away.
 */
public interface TouchCallBack {

    void onItemMove(int fromPosition, int toPosition);

    void onItemDelete(int position);
}
