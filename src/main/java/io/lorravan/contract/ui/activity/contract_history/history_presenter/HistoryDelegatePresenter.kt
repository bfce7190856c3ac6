/*
 * Loads one page of historical orders for the contract history list and hands it to the view. The
 * request runs on the IO scheduler, the callbacks run on the main thread, and the view gets either
 * the page or the error.
 */
package io.lorravan.contract.ui.activity.contract_history.history_presenter

import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers
import io.reactivex.rxjava3.schedulers.Schedulers
import io.lorravan.contract.base.PresenterListView
import io.lorravan.contract.common.bean.all.LorravanUserUsableBalances
import io.lorravan.contract.common.http.beans.PageResult
import io.lorravan.contract.common.api.RetrofitClient
import io.lorravan.contract.common.base.MvpBasePresenter
import io.lorravan.contract.common.rx.ErrorObserver
import io.lorravan.contract.api.ContractHistoryApi

class HistoryDelegatePresenter : MvpBasePresenter<PresenterListView<LorravanUserUsableBalances.UserPositionsBean>>() {
    /**
     * Filters are passed on as given, nulls included. The page number is sent as text, and the
     * page size is fixed at "1000".
     */
    fun getHistoryDelegateData(instrument: String?, positionType: String?, startTime: Long?, endTime: Long?, showCanceled: Boolean, page: Int) {
        // doOnTerminate comes after observeOn, so the refresh indicator is switched off on the
        // main thread after both success and failure.
        RetrofitClient.create(
            ContractHistoryApi::class.java).getHistoryOrders(page.toString(), "1000", instrument,
            positionType, startTime, endTime, showCanceled)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .doOnTerminate { refreshLayout?.isRefreshing = false
            }.subscribe(object : ErrorObserver<PageResult<LorravanUserUsableBalances.UserPositionsBean>>(){
                // The whole PageResult goes to onDataLoaded, not only its rows. If getView()
                // returns null, the page is dropped.
                override fun doNext(data: PageResult<LorravanUserUsableBalances.UserPositionsBean>) {
                    getView()?.onDataLoaded(data)
                }

                override fun error(e: Throwable?) {
                    // ErrorObserver's own handling runs first, and only then is the view told
                    // through onError2.
                    super.error(e)
                    getView()?.onError2(e)
                }

            })

    }

}
