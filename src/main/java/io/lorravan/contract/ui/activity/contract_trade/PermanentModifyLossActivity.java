/*
 * Lets a user view and edit the take-profit and stop-loss settings of one contract position or
 * plan, which arrives through the intent extras. initViewsAndEvents reads the position and looks
 * up its coin config for price precision. It then fills the trigger and limit-price inputs and
 * attaches text watchers, and each edit feeds updatePredictValues, which recomputes the predicted
 * trigger prices and profit or loss labels. The selected state of tvZyType and tvZsType chooses
 * price or rate entry, and the text of the two limit-type labels chooses market or limit orders.
 * On submit the validators run in a fixed order, then the presenter receives the assembled
 * parameters; event bus subscriptions keep the latest trade and mark prices current.
 */
package io.lorravan.contract.ui.activity.contract_trade;

import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import butterknife.BindView;
import butterknife.OnClick;

import io.lorravan.contract.R;
import io.lorravan.contract.common.base.activity.MvpBaseActivity;
import io.lorravan.contract.common.bean.all.LorravanCoinsConfig;
import io.lorravan.contract.common.bean.all.LorravanPlanPositions;
import io.lorravan.contract.common.bean.all.LorravanUserUsableBalances;
import io.lorravan.contract.common.event.LorravanPermanentScoketEvent;
import io.lorravan.contract.common.event.BizEvent;
import io.lorravan.contract.common.toast.ToastUtil;
import io.lorravan.contract.common.utlis.LogUtils;
import io.lorravan.contract.common.utlis.NumberUtils;
import io.lorravan.contract.manager.CommonDataHelper;
import io.lorravan.contract.ui.activity.contract_trade.balance.PositionTradePresenter;
import io.lorravan.contract.ui.activity.contract_trade.balance.PlanPositionView;
import io.lorravan.contract.util.blank2.ToastUtils;
import io.lorravan.contract.util.ColorStyleUtils;
import io.lorravan.contract.util.FieldHighlighter;
import io.lorravan.contract.util.calc.CalculateUtil;
import io.lorravan.contract.widget.DecimalInputWatcher;

import org.greenrobot.eventbus.ThreadMode;
import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

/**
 * Serves as the PlanPositionView of PositionTradePresenter. Among the view callbacks only
 * showEmptyState does anything here. Most helper methods dereference position without a null
 * check, so they rely on initViewsAndEvents having found one.
 */
public class PermanentModifyLossActivity extends MvpBaseActivity<PositionTradePresenter> implements PlanPositionView {

    @BindView(R.id.tv_title)
    TextView tv_title;
    @BindView(R.id.tv_coin)
    TextView tv_coin;
    @BindView(R.id.tv_contract_type)
    TextView tv_contract_type;
    @BindView(R.id.tv_leverage)
    TextView tv_leverage;
    @BindView(R.id.tv_open_price)
    TextView tv_open_price;
    @BindView(R.id.tv_index_price)
    TextView tv_index_price;

    @BindView(R.id.et_stopProfit)
    EditText et_stopProfit;
    @BindView(R.id.tv_zhixing_price)
    TextView tv_zhixing_price;
    @BindView(R.id.view_zhixing_price)
    View view_zhixing_price;
    @BindView(R.id.tv_Profit_unit)
    TextView tv_Profit_unit;//止盈results单位
    @BindView(R.id.layout_profit)
    LinearLayout layout_profit;
    @BindView(R.id.tv_stop_profit_predict)
    TextView tvStopProfitPredict; //止盈预计盈亏
    @BindView(R.id.tv_stop_profit_value)
    TextView tv_stop_profit_value;//止盈预计盈利USDT
    @BindView(R.id.tv_clear)
    TextView tv_clear;
    @BindView(R.id.layout_profit_limit)
    View layout_profit_limit;
    @BindView(R.id.tv_profit_limit_type)
    TextView tv_profit_limit_type;
    @BindView(R.id.et_stopProfit_limit)
    EditText et_stopProfit_limit;
    @BindView(R.id.tv_profit_limit_tip)
    TextView tv_profit_limit_tip;
    @BindView(R.id.view_profit_limit_line)
    View view_profit_limit_line;
    @BindView(R.id.et_stopLoss)
    EditText et_stopLoss;
    @BindView(R.id.et_stopLoss_unit)
    TextView et_stopLoss_unit;//止损results单位
    @BindView(R.id.layout_loss)
    View layout_loss; //止损输入

    @BindView(R.id.tv_stop_loss_predict)
    TextView tvStopLossPredict; //止损预计盈亏
    @BindView(R.id.tv_stop_loss_value)
    TextView tv_stop_loss_value;//止损预计盈利USDT
    @BindView(R.id.tv_loss_clear)
    TextView tv_loss_clear;

    @BindView(R.id.layout_loss_limit)
    View layout_loss_limit;
    @BindView(R.id.tv_loss_limit_type)
    TextView tv_loss_limit_type;
    @BindView(R.id.et_loss_limit)
    EditText et_loss_limit;
    @BindView(R.id.tv_loss_limit_tip)
    TextView tv_loss_limit_tip;
    @BindView(R.id.view_loss_limit_line)
    View view_loss_limit_line;
    @BindView(R.id.view_open_price)
    View view_open_price;
    @BindView(R.id.view_market_price)
    View view_market_price;
    @BindView(R.id.layout_btn)
    View layout_btn;
    @BindView(R.id.btn_buy)
    Button btnBuy;

    /**
     * Parcelable read once from the "item" extra. It is never replaced afterwards, so the stored
     * trigger types, prices and rates it holds are the reference every later check compares
     * against.
     */
    LorravanUserUsableBalances.UserPositionsBean position;
    /**
     * Coin config looked up by the instrument name, used mainly for its price precision. When the
     * lookup returns null, initViewsAndEvents stops before any watcher is attached.
     */
    LorravanCoinsConfig item;
    @BindView(R.id.tv_zs_type)
    TextView tvZsType;//止损tag
    @BindView(R.id.tv_zy_type)
    TextView tvZyType;//止盈tag
    /**
     * Open price rounded to the price precision. It is assigned only inside updatePredictValues,
     * and the validators compare against it, so it stays 0 until the first prediction pass has
     * run.
     */
    double openPrice;
    /**
     * Defaults to 2, is overwritten by the "modeType" extra, and is passed to the presenter
     * unchanged.
     */
    int modeType = 2;
    //合约盘口的最新成交价
    double NEW;
    /**
     * Copied from the position. Values 0 and 1 select different stop-loss checks and tip toasts;
     * any other value skips the stop-loss price checks and the rate cap.
     */
    int positionModel;
    /**
     * Read from the extra spelled "isPostion" and true when there is no bundle. It chooses the
     * title, which price rows are visible, and whether validateStopLoss uses the force-close price
     * or a computed price as its bound.
     */
    private boolean isPosition = true;
    /**
     * Holds the watcher currently attached to et_stopProfit so it can be removed before a new one
     * is added; without it, switching modes would stack watchers on the field.
     */
    private TextWatcher stopProfitWatcher = null;
    /**
     * Same role as stopProfitWatcher, for et_stopLoss. fillStopLossInput also detaches it around
     * its own setText calls.
     */
    private TextWatcher stopLossWatcher = null;

