/*
 * Polls the exchange status endpoint for one exchange id and hands each parsed result to the
 * attached view. startRefresh makes an immediate request with a loading dialog, then repeats the
 * request every 20 seconds without one. The disposable field holds the polling timer and keeps a
 * second start from creating another timer. stopRefresh disposes that timer.
 */
package io.lorravan.contract.ui.activity.rmex_assets.exchange

import com.google.gson.Gson
import com.google.gson.reflect.TypeToken

import io.reactivex.rxjava3.core.Flowable

import io.lorravan.contract.R
import io.lorravan.contract.common.base.activity.BaseActivity
import io.lorravan.contract.common.bean.all.ExchangeResultBean
import io.lorravan.contract.common.http.result.BaseHttpResult
import io.lorravan.contract.common.mvp.BasePresenter
import io.lorravan.contract.common.toast.ToastUtil
import io.lorravan.contract.common.http.HttpCallback
import io.lorravan.contract.common.http.HttpClient
import io.lorravan.contract.common.log.AppLogger
import io.lorravan.contract.session.UserSession

import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers
import io.reactivex.rxjava3.disposables.Disposable

import java.io.IOException
import java.util.TreeMap
import java.util.concurrent.TimeUnit

class ExchangeResultPresenter(view: ExchangeResultView?, baseActivity: BaseActivity?) :
    BasePresenter<ExchangeResultView>() {


    /**
     * Set by startRefresh; requests use the id passed to them rather than this field.
     */
    private var exchangeId: String? = ""
    private var disposable: Disposable? = null
    var count = 22

    init {
        attachView(view)
        this.baseActivity = baseActivity
    }

    /**
     * showDialog is true only for the first request made by startRefresh, so polled requests never
     * show the dialog.
     */
    private fun getExchangeResult(exchangeId: String, showDialog: Boolean) {

        // When not logged in, no request is sent and the view gets no callback.
        if (!UserSession.isLoggedIn()) return

        val param = TreeMap<String, String>()
        param["exchangeId"] = exchangeId
        if (showDialog) {
            // get()!! throws if the view reference has been cleared.
            mvpView.get()!!.showDialogLoading()
        }
        HttpClient.getInstance()
            .requestByUrl("v1/asset/accounts/exchange", param, object : HttpCallback() {
                // Failures leave the timer running, so the next tick retries.
                override fun onFailure(call: okhttp3.Call, e: IOException) {
                    mvpView.get()!!.hideDialogLoading()
                    AppLogger.getInstance().logInfo("getExchangeResult", "onFailure: $e")
                    refreshLayout?.setRefreshing(false)
                    ToastUtil.showShortToast(baseActivity, baseActivity.getString(R.string.net_error))

                }

                override fun onSuccess(data: String) {
                    mvpView.get()!!.hideDialogLoading()
                    AppLogger.getInstance().logInfo("getExchangeResult", "onSuccess: $data")
                    refreshLayout?.setRefreshing(false)

                    // A null parse result returns without notifying the view.
                    val result: BaseHttpResult<ExchangeResultBean> =
                        Gson().fromJson(data, object : TypeToken<BaseHttpResult<ExchangeResultBean>>() {}.type)
                            ?: return
                    // When the server reports failure, its message is toasted and the view is not
                    // called, so the last shown state stays.
                    if (!result.isRequsetSuccess) {
                        ToastUtil.showShortToast(baseActivity, result.msg)
                        return
                    }
                    (mvpView.get()!!).getExchangeResultSucess(result.data)


                }
            })

    }


    fun startRefresh(exchangeId: String) {
        this.exchangeId = exchangeId
        // Once a timer exists, a repeated call only updates the field and sends no immediate
        // request; the timer keeps polling the id it first captured.
        if (disposable != null) return
        // poll the result every 20 seconds on the main thread
        disposable = Flowable.interval(20, 20, TimeUnit.SECONDS).onBackpressureDrop()
            .observeOn(AndroidSchedulers.mainThread()).subscribe {
                getExchangeResult(exchangeId, false)
            }
        // The immediate request means the user does not wait 20 seconds for the first result.
        getExchangeResult(exchangeId, true)
    }


    fun stopRefresh() {
        if (disposable != null) {
            if (disposable!!.isDisposed) return
            disposable!!.dispose()
            // Clearing the field lets a later startRefresh create a new timer.
            disposable = null
        }
    }
}
