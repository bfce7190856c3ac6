/*
 * Runs an order form for opening a long or short contract position on one coin: leverage buttons,
 * a margin field tied to a percentage seek bar, optional take-profit and stop-loss set by rate or
 * by price, and a market/plan order toggle. The host sets the coin, direction, account type and
 * position mode before the view is built, because initViewsAndEvents reads them once to lay out
 * the form and to ask TradePresenter for balances, which come back through the BalanceView
 * callbacks. Seek-bar moves, rate edits, leverage taps and pushed prices all feed
 * refreshPredictions, which recomputes the estimated fill price, both previews and the usable
 * balance. placeOrder checks the inputs, asks for confirmation and hands the order to the
 * presenter.
 */
package io.lorravan.contract.ui.activity.contract_trade;

import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.text.InputFilter;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.appcompat.app.AlertDialog;
import androidx.core.content.res.ResourcesCompat;

import butterknife.BindView;
import butterknife.BindViews;
import butterknife.OnClick;

import com.warkiz.widget.IndicatorSeekBar;
import com.warkiz.widget.OnSeekChangeListener;
import com.warkiz.widget.SeekParams;

import io.lorravan.contract.R;
import io.lorravan.contract.base.MvpBaseFragment;
import io.lorravan.contract.common.bean.all.LorravanCoinsConfig;
import io.lorravan.contract.common.bean.all.LorravanUserBalances;
import io.lorravan.contract.common.bean.all.LorravanUserUsableBalances;
import io.lorravan.contract.common.event.LorravanScoketEvent;
import io.lorravan.contract.common.toast.ToastUtil;
import io.lorravan.contract.common.utlis.AppRestarter;
import io.lorravan.contract.common.utlis.AutoObservable;
import io.lorravan.contract.common.utlis.LogUtils;
import io.lorravan.contract.common.utlis.NumberUtils;
import io.lorravan.contract.manager.CommonDataHelper;
import io.lorravan.contract.session.UserSession;
import io.lorravan.contract.ui.activity.contract_trade.balance.BalanceView;
import io.lorravan.contract.ui.activity.contract_trade.balance.TradePresenter;
import io.lorravan.contract.ui.activity.contract_trade.PermanentHelper;
import io.lorravan.contract.ui.activity.rmex_assets.choosecoins.ChooseCoinsActivity;
import io.lorravan.contract.common.utlis.DensityUtils;
import io.lorravan.contract.util.ColorStyleUtils;
import io.lorravan.contract.util.DecimalInputFilter;
import io.lorravan.contract.util.FontHelper;
import io.lorravan.contract.util.MaxValueInputFilter;
import io.lorravan.contract.util.calc.CalculateUtil;
import io.lorravan.contract.util.dialog.DialogHelper;
import io.lorravan.login.ui.LoginActivity;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import rx.functions.Action1;
import rx.functions.Func1;

public class ContractBuyFragment extends MvpBaseFragment<TradePresenter> implements BalanceView {

    /**
     * Index 0 is the market-order tab and index 1 the plan-order tab; onViewClicked restyles them
     * by these positions.
     */
    @BindViews({R.id.tab_market, R.id.tab_plan})
    List<TextView> tabs;
    /**
     * Filled by refreshLeverageButtons. refreshLeverageSelection walks this list and marks
     * selected the button whose tag string equals the chosen leverage.
     */
    List<TextView> leverageViews = new ArrayList<>();

    @BindView(R.id.tv_balances)
    TextView tvBalances;

    @BindView(R.id.ll_mode)
    LinearLayout llMode;

    @BindView(R.id.ll_lever)
    LinearLayout llLever;

    /**
     * Holds either a typed USDT amount or a "NN%" string written by the seek bar; getMarginValue
     * turns the percent form into an amount.
     */
    @BindView(R.id.et_margin)
    EditText etMargin;

    @BindView(io.bilian.contract.bitafx.R.id.switch_button)
    CheckBox switchButton;
    @BindView(R.id.switch_button_zs)
    CheckBox switchButtonZs;

    @BindView(R.id.ll_zy)
    LinearLayout llZy;

    /**
     * llZyJg is the take-profit-by-price panel and llZyBl the by-rate panel. tv_zy_type shows one
     * and hides the other, and the code checks their visibility to know which mode is active.
     */
    @BindView(R.id.ll_zy_jg)
    LinearLayout llZyJg;
    @BindView(R.id.ll_zy_bl)
    LinearLayout llZyBl;
    @BindView(R.id.et_stopProfitPrice)
    EditText etStopProfitPrice;
    @BindView(R.id.et_stopProfitRate)
    EditText etStopProfitRate;
    @BindView(R.id.tv_zy_type)
    TextView tvZyType;

    @BindView(R.id.ll_zs)
    LinearLayout llZs;

    /**
     * Same pairing for stop-loss: llZsJg is the price panel and llZsBl the rate panel, switched by
     * tv_zs_type.
     */
    @BindView(R.id.ll_zs_jg)
    LinearLayout llZsJg;
    @BindView(R.id.ll_zs_bl)
    LinearLayout llZsBl;
    @BindView(R.id.et_stopLossPrice)
    EditText etStopLossPrice;
    @BindView(R.id.et_stopLossRate)
    EditText etStopLossRate;
    @BindView(R.id.tv_zs_type)
    TextView tvZsType;

    @BindView(R.id.tv_setting)
    TextView tvSetting;

    @BindView(R.id.tv_predict_price)
    TextView tvPredictPrice;

    @BindView(R.id.tv_stop_profit_predict)
    TextView tvStopProfitPredict;
    @BindView(R.id.tv_mode)
    TextView tvMode;
    @BindView(R.id.tv_stop_loss_predict)
    TextView tvStopLossPredict;

    @BindView(R.id.ll_more_setting)
    LinearLayout llMoreSetting;

    @BindView(R.id.btn_buy)
    View btnBuy;
    @BindView(io.bilian.contract.bitafx.R.id.seekBar)
    IndicatorSeekBar seekBar;
    @BindView(R.id.tv_btn_buy)
    TextView tv_btn_buy;
    @BindView(io.bilian.contract.bitafx.R.id.tv_sheet_buy)
    TextView tv_sheet_buy;
    @BindView(R.id.tv_position_model)
    TextView tv_position_model;
    @BindView(R.id.ll_trigger_price)
    LinearLayout llTriggerPrice;
    @BindView(R.id.et_trigger_price)
    EditText etTriggerPrice;

    @BindView(R.id.ll_predict_price)
    LinearLayout llPredictPrice;

    /**
     * Created again on each showModePopup call; dismissModePopup only acts while it is showing.
     */
    private PopupWindow modePopup;

