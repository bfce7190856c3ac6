/*
 * Applies a chosen grid leverage. It sets it on the grid bean, persists it, shows it as for
 * example "10x", then recomputes the minimum margin, the per-grid count and the total amount.
 */
package io.lorravan.contract.ui.activity.contract_trade.grid

import io.lorravan.contract.R
import io.lorravan.contract.manager.MMKVManager
import io.lorravan.contract.widget.NumberTextView

class LeverageSelectListener(val fragment: GridTradeBoardFragment): (Int)-> Unit {
    override fun invoke(level: Int) {
        fragment.requestGridBeanOf().leverage = level
        MMKVManager.encodeCurrentGridLeve(level)
        // When the fragment has no view, the label is skipped, but the bean and the stored value
        // are already updated.
        fragment.view?.findViewById<NumberTextView>(R.id.tvGridLevel)?.text = fragment.requestGridBeanOf().leverage.toString() + "x"
        fragment.refreshMinMarginOf()
        fragment.refreshPerGridContOf()
        fragment.refreshTotalTradeAmountOf()
    }
}
