/*
 * Quick-adapter for a short coin ticker list that shows at most the first three coin configs. Each
 * row reads the live ticker for the name plus "usdt" and shows the price, the price converted at
 * the current exchange rate, and the percentage change. The price and the change are coloured with
 * the rise colour or the fall colour.
 */
package io.lorravan.contract.ui.fragment.maintab01.adapter;

import androidx.annotation.Nullable;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

import io.lorravan.contract.R;
import io.lorravan.contract.base.BaseApp;
import io.lorravan.contract.common.bean.all.LorravanCoinsConfig;
import io.lorravan.contract.common.bean.socket.market.SocketTickerBean;
import io.lorravan.contract.common.utlis.NumberUtils;
import io.lorravan.contract.manager.CommonDataHelper;
import io.lorravan.contract.manager.ExchangeRateManager;
import io.lorravan.contract.util.ColorStyleUtils;

import java.util.List;

public class LorravanHqAdapter extends BaseQuickAdapter<LorravanCoinsConfig, BaseViewHolder> {


    /**
     * Both colours are resolved once, when the adapter is built, from the application's resources.
     */
    private int upColor = BaseApp.getInstance().getResources().getColor(ColorStyleUtils.getRiseColor());
    private int downColor = BaseApp.getInstance().getResources().getColor(ColorStyleUtils.getFallColor());


    public LorravanHqAdapter(@Nullable List<LorravanCoinsConfig> data) {
        super(R.layout.home_lorravan_item, data);
    }

    @Override
    protected void convert(BaseViewHolder viewHolder, LorravanCoinsConfig item) {


        viewHolder.setText(R.id.coinName_tv1, item.getName()).setText(R.id.coinName_tv1_1,"/USDT");
        String symbol = item.getName() + "usdt";


        SocketTickerBean socketTickerBean = CommonDataHelper.INSTANCE.getSocketTickerBySymbol(symbol);
        if (socketTickerBean != null) {
            // The price texts are set only when the ticker has a close price; the change is
            // handled on its own below.
            if (socketTickerBean.getClose() != null) {
                viewHolder.setText(R.id.coinPrice_tv0, NumberUtils.roundDown(NumberUtils.toDouble(socketTickerBean.getClose()), item.getPricePrecision()));

                // The converted price is marked with "≈", then the currency symbol, then the close
                // price times the exchange rate rounded down to 2 decimals.
                String cnyPriceStr = "≈" + ExchangeRateManager.INSTANCE.getCurrencySymbol() + NumberUtils.roundDown(NumberUtils.toDouble(socketTickerBean.getClose()) * ExchangeRateManager.INSTANCE.getExchangeRate(), 2);
                viewHolder.setText(R.id.coinPrice_tv1, cnyPriceStr);
            }

            double rose = 0;
            if (socketTickerBean.getRose() != null) {
                rose = NumberUtils.toDouble(socketTickerBean.getRose()) * 100;
            }
            // Zero change counts as a rise; the price and the change text always get the same
            // colour.
            if (rose >= 0) {
                viewHolder.setText(R.id.coinRange_tv1, "+" + NumberUtils.roundDown(rose, 2) + "%");
                viewHolder.setTextColor(R.id.coinPrice_tv0,upColor);
                viewHolder.setTextColor(R.id.coinRange_tv1,upColor);
            } else {
                viewHolder.setText(R.id.coinRange_tv1, NumberUtils.roundDown(rose, 2) + "%");
                viewHolder.setTextColor(R.id.coinPrice_tv0,downColor);
                viewHolder.setTextColor(R.id.coinRange_tv1,downColor);
            }



        } else {
            // Without a ticker the row shows placeholders in the rise colour.
            viewHolder.setText(R.id.coinPrice_tv0, "--");
            viewHolder.setText(R.id.coinPrice_tv1, "≈￥--");
            viewHolder.setText(R.id.coinRange_tv1, "--");
            viewHolder.setTextColor(R.id.coinPrice_tv0,upColor);
            viewHolder.setTextColor(R.id.coinRange_tv1,upColor);
        }
    }

    @Override
    public int getItemCount() {
        // Caps the row count at three, e.g. 10 items show 3 rows and 2 items show 2.
        return Math.min(super.getItemCount(), 3);
    }
}