    /**
     * Checks a stop-loss price against the position's bounds and shows a toast naming the failed
     * bound. Rate entry and empty input are accepted, and a null position fails. Example for a
     * long position with openPrice 100, NEW 95 and isPosition true: the upper limit becomes 95, so
     * an input of 96 is rejected with a toast showing 95.
     */
    private boolean validateStopLoss() {
        if (position == null) {
            return false;
        }
        // Model 0 applies an upper and a lower bound, model 1 applies only the open-price bound,
        // and any other model passes straight through.
        switch (positionModel) {
            case 0: {
                //只验证按价格
                if (tvZsType.isSelected()) {
                    // An empty field counts as valid here, meaning no stop-loss price is entered.
                    if (TextUtils.isEmpty(et_stopLoss.getText().toString())) {
                        return true;
                    }
                    double edProfit = NumberUtils.toDouble(et_stopLoss.getText().toString());
                    switch (position.getDirection()) {
                        case "long":
                            double limit = openPrice;
                            // The live price tightens the bound only after a socket event has set
                            // NEW and only for an open position, never for a plan.
                            if (NEW > 0 && isPosition) {
                                limit = Math.min(limit, NEW);
                            }
                            if (edProfit > limit) {
                                ToastUtil.showShortToast(this, String.format(getString(R.string.max_stop_loss_price_is), NumberUtils.formatNumber(limit, item.getPricePrecision()), "USDT"));
                                return false;
                            }
                            if (!isPosition) {
                                // A plan has no force-close price yet, so the lower bound is
                                // computed by CalculateUtil from the open price, current piece and
                                // leverage with a direction argument of 1.
                                double resultPrice = CalculateUtil.INSTANCE.calculateTakeProfitPriceByRate(
                                        item, position.getOpenPrice(), position.getCurrentPiece(), position.getLeverage(), 1);
                                if (edProfit < resultPrice) {
                                    ToastUtil.showShortToast(this, getString(R.string.toast_less_force_price));
                                    return false;
                                }
                            } else {
                                if (edProfit < NumberUtils.toDouble(position.getForceClosePrice())) {
                                    ToastUtil.showShortToast(this, getString(R.string.toast_less_force_price));
                                    return false;
                                }
                            }
                            break;

                        case "short":
                            // Mirrors the long case for a short position. With openPrice 100 and
                            // NEW 104 the limit becomes 104, so any input below 104 is rejected.
                            limit = openPrice;
                            if (NEW > 0 && isPosition) {
                                limit = Math.max(limit, NEW);
                            }
                            if (edProfit < limit) {
                                ToastUtil.showShortToast(this, String.format(getString(R.string.min_stop_loss_price_is), NumberUtils.formatNumber(limit, item.getPricePrecision()), "USDT"));
                                return false;
                            }
                            if (!isPosition) {
                                // For a plan the upper bound comes from CalculateUtil with a
                                // direction argument of -1 instead of the force-close price.
                                double resultPrice = CalculateUtil.INSTANCE.calculateTakeProfitPriceByRate(
                                        item, position.getOpenPrice(), position.getCurrentPiece(), position.getLeverage(), -1);
                                if (edProfit > resultPrice) {
                                    ToastUtil.showShortToast(this, getString(R.string.toast_greater_force_price));
                                    return false;
                                }
                            } else {
                                if (edProfit > NumberUtils.toDouble(position.getForceClosePrice())) {
                                    ToastUtil.showShortToast(this, getString(R.string.toast_greater_force_price));
                                    return false;
                                }
                            }
                            break;
                        default:
                            break;
                    }
                }
            }
            break;

            // Model 1 compares only against openPrice and ignores both NEW and any force-close
            // bound. A long position rejects 101 when openPrice is 100.
            case 1: {
                if (tvZsType.isSelected()) {
                    if (et_stopLoss.getText().toString().isEmpty()) {
                        return true;
                    }
                    double edProfit = NumberUtils.toDouble(et_stopLoss.getText().toString());

                    switch (position.getDirection()) {
                        case "long":
                            //做多
                            if (edProfit > openPrice) {
                                ToastUtil.showShortToast(this, String.format(getString(R.string.max_stop_loss_price_is), NumberUtils.formatNumber(openPrice, item.getPricePrecision()), "USDT"));
                                return false;
                            }
                            break;
                        case "short":
                            double limit = openPrice;
                            if (edProfit < limit) {
                                ToastUtil.showShortToast(this, String.format(getString(R.string.min_stop_loss_price_is), NumberUtils.formatNumber(limit, item.getPricePrecision()), "USDT"));
                                return false;
                            }
                            break;
                        default:
                            break;
                    }
                }
            }

            // Control reaching this label from the model 1 block only breaks out, so the outcome
            // matches a plain break.
            default:
                break;
        }

        return true;
    }

    /**
     * Caps a stop-loss rate at 100 percent, and only for model 0 with rate entry; for example, 120
     * is rejected with a toast that shows "100%". Price entry and other models always pass.
     */
    private boolean validateStopLossRate() {
        if (positionModel != 0) {
            return true;
        }
        if (tvZsType.isSelected()) {
            return true;
        }
        double amount = NumberUtils.toDouble(et_stopLoss.getText().toString());
        if (amount > 100) {
            ToastUtil.showShortToast(this, String.format(getString(R.string.max_stop_loss_rate_tip), "100%"));
            return false;
        }

        return true;
    }

    /**
     * Checks a take-profit price against the open price, with the side chosen by the position's
     * direction. Rate entry and empty input pass, and a null position fails. Any direction other
     * than long or short also passes.
     */
    private boolean validateStopProfit() {
        if (position == null) {
            return false;
        }
        if (tvZyType.isSelected()) {
            if (et_stopProfit.getText().toString().isEmpty()) {
                return true;
            }
            double edProfit = NumberUtils.toDouble(et_stopProfit.getText().toString());
            switch (position.getDirection()) {
                case "long":

                    // The first bound uses the rounded openPrice, while the next one uses the raw
                    // open price from the position.
                    if (edProfit < openPrice) {
                        ToastUtil.showShortToast(this, getString(R.string.min_stop_profit_price_1));
                        return false;
                    }
                    // Requires at least a 1 percent gain on margin. With an open price of 100 and
                    // leverage 10, t2 is 100.1, so 100.05 is rejected.
                    double t2 = position.getOpenPrice() * (1 + (0.01 / position.getLeverage()));
                    LogUtils.d("lmn:tp:" + t2);
                    if (t2 > edProfit) {
                        ToastUtil.showShortToast(this, getString(R.string.min_stop_profit_price_1));
                        return false;
                    }

                    break;
                case "short":

                    // Zero or negative prices are refused, and the toast shows the smallest price
                    // step for this precision.
                    if (edProfit <= 0) {
                        String str = NumberUtils.formatNumber(NumberUtils.precisionStep(item.getPricePrecision()));
                        ToastUtil.showShortToast(this, String.format(getString(R.string.max_stop_profit_zero_input_tip), str));
                        return false;
                    }
                    // The factor here is exactly 1, so t1 equals openPrice rounded to the price
                    // precision, and any price above the open price is refused.
                    double t1 = openPrice * (1 - (0 / position.getLeverage()));
                    t1 = NumberUtils.toDouble(NumberUtils.formatNumber(t1, item.getPricePrecision()));
                    if (edProfit > t1) {
                        ToastUtil.showShortToast(this, getString(R.string.min_stop_profit_price_1));
                        return false;
                    }
                    // Short counterpart of the 1 percent margin rule. With an open price of 100
                    // and leverage 10, t2 is 99.9, so 99.95 is rejected.
                    t2 = position.getOpenPrice() * (1 - (0.01 / position.getLeverage()));
                    LogUtils.d("lmn:tp1:" + t2);
                    if (t2 < edProfit) {
                        ToastUtil.showShortToast(this, getString(R.string.min_stop_profit_price_1));
                        return false;
                    }
                    break;
            }

        }
        return true;
    }

