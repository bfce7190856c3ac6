/*
 * Shows a price chart for one coin at one interval, either as candles or as a line, and keeps it
 * current. Subclasses supply setup, the price kind they follow (newest or marked) and whether the
 * bar cache is cleared on destroy. Picking an interval sets granularity and then calls selectTab.
 * selectTab either redraws the cached bars or requests history through loadKlineData; the reply
 * comes back through the SocketDataParser observers into applyTickerData, which merges it into the
 * cache, renders it and subscribes to live pushes via saveKlineState. refreshKlineTickerData then
 * folds each pushed bar into the last cached bar. resetLatestKline unsubscribes from the current
 * coin and interval, so it has to run before coinName or granularity changes.
 */
package io.lorravan.contract.ui.fragment.kline;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import androidx.annotation.Nullable;

import butterknife.BindView;
import butterknife.BindViews;
import butterknife.OnClick;
import butterknife.Optional;

import io.lorravan.contract.R;
import io.lorravan.contract.common.bean.all.LorravanCoinsConfig;
import io.lorravan.contract.common.bean.all.LorravanUserBalances;
import io.lorravan.contract.common.bean.all.LorravanUserUsableBalances;
import io.lorravan.contract.common.bean.enumpkg.PermanentKlinePriceEnum;
import io.lorravan.contract.common.bean.socket.market.SocketTickerBean;
import io.lorravan.contract.common.event.LorravanPermanentKlineScoketEvent;
import io.lorravan.contract.common.event.LorravanScoketEvent;
import io.lorravan.contract.common.event.BizEvent;
import io.lorravan.contract.common.event.FreshEvent;
import io.lorravan.contract.common.event.KlineChangeEvent;
import io.lorravan.contract.common.log.AppLogger2;
import io.lorravan.contract.common.utlis.NumberUtils;
import io.lorravan.contract.common.utlis.TypeLabel;
import io.lorravan.contract.manager.CommonDataHelper;
import io.lorravan.contract.manager.SocketDataParser;
import io.lorravan.contract.ui.activity.contract_trade.PermanentHelper;
import io.lorravan.contract.ui.activity.contract_trade.KLineCache;
import io.lorravan.contract.ui.activity.contract_trade.LightKlineFullScreenActivity;
import io.lorravan.contract.ui.activity.contract_trade.PermanentKlineFullScreenActivity;
import io.lorravan.contract.ui.activity.contract_trade.balance.BalanceView;
import io.lorravan.contract.ui.activity.contract_trade.balance.TradePresenter;
import io.lorravan.contract.util.ColorStyleUtils;
import io.lorravan.contract.util.MMKVUtil;
import io.lorravan.contract.view.TabKLineItemView;
import io.lorravan.contract.view.kline.KLineView;
import io.lorravan.contract.view.kline.KlineBar;
import io.lorravan.contract.view.kline.MainIndex;
import io.lorravan.contract.view.kline.OnLoadMoreListener;
import io.lorravan.contract.view.kline.SubIndex;

import java.math.RoundingMode;
import java.util.ArrayList;
import java.util.List;
import java.util.Objects;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * Abstract chart fragment: subclasses implement initData, shouldClearOnDestroy, isMarkedPrice and
 * isNewestPrice, which decide which socket streams and events it reacts to.
 */
@TypeLabel("闪电合约k线图")
public abstract class BaseKlineFragment extends AbsKlineFragment<TradePresenter> implements BalanceView, OnLoadMoreListener {

    /**
     * Anchor view for both the index-setting popup and the interval popup; nullable because a
     * layout may omit it.
     */
    @Nullable
    @BindView(R.id.tvChartIndex)
    TextView tvChartIndex;
    @Nullable
    @BindViews({io.bilian.contract.bitafx.R.id.tvMa, io.bilian.contract.bitafx.R.id.tvEma,
            io.bilian.contract.bitafx.R.id.tvBoll, io.bilian.contract.bitafx.R.id.tvMacd,
            io.bilian.contract.bitafx.R.id.tvKdj})
    List<TextView> subFunction;
    /**
     * selectTab walks this list and marks only the tab whose id matches, unselecting all the
     * others.
     */
    @Nullable
    @BindViews({R.id.vLineChart, R.id.v1Min, R.id.v5Min, R.id.v15Min, R.id.v1Hour, R.id.v4Hour, R.id.v1Day, R.id.v1Week, R.id.vMore})
    List<TabKLineItemView> kLineTabs;

    /**
     * When present, the 4-hour, 1-day and 1-week intervals are shown under this tab with a changed
     * title; when absent, their own tabs are selected instead.
     */
    @Nullable
    @BindView(R.id.vMore)
    TabKLineItemView vMore;
    @Nullable
    @BindView(R.id.iv_to_fullscreen)
    ImageView iv_to_fullscreen;

