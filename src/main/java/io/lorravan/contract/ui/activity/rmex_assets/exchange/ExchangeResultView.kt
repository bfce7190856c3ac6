/*
 * Callback contract through which the presenter delivers each parsed exchange result, possibly
 * null.
 */
package io.lorravan.contract.ui.activity.rmex_assets.exchange

import io.lorravan.contract.common.bean.all.ExchangeResultBean
import io.lorravan.contract.common.mvp.MvpView

interface ExchangeResultView : MvpView {

    fun getExchangeResultSucess(bean: ExchangeResultBean?)
}
