package io.lorravan.contract.presenter

import io.lorravan.contract.common.base.MvpBasePresenter
import io.lorravan.contract.ui.view.ActionView

class OtcPayTypePresenter(view: ActionView) : MvpBasePresenter<ActionView>(view) {
    lateinit var type: String

    /**
     * Refresh only calls load, and both load and reset do nothing here.
     */
    fun refresh() {
        load()
    }

    fun reset() {}

    fun load() {}
}
