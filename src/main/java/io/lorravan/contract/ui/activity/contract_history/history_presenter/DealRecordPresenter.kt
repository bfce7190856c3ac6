/*
 * Loads one page of filled trade records for the deal record list. The page number is sent as a
 * string with a fixed page size of "1000", and the instrument and time range are passed through as
 * given, nulls included. The result is delivered on the main thread to onDataLoaded, and the
 * refresh spinner stops whenever the call completes or fails.
 */
package io.lorravan.contract.ui.activity.contract_history.history_presenter

import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers
import io.reactivex.rxjava3.schedulers.Schedulers
import io.lorravan.contract.api.ContractHistoryApi
import io.lorravan.contract.base.PresenterListView
import io.lorravan.contract.common.base.MvpBasePresenter
import io.lorravan.contract.common.bean.all.LorravanUserUsableBalances.UserPositionsBean
import io.lorravan.contract.common.api.RetrofitClient
import io.lorravan.contract.common.http.beans.PageResult
import io.lorravan.contract.common.rx.ErrorObserver

class DealRecordPresenter : MvpBasePresenter<PresenterListView<UserPositionsBean>>() {

    /**
     * The page is turned into text, so page 2 is sent as "2"; nothing here checks that startTime
     * comes before endTime.
     */
    fun getDealRecordData(instrument: String?, startTime: Long?, endTime: Long?, page: Int) {
        RetrofitClient.create(ContractHistoryApi::class.java)
            .getHistoryDone((page).toString(), "1000", instrument, startTime, endTime)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .doOnTerminate { refreshLayout?.isRefreshing = false }
            .subscribe(object :
                ErrorObserver<PageResult<UserPositionsBean>>() {
                override fun doNext(data: PageResult<UserPositionsBean>) {
                    view?.onDataLoaded(data)
                }

                override fun error(e: Throwable?) {
                    // Base error handling runs before the view's onError2 receives the error.
                    super.error(e)
                    view?.onError2(e)
                }
            })
    }
}
