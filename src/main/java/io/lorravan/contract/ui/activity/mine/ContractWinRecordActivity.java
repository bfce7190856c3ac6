/*
 * Shows a paged list of finished contract positions. The base list activity asks for page 1 or a
 * later page, and the inner presenter fetches 30 records per page on an IO thread. The page is
 * handed back on the main thread through the DataView callbacks, and rows are bound in
 * convertItem. convertItem computes profit and return on margin from the open and close prices,
 * picks the rise or fall colour, labels direction and margin mode, turns the close-reason code
 * into text and wires a share button. The refresh spinner is stopped whether the request completes
 * or fails.
 */
package io.lorravan.contract.ui.activity.mine;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.DividerItemDecoration;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseViewHolder;

import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers;
import io.reactivex.rxjava3.functions.Consumer;

import io.lorravan.contract.R;
import io.lorravan.contract.api.ContractApi2;
import io.lorravan.contract.base.BaseListActivity;
import io.lorravan.contract.base.DataView;
import io.lorravan.contract.common.bean.all.LorravanCoinsConfig;
import io.lorravan.contract.common.bean.all.LorravanUserUsableBalances;
import io.lorravan.contract.common.bean.enumpkg.PermanentModeEnum;
import io.lorravan.contract.common.http.beans.PageResult;
import io.lorravan.contract.common.api.RetrofitClient;
import io.lorravan.contract.common.rx.ErrorObserver;
import io.lorravan.contract.common.mvp.BasePresenter;
import io.lorravan.contract.common.utlis.DateUtils;
import io.lorravan.contract.common.utlis.NumberUtils;
import io.lorravan.contract.manager.CommonDataHelper;
import io.lorravan.contract.share.ShareHelper;
import io.lorravan.contract.util.ColorStyleUtils;
import io.lorravan.contract.util.FontHelper;

import java.lang.ref.WeakReference;

public class ContractWinRecordActivity extends BaseListActivity<LorravanUserUsableBalances.UserPositionsBean, ContractWinRecordActivity.WinRecordPresenter> {

    /**
     * Built by createPresenter with this activity as both context and view. The view is reached
     * only through the weak reference mvpView, so results are dropped once the view is gone.
     */
    public class WinRecordPresenter extends BasePresenter<DataView<LorravanUserUsableBalances.UserPositionsBean>> {
        public WinRecordPresenter(Context mContext, DataView<LorravanUserUsableBalances.UserPositionsBean> mvpView) {
            super(mContext, mvpView);
        }
        /**
         * Requests page i with a page size of 30 and a fixed third argument, subscribing on the IO
         * scheduler and observing on the main thread so the callbacks may touch views.
         * refreshLayout is stopped in both doOnComplete and doOnError, so the spinner ends on
         * either outcome.
         */
        public void loadPositions(int i) {
            RetrofitClient.create(ContractApi2.class)
                    .getFinishedPositions(i, 30, "1")
                    .subscribeOn(io.reactivex.rxjava3.schedulers.Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .doOnComplete(new io.reactivex.rxjava3.functions.Action() {
                        @Override
                        public void run() throws Throwable {
                            refreshLayout.setRefreshing(false);
                        }
                    })
                    .doOnError(new Consumer<Throwable>() {
                        @Override
                        public void accept(Throwable throwable) throws Throwable {
                            refreshLayout.setRefreshing(false);
                        }
                    })
                    .subscribe(new ErrorObserver<PageResult<LorravanUserUsableBalances.UserPositionsBean>>(mContext.get()) {
                        @Override
                        public void doNext(@NonNull PageResult<LorravanUserUsableBalances.UserPositionsBean> pageResult) {
                            WeakReference<DataView<LorravanUserUsableBalances.UserPositionsBean>> weakReference = mvpView;
                            // Both the reference and its referent are checked because the activity
                            // may be destroyed while the request is in flight; if either is null,
                            // the page is dropped silently.
                            if (weakReference != null && weakReference.get() != null) {
                                mvpView.get().onDataLoaded(pageResult);
                            }
                        }

                        @Override
                        public void error(@NonNull Throwable throwable) {
                            WeakReference<DataView<LorravanUserUsableBalances.UserPositionsBean>> weakReference = mvpView;
                            // Errors go to onError2 under the same liveness check, so a destroyed
                            // view receives nothing.
                            if (weakReference != null && weakReference.get() != null) {
                                mvpView.get().onError2(throwable);
                            }
                        }
                    });
        }
    }

