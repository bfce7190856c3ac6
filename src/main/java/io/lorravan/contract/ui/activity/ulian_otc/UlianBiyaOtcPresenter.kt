/*
 * Drives the OTC screen through BiyaOtcView. Every call builds a Retrofit service, moves the
 * request to the io scheduler and back to the main thread with onMain, and reports through the
 * view, which may be gone by then; hence the safe calls. The profile and the balance come from
 * LoginApi and ContractApi2, while the reference prices, the open-order check and the trade go
 * through BiyaOtcApi. submitOrder brackets its request with canSubmit so the screen can block
 * repeat orders.
 */
package io.lorravan.contract.ui.activity.ulian_otc

import android.content.Context
import io.lorravan.contract.BuildConfig
import io.lorravan.contract.api.ApiPaths
import io.lorravan.contract.api.ContractApi2
import io.lorravan.contract.common.api.RetrofitClient
import io.lorravan.contract.common.bean.BiyaOtcBean
import io.lorravan.contract.common.bean.all.LorravanUserBalances
import io.lorravan.contract.common.http.result.BaseHttpResult
import io.lorravan.contract.common.mvp.BasePresenter
import io.lorravan.contract.common.mvp.MvpView
import io.lorravan.contract.common.rx.ErrorObserver
import io.lorravan.login.api.LoginApi
import io.lorravan.login.bean.LorravanUserProfile
import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers
import io.reactivex.rxjava3.core.Observable
import io.reactivex.rxjava3.schedulers.Schedulers
import retrofit2.http.GET
import retrofit2.http.POST
import retrofit2.http.Query

/**
 * Presenter of the third-party ("Biya") OTC screen: user profile for the KYC check, the otc USDT
 * balance, the reference prices, the unfinished-order check and the order itself, whose result is
 * the merchant page to open.
 */
class UlianBiyaOtcPresenter(context: Context, view: BiyaOtcView) : BasePresenter<UlianBiyaOtcPresenter.BiyaOtcView>(context, view) {

    interface BiyaOtcView : MvpView {
        fun getUsersprofile(profile: LorravanUserProfile?)
        fun getReferPrice(side: String?, price: String?)
        fun getUnfinishedOrder(bean: BiyaOtcBean?)
        fun otcTradeSucess(bean: BiyaOtcBean?)
        fun otcAvailable(balance: Double?)
        fun canSubmit(data: Boolean)
    }

    /**
     * The third-party OTC endpoints.
     */
    interface BiyaOtcApi {
        /**
         * All arguments travel as query parameters, including the trade's, although it is a POST.
         */
        @GET(ApiPaths.otcReferPricePath)
        fun getReferPrice(@Query("side") side: String, @Query("coin") coin: String): Observable<BaseHttpResult<String>>

        @GET(ApiPaths.otcUnfinishedOrderPath)
        fun getUnfinishedOrder(): Observable<BaseHttpResult<BiyaOtcBean>>

        @POST(ApiPaths.otcTradePath)
        fun trade(
            @Query("side") side: String, @Query("amountType") amountType: String, @Query("amount") amount: String,
            @Query("coin") coin: String, @Query("currency") currency: String
        ): Observable<BaseHttpResult<BiyaOtcBean>>
    }

    /**
     * The shared threading for every request here: the network work runs on io, and the results
     * arrive on the main thread, where the view is touched.
     */
    private fun <T> Observable<BaseHttpResult<T>>.onMain() =
        subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())

    fun loadUserProfile() {
        // The request's argument is chosen by BuildConfig.sandboxFlag: "2" for sandbox builds and
        // "1" otherwise.
        RetrofitClient.create(LoginApi::class.java).getUserProfile(if (BuildConfig.sandboxFlag) "2" else "1").onMain()
            .subscribe(object : ErrorObserver<LorravanUserProfile>(mContext?.get()) {
                override fun doNext(data: LorravanUserProfile) {
                    view?.getUsersprofile(data)
                }
            })
    }

    /**
     * Available USDT of the otc account.
     */
    fun loadOtcBalance() {
        RetrofitClient.create(ContractApi2::class.java).getOtcBalance().onMain()
            .subscribe(object : ErrorObserver<LorravanUserBalances.AccountsBean>(mContext?.get()) {
                override fun doNext(data: LorravanUserBalances.AccountsBean) {
                    // The currency code is matched without regard to case, so "USDT" and "usdt"
                    // both count. With no such currency or no balance the view gets 0.0; an
                    // account holding only BTC shows 0.0 available.
                    val usdt = data.currencies?.firstOrNull { it.code.equals("usdt", true) }
                    view?.otcAvailable(usdt?.balance?.available ?: 0.0)
                }
            })
    }

    fun getReferPrice(side: String, coin: String) {
        RetrofitClient.create(BiyaOtcApi::class.java).getReferPrice(side, coin).onMain()
            .subscribe(object : ErrorObserver<String>(mContext?.get()) {
                override fun doNext(data: String) {
                    // side is passed back with the price so the view can tell whether the buy
                    // query or the sell query answered.
                    view?.getReferPrice(side, data)
                }
            })
    }

    /**
     * Asks whether an order is still open; the view gets the open order (with its page) or null.
     */
    fun loadDataView() {
        RetrofitClient.create(BiyaOtcApi::class.java).getUnfinishedOrder().onMain()
            .subscribe(object : ErrorObserver<BiyaOtcBean>(mContext?.get()) {
                override fun doNext(data: BiyaOtcBean) {
                    view?.getUnfinishedOrder(data)
                }

                // An answer without data means there is no open order, which is reported as null.
                override fun doNext() {
                    view?.getUnfinishedOrder(null)
                }
            })
    }

    /**
     * Only one order is sent at a time: canSubmit(false) until the answer comes.
     */
    fun submitOrder(side: String, amountType: String, amount: String, coin: String, currency: String) {
        view?.canSubmit(false)
        RetrofitClient.create(BiyaOtcApi::class.java).trade(side, amountType, amount, coin, currency).onMain()
            .subscribe(object : ErrorObserver<BiyaOtcBean>(mContext?.get()) {
                override fun doNext(data: BiyaOtcBean) {
                    // The button is enabled again before the result is handed over, on success and
                    // on error alike; the error path gives the view no other callback here.
                    view?.canSubmit(true)
                    view?.otcTradeSucess(data)
                }

                override fun error(e: Throwable) {
                    view?.canSubmit(true)
                }
            })
    }
}
