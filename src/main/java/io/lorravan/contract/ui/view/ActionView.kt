/*
 * Adds progress and error display to views that also implement ConfirmView.
 */
package io.lorravan.contract.ui.view

import io.lorravan.contract.common.mvp.MvpView

interface ActionView : MvpView,ConfirmView {
    fun showProgress()
    fun hideProgress()
    fun showError()
}
