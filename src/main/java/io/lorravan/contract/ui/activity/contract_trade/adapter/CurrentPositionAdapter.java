/*
 * Binds open contract positions into rows of item_current_positions2, one row per
 * UserPositionsBean. Each bind looks up the coin config by instrument to get the price precision,
 * and skips the row when no config is found. The balances snapshot passed to updateData supplies
 * close spread rates per instrument, which combine with the live socket ticker to show an
 * estimated close price. The current account from PermanentHelper drives the risk value. Profit
 * colours, the status label and add-position visibility follow the floating value, direction and
 * position model, and the action buttons are wired as child click targets.
 */
package io.lorravan.contract.ui.activity.contract_trade.adapter;

import androidx.annotation.Nullable;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

import io.lorravan.contract.R;
import io.lorravan.contract.common.bean.all.LorravanCoinsConfig;
import io.lorravan.contract.common.bean.all.LorravanUserUsableBalances;
import io.lorravan.contract.common.utlis.DateUtils;
import io.lorravan.contract.common.utlis.NumberUtils;
import io.lorravan.contract.manager.CommonDataHelper;
import io.lorravan.contract.ui.activity.contract_trade.PermanentHelper;
import io.lorravan.contract.util.ColorStyleUtils;
import io.lorravan.contract.util.calc.CalculateUtil;

import java.util.List;
import java.util.Locale;

public class CurrentPositionAdapter extends BaseQuickAdapter<LorravanUserUsableBalances.UserPositionsBean, BaseViewHolder> {
    /**
     * Snapshot from the last updateData call; while it is null, or has no spread map, the close
     * price view is never set.
     */
    private LorravanUserUsableBalances balances;

    /**
     * Rebinds every row without changing the list, so floating profit, ticker close prices and
     * risk values are recomputed from current state.
     */
    public void refresh() {
        notifyDataSetChanged();
    }


    public CurrentPositionAdapter(@Nullable List<LorravanUserUsableBalances.UserPositionsBean> data) {
        super(R.layout.item_current_positions2, data);
    }

    public void updateData(LorravanUserUsableBalances balances1, @Nullable List<LorravanUserUsableBalances.UserPositionsBean> data) {
        // Stored before setNewData so the rebind that setNewData triggers already reads the new
        // spread map.
        this.balances = balances1;

        super.setNewData(data);
    }

