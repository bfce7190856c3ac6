/*
 * Loads the finished plan positions for an instrument within an optional time range and shows
 * their rows on the view. The request runs on the IO scheduler and the callbacks on the main
 * thread.
 */
package io.lorravan.contract.ui.activity.contract_history.history_presenter

import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers
import io.reactivex.rxjava3.schedulers.Schedulers
import io.lorravan.contract.base.PresenterListView
import io.lorravan.contract.common.bean.all.LorravanPlanPositions
import io.lorravan.contract.common.bean.all.LorravanUserUsableBalances
import io.lorravan.contract.common.api.RetrofitClient
import io.lorravan.contract.common.base.MvpBasePresenter
import io.lorravan.contract.common.rx.ErrorObserver
import io.lorravan.contract.api.ContractHistoryApi

class HistoryPositionPresenter : MvpBasePresenter<PresenterListView<LorravanUserUsableBalances.UserPositionsBean>>(){
    /**
     * This call takes no page number, and here the fixed "1000" goes in the second argument slot,
     * between instrument and model.
     */
    fun getHistoryPositionData(instrument: String?, model: Int?, startTime: Long?, endTime: Long?) {
        // doOnTerminate clears the refresh indicator on the main thread after success or failure.
        RetrofitClient.create(
            ContractHistoryApi::class.java).getFinishedPlanPositions(instrument,"1000", model,
            startTime, endTime)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .doOnTerminate { refreshLayout?.isRefreshing = false
            }.subscribe(object : ErrorObserver<LorravanPlanPositions>(){
                override fun doNext(positions: LorravanPlanPositions?) {
                    // The response is LorravanPlanPositions rather than a PageResult, and its rows
                    // field is what the view lists. A null response throws on the !! unwrap.
                    getView()?.showList(positions!!.rows)
                }

                override fun error(e: Throwable?) {
                    // ErrorObserver's handling runs before onError2 reaches the view.
                    super.error(e)
                    getView()?.onError2(e)
                }

            })
    }
}
