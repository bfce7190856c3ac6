/*
 * Base class for the contract calculator screens. It finds the shared direction buttons, price and
 * quantity inputs and calculate button. It wires in the child coin-pair and leverage fragments,
 * and forwards each input change to the TaskListener controller that subclasses build in
 * createPresenter. Changing the pair, the direction or the visibility runs resetLever, then
 * clearInputs, then the subclass's clearResults, so old inputs and results are wiped each time.
 * The calculate button calls controller.refreshData, and subclasses render the outcome in
 * showData.
 */
package io.lorravan.contract.ui.fragment.calculator;

import android.text.Editable;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import io.lorravan.contract.R;
import io.lorravan.contract.base.MvpBaseFragment;
import io.lorravan.contract.common.bean.all.LorravanCoinsConfig;
import io.lorravan.contract.common.log.AppLogger2;
import io.lorravan.contract.common.mvp.BasePresenter;
import io.lorravan.contract.common.utlis.NumberUtils;
import io.lorravan.contract.ext.NumberFormatter;
import io.lorravan.contract.manager.CommonDataHelper;
import io.lorravan.contract.presenter.TaskListener;
import io.lorravan.contract.ui.activity.contract_trade.PermanentHelper;
import io.lorravan.contract.ui.fragment.lever.AdjustLeverFragment;
import io.lorravan.contract.ui.fragment.lever.OnLeverChange;
import io.lorravan.contract.ui.view.ErrorView;
import io.lorravan.contract.util.ColorStyleUtils;
import io.lorravan.contract.util.blank2.ToastUtils;
import io.lorravan.contract.widget.DecimalInputWatcher;

import org.jetbrains.annotations.NotNull;

public abstract class AbsCalculatorFragment<P extends BasePresenter> extends MvpBaseFragment<P> implements View.OnClickListener, ErrorView, CoinPairFragment.CoinPairListener {

    TextView longButton;
    TextView shortButton;
    TextView leverTip;
    TextView calculateButton;
    /**
     * Assigned by subclasses in createPresenter; the methods here call it without null checks, so
     * it must be set before views are initialised or clicked.
     */
    TaskListener controller;
    AdjustLeverFragment leverFragment;

    EditText openPriceInput;
    EditText closePriceInput;
    EditText openSheetInput;
    /**
     * Set by onCoinPairChanged; showPrice and showPriceText read its price precision, so they need
     * a pair to have been delivered first.
     */
    LorravanCoinsConfig coinsConfig;

    /**
     * Subclasses blank their own result views here; it is the last step of clearInputs, so it can
     * run during initViewsAndEvents.
     */
    abstract void clearResults();

    /**
     * Type 1 is long and any other value is short; onClick passes 1 or 0. The lever is reset,
     * which also clears inputs, before the controller is told the page index, and then the two
     * buttons swap their highlighted and plain styles.
     */
    private void selectDirection(int type) {
        resetLever();
        controller.showPageIndex(type);
        if (type == 1) {//做多
            longButton.setBackgroundResource(ColorStyleUtils.getOrderBackground());
            shortButton.setBackgroundResource(R.drawable.bg_cor3_solid_f7f7f7);
            longButton.setTextColor(getContext().getColor(R.color.white));
            shortButton.setTextColor(getContext().getColor(R.color.FF878999));
        } else {//做空
            shortButton.setBackgroundResource(ColorStyleUtils.getMarketItemBg());
            longButton.setBackgroundResource(R.drawable.bg_cor3_solid_f7f7f7);
            longButton.setTextColor(getContext().getColor(R.color.FF878999));
            shortButton.setTextColor(getContext().getColor(R.color.white));
        }
    }

    /**
     * Hook run after a pair change and when the fragment is shown again; subclasses with other
     * modes override it.
     */
    protected void refreshState() {
        resetToLong();
    }

    protected void resetToLong() {
        selectDirection(1);// 默认做多
        resetLever();
    }

    /**
     * Each input is cleared only if the layout has it, and the matching controller slot gets an
     * empty string: open price goes to showSubtitle, close price to showHint and quantity to
     * showLink. These are the same slots the text watchers feed.
     */
    protected void clearInputs() {
        if (openPriceInput != null) {
            openPriceInput.setText("");
            controller.showSubtitle("");
        }

        if (closePriceInput != null) {
            closePriceInput.setText("");
            controller.showHint("");
        }

        if (openSheetInput != null) {
            openSheetInput.setText("");
            controller.showLink("");
        }
        clearResults();
    }

    /**
     * Shows the account's stored leverage in the lever fragment, then drops all inputs and results
     * so nothing computed at another leverage remains.
     */
    protected void resetLever() {
        if (leverFragment != null) {
            leverFragment.displayLever("" + PermanentHelper.AccountHolder.getLever());
        }
        clearInputs();
    }

    /**
     * Formats to the current pair's price precision, so coinsConfig must not be null.
     */
    protected void showPrice(TextView textView, double num) {
        textView.setText(NumberFormatter.formatFixed(num, coinsConfig.getPricePrecision()));
    }