    /**
     * Receives the formatted last price, the change rate, the colour and the coin name; every use
     * checks it for null, so leaving it unset only disables those updates.
     */
    private PriceDisplay priceDisplay;

    /**
     * Bars per interval, keyed by the granularity string. It is dereferenced without null checks
     * from the first selectTab onward, so it has to be assigned by the time initData returns.
     */
    protected KLineCache klineDataCache;
    /**
     * Base coin only; "usdt" is appended to build the pair symbol for requests and subscriptions,
     * and socket channels are matched against it case-insensitively.
     */
    protected String coinName = PermanentHelper.AccountHolder.getCurrentPair().getBase();

    /**
     * Current interval key: it serves as the cache key, is sent with requests and subscriptions,
     * and is compared with the interval parsed from socket channels. The values used here are
     * 1min, 5min, 15min, 1hour, 4hour, 1day and 1week.
     */
    protected String granularity = "15min";
    private PopupWindow timePopup;
    private PopupWindow settingPopup;
    /**
     * Set by onLoadMore and cleared by the next applyTickerData, so the loading indicator stays
     * visible until the older page has been merged.
     */
    private boolean isLoadingMore = false;

    /**
     * Most recent live bar used for the single-bar chart update; it only moves forward in time and
     * is nulled whenever the coin or interval changes.
     */
    KlineBar latestKline;

    @Override
    protected int getContentViewId() {
        return R.layout.fragment_base_kline;
    }

    @BindView(R.id.ll_kline)
    LinearLayout ll_kline;
    /**
     * Looked up lazily by coin name; when found, its price precision replaces the default below.
     */
    LorravanCoinsConfig coinsConfig = null;
    KLineView kLineView;

    int pricePrecision = 2;

    /**
     * Runs first in initViewsAndEvents, before the chart view exists and before the first
     * selectTab.
     */
    protected abstract void initData();

    protected abstract boolean shouldClearOnDestroy();

    protected abstract boolean isMarkedPrice();

    protected abstract boolean isNewestPrice();

    /**
     * The BalanceView callbacks below have no effect in this chart.
     */
    @Override
    public void getUserBalances(LorravanUserBalances lorravanUserBalances) {
    }

    @Override
    public void showUsableBalances(LorravanUserUsableBalances lorravanUserBalances) {

    }

    @Override
    public void showContractType(int ic_level) {

    }