    /**
     * Requires a take-profit rate of at least 1 percent when rate entry is active, so an input of
     * 0.5 is refused. Empty input and price entry pass.
     */
    private boolean validateStopProfitRate() {
        //判断止盈是否是按照比列
        if (!tvZyType.isSelected()) {
            if (et_stopProfit.getText().toString().isEmpty()) {
                return true;
            }
            double amount = NumberUtils.toDouble(et_stopProfit.getText().toString());
            if (amount < 1) {
                ToastUtil.showShortToast(this, getString(R.string.min_stop_profit_rate_1));
                return false;
            }
        }
        return true;
    }

    /**
     * The returned string is used as a format pattern that takes the predicted trigger price text.
     * The market or limit choice is read from the current loss limit-type label.
     */
    private String getStopLossTipText() {
        return isLossLimitMarket() ? getString(R.string.tpsl_to_maket) : getString(R.string.tpsl_to_limit);
    }

    private String getStopProfitTipText() {
        return isProfitLimitMarket() ? getString(R.string.tpsl_to_maket) : getString(R.string.tpsl_to_limit);
    }


    /**
     * Sets up the order-type controls in one of two ways. When canModifyTpsl is false the whole
     * form becomes read-only and shows the stored result. Otherwise the limit-type labels and
     * limit inputs are seeded from the stored trigger types, and that label text is what
     * isProfitLimitMarket and isLossLimitMarket read later.
     */
    private void updateTpslViews() {
        if (!canModifyTpsl()) {

            // Read-only mode hides the submit row, the clear links and the tips, disables both
            // trigger inputs, and removes the mode-toggle icons.
            layout_btn.setVisibility(View.GONE);
            layout_loss.setBackgroundResource(R.drawable.shape_border_f2f2f2_5);
            layout_profit.setBackgroundResource(R.drawable.shape_border_f2f2f2_5);
            et_stopProfit.setEnabled(false);
            et_stopLoss.setEnabled(false);
            tvZyType.setCompoundDrawables(null, null, null, null);
            tvZsType.setCompoundDrawables(null, null, null, null);
            tv_profit_limit_tip.setVisibility(View.GONE);
            tv_loss_limit_tip.setVisibility(View.GONE);
            view_profit_limit_line.setVisibility(View.GONE);
            view_loss_limit_line.setVisibility(View.GONE);
            tv_clear.setVisibility(View.GONE);
            tv_loss_clear.setVisibility(View.GONE);


            tv_profit_limit_type.setTextColor(getColor(R.color.ff878999));
            tv_loss_limit_type.setTextColor(getColor(R.color.ff878999));
            tv_profit_limit_type.setCompoundDrawables(null, null, null, null);
            tv_loss_limit_type.setCompoundDrawables(null, null, null, null);
            // In read-only mode the type label works as a unit: "USDT" beside a stored limit
            // price, empty for a market order.
            if (isStopProfitMarket()) {
                tv_profit_limit_type.setText("");
            } else {
                tv_profit_limit_type.setText("USDT");
            }
            if (isStopLossMarket()) {
                tv_loss_limit_type.setText("");
            } else {
                tv_loss_limit_type.setText("USDT");
            }


            // A non-empty stop-profit trigger time marks take-profit as triggered and stop-loss as
            // invalid. In every other case the reverse labels and highlight colors are applied.
            if (isProfitTriggered()) {
                tvZyType.setTextColor(getColor(R.color.D0A858));
                tvZsType.setTextColor(getColor(R.color.daynightFF111111));
                tvZyType.setText(R.string.tpsl_triggered);
                tvZsType.setText(R.string.tpsl_invalid);
                et_stopProfit.setTextColor(getColor(R.color.D0A858));
                et_stopProfit_limit.setTextColor(getColor(R.color.D0A858));

                et_stopLoss.setTextColor(getColor(R.color.ff878999));
                et_loss_limit.setTextColor(getColor(R.color.ff878999));
            } else {
                tvZyType.setTextColor(getColor(R.color.daynightFF111111));
                tvZsType.setTextColor(getColor(R.color.D0A858));
                tvZyType.setText(R.string.tpsl_invalid);
                tvZsType.setText(R.string.tpsl_triggered);

                et_stopProfit.setTextColor(getColor(R.color.ff878999));
                et_stopProfit_limit.setTextColor(getColor(R.color.ff878999));
                et_stopLoss.setTextColor(getColor(R.color.D0A858));
                et_loss_limit.setTextColor(getColor(R.color.D0A858));
            }
            // Shows either the market string or the stored trigger price formatted to the price
            // precision.
            if (isStopProfitMarket()) {
                et_stopProfit_limit.setText(R.string.ordertype_market);
            } else {
                et_stopProfit_limit.setText(NumberUtils.formatNumber(position.getStopProfitTriggerPrice(), item.getPricePrecision()));
            }
            if (isStopLossMarket()) {
                et_loss_limit.setText(R.string.ordertype_market);
            } else {
                et_loss_limit.setText(NumberUtils.formatNumber(position.getStopLossTriggerPrice(), item.getPricePrecision()));
            }
        } else {
            // Editable mode: a stored market order disables the limit input and shows the market
            // text in it, while a stored limit order enables it with the stored trigger price
            // prefilled.
            if (isStopProfitMarket()) {
                tv_profit_limit_type.setText(R.string.ordertype_market);
                et_stopProfit_limit.setText(R.string.ordertype_market);
                et_stopProfit_limit.setEnabled(false);
                layout_profit_limit.setBackgroundResource(R.drawable.shape_border_f2f2f2_5);
                tv_profit_limit_tip.setText(R.string.tpsl_market_tip);
            } else {
                tv_profit_limit_type.setText(R.string.ordertype_limit);
                et_stopProfit_limit.setText(NumberUtils.formatNumber(position.getStopProfitTriggerPrice(), item.getPricePrecision()));
                et_stopProfit_limit.setEnabled(true);
                layout_profit_limit.setBackgroundResource(R.drawable.bg_cor3_stroke_dbdce0);
                tv_profit_limit_tip.setText(R.string.tpsl_limit_tip);
            }
            if (isStopLossMarket()) {
                tv_loss_limit_type.setText(R.string.ordertype_market);
                et_loss_limit.setText(R.string.ordertype_market);
                et_loss_limit.setEnabled(false);
                layout_loss_limit.setBackgroundResource(R.drawable.shape_border_f2f2f2_5);
                tv_loss_limit_tip.setText(R.string.tpsl_market_tip);
            } else {
                tv_loss_limit_type.setText(R.string.ordertype_limit);
                et_loss_limit.setText(NumberUtils.formatNumber(position.getStopLossTriggerPrice(), item.getPricePrecision()));
                et_loss_limit.setEnabled(true);
                layout_loss_limit.setBackgroundResource(R.drawable.bg_cor3_stroke_dbdce0);
                tv_loss_limit_tip.setText(R.string.tpsl_limit_tip);
            }
        }
    }

