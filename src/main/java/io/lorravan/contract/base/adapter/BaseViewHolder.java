/*
 * Gives BaseAdapter a holder type in this package, with the library holder's row-view helpers
 * inherited unchanged.
 */
package io.lorravan.contract.base.adapter;

import android.view.View;

/**
 * Row holder of BaseAdapter; the view helpers (setText, setVisible, ...) come from the
 * BaseRecyclerViewAdapterHelper holder.
 */
public class BaseViewHolder extends com.chad.library.adapter.base.BaseViewHolder {
    public BaseViewHolder(View view) {
        super(view);
    }
}
