/*
 * Loads one page of OTC orders through Retrofit and RxJava 3, fetching on an io thread and handing
 * results to the list view on the main thread. The refresh indicator stops on completion or on
 * error. A loaded page goes to onDataLoaded and failures go to onError2.
 */
package io.lorravan.contract.presenter

import android.content.Context
import io.lorravan.contract.api.OtcApi
import io.lorravan.contract.base.PresenterListView
import io.lorravan.contract.common.bean.all.OTCOrderDetailBean
import io.lorravan.contract.common.api.RetrofitClient
import io.lorravan.contract.common.http.beans.PageResult
import io.lorravan.contract.common.rx.ErrorObserver
import io.lorravan.contract.common.base.MvpBasePresenter
import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers
import io.reactivex.rxjava3.schedulers.Schedulers

class OtcOrderListPresenter(context: Context, view: PresenterListView<OTCOrderDetailBean>) : MvpBasePresenter<PresenterListView<OTCOrderDetailBean>>(context, view) {

    private fun hideRefreshing() {
        refreshLayout.setRefreshing(false)
    }

    private fun hideRefreshingOnError(e: Throwable) {
        refreshLayout.setRefreshing(false)
    }

    fun loadData(page: Int) {
        // doOnComplete and doOnError sit after observeOn, so the refresh layout is touched on the
        // main thread; the page number goes through unchanged with a fixed 10 beside it.
        val upload = RetrofitClient.create(OtcApi::class.java).getOrderPage(page, 10)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .doOnComplete { hideRefreshing() }
                .doOnError { throwable -> hideRefreshingOnError(throwable) }
        upload.subscribe(object : ErrorObserver<PageResult<OTCOrderDetailBean>>(mContext.get()) {
            public override fun doNext(data: PageResult<OTCOrderDetailBean>) {
                mvpView.get()?.onDataLoaded(data)
            }

            // When the view has been collected the error is dropped.
            override fun error(throwable: Throwable?) {
                if (mvpView != null) {
                    val dataView = mvpView.get() ?: return
                    dataView.onError2(throwable)
                }
            }
        })
    }
}
