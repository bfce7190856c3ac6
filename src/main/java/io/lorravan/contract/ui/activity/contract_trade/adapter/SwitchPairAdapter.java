/*
 * Lists coin pairs for switching and prices each row from the live socket ticker, keyed by the
 * coin name plus usdt. Filtering and offline hiding keep every coin in the adapter and collapse
 * the row to zero height instead, so getItemCount always returns the full list size. The keyword
 * is matched case-insensitively against the name during binding, and a row returns to wrap-content
 * height when it matches again. Tapping a row posts a ChangeCoin event carrying the coin's base on
 * the default EventBus.
 */
package io.lorravan.contract.ui.activity.contract_trade.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;

import io.lorravan.contract.R;
import io.lorravan.contract.common.bean.all.LorravanCoinsConfig;
import io.lorravan.contract.common.bean.socket.market.SocketTickerBean;
import io.lorravan.contract.common.event.BizEvent;
import io.lorravan.contract.common.utlis.NumberUtils;
import io.lorravan.contract.manager.CommonDataHelper;
import io.lorravan.contract.util.ColorStyleUtils;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

public class SwitchPairAdapter extends RecyclerView.Adapter<SwitchPairAdapter.MyHolder> {
    /**
     * Holds its own copy of the list passed to setCoins, so later changes to the caller's list do
     * not reach it.
     */
    private List<LorravanCoinsConfig> coins = new ArrayList<>();
    /**
     * An empty keyword disables filtering.
     */
    private String filterKeyword = "";
    private Context context;
    private String marketType;
    /**
     * Mode 1 hides coins whose grid status is offline.
     */
    private int mode;
    private int negativeColor;
    private int positiveColor;

    public SwitchPairAdapter(Context context, String marketType, int mode) {
        this.context = context;
        this.marketType = marketType;
        this.mode = mode;
        this.negativeColor = context.getResources().getColor(ColorStyleUtils.getFallColor());
        this.positiveColor = context.getResources().getColor(ColorStyleUtils.getRiseColor());
    }

    /**
     * Rebinds all rows so each one re-evaluates the match and sets its height.
     */
    public void setFilter(String filterKeyword) {
        this.filterKeyword = filterKeyword;
        notifyDataSetChanged();
    }

    @Override
    public int getItemCount() {
        return coins.size();
    }

