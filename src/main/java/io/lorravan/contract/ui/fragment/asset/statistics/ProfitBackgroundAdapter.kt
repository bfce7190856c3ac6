/*
 * Data-binding adapter for the profitBackgroundId attribute: a profit value gets the order
 * background drawable, and any other value gets the market item background.
 */
package io.lorravan.contract.ui.fragment.asset.statistics

import android.view.View
import androidx.databinding.BindingAdapter
import io.lorravan.contract.util.ColorStyleUtils

object ProfitBackgroundAdapter {
    @BindingAdapter("profitBackgroundId")
    @JvmStatic
    fun setProfitBackground(view: View, isProfit: Boolean) {
        view.background = view.context.getDrawable(
            if (isProfit) ColorStyleUtils.getOrderBackground() else ColorStyleUtils.getMarketItemBg()
        )
    }
}
