/*
 * Screen for adding margin to, or removing margin from, one contract position passed in the intent
 * extras under "item". Setup reads the cached mark price and coin config for the position's
 * instrument and marks it as the shared current instrument. initData then asks the presenter for
 * usable balances, which arrive in showUsableBalances and set the add-mode maximum. Typing an
 * amount re-estimates the force price and warns when the amount exceeds the maximum, and the mode
 * switch clears the field and recomputes both figures. Confirm sends the transfer through the
 * presenter, and showTransferResult closes the screen on success.
 */
package io.lorravan.contract.ui.activity.contract_trade;

import android.text.Editable;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.BindView;

import cn.hutool.core.util.NumberUtil;

import io.lorravan.contract.common.base.activity.MvpBaseActivity;
import io.lorravan.contract.common.bean.all.LorravanCoinsConfig;
import io.lorravan.contract.common.bean.all.LorravanUserUsableBalances;
import io.lorravan.contract.common.event.BizEvent;
import io.lorravan.contract.common.log.AppLogger2;
import io.lorravan.contract.common.utlis.NumberUtils;
import io.lorravan.contract.manager.CommonDataHelper;
import io.lorravan.contract.ui.activity.contract_trade.PermanentHelper;
import io.lorravan.contract.ui.activity.contract_trade.balance.MarginTransferPresenter;
import io.lorravan.contract.ui.activity.contract_trade.balance.MarginTransferView;
import io.lorravan.contract.util.blank2.ToastUtils;
import io.lorravan.contract.widget.DecimalInputWatcher;
import io.bilian.contract.bitafx.R;

import java.math.RoundingMode;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * Implements MarginTransferView so the presenter built in createPresenter can deliver balances and
 * transfer results back to this screen.
 */
public class PermanentModifyMarginActivity extends MvpBaseActivity<MarginTransferPresenter> implements MarginTransferView {

    private static final boolean DEFAULT_ADD_MODE = true;    // 默认增加保证金模式
    private static final boolean DEFAULT_SUB_MODE = false;   // 减少保证金模式
    private static final int INITIAL_OFFSET = 0;             // 初始偏移量

    @BindView(R.id.switchMarginView)
    TextView switchMarginView;

    /**
     * Ids come from two R classes: io.lorravan.contract.R written out in full, and
     * io.bilian.contract.bitafx.R imported as R. Every one must resolve to a view in
     * activity_permanent_modify_margin.
     */
    @BindView(io.lorravan.contract.R.id.referForcePriceView)
    TextView referForcePriceView;

    @BindView(R.id.marginValueView)
    EditText marginValueView;

    @BindView(R.id.maxValueView)
    TextView maxValueView;

    @BindView(R.id.maxCanAddValueView)
    TextView maxCanAddValueView;

    @BindView(io.lorravan.contract.R.id.subMarginTipsView)
    TextView subMarginTipsView;

    @BindView(R.id.maxCanAddTipsView)
    TextView maxCanAddTipsView;

    @BindView(io.lorravan.contract.R.id.currentMarginView)
    TextView currentMarginView;

    @BindView(R.id.btn_confirm)
    Button btn_confirm;
    @BindView(R.id.btn_close)
    Button btn_close;


    @BindView(io.lorravan.contract.R.id.touch_outside)
    View touch_outside;

    /**
     * true means adding margin. switchMarginView toggles it, and it picks both the maximum shown
     * and the sign the amount gets in estimateForcePrice.
     */
    private boolean isAddMode = DEFAULT_ADD_MODE;
    /**
     * Stays 0 until showUsableBalances sets it. In add mode, validateMargin and the maximum label
     * read this value.
     */
    private double availableBalance;                    // 可用余额
    /**
     * Taken from the permanent price map at setup and on each mark-price event. maxCanSubMargin
     * uses it, while estimateForcePrice reads its own price from socket market data.
     */
    private double markPrice;                           // 标记价格

    /**
     * Null when the intent carries no "item". maxCanSubMargin and estimateForcePrice then return
     * 0.
     */
    private LorravanUserUsableBalances.UserPositionsBean position;
    /**
     * Stays null when the instrument is empty or no config matches its name. The force price then
     * shows "--" in setup and on a mode switch.
     */
    private LorravanCoinsConfig coinsConfig = null;


    /**
     * Starts the balance request. The result arrives later in showUsableBalances, not as a return
     * value here.
     */
    @Override
    protected void initData() {
        super.initData();
        mPresenter.loadUsableBalances(2, 0);
    }

