/*
 * Shows a paged list of the user's finished lightning-contract positions. The base list activity
 * asks for pages through loadFirstPage and loadPage. The inner presenter fetches each page of 30
 * from ContractApi2 on an IO thread and hands the result to the activity on the main thread.
 * convertItem then binds each position into a row showing profit and return worked out from the
 * open and close prices, labels for direction, position mode and close reason, and a share button.
 */
package io.lorravan.contract.ui.activity.contract_trade;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.DividerItemDecoration;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseViewHolder;

import io.lorravan.contract.R;
import io.lorravan.contract.api.ContractApi2;
import io.lorravan.contract.base.BaseListActivity;
import io.lorravan.contract.base.DataView;
import io.lorravan.contract.common.bean.all.LorravanCoinsConfig;
import io.lorravan.contract.common.bean.all.LorravanUserUsableBalances;
import io.lorravan.contract.common.bean.enumpkg.PermanentModeEnum;
import io.lorravan.contract.common.api.RetrofitClient;
import io.lorravan.contract.common.http.beans.PageResult;
import io.lorravan.contract.common.rx.ErrorObserver;
import io.lorravan.contract.common.mvp.BasePresenter;
import io.lorravan.contract.common.utlis.DateUtils;
import io.lorravan.contract.common.utlis.NumberUtils;
import io.lorravan.contract.manager.CommonDataHelper;
import io.lorravan.contract.share.ShareHelper;
import io.lorravan.contract.util.ColorStyleUtils;
import io.lorravan.contract.util.FontHelper;
import io.lorravan.contract.util.calc.CalculateUtil;

import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers;
import io.reactivex.rxjava3.functions.Action;
import io.reactivex.rxjava3.functions.Consumer;
import io.reactivex.rxjava3.schedulers.Schedulers;

