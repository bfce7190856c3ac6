/*
 * Shows one list row per coin config. On each bind it looks up the live ticker for the name plus
 * "usdt" from a shared helper, then formats the 24h amount, the price, a converted price and the
 * percentage change. setCoins copies the given list, sorts it with the stored sort field and order
 * through the presenter, and refreshes. setSort only stores those keys, so a new order shows up on
 * the next setCoins call. Rows are recycled through a view holder kept in each view's tag.
 */
package io.lorravan.contract.ui.fragment.maintab01.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import io.lorravan.contract.R;
import io.lorravan.contract.common.bean.all.LorravanCoinsConfig;
import io.lorravan.contract.common.bean.socket.market.SocketTickerBean;
import io.lorravan.contract.common.utlis.LogUtils;
import io.lorravan.contract.common.utlis.NumberUtils;
import io.lorravan.contract.manager.CommonDataHelper;
import io.lorravan.contract.manager.ExchangeRateManager;
import io.lorravan.contract.presenter.CoinListPresenter;
import io.lorravan.contract.util.AmountFormatter;
import io.lorravan.contract.util.ColorStyleUtils;
import io.lorravan.contract.util.FontHelper;

import java.util.ArrayList;
import java.util.List;

public class CoinListAdapter extends BaseAdapter {
    private Context context;
    private List<LorravanCoinsConfig> coins = new ArrayList<>();

    /**
     * Sort keys passed to CoinListPresenter.sortCoins; both start at 0, and their meaning is
     * defined by that method.
     */
    int sortOrder = 0;
    int sortField = 0;

    public CoinListAdapter(Context context) {
        this.context = context;
    }

    /**
     * Returns the adapter's own backing list, so a caller that edits it changes what the adapter
     * shows without triggering a refresh.
     */
    public List<LorravanCoinsConfig> getCoins() {
        return coins;
    }

    @Override
    public int getCount() {
        return coins.size();
    }

