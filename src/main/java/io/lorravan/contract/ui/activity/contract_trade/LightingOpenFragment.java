/*
 * Drives a quick-open order form for the current coin: it caches the last price, leverage,
 * position mode and usable balance. It turns the margin, trigger price and optional stop-loss and
 * stop-profit inputs into a presenter placeOrder call. Balances come back through the
 * TradePresenter callbacks getUserBalances or showUsableBalances, and positionMode picks which one
 * is requested. EventBus handlers for socket prices, position changes, mode or lever switches and
 * login events keep the cached values current. Long and short orders follow the same path:
 * required-field checks, a margin cap check, setting referencePrice, the stop validators, then a
 * confirmation dialog whose confirm button sends the order.
 */
package io.lorravan.contract.ui.activity.contract_trade;

import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import butterknife.BindView;
import butterknife.OnClick;

import com.warkiz.widget.IndicatorSeekBar;
import com.warkiz.widget.OnSeekChangeListener;
import com.warkiz.widget.SeekParams;

import io.lorravan.contract.R;
import io.lorravan.contract.base.MvpBaseFragment;
import io.lorravan.contract.common.bean.all.LorravanCoinsConfig;
import io.lorravan.contract.common.bean.all.LorravanUserBalances;
import io.lorravan.contract.common.bean.all.LorravanUserUsableBalances;
import io.lorravan.contract.common.bean.socket.market.SocketTickerBean;
import io.lorravan.contract.common.event.LorravanScoketEvent;
import io.lorravan.contract.common.event.BizEvent;
import io.lorravan.contract.common.event.PositionChangeScoketEvent;
import io.lorravan.contract.common.toast.ToastUtil;
import io.lorravan.contract.common.utlis.LogUtils;
import io.lorravan.contract.common.utlis.NumberUtils;
import io.lorravan.contract.manager.CommonDataHelper;
import io.lorravan.contract.session.UserSession;
import io.lorravan.contract.ui.activity.contract_trade.balance.BalanceView;
import io.lorravan.contract.ui.activity.contract_trade.balance.TradePresenter;
import io.lorravan.contract.ui.activity.contract_trade.PermanentHelper.AccountHolder;
import io.lorravan.contract.ui.activity.rmex_assets.choosecoins.ChooseCoinsActivity;
import io.lorravan.contract.ui.dialog.SwitchWarehouseLeverBottomDialogFragment;
import io.lorravan.contract.util.AppPreferences;
import io.lorravan.contract.util.ColorStyleUtils;
import io.lorravan.contract.util.calc.CalculateUtil;
import io.lorravan.contract.util.dialog.DialogHelper;
import io.lorravan.login.event.LoginEvent;
import io.lorravan.login.ui.LoginActivity;

import java.util.Map;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * Acts as the BalanceView for its own TradePresenter, so balance results land in
 * showUsableBalances or getUserBalances. Every state field below is read when an order is built,
 * so a stale value goes straight into the request.
 */
public class LightingOpenFragment extends MvpBaseFragment<TradePresenter> implements BalanceView {


    @BindView(R.id.tab_market)
    TextView tab_market;
    @BindView(R.id.tab_plan)
    TextView tab_plan;
    /**
     * True for a market order ("execute"), false for a plan order ("plan"). It is restored from
     * the "lighting_orderType" preference in initViewsAndEvents and only changed through
     * switchOrderType.
     */
    private boolean marketOrder = true;
    @BindView(R.id.et_trigger_price)
    EditText et_trigger_price;
    @BindView(R.id.ll_trigger_price)
    LinearLayout ll_trigger_price;
    @BindView(R.id.ll_predict_price)
    LinearLayout ll_predict_price;
    @BindView(R.id.tv_position_model)
    TextView tv_position_model;
    @BindView(R.id.tv_predict_price)
    TextView tv_predict_price;
    @BindView(R.id.et_margin)
    EditText et_margin;
    @BindView(R.id.tv_balances)
    TextView tv_balances;

    @BindView(R.id.btn_buy)
    View btn_buy;
    @BindView(R.id.btn_sell)
    View btn_sell;
    private LorravanCoinsConfig coinsConfig = null;

    @BindView(io.bilian.contract.bitafx.R.id.tv_sheet_buy)
    TextView tv_sheet_buy;
    @BindView(io.bilian.contract.bitafx.R.id.tv_sheet_sell)
    TextView tv_sheet_sell;

