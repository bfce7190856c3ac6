/*
 * Binds a list of items to rows that all share one layout: onCreateViewHolder inflates layoutId
 * into a BaseViewHolder, and onBindViewHolder passes that holder and the item at its position to
 * convert.
 */
package io.lorravan.contract.base.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import java.util.List;

/**
 * Single-layout RecyclerView adapter: every row inflates layoutId and is filled by convert. Rows
 * use BaseViewHolder itself, so VH is BaseViewHolder.
 */
public abstract class BaseAdapter<T, VH extends BaseViewHolder> extends RecyclerView.Adapter<VH> {

    protected final Context mContext;
    protected final int layoutId;
    /**
     * Holds the caller's list itself rather than a copy, so changes to it show only after the
     * matching notify call on the adapter.
     */
    protected List<T> mData;

    public BaseAdapter(Context context, int layoutId, List<T> data) {
        this.mContext = context;
        this.layoutId = layoutId;
        this.mData = data;
    }

    protected abstract void convert(VH helper, T item);

    @NonNull
    @Override
    @SuppressWarnings("unchecked")
    public VH onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return (VH) new BaseViewHolder(LayoutInflater.from(mContext).inflate(layoutId, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull VH holder, int position) {
        convert(holder, mData.get(position));
    }

    @Override
    public int getItemCount() {
        // A null list counts as empty, so onBindViewHolder is never asked for a position in it.
        return mData == null ? 0 : mData.size();
    }
}
