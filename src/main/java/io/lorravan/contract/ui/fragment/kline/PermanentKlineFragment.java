/*
 * Drives the perpetual-contract kline screen: a header with pair, price, change rate, 24h
 * high/low/turnover and one switchable price cell, a chart child fragment added into fl_kline, and
 * a two-tab pager below it. Data arrives from EventBus handlers (socket ticker, mark-price, coin
 * change, mode switch) and from a ticker observer on CommonDataHelper, while the chart child
 * reports price, rate, colour and coin name back through the PriceDisplay callbacks. The price
 * type kept in PermanentHelper.AccountHolder decides which source fills which cell. In NEWEST mode
 * the socket event fills high/low and mark-price events fill the price cell; in MARKED mode the
 * ticker observer fills high/low and the socket close fills the price cell. accountType and
 * modeIndex are shared state that pick the preference key, visibility, popup highlight and
 * position URL.
 */
package io.lorravan.contract.ui.fragment.kline;

import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentStatePagerAdapter;
import androidx.fragment.app.FragmentTransaction;
import androidx.lifecycle.ViewModelProvider;
import androidx.viewpager.widget.ViewPager;

import butterknife.BindView;
import butterknife.OnClick;

import io.lorravan.contract.R;
import io.lorravan.contract.base.MvpBaseFragment;
import io.lorravan.contract.common.bean.all.LorravanUserBalances;
import io.lorravan.contract.common.bean.all.LorravanUserUsableBalances;
import io.lorravan.contract.common.bean.all.permanent.MarkPriceBean;
import io.lorravan.contract.common.bean.enumpkg.PermanentKlinePriceEnum;
import io.lorravan.contract.common.bean.enumpkg.SwitchPairEnum;
import io.lorravan.contract.common.bean.socket.market.SingleTickerResponse;
import io.lorravan.contract.common.event.LorravanPermanentScoketEvent;
import io.lorravan.contract.common.event.BizEvent;
import io.lorravan.contract.common.event.CollectChangeEvent;
import io.lorravan.contract.common.event.FreshEvent;
import io.lorravan.contract.common.event.KlineChangeEvent;
import io.lorravan.contract.common.utlis.AppRestarter;
import io.lorravan.contract.common.utlis.NumberUtils;
import io.lorravan.contract.common.utlis.LogUtils;
import io.lorravan.contract.common.utlis.TypeLabel;
import io.lorravan.contract.manager.MarketCollectStore;
import io.lorravan.contract.manager.CommonDataHelper;
import io.lorravan.contract.net.http.urls.Constants;
import io.lorravan.contract.ui.activity.contract_trade.LorravanPositionsActivity;
import io.lorravan.contract.ui.activity.contract_trade.SwitchPairDialogFragment;
import io.lorravan.contract.ui.activity.contract_trade.balance.TradePresenter;
import io.lorravan.contract.ui.activity.contract_trade.balance.BalanceView;
import io.lorravan.contract.ui.activity.contract_trade.PermanentHelper;
import io.lorravan.contract.ui.fragment.home.like.CollectViewModel;
import io.lorravan.contract.ext.NumberFormatter;
import io.lorravan.contract.session.UserSession;
import io.lorravan.contract.util.PricePrecisionHelper;
import io.lorravan.contract.util.AmountFormatter;
import io.lorravan.contract.util.AppCache;
import io.lorravan.contract.util.AppPreferences;
import io.lorravan.contract.view.KLineTargetItemView;
import io.lorravan.contract.widget.LorravanTabLayout;
import io.lorravan.login.ui.LoginActivity;

import org.jetbrains.annotations.NotNull;

import org.greenrobot.eventbus.ThreadMode;
import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

/**
 * 永续合约K线图
 */
