/*
 * Relays market data from CommonDataHelper to EventBus events and shared caches. initDataParser
 * attaches handlers for all-market snapshots, the single ticker, mark price, funding rate and
 * index price. The observeKline methods attach observers tied to a caller's LifecycleOwner: the
 * ticker variants build candle events, and the history variants pass the caller's observer through
 * unchanged. Base currency is parsed from channel strings by keeping the text before "usdt".
 * Handlers also write CommonDataHelper.priceMap, AppCache.permanentTicker and
 * AppCache.balanceRate.
 */
package io.lorravan.contract.manager

import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.Observer
import io.lorravan.contract.common.bean.all.permanent.BalanceRateBean
import io.lorravan.contract.common.bean.all.permanent.IndexPriceBean
import io.lorravan.contract.common.bean.all.permanent.MarkPriceBean
import io.lorravan.contract.common.bean.base.SocketBaseResponse
import io.lorravan.contract.common.bean.enumpkg.PermanentKlinePriceEnum
import io.lorravan.contract.common.bean.socket.market.SingleTickerResponse
import io.lorravan.contract.common.bean.socket.market.SocketTickerBean
import io.lorravan.contract.common.event.LorravanPermanentKlineScoketEvent
import io.lorravan.contract.common.event.LorravanPermanentScoketEvent
import io.lorravan.contract.common.event.LorravanScoketEvent
import io.lorravan.contract.common.event.BizEvent
import io.lorravan.contract.common.event.CoinListSwapEvent
import io.lorravan.contract.ui.activity.contract_trade.PermanentHelper
import io.lorravan.contract.util.AppCache
import org.greenrobot.eventbus.EventBus

/**
 * 将 CommonDataHelper 分发的数据转发到 EventBus 和其他组件
 */
object SocketDataParser {

    private const val COLLATERAL = "usdt"

    fun initDataParser() {
        CommonDataHelper.observeAllMarkets { response ->
            dispatchKlineHistory(response)
        }

        CommonDataHelper.observeSingleTicker { response ->
            postPermanentTicker(response)
        }

        CommonDataHelper.observeMarkPrice { bean ->
            postMarkPrice(bean)
        }

        CommonDataHelper.observeFundingRate { bean ->
            postBalanceRate(bean)
        }

        // Index price drops null here; the other handlers check for null themselves.
        CommonDataHelper.observeIndexPrice { bean ->
            bean?.let { postIndexPrice(it) }
        }
    }

    fun observeKlineTicker(lifecycleOwner: LifecycleOwner) {
        // A new observer a call: a lambda that captures nothing is one shared instance, which
        // LiveData refuses under a second fragment's lifecycle.
        CommonDataHelper.observeKlineTicker(lifecycleOwner, object : Observer<SingleTickerResponse> { override fun onChanged(response: SingleTickerResponse?) {
            response ?: return
            // Takes the part after the first "_", then its second dot segment, then the text
            // before "usdt", e.g. "p_q.btcusdt" gives "btc".
            val baseCurrency = response.channel?.split("_")?.get(1)
                ?.split(".")
                ?.get(1)
                ?.let { it.substring(0, it.indexOf(COLLATERAL)) }
            // A null tick posts nothing; otherwise one single-row candle is sent as seven strings
            // in the order date, open, high, low, close, vol, rose.
            response.tick?.let { tick ->
                EventBus.getDefault().post(
                    LorravanPermanentKlineScoketEvent(PermanentKlinePriceEnum.NEWEST).apply {
                        base = baseCurrency
                        data = listOf(
                            listOf(
                                tick.date.toString(),
                                tick.open.toString(),
                                tick.high.toString(),
                                tick.low.toString(),
                                tick.close.toString(),
                                tick.vol.toString(),
                                tick.rose.toString()
                            )
                        )
                    }
                )
            }
        }})
    }

    fun observeKlineHistory(
        lifecycleOwner: LifecycleOwner,
        observer: Observer<SocketBaseResponse<List<SocketTickerBean>>>
    ) {
        CommonDataHelper.observeKlineHistory(lifecycleOwner, observer)
    }

    fun observeKlineMarkPriceTicker(lifecycleOwner: LifecycleOwner) {
        CommonDataHelper.observeKlineMarkPriceTicker(
            lifecycleOwner,
            object : Observer<SingleTickerResponse> { override fun onChanged(response: SingleTickerResponse?) {
                response ?: return
                // Unlike the last-price ticker, the coin is the third dot segment, e.g.
                // "p_q.r.ethusdt" gives "eth".
                val baseCurrency = response.channel?.split("_")?.get(1)
                    ?.split(".")
                    ?.get(2)
                    ?.let { it.substring(0, it.indexOf(COLLATERAL)) }
                response.tick?.let { tick ->
                    EventBus.getDefault().post(
                        LorravanPermanentKlineScoketEvent(PermanentKlinePriceEnum.MARKED).apply {
                            base = baseCurrency
                            data = listOf(
                                listOf(
                                    tick.date.toString(),
                                    tick.open.toString(),
                                    tick.high.toString(),
                                    tick.low.toString(),
                                    tick.close.toString(),
                                    tick.vol.toString(),
                                    tick.rose.toString()
                                )
                            )
                        }
                    )
                }
            }}
        )
    }

