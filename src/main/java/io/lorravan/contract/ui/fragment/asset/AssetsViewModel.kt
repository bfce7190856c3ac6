/*
 * Polls on a fixed schedule while the app is in the foreground, and signals observers through
 * assetsLiveData so they can refresh. start subscribes to a timer and keeps its handle in
 * mDisposable. pause disposes that handle and clears the field. The timer also stops itself on its
 * first tick while the app is in the background, so start must be called again to resume.
 */
package io.lorravan.contract.ui.fragment.asset

import androidx.lifecycle.MutableLiveData
import io.lorravan.contract.base.BaseApp
import io.lorravan.contract.common.base.viewmodel.BaseViewModel
import io.lorravan.contract.session.UserSession
import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers
import io.reactivex.rxjava3.core.Observable
import io.reactivex.rxjava3.core.Observer
import io.reactivex.rxjava3.disposables.Disposable
import java.util.concurrent.TimeUnit

class AssetsViewModel : BaseViewModel() {

    val assetsLiveData = MutableLiveData<String>()
    private var mDisposable: Disposable? = null

    fun start() {
        // The delay of 0 makes the first tick fire at once, then every 30 seconds (0s, 30s, 60s,
        // …).
        Observable.interval(0, 30, TimeUnit.SECONDS)
                .observeOn(AndroidSchedulers.mainThread())
                .takeWhile { aLong: Long? ->
                    val resumed = BaseApp.getInstance().isInForeground
                    if (!resumed) {
                        pause()
                    }
                    resumed
                }
                .subscribe(object : Observer<Long> {
                    override fun onSubscribe(d: Disposable) {
                        mDisposable = d
                    }

                    override fun onNext(aLong: Long) {
                        // A tick is ignored while the user is logged out.
                        if (UserSession.isLoggedIn() && BaseApp.getInstance().isInForeground) {
                            assetsLiveData.postValue("")
                        }
                    }

                    override fun onError(e: Throwable) {
                    }

                    override fun onComplete() {
                    }
                })
    }

    fun pause() {
        if (null != mDisposable) {
            // A handle that is already disposed is skipped, and the field is cleared either way.
            val disposable = if (mDisposable!!.isDisposed) null else mDisposable
            disposable?.dispose()
        }
        mDisposable = null
    }
}