    /**
     * The order matters: the lever fragment and controller get the new config before refreshState
     * resets the direction and clears inputs for it.
     */
    @Override
    public void onCoinPairChanged(LorravanCoinsConfig config) {
        coinsConfig = config;
        if (leverFragment != null) {
            leverFragment.setCoinsConfig(config);
        }
        controller.showCoinsConfig(config);
        refreshState();
    }

    @Override
    public void setLoading(boolean loading) {
        if (calculateButton != null) {
            calculateButton.setEnabled(loading);
        }
    }

    /**
     * Each view is null-checked because subclass layouts differ. The coin-pair child gets the
     * controller before the listener: setController may pick the first pair while no listener is
     * set, and setListener then replays that pair to this fragment once.
     */
    @Override
    protected void initViewsAndEvents(View view) {
        super.initViewsAndEvents(view);
        longButton = view.findViewById(R.id.tv_calculatorLong);
        shortButton = view.findViewById(R.id.tv_calculatorShort);
        leverTip = view.findViewById(R.id.tv_leverTip);
        openPriceInput = view.findViewById(R.id.et_openPrice);
        closePriceInput = view.findViewById(R.id.et_closePrice);
        openSheetInput = view.findViewById(R.id.et_openSheet);
        calculateButton = view.findViewById(R.id.tv_calculate);
        if (longButton != null) {
            longButton.setOnClickListener(this);
        }
        if (shortButton != null) {
            shortButton.setOnClickListener(this);
        }
        if (calculateButton != null) {
            calculateButton.setOnClickListener(this);
        }
        CoinPairFragment coinPairFragment = (CoinPairFragment) getChildFragmentManager().findFragmentById(R.id.fg_coinPair);
        if (coinPairFragment != null) {
            coinPairFragment.setController(controller);
            coinPairFragment.setListener(this);
        }
        Fragment leverFragment = getChildFragmentManager().findFragmentById(R.id.fg_lever);
        if (leverFragment != null) {
            if (leverFragment instanceof AdjustLeverFragment) {
                this.leverFragment = (AdjustLeverFragment) leverFragment;
                // Before any pair has been delivered, the lever fragment falls back to the app's
                // current coin config.
                this.leverFragment.setCoinsConfig(coinsConfig != null ? coinsConfig : CommonDataHelper.INSTANCE.getCurrentCoinConfig());
                this.leverFragment.setSelectListener(new OnLeverChange() {
                    @Override
                    public void onLeverSelected(String newLever) {
                        String content = String.format(getString(R.string.leverage_selected), newLever);
                        AppLogger2.getInstance().logError("calcdebug", "lever:"+newLever);
                        leverTip.setText(content);
                        // The lever text is parsed to a number and truncated to an int; for
                        // example "20" reaches setStatus as 20.
                        controller.setStatus((int) NumberUtils.toDouble(NumberUtils.toNumber(newLever)));
                    }
                });
            }
        }

        if (openPriceInput != null){
            // Each watcher lets DecimalInputWatcher handle the edit first and then sends the text
            // to its controller slot. setText in clearInputs also triggers these watchers.
            openPriceInput.addTextChangedListener(new DecimalInputWatcher(openPriceInput) {
                @Override
                public void afterTextChanged(@NotNull Editable editable) {
                    super.afterTextChanged(editable);
                    AppLogger2.getInstance().logError("calcdebug", "etOpenPrice:"+editable.toString());
                    controller.showSubtitle(editable.toString());
                }
            });
        }
        if (closePriceInput != null){
            closePriceInput.addTextChangedListener(new DecimalInputWatcher(closePriceInput) {
                @Override
                public void afterTextChanged(@NotNull Editable editable) {
                    super.afterTextChanged(editable);
                    AppLogger2.getInstance().logError("calcdebug", "etClosePrice:"+editable.toString());
                    controller.showHint(editable.toString());
                }
            });
        }
        if (openSheetInput != null){
            openSheetInput.addTextChangedListener(new DecimalInputWatcher(openSheetInput) {
                @Override
                public void afterTextChanged(@NotNull Editable editable) {
                    super.afterTextChanged(editable);
                    AppLogger2.getInstance().logError("calcdebug", "etOpenSheet:"+editable.toString());
                    controller.showLink(editable.toString());
                }
            });
        }
        // Long is the initial direction, but only in layouts that have the long button.
        if (longButton != null) {
            selectDirection(1);
        }
    }

    @Override
    public void onClick(View view) {
        // Subclasses call this first and then handle their own view ids; ids not listed here fall
        // through to default.
        switch (view.getId()) {
            // 做多
            case R.id.tv_calculatorLong: {
                selectDirection(1);

                break;
            }
            // 做空
            case R.id.tv_calculatorShort: {
                selectDirection(0);

                break;
            }
            case R.id.tv_calculate: {
                controller.refreshData();

                break;
            }
            default: {
                break;
            }
        }
    }

    /**
     * Same as showPrice, but parses a numeric string first.
     */
    protected void showPriceText(TextView priceText, String price){
        priceText.setText(NumberFormatter.formatFixed(NumberUtils.toDouble(price), coinsConfig.getPricePrecision()));
    }

    @Override
    public void onError() {
        ToastUtils.show("计算失败");
    }

    /**
     * Showing the fragment again resets it to its initial state, so a revisited calculator starts
     * blank.
     */
    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        if (!hidden) {
            refreshState();
        }
    }


}
