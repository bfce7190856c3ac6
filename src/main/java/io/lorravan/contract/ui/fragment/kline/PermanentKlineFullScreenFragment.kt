/*
 * Full-screen perpetual chart. After the base view is built, the shared selectGranularityArgument
 * switches it to the requested timeframe.
 */
package io.lorravan.contract.ui.fragment.kline

import android.view.View

/**
 * 永续合约K线全屏 (PermanentKlineFullScreenActivity): the perpetual chart, opened on the
 * timeframe passed as "mGranularity" by BaseKlineFragment.openFullScreen.
 */
class PermanentKlineFullScreenFragment : PermanentKlineViewFragment() {

    override fun initViewsAndEvents(rootView: View?) {
        super.initViewsAndEvents(rootView)
        selectGranularityArgument(this)
    }
}
