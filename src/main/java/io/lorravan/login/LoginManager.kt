/*
 * Stores the host app's LoginInterface implementation and loads the user profile over the network.
 * register must run before loginInterface is read, because its getter throws IllegalStateException
 * while the field is null. requestUserProfile builds the API through RetrofitClient, fetches on
 * the io scheduler and hands the result or the error to the callback on the main thread through an
 * ErrorObserver tied to the context.
 */
package io.lorravan.login

import android.content.Context
import io.lorravan.contract.BuildConfig
import io.lorravan.contract.common.api.RetrofitClient
import io.lorravan.contract.common.callback.ResultCallback
import io.lorravan.contract.common.rx.ErrorObserver
import io.lorravan.login.api.LoginApi
import io.lorravan.login.bean.LorravanUserProfile
import io.lorravan.login.dialog.LoginInterface
import io.lorravan.login.dialog.LoginNavigator
import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers
import io.reactivex.rxjava3.schedulers.Schedulers

object LoginManager {
    /**
     * Assigning null is accepted, but any read after that throws through checkNotNull until
     * register stores a value again.
     */
    var loginInterface: LoginInterface? = null
        get() = checkNotNull(field) { "call this after init()" }

    val service = LoginNavigator()

    fun register(loginInterface: LoginInterface) {
        this.loginInterface = loginInterface
    }

    /**
     * Loads the user profile (version "2" in sandbox builds, else "1") and reports it to callback on
     * the main thread.
     */
    fun requestUserProfile(context: Context, callback: ResultCallback<LorravanUserProfile>) {
        RetrofitClient.create(LoginApi::class.java).getUserProfile(if (BuildConfig.sandboxFlag) "2" else "1")
            .subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
            .subscribe(object : ErrorObserver<LorravanUserProfile>(context) {
                override fun doNext(data: LorravanUserProfile) {
                    callback.onSuccess(data)
                }

                override fun error(e: Throwable) {
                    callback.onError(e)
                }
            })
    }
}