    fun observeKlineMarkPriceHistory(
        lifecycleOwner: LifecycleOwner,
        observer: Observer<SocketBaseResponse<List<SocketTickerBean>>>
    ) {
        CommonDataHelper.observeKlineMarkPriceHistory(lifecycleOwner, observer)
    }

    private fun dispatchKlineHistory(response: SocketBaseResponse<*>?) {
        response ?: return
        // Map keys are channel names and values may be null; a null map or a null response posts
        // nothing.
        val data = response.data as HashMap<String, SocketTickerBean?>? ?: return
        data.forEach { (channel, bean) ->
            val params = if (channel.contains(".")) channel.split(".") else emptyList()
            var baseCurrency = if (params.size > 1) params[1] else channel
            baseCurrency = if (baseCurrency.contains(COLLATERAL)) {
                baseCurrency.substring(0, baseCurrency.indexOf(COLLATERAL))
            } else {
                baseCurrency
            }

            val priceMap = CommonDataHelper.priceMap
            // Mark-price channels get a "markprice." prefix so they don't overwrite the same
            // coin's last price, e.g. "markprice.btcusdt" is stored under "markprice.btc".
            val finalKey = if (channel.contains("markprice.")) {
                "markprice.$baseCurrency"
            } else {
                baseCurrency
            }
            // A null bean stores 0.0 rather than leaving an old price.
            priceMap[finalKey] = bean?.close ?: 0.0

            // EventBus keeps only the newest sticky event per class, so after the loop only the
            // last channel's event stays sticky.
            EventBus.getDefault().postSticky(
                LorravanScoketEvent().apply {
                    base = baseCurrency
                    this.data = LorravanScoketEvent.DataBean(
                        if (channel.contains("markprice.")) {
                            PermanentKlinePriceEnum.MARKED
                        } else {
                            PermanentKlinePriceEnum.NEWEST
                        }
                    ).apply {
                        // With a null bean these become the string "null", because toString on a
                        // null Double returns "null".
                        high = bean?.high.toString()
                        low = bean?.low.toString()
                        last = bean?.close.toString()
                        open = bean?.open.toString()
                        changeRate = bean?.rose ?: 0.0
                    }
                }
            )
        }
        // Posted once after all entries are processed, not once per channel.
        EventBus.getDefault().post(CoinListSwapEvent())
    }

    private fun postPermanentTicker(response: SingleTickerResponse?) {
        response ?: return
        // Without a tick nothing is posted and the cached ticker keeps its old value.
        if (response.tick == null) {
            return
        }

        val baseCurrency = response.channel?.split("_")?.get(1)
            ?.split(".")
            ?.get(1)
            ?.let { it.substring(0, it.indexOf(COLLATERAL)) }
        EventBus.getDefault().post(
            LorravanPermanentScoketEvent().apply {
                base = baseCurrency
                data = LorravanPermanentScoketEvent.DataBean().apply {
                    amount = response.tick?.amount ?: 0.0
                    close = response.tick?.close ?: 0.0
                    high = response.tick?.high.toString()
                    low = response.tick?.low.toString()
                    last = response.tick?.close.toString()
                    open = response.tick?.open.toString()
                    changeRate = response.tick?.rose.toString()
                }
            }.apply {
                // This apply runs while the argument is built, so the cache holds the new ticker
                // before subscribers receive the event.
                AppCache.permanentTicker = data
            }
        )
    }

    private fun postMarkPrice(bean: MarkPriceBean?) {
        bean ?: return
        // Every mark price is posted sticky, but the margin event fires only when bean.n matches
        // the current symbol, ignoring case.
        EventBus.getDefault().postSticky(BizEvent.Permanent.MarkPriceData(bean))
        if (bean.n.toLowerCase() == PermanentHelper.AccountHolder.currentSymbol().toLowerCase()) {
            EventBus.getDefault().post(BizEvent.Permanent.MarginMarkPriceData())
        }
    }

    private fun postBalanceRate(bean: BalanceRateBean?) {
        bean ?: return
        // The cache is set before posting, so subscribers that read AppCache see this rate.
        AppCache.balanceRate = bean
        EventBus.getDefault().post(BizEvent.Permanent.BalanceRateData(bean))
    }

    private fun postIndexPrice(bean: IndexPriceBean) {
        EventBus.getDefault().post(BizEvent.Permanent.IndexPriceData(bean))
    }
}