    /**
     * Recomputes the predicted trigger price texts (text1, text2) and the profit and loss rates as
     * fractions of margin. It then turns those rates into USDT amounts and colors on the four
     * prediction labels. It does nothing until position and item are both set. Every watcher and
     * mode switch calls it.
     */
    private void updatePredictValues() {

        if (position == null) {
            return;
        }
        if (item == null) {
            return;
        }
        // Refreshes the shared openPrice that the validators also read.
        openPrice = NumberUtils.roundPrice(position.getOpenPrice(), item.getPricePrecision());
        double edProfit = NumberUtils.toDouble(et_stopProfit.getText().toString());
        double edLoss = NumberUtils.toDouble(et_stopLoss.getText().toString());
        double edProfitLimit = NumberUtils.toDouble(et_stopProfit_limit.getText().toString());
        double edLossLimit = NumberUtils.toDouble(et_loss_limit.getText().toString());

        String text1 = "", text2 = "";
        // In rate entry the input is a percentage, so 25 becomes a rate of 0.25. Price entry
        // overwrites these values below.
        double profitRate = NumberUtils.toDouble(et_stopProfit.getText().toString()) / 100d; //止盈比率
        double lossRate = NumberUtils.toDouble(et_stopLoss.getText().toString()) / 100d;//止损比率

        switch (position.getDirection()) {
            case "long":

                // Price entry, long side: rate = leverage × (price / open − 1). A limit order uses
                // the limit price instead, and an empty limit gives 0. Example: open 100, leverage
                // 10, market trigger 110 gives 10 × 0.1 = 1.0, shown as 100%.
                if (tvZyType.isSelected() && edProfit > 0) {

                    text1 = et_stopProfit.getText().toString();
                    if (isProfitLimitMarket()) {
                        //触发价格
                        profitRate = position.getLeverage() * (edProfit / openPrice - 1);
                    } else {
                        if (edProfitLimit > 0) {
                            profitRate = position.getLeverage() * (edProfitLimit / openPrice - 1);
                        } else {
                            profitRate = 0d;
                        }
                    }
                } else {
                    // Because && binds tighter than ||, "- -" is shown either for a zero price in
                    // price entry or for a non-positive rate in either entry mode.
                    if (tvZyType.isSelected() && edProfit == 0 || profitRate <= 0) {
                        text1 = "- -";
                        profitRate = 0d;
                    } else {
                        // Rate entry, long side: the trigger price is open × (1 + rate /
                        // leverage). With open 100, leverage 10 and 20%, that gives 102. A limit
                        // order then recomputes the rate from the limit price.
                        text1 = NumberUtils.formatNumber(openPrice * (1 + profitRate / position.getLeverage()), item.getPricePrecision());
                        if (!isProfitLimitMarket()) {
                            if (edProfitLimit > 0) {
                                profitRate = position.getLeverage() * (edProfitLimit / openPrice - 1);
                            } else {
                                profitRate = 0d;
                            }
                        }
                    }
                }
                // Stop-loss price on a long side gives a negative rate directly. A trigger of 98
                // with open 100 and leverage 10 gives 10 × (−0.02) = −0.2.
                if (tvZsType.isSelected() && edLoss > 0) {
                    text2 = et_stopLoss.getText().toString();
                    if (isLossLimitMarket()) {
                        lossRate = position.getLeverage() * (edLoss / openPrice - 1);
                    } else {
                        if (edLossLimit > 0) {
                            lossRate = position.getLeverage() * (edLossLimit / openPrice - 1);
                        } else {
                            lossRate = 0d;
                        }
                    }
                } else {

                    if (tvZsType.isSelected() && edLoss == 0 || lossRate <= 0) {
                        text2 = "- -";
                        lossRate = 0d;
                    } else {
                        // The long-side stop-loss trigger from a rate is open × (1 − rate /
                        // leverage), so 20% gives 98 for open 100 and leverage 10.
                        text2 = NumberUtils.formatNumber(openPrice * (1 - lossRate / position.getLeverage()), item.getPricePrecision());
                        if (!isLossLimitMarket()) {
                            if (edLossLimit > 0) {
                                // The rate is negated so it comes out positive. A limit of 98
                                // gives 0.2, which the rate-entry negation below turns back into
                                // −0.2.
                                lossRate = -position.getLeverage() * (edLossLimit / openPrice - 1);
                            } else {
                                lossRate = 0d;
                            }
                        }
                    }
                }
                break;

            case "short":
                // Short side: the formulas use (1 − price / open), so a price below the open price
                // gives a positive profit rate. Example: open 100, leverage 10, trigger 90 gives
                // 1.0.
                if (tvZyType.isSelected() && edProfit > 0) {

                    text1 = et_stopProfit.getText().toString();
                    if (isProfitLimitMarket()) {
                        //触发价格
                        profitRate = position.getLeverage() * (1 - edProfit / openPrice);
                    } else if (edProfitLimit > 0) {
                        profitRate = position.getLeverage() * (1 - edProfitLimit / openPrice);
                    } else {
                        profitRate = 0d;
                    }

                } else {

                    if (tvZyType.isSelected() && edProfit == 0 || profitRate <= 0) {
                        text1 = "- -";
                        profitRate = 0d;
                    } else {
                        // Short-side take-profit trigger from a rate is open × (1 − rate /
                        // leverage). With open 100, leverage 10 and 20%, that gives 98.
                        text1 = NumberUtils.formatNumber(openPrice * (1 - profitRate / position.getLeverage()), item.getPricePrecision());
                        if (!isProfitLimitMarket()) {
                            if (edProfitLimit > 0) {
                                profitRate = position.getLeverage() * (1 - edProfitLimit / openPrice);
                            } else {
                                profitRate = 0d;
                            }
                        }
                    }
                }
                if (tvZsType.isSelected() && edLoss > 0) {
                    text2 = et_stopLoss.getText().toString();
                    if (isLossLimitMarket()) {
                        lossRate = position.getLeverage() * (1 - edLoss / openPrice);
                    } else {
                        if (edLossLimit > 0) {
                            lossRate = position.getLeverage() * (1 - edLossLimit / openPrice);
                        } else {
                            lossRate = 0d;
                        }
                    }

                } else {
                    if (tvZsType.isSelected() && edLoss == 0 || lossRate <= 0) {
                        text2 = "- -";
                        lossRate = 0d;
                    } else {
                        // Short-side stop-loss trigger from a rate is open × (1 + rate /
                        // leverage), so 20% gives 102 for open 100 and leverage 10.
                        text2 = NumberUtils.formatNumber(openPrice * (lossRate / position.getLeverage() + 1), item.getPricePrecision());
                        if (!isLossLimitMarket()) {
                            if (edLossLimit > 0) {
                                lossRate = -position.getLeverage() * (1 - edLossLimit / openPrice);
                            } else {
                                lossRate = 0d;
                            }
                        }
                    }
                }
                break;
        }

        //按比例止损时取负值
        if (!tvZsType.isSelected()) {
            // In rate entry the loss rate is still positive here, for example 0.2, so it is
            // flipped to show a loss.
            lossRate = -lossRate;
        }
        // The USDT amount is margin × rate, with margin = base size × open price / leverage,
        // rounded to 2 decimals. Base size 1, open 100 and leverage 10 give a margin of 10, so a
        // rate of −0.2 shows as −2.00.
        String profitText = NumberUtils.formatNumber(NumberUtils.toDouble(position.getBaseSize() * position.getOpenPrice() / position.getLeverage())
                * profitRate, 2);
        String lossText = NumberUtils.formatNumber(NumberUtils.toDouble(position.getBaseSize() * position.getOpenPrice() / position.getLeverage())
                * lossRate, 2);

        // The percentage suffix is added only in price entry, since in rate entry the input itself
        // is already the percentage.
        if (tvZyType.isSelected() && edProfit > 0) {
            profitText += " (" + NumberUtils.formatNumber(profitRate * 100, 2) + "%)";
        }
        if (tvZsType.isSelected() && edLoss > 0) {
            lossText += " (" + NumberUtils.formatNumber(lossRate * 100, 2) + "%)";
        }
        // Editable mode: the sign of the rate picks the rise or fall color, and a zero rate shows
        // "- -".
        if (canModifyTpsl()) {
            tvStopProfitPredict.setText(String.format(getStopProfitTipText(), text1));
            if (profitRate > 0) {
                tv_stop_profit_value.setTextColor(getColor(ColorStyleUtils.getRiseColor()));
                tv_stop_profit_value.setText(profitText);
            } else if (profitRate == 0) {
                tv_stop_profit_value.setTextColor(getColor(R.color.ff878999));
                tv_stop_profit_value.setText("- -");
            } else {
                tv_stop_profit_value.setTextColor(getColor(ColorStyleUtils.getFallColor()));
                tv_stop_profit_value.setText(profitText);
            }
        } else {
            // Read-only mode: a triggered market take-profit shows "- -", a triggered limit
            // take-profit shows its amount, and an untriggered side shows the not-editable text.
            if (isProfitTriggered()) {
                if (isStopProfitMarket()) {
                    tv_stop_profit_value.setTextColor(getColor(R.color.ff878999));
                    tv_stop_profit_value.setText("- -");
                } else {
                    tvStopProfitPredict.setText(R.string.tpsl_not_edit_proft);
                    tv_stop_profit_value.setText(profitText);
                }

            } else {
                tvStopProfitPredict.setText(R.string.tpsl_not_edit_loss);
                tv_stop_profit_value.setTextColor(getColor(R.color.ff878999));
                tv_stop_profit_value.setText("- -");
            }

        }
        if (canModifyTpsl()) {
            // With price entry, an empty or zero stop-loss price and a zero computed rate are both
            // shown as "- -" inside the tip.
            if (edLoss == 0 && tvZsType.isSelected()) {
                tvStopLossPredict.setText(String.format(getStopLossTipText(), "- -"));
                tv_stop_loss_value.setText("- -");
                tv_stop_loss_value.setTextColor(getColor(R.color.ff878999));
            } else if (lossRate == 0 && tvZsType.isSelected()) {
                tvStopLossPredict.setText(String.format(getStopLossTipText(), "- -"));
                tv_stop_loss_value.setText("- -");
                tv_stop_loss_value.setTextColor(getColor(R.color.ff878999));
            } else {
                tvStopLossPredict.setText(String.format(getStopLossTipText(), text2));
                if (lossRate > 0) {
                    tv_stop_loss_value.setTextColor(getColor(ColorStyleUtils.getRiseColor()));
                    tv_stop_loss_value.setText(lossText);
                } else if (lossRate == 0) {
                    tv_stop_loss_value.setTextColor(getColor(R.color.ff878999));
                    tv_stop_loss_value.setText("- -");
                } else {
                    tv_stop_loss_value.setTextColor(getColor(ColorStyleUtils.getFallColor()));
                    tv_stop_loss_value.setText(lossText);
                }
            }

        } else {
            // Read-only mode after take-profit triggered: the stop-loss side is shown as not
            // editable with no amount.
            if (isProfitTriggered()) {
                tvStopLossPredict.setText(R.string.tpsl_not_edit_proft);
                tv_stop_loss_value.setTextColor(getColor(R.color.ff878999));
                tv_stop_loss_value.setText("- -");
            } else {
                if (isStopLossMarket()) {
                    tv_stop_loss_value.setTextColor(getColor(R.color.ff878999));
                    tv_stop_loss_value.setText("- -");
                } else {
                    tvStopLossPredict.setText(R.string.tpsl_not_edit_loss);
                    tv_stop_loss_value.setText(lossText);
                    if (lossRate > 0) {
                        tv_stop_loss_value.setTextColor(getColor(ColorStyleUtils.getRiseColor()));
                    } else if (lossRate == 0) {
                        tv_stop_loss_value.setTextColor(getColor(R.color.ff878999));
                    } else {
                        tv_stop_loss_value.setTextColor(getColor(ColorStyleUtils.getFallColor()));
                    }
                }
            }
        }

    }