    //账户类型，决定可用余额来源和杠杆档位
    private int modeType;
    //0逐仓 1全仓
    private int positionMode;
    /**
     * Lower-case coin key used to look up the coin config and to filter pushed price events.
     */
    private String coin = "btc";
    /**
     * Latest market price, from setLastPrice or refreshData; the estimated fill price is derived
     * from it.
     */
    private double lastPrice = 0;
    /**
     * Either "long" or "short"; every direction switch in this class handles only these two
     * values.
     */
    private String direction = "long";
    LorravanUserBalances.AccountsBean.CurrenciesBean usdtCurrency;
    LorravanCoinsConfig coinsConfig = null;
    /**
     * The two rates are fractions of margin, so 0.9 means 90%. currentPrice is the base for
     * validation: the estimated fill for market orders or the trigger price for plan orders, set
     * only in refreshPredictions. maxPosition caps the usable margin.
     */
    double takeProfitRate = 10, stopLossRate = 0.9,
            availableBalance, currentPrice, maxPosition;
    /**
     * The stop-loss rate as text, captured in placeOrder and sent when stop-loss is set by rate;
     * left empty for full position mode with stop-loss off.
     */
    String stopLossRateText = "";
    /**
     * "execute" for market orders and "plan" for trigger orders; onViewClicked switches it.
     */
    private String orderType = "execute";
    /**
     * An integer multiplier, so every division by leverage elsewhere is a double divided by an
     * int.
     */
    private int leverage = 5;

    @Override
    protected int getContentViewId() {
        return R.layout.fragment_contract_buy;
    }

    public String getCoin() {
        return coin;
    }

    public double getLastPrice() {
        return lastPrice;
    }

    public String getDirection() {
        return direction;
    }

    public int getModeType() {
        return modeType;
    }

    public int getPositionMode() {
        return positionMode;
    }


    /**
     * Takes the USDT currency of the "cfd" account and picks the balance field from the modes.
     * Full position mode (1) always uses available. In isolated mode, modeType 0 uses the
     * simulated balance, 1 uses bonus plus profit, and 2 uses available; any other modeType leaves
     * availableBalance unchanged.
     */
    @Override
    public void getUserBalances(LorravanUserBalances balances) {
        if (balances == null) {
            return;
        }
        if (balances.getAccounts() == null) {
            return;
        }
        // No break after a match, so if several cfd accounts or USDT entries exist, the last one
        // wins.
        for (LorravanUserBalances.AccountsBean accountsBean : balances.getAccounts()) {
            if (accountsBean.getBiz() == null) {
                continue;
            }
            if ("cfd".equalsIgnoreCase(accountsBean.getBiz().getName())) {
                for (LorravanUserBalances.AccountsBean.CurrenciesBean currenciesBean : accountsBean.getCurrencies()) {
                    if ("usdt".equalsIgnoreCase(currenciesBean.getDisplayCode())) {
                        usdtCurrency = currenciesBean;
                        if (positionMode == 1) {
                            availableBalance = currenciesBean.getBalance().getAvailable();
                        } else {
                            switch (modeType) {
                                case 0:
                                    availableBalance = currenciesBean.getBalance().getSimulatedAvailable();
                                    break;
                                case 1:
                                    availableBalance = currenciesBean.getBalance().getInfiniteBonus() + currenciesBean.getBalance().getInfiniteProfit();

                                    break;
                                case 2:
                                    availableBalance = currenciesBean.getBalance().getAvailable();
                                    break;
                            }
                        }
                        // The callback can arrive after the fragment is detached, and getString
                        // needs an attached fragment, so the label is only updated while added.
                        if (isAdded()) {
                            tvBalances.setText(getString(R.string.useful) + " " + NumberUtils.formatNumber(availableBalance, 2) + " USDT");
                        }
                    }
                }
            }
        }
    }


    @Override
    protected void initViewsAndEvents(View view) {
        super.initViewsAndEvents(view);
        // Turning take-profit on shows its panel and clears the rate text. Through the rate
        // observable, the empty text sets takeProfitRate to 0. Turning it off restores
        // takeProfitRate to 10.
        switchButton.setOnCheckedChangeListener((buttonView, isChecked) -> {
            if (isChecked) {
                llZy.setVisibility(View.VISIBLE);
                tvZyType.setVisibility(View.VISIBLE);
                etStopProfitRate.setText("");
            } else {
                llZy.setVisibility(View.GONE);
                tvZyType.setVisibility(View.GONE);
                takeProfitRate = 10;
            }
        });
        // Turning stop-loss on writes "90" into the rate field, which the rate observable turns
        // into stopLossRate 0.9.
        switchButtonZs.setOnCheckedChangeListener((buttonView, isChecked) -> {
            if (isChecked) {
                llZs.setVisibility(View.VISIBLE);
                tvZsType.setVisibility(View.VISIBLE);
                etStopLossRate.setText("90");
            } else {
                llZs.setVisibility(View.GONE);
                tvZsType.setVisibility(View.GONE);
                stopLossRate = 0.9;
            }
        });
        // setDirection repeats this styling because it can run before or after the view exists.
        switch (direction) {
            case "long":
                tv_btn_buy.setText(getString(R.string.contract_buy));
                btnBuy.setBackgroundResource(ColorStyleUtils.getOrderBackground());

                break;
            case "short":
                tv_btn_buy.setText(getString(R.string.contract_sell));
                btnBuy.setBackgroundResource(ColorStyleUtils.getMarketItemBg());
                break;
        }
        // Only account type 0 shows the mode switcher; other types show the current position mode
        // as a fixed label.
        if (modeType == 0) {
            llMode.setVisibility(View.VISIBLE);
            tv_position_model.setVisibility(View.GONE);

        } else {
            llMode.setVisibility(View.GONE);
            tv_position_model.setVisibility(View.VISIBLE);
        }
        // Isolated mode loads full balances (answered in getUserBalances), while full mode loads
        // usable balances (stored by showUsableBalances). Any other value loads nothing.
        switch (positionMode) {
            case 0:
                tv_position_model.setText(getString(R.string.zhucang_model));
                tvMode.setText(getString(R.string.zhucang_model));
                presenter.getUserBalances();
                break;
            case 1:
                tv_position_model.setText(getString(R.string.all_model));
                tvMode.setText(getString(R.string.all_model));
                presenter.loadUsableBalances(modeType, positionMode);
                break;
        }
        etMargin.setFilters(new InputFilter[]{new DecimalInputFilter(2)});

        // Runs before the text observables are created. They emit the current text right away, so
        // they overwrite the config defaults set here: for example, an empty profit-rate field
        // turns takeProfitRate into 0.
        refreshLeverageButtons();

        AutoObservable<CharSequence> zyRate = textChanges(etStopProfitRate);
        AutoObservable<CharSequence> zsRate = textChanges(etStopLossRate);
        // The map step validates only for its toast; the boolean passed on just says whether the
        // field is non-empty.
        zyRate.map(new Func1<CharSequence, Boolean>() {
            @Override
            public Boolean call(CharSequence charSequence) {
                validateStopProfitRate();
                return !TextUtils.isEmpty(charSequence);
            }
        }).subscribe(new Action1<Boolean>() {
            @Override
            public void call(Boolean aBoolean) {
                //止盈比例
                if (aBoolean) {
                    // Percent text becomes a fraction: "25" gives 0.25. An empty field gives a
                    // rate of 0, which later shows dashes in the preview.
                    takeProfitRate = NumberUtils.toDouble(etStopProfitRate.getText().toString()) / 100;
                } else {
                    takeProfitRate = 0;
                }
                refreshPredictions();
            }
        });
        zsRate.map(new Func1<CharSequence, Boolean>() {
            @Override
            public Boolean call(CharSequence charSequence) {
                validateStopLossRate();
                return !TextUtils.isEmpty(charSequence);
            }
        }).subscribe(new Action1<Boolean>() {
            @Override
            public void call(Boolean aBoolean) {
                //止损比例
                if (aBoolean) {
                    stopLossRate = NumberUtils.toDouble(etStopLossRate.getText().toString()) / 100;
                } else {
                    stopLossRate = 0;
                }
                refreshPredictions();
            }
        });


        AutoObservable<CharSequence> zyPrice = textChanges(etStopProfitPrice);
        AutoObservable<CharSequence> zsPrice = textChanges(etStopLossPrice);
        AutoObservable<CharSequence> margin = textChanges(etMargin);

        // Price fields are validated only when non-empty, and only for the toast. The result is
        // discarded, so placeOrder re-checks through validateInputs.
        zyPrice.map(new Func1<CharSequence, Object>() {
            @Override
            public Object call(CharSequence charSequence) {
                if (TextUtils.isEmpty(etStopProfitPrice.getText())) {
                    return true;
                }

                validateStopProfitPrice();

                return true;
            }
        }).subscribe();
        zsPrice.map(new Func1<CharSequence, Object>() {
            @Override
            public Object call(CharSequence charSequence) {
                if (TextUtils.isEmpty(etStopLossPrice.getText())) {
                    return true;
                }

                validateStopLossPrice();

                return true;
            }
        }).subscribe();
        // Warns on every edit once the margin exceeds getMaxAvailable. Nothing is blocked here;
        // placeOrder enforces the limit.
        margin.map(new Func1<CharSequence, Object>() {
            @Override
            public Object call(CharSequence charSequence) {
                double margin = NumberUtils.toDouble(getMarginValue());

                if (margin > getMaxAvailable()) {
                    ToastUtil.showShortToast(getBaseActivity(),
                            String.format(getString(R.string.max_usable_margin), "" + getMaxAvailable()));
                    return null;
                }
                return null;
            }
        }).subscribe();

        bindInputListeners();
    }