    //0:仓位，1:全仓
    private int positionMode = 1;
    /**
     * Last usable-balance result for positionMode 1. It stays null until the first
     * showUsableBalances call and is cleared on logout, and updateUsefulBalance does nothing in
     * mode 1 while it is null.
     */
    private LorravanUserUsableBalances usableBalances = null;
    /**
     * Both defaults here are overwritten by loadConfigAndLeverage from preferences before any
     * order can be placed.
     */
    private int leverage = 10;
    /**
     * Selects which balance field getUserBalances reads and which formula updateUsefulBalance
     * uses. In the shown code it is never reassigned after this initial 2.
     */
    private int accountType = 2;
    /**
     * Latest price of the current coin. It is seeded from the ticker cache at start-up and then
     * updated by the socket event, and it stays 0 until one of these supplies a price.
     */
    private double lastPrice = 0;
    @BindView(R.id.tv_setting)
    TextView tv_setting;
    @BindView(R.id.ll_more_setting)
    LinearLayout ll_more_setting;
    @BindView(R.id.ll_zs_jg)
    LinearLayout llZsJg;
    @BindView(R.id.ll_zs_bl)
    LinearLayout llZsBl;
    @BindView(R.id.et_stopLossPrice)
    EditText etStopLossPrice;
    @BindView(R.id.et_stopLossRate)
    EditText etStopLossRate;
    @BindView(R.id.ll_zy_jg)
    LinearLayout llZyJg;
    @BindView(R.id.ll_zy_bl)
    LinearLayout llZyBl;
    @BindView(R.id.et_stopProfitPrice)
    EditText etStopProfitPrice;
    @BindView(R.id.et_stopProfitRate)
    EditText etStopProfitRate;
    @BindView(R.id.tv_zs_type)
    TextView tv_zs_type;
    @BindView(R.id.tv_zy_type)
    TextView tv_zy_type;

    @BindView(io.bilian.contract.bitafx.R.id.seekBar)
    IndicatorSeekBar seekBar;

    /**
     * availableBalance and maxPosition together cap the margin through getMaxUsableMargin.
     * availableBalance is written by the two balance callbacks and reset to 0 on logout, and
     * maxPosition comes from the coin config's getOneMaxPosition.
     */
    private double availableBalance;
    private double maxPosition;
    /**
     * Runs on the buy button for logged-in users. Each early return shows a toast and leaves the
     * form as it is, so nothing reaches the presenter until every check passes and the dialog is
     * confirmed.
     */
    private void placeLongOrder() {
        // A trigger price is required only for plan orders. Market orders take lastPrice as the
        // reference instead.
        if (!marketOrder && TextUtils.isEmpty(et_trigger_price.getText())) {
            ToastUtil.showShortToast(getBaseActivity(),
                    getString(R.string.please_enter_trigger_price));
            return;
        }
        if (TextUtils.isEmpty(et_margin.getText())) {
            ToastUtil.showShortToast(getBaseActivity(),
                    getString(R.string.please_enter_margin));
            return;
        }
        // When the seek bar filled the field with "N%", getMarginText converts it to an absolute
        // USDT amount first, so the cap check compares like with like.
        String margin = getMarginText();
        double marginValue = NumberUtils.toDouble(margin);
        if (marginValue > getMaxUsableMargin()) {
            ToastUtil.showShortToast(getBaseActivity(),
                    String.format(getString(R.string.max_usable_margin), getMaxUsableMargin() + ""));
            return;
        }
        // Stop fields are checked only while the extra settings panel is open, and only the row
        // (rate or price) that is currently visible.
        if (tv_setting.isSelected()) {
            if (llZsBl.getVisibility() == View.VISIBLE
                    && TextUtils.isEmpty(etStopLossRate.getText())) {
                ToastUtil.showShortToast(getBaseActivity(),
                        getString(R.string.please_enter_stop_loss_rate));
                return;
            }
            if (llZsJg.getVisibility() == View.VISIBLE
                    && TextUtils.isEmpty(etStopLossPrice.getText())){
                ToastUtil.showShortToast(getBaseActivity(),
                        getString(R.string.please_enter_stop_price));
                return;
            }
        }
        // referencePrice must be set before validateOrder, because both price validators compare
        // the stop inputs against it. Left unset, they would use the value from the previous order
        // attempt.
        if(marketOrder){
            referencePrice = NumberUtils.toDouble(lastPrice);
        }else{
            referencePrice = NumberUtils.toDouble(et_trigger_price.getText().toString());
        }
        if(!validateOrder("long")){
            return;
        }

        // The margin is checked against getMaxUsableMargin once more, just before the confirmation
        // dialog is shown.
        marginValue = NumberUtils.toDouble(margin);
        if(marginValue > getMaxUsableMargin()){
            ToastUtil.showShortToast(getBaseActivity(),
                    String.format(getString(R.string.max_usable_margin), getMaxUsableMargin() + ""));
            return;
        }
        DialogHelper helper = new DialogHelper();
        helper.showTwoButtonDialog(getBaseActivity(), getString(R.string.confirm_place_order), getString(R.string.cancel), getString(R.string.confirm));
        helper.setListener(new DialogHelper.DialogActionListener() {
            @Override
            public void onLeftClick(AlertDialog dialog, View v) {
                if (dialog != null) {
                    dialog.dismiss();
                }
            }

            @Override
            public void onRightClick(AlertDialog dialog, View v) {
                if (dialog != null) {
                    dialog.dismiss();
                }
                // The request is built from the widgets at the moment of confirmation, not at the
                // moment validation ran.
                String orderType =  marketOrder ?  "execute" : "plan";
                // The trigger field text is sent as the price whatever orderType is, so for market
                // orders it may be empty.
                String price = et_trigger_price.getText().toString();
                String stopLossRate = "";
                String stopProfitRate = "";
                String stopLossPrice = "";
                String stopProfitPrice = "";

                // With the settings panel closed, a mode-0 order still gets a stop-loss rate,
                // taken from the coin config's default. A mode-1 order gets no stop values at all.
                if (!tv_setting.isSelected()) {
                    stopProfitRate = "";

                    if (positionMode == 0) {
                        stopLossRate = coinsConfig.getDefaultStopLossRate() + "";
                    } else {
                        stopLossPrice = "";
                    }
                } else {
                    // Rates are typed as percentages and sent as fractions. For example, "90"
                    // becomes 90 / 100 = 0.9 and is sent as "0.9". Exactly one of each rate/price
                    // pair is filled, depending on which row is visible.
                    if (llZsBl.getVisibility() == View.VISIBLE) {
                        stopLossRate = NumberUtils.toDouble(etStopLossRate.getText().toString()) / 100 + "";
                        stopLossPrice = "";
                    } else {
                        stopLossRate = "";
                        stopLossPrice = etStopLossPrice.getText().toString();
                    }
                    if (llZyBl.getVisibility() == View.VISIBLE) {
                        stopProfitRate = NumberUtils.toDouble(etStopProfitRate.getText().toString()) / 100 + "";
                        stopProfitPrice = "";
                    } else {
                        stopProfitRate = "";
                        stopProfitPrice = etStopProfitPrice.getText().toString();
                    }
                }
                // The same margin string is passed to both margin-related parameters of
                // placeOrder.
                presenter.placeOrder(AccountHolder.INSTANCE.getCurrentCoin().getName(), accountType, positionMode,
                        "long", leverage, price, margin, margin,
                        orderType, stopProfitRate, stopLossRate, stopProfitPrice, stopLossPrice);
            }
        });
    }