    /**
     * Submits the edit in a fixed order: validateAll, then a required trigger for each limit-order
     * side, then a required limit price for each limit-order side. It then assembles the order
     * types, rates and prices and calls the presenter. The first failing step shows a toast or
     * highlights the field and stops.
     */
    private void submitModify() {
        if (!validateAll()) {
            return;
        }

        // A trigger value is required only when that side uses a limit order; with a market order
        // the trigger may stay empty.
        if (!isProfitLimitMarket() && TextUtils.isEmpty(et_stopProfit.getText().toString())) {
            ToastUtils.show(mContext.getString(R.string.please_enter_trigger_price));
            FieldHighlighter.highlight(layout_profit);
            return;
        }
        if (!isLossLimitMarket() && TextUtils.isEmpty(et_stopLoss.getText().toString())) {
            ToastUtils.show(mContext.getString(R.string.please_enter_trigger_price));
            FieldHighlighter.highlight(layout_loss);
            return;
        }

        if (!isProfitLimitMarket() && TextUtils.isEmpty(et_stopProfit_limit.getText().toString())) {
            ToastUtils.show(mContext.getString(R.string.input_limit_price));
            FieldHighlighter.highlight(layout_profit_limit);
            return;
        }
        if (!isLossLimitMarket() && TextUtils.isEmpty(et_loss_limit.getText().toString())) {
            ToastUtils.show(mContext.getString(R.string.input_limit_price));
            FieldHighlighter.highlight(layout_loss_limit);
            return;
        }
        // The limit price is sent only for a LIMIT order and stays empty for MARKET.
        String profitLimitPrice = "";
        String profitOrderType = "";
        if (!isProfitLimitMarket()) {
            profitLimitPrice = et_stopProfit_limit.getText().toString();
            profitOrderType = "LIMIT";
        } else {
            profitOrderType = "MARKET";
        }
        String lossLimitPrice = "";
        String lossOrderType = "";
        if (!isLossLimitMarket()) {
            lossLimitPrice = et_loss_limit.getText().toString();
            lossOrderType = "LIMIT";
        } else {
            lossOrderType = "MARKET";
        }

        String profitRate = "";
        String lossRate = "";
        // Rates are sent as fraction strings, so an input of 25 becomes "0.25". Prices are sent as
        // the raw input text.
        if (!tvZyType.isSelected() && !TextUtils.isEmpty(et_stopProfit.getText())) {
            //止盈按比例
            profitRate = NumberUtils.toDouble(et_stopProfit.getText().toString()) / 100d + "";
        }
        if (!tvZsType.isSelected() && !TextUtils.isEmpty(et_stopLoss.getText())) {
            //止损按比例
            lossRate = NumberUtils.toDouble(et_stopLoss.getText().toString()) / 100d + "";
        }
        String profitPrice = "";
        String lossPrice = "";
        //价格
        if (tvZyType.isSelected()) {
            profitPrice = et_stopProfit.getText().toString();
        }
        if (tvZsType.isSelected()) {
            lossPrice = et_stopLoss.getText().toString();
        }
        // A stop loss that is already stored, either as a price or as a rate, cannot be removed by
        // submitting both loss fields empty.
        double pp = position.getStopLossPrice();
        if (pp > 0 && TextUtils.isEmpty(lossPrice) && TextUtils.isEmpty(lossRate)) {
            ToastUtil.showShortToast(this, getString(R.string.toast_loss_empty));
            return;
        }
        pp = position.getStopLossRate();
        if (pp > 0 && TextUtils.isEmpty(lossPrice) && TextUtils.isEmpty(lossRate)) {
            ToastUtil.showShortToast(this, getString(R.string.toast_loss_empty));
            return;
        }

        // The presenter receives the mode type, contract type, instrument, position id as text,
        // both rates, both prices, and both order types with their limit prices. Its reply comes
        // back through the PlanPositionView callbacks.
        mPresenter.changeStopPriceWithTrigger(modeType, position.getContractType(), position.getInstrument(), position.getId() + ""
                , profitRate, lossRate, profitPrice, lossPrice, profitOrderType, profitLimitPrice, lossOrderType, lossLimitPrice);
    }