@TypeLabel("永续合约K线图")
public class PermanentKlineFragment extends MvpBaseFragment<TradePresenter> implements BalanceView, BaseKlineFragment.PriceDisplay {
    //24小时最高
    @BindView(R.id.kline_target_24hHigh)
    KLineTargetItemView klineTarget24hHigh;
    //24小时最低
    @BindView(R.id.kline_target_24hLow)
    KLineTargetItemView klineTarget24hLow;
    //24小时成交额
    @BindView(R.id.kline_target_24h_amt)
    KLineTargetItemView klineTarget24hChengJiaoE;
    //24小时成交量
    @BindView(R.id.kline_target_24h_vol)
    KLineTargetItemView klineTarget24hChengJiaoLiang;
    //标记价格
    @BindView(R.id.kline_target_MarkPrice)
    KLineTargetItemView klineTargetMarkPrice;
    //币对
    @BindView(R.id.tvPair)
    TextView tvPair;
    //价格
    @BindView(io.bilian.contract.bitafx.R.id.tvPrice)
    TextView tvPrice;
    //收益率
    @BindView(io.bilian.contract.bitafx.R.id.tvRate)
    TextView tvRate;
    @BindView(R.id.tv_mode)
    TextView tvMode;
    @BindView(R.id.viewPager)
    ViewPager viewPager;
    @BindView(R.id.layout)
    LorravanTabLayout tabLayout;
    @BindView(R.id.btn_holds)
    LinearLayout btnHolds;
    @BindView(R.id.tvTogglePriceType)
    TextView tvTogglePriceType;//切换顶部标记价格/最新价格
    @BindView(R.id.ivCollect)
    ImageView ivCollect;
    @BindView(R.id.ivBack)
    ImageView ivBack;
    @BindView(R.id.tv_position_info)
    TextView tvPositionInfo;
    /**
     * Created in initViewsAndEvents and used only by the collect icon's click handler.
     */
    private CollectViewModel collectViewModel;
    /**
     * Set when the pair text is tapped. It is cleared by the dialog's dismiss callback, by
     * refreshData, or by onStart when the dialog is still added but no longer visible.
     */
    SwitchPairDialogFragment switchPairDialog;

    /**
     * Created in initFragment. Every handler that reaches into the chart assumes
     * initViewsAndEvents has already run.
     */
    private PermanentKlineViewFragment klineViewFragment;
    /**
     * Mode label index, where 0 and 1 select one of two labels. Any other value leaves the label
     * and the popup colours untouched. It starts at 1 but is overwritten from preferences during
     * init.
     */
    private int modeIndex = 1;
    /**
     * Holds only the mode popup. The price-type popup lives in a local variable, so
     * hidePopupWindow never closes it.
     */
    private PopupWindow popupWindow;
    /**
     * Account kind that selects the preference key, the position URL type and the widget
     * visibility. setTradeMode only writes 1 or 2.
     */
    private int accountType = 2;

    /**
     * 隐藏账户模式框
     */
    private void hidePopupWindow() {
        // The null check covers the case where the mode popup was never opened.
        if (popupWindow != null && popupWindow.isShowing()) {
            popupWindow.dismiss();
        }

    }

    private void initViewPager() {
        // Depth comes first and deals second. This order must match the order of the titles string
        // array, because both are indexed by the same position.
        Fragment[] fragments = new Fragment[]{new PermanentKlineDepthFragment(), new PermanentKlineDealFragment()};
        //设置滑动
        viewPager.setAdapter(new FragmentStatePagerAdapter(getChildFragmentManager()) {
            // Read once when the adapter is built. The array needs at least as many entries as
            // there are fragments, which is two.
            private String[] titles = getResources().getStringArray(R.array.permanentKlineTabTitle);

            @Override
            public Fragment getItem(int position) {
                return fragments[position];
            }

            @Nullable
            @NotNull
            @Override
            public CharSequence getPageTitle(int position) {
                return titles[position];
            }

            @Override
            public int getCount() {
                return fragments.length;
            }
        });
        tabLayout.setSelectTabAppearance(R.style.TextView_Contract_History_tab_select);
        // Linking the tabs pulls each tab's text from getPageTitle.
        tabLayout.setupWithViewPager(viewPager);
    }