public class LightingHistoryActivity extends BaseListActivity<LorravanUserUsableBalances.UserPositionsBean,
        LightingHistoryActivity.HistoryPresenter> {


    /**
     * Separates the rows with the st_divider_10 drawable in a vertical divider.
     */
    @Override
    public RecyclerView.ItemDecoration addItemDecoration() {
        DividerItemDecoration decoration = new DividerItemDecoration(this, DividerItemDecoration.VERTICAL);
        decoration.setDrawable(mContext.getDrawable(R.drawable.st_divider_10));
        return decoration;
    }


    /**
     * Maps the close-reason code to a localized label, and unknown codes give an empty string. The
     * argument must be non-null, since a switch on a String throws NullPointerException on null.
     */
    private String getLiquidateLabel(String liquidateBy) {
        switch (liquidateBy) {
            case "manual":
                return getString(R.string.manual_close);
            case "stopProfit":
                return getString(R.string.stop_profit);
            case "stopLoss":
                return getString(R.string.stop_loss);
            case "cancel":
                return getString(R.string.manual_cancle);
            case "bossCancel":
                return getString(R.string.manager_close);
            case "coerceClose":
                return getString(R.string.coerce_close);
            case "sysCancel":
                return getString(R.string.sys_cancle);
            case "overCancel":
                return getString(R.string.over_cancle);
            default:
                return "";
        }
    }

    /**
     * Declared as an inner class so it can reach the activity's refreshLayout directly.
     */
    public class HistoryPresenter extends BasePresenter<DataView<LorravanUserUsableBalances.UserPositionsBean>> {

        public HistoryPresenter(Context context, DataView<LorravanUserUsableBalances.UserPositionsBean> mvpView) {
            super(context, mvpView);
        }


        /**
         * Requests one page of finished contracts, 30 per page, using the page number passed in by
         * the list activity.
         */
        public void loadPositions(int page) {
            ContractApi2 service = RetrofitClient.create(ContractApi2.class);

            service.getFinishedContracts(page, 30)
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .doOnComplete(new Action() {
                        @Override
                        public void run() throws Throwable {
                            if (refreshLayout == null) return;
                            refreshLayout.setRefreshing(false);
                        }
                    }).doOnError(new Consumer<Throwable>() {
                @Override
                public void accept(Throwable throwable) throws Throwable {
                    if (refreshLayout == null) return;
                    refreshLayout.setRefreshing(false);
                }
            })
                    .subscribe(new ErrorObserver<PageResult<LorravanUserUsableBalances.UserPositionsBean>>(mContext.get()) {
                        @Override
                        public void doNext(@NonNull PageResult<LorravanUserUsableBalances.UserPositionsBean> pageResult) {
                            if (mvpView == null || mvpView.get() == null) return;
                            HistoryPresenter.this.mvpView.get().onDataLoaded(pageResult);
                        }

                        @Override
                        public void error(@NonNull Throwable e) {
                            if (mvpView == null || mvpView.get() == null) return;
                            HistoryPresenter.this.mvpView.get().onError2(e);
                        }
                    });
        }
    }


    /**
     * Pages are numbered from 1.
     */
    @Override
    protected void loadFirstPage() {
        mPresenter.loadPositions(1);
    }


    @Override
    protected void initViewsAndEvents() {
        super.initViewsAndEvents();
        back_iv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        tv_title.setText(R.string.lighting_history_position);
    }

    /**
     * Opens the screen from any context. LightingFragment2 calls it only for signed-in users.
     */
    public static void start(Context context) {
        context.startActivity(new Intent(context, LightingHistoryActivity.class));
    }

    @Override
    protected HistoryPresenter createPresenter() {
        return new HistoryPresenter(this, this);

    }



    /**
     * Binds one finished position into a row. Rows are recycled, so every view whose visibility
     * depends on the item is set in both branches here.
     */
    @Override
    protected void convertItem(BaseViewHolder helper, LorravanUserUsableBalances.UserPositionsBean item) {
        // Config is keyed by the lower-case name. Rows whose coin has no config show their prices
        // without precision formatting.
        LorravanCoinsConfig coinConfig = CommonDataHelper.INSTANCE
                .getCoinConfigByName(item.getInstrument().toLowerCase());
        // A positive leader id marks a followed position and shows the follow tag; zero or a
        // negative id hides it.
        if (item.getLeaderId() <= 0) {
            helper.getView(io.bilian.contract.bitafx.R.id.tvFollow).setVisibility(View.GONE);
        } else {
            helper.getView(io.bilian.contract.bitafx.R.id.tvFollow).setVisibility(View.VISIBLE);
        }
        // The localized lightning-contract label has the 合约 substring removed before it is
        // appended to the pair.
        helper.setText(io.bilian.contract.bitafx.R.id.tvSymbol, item.getInstrument().toUpperCase() + "/USDT "
                + mContext.getString(R.string.str_lighting).replace("合约", ""));
        // Realized profit is the price move times the size, negated for any direction other than
        // long. Example: open 100, close 110 and size 2 give 20 for a long and -20 for a short.
        double profit = (item.closePrice - item.getOpenPrice())
                * item.getBaseSize() * (item.getDirection().equals("long") ? 1 : -1);
        // A profit of exactly zero falls to the falling-colour branch. The return percentage
        // divides profit by size times open price over leverage, so with the numbers above and
        // leverage 10 it is 20 / (2 * 100 / 10) * 100 = 100%.
        if (profit > 0) {
            helper.setText(io.bilian.contract.bitafx.R.id.tvProfit,
                    "" + CalculateUtil.instance.formatAmount(profit));
            helper.setTextColor(io.bilian.contract.bitafx.R.id.tvProfit, mContext.getColor(ColorStyleUtils.getRiseColor()));
            helper.setText(io.bilian.contract.bitafx.R.id.tvFloatProfit,
                    getString(R.string.gross_pnl) + CalculateUtil.instance.formatAmount(profit
                            / (item.getBaseSize() * item.getOpenPrice() / item.getLeverage()) * 100) + "%");
            helper.setTextColor(io.bilian.contract.bitafx.R.id.tvFloatProfit, mContext.getColor(ColorStyleUtils.getRiseColor()));
        } else {
            helper.setText(io.bilian.contract.bitafx.R.id.tvProfit,
                    "" + CalculateUtil.instance.formatAmount(profit));
            helper.setTextColor(io.bilian.contract.bitafx.R.id.tvProfit, mContext.getColor(ColorStyleUtils.getFallColor()));
            helper.setText(io.bilian.contract.bitafx.R.id.tvFloatProfit,
                    "" + getString(R.string.gross_pnl) + CalculateUtil.instance.formatAmount(profit
                            / (item.getBaseSize() * item.getOpenPrice() / item.getLeverage()) * 100) + "%");
            helper.setTextColor(io.bilian.contract.bitafx.R.id.tvFloatProfit, mContext.getColor(ColorStyleUtils.getFallColor()));
        }

        helper.setText(io.bilian.contract.bitafx.R.id.tvLeverage,
                String.format(getString(R.string.leverage_unit), item.getLeverage(), "", ""));
        bindStatusLabel((TextView) helper.getView(io.bilian.contract.bitafx.R.id.tvLabel), item);
        helper.setText(io.bilian.contract.bitafx.R.id.tvMarginValue, NumberUtils.format(item.getMargin(), 2));
        // Open and close prices use the coin's price precision when a config exists. Otherwise
        // they show the raw double text, such as 100.0.
        helper.setText(io.bilian.contract.bitafx.R.id.tvOpenValue, coinConfig == null ? String.valueOf(item.getOpenPrice())
                : NumberUtils.format(item.getOpenPrice(), coinConfig.getPricePrecision()));
        helper.setText(io.bilian.contract.bitafx.R.id.tvVolumeValue, coinConfig == null ? String.valueOf(item.closePrice)
                : NumberUtils.format(item.closePrice, coinConfig.getPricePrecision()));
        // The position value column always shows the placeholder "- -" in history rows.
        helper.setText(io.bilian.contract.bitafx.R.id.tvPositionValue, "- -");
        // The fee is formatted to 8 decimals and then passed through stripTrailingZeros.
        helper.setText(io.bilian.contract.bitafx.R.id.tvFeeValue, NumberUtils.stripTrailingZeros(NumberUtils.format(item.getFee(), 8)));
        helper.setText(io.bilian.contract.bitafx.R.id.tvLiquidationTypeValue, getLiquidateLabel(item.getLiquidateBy()));

        // An isShare of 0 hides the share button together with both profit fields; any other value
        // shows all three.
        if (item.getIsShare() == 0) {
            helper.getView(io.bilian.contract.bitafx.R.id.tvShare).setVisibility(View.GONE);
            helper.getView(io.bilian.contract.bitafx.R.id.tvProfit).setVisibility(View.GONE);
            helper.getView(io.bilian.contract.bitafx.R.id.tvFloatProfit).setVisibility(View.GONE);
        } else {
            helper.getView(io.bilian.contract.bitafx.R.id.tvShare).setVisibility(View.VISIBLE);
            helper.getView(io.bilian.contract.bitafx.R.id.tvProfit).setVisibility(View.VISIBLE);
            helper.getView(io.bilian.contract.bitafx.R.id.tvFloatProfit).setVisibility(View.VISIBLE);
        }
        // The close time comes from the position's updated date, in yyyy/MM/dd HH:mm:ss form.
        helper.setText(com.example.kyx.R.id.tvTime, getString(R.string.close_date) + " "
                + DateUtils.format(item.getUpdatedDate(), "yyyy/MM/dd HH:mm:ss"));

        // Bold font is reapplied on each bind for the seven amount fields.
        FontHelper.INSTANCE.setBoldFont(mContext, (TextView) helper.getView(io.bilian.contract.bitafx.R.id.tvProfit));
        FontHelper.INSTANCE.setBoldFont(mContext, (TextView) helper.getView(io.bilian.contract.bitafx.R.id.tvFloatProfit));
        FontHelper.INSTANCE.setBoldFont(mContext, (TextView) helper.getView(io.bilian.contract.bitafx.R.id.tvMarginValue));
        FontHelper.INSTANCE.setBoldFont(mContext, (TextView) helper.getView(io.bilian.contract.bitafx.R.id.tvPositionValue));
        FontHelper.INSTANCE.setBoldFont(mContext, (TextView) helper.getView(io.bilian.contract.bitafx.R.id.tvOpenValue));
        FontHelper.INSTANCE.setBoldFont(mContext, (TextView) helper.getView(io.bilian.contract.bitafx.R.id.tvFeeValue));
        FontHelper.INSTANCE.setBoldFont(mContext, (TextView) helper.getView(io.bilian.contract.bitafx.R.id.tvVolumeValue));


        // The listener captures this bind's item, so sharing uses the position most recently bound
        // to the row.
        helper.getView(io.bilian.contract.bitafx.R.id.tvShare).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ShareHelper.INSTANCE.sharePosition(LightingHistoryActivity.this,
                        recyclerView, item, true, false);
            }
        });
    }

    /**
     * A direction of long picks status1 or status3 with the order background. Any other direction,
     * including null (which TextUtils.equals handles without throwing), picks status2 or status4
     * with the market item background. Within each pair, the first label is for the
     * WHOLE_WAREHOUSE position mode.
     */
    private void bindStatusLabel(TextView status, LorravanUserUsableBalances.UserPositionsBean item) {
        if (TextUtils.equals(item.getDirection(), "long")) {
            if (item.getPositionModel() == PermanentModeEnum.WHOLE_WAREHOUSE.getRequestValue()) {
                status.setText(getString(R.string.order_status1));
            } else {
                status.setText(getString(R.string.order_status3));
            }
            status.setBackgroundResource(ColorStyleUtils.getOrderBackground());
        } else {
            if (item.getPositionModel() == PermanentModeEnum.WHOLE_WAREHOUSE.getRequestValue()) {
                status.setText(getString(R.string.order_status2));
            } else {
                status.setText(getString(R.string.order_status4));
            }
            status.setBackgroundResource(ColorStyleUtils.getMarketItemBg());
        }
    }

    /**
     * Passes the requested page number unchanged to the presenter.
     */
    @Override
    protected void loadPage(int page) {
        mPresenter.loadPositions(page);
    }

    /**
     * Row layout whose views convertItem fills in.
     */
    @Override
    protected int getItemLayoutId() {
        return R.layout.item_ligthing_history_position;
    }
}