    /**
     * Fills the stop-loss input from the stored price (USDT) or rate (percent). The current
     * watcher is detached during setText so the programmatic fill does not run checkStopLossInput,
     * with its toasts and button toggling.
     */
    private void fillStopLossInput(boolean byPrice) {
        if (stopLossWatcher != null) {
            et_stopLoss.removeTextChangedListener(stopLossWatcher);
        }
        if (byPrice) {
            if (position.getStopLossPrice() == 0) {
                et_stopLoss.setText("");
            } else {
                et_stopLoss.setText(NumberUtils.formatNumber(position.getStopLossPrice(), item.getPricePrecision()));
            }
            et_stopLoss_unit.setText("USDT");
        } else {
            // Whether the field is left empty depends on the stored value for the current mode.
            // A stored rate of 0.25 is shown as "25.00".
            if (position.getStopLossRate() == 0) {
                et_stopLoss.setText("");
            } else {
                et_stopLoss.setText(NumberUtils.formatNumber(position.getStopLossRate() * 100, 2));
            }
            et_stopLoss_unit.setText("%");
        }
        if (stopLossWatcher != null) {
            et_stopLoss.addTextChangedListener(stopLossWatcher);
        }
    }

    /**
     * Fills the take-profit input from the stored price or rate. Unlike the stop-loss fill, the
     * current watcher stays attached, and since the click handler fills before rebinding, the
     * previous mode's watcher sees the new text.
     */
    private void fillStopProfitInput(boolean byPrice) {
        if (byPrice) {
            if (position.getStopProfitPrice() == 0) {
                et_stopProfit.setText("");
            } else {
                et_stopProfit.setText(NumberUtils.formatNumber(position.getStopProfitPrice(), item.getPricePrecision()));
            }
            tv_Profit_unit.setText("USDT");
        } else {
            if (position.getStopProfitRate() == 0) {
                et_stopProfit.setText("");
            } else {
                et_stopProfit.setText(NumberUtils.formatNumber(position.getStopProfitRate() * 100, 2));
            }
            tv_Profit_unit.setText("%");
        }
    }

    /**
     * Returns the lower-case instrument, or "" when there is no position. Callers compare it
     * case-insensitively against event data.
     */
    private String getCoins() {
        if (position != null) {
            return position.getInstrument().toLowerCase();
        }

        return "";
    }

    /**
     * Replaces the stop-loss watcher. Both branches install the same behavior: a cap at
     * 1000000000, decimals limited to the price precision even for rates, then a highlight reset
     * and checkStopLossInput, with predictions recomputed on every text change.
     */
    private void bindStopLossWatcher(boolean byPrice) {
        if (byPrice) {
            if (stopLossWatcher != null) {
                et_stopLoss.removeTextChangedListener(stopLossWatcher);
            }
            DecimalInputWatcher tmp = new DecimalInputWatcher(et_stopLoss) {
                @Override
                public void afterTextChanged(@Nullable Editable editable) {
                    super.afterTextChanged(editable);
                    // When either helper returns true, the highlight reset and input check are
                    // skipped for this pass.
                    if (limitMaxValue(editable, 1000000000)) {
                        return;
                    }
                    if (ensureBehind(editable, item.getPricePrecision())) {
                        return;
                    }

                    FieldHighlighter.reset(layout_loss);
                    checkStopLossInput(editable);
                }

                @Override
                public void beforeTextChanged(@Nullable CharSequence sequence, int start, int count, int after) {
                    super.beforeTextChanged(sequence, start, count, after);
                }

                @Override
                public void onTextChanged(@NonNull CharSequence sequence, int start, int before, int count) {
                    super.onTextChanged(sequence, start, before, count);
                    // Predictions are recomputed in onTextChanged, so they refresh even when
                    // afterTextChanged returns early.
                    updatePredictValues();
                }
            };
            stopLossWatcher = tmp;
            et_stopLoss.addTextChangedListener(tmp);
        } else {
            if (stopLossWatcher != null) {
                et_stopLoss.removeTextChangedListener(stopLossWatcher);
            }
            DecimalInputWatcher tmp = new DecimalInputWatcher(et_stopLoss) {
                @Override
                public void afterTextChanged(Editable editable) {
                    super.afterTextChanged(editable);
                    if (limitMaxValue(editable, 1000000000)) {
                        return;
                    }
                    if (ensureBehind(editable, item.getPricePrecision())) {
                        return;
                    }

                    FieldHighlighter.reset(layout_loss);
                    checkStopLossInput(editable);
                }

                @Override
                public void beforeTextChanged(@Nullable CharSequence sequence, int start, int count, int after) {
                    super.beforeTextChanged(sequence, start, count, after);
                }

                @Override
                public void onTextChanged(@NonNull CharSequence sequence, int start, int before, int count) {
                    super.onTextChanged(sequence, start, before, count);
                    updatePredictValues();
                }
            };
            stopLossWatcher = tmp;
            et_stopLoss.addTextChangedListener(tmp);
        }
    }

    /**
     * Replaces the take-profit watcher. Price entry resets the highlight first and recomputes
     * predictions on every change. Rate entry recomputes predictions only after the input passes
     * its checks.
     */
    private void bindStopProfitWatcher(boolean byPrice) {
        if (byPrice) {
            if (stopProfitWatcher != null) {
                et_stopProfit.removeTextChangedListener(stopProfitWatcher);
            }
            DecimalInputWatcher tmp = new DecimalInputWatcher(et_stopProfit) {
                @Override
                public void afterTextChanged(@Nullable Editable editable) {
                    super.afterTextChanged(editable);
                    FieldHighlighter.reset(layout_profit);
                    // The highlight has already been reset at this point, so an early return still
                    // clears any error highlight.
                    if (limitMaxValue(editable, 1000000000)) {
                        return;
                    }
                    if (ensureBehind(editable, item.getPricePrecision())) {
                        return;
                    }
                }

                @Override
                public void beforeTextChanged(@Nullable CharSequence sequence, int start, int count, int after) {
                    super.beforeTextChanged(sequence, start, count, after);
                }

                @Override
                public void onTextChanged(@NonNull CharSequence sequence, int start, int before, int count) {
                    super.onTextChanged(sequence, start, before, count);
                    updatePredictValues();
                }
            };
            stopProfitWatcher = tmp;
            et_stopProfit.addTextChangedListener(tmp);
        } else {
            if (stopProfitWatcher != null) {
                et_stopProfit.removeTextChangedListener(stopProfitWatcher);
            }
            DecimalInputWatcher tmp = new DecimalInputWatcher(et_stopProfit) {
                @Override
                public void afterTextChanged(Editable editable) {
                    super.afterTextChanged(editable);
                    if (limitMaxValue(editable, 1000000000)) {
                        return;
                    }
                    if (ensureBehind(editable, item.getPricePrecision())) {
                        return;
                    }

                    FieldHighlighter.reset(layout_profit);
                    double doubleInput = NumberUtils.toDouble(editable.toString());
                    // A non-empty rate below 1, such as "0.5" or "0", is wiped and the caret is
                    // moved to the start. This matches validateStopProfitRate's 1 percent floor.
                    if (!TextUtils.isEmpty(editable.toString()) && doubleInput < 1) {
                        et_stopProfit.setText("");
                        et_stopProfit.setSelection(0);
                        return;
                    }
                    updatePredictValues();
                }

                @Override
                public void beforeTextChanged(@Nullable CharSequence sequence, int start, int count, int after) {
                    super.beforeTextChanged(sequence, start, count, after);
                }

                @Override
                public void onTextChanged(@NonNull CharSequence sequence, int start, int before, int count) {
                    super.onTextChanged(sequence, start, before, count);
                }
            };
            stopProfitWatcher = tmp;
            et_stopProfit.addTextChangedListener(tmp);
        }
    }

