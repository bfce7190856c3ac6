/*
 * Points klineDataCache at the cache fetched by key "permanent_newest" and answers the base hooks:
 * clear on destroy, use the newest price, not the marked price.
 */
package io.lorravan.contract.ui.fragment.kline

import io.lorravan.contract.ui.activity.contract_trade.KLineCache

/**
 * 合约K线
 */
open class LightKlineFragment : BaseKlineFragment() {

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
