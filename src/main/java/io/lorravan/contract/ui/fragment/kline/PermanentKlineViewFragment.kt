/*
 * Picks the kline source, latest price or mark price, from the price type held in
 * PermanentHelper.AccountHolder. It routes the cache, stream subscription and history requests to
 * the matching CommonDataHelper calls, with the symbol built as coinName plus "usdt".
 * togglePriceType reads the price type again, so the type must be changed before it is called.
 */
package io.lorravan.contract.ui.fragment.kline

import io.lorravan.contract.common.bean.enumpkg.PermanentKlinePriceEnum
import io.lorravan.contract.manager.CommonDataHelper
import io.lorravan.contract.ui.activity.contract_trade.KLineCache
import io.lorravan.contract.ui.activity.contract_trade.PermanentHelper

open class PermanentKlineViewFragment : BaseKlineFragment() {
    override fun initData() {
        // Each price type has its own named cache, so candles of one type never mix with the
        // other; any type other than NEWEST uses the mark-price cache.
        klineDataCache = if (PermanentHelper.AccountHolder.getPriceType() == PermanentKlinePriceEnum.NEWEST) {
            KLineCache.getInstance("permanent_newest")
        } else {
            KLineCache.getInstance("permanent_markprice")
        }
    }

    override fun isMarkedPrice(): Boolean = PermanentHelper.AccountHolder.getPriceType() == PermanentKlinePriceEnum.MARKED
    override fun isNewestPrice(): Boolean = PermanentHelper.AccountHolder.getPriceType() == PermanentKlinePriceEnum.NEWEST

    override fun saveKlineState() {
        if (PermanentHelper.AccountHolder.getPriceType() == PermanentKlinePriceEnum.NEWEST) {
            CommonDataHelper.subKline("${coinName}usdt", granularity)
        } else {
            CommonDataHelper.subMarkPriceKline("${coinName}usdt", granularity)
        }
    }

    override fun resetLatestKline() {
        latestKline = null
        // Both streams are dropped for this symbol and granularity whatever the current type, so
        // no stream from the previous type stays subscribed.
        CommonDataHelper.unsubKline("${coinName}usdt", granularity)
        CommonDataHelper.unsubMarkPriceKline("${coinName}usdt", granularity)
    }

    fun togglePriceType() {
        // Swapping the cache first makes the reloaded history and latest kline land in the cache
        // for the new type.
        initData()
        loadKlineData(null)
        refreshLatestKline()
    }

    override fun loadKlineData(date: Long?) {
        if (PermanentHelper.AccountHolder.getPriceType() == PermanentKlinePriceEnum.NEWEST) {
            CommonDataHelper.reqKlineHistory("${coinName}usdt", granularity, date)
        } else {
            CommonDataHelper.reqMarkPriceKlineHistory("${coinName}usdt", granularity, date)
        }
    }

    override fun shouldClearOnDestroy(): Boolean = true

    override fun onDestroyView() {
        super.onDestroyView()
    }

}