    /**
     * The && chain short-circuits: the rate checks run first, then the price checks, and only the
     * first failing check shows its toast.
     */
    private boolean validateAll() {
        return validateStopProfitRate() && validateStopLossRate() && validateStopProfit() && validateStopLoss();
    }

    @Override
    protected PositionTradePresenter createPresenter() {
        // The activity is passed twice, once as the context and once as the view.
        return new PositionTradePresenter(this, this);
    }

    @Override
    protected int getContentViewId() {
        return R.layout.activity_permanent_modify_loss;
    }

    /**
     * Reads the extras, sets up the header, and fills the form. Order matters: inputs are filled
     * before their watchers are bound, and updateTpslViews runs before the limit watchers are
     * added, so those setup setText calls do not run watcher logic. A final updatePredictValues
     * draws the labels once.
     */
    @Override
    protected void initViewsAndEvents() {
        Bundle bundle = getIntent().getExtras();
        if (null != bundle) {
            position = (LorravanUserUsableBalances.UserPositionsBean) bundle.getParcelable("item");
            isPosition = bundle.getBoolean("isPostion");
            modeType = bundle.getInt("modeType", 2);
            positionModel = position.getPositionModel();
        }
        // Both mode tags start selected, which means price entry for take-profit and stop-loss.
        tvZyType.setSelected(true);
        tvZsType.setSelected(true);

        if (isPosition) {
            tv_title.setText(R.string.modify_profit_loss_title);
            view_open_price.setVisibility(View.VISIBLE);
            view_market_price.setVisibility(View.VISIBLE);
            view_zhixing_price.setVisibility(View.GONE);
        } else {
            tv_title.setText(R.string.modify_profit_loss_title_plan);
            view_open_price.setVisibility(View.GONE);
            view_market_price.setVisibility(View.GONE);
            view_zhixing_price.setVisibility(View.VISIBLE);
        }
        // Returning here leaves the header set but the inputs empty and without watchers.
        if (position == null) {
            return;
        }
        item = CommonDataHelper.INSTANCE.getCoinConfigByName(position.getInstrument());
        if (item == null) {
            return;
        }
        // Rows are chosen by position model (row 0 for model 0) and columns by direction (column 0
        // for long). A short position with model 1, for example, shows order_status2.
        int[][] marginModes = {{R.string.order_status3, R.string.order_status4}, {R.string.order_status1, R.string.order_status2}};
        int marketId;
        int backgroundRes;
        if (position.getDirection().equals("long")) {
            backgroundRes = ColorStyleUtils.getOrderBackground();
            marketId = position.getPositionModel() == 0 ? marginModes[0][0] : marginModes[1][0];
        } else {
            backgroundRes = ColorStyleUtils.getMarketItemBg();
            marketId = position.getPositionModel() == 0 ? marginModes[0][1] : marginModes[1][1];
        }
        tv_contract_type.setText(marketId);
        tv_contract_type.setBackgroundResource(backgroundRes);
        tv_coin.setText(position.getInstrument().toUpperCase() + "/USDT");
        tv_open_price.setText(NumberUtils.formatNumber(position.getOpenPrice(), item.getPricePrecision()));
        tv_zhixing_price.setText(NumberUtils.formatNumber(position.getOpenPrice(), item.getPricePrecision()));
        fillStopProfitInput(true);
        fillStopLossInput(true);
        // The leverage format takes three arguments, and the last two are passed as empty strings.
        this.tv_leverage.setText(String.format(mContext.getString(R.string.leverage_unit),
                position.getLeverage() + "", "", ""));

        bindStopProfitWatcher(true);
        bindStopLossWatcher(true);
        updateTpslViews();
        // Limit-price edits are capped and limited to the price precision, and then the
        // predictions are refreshed. These watchers stay for the screen's lifetime and are never
        // replaced.
        et_stopProfit_limit.addTextChangedListener(new DecimalInputWatcher(et_stopProfit_limit) {
            @Override
            public void afterTextChanged(@Nullable Editable editable) {
                super.afterTextChanged(editable);
                if (limitMaxValue(editable, 1000000000)) {
                    return;
                }
                if (ensureBehind(editable, item.getPricePrecision())) {
                    return;
                }

                FieldHighlighter.reset(layout_profit_limit);
                updatePredictValues();
            }
        });
        et_loss_limit.addTextChangedListener(new DecimalInputWatcher(et_loss_limit) {
            @Override
            public void afterTextChanged(@Nullable Editable editable) {
                super.afterTextChanged(editable);
                if (limitMaxValue(editable, 1000000000)) {
                    return;
                }
                if (ensureBehind(editable, item.getPricePrecision())) {
                    return;
                }

                FieldHighlighter.reset(layout_loss_limit);
                updatePredictValues();
            }
        });

        //计算预计的数值
        updatePredictValues();
    }