    /**
     * Applies only in positionMode 0 with the rate row visible. A stop-loss rate above 90
     * (percent) is rejected, and 90 itself passes, which matches the "90" that tv_zs_type
     * pre-fills.
     */
    private boolean validateStopLossRate() {
        if (positionMode == 0) {
            if (tv_setting.isSelected() && llZsBl.getVisibility() == View.VISIBLE) {
                double inputStopLossRate = NumberUtils.toDouble(etStopLossRate.getText().toString());
                if (inputStopLossRate > 90) {
                    ToastUtil.showShortToast(getBaseActivity(),
                            String.format(getString(R.string.max_stop_loss_rate_tip), "90%"));
                    return false;
                }
            }
        }
        return true;
    }

    /**
     * Parses the stop-profit rate but applies no limit to it, so this step returns true whether
     * the input is empty or not.
     */
    private boolean validateStopProfitRate() {
        if (tv_setting.isSelected() && llZyBl.getVisibility() == View.VISIBLE) {
            double inputLossProfitRate = NumberUtils.toDouble(etStopProfitRate.getText().toString());
        }
        return true;
    }

    /**
     * Returns the smaller of the available balance and the coin's single-position maximum. For
     * example, a balance of 350 with maxPosition 200 gives 200; a balance of 120 gives 120.
     */
    private double getMaxUsableMargin(){
        return availableBalance > maxPosition ? maxPosition : availableBalance;
    }

    private String getMarginText(){
        String margin = et_margin.getText().toString();
        if(margin.contains("%")){
            double rate = seekBar.getProgress()/100.0;
            margin = NumberUtils.format(getMaxUsableMargin()*rate,2);
        }
        return margin;
    }

    @Override
    protected int getContentViewId() {
        return R.layout.fragment_lighting_open;
    }

    /**
     * The order of steps matters here. lastPrice is seeded from the cached ticker (symbol is the
     * coin name plus "usdt") before the balance refresh. loadConfigAndLeverage must run before
     * refreshBalances, because refreshBalances branches on the positionMode it reads from
     * preferences.
     */
    @Override
    protected void initViewsAndEvents(View view) {
        super.initViewsAndEvents(view);
        // Shows a zero balance until the first balance callback replaces it.
        tv_balances.setText(getString(R.string.useful) + " 0" + " USDT");
        SocketTickerBean ticker= CommonDataHelper.INSTANCE.getSocketTickerBySymbol(AccountHolder.INSTANCE.getCurrentCoin().getName()+"usdt");
        if(ticker!=null){
            lastPrice = NumberUtils.toDouble(ticker.getClose());
        }
        marketOrder = AppPreferences.getBoolean(getContext(),"lighting_orderType",true);
        switchOrderType(marketOrder);
        loadConfigAndLeverage();
        refreshBalances();
        btn_buy.setBackgroundResource(ColorStyleUtils.getOrderBackground());
        btn_sell.setBackgroundResource(ColorStyleUtils.getMarketItemBg());
        initMarginInput();
    }
    /**
     * Price the stop inputs are checked against. It is written only by placeLongOrder and
     * placeShortOrder just before validateOrder.
     */
    double referencePrice;
    @Override
    public boolean isRegisterEventBus() {
        return true;
    }