    @NonNull
    @Override
    public MyHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int i) {
        View view = LayoutInflater.from(context).inflate(R.layout.item_switch_pair, viewGroup, false);
        return new MyHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull MyHolder myHolder, int i) {
        final LorravanCoinsConfig item = coins.get(i);

        // Offline rows collapse and return early, so they get no price text and no click listener.
        if (mode == 1 && "offline".equalsIgnoreCase(item.getGridStatus())) {
            RecyclerView.LayoutParams params = (RecyclerView.LayoutParams) myHolder.rootLayout.getLayoutParams();
            if (params.height != 0) {
                params.height = 0;
                myHolder.rootLayout.setLayoutParams(params);
            }
            return;

        }
        SocketTickerBean tickerVO = CommonDataHelper.INSTANCE.getSocketTickerBySymbol(item.getName() + "usdt");
        myHolder.pairView.setText(item.getName());
        // A row with no ticker yet still gets its click listener and the filter height reset
        // below.
        if(tickerVO == null){
            myHolder.priceView.setText("- -");
            myHolder.rateView.setText("- -");
            myHolder.rateView.setTextColor(positiveColor);
        }
        // close is read only when tickerVO exists, and a null close there is shown as 0.
        Double close = tickerVO == null ? null : tickerVO.getClose();
        if (null == close) {
            close = 0.0;
        }
        // LIGHTING and PERMANENT_KLINE rows clear the selected state of pair and price, while
        // other market types keep whatever selection the view has. The placeholders here are "- -"
        // for LIGHTING and "--" otherwise, replacing the spaced ones set above.
        if (TextUtils.equals(marketType, "LIGHTING")) {
            myHolder.pairView.setSelected(false);
            myHolder.priceView.setSelected(false);

            if(tickerVO!=null){
                myHolder.priceView.setText(NumberUtils.formatNumber(close, item.getPricePrecision()));
                // Rose is a fraction: 0.0123 becomes 1.23 and shows +1.23% in the rise colour.
                // Zero or a negative value gets no plus sign and the fall colour, and a null rose
                // counts as 0.
                double rise = tickerVO.getRose()==null?0:tickerVO.getRose() * 100;
                if (rise > 0) {
                    myHolder.rateView.setText("+" + NumberUtils.formatNumber(rise, 2) + "%");
                    myHolder.rateView.setTextColor(positiveColor);
                } else {
                    myHolder.rateView.setText(NumberUtils.formatNumber(rise, 2) + "%");
                    myHolder.rateView.setTextColor(negativeColor);
                }
            } else {
                myHolder.priceView.setText("- -");
                myHolder.rateView.setText("- -");
                myHolder.rateView.setTextColor(positiveColor);
            }
        } else {
            if (TextUtils.equals(marketType, "PERMANENT_KLINE")) {
                myHolder.pairView.setSelected(false);
                myHolder.priceView.setSelected(false);
            }
         if(tickerVO !=null){
                myHolder.priceView.setText(NumberUtils.formatNumber(close, item.getPricePrecision()));

                double rise = tickerVO.getRose()==null?0:tickerVO.getRose() * 100;

                if (rise > 0) {
                    myHolder.rateView.setText("+"  + NumberUtils.formatNumber(rise, 2) + "%");
                    myHolder.rateView.setTextColor(positiveColor);
                } else {
                    myHolder.rateView.setText(NumberUtils.formatNumber(rise, 2) + "%");
                    myHolder.rateView.setTextColor(negativeColor);
                }
            } else {
                myHolder.priceView.setText("--");
                myHolder.rateView.setText("--");
                myHolder.rateView.setTextColor(positiveColor);
            }

        }

        // A new listener is created on each bind and captures this row's item, so a recycled view
        // posts the coin it currently shows.
        myHolder.rootLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                EventBus.getDefault().post(new BizEvent.Permanent.ChangeCoin(item.getBase()));
            }
        });

        RecyclerView.LayoutParams params = (RecyclerView.LayoutParams) myHolder.rootLayout.getLayoutParams();

        // With keyword bt, ETH is collapsed and BTC stays visible. The height is written only when
        // it actually changes, which avoids a layout request on every bind.
        if (!item.getName().toUpperCase().contains(filterKeyword.toUpperCase()) && !TextUtils.isEmpty(filterKeyword)) {
            //不匹配过滤关键字时，隐藏该项
            if (params.height != 0) {
                params.height = 0;
                myHolder.rootLayout.setLayoutParams(params);
            }

        } else {
            // Restores the height of rows that match again, including rows collapsed earlier by
            // the filter.
            if (params.height == 0) {
                params.height = ViewGroup.LayoutParams.WRAP_CONTENT;
                myHolder.rootLayout.setLayoutParams(params);
            }
        }
    }

    /**
     * Null input keeps the current coins; otherwise the list is replaced and every row is rebound.
     */
    public void setCoins(List<LorravanCoinsConfig> coins) {
        if (null == coins) {
            return;
        }
        if (this.coins == null) {
            this.coins = new ArrayList<>();
        }
        this.coins.clear();
        this.coins.addAll(coins);

        notifyDataSetChanged();
    }

    /**
     * Rebinds every row in place to pick up new ticker values without a full data-set change.
     */
    public void refresh() {
        notifyItemRangeChanged(0, getItemCount());
    }

    public class MyHolder extends RecyclerView.ViewHolder {
        public TextView pairView;

        public TextView pair2View;
        public TextView priceView;
        public TextView rateView;
        public View lineView;
        public ConstraintLayout rootLayout;

        public MyHolder(@NonNull View itemView) {
            super(itemView);
            pairView = itemView.findViewById(R.id.tvPair);
            pair2View = itemView.findViewById(R.id.tv_Pair2);
            priceView = itemView.findViewById(io.bilian.contract.bitafx.R.id.tvPrice);
            rateView = itemView.findViewById(io.bilian.contract.bitafx.R.id.tvRate);
            lineView = itemView.findViewById(io.bilian.contract.bitafx.R.id.view_line);
            rootLayout = itemView.findViewById(io.bilian.contract.bitafx.R.id.cl);
        }
    }
}