    /**
     * Dispatches every click on the sheet. Three ids close the screen, btn_buy submits, the type
     * tags switch between price and rate entry, and the limit-type labels switch between market
     * and limit orders.
     */
    @OnClick({R.id.tv_clear, R.id.tv_loss_clear, R.id.btn_close, R.id.touch_outside, R.id.iv_close, R.id.tv_zy
            , R.id.tv_zs, R.id.tv_zs_type,
             R.id.tv_zy_type, R.id.btn_buy, R.id.tv_profit_limit_type, R.id.tv_loss_limit_type})
    public void onViewClicked(View view) {
        switch (view.getId()) {

            case R.id.iv_close:
            case R.id.touch_outside:
            case R.id.btn_close:
                finish();
                break;
            case R.id.btn_buy:
                submitModify();
                break;
            //止盈切换按价格/按比例
            case R.id.tv_zy_type: {
                if (!canModifyTpsl()) {
                    return;
                }
                if (tvZyType.isSelected()) {
                    tvZyType.setText(getString(R.string.byprice));
                    tvZyType.setSelected(false);//转成按比例

                    fillStopProfitInput(false);
                    bindStopProfitWatcher(false);
                } else {
                    tvZyType.setText(getString(R.string.proportionally));
                    tvZyType.setSelected(true);//转成按价格

                    fillStopProfitInput(true);
                    bindStopProfitWatcher(true);
                }
                updatePredictValues();
            }
            break;
            //止损切换按价格/按比例
            case R.id.tv_zs_type: {
                // Same switch for stop-loss. fillStopLossInput detaches the old watcher during its
                // fill, and bindStopLossWatcher then installs the watcher for the new mode.
                if (!canModifyTpsl()) {
                    return;
                }
                if (tvZsType.isSelected()) {
                    //按照比例
                    tvZsType.setText(getString(R.string.byprice));
                    tvZsType.setSelected(false);

                    fillStopLossInput(false);
                    bindStopLossWatcher(false);
                } else {
                    //按照价格
                    tvZsType.setText(getString(R.string.proportionally));
                    tvZsType.setSelected(true);
                    fillStopLossInput(true);
                    bindStopLossWatcher(true);
                }
                updatePredictValues();
            }
            break;

            case R.id.tv_zy:
                ToastUtil.showShortToast(this, getString(R.string.stop_profit_tip));
                break;
            case R.id.tv_zs:
                // The tip depends on the position model, and any model other than 0 or 1 shows
                // nothing.
                switch (positionModel) {
                    case 0:
                        ToastUtil.showShortToast(this, getString(R.string.stop_loss_tip));
                        break;
                    case 1:
                        ToastUtil.showShortToast(this, getString(R.string.there_no_default_me));
                        break;
                }


                break;

            case R.id.tv_clear:
                // Clearing fires the attached watcher; with a stored stop loss, clearing the loss
                // field also disables the submit button through checkStopLossInput. The explicit
                // call refreshes the labels whichever watcher is attached.
                et_stopProfit.setText("");
                updatePredictValues();
                break;
            case R.id.tv_loss_clear:
                et_stopLoss.setText("");
                updatePredictValues();
                break;
            case R.id.tv_loss_limit_type: {

                // The label text is the market or limit state that isLossLimitMarket reads.
                // Switching to limit empties and enables the input, and switching to market writes
                // the market text into it and disables it.
                if (tv_loss_limit_type.getText().toString().equals(getString(R.string.ordertype_market))) {
                    tv_loss_limit_type.setText(R.string.ordertype_limit);
                    et_loss_limit.setText("");
                    et_loss_limit.setEnabled(true);
                    layout_loss_limit.setBackgroundResource(R.drawable.bg_cor3_stroke_dbdce0);
                    tv_loss_limit_tip.setText(R.string.tpsl_limit_tip);
                } else {
                    tv_loss_limit_type.setText(R.string.ordertype_market);
                    et_loss_limit.setText(R.string.ordertype_market);
                    et_loss_limit.setEnabled(false);
                    layout_loss_limit.setBackgroundResource(R.drawable.shape_border_f2f2f2_5);
                    tv_loss_limit_tip.setText(R.string.tpsl_market_tip);
                }
            }
            break;
            case R.id.tv_profit_limit_type: {
                // Same toggle for take-profit. The setText on the limit input fires its watcher,
                // which refreshes the predictions.
                if (tv_profit_limit_type.getText().toString().equals(getString(R.string.ordertype_market))) {
                    tv_profit_limit_type.setText(R.string.ordertype_limit);
                    et_stopProfit_limit.setText("");
                    et_stopProfit_limit.setEnabled(true);
                    layout_profit_limit.setBackgroundResource(R.drawable.bg_cor3_stroke_dbdce0);
                    tv_profit_limit_tip.setText(R.string.tpsl_limit_tip);
                } else {
                    tv_profit_limit_type.setText(R.string.ordertype_market);
                    et_stopProfit_limit.setText(R.string.ordertype_market);
                    et_stopProfit_limit.setEnabled(false);
                    layout_profit_limit.setBackgroundResource(R.drawable.shape_border_f2f2f2_5);
                    tv_profit_limit_tip.setText(R.string.tpsl_market_tip);
                }
            }
            break;
            default:
                break;
        }

    }

    /**
     * Called by the presenter when the change is done. -1 is the value of Activity.RESULT_OK, and
     * the balance refresh event is posted so other screens reload.
     */
    @Override
    public void showEmptyState() {
        setResult(-1);
        finish();
        EventBus.getDefault().post(new BizEvent.Permanent.RefreshUserBalanceEvent());
    }

    @Override
    public void showPlanPositions(LorravanPlanPositions planPositions) {

    }

    @Override
    public void showUsableBalances(LorravanUserUsableBalances balances) {

    }

    @Override
    public void refreshPositions() {
    }

    /**
     * Reads the stored trigger type rather than the current label, so any value other than
     * "LIMIT", null included, counts as market.
     */
    public boolean isStopProfitMarket() {
        return !TextUtils.equals(position.getStopProfitTriggerType(), "LIMIT");
    }
    //判断止损是否是市价方式

    public boolean isStopLossMarket() {
        // Stored-state counterpart for stop-loss; anything other than "LIMIT" counts as market.
        return !TextUtils.equals(position.getStopLossTriggerType(), "LIMIT");
    }
    //判断止损市价方式

    public boolean isLossLimitMarket() {
        // Reads the current label text, so it reflects the user's toggle rather than the stored
        // type.
        return TextUtils.equals(tv_loss_limit_type.getText().toString(), getString(R.string.ordertype_market));
    }

    public boolean isProfitLimitMarket() {
        return TextUtils.equals(tv_profit_limit_type.getText().toString(), getString(R.string.ordertype_market));
    }

    /**
     * A non-empty trigger time marks the take-profit as already triggered. This chooses which side
     * the read-only view highlights.
     */
    public boolean isProfitTriggered() {
        return (!TextUtils.isEmpty(position.getStopProfitTriggerTime()));
    }

    /**
     * Editing is allowed only while some quantity is not frozen. A current piece of 5 with 5
     * frozen gives 0, which makes the form read-only.
     */
    public boolean canModifyTpsl() {
        return (position.getCurrentPiece() - position.getFreezeQuantity() > 0);
    }

    @Override
    public boolean isRegisterEventBus() {
        // Registers this screen for the two subscriber methods below.
        return true;
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void refreshData(LorravanPermanentScoketEvent event) {
        if (getCoins().equalsIgnoreCase(event.getBase())) {
            NEW = NumberUtils.toDouble(event.getData().getLast());
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void refreshMarkPriceEvent(BizEvent.Permanent.MarkPriceData event) {
        if (getCoins().equalsIgnoreCase(event.markPriceBean.getN())) {
            tv_index_price.setText(NumberUtils.formatNumber(event.markPriceBean.getP(), item.getPricePrecision()));
        }
    }

    /**
     * Reacts to a changed stop-loss input. With no stored stop loss, only an explicit zero warns
     * and the button is left alone. With a stored stop loss, an empty or zero input such as "0.00"
     * disables the submit button and shows a toast, and any other value enables it.
     */
    private void checkStopLossInput(Editable editable) {
        boolean isNoStopLoss = position.getStopLossPrice() == 0 && position.getStopLossRate() == 0;
        String input = editable.toString().trim();
        double value = NumberUtils.parseDoubleOrDefault(input, 0d);
        if (isNoStopLoss) {
            if (!TextUtils.isEmpty(input) && value == 0d) {
                ToastUtil.showShortToast(this, getString(R.string.stop_loss_0_not_allowed));
            }
        } else {
            btnBuy.setEnabled(!(TextUtils.isEmpty(input) || value == 0d));

            if (TextUtils.isEmpty(input)) {
                ToastUtil.showShortToast(this, getString(R.string.stop_loss_price_not_null));
            } else if (value == 0d) {
                ToastUtil.showShortToast(this, getString(R.string.stop_loss_0_not_allowed));
            }
        }
    }
}
