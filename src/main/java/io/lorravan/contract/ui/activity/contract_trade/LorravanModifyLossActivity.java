/*
 * Lets the user change the take-profit and stop-loss of one open contract position, each set
 * either as a trigger price or as a percentage of margin. initViewsAndEvents reads the position
 * from the intent extras and loads the coin config for price precision. It then fills the fields
 * and attaches text-change streams, so each edit reruns refreshPrices. refreshPrices converts
 * between price and rate, shows the trigger prices and predicted profit or loss, and rewrites the
 * shared stopProfitRate and stopLossRate fields. Submitting runs validateInputs and then the
 * presenter's changeStopPrice, and showEmptyState then posts a change event and closes.
 * Index-price events update the index label, and onResume/onPause subscribe to and unsubscribe
 * from the coin's feed.
 */
package io.lorravan.contract.ui.activity.contract_trade;

import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.InputFilter;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import io.lorravan.contract.R;
import io.lorravan.contract.common.base.activity.MvpBaseActivity;
import io.lorravan.contract.common.bean.all.LorravanCoinsConfig;
import io.lorravan.contract.common.bean.all.LorravanPlanPositions;
import io.lorravan.contract.common.bean.all.LorravanUserUsableBalances;
import io.lorravan.contract.common.event.BizEvent;
import io.lorravan.contract.common.event.LightingPositionStopLPChangeEvent;
import io.lorravan.contract.common.toast.ToastUtil;
import io.lorravan.contract.common.utlis.NumberUtils;
import io.lorravan.contract.manager.CommonDataHelper;
import io.lorravan.contract.ui.activity.contract_trade.balance.PositionTradePresenter;
import io.lorravan.contract.ui.activity.contract_trade.balance.PlanPositionView;
import io.lorravan.contract.ui.activity.contract_trade.PermanentHelper;
import io.lorravan.contract.util.ColorStyleUtils;
import io.lorravan.contract.util.DecimalInputFilter;
import io.lorravan.contract.util.MaxValueInputFilter;
import io.lorravan.contract.view.MSwitchButton;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import rx.functions.Action1;
import rx.functions.Func1;

public class LorravanModifyLossActivity extends MvpBaseActivity<PositionTradePresenter> implements PlanPositionView {
    /**
     * Parcelled in under the "item" extra. refreshPrices, getCoins and the check methods test it
     * for null before use; the lifecycle and subscription methods do not.
     */
    LorravanUserUsableBalances.UserPositionsBean position;
    /**
     * Copied from the position. Value 0 gets the extra 90% bounds in checkStopLossPrice and the
     * rate cap in checkStopLossRate. Value 1 shows dashes for stop loss while its switch is off.
     */
    int positionModel;

    @BindView(R.id.et_stopProfitPrice)
    EditText etStopProfitPrice;
    @BindView(R.id.et_stopLossPrice)
    EditText etStopLossPrice;

    @BindView(R.id.et_stopProfitRate)
    EditText etStopProfitRate;
    @BindView(R.id.et_stopLossRate)
    EditText etStopLossRate;
    @BindView(R.id.btn_buy)
    Button btnBuy;
    /**
     * Open price rounded to the coin's price precision. It is set only inside refreshPrices, so
     * the price checks compare against the value from the most recent refresh.
     */
    double openPrice;
    @BindView(R.id.tv_coin)
    TextView tv_coin;
    @BindView(R.id.tv_open_price)
    TextView tv_open_price;
    @BindView(R.id.tv_index_price)
    TextView tv_index_price;
    @BindView(R.id.tv_leverage)
    TextView tv_leverage;
    @BindView(R.id.tv_contract_type)
    TextView tv_contract_type;
    @BindView(R.id.switch_button)
    MSwitchButton switchButton;
    @BindView(R.id.switch_button_zs)
    MSwitchButton switchButtonZs;
    @BindView(R.id.ll_zs)
    LinearLayout llZs;
    @BindView(R.id.ll_zy)
    LinearLayout llZy;

    @BindView(R.id.tv_stop_profit_predict)
    TextView tvStopProfitPredict;
    @BindView(R.id.tv_stop_loss_predict)
    TextView tvStopLossPredict;

    @BindView(R.id.ll_zs_jg)
    LinearLayout llZsJg;
    @BindView(R.id.ll_zs_bl)
    LinearLayout llZsBl;
    @BindView(R.id.tv_zs_type)
    TextView tvZsType;
    @BindView(R.id.tv_zs)
    TextView tvZs;
    @BindView(R.id.tv_zy)
    TextView tvZy;
    @BindView(R.id.ll_zy_jg)
    LinearLayout llZyJg;
    @BindView(R.id.ll_zy_bl)
    LinearLayout llZyBl;
    @BindView(R.id.ll_content)
    ScrollView llContent;
    @BindView(R.id.touch_outside)
    View touchOutside;
    @BindView(R.id.ll_more_setting)
    LinearLayout llMoreSetting;
    @BindView(R.id.tv_title)
    TextView tvSetting;
    @BindView(R.id.tv_zy_type)
    TextView tvZyType;

