/*
 * Reacts to edits of the grid margin field. It limits the text to 2 decimals, then recomputes the
 * per-grid count and the total trade amount from the new value.
 */
package io.lorravan.contract.ui.activity.contract_trade.grid

import android.text.Editable
import android.view.View
import android.widget.EditText

import io.lorravan.contract.widget.DecimalInputWatcher

class GridMarginWatcher(val fragment: GridTradeBoardFragment, editText: View): DecimalInputWatcher(editText as EditText) {
    override fun afterTextChanged(s: Editable?) {
        super.afterTextChanged(s)
        // Called on every text change, including text set by code, so a programmatic update also
        // clears the scale selection.
        fragment.clearScaleSelection()
        ensureBehind(s, 2)
        fragment.refreshPerGridContOf()
        fragment.refreshTotalTradeAmountOf()
    }
}