    /**
     * The && chain stops at the first failing check, so only that check's toast appears.
     */
    private boolean validateInputs() {
        return validateStopProfitRate()
                && validateStopLossRate()
                && validateStopProfitPrice()
                && validateStopLossPrice();
    }


    /**
     * Acts only when stop-loss is on and set by price. In isolated mode a long stop must lie
     * between currentPrice*(1-0.8/leverage) and currentPrice. With currentPrice 100 and leverage
     * 10, that is 92 to 100. A short stop must lie between 100 and 108.
     */
    private boolean validateStopLossPrice() {
        if (positionMode == 0 && switchButtonZs.isChecked() && llZsJg.getVisibility() == View.VISIBLE) {// 逐仓
            double stopLossPrice = NumberUtils.toDouble(etStopLossPrice.getText().toString());

            switch (direction) {
                case "long":// 最小止损价格：最小价格=基础价格*(1-0.8/杠杆倍数);
                    double minStopLossPrice = currentPrice
                            * (1 - 0.8 / leverage);
                    // The limit is rounded to the price precision before comparing, so the toast
                    // and the check use the same value.
                    String minPrice = NumberUtils.formatNumber(minStopLossPrice, coinsConfig.getPricePrecision());

                    if (stopLossPrice > currentPrice) {
                        ToastUtil.showShortToast(getBaseActivity(),
                                String.format(getString(R.string.max_stop_loss_price_is), NumberUtils.formatNumber(currentPrice,
                                        coinsConfig.getPricePrecision()), "USDT"));
                        return false;
                    }
                    if (stopLossPrice < NumberUtils.toDouble(minPrice)) {
                        ToastUtil.showShortToast(getBaseActivity(), String.format(getString(R.string.min_stop_loss_price_is), minPrice, "USDT"));
                        return false;
                    }
                    break;
                case "short":// 最大止损价格：最大价格=基础价格*(1+0.8/杠杆倍数);

                    double minStopLossPrice2 = currentPrice
                            * (1 + 0.8 / leverage);
                    String maxStopLossPrice2 = NumberUtils.formatNumber(minStopLossPrice2, coinsConfig.getPricePrecision());
                    if (stopLossPrice < currentPrice) {
                        ToastUtil.showShortToast(getBaseActivity(),
                                String.format(getString(R.string.min_stop_loss_price_is), NumberUtils.formatNumber(currentPrice,
                                        coinsConfig.getPricePrecision()), "USDT"));
                        return false;
                    }
                    if (stopLossPrice > NumberUtils.toDouble(maxStopLossPrice2)) {
                        ToastUtil.showShortToast(getBaseActivity(), String.format(getString(R.string.max_stop_loss_price_is), maxStopLossPrice2, "USDT"));
                        return false;
                    }
                    break;
            }

        } else if (positionMode == 1 && switchButtonZs.isChecked() && llZsJg.getVisibility() == View.VISIBLE) {// 全仓
            double stopLossPrice = NumberUtils.toDouble(etStopLossPrice.getText().toString());

            switch (direction) {
                case "long":

                    if (stopLossPrice > currentPrice) {
                        ToastUtil.showShortToast(getBaseActivity(),
                                String.format(getString(R.string.max_stop_loss_price_is), NumberUtils.formatNumber(currentPrice,
                                        coinsConfig.getPricePrecision()), "USDT"));
                        return false;
                    }
                    break;
                case "short":

                    if (stopLossPrice < currentPrice) {
                        ToastUtil.showShortToast(getBaseActivity(),
                                String.format(getString(R.string.min_stop_loss_price_is), NumberUtils.formatNumber(currentPrice,
                                        coinsConfig.getPricePrecision()), "USDT"));
                        return false;
                    }
                    break;
            }

        }

        return true;

    }

    /**
     * Applies only in isolated mode with the rate panel shown. The entered percent must not exceed
     * 90.
     */
    private boolean validateStopLossRate() {
        if (positionMode == 0 && switchButtonZs.isChecked() && llZsBl.getVisibility() == View.VISIBLE) {
            double maxRate = 90;
            double stopLossRate = NumberUtils.toDouble(etStopLossRate.getText().toString());

            if (stopLossRate > maxRate) {
                ToastUtil.showShortToast(getBaseActivity(), String.format(getString(R.string.max_stop_loss_rate_tip), "90%"));
                return false;
            }

        }

        return true;
    }

