/*
 * Keeps the trade-tick list for the current instrument. changeCoinPair names the stream and
 * requests history, and postTickerData formats and posts each batch, starting the live
 * subscription after the first. Going inactive or resetTicker unsubscribes, clears the list and
 * resets hasHistory.
 */
package io.lorravan.contract.common.livedata

import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.LiveData
import androidx.lifecycle.Observer
import io.lorravan.contract.common.CommonRegistry
import io.lorravan.contract.common.bean.all.permanent.TickData
import io.lorravan.contract.common.utlis.DateUtils
import io.lorravan.contract.common.utlis.NumberUtils
import io.lorravan.contract.manager.CommonDataHelper

/**
 * 永续合约成交数据
 */
class PermanentTradeTickerLiveData : LiveData<List<TickData>>() {

    /**
     * Stream key set by changeCoinPair, e.g. name btc gives btcusdt; the unsubscribe calls need it
     * set first.
     */
    var currentSub: String? = null
    var hasHistory = false


    override fun observe(owner: LifecycleOwner, observer: Observer<in List<TickData>>) {
        super.observe(owner, observer)
        // Each market-ready emission requests history again for the current instrument.
        CommonDataHelper.getMarketReadyLiveData().observe(owner) {
            changeCoinPair()
        }
    }

    override fun onActive() {
        super.onActive()
        changeCoinPair()
    }

    override fun onInactive() {
        super.onInactive()
        CommonDataHelper.unsubTradeTicker(currentSub!!)
        hasHistory = false
        postValue(mutableListOf())
    }

    override fun removeObservers(owner: LifecycleOwner) {
        super.removeObservers(owner)
    }

    fun resetTicker() {
        CommonDataHelper.unsubTradeTicker(currentSub!!)
        postValue(mutableListOf())
        hasHistory = false
        changeCoinPair()
    }

    fun postTickerData(list: List<TickData>?) {
        if (list == null) return
        list.forEach { item ->
            item.uiTs = DateUtils.format(item.ts, "HH:mm:ss")
            // toInt truncates, so a volume of 12.7 shows as 12; price falls back to 2 decimals
            // without a coin config.
            item.uiVol = item.vol.toInt().toString()
            item.uiPrice = NumberUtils.castDoubleByCount(
                item.price, CommonDataHelper.getCurrentCoinConfig()?.pricePrecision ?: 2
            )
        }
        postValue(list)
        // Only the first batch after a reset subscribes to live ticks.
        if (!hasHistory) {
            CommonDataHelper.subTradeTicker(currentSub!!)
        }
        hasHistory = true
    }

    fun changeCoinPair() {
        currentSub = CommonRegistry.getCommonInterface()?.instrument?.name + "usdt"
        CommonDataHelper.subTradeTickerHistory(currentSub!!, this)
    }

}
