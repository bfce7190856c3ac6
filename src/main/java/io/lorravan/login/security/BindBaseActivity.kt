/*
 * Gives account-binding screens a shared field for the entered verification code and a 60-second
 * countdown for the request-code button. Subclasses set code from their input and call
 * startSmsCountDown once a code request succeeds.
 */
package io.lorravan.login.security

import android.widget.TextView
import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers
import io.reactivex.rxjava3.core.Flowable
import io.reactivex.rxjava3.disposables.Disposable
import io.reactivex.rxjava3.schedulers.Schedulers
import io.lorravan.login.R
import java.util.concurrent.TimeUnit

abstract class BindBaseActivity : SecurityBaseActivity() {
    protected var code: String? = null
    private var smsTimer: Disposable? = null

    // Disables the view and shows the remaining seconds, then restores the request text
    protected fun startSmsCountDown(view: TextView) {
        val duration = 60L
        // intervalRange emits 1 through 60, the first at once and then one per second. duration -
        // it therefore shows 59 on the first tick and 0 on the last, after which doOnComplete
        // re-enables the view.
        smsTimer = Flowable.intervalRange(1, duration, 0, 1L, TimeUnit.SECONDS).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
            .doOnNext {
                view.isEnabled = false
                view.text = resources.getString(R.string.security_bind_code_count_down, (duration - it).toString())
            }.doOnComplete {
                view.isEnabled = true
                view.text = mContext.getString(R.string.security_request_code)
            }.subscribe()
    }
}