    /**
     * Acts only when take-profit is on and set by price. A long target must be at least
     * currentPrice; a short target must be above 0 and at most currentPrice.
     */
    private boolean validateStopProfitPrice() {
        if (switchButton.isChecked() && llZyJg.getVisibility() == View.VISIBLE) {
            double stopProfitPrice = NumberUtils.toDouble(etStopProfitPrice.getText().toString());
            switch (direction) {
                case "long":
                    if (stopProfitPrice < currentPrice) {
                        ToastUtil.showShortToast(getBaseActivity(),
                                String.format(getString(R.string.min_stop_profit_price_is), NumberUtils.formatNumber(currentPrice,
                                        coinsConfig.getPricePrecision()), "USDT"));
                        return false;
                    }

                    LogUtils.log("MaxStopProfitPrice=" + "0");
                    break;
                case "short":
                    // 0 / leverage is integer division and gives 0, so the cap is currentPrice
                    // formatted to the price precision.
                    String str = NumberUtils.formatNumber(currentPrice * (1 - 0 / leverage), coinsConfig.getPricePrecision());
                    if (stopProfitPrice <= 0) {
                        // The toast quotes the smallest price step for this precision as the
                        // lowest value allowed.
                        String stepPrice = NumberUtils.formatPlain(NumberUtils.minPriceStep(coinsConfig.getPricePrecision()));
                        ToastUtil.showShortToast(getBaseActivity(), String.format(getString(R.string.max_stop_profit_zero_input_tip), stepPrice));
                        return false;
                    }
                    if (stopProfitPrice > NumberUtils.toDouble(str)) {
                        ToastUtil.showShortToast(getBaseActivity(), String.format(getString(R.string.max_stop_profit_price_is), str, "USDT"));
                        return false;
                    }
                    break;
            }

        }

        return true;
    }

    /**
     * Returns true in every case, so it never stops validateInputs.
     */
    private boolean validateStopProfitRate() {
        if (switchButton.isChecked() && llZyBl.getVisibility() == View.VISIBLE) {
            NumberUtils.toDouble(etStopProfitRate.getText().toString());
        }

        return true;
    }

    private void dismissModePopup() {
        if (modePopup != null && modePopup.isShowing()) {
            modePopup.dismiss();
        }
    }

    /**
     * The smaller of the balance and the single-position cap. For example, a balance of 500 with
     * maxPosition 200 gives 200.
     */
    private double getMaxAvailable() {
        return availableBalance > maxPosition ? maxPosition : availableBalance;
    }

    /**
     * With "25%" in the field and the seek bar at 25, a max of 200 gives 200*0.25 = 50, formatted
     * with precision 2. Plain text is returned as typed.
     */
    private String getMarginValue() {
        String marginValue = etMargin.getText().toString();
        if (marginValue.contains("%")) {
            double progress = seekBar.getProgress() / 100D;
            marginValue = NumberUtils.formatNumber(getMaxAvailable() * progress, 2);
        }
        return marginValue;
    }