    @Override
    protected void convert(BaseViewHolder helper, LorravanUserUsableBalances.UserPositionsBean item) {
        LorravanCoinsConfig config = CommonDataHelper.INSTANCE.getCoinConfigByName(item.getInstrument());
        // With no config there is no price precision, so the whole row is left unbound.
        if (config == null) {
            return;
        }
        String contractType = mContext.getString(R.string.str_contract);
        // Contract type 0 gets the lighting contract label; any other value keeps the generic
        // contract label.
        if (item.getContractType() == 0) {
            contractType = mContext.getString(R.string.lighting_contract);
        }
        // The first half of the tv_sl_sp text comes from getStopProfitPrice and the second from
        // getStopLossPrice. A zero price is treated as unset and shown as a dash placeholder, and
        // the two placeholders differ in spacing.
        String slPrice = item.getStopProfitPrice() == 0 ? "- -" : NumberUtils.formatNumber(item.getStopProfitPrice(), config.getPricePrecision());

        String spPrice = item.getStopLossPrice() == 0 ? "--" : NumberUtils.formatNumber(item.getStopLossPrice(), config.getPricePrecision());
        // Leverage fills the first argument of the leverage_unit format, and the other two
        // arguments are empty strings.
        helper.setText(io.bilian.contract.bitafx.R.id.tv_coin, item.getInstrument().toUpperCase() + "/USDT " + contractType).
                setText(R.id.tv_leverage, String.format(mContext.getString(R.string.leverage_unit),
                        "" + item.getLeverage(), "", "")).
                setText(R.id.tv_open_price, NumberUtils.formatNumber(item.getOpenPrice(), config.getPricePrecision())).
                setText(R.id.tv_bond, NumberUtils.formatNumber(item.getMargin(), 2)).
                setText(R.id.tv_sl_sp, slPrice + "/" + spPrice).
                setText(R.id.tv_type_funding, NumberUtils.formatNumber(item.getFundingFee(), 2))
                .setText(R.id.tv_createtime, DateUtils.formatDate(item.getCreatedDate(), "yyyy/MM/dd HH:mm:ss"));

        // Only a strictly positive floating value gets a plus sign and the rise colour; zero takes
        // the fall colour. The percentage is floating over margin times 100, so floating 5 on
        // margin 50 shows 10.00%.
        if (item.floating > 0) {
            helper.setText(R.id.tv_loss, "+" + NumberUtils.formatNumber(item.floating, 2));
            helper.setText(R.id.tv_unrealized_pnl, NumberUtils.formatNumber(item.floating / item.getMargin() * 100, 2) + "%");
            helper.setTextColor(R.id.tv_loss, mContext.getResources().getColor(ColorStyleUtils.getRiseColor()));
            helper.setTextColor(R.id.tv_unrealized_pnl, mContext.getResources().getColor(ColorStyleUtils.getRiseColor()));
            helper.setTextColor(R.id.tv_unrealized_pnl_label, mContext.getResources().getColor(ColorStyleUtils.getRiseColor()));
        } else {
            helper.setText(R.id.tv_loss, "" + NumberUtils.formatNumber(item.floating, 2));
            helper.setText(R.id.tv_unrealized_pnl, NumberUtils.formatNumber(item.floating / item.getMargin() * 100, 2) + "%");
            helper.setTextColor(R.id.tv_loss, mContext.getResources().getColor(ColorStyleUtils.getFallColor()));
            helper.setTextColor(R.id.tv_unrealized_pnl, mContext.getResources().getColor(ColorStyleUtils.getFallColor()));
            helper.setTextColor(R.id.tv_unrealized_pnl_label, mContext.getResources().getColor(ColorStyleUtils.getFallColor()));
        }


        // The risk value is filled only when an account is loaded. Isolated rows use a margin rate
        // computed from this position and its config, while all cross rows show the same
        // account-wide margin ratio.
        if (PermanentHelper.AccountHolder.getCurrentAccount() != null) {
            if (item.getPositionModel() == 0) {//逐仓
                helper.setText(io.bilian.contract.bitafx.R.id.tvRiskValue, NumberUtils.formatNumber(CalculateUtil.INSTANCE.calculateMarginRateWithFee(item, config), 2));
            } else {//全仓
                helper.setText(io.bilian.contract.bitafx.R.id.tvRiskValue, NumberUtils.formatNumber(CalculateUtil.INSTANCE.calculateMarginRatio(PermanentHelper.AccountHolder.getCurrentAccount()), 2));

            }
        }

        // The estimated close price is the ticker close shifted against the holder by the spread
        // rate. With close 100 and rate 0.001, a long shows 99.9 and a short shows 100.1, at the
        // coin's price precision.
        if (balances != null && balances.getCloseSpreadRateMap() != null) {
            Double closeSPrice = balances.getCloseSpreadRateMap().get(item.getInstrument().toUpperCase());
            double closePrice = 0;
            // A missing ticker makes the getClose call throw NullPointerException. The exception
            // is swallowed and closePrice stays 0, so a zero close price is shown whenever a
            // spread rate exists.
            try {
                closePrice = NumberUtils.toDouble(CommonDataHelper.INSTANCE.getSocketTickerBySymbol(item.getInstrument().toLowerCase(Locale.ROOT) + "usdt").getClose());
            } catch (NullPointerException ingore) {

            }
            if (null != closeSPrice) {
                if ("long".equals(item.getDirection())) {
                    helper.setText(R.id.tv_close_price, NumberUtils.formatNumber(closePrice * (1 - closeSPrice), config.getPricePrecision()));
                } else {
                    helper.setText(R.id.tv_close_price, NumberUtils.formatNumber(closePrice * (1 + closeSPrice), config.getPricePrecision()));
                }
            }
        }
        // Switching on a String throws NullPointerException for a null direction, and directions
        // other than long and short leave tv_status untouched. Position model 1 picks
        // order_status1 or 2; any other model picks 3 or 4.
        switch (item.getDirection()) {
            case "long":
                helper.setBackgroundRes(io.bilian.contract.bitafx.R.id.tv_status, ColorStyleUtils.getOrderBackground());
                if (item.getPositionModel() == 1) {
                    helper.setText(io.bilian.contract.bitafx.R.id.tv_status, mContext.getString(R.string.order_status1));
                } else {
                    helper.setText(io.bilian.contract.bitafx.R.id.tv_status, mContext.getString(R.string.order_status3));
                }
                break;
            case "short":
                helper.setBackgroundRes(io.bilian.contract.bitafx.R.id.tv_status, ColorStyleUtils.getMarketItemBg());
                if (item.getPositionModel() == 1) {
                    helper.setText(io.bilian.contract.bitafx.R.id.tv_status, mContext.getString(R.string.order_status2));
                } else {
                    helper.setText(io.bilian.contract.bitafx.R.id.tv_status, mContext.getString(R.string.order_status4));
                }
                break;
        }
        // Adding to a position is offered only when the position model is not 1.
        if (item.getPositionModel() == 1) {
            helper.setVisible(R.id.btn_add_position, false);
        } else {
            helper.setVisible(R.id.btn_add_position, true);
        }
        // Taps on these child ids are reported through BaseQuickAdapter's item-child click
        // callback, and the registered handler decides the action.
        helper.addOnClickListener(R.id.btn_liquidate)
                .addOnClickListener(R.id.btn_reverse_increase)
                .addOnClickListener(R.id.btn_part_liquidate)
                .addOnClickListener(R.id.btn_modify_profit_loss)
                .addOnClickListener(R.id.btn_add_position)
                .addOnClickListener(R.id.btn_score_board)
        ;
    }
}
