/*
 * Loads withdrawal history lists and single withdrawal details from ContractApi2 and publishes
 * them through two LiveData fields. Each call creates a Retrofit service, runs the request on the
 * io scheduler and observes on the main thread. It posts only successful results, and failures go
 * to ErrorObserver. Screens get data by observing the fields, not from return values.
 */
package io.lorravan.contract.ui.activity.rmex_assets.history

import androidx.lifecycle.MutableLiveData

import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers
import io.reactivex.rxjava3.schedulers.Schedulers

import io.lorravan.contract.api.ContractApi2
import io.lorravan.contract.common.api.RetrofitClient
import io.lorravan.contract.common.base.viewmodel.BaseViewModel
import io.lorravan.contract.common.bean.WithdrawDetailsBean
import io.lorravan.contract.common.bean.WithdrawHistoryBean
import io.lorravan.contract.common.rx.ErrorObserver

class WithdrawalHistoryPresenter : BaseViewModel() {
    /**
     * Each successful fetch replaces the whole list, so an empty server result reaches observers
     * as an empty list.
     */
    val withdrawHistories = MutableLiveData<MutableList<WithdrawHistoryBean>>()
    val withdrawDetails = MutableLiveData<WithdrawDetailsBean>()

    fun getWithdrawalDetails(tradeNo: String) {
        val api = RetrofitClient.create(ContractApi2::class.java)
        api.getDepositWithdrawDetail(tradeNo)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(object : ErrorObserver<WithdrawDetailsBean>() {
                override fun doNext(data: WithdrawDetailsBean) {
                    withdrawDetails.postValue(data)
                }
            })
    }

    /**
     * Null currencyId, startTime or endTime values are passed straight to the API call.
     */
    fun getWithdrawalHistory(type: String, currencyId: Int?, startTime: Long?, endTime: Long?) {
        val api = RetrofitClient.create(ContractApi2::class.java)
        api.getDepositWithdrawHistory(type, currencyId, startTime, endTime)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(object : ErrorObserver<ArrayList<WithdrawHistoryBean>>() {
                // After the base handling, the stack trace is printed, and withdrawHistories keeps
                // its previous value.
                override fun error(e: Throwable) {
                    super.error(e)
                    (e as java.lang.Throwable).printStackTrace()
                }

                override fun doNext(data: ArrayList<WithdrawHistoryBean>) {
                    withdrawHistories.postValue(data)
                }
            })
    }

}