    @BindView(R.id.tv_stop_profit_value)
    TextView tv_stop_profit_value;
    @BindView(R.id.tv_stop_loss_value)
    TextView tv_stop_loss_value;

    /**
     * Row 0 is used when positionModel is 0 and row 1 otherwise; within a row, index 0 is the long
     * label and index 1 the short label.
     */
    private int[][] statusTextIds = new int[][]{new int[]{R.string.order_status3, R.string.order_status4}, new int[]{R.string.order_status1, R.string.order_status2}};
    /**
     * Index 0 is the long badge background and index 1 the short one.
     */
    private int[] statusBackgroundIds = new int[]{R.drawable.bg_cor3_solid_0bba99, R.drawable.bg_cor3_solid_ee3e57};
    private int modeType = 2;
    /**
     * Supplies getPricePrecision for all price formatting. It stays null when the instrument is
     * empty or has no config, and refreshPrices then does nothing.
     */
    LorravanCoinsConfig coinsConfig;

    @Override
    protected PositionTradePresenter createPresenter() {
        return new PositionTradePresenter(this, this);
    }

    @Override
    public boolean isRegisterEventBus() {
        return true;
    }

    /**
     * Outside touch, cancel and close just finish. btn_buy validates and submits. The two type
     * labels swap which row, price or rate, is visible for their side.
     */
    @OnClick({R.id.touch_outside, R.id.tv_zs_type, R.id.tv_zy_type, R.id.btn_buy, R.id.iv_close, R.id.btn_cancel, R.id.tv_zs, R.id.tv_zy})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.touch_outside:
            case R.id.btn_cancel:
            case R.id.iv_close:
                finish();
                break;
            case R.id.btn_buy:
                if (!validateInputs()) return;
                // Rates are the fractions left by the last refreshPrices, not the raw percent
                // text: typing 50 gives stopProfitRate 0.5, sent as "0.5". They are only sent
                // while the rate row is shown.
                String proportionallyStopSurplus = llZyBl.getVisibility() == View.VISIBLE ? stopProfitRate + "" : "";//止盈比例
                String proportionallyStopLoss = llZsBl.getVisibility() == View.VISIBLE ? (stopLossRate) + "" : "";
                //止损比例
                String stopSurplusPrice = llZyJg.getVisibility() == View.VISIBLE ? etStopProfitPrice.getText().toString() : "";  //止盈价格
                String stopLossPrice = llZyJg.getVisibility() == View.VISIBLE ? etStopProfitPrice.getText().toString() : "";  //止盈价格
                // The stop-loss price is taken from its own field only while the stop-loss price
                // row is visible; otherwise it is an empty string.
                stopLossPrice = llZsJg.getVisibility() == View.VISIBLE ? etStopLossPrice.getText().toString() : "";//止损价格

                // A switched-off side sends both its rate and its price as empty strings.
                if (!switchButton.isChecked()) {
                    proportionallyStopSurplus = "";
                    stopSurplusPrice = "";
                }
                if (!switchButtonZs.isChecked()) {
                    proportionallyStopLoss = "";
                    stopLossPrice = "";
                }
                if (NumberUtils.toDouble(proportionallyStopSurplus) == 0) {
                    proportionallyStopSurplus = "";
                }
                if (NumberUtils.toDouble(stopSurplusPrice) == 0) {
                    stopSurplusPrice = "";
                }
                if (NumberUtils.toDouble(proportionallyStopLoss) == 0) {
                    proportionallyStopLoss = "";
                }
                if (NumberUtils.toDouble(stopLossPrice) == 0) {
                    stopLossPrice = "";
                }