    /**
     * A long stop-loss may not be above the reference price, and a short one may not be below it.
     * Mode 0 also bounds it by an estimated liquidation price. Any positionMode other than 0 or 1,
     * and any direction other than "long" or "short", passes unchecked.
     */
    private boolean validateStopLossPrice(String direction){
        if(positionMode == 1){
            if(tv_setting.isSelected()
                    && llZsJg.getVisibility() == View.VISIBLE){
                double stopLossPrice = NumberUtils.toDouble(etStopLossPrice.getText().toString());
                switch (direction){
                    case "long":
                        if (stopLossPrice > referencePrice) {
                            ToastUtil.showShortToast(getBaseActivity(),
                                    String.format(getString(R.string.max_stop_loss_price_is),
                                            NumberUtils.format(referencePrice , coinsConfig.getPricePrecision() ), "USDT"));
                            return false;
                        }
                        break;
                    case "short":
                        if (stopLossPrice < referencePrice) {
                            ToastUtil.showShortToast(getBaseActivity(),
                                    String.format(getString(R.string.min_stop_loss_price_is),
                                            NumberUtils.format(referencePrice , coinsConfig.getPricePrecision() ), "USDT"));
                            return false;
                        }
                        break;
                }
            }
            return true;
        }else if(positionMode == 0){
            if(tv_setting.isSelected() && llZsJg.getVisibility() == View.VISIBLE){
                double stopLossPrice = NumberUtils.toDouble(etStopLossPrice.getText().toString());
                switch (direction) {
                    case "long":
                        if (stopLossPrice > referencePrice) {
                            ToastUtil.showShortToast(getBaseActivity(),
                                    String.format(getString(R.string.max_stop_loss_price_is),
                                            NumberUtils.format(referencePrice, coinsConfig.getPricePrecision()), "USDT"));
                            return false;
                        }
                        // 止损价不能低于按杠杆估算的强平价
                        String minBuyMaxLiquidationPrice = NumberUtils.format(referencePrice * (1 - (0.8 / leverage)), coinsConfig.getPricePrecision());
                        if (stopLossPrice < NumberUtils.toDouble(minBuyMaxLiquidationPrice)) {
                            ToastUtil.showShortToast(getBaseActivity(),
                                    String.format(getString(R.string.min_stop_loss_price_is),
                                            minBuyMaxLiquidationPrice, "USDT"));
                            return false;
                        }
                        break;
                    case "short":
                        if (stopLossPrice < referencePrice) {
                            ToastUtil.showShortToast(getBaseActivity(),
                                    String.format(getString(R.string.min_stop_loss_price_is),
                                            NumberUtils.format(referencePrice, coinsConfig.getPricePrecision()), "USDT"));
                            return false;
                        }
                        // 止损价不能高于按杠杆估算的强平价
                        String maxSellMinLiquidationPrice = NumberUtils.format(referencePrice * (1 + (0.8 / leverage)), coinsConfig.getPricePrecision());
                        if (stopLossPrice > NumberUtils.toDouble(maxSellMinLiquidationPrice)) {
                            ToastUtil.showShortToast(getBaseActivity(),
                                    String.format(getString(R.string.max_stop_loss_price_is),
                                            maxSellMinLiquidationPrice, "USDT"));
                            return false;
                        }
                        break;
                }
            }
            return  true;
        }
        return  true;
    }

    /**
     * Checks only the visible stop-profit price row while the settings panel is open. A long
     * stop-profit must be at least the reference price, and a short one must be above 0 and at
     * most the reference price.
     */
    private boolean validateStopProfitPrice(String direction) {
        if (tv_setting.isSelected() && llZyJg.getVisibility() == View.VISIBLE) {
            double stopProfitPrice = NumberUtils.toDouble(etStopProfitPrice.getText().toString());
            switch (direction) {
                case "long":
                        if (stopProfitPrice < referencePrice) {
                            ToastUtil.showShortToast(getBaseActivity(),
                                    String.format(getString(R.string.min_stop_profit_price_is),
                                            NumberUtils.format(referencePrice, coinsConfig.getPricePrecision()), "USDT"));
                            return false;
                        }
                        LogUtils.debug("MaxStopProfitPrice=" + 0);
                    break;
                case "short":
                    // 0 / leverage is integer division and yields 0, so the upper bound is just
                    // the reference price rounded to the price precision. For example, 100.456 at
                    // precision 2 gives "100.46".
                    String maxStopProfitPrice = NumberUtils.format(referencePrice * (1 - (0 / leverage)), coinsConfig.getPricePrecision());

                    // A zero or negative short target is refused. The tip shows
                    // NumberUtils.minUnit of the price precision in plain notation.
                    if (stopProfitPrice <= 0) {
                        String inputMaxPrice = NumberUtils.toPlainString(NumberUtils.minUnit(coinsConfig.getPricePrecision()));
                        ToastUtil.showShortToast(getBaseActivity(),
                                String.format(getString(R.string.max_stop_profit_zero_input_tip),
                                        inputMaxPrice));
                        return false;
                    }
                    if (stopProfitPrice > NumberUtils.toDouble(maxStopProfitPrice)) {
                        ToastUtil.showShortToast(getBaseActivity(),
                                String.format(getString(R.string.max_stop_profit_price_is),
                                        maxStopProfitPrice, "USDT"));
                        return false;
                    }

                    break;
            }
        }
        return true;
    }