    /**
     * Maps a close-reason code to a localized label, matching codes exactly and case-sensitively;
     * for example "stopLoss" gives the stop_loss string. Any code not listed yields an empty
     * string, so the row shows a blank value.
     */
    private String liquidationReasonText(String str) {
        String reasonText;
        switch (str){
            case "cancel":
                reasonText = getString(R.string.manual_cancle);
                break;
            case "bossCancel":
                reasonText = getString(R.string.manager_close);
                break;
            case "manual":
                reasonText = getString(R.string.manual_close);
                break;
            case "coerceClose":
                reasonText = getString(R.string.coerce_close);
                break;
            case "stopLoss":
                reasonText = getString(R.string.stop_loss);
                break;
            case "sysCancel":
                reasonText = getString(R.string.sys_cancle);
                break;
            case "stopProfit":
                reasonText = getString(R.string.stop_profit);
                break;
            case "overCancel":
                reasonText = getString(R.string.over_cancle);
                break;
            default:
                reasonText = "";
                break;
        }
        return reasonText;
    }
    @Override
    public RecyclerView.ItemDecoration addItemDecoration() {
        // Orientation 1 is DividerItemDecoration.VERTICAL, so the st_divider_10 drawable is drawn
        // between stacked rows.
        DividerItemDecoration dividerItemDecoration = new DividerItemDecoration(this, 1);
        dividerItemDecoration.setDrawable(mContext.getDrawable(R.drawable.st_divider_10));
        return dividerItemDecoration;
    }

    @Override
    protected void loadFirstPage() {
        // The first load always asks for page 1, while later pages go through loadPage with the
        // page number the base class supplies.
        mPresenter.loadPositions(1);
    }
    @Override
    protected WinRecordPresenter createPresenter() {
        return new WinRecordPresenter(this, this);
    }

    public static void launch(Context context) {
        context.startActivity(new Intent(context, ContractWinRecordActivity.class));
    }

    @Override
    protected void loadPage(int i) {
        mPresenter.loadPositions(i);
    }

    @Override
    protected int getItemLayoutId() {
        return R.layout.item_ligthing_history_position;
    }

    @Override
    protected void initViewsAndEvents() {
        super.initViewsAndEvents();
        back_iv.setOnClickListener(view -> finish());
        tv_title.setText(R.string.contract_record);
    }

