/*
 * Renders an order-book depth table of fixed height in which each row pairs the buy level and the
 * sell level at the same index. The row count comes from itemCount, not from the data, so rows
 * past the end of either list are shown blank. Colours are resolved once in the constructor from
 * ColorStyleUtils and handed to each holder when it is created. updateDepth replaces both lists
 * and rebinds every row.
 */
package io.lorravan.contract.ui.adapter;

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

public class PermanentKlineDepthAdapter extends RecyclerView.Adapter<PermanentKlineDepthAdapter.MyHolder> {

    /**
     * Number of rows drawn, independent of the list sizes; it defaults to 6.
     */
    private int itemCount = 6;
    private List<DepthItemBeanHolder> buyList = new ArrayList<>();
    private List<DepthItemBeanHolder> sellList = new ArrayList<>();
    private Context context;
    private int buyBgColor;
    private int buyTextColor;
    private int sellBgColor;
    private int sellTextColor;
    @LayoutRes
    private int layoutId;


    /**
     * Both background values use alpha 0x1A, about 10% opacity. Colour type 1 swaps which of the
     * two colours goes to sell and which goes to buy.
     */
    public int sellBgColorValue() {
        if (ColorStyleUtils.getColorType() == 1) {
            return 0x1AEE3E57;
        } else {
            return 0x1A0BBA99;
        }
    }

    public int buyBgColorValue() {
        if (ColorStyleUtils.getColorType() == 1) {
            return 0x1A0BBA99;
        } else {
            return 0x1AEE3E57;
        }
    }


    public PermanentKlineDepthAdapter(Context context, @LayoutRes int layoutId) {
        this.context = context;
        sellBgColor = sellBgColorValue();
        sellTextColor = context.getColor(ColorStyleUtils.getFallColor());
        buyBgColor = buyBgColorValue();
        buyTextColor = context.getColor(ColorStyleUtils.getRiseColor());
        this.layoutId = layoutId;
    }


    /**
     * No change notification is sent here.
     */
    public void setItemCount(int count) {
        this.itemCount = count;
    }

    public int getDepthCount() {
        return itemCount;
    }

    @NonNull
    @Override
    public MyHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(context).inflate(layoutId, parent, false);
        return new MyHolder(itemView, buyBgColor, buyTextColor, sellBgColor, sellTextColor);
    }

    @Override
    public int getItemCount() {
        return itemCount;
    }

    @Override
    public void onBindViewHolder(@NonNull MyHolder myHolder, int position) {
        try {
            // Example with itemCount 6, four buy levels and six sell levels: rows 4 and 5 get
            // blank buy cells and a zero bar, while their sell cells are filled. A null entry
            // leaves the row's buy cells as they were.
            if (position < buyList.size()) {
                DepthItemBeanHolder buy = buyList.get(position);
                if (buy != null) {
                    myHolder.buyNum.setText(buy.getNum());
                    myHolder.buyPrice.setText(buy.getPrice());
                    myHolder.buyBar.setProgress(buy.getProgress());
                }
            } else {
                myHolder.buyNum.setText("");
                myHolder.buyPrice.setText("");
                myHolder.buyBar.setProgress(0);
            }
            if (position < sellList.size()) {
                DepthItemBeanHolder sell = sellList.get(position);
                if (sell != null) {
                    myHolder.sellNum.setText(sell.getNum());
                    myHolder.sellPrice.setText(sell.getPrice());
                    myHolder.sellBar.setProgress(sell.getProgress());
                }
            } else {
                myHolder.sellNum.setText("");
                myHolder.sellPrice.setText("");
                myHolder.sellBar.setProgress(0);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void updateDepth(List<DepthItemBeanHolder> buyDepth, List<DepthItemBeanHolder> sellDepth) {
        // If either list is null nothing changes, so both sides always come from the same update.
        if (buyDepth != null && sellDepth != null) {
            // Each previous entry is passed to recycle() before it is dropped. The new entries are
            // copied by reference into the adapter's own lists, so the caller's list objects are
            // not kept.
            for (DepthItemBeanHolder itemBeanHolder : buyList) {
                itemBeanHolder.recycle();
            }
            for (DepthItemBeanHolder itemBeanHolder : sellList) {
                itemBeanHolder.recycle();
            }
            buyList.clear();
            sellList.clear();
            buyList.addAll(buyDepth);
            sellList.addAll(sellDepth);
            // Rebinds all itemCount rows, whatever the new list sizes.
            notifyItemRangeChanged(0, itemCount);
        }
    }

    public static class MyHolder extends RecyclerView.ViewHolder {

        public TextView buyNum;
        public TextView buyPrice;
        public ProgressRelativeLayout buyBar;
        public TextView sellNum;
        public TextView sellPrice;
        public ProgressRelativeLayout sellBar;

        /**
         * Colours are applied once per holder here, not in onBindViewHolder, so every row uses the
         * colours fixed when the adapter was constructed.
         */
        public MyHolder(@NonNull View itemView, int buyBg, int buyTextColor, int sellBg, int sellTextColor) {
            super(itemView);
            buyNum = itemView.findViewById(R.id.tvNumBuy);
            buyPrice = itemView.findViewById(R.id.tvPriceBuy);
            buyBar = itemView.findViewById(R.id.rltBuy);
            buyBar.setBg(buyBg);
            buyPrice.setTextColor(buyTextColor);
            sellNum = itemView.findViewById(R.id.tvNumSell);
            sellPrice = itemView.findViewById(R.id.tvPriceSell);
            sellBar = itemView.findViewById(R.id.rltSell);
            sellBar.setBg(sellBg);
            sellPrice.setTextColor(sellTextColor);
        }
    }
}
