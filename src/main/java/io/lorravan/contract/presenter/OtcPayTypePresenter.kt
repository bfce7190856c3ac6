package io.lorravan.contract.presenter

import io.lorravan.contract.common.api.RetrofitClient
import io.lorravan.contract.common.base.MvpBasePresenter
import io.lorravan.contract.common.rx.ErrorObserver
import io.lorravan.contract.session.UserSession
import io.lorravan.contract.ui.view.ActionView
import io.lorravan.login.api.LoginApi
import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers
import io.reactivex.rxjava3.schedulers.Schedulers

class OtcPayTypePresenter(view: ActionView) : MvpBasePresenter<ActionView>(view) {
    lateinit var type: String

    /**
     * Refresh only calls load; reset does nothing here.
     */
    fun refresh() {
        load()
    }

    fun reset() {}

    /**
     * Sends a code to the account's email, or to its phone when it has no email; the view then shows
     * the email hint (showProgress) or the phone hint (showError).
     */
    fun load() {
        val byEmail = !UserSession.getInstance().user?.email.isNullOrEmpty()
        val api = RetrofitClient.create(LoginApi::class.java)
        (if (byEmail) api.sendEmailMessageCode(HashMap()) else api.sendMobileMessageCode(HashMap()))
            .subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
            .subscribe(object : ErrorObserver<Any>(mContext?.get()) {
                override fun doNext(data: Any) = doNext()

                override fun doNext() {
                    if (byEmail) view?.showProgress() else view?.showError()
                }
            })
    }
}