    @Override
    protected void initViewsAndEvents(View rootView) {
        // Order matters: initData must run before selectTab, and the chart view must be added
        // before selectTab, because selectTab calls resetChart on it.
        super.initViewsAndEvents(rootView);
        initData();

        kLineView = new KLineView(getBaseActivity());
        ll_kline.addView(kLineView, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        // The main index is reset to MA on every creation. The sub index keeps its saved value
        // unless it is NONE, in which case it falls back to MACD.
        MMKVUtil.Companion.saveKLineMainIndex(MainIndex.MA);
        if (MMKVUtil.Companion.getKLineSubIndex() == SubIndex.NONE) {
            MMKVUtil.Companion.saveKLineSubIndex(SubIndex.MACD);
        }
        if (MMKVUtil.Companion.getKLineMainIndex() == MainIndex.NONE) {
            MMKVUtil.Companion.saveKLineMainIndex(MainIndex.MA);
        }

        granularity = "15min";
        // Either renders fresh cached 15-minute bars or issues the first history request.
        selectTab(R.id.v15Min);

        if (coinsConfig == null) {
            coinsConfig = CommonDataHelper.INSTANCE.getCoinConfigByName(coinName);
        }

        // History replies for the newest price; a reply is applied only when its channel names the
        // current coin and the current interval.
        SocketDataParser.INSTANCE.observeKlineHistory(getViewLifecycleOwner(), socketTickerListSocketBaseResponse -> {
            if (isNewestPrice()) {
                String channel = socketTickerListSocketBaseResponse.getChannel();
                if (channel != null) {
                    // channel parts joined by "_": the 2nd holds market prefix + coin + "usdt", the 4th the granularity
                    String[] channelInfos = channel.split("_");
                    if (channelInfos.length > 3) {
                        // Keeps the text before "usdt" and then drops as many leading characters
                        // as the market prefix has. For example, with a two-character prefix,
                        // "xxbtcusdt" gives "btc".
                        String base = channelInfos[1].substring(0, channelInfos[1].indexOf("usdt")).substring(CommonDataHelper.INSTANCE.getMarketPrefix().length());
                        String granularity = channelInfos[3];
                        // The local granularity shadows the field, which is why the field is read
                        // through BaseKlineFragment.this.
                        if (coinName.equalsIgnoreCase(base) && granularity.equals(BaseKlineFragment.this.granularity)) {
                            applyTickerData(socketTickerListSocketBaseResponse.getData());
                        }
                    }
                }
            }
        });

        // Same filtering as above, for mark-price history replies.
        SocketDataParser.INSTANCE.observeKlineMarkPriceHistory(getViewLifecycleOwner(), socketTickerListSocketBaseResponse -> {
            if (isMarkedPrice()) {
                String channel = socketTickerListSocketBaseResponse.getChannel();
                if (channel != null) {
                    // channel parts joined by ".": the 3rd holds coin + "usdt" ... "_" + granularity
                    String[] channelInfos = channel.split("\\.");
                    if (channelInfos.length > 2) {
                        // For a third part of "btcusdt_15min", the base is "btc" and the interval,
                        // taken after the last underscore, is "15min".
                        String base = channelInfos[2].substring(0, channelInfos[2].indexOf("usdt"));
                        String granularity = channelInfos[2].substring(channelInfos[2].lastIndexOf("_") + 1);
                        if (coinName.equalsIgnoreCase(base) && granularity.equals(BaseKlineFragment.this.granularity)) {
                            applyTickerData(socketTickerListSocketBaseResponse.getData());
                        }
                    }
                }
            }
        });

        // Only the lifecycle owner is passed for the ticker streams; their data reaches this
        // fragment through the subscribed events further down.
        SocketDataParser.INSTANCE.observeKlineMarkPriceTicker(getViewLifecycleOwner());
        SocketDataParser.INSTANCE.observeKlineTicker(getViewLifecycleOwner());

        // Once market data is ready, a visible fragment drops every cached interval and requests
        // the newest page for the current one.
        CommonDataHelper.INSTANCE.getMarketReadyLiveData().observe(getViewLifecycleOwner(), data -> {
            if (!isHidden()) {
                klineDataCache.clearAll();
                loadKlineData(null);
            }
        });

        if (iv_to_fullscreen != null) {
            iv_to_fullscreen.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    openFullScreen();
                }
            });
        }
    }

    /**
     * Each interval helper resets before changing granularity, so the unsubscribe targets the
     * interval being left; then selectTab loads or renders the new one.
     */
    void selectOneDay() {
        showLine = false;
        resetLatestKline();
        granularity = "1day";

        if (vMore != null) {
            selectTab(R.id.vMore);
            vMore.setTitle(getString(R.string._1day));
        } else {
            selectTab(R.id.v1Day);
        }
    }

    private void selectOneWeek() {
        showLine = false;
        resetLatestKline();
        granularity = "1week";
        if (vMore != null) {
            selectTab(R.id.vMore);
            vMore.setTitle(getString(R.string.str_1week));
        } else {
            selectTab(R.id.v1Week);
        }
    }

    private void selectFourHour() {
        showLine = false;
        resetLatestKline();
        granularity = "4hour";
        if (vMore != null) {
            selectTab(R.id.vMore);
            vMore.setTitle(getString(R.string._4hour));
        } else {
            selectTab(R.id.v4Hour);
        }
    }

    /**
     * Builds a fresh popup each time it opens. Every click first reopens both eye icons, then the
     * handled button either chooses an indicator or hides the main or sub pane by setting NONE.
     */
    private void showIndexSetting() {
        if (kLineView == null) {
            return;
        }
        View view = LayoutInflater.from(hostActivity()).inflate(R.layout.window_kline_setting, null, false);
        settingPopup = new PopupWindow(view, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT, true);
        ViewHolder viewHolder = new ViewHolder(view);
        viewHolder.setClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                viewHolder.ivMainIndex.setImageResource(R.mipmap.kline_eyes_open);
                viewHolder.ivSubIndex.setImageResource(R.mipmap.kline_eyes_open);
                switch (v.getId()) {
                    case io.bilian.contract.bitafx.R.id.tvMa:
                        viewHolder.selectMainTab(v);
                        kLineView.setMainIndex(MainIndex.MA);
                        MMKVUtil.Companion.saveKLineMainIndex(MainIndex.MA);

                        break;
                    case io.bilian.contract.bitafx.R.id.tvEma:
                        viewHolder.selectMainTab(v);
                        kLineView.setMainIndex(MainIndex.EMA);
                        MMKVUtil.Companion.saveKLineMainIndex(MainIndex.EMA);

                        break;
                    case io.bilian.contract.bitafx.R.id.tvBoll:
                        viewHolder.selectMainTab(v);
                        kLineView.setMainIndex(MainIndex.BOLL);
                        MMKVUtil.Companion.saveKLineMainIndex(MainIndex.BOLL);

                        break;
                    case io.bilian.contract.bitafx.R.id.tvMacd:
                        viewHolder.selectSubTab(v);
                        kLineView.setSubIndex(SubIndex.MACD);
                        MMKVUtil.Companion.saveKLineSubIndex(SubIndex.MACD);

                        break;
                    case io.bilian.contract.bitafx.R.id.tvKdj:
                        viewHolder.selectSubTab(v);
                        kLineView.setSubIndex(SubIndex.KDJ);
                        MMKVUtil.Companion.saveKLineSubIndex(SubIndex.KDJ);

                        break;
                    // The closed eye is set after the reset above, so it is the icon left showing.
                    case R.id.ivMainIndex:
                        viewHolder.ivMainIndex.setImageResource(R.mipmap.kline_eyes_close);
                        kLineView.setMainIndex(MainIndex.NONE);
                        MMKVUtil.Companion.saveKLineMainIndex(MainIndex.NONE);
                        viewHolder.selectMainTab(v);
                        break;
                    case R.id.ivSubIndex:
                        viewHolder.selectSubTab(v);
                        viewHolder.ivSubIndex.setImageResource(R.mipmap.kline_eyes_close);
                        kLineView.setSubIndex(SubIndex.NONE);
                        break;
                }
            }
        });
        // Highlights the saved selection so the popup matches what the chart shows.
        MainIndex mainIndex = MMKVUtil.Companion.getKLineMainIndex();
        SubIndex subIndex = MMKVUtil.Companion.getKLineSubIndex();
        viewHolder.selectMainIndicator(mainIndex);
        viewHolder.selectSubIndicator(subIndex);
        settingPopup.setOutsideTouchable(true);
        settingPopup.setTouchable(true);
        settingPopup.showAsDropDown(tvChartIndex);
    }

    /**
     * Picks the full-screen activity from the "contract_type" argument, with any other or missing
     * value choosing the light one. It passes the interval and the line/candle mode so that screen
     * opens on the same view.
     */
    private void openFullScreen() {
        String type = "";
        Bundle arguments = getArguments();
        if (arguments != null) {
            type = arguments.getString("contract_type", "");
        }
        Class<?> activityClass;

        if (Objects.equals(type, "KLINE_TYPE_PERMANENT")) {
            activityClass = PermanentKlineFullScreenActivity.class;
        } else {
            activityClass = LightKlineFullScreenActivity.class;
        }
        Intent intent = new Intent(getContext(), activityClass);
        intent.putExtra("contract_type", type);
        intent.putExtra("mGranularity", granularity);
        intent.putExtra("showline", showLine);
        startActivity(intent);
    }

    /**
     * Turns a history reply into bars, merges it into the cache for the current interval, shows
     * the last close, renders, and subscribes to live updates.
     */
    private void applyTickerData(List<SocketTickerBean> socketTickers) {
        ArrayList<KlineBar> lorravanKlineDatas = new ArrayList<>();
        for (SocketTickerBean tick : socketTickers) {
            KlineBar lorravanKlineData = new KlineBar();
            lorravanKlineData.setTime(tick.getDate().longValue());
            lorravanKlineData.setOpen(NumberUtils.toDouble(tick.getOpen()));
            lorravanKlineData.setHigh(NumberUtils.toDouble(tick.getHigh()));
            lorravanKlineData.setLow(NumberUtils.toDouble(tick.getLow()));
            lorravanKlineData.setClose(NumberUtils.toDouble(tick.getClose()));
            lorravanKlineData.setVolume(NumberUtils.toDouble(tick.getVol()));
            lorravanKlineDatas.add(lorravanKlineData);
        }

        // During a load-more the hide is postponed to the end of this method.
        if (BaseKlineFragment.this.kLineView != null && !isLoadingMore)
            BaseKlineFragment.this.kLineView.hideLoading();
        // A list already cached for this interval means the reply is an older page for load-more,
        // so it is prepended; otherwise the reply becomes the cached list.
        if (klineDataCache.getKLines(granularity) != null) {
            ArrayList<KlineBar> cachedKlineList = klineDataCache.getKLines(granularity);
            // prepend the received page unless its first and last bars are already cached
            if (cachedKlineList.isEmpty() || lorravanKlineDatas.isEmpty()
                    || cachedKlineList.get(0).getTime() != lorravanKlineDatas.get(0).getTime()
                    && cachedKlineList.get(cachedKlineList.size() - 1).getTime() != lorravanKlineDatas.get(lorravanKlineDatas.size() - 1).getTime()) {
                cachedKlineList.addAll(0, lorravanKlineDatas);
                cacheKlineList(cachedKlineList);
                updatePriceDisplay(cachedKlineList);
            }
            // Renders even when the page was skipped, so the view stays in step with the cache.
            renderKline(cachedKlineList);
            kLineView.finishLoadMore();
        } else {
            cacheKlineList(lorravanKlineDatas);
            updatePriceDisplay(lorravanKlineDatas);
            renderKline(lorravanKlineDatas);
        }
        if (isLoadingMore) {
            isLoadingMore = false;
            kLineView.hideLoading();
        }
        // Subscribing after each history reply means live pushes always find a cached list to
        // extend.
        saveKlineState();

    }


    @OnClick({io.bilian.contract.bitafx.R.id.tvMa, io.bilian.contract.bitafx.R.id.tvEma,
            io.bilian.contract.bitafx.R.id.tvBoll, io.bilian.contract.bitafx.R.id.tvMacd,
            io.bilian.contract.bitafx.R.id.tvKdj, R.id.tvChartIndex, R.id.vLineChart, R.id.v1Min, R.id.v5Min,
            R.id.v15Min, R.id.v1Hour, R.id.v4Hour, R.id.v1Day, R.id.v1Week, R.id.vMore})
    @Optional
    public void onViewClicked(@Nullable View v) {
        new Bundle();
        switch (v.getId()) {
            case io.bilian.contract.bitafx.R.id.tvMa:
                kLineView.setMainIndex(MainIndex.MA);
                MMKVUtil.Companion.saveKLineMainIndex(MainIndex.MA);

                break;
            case io.bilian.contract.bitafx.R.id.tvEma:
                kLineView.setMainIndex(MainIndex.EMA);
                MMKVUtil.Companion.saveKLineMainIndex(MainIndex.EMA);

                break;
            case io.bilian.contract.bitafx.R.id.tvBoll:
                kLineView.setMainIndex(MainIndex.BOLL);
                MMKVUtil.Companion.saveKLineMainIndex(MainIndex.BOLL);

                break;
            case io.bilian.contract.bitafx.R.id.tvMacd:
                kLineView.setSubIndex(SubIndex.MACD);
                MMKVUtil.Companion.saveKLineSubIndex(SubIndex.MACD);

                break;
            case io.bilian.contract.bitafx.R.id.tvKdj:
                kLineView.setSubIndex(SubIndex.KDJ);
                MMKVUtil.Companion.saveKLineSubIndex(SubIndex.KDJ);

                break;
            case R.id.tvChartIndex:
                showIndexSetting();
                break;
            case R.id.vLineChart:
                showLine = true;
                resetLatestKline();
                granularity = "1min";
                selectTab(v.getId());
                break;
            case R.id.v1Min:
                showLine = false;
                resetLatestKline();
                granularity = "1min";
                selectTab(v.getId());
                break;
            case R.id.v5Min:
                showLine = false;
                resetLatestKline();
                granularity = "5min";
                selectTab(v.getId());
                break;
            case R.id.v15Min:
                showLine = false;
                resetLatestKline();
                granularity = "15min";
                selectTab(v.getId());
                break;
            case R.id.v1Hour:
                showLine = false;
                resetLatestKline();
                granularity = "1hour";
                selectTab(v.getId());
                break;
            case R.id.v4Hour:
                selectFourHour();
                break;
            case R.id.v1Day:
                selectOneDay();
                break;
            case R.id.v1Week:
                selectOneWeek();
                break;
            case R.id.vMore:
                showTimeSelector();
                break;
            default:
                break;
        }
    }

    /**
     * Maps action strings to the same handling as the tabs. Minute and hour actions go through
     * performClick so onViewClicked runs, while 4H, 1D and 1W call the helpers directly, which
     * also handle the "More" tab.
     */
    public void KlineChange(KlineChangeEvent event) {
        switch (event.kline_action) {
            case "KLINE_ACTION_fen":
                findView(R.id.vLineChart).performClick();
                break;
            case "KLINE_ACTION_1min":
                findView(R.id.v1Min).performClick();
                break;
            case "KLINE_ACTION_5min":
                findView(R.id.v5Min).performClick();
                break;
            case "KLINE_ACTION_15min":
                findView(R.id.v15Min).performClick();
                break;
            case "KLINE_ACTION_1H":
                findView(R.id.v1Hour).performClick();
                break;
            case "KLINE_ACTION_4H":
                selectFourHour();
                break;
            case "KLINE_ACTION_1D":
                selectOneDay();
                break;
            case "KLINE_ACTION_1W":
                selectOneWeek();
                break;
            case "KLINE_ACTION_MA":
                kLineView.setMainIndex(MainIndex.MA);
                MMKVUtil.Companion.saveKLineMainIndex(MainIndex.MA);
                break;
            case "KLINE_ACTION_EMA":
                kLineView.setMainIndex(MainIndex.EMA);
                MMKVUtil.Companion.saveKLineMainIndex(MainIndex.EMA);
                break;
            case "KLINE_ACTION_BOLL":
                kLineView.setMainIndex(MainIndex.BOLL);
                MMKVUtil.Companion.saveKLineMainIndex(MainIndex.BOLL);
                break;
            case "KLINE_ACTION_MACD":
                kLineView.setSubIndex(SubIndex.MACD);
                MMKVUtil.Companion.saveKLineSubIndex(SubIndex.MACD);
                break;
            case "KLINE_ACTION_KDJ":
                kLineView.setSubIndex(SubIndex.KDJ);
                MMKVUtil.Companion.saveKLineSubIndex(SubIndex.KDJ);
                break;
            default:
                break;
        }
    }

    /**
     * Shown again: unsubscribe, then reuse the cache only if its last bar is younger than one
     * interval. With a 900000 ms interval, a bar 600000 ms old is reused, while one 1000000 ms old
     * is dropped and reloaded.
     */
    protected void refreshLatestKline() {
        if (kLineView == null) {
            return;
        }
        resetLatestKline();
        kLineView.showLoading();
        List<KlineBar> cachedData = klineDataCache.getKLines(granularity);
        if (cachedData != null && cachedData.size() > 0) {
            KlineBar lastKlineBar = cachedData.get(cachedData.size() - 1);
            if (System.currentTimeMillis() - lastKlineBar.getTime() < intervalToMillis(granularity)) {
                if (kLineView != null)
                    kLineView.hideLoading();
                if (priceDisplay != null)
                    priceDisplay.setPrice(NumberUtils.formatRounded(lastKlineBar.getClose(), RoundingMode.HALF_UP, pricePrecision));
                renderKline(cachedData);
                saveKlineState();
            } else {
                // Placeholder until the reload reply arrives through applyTickerData.
                if (priceDisplay != null)
                    priceDisplay.setPrice("-.-");
                klineDataCache.removeKLines(granularity);
                loadKlineData(null);
            }
        } else {
            loadKlineData(null);
        }
    }

    /**
     * Subscribes live pushes for the current pair and interval; resetLatestKline undoes it.
     */
    protected void saveKlineState() {
        CommonDataHelper.INSTANCE.subscribeKline(coinName + "usdt", granularity);
    }

    /**
     * True only after choosing the line tab. It selects line or candle drawing in renderKline and
     * in live updates, and it is passed on to the full-screen view.
     */
    private boolean showLine = false;

    /**
     * Refreshes the price precision from the coin config, then on the first draw sets up the view
     * and registers this as the load-more listener; later draws only replace the data.
     */
    private void renderKline(List<KlineBar> bars) {
        if (coinsConfig == null) {
            coinsConfig = CommonDataHelper.INSTANCE.getCoinConfigByName(coinName);
        }
        if (coinsConfig != null) {
            pricePrecision = coinsConfig.getPricePrecision();
        }
        if (showLine) {
            if (!kLineView.isInitialized()) {
                kLineView.initConfig(150, 60, 60);
                kLineView.setDisplayFormat(pricePrecision, getDatePattern(granularity), false);
                kLineView.initLineData(bars, isNewestPrice());
                kLineView.setOnLoadMoreListener(this);
            } else {
                kLineView.setLineData(bars, false);
            }
            kLineView.refreshChart();
        } else {
            if (!kLineView.isInitialized()) {
                kLineView.initConfig(150, 60, 60);
                kLineView.setDisplayFormat(pricePrecision, getDatePattern(granularity), false);
                kLineView.initKlineData(bars, isNewestPrice());
                kLineView.setOnLoadMoreListener(this);
            } else {
                kLineView.setKlineData(bars, false);
            }
            kLineView.refreshChart();
        }
        // Tells the presenter after each draw.
        presenter.onKlineRendered();
    }

    /**
     * Must run while coinName and granularity still hold the values being left, or the old stream
     * stays subscribed.
     */
    protected void resetLatestKline() {
        latestKline = null;
        CommonDataHelper.INSTANCE.unsubscribeKline(coinName + "usdt", granularity);
    }

    /**
     * Builds a fresh interval popup each time; every choice goes through the same helper as the
     * tabs and then closes the popup.
     */
    public void showTimeSelector() {
        View view = LayoutInflater.from(hostActivity()).inflate(R.layout.window_kline_select_time, null, false);
        timePopup = new PopupWindow(view, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT, true);
        MoreViewHolder moreViewHolder = new MoreViewHolder(view);
        moreViewHolder.setListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // 判断更多里面点击哪个时间
                switch (v.getId()) {
                    case R.id.v1Day:
                        selectOneDay();
                        if (timePopup.isShowing()) {
                            timePopup.dismiss();
                        }
                        break;
                    case R.id.tv1week:
                        selectOneWeek();
                        if (timePopup.isShowing()) {
                            timePopup.dismiss();
                        }
                        break;
                    case R.id.v4Hour:
                        selectFourHour();
                        if (timePopup.isShowing()) {
                            timePopup.dismiss();
                        }
                        break;
                }
            }
        });

        // Highlights the interval currently shown.
        moreViewHolder.selectPeriod(granularity);
        timePopup.setOutsideTouchable(true);
        timePopup.setTouchable(true);
        timePopup.showAsDropDown(tvChartIndex);
    }

    /**
     * Stores under the current granularity, so the interval must not change between a request and
     * its reply.
     */
    protected void cacheKlineList(ArrayList<KlineBar> lorravanKlineDatas) {
        klineDataCache.putKLines(granularity, lorravanKlineDatas);
    }

    /**
     * Shows the close of the last bar using NumberUtils.format, not the half-up rounding used for
     * live prices; a null or empty list leaves the text unchanged.
     */
    protected void updatePriceDisplay(List<KlineBar> lorravanKlineDatas) {
        if (lorravanKlineDatas != null && lorravanKlineDatas.size() != 0) {
            if (priceDisplay != null) {
                priceDisplay.setPrice(NumberUtils.format(lorravanKlineDatas.get(lorravanKlineDatas.size() - 1).getClose(), pricePrecision));
            }
        }
    }

    /**
     * Sink for the header figures. setChangeRate receives a percent, that is, the fraction
     * multiplied by 100.
     */
    public interface PriceDisplay {
        void setPrice(String price);

        void setColor(int color);

        void setCoinName(String coinName);

        void setChangeRate(double changeRate);
    }

    public PriceDisplay getPriceDisplay() {
        return priceDisplay;
    }

    /**
     * Clears the chart, marks only the matching tab and, unless it is "More", restores the "More"
     * title. It then applies the same freshness rule as refreshLatestKline: reuse bars younger
     * than one interval, otherwise drop them and request.
     */
    protected void selectTab(int tabId) {
        kLineView.resetChart();
        for (TabKLineItemView kLineTab : kLineTabs) {
            if (kLineTab.getId() == tabId) {
                kLineTab.setSelected(true);
                if (tabId != R.id.vMore && vMore != null) {
                    vMore.setTitle(getString(R.string.more));
                }
                // Hiding before showing restarts the indicator even if one is already running.
                if (kLineView != null)
                    kLineView.hideLoading();
                kLineView.showLoading();
                List<KlineBar> cachedData = klineDataCache.getKLines(granularity);
                if (cachedData != null && cachedData.size() > 0) {
                    KlineBar lastKlineBar = cachedData.get(cachedData.size() - 1);
                    if (System.currentTimeMillis() - lastKlineBar.getTime() < intervalToMillis(granularity)) {
                        if (kLineView != null)
                            kLineView.hideLoading();
                        renderKline(cachedData);
                        saveKlineState();
                    } else {
                        klineDataCache.removeKLines(granularity);
                        loadKlineData(null);
                    }
                } else {
                    loadKlineData(null);
                }
            } else {
                kLineTab.setSelected(false);
            }
        }
    }

    /**
     * Requests the page that ends at the oldest bar shown. Bar times are in milliseconds and the
     * request wants seconds, so 1600000000000 becomes 1600000000.
     */
    @Override
    public void onLoadMore() {
        AppLogger2.getInstance().logError("19970701-> onLoadMore...");
        if (kLineView == null) {
            return;
        }
        kLineView.showLoading();
        isLoadingMore = true;
        loadKlineData((kLineView.getFirstData().getTime()) / 1000L);
    }

    /**
     * A null timestamp asks for the newest page. The reply arrives asynchronously through the
     * history observers and is stored under whatever granularity holds at that time.
     */
    protected void loadKlineData(Long timestamp) {
        CommonDataHelper.INSTANCE.requestKline(coinName + "usdt", granularity, timestamp);
    }

    /**
     * The cache is cleared only when the subclass asks for it; the chart view is released either
     * way.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        if (shouldClearOnDestroy()) {
            klineDataCache.clearAll();
        }
        if (kLineView != null) {
            kLineView.release();
        }
    }

    /**
     * Becoming visible revalidates the cache and resubscribes; becoming hidden unsubscribes from
     * the live stream.
     */
    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        if (!hidden) {
            refreshLatestKline();
        } else {
            resetLatestKline();
        }
    }

    @Override
    public void onStart() {
        super.onStart();
    }

    /**
     * A blank coin name is ignored; switchCoin ignores the coin already shown.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void refreshChangeCoin(BizEvent.Permanent.ChangeCoin event) {
        if (!TextUtils.isEmpty(event.coinName)) {
            switchCoin(event.coinName);
        }
    }

    /**
     * Applies live bars whose price kind matches this fragment. Each row holds time, open, high,
     * low, close and volume as strings, in that order. Rows are skipped while nothing is cached
     * for the interval.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void refreshKlineTickerData(LorravanPermanentKlineScoketEvent event) {
        if (event.getPriceType() == PermanentKlinePriceEnum.NEWEST && !isNewestPrice()) {
            return;
        }
        if (event.getPriceType() == PermanentKlinePriceEnum.MARKED && !isMarkedPrice()) {
            return;
        }
        if (event == null || event.getData() == null) {
            return;
        }
        // A push for another coin drops the tracked bar, so the next matching push starts it
        // afresh.
        if (!coinName.equalsIgnoreCase(event.getBase())) {
            latestKline = null;
            return;
        }
        for (List<String> klineRow : event.getData()) {
            KlineBar lorravanKlineData = new KlineBar();
            lorravanKlineData.setTime(NumberUtils.parseLong(klineRow.get(0)));
            lorravanKlineData.setOpen(NumberUtils.toDouble(klineRow.get(1)));
            lorravanKlineData.setHigh(NumberUtils.toDouble(klineRow.get(2)));
            lorravanKlineData.setLow(NumberUtils.toDouble(klineRow.get(3)));
            lorravanKlineData.setClose(NumberUtils.toDouble(klineRow.get(4)));
            lorravanKlineData.setVolume(NumberUtils.toDouble(klineRow.get(5)));
            List<KlineBar> cachedData = klineDataCache.getKLines(granularity);
            if (cachedData == null || cachedData.size() <= 0) {
                continue;
            }

            KlineBar lastKlineBar = cachedData.get(cachedData.size() - 1);

            // only the current bar or the one right after it is applied; a larger gap triggers a reload
            if (lastKlineBar.getTime() != lorravanKlineData.getTime() && lorravanKlineData.getTime() - lastKlineBar.getTime() != intervalToMillis(granularity)) {
                if (lorravanKlineData.getTime() - lastKlineBar.getTime() > intervalToMillis(granularity)) {
                    refreshLatestKline();
                }
            } else {
                if (lorravanKlineData.getTime() - lastKlineBar.getTime() == intervalToMillis(granularity)) {
                    klineDataCache.appendKLine(granularity, lorravanKlineData);
                }
                if (lastKlineBar.getTime() == lorravanKlineData.getTime()) {
                    lastKlineBar.update(lorravanKlineData);
                }
                // Only equal or later times replace the tracked bar, so a late duplicate cannot
                // move it back.
                if (latestKline == null || lorravanKlineData.getTime() >= latestKline.getTime()) {
                    latestKline = lorravanKlineData;
                }

                if (coinName.equalsIgnoreCase(event.getBase())) {
                    if (priceDisplay != null)
                        priceDisplay.setPrice(NumberUtils.formatRounded(lorravanKlineData.getClose(), RoundingMode.HALF_UP, pricePrecision));
                }
                if (latestKline == null) {
                    return;
                }

                List<KlineBar> list = new ArrayList<>();
                latestKline.setClose(NumberUtils.toDouble(Double.valueOf(lorravanKlineData.getClose())));
                list.add(latestKline);

                // Only the one tracked bar is passed to the chart; line or candle follows
                // showLine.
                if (showLine) {
                    kLineView.updateLineData(list);
                } else {
                    kLineView.updateKlineData(list);
                }
            }


        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void refreshMarketData(LorravanScoketEvent event) {
        if (event.getData().getPriceType() == PermanentKlinePriceEnum.NEWEST && !isNewestPrice()) {
            return;
        }
        if (event.getData().getPriceType() == PermanentKlinePriceEnum.MARKED && !isMarkedPrice()) {
            return;
        }
        if (event == null || event.getData() == null || event.getData().getLast() == null) {
            return;
        }
        if (!coinName.equalsIgnoreCase(event.getBase())) {
            return;
        }
        if (priceDisplay != null) {
            priceDisplay.setChangeRate(NumberUtils.toDouble(Double.valueOf(event.getData().getChangeRate())) * 100);
            if (event.getData().getChangeRate() < 0) {
                priceDisplay.setColor(getResources().getColor(ColorStyleUtils.getFallColor()));
            } else {
                priceDisplay.setColor(getResources().getColor(ColorStyleUtils.getRiseColor()));
            }
        }
    }

    /**
     * Reruns the base class's post-init step on a refresh event.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void refreshUI(FreshEvent event) {
        if (event == null) {
            return;
        }
        onPostInit();
    }

    /**
     * Same coin is a no-op. Otherwise it unsubscribes before changing the name, shows the
     * placeholder, updates the precision, returns to 15-minute candles and clears every cached
     * interval so no bars of the old coin are reused.
     */
    public void switchCoin(String coinName) {
        if (TextUtils.equals(this.coinName, coinName)) {
            return;
        }
        resetLatestKline();
        this.coinName = coinName;
        if (priceDisplay != null) {
            priceDisplay.setPrice("-.-");
            priceDisplay.setCoinName(this.coinName);
        }
        coinsConfig = CommonDataHelper.INSTANCE.getCoinConfigByName(this.coinName);
        if (coinsConfig != null) {
            pricePrecision = coinsConfig.getPricePrecision();
        }
        granularity = "15min";
        showLine = false;
        if (kLineView != null) {
            kLineView.hideLoading();
        }
        klineDataCache.clearAll();
        selectTab(R.id.v15Min);
    }

    @Override
    protected TradePresenter createPresenter() {
        return new TradePresenter(this, getBaseActivity());
    }

    /**
     * Can be set or replaced at any time; null turns off price updates.
     */
    public void setPriceDisplay(PriceDisplay priceDisplay) {
        this.priceDisplay = priceDisplay;
    }
}