    @Override
    protected void convertItem(BaseViewHolder baseViewHolder, LorravanUserUsableBalances.UserPositionsBean userPositionsBean) {
        boolean isLong;
        // This config supplies the precision for every price amount formatted below.
        LorravanCoinsConfig coinConfigByName = CommonDataHelper.INSTANCE.getCoinConfigByName(userPositionsBean.getInstrument());

        // The follow tag shows only for a positive leaderId; 8 and 0 are View.GONE and
        // View.VISIBLE.
        if (userPositionsBean.getLeaderId() <= 0) {
            baseViewHolder.getView(io.bilian.contract.bitafx.R.id.tvFollow).setVisibility(8);
        } else {
            baseViewHolder.getView(io.bilian.contract.bitafx.R.id.tvFollow).setVisibility(0);
        }
        // The instrument is upper-cased, so "btc" becomes "BTC/USDT " followed by the contract
        // label.
        baseViewHolder.setText(io.bilian.contract.bitafx.R.id.tvSymbol, userPositionsBean.getInstrument().toUpperCase() + "/USDT " + mContext.getString(R.string.str_contract));
        // Despite its name, closePrice here holds close minus open, the price move per unit of
        // base size.
        double closePrice = userPositionsBean.closePrice - userPositionsBean.getOpenPrice();
        double baseSize = userPositionsBean.getBaseSize();
        // Any direction other than exactly "long" counts as short.
        if (!userPositionsBean.getDirection().equals("long")) {
            isLong = false;
        } else {
            isLong = true;
        }
        // Profit is the price move times the size, with the sign flipped for shorts: open 100,
        // close 110 and size 2 give 20 for a long and -20 for a short.
        double profit = (closePrice * baseSize) * (isLong ? 1 : -1);
        int pricePrecision = coinConfigByName.getPricePrecision();
        // A configured precision of 1 is widened to 2 for the profit figure only; the amounts
        // further down keep the configured precision.
        if (coinConfigByName.getPricePrecision() == 1) {
            pricePrecision = 2;
        }
        // Zero profit takes the else branch and gets the fall colour.
        if (profit > 0.0d) {
            baseViewHolder.setText(io.bilian.contract.bitafx.R.id.tvProfit, "" + NumberUtils.format(profit, pricePrecision));
            baseViewHolder.setTextColor(io.bilian.contract.bitafx.R.id.tvProfit, mContext.getColor(ColorStyleUtils.getRiseColor()));
            // Return on margin is profit divided by the initial margin (size × open price ÷
            // leverage), times 100, at 2 decimals. With the figures above and leverage 10, the
            // margin is 2×100÷10 = 20, so a profit of 20 reads 100.00%. Division by zero in double
            // arithmetic gives Infinity or NaN and does not throw.
            baseViewHolder.setText(io.bilian.contract.bitafx.R.id.tvFloatProfit, getString(R.string.gross_pnl) + NumberUtils.format((profit / ((userPositionsBean.getBaseSize() * userPositionsBean.getOpenPrice()) / ((double) userPositionsBean.getLeverage()))) * 100.0d, 2) + "%");
            baseViewHolder.setTextColor(io.bilian.contract.bitafx.R.id.tvFloatProfit, mContext.getColor(ColorStyleUtils.getRiseColor()));
        } else {
            baseViewHolder.setText(io.bilian.contract.bitafx.R.id.tvProfit, "" + NumberUtils.format(profit, pricePrecision));
            baseViewHolder.setTextColor(io.bilian.contract.bitafx.R.id.tvProfit, mContext.getColor(ColorStyleUtils.getFallColor()));
            baseViewHolder.setText(io.bilian.contract.bitafx.R.id.tvFloatProfit, getString(R.string.gross_pnl) + NumberUtils.format((profit / ((userPositionsBean.getBaseSize() * userPositionsBean.getOpenPrice()) / ((double) userPositionsBean.getLeverage()))) * 100.0d, 2) + "%");
            baseViewHolder.setTextColor(io.bilian.contract.bitafx.R.id.tvFloatProfit, mContext.getColor(ColorStyleUtils.getFallColor()));
        }
        // The leverage_unit format receives the leverage followed by two empty strings as its
        // remaining arguments.
        baseViewHolder.setText(io.bilian.contract.bitafx.R.id.tvLeverage, String.format(getString(R.string.leverage_unit), Integer.valueOf(userPositionsBean.getLeverage()), "", ""));
        setStatusLabel((TextView) baseViewHolder.getView(io.bilian.contract.bitafx.R.id.tvLabel), userPositionsBean);
        baseViewHolder.setText(io.bilian.contract.bitafx.R.id.tvMarginValue, NumberUtils.format(userPositionsBean.getMargin(), coinConfigByName.getPricePrecision()));
        baseViewHolder.setText(io.bilian.contract.bitafx.R.id.tvOpenValue, NumberUtils.format(userPositionsBean.getOpenPrice(), coinConfigByName.getPricePrecision()));
        // tvVolumeValue receives the close price, formatted at the coin's configured precision.
        baseViewHolder.setText(io.bilian.contract.bitafx.R.id.tvVolumeValue, NumberUtils.format(userPositionsBean.closePrice, coinConfigByName.getPricePrecision()));
        // The current piece count is shown as a raw number through string concatenation, with no
        // precision applied.
        baseViewHolder.setText(io.bilian.contract.bitafx.R.id.tvPositionValue, "" + userPositionsBean.getCurrentPiece());
        baseViewHolder.setText(io.bilian.contract.bitafx.R.id.tvFeeValue, NumberUtils.format(userPositionsBean.getFee(), coinConfigByName.getPricePrecision()));
        baseViewHolder.setText(io.bilian.contract.bitafx.R.id.tvLiquidationTypeValue, liquidationReasonText(userPositionsBean.getLiquidateBy()));
        // The share button is hidden when isShare is 0 and shown for any other value.
        if (userPositionsBean.getIsShare() == 0) {
            baseViewHolder.getView(io.bilian.contract.bitafx.R.id.tvShare).setVisibility(8);
        } else {
            baseViewHolder.getView(io.bilian.contract.bitafx.R.id.tvShare).setVisibility(0);
        }
        // The close date shown is the record's updatedDate, passed to DateUtils.a with a
        // year-first pattern.
        baseViewHolder.setText(com.example.kyx.R.id.tvTime, getString(R.string.close_date) + " " + DateUtils.a(userPositionsBean.getUpdatedDate(), "yyyy/MM/dd HH:mm:ss"));
        // Bold font is set on the seven value fields each time a row is bound.
        FontHelper.INSTANCE.setBoldFont(mContext, (TextView) baseViewHolder.getView(io.bilian.contract.bitafx.R.id.tvProfit));
        FontHelper.INSTANCE.setBoldFont(mContext, (TextView) baseViewHolder.getView(io.bilian.contract.bitafx.R.id.tvFloatProfit));
        FontHelper.INSTANCE.setBoldFont(mContext, (TextView) baseViewHolder.getView(io.bilian.contract.bitafx.R.id.tvMarginValue));
        FontHelper.INSTANCE.setBoldFont(mContext, (TextView) baseViewHolder.getView(io.bilian.contract.bitafx.R.id.tvPositionValue));
        FontHelper.INSTANCE.setBoldFont(mContext, (TextView) baseViewHolder.getView(io.bilian.contract.bitafx.R.id.tvOpenValue));
        FontHelper.INSTANCE.setBoldFont(mContext, (TextView) baseViewHolder.getView(io.bilian.contract.bitafx.R.id.tvFeeValue));
        FontHelper.INSTANCE.setBoldFont(mContext, (TextView) baseViewHolder.getView(io.bilian.contract.bitafx.R.id.tvVolumeValue));
        // The listener is set again on every bind and captures this row's bean, so a reused view
        // shares the position it currently shows; recyclerView is passed along to ShareHelper.
        baseViewHolder.getView(io.bilian.contract.bitafx.R.id.tvShare).setOnClickListener(view -> {
            ShareHelper shareHelper = ShareHelper.INSTANCE;
            ContractWinRecordActivity contractWinRecordActivity = ContractWinRecordActivity.this;
            shareHelper.sharePosition(contractWinRecordActivity, recyclerView, userPositionsBean, true, false);
        });
    }

    /**
     * Two tests give four label texts: whether the direction is "long", and whether positionModel
     * equals WHOLE_WAREHOUSE's request value. For example, long plus whole-warehouse gives
     * order_status1, and short plus any other mode gives order_status4. TextUtils.equals accepts
     * null, so a null direction falls into the short branch. The background depends on direction
     * alone.
     */
    private void setStatusLabel(TextView textView, LorravanUserUsableBalances.UserPositionsBean userPositionsBean) {
        if (TextUtils.equals(userPositionsBean.getDirection(), "long")) {
            if (userPositionsBean.getPositionModel() == PermanentModeEnum.WHOLE_WAREHOUSE.getRequestValue()) {
                textView.setText(getString(R.string.order_status1));
            } else {
                textView.setText(getString(R.string.order_status3));
            }
            textView.setBackgroundResource(R.drawable.bg_cor3_solid_0bba99);
        } else {
            if (userPositionsBean.getPositionModel() == PermanentModeEnum.WHOLE_WAREHOUSE.getRequestValue()) {
                textView.setText(getString(R.string.order_status2));
            } else {
                textView.setText(getString(R.string.order_status4));
            }
            textView.setBackgroundResource(R.drawable.bg_cor3_solid_ee3e57);
        }
    }
}