    @Override
    protected void initViewsAndEvents() {
        // Everything in this block depends on the "item" parcelable. With no extras, the margin
        // and force price views keep their layout text.
        if (getIntent().getExtras() != null) {
            position = getIntent().getExtras().getParcelable("item");
            if (position != null) {

                if(!TextUtils.isEmpty(position.getInstrument())) {
                    // Stored lower-cased. refreshMarkPriceEvent compares against this shared value
                    // to accept only price events for this position.
                    PermanentHelper.AccountHolder.setCurrentInstrument(position.getInstrument().toLowerCase());
                    // With no price cached for this instrument yet, the mark price starts at 0.
                    Double cachedPrice = CommonDataHelper.INSTANCE.getPermanentPriceMap().get(position.getInstrument().toLowerCase());
                    markPrice = cachedPrice != null ? cachedPrice : 0;
                    coinsConfig = CommonDataHelper.INSTANCE.getCoinConfigByName(position.getInstrument());
                }

                currentMarginView.setText(getString(io.lorravan.contract.R.string.usdt_value, NumberUtils.format(position.getMargin(), 2)));
                // An input of 0 estimates the force price for the margin as it stands now.
                double forcePrice = estimateForcePrice(0);
                // A negative estimate shows "--". Rounding goes up for long positions and down for
                // short ones. Without a coin config "--" is shown.
                referForcePriceView.setText(getString(io.lorravan.contract.R.string.usdt_value, forcePrice >= 0 && coinsConfig != null ? NumberUtils.format(forcePrice, position.getDirection().equals("long") ? RoundingMode.UP : RoundingMode.DOWN, coinsConfig.getPricePrecision()) : "--"));
            }
        }

        // The tip for removing margin is shown only in subtract mode; isAddMode is still its
        // default here.
        subMarginTipsView.setVisibility(isAddMode?View.GONE:View.VISIBLE);
        btn_close.setOnClickListener(v -> finish());
        btn_confirm.setOnClickListener(v -> {
            String value = marginValueView.getText().toString();
            // Rejects empty text, non-numbers, and zero or negative amounts. Writing it as !(x >
            // 0) also rejects a NaN parse result, since any comparison with NaN is false.
            if (TextUtils.isEmpty(value) || !NumberUtil.isNumber(value) || !(Double.parseDouble(value) > 0)) {
                ToastUtils.show(mContext, io.lorravan.contract.R.string.please_price);
                return;
            }
            showDialogLoading();
            // The amount goes to the presenter as the typed string, with the direction taken from
            // isAddMode. The outcome comes back in showTransferResult.
            mPresenter.transferMargin(position.getId(), value, isAddMode);

        });

        touch_outside.setOnClickListener(v -> finish());

        // Copies the displayed maximum into the amount field. That fires the text watcher, which
        // re-estimates the force price and validates the amount.
        maxValueView.setOnClickListener(v -> {
            // drop the trailing " USDT" unit from the displayed maximum
            if (!TextUtils.isEmpty(maxCanAddValueView.getText().toString()))
                marginValueView.setText(maxCanAddValueView.getText().toString().substring(0, maxCanAddValueView.getText().toString().length() - 5));
        });

        marginValueView.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {

            }
        });
        // The amount is cleared before recomputing, so the force price shown afterwards is for the
        // current margin (input 0) in the new mode.
        switchMarginView.setOnClickListener(v -> {
            isAddMode = !isAddMode;
            switchMarginView.setText(isAddMode ? mContext.getResources().getString(io.lorravan.contract.R.string.add_margin) : mContext.getResources().getString(io.lorravan.contract.R.string.sub_margin));
            maxCanAddTipsView.setText(isAddMode ? mContext.getResources().getString(io.lorravan.contract.R.string.max_value_can_add) : mContext.getResources().getString(io.lorravan.contract.R.string.max_value_can_sub));
            // In subtract mode the tips label gets a dotted-line background and a
            // MaxReduceNoteClickListener. Switching back to add mode removes both.
            if (!isAddMode) {
                maxCanAddTipsView.setBackgroundResource(io.lorravan.contract.R.drawable.shape_dotted_line);
                maxCanAddTipsView.setOnClickListener(new MaxReduceNoteClickListener(PermanentModifyMarginActivity.this));
            } else {
                maxCanAddTipsView.setBackground(null);
                maxCanAddTipsView.setOnClickListener(null);
            }
            // Clearing the field fires the watcher, but the watcher skips empty text, so no
            // validation or estimate runs from this call.
            marginValueView.setText("");
            subMarginTipsView.setVisibility(isAddMode?View.GONE:View.VISIBLE);
            updateMaxCanAddValue();
            double forcePrice = estimateForcePrice(0);
            referForcePriceView.setText(getString(io.lorravan.contract.R.string.usdt_value, forcePrice >= 0 && coinsConfig != null ? NumberUtils.format(forcePrice, position.getDirection().equals("long") ? RoundingMode.UP : RoundingMode.DOWN, coinsConfig.getPricePrecision()) : "--"));
        });


        // The DecimalInputWatcher handling runs first through super. Only non-empty numeric text
        // then reaches the estimate and the check.
        marginValueView.addTextChangedListener(new DecimalInputWatcher(marginValueView, 2) {
            @Override
            public void afterTextChanged(Editable s) {
                super.afterTextChanged(s);
                if (!TextUtils.isEmpty(s.toString()) && NumberUtil.isNumber(s.toString())) {
                    double forcePrice = estimateForcePrice(Double.parseDouble(s.toString()));
                    // Here only a strictly positive estimate is formatted; 0 or below shows "--".
                    referForcePriceView.setText(getString(io.lorravan.contract.R.string.usdt_value, forcePrice > 0 ? NumberUtils.format(forcePrice, position.getDirection().equals("long") ? RoundingMode.UP : RoundingMode.DOWN, coinsConfig.getPricePrecision()) : "--"));
                    // Only shows a warning. The amount stays in the field, and confirm still sends
                    // it.
                    validateMargin(s);
                }
            }
        });

    }


    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Resets the shared current instrument set in setup, so PermanentHelper no longer names
        // this position's instrument once the screen is gone.
        PermanentHelper.AccountHolder.setCurrentInstrument("");
    }

    /**
     * Delivered on the main thread, so the text views can be updated directly.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void refreshMarkPriceEvent(BizEvent.Permanent.MarginMarkPriceData data) {
        if(data != null && position != null && !TextUtils.isEmpty(position.getInstrument()) && !TextUtils.isEmpty(PermanentHelper.AccountHolder.getCurrentInstrument())) {
            // Both sides are lower-cased, so an event counts only while the shared current
            // instrument matches this position.
            if(position.getInstrument().toLowerCase().equals(PermanentHelper.AccountHolder.getCurrentInstrument().toLowerCase())) {
                // Reads the new price from the shared map, not from the event object. It then
                // refreshes only the maximum label, not the force price.
                markPrice = CommonDataHelper.INSTANCE.getPermanentPriceMap().get(position.getInstrument().toLowerCase());
                updateMaxCanAddValue();
            }
        }

    }

    /**
     * Opts in to event bus registration, which refreshMarkPriceEvent relies on to receive price
     * events.
     */
    @Override
    public boolean isRegisterEventBus() {
        return true;
    }

    @Override
    protected int getContentViewId() {
        return io.lorravan.contract.R.layout.activity_permanent_modify_margin;
    }

    @Override
    protected MarginTransferPresenter createPresenter() {
        return new MarginTransferPresenter(this, this);
    }

    private void validateMargin(Editable s) {
        // Compares against the same two-decimal figure the maximum label shows. A negative
        // subtract maximum is clamped to 0, so any positive amount triggers the warning when
        // nothing can be removed.
        String maxAllow = isAddMode ? NumberUtils.format(availableBalance, 2) : NumberUtils.format(Math.max(0, maxCanSubMargin()), 2);
        if (Double.parseDouble(s.toString()) > Double.parseDouble(maxAllow)) {
            ToastUtils.show(mContext, io.lorravan.contract.R.string.margin_not_enough);
        }
    }

    @Override
    public void showUsableBalances(LorravanUserUsableBalances balances) {
        if (balances != null) {
            this.availableBalance = balances.getAvailable();

            if (isAddMode) {
                updateMaxCanAddValue();
            }

        }
    }

    /**
     * The subtract maximum is clamped at 0, so a position that cannot give up margin shows 0
     * rather than a negative figure.
     */
    private void updateMaxCanAddValue() {
        if (isAddMode) {
            maxCanAddValueView.setText(getString(io.lorravan.contract.R.string.usdt_value, NumberUtils.format(availableBalance, 2)));
        } else {
            maxCanAddValueView.setText(getString(io.lorravan.contract.R.string.usdt_value, NumberUtils.format(Math.max(0, maxCanSubMargin()), 2)));
        }
    }

    @Override
    public void showTransferResult(Boolean isSuccess) {
        if(isSuccess != null) {
            if(isSuccess) {
                ToastUtils.show(mContext, io.lorravan.contract.R.string.modify_margin_success);
                finish();
            } else {
                ToastUtils.show(mContext, io.lorravan.contract.R.string.modify_margin_failure);
            }
        }
    }


    /**
     * 计算可减少的最大保证金
     */
    private double maxCanSubMargin() {
        if(position != null) {
            AppLogger2.getInstance().logError("calcMaxCanSub----> OpenPrice: " + position.getOpenPrice() + ", markPrice: " + markPrice + ", margin: " + position.getMargin() + ", currentPiece: " + position.getCurrentPiece() + ", Quantity: " + (position.getBaseSize() * position.getOpenPrice() / position.getLeverage()) + ", getBaseSize: " + position.getBaseSize() + ", RiskRate" + PermanentHelper.AccountHolder.getRiskRate());
            // Returns the smaller of two values: margin minus baseSize×openPrice/leverage, and
            // that same figure plus the signed unrealised PnL at markPrice. Example: margin 100,
            // baseSize 2, openPrice 500, leverage 20 gives 100−50=50. For a long at markPrice 520,
            // PnL is +40, so min(50, 90)=50. At 480, PnL is −40, so min(50, 10)=10. A profit never
            // raises the limit, but a loss lowers it.
            return Math.min(position.getMargin() - position.getBaseSize() * position.getOpenPrice() / position.getLeverage(),
                    position.getMargin() -
                            position.getBaseSize() * position.getOpenPrice() / position.getLeverage() +
                            (position.getDirection().equals("long") ? 1 : -1) * ((position.getBaseSize() * markPrice) - (position.getBaseSize() * position.getOpenPrice()))
            );
        }

        return 0;
    }

    /**
     * Estimates the force price after the margin changes by input, which is added in add mode and
     * subtracted otherwise. Returns 0 when position or coinsConfig is missing.
     */
    private double estimateForcePrice(double input) {
        if(position != null && coinsConfig != null) {
            AppLogger2.getInstance().logError("calcEstimateForcePrice --> getStopSurplusRate:" + coinsConfig.getStopSurplusRate()
                    + ", margin:" + position.getMargin() + ", direction:" + isAddMode + ", input:" + (isAddMode ? input : -input) +", baseSize:" + position.getBaseSize() + ", openPrice:" + position.getOpenPrice() + ", contractDirection:" + (position.getDirection().equals("long") ? 1 : -1) );
            // Position model 0 adds funding settlement and a fee term to the margin difference;
            // any other model uses the margin alone.
            if(position.getPositionModel() == 0 ) {
                double newMargin = position.getMargin() + (isAddMode ? input : -input);
                Double socketDataString = CommonDataHelper.INSTANCE.getSocketMarketData(position.getInstrument().toLowerCase() + "usdt").getClose();
                // This local markPrice shadows the field. The price comes from the socket close
                // for the "<instrument>usdt" key, and the field's cached price plays no part here.
                double markPrice = NumberUtils.toDouble(socketDataString);
                double finalFee = position.getBaseSize() * 0.0004 * markPrice;
                double diff = coinsConfig.getStopSurplusRate() * newMargin - newMargin + position.getFundingSettle() + finalFee;
                // Computes (stopSurplusRate×newMargin − newMargin + fundingSettle +
                // baseSize×0.0004×price), divided by the signed base size, plus openPrice. The
                // sign is +1 for long and −1 for short.
                return diff / (position.getBaseSize() * (position.getDirection().equals("long") ? 1 : -1)) + position.getOpenPrice();
            } else {
                // Example: margin 100, input 0, stopSurplusRate 0.2, baseSize 2, openPrice 500. A
                // long gives (20−100)/2+500=460, and a short gives (20−100)/−2+500=540. Adding 20
                // margin moves the long estimate to (24−120)/2+500=452.
                return (coinsConfig.getStopSurplusRate() * (position.getMargin() + (isAddMode ? input : -input)) - (position.getMargin() + (isAddMode ? input : -input))) / (position.getBaseSize() * (position.getDirection().equals("long") ? 1 : -1)) + position.getOpenPrice();
            }
        }
      return 0;
    }

}
