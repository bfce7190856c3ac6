/*
 * Drives the current-orders screen. currentOrders fetches open orders on the io scheduler and
 * delivers them on the main thread, hands a page to onDataLoaded, and stops the refresh spinner
 * when the call completes or fails. cancelAllOrders shows a loading dialog, sends a cancel for the
 * given position type, and hides the dialog when the call ends. On success it calls refresh on the
 * view, which is how the list reloads after a cancel.
 */
package io.lorravan.contract.ui.activity.contract_history.history_presenter

import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers
import io.reactivex.rxjava3.schedulers.Schedulers
import io.lorravan.contract.api.ContractHistoryApi
import io.lorravan.contract.common.base.MvpBasePresenter
import io.lorravan.contract.common.bean.all.LorravanUserUsableBalances.UserPositionsBean
import io.lorravan.contract.common.api.RetrofitClient
import io.lorravan.contract.common.http.beans.PageResult
import io.lorravan.contract.common.rx.ErrorObserver
import io.lorravan.contract.common.rx.SilentNextObserver
import io.lorravan.contract.ui.activity.contract_history.detail.PositionsView

class CurrentDelegatePresenter : MvpBasePresenter<PositionsView>() {

    /**
     * All three filters go to the API as given; nulls are not replaced.
     */
    fun currentOrders(instrument: String?, positionType: String?, positionModel: Int) {
        RetrofitClient.create(ContractHistoryApi::class.java)
            .getCurrentOrders(instrument, positionType, positionModel)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .doOnTerminate { refreshLayout?.isRefreshing = false }
            .subscribe(object :
                ErrorObserver<PageResult<UserPositionsBean>>() {
                override fun doNext(data: PageResult<UserPositionsBean>) {
                    view?.onDataLoaded(data)
                }

                override fun error(e: Throwable?) {
                    // Base error handling runs first, then the view gets the same throwable for
                    // its own error display.
                    super.error(e)
                    view?.onError2(e)
                }
            })
    }

    fun cancelAllOrders(positionType: String?) {
        showLoadingDialog()
        RetrofitClient.create(ContractHistoryApi::class.java)
            .cancelAllOrders(positionType)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .doOnTerminate { hideLoadingDialog() }
            .subscribe(object : SilentNextObserver<String?>(null) {
                // The success payload is not read; any successful reply triggers a refresh of the
                // view.
                override fun doNext() {
                    super.doNext()
                    view?.refresh()
                }

                // Failures get only the base observer handling; the view is not told, and the
                // loading dialog is still hidden by doOnTerminate.
                override fun error(e: Throwable?) {
                    super.error(e)
                }
            })
    }

}