                // The position id goes as a string, and modeType is passed through unchanged.
                mPresenter.changeStopPrice(modeType, position.getContractType(), position.getInstrument(), position.getId() + "", proportionallyStopSurplus, proportionallyStopLoss, stopSurplusPrice, stopLossPrice);
                break;
            case R.id.tv_zs_type:
                // The label names the mode you would switch to: when the price row becomes visible
                // it reads "proportionally". refreshPrices then recomputes the display for the new
                // mode.
                if (llZsBl.getVisibility() == View.VISIBLE) {
                    llZsBl.setVisibility(View.GONE);
                    llZsJg.setVisibility(View.VISIBLE);
                    tvZsType.setText(getString(R.string.proportionally));
                } else {
                    llZsBl.setVisibility(View.VISIBLE);
                    llZsJg.setVisibility(View.GONE);
                    tvZsType.setText(getString(R.string.byprice));
                }
                refreshPrices();
                break;
            case R.id.tv_zy_type:
                // Same toggle as the stop-loss label, applied to the take-profit rows and label.
                if (llZyBl.getVisibility() == View.VISIBLE) {
                    llZyBl.setVisibility(View.GONE);
                    llZyJg.setVisibility(View.VISIBLE);
                    tvZyType.setText(getString(R.string.proportionally));
                } else {
                    llZyBl.setVisibility(View.VISIBLE);
                    llZyJg.setVisibility(View.GONE);
                    tvZyType.setText(getString(R.string.byprice));
                }
                refreshPrices();
                break;
        }

    }

    /**
     * 刷新止盈价格、止损价格
     */
    private void refreshPrices() {
        // Without a position or coin config nothing is refreshed, and openPrice keeps its previous
        // value (0 before the first successful run).
        if (position == null) return;
        if (coinsConfig == null) return;
        // Rounding first makes the bounds and derived rates use the same precision the user sees.
        openPrice = NumberUtils.round(position.getOpenPrice(), coinsConfig.getPricePrecision());

        //如果填写了止盈价格，计算止盈比例
        double mStopProfit = NumberUtils.toDouble(etStopProfitPrice.getText().toString());//按价格的止盈及止损
        double mStopLoss = NumberUtils.toDouble(etStopLossPrice.getText().toString());

        // Rate fields hold percent text, so dividing by 100 gives the fraction the rest of the
        // code uses: "50" becomes 0.5. Both shared fields are reset from the inputs on every call,
        // before the direction branch may replace them.
        stopProfitRate = NumberUtils.toDouble(etStopProfitRate.getText().toString())/100;//按比例的止盈及止损
        stopLossRate = NumberUtils.toDouble(etStopLossRate.getText().toString())/100;
        String st_st = "";
        String st_stJg = "";
        // Only "long" and "short" are handled. For any other direction both trigger-price strings
        // stay empty and the rates remain as read from the rate fields.
        switch (position.getDirection()) {
            case "long"://多仓  止盈在价格上面
                // Long, price mode with a price: rate = (price / open - 1) × leverage. Open 100,
                // price 110, leverage 10 gives (1.1 - 1) × 10 = 1.0, shown later as 100%.
                if (switchButton.isChecked() && llZyJg.getVisibility() == View.VISIBLE && mStopProfit > 0) {
                    st_stJg = NumberUtils.format(mStopProfit, coinsConfig.getPricePrecision());
                    stopProfitRate = (mStopProfit / openPrice - 1) * position.getLeverage();
                } else if (switchButton.isChecked() && llZyJg.getVisibility() == View.VISIBLE && mStopProfit == 0) {
                    stopProfitRate = 10;//默认为10
                    st_stJg = NumberUtils.format(openPrice * (1 + stopProfitRate / position.getLeverage()), coinsConfig.getPricePrecision());
                } else {
                    st_stJg = NumberUtils.format(openPrice * (1 + stopProfitRate / position.getLeverage()), coinsConfig.getPricePrecision());
                }
                // A long stop-loss price below open yields a negative rate. Price 95, open 100,
                // leverage 10 gives (0.95 - 1) × 10 = -0.5.
                if (switchButtonZs.isChecked() && llZsJg.getVisibility() == View.VISIBLE && mStopLoss > 0) {
                    st_st = NumberUtils.format(mStopLoss, coinsConfig.getPricePrecision());
                    stopLossRate = (mStopLoss / openPrice - 1) * position.getLeverage();//计算比例
                } else if (switchButtonZs.isChecked() && llZsJg.getVisibility() == View.VISIBLE && mStopLoss == 0) {
                    stopLossRate = 0.9;//默认为0.9
                    st_st = NumberUtils.format(openPrice * (1 - stopLossRate / position.getLeverage()), coinsConfig.getPricePrecision());
                } else {
                    st_st = NumberUtils.format(openPrice * (1 - stopLossRate / position.getLeverage()), coinsConfig.getPricePrecision());
                }
                break;
            // Short mirrors long: take profit lies below the open price and stop loss above it.
            case "short"://空仓  止盈在价格下面
                if (switchButton.isChecked() && llZyJg.getVisibility() == View.VISIBLE && mStopProfit > 0) {
                    st_stJg = NumberUtils.format(mStopProfit, coinsConfig.getPricePrecision());
                    // Price 90, open 100, leverage 10 gives (1 - 0.9) × 10 = 1.0.
                    stopProfitRate = (1 - mStopProfit / openPrice) * position.getLeverage();//计算比例
                } else if (switchButton.isChecked() && llZyJg.getVisibility() == View.VISIBLE && mStopProfit == 0) {
                    stopProfitRate = 10;//默认为10
                    st_stJg = NumberUtils.format(openPrice * (1 - stopProfitRate / position.getLeverage()), coinsConfig.getPricePrecision());
                } else {
                    st_stJg = NumberUtils.format(openPrice * (1 - stopProfitRate / position.getLeverage()), coinsConfig.getPricePrecision());
                }
                if (switchButtonZs.isChecked() && llZsJg.getVisibility() == View.VISIBLE && mStopLoss > 0) {
                    st_st = NumberUtils.format(mStopLoss, coinsConfig.getPricePrecision());
                    // Price 105, open 100, leverage 10 gives (1 - 1.05) × 10 = -0.5.
                    stopLossRate = (1 - mStopLoss / openPrice) * position.getLeverage();//计算比例
                } else if (switchButtonZs.isChecked() && llZsJg.getVisibility() == View.VISIBLE && mStopLoss == 0) {
                    stopLossRate = 0.9;//默认为0.9
                    st_st = NumberUtils.format(openPrice * (1 + stopLossRate / position.getLeverage()), coinsConfig.getPricePrecision());
                } else {
                    st_st = NumberUtils.format(openPrice * (1 + stopLossRate / position.getLeverage()), coinsConfig.getPricePrecision());
                }
                break;
        }
        // In price mode stopLossRate already carries its sign, while in rate mode it is a positive
        // loss size. Negating it in rate mode gives both the same sign for display: a rate of 0.5
        // is shown as -0.5.
        double showStopLossRate = stopLossRate;
        if (switchButtonZs.isChecked() && llZsJg.getVisibility() == View.GONE) {
            showStopLossRate = -stopLossRate;
        }

        //*************盈利亏损计算**************
        //计算盈利
        double swapV = position.getBaseSize() * position.getOpenPrice() / position.getLeverage();
        String stopProfitPredict = NumberUtils.format(NumberUtils.toDouble(swapV) * stopProfitRate, 2);
        String stopLossPredict = NumberUtils.format(NumberUtils.toDouble(swapV) * showStopLossRate, 2);
        // When the rate was derived from a typed price, the percent is appended: rate 1.0 becomes
        // " (100.00%)".
        if (switchButton.isChecked() && llZyJg.getVisibility() == View.VISIBLE && mStopProfit > 0) {  //按价格设置
            stopProfitPredict = stopProfitPredict + " (" + NumberUtils.format(stopProfitRate * 100, 2) + "%)";
        }
        if (switchButtonZs.isChecked() && llZsJg.getVisibility() == View.VISIBLE && mStopLoss > 0) {
            stopLossPredict = stopLossPredict + " (" + NumberUtils.format((showStopLossRate) * 100, 2) + "%)";
        }
        // Take profit shows dashes when its switch is off, when price mode has no positive price,
        // or when rate mode has a non-positive rate.
        if (!switchButton.isChecked() || (llZyJg.getVisibility() == View.VISIBLE && mStopProfit <= 0) || (llZyBl.getVisibility() == View.VISIBLE && stopProfitRate <= 0)) {
            st_stJg = "- -";
            stopProfitPredict = "- -";
        }
        // Stop loss shows dashes when its switch is off or when price mode has no positive price.
        if (!switchButtonZs.isChecked() || (llZsJg.getVisibility() == View.VISIBLE && mStopLoss <= 0)) {
            st_st = "- -";
            stopLossPredict = "- -";
        }
        tvStopProfitPredict.setText(String.format(getString(R.string.stop_profit_predict2), st_stJg));
        // The colour follows the sign of the rate: positive uses the rise colour, exactly zero
        // uses grey and forces dashes, and negative uses the fall colour.
        if (stopProfitRate > 0) {
            tv_stop_profit_value.setTextColor(getColor(ColorStyleUtils.getRiseColor()));
            tv_stop_profit_value.setText(stopProfitPredict);
        } else if (stopProfitRate == 0) {
            tv_stop_profit_value.setTextColor(getColor(R.color.ff878999));
            tv_stop_profit_value.setText("- -");
        } else {
            tv_stop_profit_value.setTextColor(getColor(ColorStyleUtils.getFallColor()));
            tv_stop_profit_value.setText(stopProfitPredict);
        }
        // Model 1 with stop loss off shows dashes and leaves the value's current colour untouched.
        if (positionModel == 1 && !switchButtonZs.isChecked()) {
            tvStopLossPredict.setText(String.format(getString(R.string.stop_loss_predict2), "- -"));
            tv_stop_loss_value.setText("- -");
        } else {
            tvStopLossPredict.setText(String.format(getString(R.string.stop_loss_predict2), st_st));
            tv_stop_loss_value.setText(stopLossPredict);
            // Colour follows showStopLossRate, so a rate-mode loss (negated above) gets the fall
            // colour.
            if (showStopLossRate > 0) {
                tv_stop_loss_value.setTextColor(getColor(ColorStyleUtils.getRiseColor()));
            } else if (showStopLossRate == 0) {
                tv_stop_loss_value.setTextColor(getColor(R.color.ff878999));
            } else {
                tv_stop_loss_value.setTextColor(getColor(ColorStyleUtils.getFallColor()));
            }
        }
    }

    String[] leverageOptions = {"10", "25", "50", "100", "200", "300"};

    /**
     * Lower-cased instrument, compared case-insensitively with the index symbol. It is empty when
     * there is no position, which matches no event.
     */
    private String getCoins() {
        if (position != null) {
            return position.getInstrument().toLowerCase();
        } else {
            return "";
        }
    }

    /**
     * Fractions, so 10 is 1000% and 0.9 is 90%. They are replaced by the position's rates on
     * start, rewritten by every refreshPrices, and reset to these values when a switch is turned
     * off.
     */
    double stopProfitRate = 10;
    double stopLossRate = 0.9;

    /**
     * This screen does not show position lists or balances, so these PlanPositionView callbacks
     * have empty bodies.
     */
    @Override
    public void refreshPositions() {

    }

    @Override
    public void showUsableBalances(LorravanUserUsableBalances message) {

    }

    @Override
    public void showPlanPositions(LorravanPlanPositions message) {

    }

    /**
     * 校验输入
     */
    private boolean validateInputs() {
        // Checks run in short-circuit order, so the first failure shows its toast and the later
        // checks are skipped.
        return checkStopProfitRate() && checkStopLossRate() && checkStopProfitPrice() && checkStopLossPrice();
    }

    /**
     * 校验止损价格
     */
    private boolean checkStopLossPrice() {

        // Only checked while the stop-loss switch is on and the price row is visible. Position
        // models other than 0 and 1 pass without a check.
        if (position == null) return false;
        double mStopLossPrice;
        switch (positionModel) {
            case 1:
                if (!switchButtonZs.isChecked() || llZsJg.getVisibility() != View.VISIBLE)
                    return true;
                mStopLossPrice = NumberUtils.toDouble(etStopLossPrice.getText().toString());
                switch (position.getDirection()) {
                    case "long":
                        // Long stop loss may not exceed the open price; a price equal to open is
                        // allowed.
                        if (mStopLossPrice > openPrice) {
                            ToastUtil.showShortToast(this, String.format(getString(R.string.max_stop_loss_price_is), NumberUtils.format(openPrice, coinsConfig.getPricePrecision()), "USDT"));
                            return false;
                        }
                        break;
                    case "short":
                        if (mStopLossPrice < openPrice) {
                            ToastUtil.showShortToast(this, String.format(getString(R.string.min_stop_loss_price_is), NumberUtils.format(openPrice, coinsConfig.getPricePrecision()), "USDT"));
                            return false;
                        }
                        break;
                }
                break;
            case 0:
                if (!switchButtonZs.isChecked() || llZsJg.getVisibility() != View.VISIBLE)
                    return true;
                mStopLossPrice = NumberUtils.toDouble(etStopLossPrice.getText().toString());
                switch (position.getDirection()) {
                    case "long":
                        if (mStopLossPrice > openPrice) {
                            ToastUtil.showShortToast(this, String.format(getString(R.string.max_stop_loss_price_is), NumberUtils.format(openPrice, coinsConfig.getPricePrecision()), "USDT"));
                            return false;
                        }
                        // 止损价格不能低于按 90% 止损比例算出的价格
                        String minCanInputPrice = NumberUtils.format(openPrice * (1 - 0.9 / position.getLeverage()), coinsConfig.getPricePrecision());
                        if (mStopLossPrice < NumberUtils.toDouble(minCanInputPrice)) {
                            ToastUtil.showShortToast(this, String.format(getString(R.string.min_stop_loss_price_is), minCanInputPrice, "USDT"));
                            return false;
                        }
                        break;
                    case "short":
                        if (mStopLossPrice < openPrice) {
                            ToastUtil.showShortToast(this, String.format(getString(R.string.min_stop_loss_price_is), NumberUtils.format(openPrice, coinsConfig.getPricePrecision()), "USDT"));
                            return false;
                        }
                        // 止损价格不能高于按 90% 止损比例算出的价格
                        String maxCanInputPrice = NumberUtils.format(openPrice * (1 + 0.9 / position.getLeverage()), coinsConfig.getPricePrecision());
                        if (mStopLossPrice > NumberUtils.toDouble(maxCanInputPrice)) {
                            ToastUtil.showShortToast(this, String.format(getString(R.string.max_stop_loss_price_is), maxCanInputPrice, "USDT"));
                            return false;
                        }
                        break;
                }
                break;
        }

        return true;
    }

    /**
     * 校验止损比例
     */
    private boolean checkStopLossRate() {
        // Only model 0 with the stop-loss switch on and the rate row shown is limited. The field
        // holds a percent, so 90 passes and 90.01 fails. Callers from the text stream ignore the
        // result and only get the toast.
        if (positionModel == 0 && switchButtonZs.isChecked() && llZsBl.getVisibility() == View.VISIBLE) {
            double mStopLossRate = NumberUtils.toDouble(etStopLossRate.getText().toString());
            //止损比例不能超过90%
            if (mStopLossRate > 90) {
                ToastUtil.showShortToast(this, String.format(getString(R.string.max_stop_loss_rate_tip), "90%"));
                return false;
            }
        }
        return true;
    }

    /**
     * 校验止盈价格
     */
    private boolean checkStopProfitPrice() {
        // An empty price passes, and the submit step then sends it as empty.
        if (position == null) return false;
        double mStopProfit;
        if (!switchButton.isChecked() || llZyJg.getVisibility() != View.VISIBLE)
            return true;
        if (etStopProfitPrice.getText().toString().isEmpty()) return true;
        mStopProfit = NumberUtils.toDouble(etStopProfitPrice.getText().toString());
        switch (position.getDirection()) {
            case "long":
                // Long take profit below open is rejected; a price equal to open is allowed.
                if (mStopProfit < openPrice) {
                    ToastUtil.showShortToast(this, String.format(getString(R.string.min_stop_profit_price_is), NumberUtils.format(openPrice, coinsConfig.getPricePrecision()), "USDT"));
                    return false;
                }

                break;
            case "short":
                // A zero or negative short take profit is rejected, and the message shows the
                // smallest unit for the coin's precision.
                if (mStopProfit <= 0) {
                    String minPrice = NumberUtils.toPlainString(NumberUtils.minUnit(coinsConfig.getPricePrecision()));
                    ToastUtil.showShortToast(this, String.format(getString(R.string.max_stop_profit_zero_input_tip), minPrice));
                    return false;
                }
                // This local 0 shadows the field, so the limit works out to the open price itself:
                // with open 100 a short take profit above 100 is rejected.
                double stopLossRate = 0;
                String maxCanInputPrice = NumberUtils.format(openPrice * (1 - stopLossRate / position.getLeverage()), coinsConfig.getPricePrecision());
                if (mStopProfit > NumberUtils.toDouble(maxCanInputPrice)) {
                    ToastUtil.showShortToast(this, String.format(getString(R.string.max_stop_profit_price_is), maxCanInputPrice, "USDT"));
                    return false;
                }
                break;
        }


        return true;
    }

    /**
     * 校验止盈比例
     */
    private boolean checkStopProfitRate() {
        // No bound is applied to the take-profit rate here; the method returns true in every case.
        if (switchButton.isChecked() && llZyBl.getVisibility() == View.VISIBLE) {
            double mStopProfitRate = NumberUtils.toDouble(etStopProfitRate.getText().toString());//按比例的止盈
        }
        return true;
    }

    @Override
    protected int getContentViewId() {
        return R.layout.activity_modify_loss;
    }

    @Override
    protected void initViewsAndEvents() {
        tvSetting.setText(R.string.modify_profit_loss_title);
        Bundle extras = getIntent().getExtras();
        if (extras != null) {
            position = extras.getParcelable("item");
            positionModel = position.getPositionModel();
            // The rates are stored before any refresh so refreshPrices starts from the position's
            // own values.
            stopProfitRate = position.getStopProfitRate();
            stopLossRate = position.getStopLossRate();
            // modeType is passed through to changeStopPrice unchanged. It stays 2 when the
            // extra is absent.
            modeType = extras.getInt("modeType", 2);
        }
        // Without a position the screen is closed.
        if (position != null) {
            if (!TextUtils.isEmpty(position.getInstrument())) {
                coinsConfig = CommonDataHelper.INSTANCE.getCoinsConfig(position.getInstrument());
            }
        } else {
            finish();
        }
        tv_coin.setText(position.getInstrument().toUpperCase() + "/" + "USDT");
        if (coinsConfig != null)
            tv_open_price.setText(NumberUtils.format(position.getOpenPrice(), coinsConfig.getPricePrecision()));

        // The leverage string takes the leverage plus two empty trailing arguments.
        tv_leverage.setText(String.format(getString(R.string.leverage_unit), position.getLeverage() + "", "", ""));


        //切换仓位的合约类型
        int[] textIds = statusTextIds[0];
        // The badge row comes from the model, and the entry from the direction; any direction
        // other than "long" (case-insensitive) gets the short label and background.
        if (position.getPositionModel() != 0) {
            textIds = statusTextIds[1];
        }
        int bgId = statusBackgroundIds[0], textId = textIds[0];
        if (position.getDirection().equalsIgnoreCase("long")) {
            bgId = statusBackgroundIds[0];
            textId = textIds[0];
        } else {
            bgId = statusBackgroundIds[1];
            textId = textIds[1];
        }
        tv_contract_type.setText(textId);
        tv_contract_type.setBackgroundResource(bgId);
        // Turning take profit off hides its row and resets stopProfitRate to 10. Neither branch
        // refreshes the display; that happens on the next edit or toggle.
        switchButton.setOnCheckedChangeListener(new MSwitchButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(MSwitchButton obj, boolean isChecked) {
                if (isChecked) {
                    llZy.setVisibility(View.VISIBLE);
                    tvZyType.setVisibility(View.VISIBLE);
                } else {
                    llZy.setVisibility(View.GONE);
                    tvZyType.setVisibility(View.GONE);
                    stopProfitRate = 10;
                }
            }
        });

        switchButtonZs.setOnCheckedChangeListener(new MSwitchButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(MSwitchButton obj, boolean isChecked) {
                if (isChecked) {
                    llZs.setVisibility(View.VISIBLE);
                    tvZsType.setVisibility(View.VISIBLE);
                    // Writing "90" fires the rate stream and checkStopLossInput, so turning stop
                    // loss on also refreshes the display.
                    etStopLossRate.setText("90");
                } else {
                    llZs.setVisibility(View.GONE);
                    tvZsType.setVisibility(View.GONE);
                    stopLossRate = 0.9;
                }
            }
        });
        if (position == null) return;
        // The config is looked up again; if it is missing, no fields are prefilled and no filters
        // or listeners are attached.
        coinsConfig = CommonDataHelper.INSTANCE.getCoinsConfig(position.getInstrument());
        if (coinsConfig == null) return;
        // Prices are prefilled only when positive, so an empty field means "not set". Rates are
        // always prefilled as percents with two decimals: 0.5 becomes "50.00".
        if (position.getStopProfitPrice() > 0)
            etStopProfitPrice.setText(NumberUtils.format(position.getStopProfitPrice(), coinsConfig.getPricePrecision()));
        if (position.getStopLossPrice() > 0)
            etStopLossPrice.setText(NumberUtils.format(position.getStopLossPrice(), coinsConfig.getPricePrecision()));
        etStopProfitRate.setText(NumberUtils.format(position.getStopProfitRate() * 100, 2));
        etStopLossRate.setText(NumberUtils.format(position.getStopLossRate() * 100, 2));
        refreshPrices();

        // Rate fields take two decimals and price fields the coin's precision; only the
        // take-profit fields are also capped at 1E9.
        etStopProfitRate.setFilters(new InputFilter[]{new MaxValueInputFilter(1E9), new DecimalInputFilter(2)});
        etStopLossRate.setFilters(new InputFilter[]{new DecimalInputFilter(2)});

        etStopProfitPrice.setFilters(new InputFilter[]{new MaxValueInputFilter(1E9), new DecimalInputFilter(coinsConfig.getPricePrecision())});
        etStopLossPrice.setFilters(new InputFilter[]{new DecimalInputFilter(coinsConfig.getPricePrecision())});

        // Each edit runs the rate check for its toast and then refreshPrices; the subscriber
        // ignores the mapped boolean.
        textChanges(etStopProfitRate).map(new Func1<CharSequence, Boolean>() {
            @Override
            public Boolean call(CharSequence charSequence) {
                checkStopProfitRate();
                return !TextUtils.isEmpty(charSequence);
            }
        }).subscribe(new Action1<Boolean>() {
            @Override
            public void call(Boolean aBoolean) {
                refreshPrices();
            }
        });

        textChanges(etStopLossRate).map(new Func1<CharSequence, Boolean>() {
            @Override
            public Boolean call(CharSequence charSequence) {
                checkStopLossRate();
                return !TextUtils.isEmpty(charSequence);
            }
        }).subscribe(new Action1<Boolean>() {
            @Override
            public void call(Boolean aBoolean) {
                refreshPrices();
            }
        });


        // Price edits only refresh the display; their checks run at submit.
        textChanges(etStopProfitPrice).map(new Func1<CharSequence, Boolean>() {
            @Override
            public Boolean call(CharSequence charSequence) {
                return !TextUtils.isEmpty(charSequence);
            }
        }).subscribe(new Action1<Boolean>() {
            @Override
            public void call(Boolean aBoolean) {
                refreshPrices();
            }
        });
        textChanges(etStopLossPrice).map(new Func1<CharSequence, Boolean>() {
            @Override
            public Boolean call(CharSequence charSequence) {
                return !TextUtils.isEmpty(charSequence);
            }
        }).subscribe(new Action1<Boolean>() {
            @Override
            public void call(Boolean aBoolean) {
                refreshPrices();
            }
        });
        // Both stop-loss fields feed the same check, so an empty or zero value in either can
        // disable the submit button.
        etStopLossPrice.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                LorravanModifyLossActivity.this.checkStopLossInput(s);
            }
        });
        etStopLossRate.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                LorravanModifyLossActivity.this.checkStopLossInput(s);
            }
        });
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void refreshIndexPriceEvent(BizEvent.Permanent.IndexPriceData data) {
        if (getCoins().equalsIgnoreCase(data.indexPriceBean.getN())) {
            tv_index_price.setText(NumberUtils.format(data.indexPriceBean.getP(), coinsConfig.getPricePrecision()));
        }

    }

    @Override
    public void showEmptyState() {
        // Sets RESULT_OK and posts a stop-change event so other screens can refresh before this
        // one closes.
        setResult(RESULT_OK);
        EventBus.getDefault().post(new LightingPositionStopLPChangeEvent());
        finish();
    }

    /**
     * 取消订阅币种
     */
    public void unsubscribeCoin() {
        // The feed topic is the lower-cased instrument followed by "usdt", matching subscribeCoin.
        CommonDataHelper.INSTANCE.unsubscribe(
                position.getInstrument().toLowerCase() + "usdt");
    }

    /**
     * 订阅币种
     */
    public void subscribeCoin() {
        CommonDataHelper.INSTANCE.subscribe(
                position.getInstrument().toLowerCase() + "usdt");
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Uses the same instrument-versus-current-name test as onResume, so unsubscribe and
        // subscribe stay paired.
        if (!position.getInstrument().equalsIgnoreCase(PermanentHelper.AccountHolder.getCurrent().getName()))
            unsubscribeCoin();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Skipped when the instrument equals the name from
        // PermanentHelper.AccountHolder.getCurrent(), just as in onPause.
        if (!position.getInstrument().equalsIgnoreCase(PermanentHelper.AccountHolder.getCurrent().getName()))
            subscribeCoin();
    }

    /**
     * 校验止损输入
     */
    private void checkStopLossInput(Editable s) {

        // isNoStopLoss: the position had no stop loss price and no stop loss rate set before.
        boolean isNoStopLoss = position.getStopLossPrice() == 0 && position.getStopLossRate() == 0;
        // Trimmed before parsing; text that does not parse counts as 0, so "0.00" or "." are both
        // treated as zero.
        String lossStr = s.toString().trim();
        double loss = NumberUtils.parseDouble(lossStr, 0d);
        // For a position with no previous stop loss, only an explicit zero gets a toast, and the
        // button is left alone.
        if (isNoStopLoss && !TextUtils.isEmpty(lossStr) && loss == 0) {
            ToastUtil.showShortToast(this, getString(R.string.stop_loss_0_not_allowed));
        } else if (!isNoStopLoss) {
            // For a position that already had a stop loss, the button is enabled only for a
            // non-empty, non-zero value, and empty or zero text also shows a toast.
            btnBuy.setEnabled(!TextUtils.isEmpty(lossStr) && loss != 0);
            if (TextUtils.isEmpty(lossStr)) {
                ToastUtil.showShortToast(this, getString(R.string.stop_loss_price_not_null));
            } else {
                if (loss == 0) {
                    ToastUtil.showShortToast(this, getString(R.string.stop_loss_0_not_allowed));
                }
            }
        }
    }

    /**
     * 切换tab
     */
    private void selectTab(Object object) {
        // Highlights the tab whose tag equals the given object, resets the others, then refreshes
        // the prices. Every tab needs a non-null tag, since getTag().equals is called on each one.
        for (TextView tab : tabViews) {
            if (tab.getTag().equals(object)) {
                tab.setBackground(getResources().getDrawable(R.drawable.trade_bg_fc561f));
                tab.setTextColor(getResources().getColor(R.color.white));
            } else {
                tab.setBackground(getResources().getDrawable(R.drawable.shape_border_d2d2d2_2));
                tab.setTextColor(getResources().getColor(R.color.color_636B7E));
            }
        }
        refreshPrices();
    }

    /**
     * Tabs that selectTab walks through when changing the highlight.
     */
    List<TextView> tabViews = new ArrayList<>();

}
