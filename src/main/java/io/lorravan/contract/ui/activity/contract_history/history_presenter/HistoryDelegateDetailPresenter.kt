/*
 * Fetches the detail of one order by its id and position type, off the main thread, and hands the
 * result to the view on the main thread. The refresh spinner stops when the call completes or
 * fails, and errors reach both the base observer and the view.
 */
package io.lorravan.contract.ui.activity.contract_history.history_presenter

import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers
import io.reactivex.rxjava3.schedulers.Schedulers
import io.lorravan.contract.api.ContractHistoryApi
import io.lorravan.contract.common.base.MvpBasePresenter
import io.lorravan.contract.common.bean.all.LorravanUserUsableBalances.UserPositionsBean
import io.lorravan.contract.common.api.RetrofitClient
import io.lorravan.contract.common.rx.ErrorObserver
import io.lorravan.contract.ui.activity.contract_history.detail.DealDetailView

class HistoryDelegateDetailPresenter : MvpBasePresenter<DealDetailView>() {

    fun getHistoryDelegateDetail(orderId: Long, positionType: String) {
        RetrofitClient.create(ContractHistoryApi::class.java)
            .getOrderDetail(orderId, positionType)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .doOnTerminate { refreshLayout?.isRefreshing = false }
            .subscribe(object : ErrorObserver<UserPositionsBean?>() {
                // The bean is typed as nullable and goes to showPosition unchanged, so the view
                // must handle a null.
                override fun doNext(bean: UserPositionsBean?) {
                    view?.showPosition(bean)
                }

                override fun error(e: Throwable?) {
                    super.error(e)
                    view?.onError2(e)
                }
            })
    }

}
