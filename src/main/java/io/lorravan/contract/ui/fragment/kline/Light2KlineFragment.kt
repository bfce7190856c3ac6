/*
 * Answers the base K-line hooks for this screen: the cache is fetched by key "permanent_newest",
 * the cache is cleared on destroy, and newest rather than marked price is used.
 */
package io.lorravan.contract.ui.fragment.kline

import io.lorravan.contract.ui.activity.contract_trade.KLineCache

open class Light2KlineFragment : BaseKlineFragment() {

    override fun initData() {
        klineDataCache = KLineCache.getInstance("permanent_newest")
    }

    override fun shouldClearOnDestroy(): Boolean {
        return true
    }

    override fun isMarkedPrice(): Boolean {
        return false
    }

    override fun isNewestPrice(): Boolean {
        return true
    }
}
