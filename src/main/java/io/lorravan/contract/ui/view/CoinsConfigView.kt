/*
 * Lets a presenter read coin configurations from the view and ask it to update items or redraw.
 */
package io.lorravan.contract.ui.view

import io.lorravan.contract.common.bean.all.LorravanCoinsConfig
import io.lorravan.contract.common.mvp.MvpView

interface CoinsConfigView : MvpView {
    fun updateItem(index: Int, i: Int)
    val data: List<LorravanCoinsConfig>?
    fun refresh()
}
