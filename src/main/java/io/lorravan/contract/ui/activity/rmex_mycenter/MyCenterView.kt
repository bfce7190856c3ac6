package io.lorravan.contract.ui.activity.rmex_mycenter

import io.lorravan.contract.common.mvp.MvpView

/**
 * The presenter calls showUserProfile after each successful profile load.
 */
interface MyCenterView : MvpView {
    fun showLoading()
    fun showKycStatus()
    fun showUserProfile()
}
