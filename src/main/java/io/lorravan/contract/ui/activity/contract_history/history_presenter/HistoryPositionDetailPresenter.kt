/*
 * Fetches the detail rows of one historical position, page by page. It hands only the row list to
 * the view on the main thread and reports failures through onError2.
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

class HistoryPositionDetailPresenter : MvpBasePresenter<PresenterListView<LorravanUserUsableBalances.UserPositionsBean>>() {

    /**
     * positionId and pager are forwarded unchanged, even when null, and the page size is fixed at
     * "1000".
     */
    fun getHistoryDetail(positionId: String?, pager: String?) {
        // The refresh indicator is cleared on the main thread when the request either completes or
        // fails.
        RetrofitClient.create(
            ContractHistoryApi::class.java).getPositionHistoryDetail(positionId, pager, "1000")
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .doOnTerminate { refreshLayout?.isRefreshing = false
            }.subscribe(object : ErrorObserver<PageResult<LorravanUserUsableBalances.UserPositionsBean>>(){
                override fun doNext(result: PageResult<LorravanUserUsableBalances.UserPositionsBean>?) {
                    // Only the data field reaches showList. Because the result is force-unwrapped,
                    // a null result throws at this line.
                    getView()?.showList(result!!.data)
                }

                override fun error(e: Throwable?) {
                    // Base error handling runs first, and then the view is notified if it is still
                    // attached.
                    super.error(e)
                    getView()?.onError2(e)
                }

            })
    }
}
