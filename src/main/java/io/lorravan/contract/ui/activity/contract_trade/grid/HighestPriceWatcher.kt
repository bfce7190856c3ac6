/*
 * Reacts to edits of the grid highest price. It trims the text to the contract's price precision
 * and stores the parsed value in the grid bean. It then refreshes the price list, the profit rate
 * and the margin status.
 */
package io.lorravan.contract.ui.activity.contract_trade.grid

import android.text.Editable
import android.view.View
import android.widget.EditText

import io.lorravan.contract.ui.activity.contract_trade.PermanentHelper
import io.lorravan.contract.widget.DecimalInputWatcher

class HighestPriceWatcher(val fragment: GridTradeBoardFragment, editText: View): DecimalInputWatcher(editText as EditText) {
    override fun afterTextChanged(s: Editable?) {
        super.afterTextChanged(s)
        ensureBehind(s, PermanentHelper.AccountHolder.currentContractConfig().pricePrecision)
        fragment.requestGridBeanOf().run {
            // Empty or unparseable text stores null rather than keeping the previous price.
            highestPrice = s?.toString()?.toDoubleOrNull()
            // The bean is updated first so that the refreshes below compute from the new price.
            fragment.refreshPriceListAndProfitRateOf()
            fragment.checkMarginStatus()
        }
    }
}
