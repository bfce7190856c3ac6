/*
 * Full-screen light-contract chart. Once the base chart view is built, it switches to the
 * timeframe in its arguments through selectGranularityArgument, which the perpetual full-screen
 * chart shares.
 */
package io.lorravan.contract.ui.fragment.kline

import android.view.View
import io.lorravan.contract.common.event.KlineChangeEvent

/**
 * 闪电合约K线全屏 (LightKlineFullScreenActivity): the light-contract chart, opened on the
 * timeframe passed as "mGranularity" by BaseKlineFragment.openFullScreen.
 */
open class BaseLightKlineFullScreenFragment : LightKlineFragment() {

    override fun initViewsAndEvents(rootView: View?) {
        super.initViewsAndEvents(rootView)
        selectGranularityArgument(this)
    }
}

/**
 * Switches a full-screen chart to the "mGranularity" argument; a missing or unknown value keeps
 * the 15-minute view set by BaseKlineFragment.
 */
internal fun selectGranularityArgument(fragment: BaseKlineFragment) {
    // Maps the argument to a chart action; for example, "4hour" gives KLINE_ACTION_4H. Null,
    // "15min" or any other text returns before any change.
    val action = when (fragment.arguments?.getString("mGranularity")) {
        "1min" -> KlineChangeEvent.KLINE_ACTION_1min
        "5min" -> KlineChangeEvent.KLINE_ACTION_5min
        "1hour" -> KlineChangeEvent.KLINE_ACTION_1H
        "4hour" -> KlineChangeEvent.KLINE_ACTION_4H
        "1day" -> KlineChangeEvent.KLINE_ACTION_1D
        "1week" -> KlineChangeEvent.KLINE_ACTION_1W
        else -> return
    }
    // The change is applied by calling the fragment's KlineChange directly.
    fragment.KlineChange(KlineChangeEvent("", action))
}