    /**
     * Reloads the coin config and resets the rates, leverage and position cap from it. If no
     * config exists, it returns with the lever bar emptied.
     */
    private void refreshLeverageButtons() {
        llLever.removeAllViews();
        coinsConfig = CommonDataHelper.INSTANCE.getCoinConfigByName(coin);
        if (coinsConfig == null) {
            return;
        }
        takeProfitRate = coinsConfig.getDefaultStopProfitRate();
        stopLossRate = coinsConfig.getDefaultStopLossRate();
        // Overwritten below: the starting leverage ends up as the first simulated margin key, or
        // the first default margin when none are configured.
        leverage = coinsConfig.getMinLeverage();
        maxPosition = coinsConfig.getOneMaxPosition();
        List<Integer> margins = coinsConfig.getConfigBo().simulatedMarginsKeys();

        if (margins == null || margins.size() == 0) {
            margins = PermanentHelper.AccountHolder.defaultMargins();
        }
        leverage = margins.get(0);

        // The rate is shown as a percent, so 0.9 becomes "90.0". The rate observable reads it back
        // as 0.9.
        etStopLossRate.setText("" + (stopLossRate * 100));

        // Price fields accept the coin's price precision in decimals; rate fields accept two
        // decimals, and take-profit inputs are also capped by MaxValueInputFilter.
        etTriggerPrice.setFilters(new InputFilter[]{new DecimalInputFilter(coinsConfig.getPricePrecision())});
        etStopProfitRate.setFilters(new InputFilter[]{new MaxValueInputFilter(1000000000), new DecimalInputFilter(2)});
        etStopLossRate.setFilters(new InputFilter[]{new DecimalInputFilter(2)});
        etStopProfitPrice.setFilters(new InputFilter[]{new MaxValueInputFilter(1000000000), new DecimalInputFilter(coinsConfig.getPricePrecision())});
        etStopLossPrice.setFilters(new InputFilter[]{new DecimalInputFilter(coinsConfig.getPricePrecision())});
        // Account types 0 and 2 build buttons from the config's marginsKeys, with equal weighted
        // widths. Type 1 builds them from the simulated keys, 50dp wide. Any other type builds no
        // buttons.
        switch (modeType) {
            case 0:
            case 2:
                List<Integer> margins2 = coinsConfig.getConfigBo().marginsKeys();

                if (margins2 == null || margins2.size() == 0) {
                    margins2 = PermanentHelper.AccountHolder.defaultMargins();
                }
                for (Integer item : margins2) {
                    TextView tv_zuida = new TextView(getBaseActivity());
                    LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT, 1);
                    params.setMargins(DensityUtils.dpToPx(getBaseActivity(), 10), 0, 0, 0);
                    tv_zuida.setLayoutParams(params);
                    tv_zuida.setTag("" + item);
                    tv_zuida.setText(item + "X");
                    tv_zuida.setBackgroundResource(R.drawable.sl_cor3_normal_dbdce0_selected_d0a858);
                    tv_zuida.setTextColor(ResourcesCompat.getColorStateList(getResources(), R.color.sl_normal_878999_selected_white, null));
                    tv_zuida.setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources().getDimensionPixelSize(R.dimen.st_text_help_11));
                    FontHelper.INSTANCE.setRegularFont(mContext, tv_zuida);
                    tv_zuida.setGravity(Gravity.CENTER);
                    // Each button's tag is the string form of its leverage. A tap stores the value
                    // and reselects, which also refreshes the previews.
                    tv_zuida.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            leverage = item;
                            refreshLeverageSelection(v.getTag());
                        }
                    });
                    leverageViews.add(tv_zuida);
                    llLever.addView(tv_zuida);
                }
                // Selects the button whose tag equals the starting leverage. If that value is not
                // among these keys, no button is selected.
                refreshLeverageSelection("" + leverage);

                break;
            case 1:
                for (Integer item : margins) {
                    TextView tv_zuida = new TextView(getBaseActivity());
                    LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(DensityUtils.dpToPx(getBaseActivity(), 50), LinearLayout.LayoutParams.MATCH_PARENT);
                    params.setMargins(DensityUtils.dpToPx(getBaseActivity(), 10), 0, 0, 0);
                    tv_zuida.setLayoutParams(params);
                    tv_zuida.setTag("" + item);
                    tv_zuida.setText(item + "X");
                    tv_zuida.setBackgroundResource(R.drawable.sl_cor3_normal_dbdce0_selected_d0a858);
                    tv_zuida.setTextColor(ResourcesCompat.getColorStateList(getResources(), R.color.sl_normal_878999_selected_white, null));
                    FontHelper.INSTANCE.setRegularFont(mContext, tv_zuida);
                    tv_zuida.setGravity(Gravity.CENTER);
                    tv_zuida.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            leverage = item;
                            refreshLeverageSelection(v.getTag());
                        }
                    });
                    leverageViews.add(tv_zuida);
                    llLever.addView(tv_zuida);
                }
                refreshLeverageSelection("" + leverage);

                break;
        }
    }

    /**
     * Labels for the seek bar's five ticks, matching the 0–100 progress that getMarginValue reads
     * as a percent.
     */
    private String[] tickTexts = new String[]{"0%", "25%", "50%", "75%", "100%"};

    private void bindInputListeners() {
        // Tapping or focusing the margin field resets the seek bar to 0 and clears a percent
        // string, so typed input is read as an absolute amount.
        etMargin.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                seekBar.setProgress(0);
                if (etMargin.getText().toString().contains("%")) {
                    etMargin.setText("");
                }
            }
        });
        etMargin.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (hasFocus) {
                    seekBar.setProgress(0);
                    if (etMargin.getText().toString().contains("%")) {
                        etMargin.setText("");
                    }
                }
            }
        });

        seekBar.customTickTexts(tickTexts);
        seekBar.setThumbAdjustAuto(false);
        seekBar.setOnSeekChangeListener(new OnSeekChangeListener() {
            @Override
            public void onSeeking(SeekParams seekParams) {
                // While dragging, the field shows "NN%" and the preview follows. getMarginValue
                // converts the percent using the seek bar's progress.
                updateSheetBuyAmount(seekParams.progress);
                etMargin.setText(seekParams.progress + "%");
                refreshPredictions();
            }

            @Override
            public void onStartTrackingTouch(IndicatorSeekBar seekBar) {

            }

            @Override
            public void onStopTrackingTouch(IndicatorSeekBar seekBar) {
                // At 0 the field is cleared rather than left as "0%", which keeps placeOrder's
                // empty-margin check effective.
                if (seekBar.getProgress() > 0) {
                    etMargin.setText(seekBar.getProgress() + "%");
                } else {
                    etMargin.setText("");
                }

                refreshPredictions();
                updateSheetBuyAmount(seekBar.getProgress());
            }
        });
    }

    // 刷新预估成交价、止盈止损预估和可用余额
    private void refreshPredictions() {
        // Reloads the config on every call so that precision and spread match the current coin;
        // without a config nothing is refreshed.
        coinsConfig = CommonDataHelper.INSTANCE.getCoinConfigByName(coin);
        if (coinsConfig == null) {
            return;
        }
        String insPrice = "";
        // Estimated fill price: a long pays the spread above lastPrice and a short receives it
        // below. With lastPrice 100, spread 0.001 and precision 1, a long gives "100.1".
        switch (direction) {
            case "long":
                insPrice = NumberUtils.formatNumber(lastPrice * (1 + coinsConfig.getOpenSpread()), coinsConfig.getPricePrecision());
                break;
            case "short":
                insPrice = NumberUtils.formatNumber(lastPrice * (1 - coinsConfig.getOpenSpread()), coinsConfig.getPricePrecision());
                break;
        }
        // A zero price means no market price has arrived yet, so the previews and balance are left
        // untouched.
        if (NumberUtils.toDouble(insPrice) == 0) {
            return;
        }
        tvPredictPrice.setText(insPrice);

        // For plan orders, the trigger price becomes the base price for validation and previews;
        // an empty trigger gives 0.
        switch (orderType) {
            case "execute":
                currentPrice = NumberUtils.toDouble(insPrice);
                break;
            case "plan":
                currentPrice = NumberUtils.toDouble(etTriggerPrice.getText().toString());
                break;
        }

        double zyPrice = NumberUtils.toDouble(etStopProfitPrice.getText().toString());
        double zsPrice = NumberUtils.toDouble(etStopLossPrice.getText().toString());
        String zyRatePrice = "";
        String zsRatePrice = "";
        // In price mode the rate is derived from the price. For a long at 100 with leverage 10, a
        // target of 110 gives a rate of 10*(1.1-1) = 1.0. In rate mode the price is derived from
        // the rate: a rate of 1.0 gives 100*(1+1.0/10) = 110. The short branch mirrors these
        // signs.
        switch (direction) {
            case "long":
                if (switchButton.isChecked() && llZyJg.getVisibility() == View.VISIBLE && zyPrice > 0) {
                    zyRatePrice = NumberUtils.formatNumber(zyPrice, coinsConfig.getPricePrecision());
                    takeProfitRate = leverage * ((zyPrice / currentPrice - 1));
                } else {
                    // An empty price in price mode resets the stored rate to 3.0 for take-profit
                    // (0.9 for stop-loss below). The preview still shows dashes because of the
                    // checks further down.
                    if (switchButton.isChecked() && llZyJg.getVisibility() == View.VISIBLE && zyPrice == 0) {
                        takeProfitRate = 3.0;
                    }
                    zyRatePrice = NumberUtils.formatNumber(currentPrice * (1 + takeProfitRate / leverage), coinsConfig.getPricePrecision());
                }
                if (switchButtonZs.isChecked() && llZsJg.getVisibility() == View.VISIBLE && zsPrice > 0) {
                    zsRatePrice = NumberUtils.formatNumber(zsPrice, coinsConfig.getPricePrecision());
                    stopLossRate = leverage * ((1 - zsPrice / currentPrice));
                } else {
                    if (switchButtonZs.isChecked() && llZsJg.getVisibility() == View.VISIBLE && zsPrice == 0) {
                        stopLossRate = 0.9;
                    }
                    // With stopLossRate 0.9 and leverage 10, a long stop previews at 100*(1-0.09)
                    // = 91.
                    zsRatePrice = NumberUtils.formatNumber(currentPrice * (1 - stopLossRate / leverage), coinsConfig.getPricePrecision());
                }
                break;
            case "short":
                if (switchButton.isChecked() && llZyJg.getVisibility() == View.VISIBLE && zyPrice > 0) {
                    zyRatePrice = NumberUtils.formatNumber(zyPrice, coinsConfig.getPricePrecision());
                    takeProfitRate = leverage * ((1 - zyPrice / currentPrice));
                } else {
                    if (switchButton.isChecked() && llZyJg.getVisibility() == View.VISIBLE && zyPrice == 0) {
                        takeProfitRate = 3.0;
                    }
                    zyRatePrice = NumberUtils.formatNumber(currentPrice * (1 - takeProfitRate / leverage), coinsConfig.getPricePrecision());
                }
                if (switchButtonZs.isChecked() && llZsJg.getVisibility() == View.VISIBLE && zsPrice > 0) {
                    zsRatePrice = NumberUtils.formatNumber(zsPrice, coinsConfig.getPricePrecision());
                    stopLossRate = leverage * ((zsPrice / currentPrice - 1));
                } else {
                    if (switchButtonZs.isChecked() && llZsJg.getVisibility() == View.VISIBLE && zsPrice == 0) {
                        stopLossRate = 0.9;
                    }
                    zsRatePrice = NumberUtils.formatNumber(currentPrice * (1 + stopLossRate / leverage), coinsConfig.getPricePrecision());
                }
                break;
        }
        String marginValue = getMarginValue();
        // Amounts are margin times rate, with stop-loss negated. A margin of 50 gives +50 at rate
        // 1.0 and -45 at rate 0.9.
        String zyAmount = NumberUtils.formatNumber(NumberUtils.toDouble(marginValue) * takeProfitRate, coinsConfig.getPricePrecision());
        String zsAmount = NumberUtils.formatNumber(0 - NumberUtils.toDouble(marginValue) * stopLossRate, coinsConfig.getPricePrecision());

        // The percent suffix is shown only in price mode, where the rate was derived: 1.0 shows as
        // "(100.00%)", assuming NumberUtils keeps two decimals.
        if (switchButton.isChecked() && llZyJg.getVisibility() == View.VISIBLE && zyPrice > 0) {
            zyAmount = zyAmount + " (" + NumberUtils.formatNumber(takeProfitRate * 100, 2) + "%)";
        }
        if (switchButtonZs.isChecked() && llZsJg.getVisibility() == View.VISIBLE && zsPrice > 0) {
            zsAmount = zsAmount + " (" + NumberUtils.formatNumber(stopLossRate * 100, 2) + "%)";
        }

        // Shows dashes when take-profit is off, when price mode has no positive price, or when
        // rate mode has a rate of 0 or below.
        if (!switchButton.isChecked() || (llZyJg.getVisibility() == View.VISIBLE /*止盈的价格 如果是0 说明是没设置*/ && zyPrice <= 0)) {
            zyAmount = "- -";
            zyRatePrice = "- -";
        } else
            if (switchButton.isChecked() && llZyBl.getVisibility() == View.VISIBLE && takeProfitRate <= 0) {
                zyAmount = "- -";
                zyRatePrice = "- -";
            }

        if (!switchButtonZs.isChecked() || (llZsJg.getVisibility() == View.VISIBLE && zsPrice <= 0)) {
            zsAmount = "- -";
            zsRatePrice = "- -";
        } else if (switchButtonZs.isChecked() && llZsBl.getVisibility() == View.VISIBLE && stopLossRate <= 0) {
            zsAmount = "- -";
            zsRatePrice = "- -";
        }


        tvStopProfitPredict.setText(String.format(getString(R.string.stop_profit_predict),
                zyRatePrice, zyAmount));

        // With full position mode and stop-loss off, the stop-loss preview always shows dashes.
        if (positionMode == 1 && !switchButtonZs.isChecked()) {
            tvStopLossPredict.setText(String.format(getString(R.string.stop_loss_predict), "- -", "- -"));
        } else {
            tvStopLossPredict.setText(String.format(getString(R.string.stop_loss_predict), zsRatePrice, zsAmount));
        }


        // Balance refresh needs the usable-balance data from showUsableBalances; until that
        // arrives, only the previews update.
        if (usableBalances == null) {
            return;
        }
        double floatPl = 0;

        if (positionMode == 0) {

            // Floating profit or loss of open positions at close prices. A long opened at 100, now
            // priced 110 with spread 0.001 and size 2, gives (110*0.999-100)*2 = 19.78. The same
            // short gives (100-110*1.001)*2 = -20.22.
            for (LorravanUserUsableBalances.UserPositionsBean itemP : usableBalances.getUserPositions()) {
                double priceP = CommonDataHelper.INSTANCE.getPriceMap().get(itemP.getInstrument().toLowerCase());

                switch (itemP.getDirection()) {
                    case "long":
                        floatPl += (priceP * (1 - usableBalances.getCloseSpreadRateMap().get(itemP.getInstrument())) - itemP.getOpenPrice()) * itemP.getBaseSize();
                        break;
                    case "short":
                        floatPl += (itemP.getOpenPrice() - priceP * (usableBalances.getCloseSpreadRateMap().get(itemP.getInstrument()) + 1)) * itemP.getBaseSize();
                        break;
                }

            }

            if (modeType == 0) {
                // Account type 0 subtracts margin, fees and funding from available and adds the
                // floating result. Other types use CalculateUtil's free margin on the current
                // balances, rounded to 4 places.
                availableBalance = usableBalances.getAvailable()/*可用余额*/ - usableBalances.getTotalMargin() + floatPl - usableBalances.getTotalFee() - usableBalances.getTotalFundingFee();

            } else {
                availableBalance = NumberUtils.toDouble(NumberUtils.formatNumber(CalculateUtil.instance.calculateFreeMargin(PermanentHelper.AccountHolder.currentBalances()), 4));
            }
            tvBalances.setText(getString(R.string.useful) + " " + NumberUtils.formatNumber(availableBalance, 2) + " USDT");
        } else {
            // Full position mode shows the reported available amount directly, with no floating
            // adjustment.
            availableBalance = usableBalances.getAvailable()/*可用余额*/;
            tvBalances.setText(getString(R.string.useful) + " " + NumberUtils.formatNumber(availableBalance, 2) + " USDT");
        }
    }

    private void refreshModeText() {
        // Calls AppRestarter.restart before updating the mode label.
        AppRestarter.restart(getContext());
        if (positionMode == 0) {
            tvMode.setText(getString(R.string.zhucang_model));
        } else if (positionMode == 1) {
            tvMode.setText(getString(R.string.all_model));
        }
    }

    /**
     * Builds the mode chooser each time and shows it at the bottom. Tapping tvModelQc sends 0 and
     * tapping tvModelZc sends 1 as the second argument of switchWarehouse, and the popup closes
     * either way.
     */
    private void showModePopup() {
        View rootView = LayoutInflater.from(getContext()).inflate(R.layout.contract_trade_mode_pup, null, false);
        modePopup = new PopupWindow(rootView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT, true);
        TextView tvModelQc = rootView.findViewById(R.id.tv_model_qc);
        TextView tvModelZc = rootView.findViewById(R.id.tv_model_zc);
        View mode_cancel_iv = rootView.findViewById(com.example.kyx.R.id.iv_close);
        tvModelQc.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                tvModelQc.setTextColor(getResources().getColor(R.color.white));
                tvModelZc.setTextColor(getResources().getColor(R.color.color_636B7E));
                dismissModePopup();
                presenter.switchWarehouse(0, 0, modeType);
            }
        });
        tvModelZc.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                tvModelZc.setTextColor(getResources().getColor(R.color.white));
                tvModelQc.setTextColor(getResources().getColor(R.color.color_636B7E));
                dismissModePopup();
                presenter.switchWarehouse(0, 1, modeType);
            }
        });
        mode_cancel_iv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismissModePopup();
            }
        });
        // Highlights tvModelZc for mode 0 and tvModelQc for mode 1 before showing.
        switch (positionMode) {
            case 0:
                tvModelZc.setTextColor(getResources().getColor(R.color.D0A858));
                tvModelQc.setTextColor(getResources().getColor(R.color.color_1111111));
                break;
            case 1:
                tvModelQc.setTextColor(getResources().getColor(R.color.D0A858));
                tvModelZc.setTextColor(getResources().getColor(R.color.color_1111111));
                break;
        }
        modePopup.setOutsideTouchable(true);
        modePopup.setTouchable(true);

        modePopup.showAtLocation(view, Gravity.BOTTOM, 0, 0);

    }

    /**
     * The text of editText after each change (starting with its current text); the subscriptions
     * end when this fragment is destroyed.
     */
    private AutoObservable<CharSequence> textChanges(EditText editText) {
        AutoObservable<CharSequence> observable = new AutoObservable<>(getBaseActivity().textChanges(editText));
        getLifecycle().addObserver(observable);
        return observable;
    }

    /**
     * Read when the view is built, so set this before the fragment's view is created.
     */
    public void setModeType(int modeType) {
        this.modeType = modeType;
    }

    /**
     * Also read in initViewsAndEvents and in every validation and preview branch; showContractType
     * changes it later.
     */
    public void setPositionMode(int positionMode) {
        this.positionMode = positionMode;
    }

    public void setCoin(String coin) {
        this.coin = coin;
    }

    /**
     * Before the view is bound, btnBuy is null and only the value is stored; initViewsAndEvents
     * applies the styling later.
     */
    public void setDirection(String direction) {
        this.direction = direction;
        if (btnBuy == null) {
            return;
        }
        switch (direction) {
            case "long":
                tv_btn_buy.setText(getString(R.string.contract_buy));
                btnBuy.setBackgroundResource(ColorStyleUtils.getOrderBackground());

                break;
            case "short":
                tv_btn_buy.setText(getString(R.string.contract_sell));
                btnBuy.setBackgroundResource(ColorStyleUtils.getMarketItemBg());
                break;
        }
    }

    public void setLastPrice(double lastPrice) {
        this.lastPrice = lastPrice;
    }

    @OnClick({2131429876, 2131429874, 2131429758, 2131429027, 2131429028, 2131427532, 2131429520, 2131429875,
            2131429873, 2131428366})
    public void onViewClicked(View view) {
        // Handles the mode, tab, coin, settings, buy and type-toggle clicks listed in the
        // annotation.
        switch (view.getId()) {
            case R.id.ll_mode:
                // Not logged in sends the user to login instead of the popup. Either way, control
                // falls into the market-tab case below.
                if (UserSession.isLoggedIn()) {
                    showModePopup();
                } else {
                    LoginActivity.Companion.start(requireActivity());
                }
                // 之后同样切回市价单
            case R.id.tab_market:
                orderType = "execute";
                llPredictPrice.setVisibility(View.VISIBLE);
                llTriggerPrice.setVisibility(View.GONE);

                tabs.get(0).setBackground(getResources().getDrawable(R.drawable.bg_cor3_solid_d0a858_left));
                tabs.get(0).setTextColor(getResources().getColor(R.color.white));
                tabs.get(1).setBackgroundColor(getResources().getColor(R.color.transparent));
                tabs.get(1).setTextColor(getResources().getColor(R.color.D0A858));
                break;
            case R.id.tab_plan:
                orderType = "plan";
                llPredictPrice.setVisibility(View.GONE);
                llTriggerPrice.setVisibility(View.VISIBLE);

                tabs.get(1).setBackground(getResources().getDrawable(R.drawable.bg_cor3_solid_d0a858_right));
                tabs.get(1).setTextColor(getResources().getColor(R.color.white));
                tabs.get(0).setBackgroundColor(getResources().getColor(R.color.transparent));
                tabs.get(0).setTextColor(getResources().getColor(R.color.D0A858));
                break;
            // Opens coin selection with the type returned by getToCb, or login when signed out.
            case R.id.tv_cb:
                if (UserSession.isLoggedIn()) {
                    Bundle intent = new Bundle();
                    intent.putString("type", ChooseCoinsActivity.Companion.getToCb());
                    startActivity(ChooseCoinsActivity.class, intent);
                } else {
                    LoginActivity.Companion.start(requireActivity());
                }
                break;
            case R.id.tv_setting:
                // Expands or collapses the extra settings and swaps the arrow icon. setBounds is
                // required because setCompoundDrawables uses the drawable's own bounds.
                if (llMoreSetting.getVisibility() == View.GONE) {
                    Drawable rightDrawableUp = getResources().getDrawable(R.drawable.ic_triangle_up_e4e4e4);
                    rightDrawableUp.setBounds(0, 0, rightDrawableUp.getMinimumWidth(), rightDrawableUp.getMinimumHeight());
                    tvSetting.setCompoundDrawables(null, null, rightDrawableUp, null);
                    llMoreSetting.setVisibility(View.VISIBLE);
                } else {
                    Drawable rightDrawableDown = getResources().getDrawable(R.drawable.ic_triangle_down_e4e4e4);
                    rightDrawableDown.setBounds(0, 0, rightDrawableDown.getMinimumWidth(), rightDrawableDown.getMinimumHeight());
                    tvSetting.setCompoundDrawables(null, null, rightDrawableDown, null);
                    llMoreSetting.setVisibility(View.GONE);
                }
                break;
            case R.id.btn_buy:
                placeOrder();
                break;
            case R.id.tv_zs_type:
                // Switching to price mode clears the stop price, and switching to rate mode
                // restores a 90% rate. The label always names the other mode, the one a tap would
                // switch to.
                if (llZsBl.getVisibility() == View.VISIBLE) {
                    llZsBl.setVisibility(View.GONE);
                    llZsJg.setVisibility(View.VISIBLE);
                    tvZsType.setText(getString(R.string.setting_by_proportion));
                    etStopLossPrice.setText("");
                } else {
                    llZsBl.setVisibility(View.VISIBLE);
                    llZsJg.setVisibility(View.GONE);
                    tvZsType.setText(getString(R.string.setting_by_price));

                    stopLossRate = 0.9;
                    etStopLossRate.setText("90");
                }
                break;
            case R.id.tv_zy_type:
                // Switching to price mode clears the target price. Switching to rate mode sets
                // takeProfitRate to 10, but the cleared text then drives it to 0 through the rate
                // observable.
                if (llZyBl.getVisibility() == View.VISIBLE) {
                    llZyBl.setVisibility(View.GONE);
                    llZyJg.setVisibility(View.VISIBLE);
                    tvZyType.setText(getString(R.string.setting_by_proportion));
                    etStopProfitPrice.setText("");
                } else {
                    llZyBl.setVisibility(View.VISIBLE);
                    llZyJg.setVisibility(View.GONE);
                    tvZyType.setText(getString(R.string.setting_by_price));
                    takeProfitRate = 10;
                    etStopProfitRate.setText("");
                }
                break;
        }
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Registered only while the view exists, so refreshData never touches views that have been
        // destroyed.
        EventBus.getDefault().register(this);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        EventBus.getDefault().unregister(this);
    }

    // 行情推送：更新当前币种最新价并刷新预估
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void refreshData(LorravanScoketEvent event) {
        // Ignores events for other coins. The pushed last price replaces lastPrice and the
        // previews are rebuilt.
        if (event == null || event.getData() == null) {
            return;
        }

        if (!coin.equalsIgnoreCase(event.getBase())) {
            return;
        }

        lastPrice = NumberUtils.toDouble(event.getData().getLast());

        refreshPredictions();
    }

    /**
     * At 0 the hint is hidden. Otherwise, with a max of 200 and progress 50, it shows
     * "≈100.00USDT". A zero max leaves the hint as it was.
     */
    private void updateSheetBuyAmount(int progress) {
        if (progress == 0) {
            tv_sheet_buy.setText("");
            tv_sheet_buy.setVisibility(View.GONE);
            return;
        }
        if (getMaxAvailable() != 0) {
            tv_sheet_buy.setVisibility(View.VISIBLE);
            tv_sheet_buy.setText("≈" + NumberUtils.formatNumber(getMaxAvailable() * (progress / 100.0), 2) + "USDT");
        }

    }

    /**
     * Checks run in order: trigger price for plan orders, margin present, required take-profit and
     * stop-loss fields, range validation, then margin within getMaxAvailable. Each failure shows
     * one toast and returns.
     */
    private void placeOrder() {
        if ("plan".equals(orderType) && TextUtils.isEmpty(etTriggerPrice.getText())) {
            ToastUtil.showShortToast(getBaseActivity(), getString(R.string.please_enter_trigger_price));
            return;
        }
        //下单数量为空
        if (TextUtils.isEmpty(etMargin.getText())) {
            ToastUtil.showShortToast(getBaseActivity(), getString(R.string.please_enter_margin));
            return;
        }
        String marginValue = getMarginValue();

        if (switchButton.isChecked()) {
            //止盈比例/止盈价格 为空 提示
            if (llZyBl.getVisibility() == View.VISIBLE && TextUtils.isEmpty(etStopProfitRate.getText())) {
                ToastUtil.showShortToast(getBaseActivity(), getString(R.string.please_enter_take_profit_ratio));
                return;
            } else if (llZyJg.getVisibility() == View.VISIBLE && TextUtils.isEmpty(etStopProfitPrice.getText())) {
                ToastUtil.showShortToast(getBaseActivity(), getString(R.string.please_enter_profit_price));
                return;
            }
        }
        if (switchButtonZs.isChecked()) {
            //止损 为空
            if (llZsBl.getVisibility() == View.VISIBLE && TextUtils.isEmpty(etStopLossRate.getText())) {
                ToastUtil.showShortToast(getBaseActivity(), getString(R.string.please_enter_stop_loss_rate));
                return;
            } else if (llZsJg.getVisibility() == View.VISIBLE && TextUtils.isEmpty(etStopLossPrice.getText())) {
                ToastUtil.showShortToast(getBaseActivity(), getString(R.string.please_enter_stop_price));
                return;
            }
            // Captured before the rate fields are re-read below, so the stop-loss rate sent is the
            // value at this moment.
            stopLossRateText = stopLossRate + "";
        } else {
            if (positionMode == 1) {
                stopLossRateText = "";
            }
            if (positionMode == 0) {
                stopLossRateText = stopLossRate + "";
            }
        }

        if (!validateInputs()) {
            return;
        }

        if (NumberUtils.toDouble(marginValue) > getMaxAvailable()) {
            ToastUtil.showShortToast(getBaseActivity(),
                    String.format(getString(R.string.max_usable_margin), "" + getMaxAvailable()));
            return;
        }
        // Non-empty rate text overrides rates derived from prices in refreshPredictions, even when
        // that field's panel is hidden.
        if (!TextUtils.isEmpty(etStopProfitRate.getText())) {
            takeProfitRate = NumberUtils.toDouble(etStopProfitRate.getText().toString()) / 100;
        }
        if (!TextUtils.isEmpty(etStopLossRate.getText())) {
            stopLossRate = NumberUtils.toDouble(etStopLossRate.getText().toString()) / 100;
        }
        // 下单请求
        DialogHelper dialogHelper = new DialogHelper();
        // The order is sent only from the confirm button; cancel just closes the dialog.
        dialogHelper.showTwoButtonDialog(getBaseActivity(), getString(R.string.confirm_place_order), getString(R.string.cancel), getString(R.string.confirm));
        dialogHelper.setListener(new DialogHelper.DialogActionListener() {
            @Override
            public void onLeftClick(AlertDialog dialog, View view) {
                if (dialog != null) {
                    dialog.dismiss();
                }
            }

            @Override
            public void onRightClick(AlertDialog dialog, View view) {
                if (dialog != null) {
                    dialog.dismiss();
                }
                String zsrate = "", zy = "";
                String zsJgPrice = "", zyJgPrice = "";
                // Rate mode sends the rate and an empty price; price mode sends the raw price text
                // and an empty rate.
                if (llZsBl.getVisibility() == View.VISIBLE) {
                    zsrate = stopLossRateText;
                } else {
                    zsJgPrice = etStopLossPrice.getText().toString();
                }
                if (llZyBl.getVisibility() == View.VISIBLE) {
                    // A take-profit rate of 0 is sent as empty.
                    zy = takeProfitRate == 0 ? "" : takeProfitRate + "";
                } else {
                    zyJgPrice = etStopProfitPrice.getText().toString();
                }
                // marginValue fills two arguments, and the trigger text is sent even for market
                // orders.
                presenter.placeOrderAndFinish(coin, modeType, positionMode, direction, leverage, etTriggerPrice.getText().toString(), marginValue, marginValue, orderType, zy, zsrate, zyJgPrice, zsJgPrice);
            }

        });


    }

    /**
     * Tags are strings, so the target must be the same string form, as in "" + leverage.
     */
    private void refreshLeverageSelection(Object target) {
        for (TextView child : leverageViews) {
            child.setSelected(child.getTag().equals(target));
        }
        refreshPredictions();
    }

    @Override
    protected TradePresenter createPresenter() {
        return new TradePresenter(this, getBaseActivity());
    }

    @Override
    public void showContractType(int baseSize) {
        // The reported value becomes positionMode; refreshModeText then updates the label.
        positionMode = baseSize;
        refreshModeText();
    }

    @Override
    public void showUsableBalances(LorravanUserUsableBalances usableBalances) {
        // Only stored here; refreshPredictions reads it on its next run to recompute the usable
        // balance.
        this.usableBalances = usableBalances;
    }

    /**
     * Null until the first showUsableBalances call; refreshPredictions skips the balance update
     * while it is null.
     */
    LorravanUserUsableBalances usableBalances = null;
}
