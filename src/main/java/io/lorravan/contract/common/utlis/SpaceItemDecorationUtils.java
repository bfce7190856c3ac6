/*
 * Adds the same bottom gap under every item, the last one included, and nothing above the first;
 * the size is used as pixels unchanged.
 */
package io.lorravan.contract.common.utlis;

import android.graphics.Rect;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

/**
 * RecyclerView decoration that leaves a gap of the given size (in pixels) below every item.
 */
public class SpaceItemDecorationUtils extends RecyclerView.ItemDecoration {

    private final int space;

    public SpaceItemDecorationUtils(int space) {
        this.space = space;
    }

    @Override
    public void getItemOffsets(@NonNull Rect outRect, @NonNull View view, @NonNull RecyclerView parent,
            @NonNull RecyclerView.State state) {
        // The other sides keep the zero that RecyclerView sets before asking each decoration.
        outRect.bottom = space;
    }
}