    /**
     * 刷新用户资产
     */
    private void refreshBalances(){
        // Mode 0 asks for the full account balances, answered in getUserBalances. Mode 1 asks for
        // usable balances, answered in showUsableBalances and then computed by
        // updateUsefulBalance.
        switch (positionMode){
            case 0:
                presenter.getUserBalances();
                break;
            case 1:
                presenter.loadUsableBalances(2,positionMode);
                break;
        }
    }
    /**
     * The seek bar is cleared because its percentages were relative to a balance that the position
     * change has made outdated.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void refreshData(PositionChangeScoketEvent event) {
        // 持仓变化时重置滑块并刷新资产
        seekBar.setProgress(0);
        refreshBalances();
    }
    @Override
    public void showContractType(int accountType) {

    }
    /**
     * Returns before touching the UI while the formatted lastPrice is 0, which covers the time
     * before any price has arrived. Mode 0 only refreshes the predicted price here, because its
     * balance text comes from getUserBalances.
     */
    private void updateUsefulBalance() {
        // The coin config and maxPosition are reloaded on every call, so a coin change shows up on
        // the next price tick.
        this.coinsConfig = CommonDataHelper.INSTANCE.getCoinConfigByName(AccountHolder.INSTANCE.getCurrentCoin().getName());
        this.maxPosition = this.coinsConfig.getOneMaxPosition();
        // 当前价格
        String currentPrice = NumberUtils.format(lastPrice, this.coinsConfig.getPricePrecision());
        double price = NumberUtils.toDouble(currentPrice);
        if (price == 0) {
            return;
        }
        this.tv_predict_price.setText(currentPrice);

        switch (positionMode) {
            case 0:

                break;
            case 1:
                if (usableBalances == null) {
                    return;
                }
                double floatingProfitLoss = 0;
                Map<String, Double> closeSpreadRateMap = usableBalances.getCloseSpreadRateMap();
                // Sums unrealised profit or loss over all open positions, with the close spread
                // applied against the holder. For example, a long with market 100, spread 0.001,
                // open 95 and size 2 gives (99.9 − 95) × 2 = 9.8; a short opened at 105 with the
                // same market, spread and size gives (105 − 100.1) × 2 = 9.8.
                for (LorravanUserUsableBalances.UserPositionsBean position : usableBalances.getUserPositions()) {
                    // 最新价
                    double market = CommonDataHelper.INSTANCE.getPriceMap().get(position.getInstrument().toLowerCase());
                    switch (position.getDirection()) {
                        case "long":
                            floatingProfitLoss += ((market * (1 - closeSpreadRateMap.get(position.getInstrument()))) - position.getOpenPrice()) * position.getBaseSize();
                            break;
                        case "short":
                            floatingProfitLoss += (position.getOpenPrice() - market * (1 + closeSpreadRateMap.get(position.getInstrument()))) * position.getBaseSize();
                            break;
                    }
                }

                // For accountType 0, the balance is available − total margin + floating P/L − fees
                // − funding fees. Any other type uses the current account's free margin, clamped
                // to zero and rounded to 4 places. Because accountType is still 2 in the shown
                // code, the second branch is the one taken.
                if (this.accountType == 0) {
                    this.availableBalance = usableBalances.getAvailable() - usableBalances.getTotalMargin() + floatingProfitLoss - usableBalances.getTotalFee() - usableBalances.getTotalFundingFee();
                } else {
                    availableBalance = NumberUtils.toDouble(NumberUtils.format(CalculateUtil.INSTANCE.clampToZero(CalculateUtil.INSTANCE.calculateFreeMargin(AccountHolder.INSTANCE.getCurrentAccount())),4));
                }
                this.tv_balances.setText(getString(R.string.useful) + " " + NumberUtils.format(availableBalance,2) + " USDT" );
                break;
        }
    }
    /**
     * Same sequence as placeLongOrder, with "short" passed to the validators and the request. A
     * change to one of the two methods usually has to be mirrored in the other.
     */
    private void placeShortOrder() {
        if (!marketOrder && TextUtils.isEmpty(et_trigger_price.getText())) {
            ToastUtil.showShortToast(getBaseActivity(),
                    getString(R.string.please_enter_trigger_price));
            return;
        }
        if (TextUtils.isEmpty(et_margin.getText())) {
            ToastUtil.showShortToast(getBaseActivity(),
                    getString(R.string.please_enter_margin));
            return;
        }
        String margin = getMarginText();
        double marginValue = NumberUtils.toDouble(margin);
        if (marginValue > getMaxUsableMargin()) {
            ToastUtil.showShortToast(getBaseActivity(),
                    String.format(getString(R.string.max_usable_margin), getMaxUsableMargin() + ""));
            return;
        }
        if (tv_setting.isSelected()) {
            if (llZsBl.getVisibility() == View.VISIBLE
                    && TextUtils.isEmpty(etStopLossRate.getText())) {
                ToastUtil.showShortToast(getBaseActivity(),
                        getString(R.string.please_enter_stop_loss_rate));
                return;
            }
            if (llZsJg.getVisibility() == View.VISIBLE
                    && TextUtils.isEmpty(etStopLossPrice.getText())){
                ToastUtil.showShortToast(getBaseActivity(),
                        getString(R.string.please_enter_stop_price));
                return;
            }
        }

        // Must come before validateOrder, because the price validators read referencePrice.
        if(marketOrder){
            referencePrice = NumberUtils.toDouble(lastPrice);
        }else{
            referencePrice = NumberUtils.toDouble(et_trigger_price.getText().toString());
        }

        if(!validateOrder("short")){
            return;
        }

        marginValue = NumberUtils.toDouble(margin);
        if(marginValue > getMaxUsableMargin()){
            ToastUtil.showShortToast(getBaseActivity(),
                    String.format(getString(R.string.max_usable_margin), getMaxUsableMargin() + ""));
            return;
        }

        DialogHelper helper = new DialogHelper();
        helper.showTwoButtonDialog(getBaseActivity(), getString(R.string.confirm_place_order), getString(R.string.cancel), getString(R.string.confirm));
        helper.setListener(new DialogHelper.DialogActionListener() {
            @Override
            public void onLeftClick(AlertDialog dialog, View v) {
                if (dialog != null) {
                    dialog.dismiss();
                }
            }

            @Override
            public void onRightClick(AlertDialog dialog, View v) {
                if (dialog != null) {
                    dialog.dismiss();
                }
                String orderType =  marketOrder ?  "execute" : "plan";
                String price = et_trigger_price.getText().toString();
                String stopLossRate = "";
                String stopProfitRate = "";
                String stopLossPrice = "";
                String stopProfitPrice = "";

                // A mode-0 short without open settings also gets the coin's default stop-loss
                // rate.
                if (!tv_setting.isSelected()) {
                    stopProfitRate = "";

                    if (positionMode == 0) {
                        stopLossRate = coinsConfig.getDefaultStopLossRate() + "";
                    } else {
                        stopLossPrice = "";
                    }
                } else {
                    // Percent inputs are divided by 100 here too. For example, "50" is sent as
                    // "0.5".
                    if (llZsBl.getVisibility() == View.VISIBLE) {
                        stopLossRate = NumberUtils.toDouble(etStopLossRate.getText().toString()) / 100 + "";
                        stopLossPrice = "";
                    } else {
                        stopLossRate = "";
                        stopLossPrice = etStopLossPrice.getText().toString();
                    }
                    if (llZyBl.getVisibility() == View.VISIBLE) {
                        stopProfitRate = NumberUtils.toDouble(etStopProfitRate.getText().toString()) / 100 + "";
                        stopProfitPrice = "";
                    } else {
                        stopProfitRate = "";
                        stopProfitPrice = etStopProfitPrice.getText().toString();
                    }
                }
                presenter.placeOrder(AccountHolder.INSTANCE.getCurrentCoin().getName(), accountType, positionMode,
                        "short", leverage, price, margin, margin,
                        orderType, stopProfitRate, stopLossRate, stopProfitPrice, stopLossPrice);
            }
        });
    }