    private void updateModeText() {
        AppRestarter.restartIfNeeded(getContext());
        // 0 and 1 map to two string resources. Other values keep whatever text the label already
        // shows.
        switch (modeIndex) {
            case 0:
                tvMode.setText(getString(R.string.zhucang_model));
                break;
            case 1:
                tvMode.setText(getString(R.string.all_model));
                break;
        }

    }

    private void showModePopup() {
        // A new popup is built on every open and replaces the field, so hidePopupWindow always
        // targets the latest one.
        View pop = LayoutInflater.from(getContext()).inflate(R.layout.contract_trade_mode_pup, null, false);
        popupWindow = new PopupWindow(pop, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT, true);
        TextView tvModelFive = pop.findViewById(R.id.tv_model_qc);
        TextView tvModelTen = pop.findViewById(R.id.tv_model_zc);
        View ivClose = pop.findViewById(com.example.kyx.R.id.iv_close);
        tvModelFive.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                hidePopupWindow();
                // The label is not changed here. modeIndex only moves when showContractType,
                // onPostInit or setTradeMode writes it.
                presenter.switchWarehouse(1, 0, accountType);
            }
        });
        tvModelTen.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                hidePopupWindow();
                presenter.switchWarehouse(1, 1, accountType);
            }
        });
        ivClose.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                hidePopupWindow();
            }
        });
        // Highlight follows the current modeIndex. At 0, tv_model_zc gets D0A858 and tv_model_qc
        // gets the plain colour; at 1 the colours are reversed.
        switch (modeIndex) {
            case 0:
                tvModelTen.setTextColor(getResources().getColor(R.color.D0A858));
                tvModelFive.setTextColor(getResources().getColor(R.color.color_1111111));
                break;
            case 1:
                tvModelFive.setTextColor(getResources().getColor(R.color.D0A858));
                tvModelTen.setTextColor(getResources().getColor(R.color.color_1111111));
                break;
        }
        popupWindow.setOutsideTouchable(true);
        popupWindow.setTouchable(true);
        // Shown at the bottom of the fragment's root view, full width.
        popupWindow.showAtLocation(view, Gravity.BOTTOM, 0, 0);
    }


    /**
     * 展示价格类型切换
     */
    private void showPriceTypePopup() {
        LayoutInflater inflater = LayoutInflater.from(requireContext());
        View anchor = tvTogglePriceType;
        View popupContentView = inflater.inflate(R.layout.pop_price_tyoe, null, false);
        int width = tvTogglePriceType.getWidth();
        // Width is copied from the toggle so the menu lines up under it.
        PopupWindow popupWindow = new PopupWindow(popupContentView, width
                , ViewGroup.LayoutParams.WRAP_CONTENT, true);
        final View newestPriceView = popupContentView.findViewById(R.id.price_type_newest);
        final View markedPriceView = popupContentView.findViewById(R.id.price_type_marked);
        // Captured once when the popup opens, and both listeners compare against this snapshot.
        // Tapping the already-selected option returns early and leaves the popup open.
        final boolean newestPriceState = PermanentHelper.AccountHolder.getKlinePriceType() == PermanentKlinePriceEnum.NEWEST;
        newestPriceView.setBackgroundColor(getResources().getColor(newestPriceState ? R.color.f6f6f6 : R.color.main_tb_bg));
        markedPriceView.setBackgroundColor(getResources().getColor(newestPriceState ? R.color.main_tb_bg : R.color.f6f6f6));

        newestPriceView.setOnClickListener(view -> {
            if (newestPriceState) {
                return;
            }
            // The toggle shows the chosen type while the cell title shows the other one. For
            // example, picking NEWEST makes the toggle read last price and the cell read mark
            // price.
            tvTogglePriceType.setText(R.string.last_price_type);
            klineTargetMarkPrice.setTitle(getString(R.string.mark_price));
            setPriceType(PermanentKlinePriceEnum.NEWEST);
            popupWindow.dismiss();
        });
        markedPriceView.setOnClickListener(view -> {
            if (!newestPriceState) {
                return;
            }
            tvTogglePriceType.setText(R.string.mark_price);
            klineTargetMarkPrice.setTitle(getString(R.string.last_price_type));
            setPriceType(PermanentKlinePriceEnum.MARKED);
            popupWindow.dismiss();
        });
        // A background drawable is set so that outside-touch dismissal works on older Android
        // releases together with setOutsideTouchable.
        popupWindow.setBackgroundDrawable(new ColorDrawable());
        popupWindow.setOutsideTouchable(true);
        popupWindow.setTouchable(true);
        popupWindow.showAsDropDown(anchor);
    }

    private void initFragment() {
        // Registers this fragment as the chart's PriceDisplay, so setPrice, setChangeRate,
        // setColor and setCoinName are driven by the chart.
        klineViewFragment = new PermanentKlineViewFragment();
        klineViewFragment.setPriceDisplay(this);
        Bundle bundle = new Bundle();
        // The same contract_type string is the filter used in KlineChange.
        bundle.putString("contract_type", "KLINE_TYPE_PERMANENT");
        klineViewFragment.setArguments(bundle);

        // The chart is added through getFragmentManager rather than the child manager.
        // commitAllowingStateLoss lets the add go through even after state has been saved.
        FragmentTransaction ft = getFragmentManager().beginTransaction();
        ft.add(R.id.fl_kline, klineViewFragment);
        ft.show(klineViewFragment);
        ft.commitAllowingStateLoss();

    }

    @Override
    protected void onPostInit() {
        super.onPostInit();
        //按账户类型读取仓位模式
        switch (accountType) {
            case 0:
                modeIndex = AppPreferences.getInt(getBaseActivity(), "fake", 0);
                break;
            case 1:
                modeIndex = 0;
                break;
            case 2:
                modeIndex = AppPreferences.getInt(getBaseActivity(), "actual", 0);
                break;
        }
        updateModeText();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void KlineChange(KlineChangeEvent event) {
        // Only permanent-type events are forwarded to the chart. kline_type must be non-null here,
        // or equals throws.
        if (event.kline_type.equals("KLINE_TYPE_PERMANENT")) {
            klineViewFragment.KlineChange(event);
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void changeCollect(CollectChangeEvent event) {
        // The event itself is ignored, which is why showCoinInfo can call this with null.
        MarketCollectStore.instance.updateCollectIcon(ivCollect, PermanentHelper.AccountHolder.getCurrentCoin().getName().toUpperCase());
    }

    /**
     * 2 selects the real account and any other value selects account type 1. In the second branch
     * updateModeText is not called, so the hidden label keeps its old text.
     */
    public void setTradeMode(int type) {
        if (type == 2) {//实际账户
            accountType = 2;
            tvMode.setVisibility(View.VISIBLE);
            modeIndex = AppPreferences.getInt(getBaseActivity(), "actual", 0);
            updateModeText();
            btnHolds.setVisibility(View.VISIBLE);
            tvPositionInfo.setText(getString(R.string.history_position));
        } else {
            accountType = 1;
            tvMode.setVisibility(View.GONE);
            modeIndex = 0;
            btnHolds.setVisibility(View.GONE);
            tvPositionInfo.setText(getString(R.string.warehouse_info));
        }

    }

    @Override
    protected void initViewsAndEvents(View view) {
        super.initViewsAndEvents(view);
        // The coin name is read from the shared holder, so the holder must already hold a current
        // coin.
        String coinName = PermanentHelper.AccountHolder.getCurrentCoin().getName().toUpperCase();
        tvPair.setText(coinName + "/USDT");
        klineTarget24hChengJiaoE.setTitle(getString(R.string.x24h_amt) + "(" + coinName + ")");
        klineTarget24hChengJiaoLiang.setTitle(getString(R.string.x24h_amt) + "(USDT)");
        klineTarget24hHigh.setTitle(getString(R.string.x24h_high));
        klineTarget24hLow.setTitle(getString(R.string.x24h_low));
        MarketCollectStore.instance.updateCollectIcon(ivCollect, PermanentHelper.AccountHolder.getCurrentCoin().getName().toUpperCase());
        // Must run before any step or handler that touches klineViewFragment.
        initFragment();
        // Always reads the "actual" preference here, whatever accountType is. onPostInit later
        // re-reads it per account.
        int tempMold = AppPreferences.getInt(getBaseActivity(), "actual", 0);
        collectViewModel = new ViewModelProvider(this, new ViewModelProvider.NewInstanceFactory()).get(CollectViewModel.class);
        modeIndex = tempMold;
        updateModeText();
        // A cached mark price is shown straight away. updateLastPrice only writes it in NEWEST
        // mode.
        MarkPriceBean markPriceData = CommonDataHelper.INSTANCE.getMarkPriceData();
        if (markPriceData != null) {
            updateLastPrice(markPriceData.getP());
        }
        tvPair.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                switchPairDialog = SwitchPairDialogFragment.Companion.newInstance(SwitchPairEnum.PERMANENT_KLINE.name(), 5);
                switchPairDialog.show(getChildFragmentManager(), "Dialog");
                // The dismiss callback clears the field so onStart and refreshData see no stale
                // dialog.
                switchPairDialog.setDialogInterface((dialog) -> switchPairDialog = null);
            }
        });
        tvTogglePriceType.setOnClickListener(view1 -> {
            showPriceTypePopup();
        });
        // Toggles membership: a coin already in the stored list is removed from both the view
        // model and the store, otherwise it is added and prepended. The posted CollectChangeEvent
        // also reaches changeCollect here and refreshes the icon.
        ivCollect.setOnClickListener(view12 -> {
            String coinName2 = PermanentHelper.AccountHolder.getCurrentCoin().getName().toUpperCase();
            if (MarketCollectStore.instance.loadCollectList().contains(coinName2)) {
                collectViewModel.removeFromCollection(coinName2);
                MarketCollectStore.instance.removeCollect(coinName2);
            } else {
                collectViewModel.addToCollection(coinName2);
                MarketCollectStore.instance.prependCollect(coinName2);
            }
            EventBus.getDefault().post(new CollectChangeEvent());
        });
        ivBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                requireActivity().finish();
            }
        });
        initViewPager();
        // Initial labels follow the stored price type, using the same swapped pairing as the
        // popup.
        tvTogglePriceType.setText(PermanentHelper.AccountHolder.getKlinePriceType() == PermanentKlinePriceEnum.NEWEST ? R.string.last_price_type : R.string.mark_price);
        klineTargetMarkPrice.setTitle(PermanentHelper.AccountHolder.getKlinePriceType() == PermanentKlinePriceEnum.NEWEST ? getString(R.string.mark_price) : getString(R.string.last_price_type));
        // Passes this fragment to the observer. Each ticker goes to onTickerResponse, which acts
        // only in MARKED mode.
        CommonDataHelper.INSTANCE.observeMarkPriceTicker(this, (singleTickerResponse -> PermanentKlineFragment.this.onTickerResponse(singleTickerResponse)));
    }


    /**
     * 永续合约 币对币种展示
     */
    public void showCoinInfo(String coinName) {
        // Resets the header for a new coin. The price becomes the placeholder, the collect icon is
        // refreshed, and -1 makes updateLastPrice show "--" in NEWEST mode.
        tvPair.setText(coinName.toUpperCase() + "/USDT");
        klineTarget24hChengJiaoE.setValue(getString(R.string.x24h_amt) + "(" + coinName.toUpperCase() + ")");
        tvPrice.setText("-.-");//该币种最新成交价格
        changeCollect(null);
        updateLastPrice(-1);
    }

    @Override
    public void setPrice(String open) {
        LogUtils.log("---+++", "onPriceChange-----------===" + open);
        // The chart sends "-.-" when it has no price. In that case the amount title drops its coin
        // suffix.
        tvPrice.setText(open);
        if (TextUtils.equals(open, "-.-")) {
            klineTarget24hChengJiaoE.setTitle(getString(R.string.x24h_amt));
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void observeSingleTicker(LorravanPermanentScoketEvent event) {
        // Null-data handling is left to updateHighLow and updateTurnover, which both show "--" for
        // a null bean.
        if (event == null) {
            return;
        }
        // Any exception ends the handler silently. Cells written before the failure keep their new
        // values, and the cache below is not updated.
        try {
            String symbol = event.getBase();
            LorravanPermanentScoketEvent.DataBean dataBean = event.getData();
            if (PermanentHelper.AccountHolder.getKlinePriceType() == PermanentKlinePriceEnum.NEWEST) {
                updateHighLow(symbol, dataBean);//高低
            }
            if (PermanentHelper.AccountHolder.getKlinePriceType() == PermanentKlinePriceEnum.MARKED) {
                updateMarkPrice(dataBean.getClose());
            }
            updateTurnover(symbol, dataBean);//成交额
            // Cached for other screens only after all the cell updates have succeeded.
            AppCache.permanentTicker = dataBean;
        } catch (Exception ignored) {
        }
    }

    /**
     * Only acts while the price type is MARKED, so in NEWEST mode high/low come from the socket
     * event instead.
     */
    private void onTickerResponse(SingleTickerResponse singleTickerResponse) {
        if (PermanentHelper.AccountHolder.getKlinePriceType() != PermanentKlinePriceEnum.MARKED) {
            return;
        }
        if (singleTickerResponse == null) {
            return;
        }
        try {
            // Worked example: a channel "a.b.btcusdt_x" splits on dots to "btcusdt_x", then on the
            // underscore to "btcusdt", and the substring below cuts it to "btc". A channel without
            // "usdt" makes indexOf return -1, substring throws, and the catch drops the tick.
            String symbol = singleTickerResponse.getChannel().split("\\.")[2].split("_")[0];
            symbol = symbol.substring(0, symbol.indexOf("usdt"));
            LorravanPermanentScoketEvent.DataBean dataBean = toTickerData(singleTickerResponse);
            updateHighLow(symbol, dataBean);//高低
            // Kept apart from permanentTicker so the two price sources never share one cached
            // snapshot.
            AppCache.markTickerData = dataBean;
        } catch (Exception ignored) {
        }
    }

    @NonNull
    private LorravanPermanentScoketEvent.DataBean toTickerData(SingleTickerResponse singleTickerResponse) {
        // Copies amount and close as they are and stringifies the rest. last reuses close, and
        // rose becomes changeRate. A null tick field makes toString throw, which the caller's
        // catch absorbs.
        LorravanPermanentScoketEvent.DataBean dataBean = new LorravanPermanentScoketEvent.DataBean();
        dataBean.setAmount(singleTickerResponse.getTick().getAmount());
        dataBean.setClose(singleTickerResponse.getTick().getClose());
        dataBean.setHigh(singleTickerResponse.getTick().getHigh().toString());
        dataBean.setLow(singleTickerResponse.getTick().getLow().toString());
        dataBean.setLast(singleTickerResponse.getTick().getClose().toString());
        dataBean.setOpen(singleTickerResponse.getTick().getOpen().toString());
        dataBean.setChangeRate(singleTickerResponse.getTick().getRose().toString());
        return dataBean;
    }

    /**
     * Stores the type first, because the chart's reload below and every later tick read it back
     * from the shared holder.
     */
    private void setPriceType(PermanentKlinePriceEnum permanentKlinePriceEnum) {
        PermanentHelper.AccountHolder.setKlinePriceType(permanentKlinePriceEnum);
        klineViewFragment.togglePriceType();
    }

    /**
     * Example: amount 1000 with close 50 shows 20 in the first cell and 1000 in the second. A null
     * bean shows "--" in both.
     */
    private void updateTurnover(String symbol, LorravanPermanentScoketEvent.DataBean dataBean) {
        if (dataBean == null) {
            klineTarget24hChengJiaoE.setValue("--");
            klineTarget24hChengJiaoLiang.setValue("--");
            return;
        }
        klineTarget24hChengJiaoE.setValue(AmountFormatter.formatAmount(dataBean.getAmount() / dataBean.getClose()));
        klineTarget24hChengJiaoLiang.setValue(AmountFormatter.formatAmount(dataBean.getAmount()));
    }

    private void updateLastPrice(double lastPrice) {
        // Writes only in NEWEST mode. A negative value means no data and shows "--", while a
        // non-negative value is formatted with the current coin's resolved price precision.
        if (PermanentHelper.AccountHolder.getKlinePriceType() == PermanentKlinePriceEnum.NEWEST) {

            if (lastPrice < 0) {
                klineTargetMarkPrice.setValue("--");
                return;
            }
            klineTargetMarkPrice.setValue(
                    NumberFormatter.formatFixed(lastPrice,
                            PricePrecisionHelper.INSTANCE.resolvePricePrecision(PermanentHelper.AccountHolder.getCurrentCoin()))
            );
        }
    }

    private void updateMarkPrice(double lastPrice) {
        // The MARKED-mode counterpart of updateLastPrice. It is fed by the socket event's close
        // price.
        if (PermanentHelper.AccountHolder.getKlinePriceType() == PermanentKlinePriceEnum.MARKED) {
            if (lastPrice < 0) {
                klineTargetMarkPrice.setValue("--");
                return;
            }
            klineTargetMarkPrice.setValue(
                    NumberFormatter.formatFixed(lastPrice,
                            PricePrecisionHelper.INSTANCE.resolvePricePrecision(PermanentHelper.AccountHolder.getCurrentCoin()))
            );
        }
    }

    /**
     * 标记价格数据变化
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void refreshMarkPriceEvent(BizEvent.Permanent.MarkPriceData markPriceData) {
        // Events for other coins are ignored. The name check is case-insensitive, so "btc" matches
        // "BTC".
        if (!PermanentHelper.AccountHolder.getCurrentCoin().getName().equalsIgnoreCase(markPriceData.markPriceBean.getN())) {
            return;
        }
        // This goes through updateLastPrice, so mark-price events only change the cell in NEWEST
        // mode.
        updateLastPrice(markPriceData.markPriceBean.getP());
    }

    @Override
    public void setChangeRate(double open) {
        LogUtils.log("---+++", "onRateChange===" + open);
        // Formatted to two decimals with a sign prefix for non-negative values. For example, 1.5
        // gives "+1.50%", 0 gives "+0.00%", and -0.5 gives "-0.50%".
        tvRate.setText((open >= 0 ? "+" : "") + NumberUtils.formatDecimal(open, 2) + "%");
    }

    @Override
    protected int getContentViewId() {
        return R.layout.fragment_permanent_kline;
    }

    /**
     * The symbol argument is not read. Precision comes from the chart's coinsConfig, and until
     * that config is loaded, non-null data leaves both cells unchanged.
     */
    private void updateHighLow(String symbol, LorravanPermanentScoketEvent.DataBean dataBean) {
        if (dataBean == null) {
            klineTarget24hHigh.setValue("--");
            klineTarget24hLow.setValue("--");
            return;
        }
        if (klineViewFragment.coinsConfig != null) {
            klineTarget24hHigh.setValue(NumberUtils.formatDecimal(NumberUtils.toDouble(dataBean.getHigh()), klineViewFragment.coinsConfig.getPricePrecision()));
            klineTarget24hLow.setValue(NumberUtils.formatDecimal(NumberUtils.toDouble(dataBean.getLow()), klineViewFragment.coinsConfig.getPricePrecision()));
        }
    }

    /**
     * Balance callbacks from the presenter are not shown on this screen.
     */
    @Override
    public void showUsableBalances(LorravanUserUsableBalances lorravanUserBalances) {

    }

    @Override
    public void getUserBalances(LorravanUserBalances userBalances) {

    }


    @Override
    public void showContractType(int type) {
        modeIndex = type;
        updateModeText();
    }

    @Override
    public void onStart() {
        super.onStart();
        // Removes a dialog that is still attached but hidden, for example after coming back to the
        // screen. Clearing the field lets the next tap create a new dialog.
        if (switchPairDialog != null && !switchPairDialog.isVisible() && switchPairDialog.isAdded()) {
            getChildFragmentManager().beginTransaction().remove(switchPairDialog).commit();
            switchPairDialog = null;
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public boolean isRegisterEventBus() {
        // The @Subscribe handlers in this class rely on this returning true.
        return true;
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void refreshData(BizEvent.Permanent.ChangeCoin event) {
        // Closes the pair dialog before the header is refreshed. An empty coin name leaves the
        // header as it was.
        switchPairDialog.dismiss();
        switchPairDialog = null;
        if (!TextUtils.isEmpty(event.coinName)) {
            showCoinInfo(event.coinName);
        }
    }

    /**
     * 模式切换
     *
     * @param freshEven
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void refreshUI(FreshEvent freshEven) {
        // Re-reads the mode for the current account by running onPostInit again.
        if (freshEven == null) {
            return;
        }
        onPostInit();
    }

    /**
     * 模式切换
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void setContractType(BizEvent.Lighting.SwitchType switchType) {
        // Forwards the switch type to setTradeMode, where 2 means the real account and anything
        // else means type 1.
        setTradeMode(switchType.type);
    }

    @OnClick({R.id.btn_holds, R.id.tv_mode, R.id.tv_position_info, R.id.btn_sell, R.id.btn_buy})
    public void onViewClicked(View view) {
        // Buy and sell post the side (true means buy) and close the activity so the trade screen
        // can respond. The other three actions send a logged-out user to login first.
        Bundle bundle = new Bundle();
        switch (view.getId()) {
            case R.id.btn_buy:
                EventBus.getDefault().post(new BizEvent.Permanent.ClickBuyOrSell(true));
                requireActivity().finish();
                break;
            case R.id.btn_sell:
                EventBus.getDefault().post(new BizEvent.Permanent.ClickBuyOrSell(false));
                requireActivity().finish();
                break;
            case R.id.btn_holds:
                if (!UserSession.isLoggedIn()) {
                    LoginActivity.Companion.start(requireActivity());
                    return;
                }
                startActivity(LorravanPositionsActivity.class);
                break;
            case R.id.tv_mode:
                if (!UserSession.isLoggedIn()) {
                    LoginActivity.Companion.start(requireActivity());
                    return;
                }
                showModePopup();
                break;
            case R.id.tv_position_info:
                if (!UserSession.isLoggedIn()) {
                    LoginActivity.Companion.start(requireActivity());
                    return;
                }
                // The URL type follows accountType: 0 uses mock, 1 uses unlimit and 2 uses trade.
                switch (accountType) {
                    case 0:
                        showTip(getContext().getResources().getString(R.string.warehouse_info), Constants.realUrl + "/position?type=mock", false);
                        break;
                    case 1:
                        showTip(getContext().getResources().getString(R.string.warehouse_info), Constants.realUrl + "/position?type=unlimit", false);
                        break;
                    case 2:
                        showTip(getContext().getResources().getString(R.string.warehouse_info), Constants.realUrl + "/position?type=trade", false);
                        break;
                }

                break;
        }
    }

    @Override
    protected TradePresenter createPresenter() {
        // The presenter is given this fragment as its BalanceView.
        return new TradePresenter(this, getBaseActivity());
    }

    @Override
    public void setColor(int color) {
        // Price and change rate always share the colour the chart picks.
        tvPrice.setTextColor(color);
        tvRate.setTextColor(color);
    }

    @Override
    public void setCoinName(String coinName) {
        setPairName(coinName);
    }

    public void setPairName(String pair) {
        // The quote currency is fixed to USDT, and the base is upper-cased.
        tvPair.setText(pair.toUpperCase() + "/USDT");
    }
}
