/*
 * Coin picker that reuses SelectCoinDialog with searching turned off.
 */
package io.lorravan.contract.ui.activity.rmex_assets.history

import io.lorravan.contract.ui.dialog.select.SelectCoinDialog

class WithdrawSelectCoinDialog : SelectCoinDialog() {

    override fun searchAble(): Boolean {
        return false
    }

}