    /**
     * The checks short-circuit in this order. The first one to fail has already shown its toast,
     * and the later ones do not run.
     */
    private boolean validateOrder(String direction){
        return validateStopProfitRate()
                && validateStopLossRate()
                && validateStopProfitPrice(direction)
                && validateStopLossPrice(direction);
    }

    /**
     * Saves the choice under "lighting_orderType", so the next initViewsAndEvents restores it.
     * Market mode shows the predicted-price row and plan mode shows the trigger-price row.
     */
    private void switchOrderType(boolean marketOrder){
        this.marketOrder = marketOrder;
        AppPreferences.putBoolean2(getContext(),"lighting_orderType",this.marketOrder);
        if(marketOrder){
            tab_market.setBackgroundResource(R.drawable.shape_bg_d0a858_left);
            tab_plan.setBackground(null);
            tab_market.setTextColor(Color.WHITE);
            tab_plan.setTextColor(0xFF878999);
            ll_predict_price.setVisibility(View.VISIBLE);
            ll_trigger_price.setVisibility(View.GONE);
        }else{
            tab_market.setBackground(null);
            tab_plan.setBackgroundResource(R.drawable.shape_bg_d0a858_right);
            tab_market.setTextColor(0xFF878999);
            tab_plan.setTextColor(Color.WHITE);
            ll_predict_price.setVisibility(View.GONE);
            ll_trigger_price.setVisibility(View.VISIBLE);
        }
    }

    @Override
    protected TradePresenter createPresenter() {
        return new TradePresenter(this, getBaseActivity());
    }

    /**
     * Caches the result so that later socket price ticks can recompute the balance without a new
     * request.
     */
    @Override
    public void showUsableBalances(LorravanUserUsableBalances result) {
        usableBalances = result;
        updateUsefulBalance();
    }

