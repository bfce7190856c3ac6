/*
 * Turns each depth snapshot into the two row lists for the order book. For asks and then bids, it
 * sums the volume of the first mRows levels. It then builds one holder per level with the
 * cumulative volume, a formatted price and a depth-bar percentage, and posts the pair as (asks,
 * bids).
 */
package io.lorravan.contract.common.livedata

import androidx.lifecycle.LifecycleObserver
import androidx.lifecycle.LiveData
import io.lorravan.contract.common.CommonRegistry
import io.lorravan.contract.common.bean.DepthItemBeanHolder
import io.lorravan.contract.common.event.BizEvent
import io.lorravan.contract.common.utlis.NumberUtils
import io.lorravan.contract.ext.decimalPlaces
import io.lorravan.contract.manager.CommonDataHelper
import io.lorravan.contract.util.PricePrecisionHelper
import java.math.BigDecimal

/**
 * 永续合约深度数据
 *
 */
class PermanentDepthLiveData : LiveData<Pair<List<DepthItemBeanHolder>, List<DepthItemBeanHolder>>>(), LifecycleObserver {
    /**
     * Levels whose volume forms each side's total; read once per snapshot, while each list keeps
     * up to mRows + 1 levels.
     */
    var mRows: Int = 0


    override fun onActive() {
        super.onActive()
        // Paired with removal in onInactive, so this object is registered with CommonDataHelper
        // only while it has an active observer.
        CommonDataHelper.addPermanentDepthObserver(this)
    }

    override fun onInactive() {
        super.onInactive()
        CommonDataHelper.removePermanentDepthObserver(this)
    }

    fun postDepthValue(value: BizEvent.Permanent.DepthData) {
        val boundary = mRows
        val asks = value.depthBean.asks
        var totalAskVol = 0.0
        asks.forEachIndexed { index, item ->
            if (index < boundary) {
                totalAskVol += item.m
            }
        }
        // 价格小数位数取自 tickSize
        val precision = BigDecimal(CommonRegistry.getCommonInterface()?.tickSize.toString()).toPlainString().decimalPlaces()
        val asksList = asks.subList(0, minOf(boundary + 1, asks.size)).let { newList ->
            var nextTotal = 0.0
            // Running sum: volumes 2, 3, 5 give num 2, 5, 10 and, with a total of 10, progress 20,
            // 50, 100.
            newList.map {
                val depthItemBean = DepthItemBeanHolder.obtain()
                nextTotal += it.m
                depthItemBean.num = NumberUtils.formatNum(NumberUtils.convertDouble(nextTotal))
                // Price is set only when an instrument exists. Fixed precision uses the tick-size
                // decimals; otherwise the instrument's resolved precision is used.
                CommonRegistry.getCommonInterface()?.instrument?.let { instrument ->
                    depthItemBean.price = if (
                        CommonRegistry.getCommonInterface()?.isFixedPrecision == true
                        && precision == 0
                    ) {
                        // Fixed precision with zero decimals: toInt truncates, so 1234.9 shows as
                        // 1234.
                        it.p.toInt().toString()
                    } else {
                        NumberUtils.castDoubleByCount(
                            it.p, if (CommonRegistry.getCommonInterface()?.isFixedPrecision == true) precision else PricePrecisionHelper.resolvePricePrecision(
                                instrument
                            )
                        )
                    }
                }
                depthItemBean.progress = (nextTotal / totalAskVol * 100).toInt()
                depthItemBean
            }
        }


        val bids = value.depthBean.bids
        var totalBidVol = 0.0
        bids.forEachIndexed { index, item ->
            if (index < boundary) {
                totalBidVol += item.m
            }
        }
        // Same steps as asks, divided by the bids' own total so each side's bars scale on their
        // own.
        val bidsList = bids.subList(0, minOf(boundary + 1, bids.size)).let { newList ->
            var nextTotal = 0.0
            newList.map {
                val depthItemBean = DepthItemBeanHolder.obtain()
                nextTotal += it.m
                depthItemBean.num = NumberUtils.formatNum(NumberUtils.convertDouble(nextTotal))

                CommonRegistry.getCommonInterface()?.instrument?.let { instrument ->
                    depthItemBean.price = if (
                        CommonRegistry.getCommonInterface()?.isFixedPrecision == true
                        && precision == 0
                    ) {
                        it.p.toInt().toString()
                    } else {
                        NumberUtils.castDoubleByCount(
                            it.p, if (CommonRegistry.getCommonInterface()?.isFixedPrecision == true) precision else PricePrecisionHelper.resolvePricePrecision(
                                instrument
                            )
                        )
                    }
                }
                depthItemBean.progress = (nextTotal / totalBidVol * 100).toInt()
                depthItemBean
            }
        }

        // postValue may run off the main thread; observers receive the pair on the main thread,
        // and only the latest if several are posted before dispatch.
        postValue(asksList to bidsList)
    }
}
