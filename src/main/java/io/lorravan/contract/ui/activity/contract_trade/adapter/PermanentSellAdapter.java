/*
 * Shows the top rows of an order-book depth list, each with an amount, a price and a progress bar
 * set from getProgress. Colours are chosen once in the constructor: reverseDraw selects the fall
 * pair, otherwise the rise pair is used. Every holder paints its bar background and price text
 * with these colours when it is created. setItems recycles the previous entries and takes over the
 * new ones, and getItemCount caps the rows at maxItems.
 */
package io.lorravan.contract.ui.activity.contract_trade.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.LayoutRes;
import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import io.lorravan.contract.R;
import io.lorravan.contract.common.bean.DepthItemBeanHolder;
import io.lorravan.contract.util.ColorStyleUtils;
import io.lorravan.contract.view.ProgressRelativeLayout;

import java.util.ArrayList;
import java.util.List;

public class PermanentSellAdapter extends RecyclerView.Adapter<PermanentSellAdapter.MyHolder> {
    private Context context;
    private int primaryColor;
    private int secondaryColor;
    @LayoutRes
    private int layoutRes;

    /**
     * Translucent bar colour for rising depth; colour type 1 swaps the two constants relative to
     * getFallColor.
     */
    public int getRiseColor() {
        int riseColor;
        if (ColorStyleUtils.getColorType() == 1) {
            riseColor = 0x1A0BBA99;
        } else {
            riseColor = 0x1AEE3E57;
        }
        return riseColor;
    }

    public int getMaxItems() {
        return maxItems;
    }

    public int getFallColor() {
        int riseColor;
        if (ColorStyleUtils.getColorType() == 1) {
            riseColor = 0x1AEE3E57;
        } else {
            riseColor = 0x1A0BBA99;
        }
        return riseColor;
    }


    /**
     * Entries are owned by the adapter once set, and each one is recycled on the next setItems
     * call.
     */
    private List<DepthItemBeanHolder> items = new ArrayList<>();
    /**
     * Row cap, 6 by default; with 10 depth entries only the first 6 are shown.
     */
    private int maxItems = 6;

    /**
     * Colours are fixed here, so a later colour-type change reaches only holders of adapters
     * created afterwards.
     */
    public PermanentSellAdapter(Context context, boolean reverseDraw, @LayoutRes int layoutRes) {
        this.context = context;
        if (reverseDraw) {
            primaryColor = getFallColor();
            secondaryColor = context.getColor(ColorStyleUtils.getFallColor());
        } else {
            primaryColor = getRiseColor();
            secondaryColor = context.getColor(ColorStyleUtils.getRiseColor());
        }
        this.layoutRes = layoutRes;
    }

    @Override
    public int getItemCount() {
        return Math.min(items.size(), maxItems);
    }

    @Override
    public void onBindViewHolder(@NonNull MyHolder holder, int position) {
        DepthItemBeanHolder itemBean = items.get(position);
        // A null entry leaves the row's views unchanged, and any exception from the setters is
        // printed and swallowed.
        if (itemBean == null) {
            return;
        }
        try {

            holder.numView.setText(itemBean.getNum());
            holder.priceView.setText(itemBean.getPrice());
            holder.depthBar.setProgress(itemBean.getProgress());

        } catch (Exception ingored) {
            ingored.printStackTrace();
        }
    }

    @NonNull
    @Override
    public MyHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int i) {
        View view = LayoutInflater.from(context).inflate(layoutRes, viewGroup, false);
        return new MyHolder(view, primaryColor, secondaryColor);
    }

    /**
     * Does not notify; the new cap takes effect from the next setItems or notify call.
     */
    public void setMaxItems(int maxItems) {
        this.maxItems = maxItems;
    }

    public void setItems(List<DepthItemBeanHolder> items) {
        // Null input keeps the current rows.
        if (null == items) {
            return;
        }

        if (this.items == null) {
            this.items = new ArrayList<>();
        }
        // Old entries are recycled before clear, so callers must not keep using the previously
        // passed entries.
        for (DepthItemBeanHolder h : this.items) {
            h.recycle();
        }
        this.items.clear();

        this.items.addAll(items);

        notifyDataSetChanged();
    }

    public static class MyHolder extends RecyclerView.ViewHolder {
        public TextView numView;
        public TextView priceView;
        public ProgressRelativeLayout depthBar;

        public MyHolder(@NonNull View itemView, int depthColor, int priceColor) {
            super(itemView);
            numView = itemView.findViewById(R.id.tvNum);
            priceView = itemView.findViewById(io.bilian.contract.bitafx.R.id.tvPrice);
            depthBar = itemView.findViewById(R.id.rlt);
            depthBar.setBg(depthColor);
            priceView.setTextColor(priceColor);

        }
    }
}