    @Override
    public LorravanCoinsConfig getItem(int position) {
        return coins.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int i, View view, ViewGroup viewGroup) {
        // Logs only for the first row, so each full list redraw leaves one log entry.
        if (i == 0) {
            LogUtils.log("wxy:getView");
        }
        LorravanCoinsConfig config = coins.get(i);
        // The ticker key is the config name with "usdt" appended, e.g. name "btc" gives "btcusdt".
        String symbol = config.getName() + "usdt";
        SocketTickerBean ticker = CommonDataHelper.INSTANCE.getSocketTickerBySymbol(symbol);
        CoinItemHolder coinItemHolder;
        // Inflates a row and caches its text views only when no recycled view is given; a recycled
        // view's holder is read back from its tag instead.
        if (view == null) {
            view = View.inflate(context, R.layout.lorravan_home_page_listitem, null);
            coinItemHolder = new CoinItemHolder();
            coinItemHolder.amountText = view.findViewById(R.id.coin_24h_amt);
            coinItemHolder.nameText = view.findViewById(R.id.zhang_name_tv1);
            coinItemHolder.unitText = view.findViewById(R.id.zhang_name_tv1_1);
            coinItemHolder.priceText = view.findViewById(R.id.zhang_price_tv1);
            coinItemHolder.priceCnyText = view.findViewById(R.id.zhang_price_tv1_1);
            coinItemHolder.rateText = view.findViewById(R.id.zhang_rate_tv1);
            coinItemHolder.rateText.setTextColor(context.getResources().getColor(R.color.white));
            FontHelper.INSTANCE.setBoldFont(context,coinItemHolder.priceText);
            FontHelper.INSTANCE.setMediumFont(context,coinItemHolder.rateText);

            coinItemHolder.rateText.setTextColor(context.getResources().getColor(R.color.white));

            view.setTag(coinItemHolder);
        } else {
            coinItemHolder = (CoinItemHolder) view.getTag();
        }

        coinItemHolder.nameText.setText(config.getName());
        coinItemHolder.unitText.setText("/USDT");

        // The placeholder is written first so that a recycled row never keeps another coin's
        // amount when this ticker lacks an amount or close price.
        coinItemHolder.amountText.setText(context.getString(R.string.x24h_amt) + ":--");
        if (ticker != null) {
            if (ticker.getAmount() != null && ticker.getClose() != null) {
                // Divides the ticker amount by the close price, e.g. amount 50000 and close 25000
                // show as 2 after formatting.
                double amount = ticker.getAmount().doubleValue() / ticker.getClose().doubleValue();
                String amountStr = AmountFormatter.format(amount);
                coinItemHolder.amountText.setText(context.getString(R.string.x24h_amt) + ":" + amountStr);
            }
            double  price = NumberUtils.toDouble(ticker.getClose());
            // The price is rounded down to the coin's own price precision.
            coinItemHolder.priceText.setText(NumberUtils.roundDown(price, config.getPricePrecision()));

            // Multiplies the price by the current exchange rate and rounds down to 2 decimals,
            // e.g. 100 × 7.2 gives the currency symbol followed by 720.
            String cnyPriceStr = ExchangeRateManager.INSTANCE.getCurrencySymbol() + NumberUtils.roundDown(price * ExchangeRateManager.INSTANCE.getExchangeRate(), 2);
            coinItemHolder.priceCnyText.setText(cnyPriceStr);
            double rate = 0;
            if (ticker.getRose() != null) {
                // The rose value is a fraction, scaled to a percent, e.g. 0.0123 becomes 1.23; a
                // missing rose stays 0.
                rate = NumberUtils.toDouble(ticker.getRose()) * 100;
            }
            // Zero counts as a rise and gets a "+"; a negative rate already carries its own minus
            // sign.
            if (rate >= 0) {
                String rateStr = "+" + NumberUtils.roundDown(rate, 2) + "%";
                coinItemHolder.rateText.setText(rateStr);
                coinItemHolder.rateText.setBackgroundResource(ColorStyleUtils.getOrderBackground());
            } else {

                String rateStr = NumberUtils.roundDown(rate, 2) + "%";
                coinItemHolder.rateText.setText(rateStr);
                coinItemHolder.rateText.setBackgroundResource(ColorStyleUtils.getMarketItemBg());
            }
        } else {

            // Without a ticker, every value shows "--" and the change cell uses the rise
            // background.
            coinItemHolder.priceText.setText("--");
            coinItemHolder.priceCnyText.setText("￥--");
            coinItemHolder.rateText.setText("--");
            coinItemHolder.rateText.setBackgroundResource(ColorStyleUtils.getOrderBackground());
        }

        return view;
    }

    @Override
    public void notifyDataSetChanged() {
        LogUtils.log("wxy:getView:notifyDataSetChanged");
        super.notifyDataSetChanged();
    }

    /**
     * A null list is ignored, with no clear and no refresh; otherwise the items are copied into
     * the adapter's own list, so sorting never reorders the caller's list.
     */
    public void setCoins(List<LorravanCoinsConfig> coins) {
        if (coins != null) {
            this.coins.clear();
            this.coins.addAll(coins);
            CoinListPresenter.Companion.sortCoins(this.coins, this.sortField, this.sortOrder);
            this.notifyDataSetChanged();
        }

    }

    /**
     * Stores the sort keys without re-sorting or refreshing; they are applied when setCoins runs
     * next.
     */
    public void setSort(int sortField, int sortOrder) {
        this.sortField = sortField;
        this.sortOrder = sortOrder;
    }



    /**
     * Holds the views of one row so that recycled rows skip the findViewById lookups.
     */
    class CoinItemHolder {
        public TextView nameText,unitText;
        public TextView extraText;
        public TextView priceText;
        public TextView priceCnyText;
        public TextView rateText;
        public TextView amountText;
        public LinearLayout container;
    }
}