    /**
     * Reads position mode from "actual" (default 0) and leverage from "permanent_lever" (default
     * 10), overriding the field initialisers. maxPosition is updated only when a config exists for
     * the current coin.
     */
    private void loadConfigAndLeverage(){
        this.coinsConfig = CommonDataHelper.INSTANCE.getCoinConfigByName(AccountHolder.INSTANCE.getCurrentCoin().getName());
        this.positionMode = AppPreferences.getInt(getBaseActivity(),"actual",0);
        this.leverage = AppPreferences.getInt(getBaseActivity(),"permanent_lever",10);
        // Mode 1 uses the whole_warehouse label and any other mode uses the warehouse label, each
        // followed by the leverage, such as "…10x".
        if (positionMode == 1) {
            tv_position_model.setText(getString(R.string.whole_warehouse) + leverage + "x");
        } else {
            tv_position_model.setText(getString(R.string.warehouse) + leverage + "x");
        }
        if(this.coinsConfig!=null){
            this.maxPosition = this.coinsConfig.getOneMaxPosition();
        }
    }

    /**
     * Buying, selling, changing the position mode and choosing a coin all need a logged-in
     * session. Otherwise the login screen opens instead.
     */
    @OnClick({R.id.btn_buy,
            R.id.btn_sell,
            R.id.tab_market,
            R.id.tab_plan,
            R.id.tv_position_model,
            R.id.tv_cb,
            R.id.tv_setting,
            R.id.tv_zs_type,
            R.id.tv_zy_type})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.btn_buy:
                if (UserSession.isLoggedIn()) {
                    placeLongOrder();
                } else {
                    LoginActivity.Companion.start(requireActivity());
                }
                break;
            case R.id.btn_sell:
                if (UserSession.isLoggedIn()) {
                    placeShortOrder();
                } else {
                    LoginActivity.Companion.start(requireActivity());
                }
                break;
            case R.id.tab_market:
                switchOrderType(true);
                break;
            case R.id.tab_plan:
                switchOrderType(false);
                break;
            case R.id.tv_position_model:
                if (UserSession.isLoggedIn()) {
                    SwitchWarehouseLeverBottomDialogFragment dialogFragment = SwitchWarehouseLeverBottomDialogFragment.Companion.newInstance();
                    dialogFragment.show(getChildFragmentManager(), "Dialog");
                } else {
                    LoginActivity.Companion.start(requireActivity());
                }
                break;
            case R.id.tv_cb:
            if (UserSession.isLoggedIn()) {
                Bundle bundle =  new Bundle();
                bundle.putString("type", ChooseCoinsActivity.Companion.getToCb());
                startActivity(ChooseCoinsActivity.class,bundle);
            } else {
                LoginActivity.Companion.start(requireActivity());
            }
            break;
            case R.id.tv_setting:
                // The selected state of tv_setting is the flag that the validators and the order
                // dialogs check to decide whether stop inputs apply.
                if (tv_setting.isSelected()) {
                    tv_setting.setSelected(false);
                    ll_more_setting.setVisibility(View.GONE);
                } else {
                    tv_setting.setSelected(true);
                    ll_more_setting.setVisibility(View.VISIBLE);
                }
                break;
            case R.id.tv_zs_type:
                // Swaps between the rate row and the price row. The label always names the mode
                // the next tap switches to. Switching to the rate row pre-fills "90", the highest
                // rate validateStopLossRate accepts; switching to the price row clears the price.
                if (llZsBl.getVisibility() == View.VISIBLE) {
                    llZsBl.setVisibility(View.GONE);
                    llZsJg.setVisibility(View.VISIBLE);
                    tv_zs_type.setText(getString(R.string.setting_by_proportion));
                    etStopLossPrice.setText("");
                } else {
                    llZsBl.setVisibility(View.VISIBLE);
                    llZsJg.setVisibility(View.GONE);
                    tv_zs_type.setText(getString(R.string.setting_by_price));
                    etStopLossRate.setText("90");
                }
                break;
            case R.id.tv_zy_type:
                // Works like the stop-loss toggle, except that the rate field is cleared when
                // switching back to rate instead of being pre-filled.
                if (llZyBl.getVisibility() == View.VISIBLE) {
                    llZyBl.setVisibility(View.GONE);
                    llZyJg.setVisibility(View.VISIBLE);
                    tv_zy_type.setText(getString(R.string.setting_by_proportion));
                    etStopProfitPrice.setText("");
                } else {
                    llZyBl.setVisibility(View.VISIBLE);
                    llZyJg.setVisibility(View.GONE);
                    tv_zy_type.setText(getString(R.string.setting_by_price));
                    etStopProfitRate.setText("");
                }
                break;
        }
    }

    /**
     * Re-reads leverage and mode saved by the switch dialog, then requests balances through the
     * callback that matches the new mode.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onChangeLeverOrMode(BizEvent.Permanent.SwitchWarehouseSuccess event){
        loadConfigAndLeverage();
        refreshBalances();
    }

    /**
     * Refreshes balances each time the fragment becomes visible again, and only once the presenter
     * exists.
     */
    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        if(!hidden && presenter!=null){
            refreshBalances();
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onLogout(LoginEvent event) {
        // On logout the cached balances are dropped and 0.00 is shown, so no previous account's
        // figure stays on screen. Any other login event triggers a fresh load.
        if (event.getLoginEnum() == LoginEvent.LoginEnum.LOGIN_OFF) {
            usableBalances = null;
            availableBalance = 0;
            this.tv_balances.setText(getString(R.string.useful) + " " + NumberUtils.format(availableBalance,2) + " USDT" );
        } else if (presenter!=null) {
            refreshBalances();
        }
    }

    /**
     * The seek bar writes "N%" into the margin field, and getMarginText later turns that into an
     * amount. Tapping or focusing the field resets the bar and clears any percent text, so typed
     * input is always an absolute margin.
     */
    private void initMarginInput(){
        et_margin.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                seekBar.setProgress(0);
                if(et_margin.getText().toString().contains("%")){
                    et_margin.setText("");
                }
            }
        });
        et_margin.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if(hasFocus){
                    seekBar.setProgress(0);
                    if(et_margin.getText().toString().contains("%")){
                        et_margin.setText("");
                    }
                }
            }
        });
        // Five labelled ticks at 0, 25, 50, 75 and 100 percent of getMaxUsableMargin.
        String[] ticks = {
                "0%",
                "25%",
                "50%",
                "75%",
                "100%"
        };
        seekBar.customTickTexts(ticks);
        seekBar.setThumbAdjustAuto(false);
        seekBar.setOnSeekChangeListener(new OnSeekChangeListener() {
            @Override
            public void onStartTrackingTouch(IndicatorSeekBar seekBar) {

            }

            @Override
            public void onSeeking(SeekParams seekParams) {
                int progress = seekParams.progress;
                updateSheetAmount(progress);
                et_margin.setText(progress+"%");
            }

            @Override
            public void onStopTrackingTouch(IndicatorSeekBar seekBar) {
                // Releasing the bar at 0 empties the field, so placing an order then asks for a
                // margin instead of sending "0%".
                if(seekBar.getProgress()>0){
                    et_margin.setText(seekBar.getProgress()+"%");
                }else{
                    et_margin.setText("");
                }
                updateSheetAmount(seekBar.getProgress());
            }
        });
    }

    /**
     * Shows the same estimated USDT amount under both buttons. For example, a cap of 200 at
     * progress 50 shows "≈100.00USDT". When the cap is 0, the previous texts and visibility are
     * left as they are.
     */
    private void updateSheetAmount(int progress) {
        if(progress == 0){
            tv_sheet_buy.setText("");
            tv_sheet_sell.setText("");
            tv_sheet_buy.setVisibility(View.GONE);
            tv_sheet_sell.setVisibility(View.GONE);
        }else{
            if(getMaxUsableMargin()==0){
                return;
            }
            double rate = progress/100.0;
            tv_sheet_buy.setVisibility(View.VISIBLE);
            tv_sheet_sell.setVisibility(View.VISIBLE);
            tv_sheet_buy.setText("≈" + NumberUtils.format(getMaxUsableMargin()*rate,2)+"USDT");
            tv_sheet_sell.setText("≈" + NumberUtils.format(getMaxUsableMargin()*rate,2)+"USDT");
        }
    }

    /**
     * Sticky, so the last posted socket event is delivered as soon as the fragment registers.
     * Events for other coins are ignored by a case-insensitive base comparison.
     */
    @Subscribe(sticky = true, threadMode = ThreadMode.MAIN)
    public void refreshData(LorravanScoketEvent event) {
        if (event == null || event.getData() == null) {
            return;
        }
        //是否是当前币种
        if (!AccountHolder.INSTANCE.getCurrentCoin().getName().equalsIgnoreCase(event.getBase())) {
            return;
        }
        lastPrice = NumberUtils.toDouble(event.getData().getLast());
        updateUsefulBalance();
    }

    /**
     * Scans every account whose biz name is "cfd" for its "usdt" currency and picks the balance
     * field by accountType: 0 simulated available, 1 infinite bonus plus profit, 2 available.
     * Accounts with a null biz are skipped.
     */
    @Override
    public void getUserBalances(LorravanUserBalances result) {
        if(result == null){
            return;
        }
        if(result.getAccounts() == null){
            return;
        }
        for (LorravanUserBalances.AccountsBean account : result.getAccounts()) {
            if(account.getBiz() == null){
                continue;
            }
            if("cfd".equalsIgnoreCase(account.getBiz().getName())){
                for (LorravanUserBalances.AccountsBean.CurrenciesBean currencie : account.getCurrencies()) {
                    if("usdt".equalsIgnoreCase(currencie.getDisplayCode())){
                        switch (accountType){
                            case 0:
                                availableBalance = currencie.getBalance().getSimulatedAvailable();
                                break;
                            case 1:
                                availableBalance = currencie.getBalance().getInfiniteBonus()+currencie.getBalance().getInfiniteProfit();
                                break;
                            case 2:
                                availableBalance = currencie.getBalance().getAvailable();
                                break;
                        }
                        // getString needs the fragment attached to its activity, and this callback
                        // can arrive after it has been detached.
                        if (isAdded()){
                            this.tv_balances.setText(getString(R.string.useful) + " " + NumberUtils.format(availableBalance,2) + " USDT");
                        }
                    }
                }
            }
        }
    }

}
