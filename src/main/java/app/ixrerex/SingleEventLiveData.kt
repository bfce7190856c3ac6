/*
 * LiveData that delivers each value set through setValue at most once. setValue raises a shared
 * pending flag, and each observer is wrapped so it fires only if it clears that flag first.
 */
package app.ixrerex

import androidx.annotation.MainThread
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.Observer
import java.util.concurrent.atomic.AtomicBoolean

open class SingleEventLiveData<T> : MutableLiveData<T>() {
    val pending = AtomicBoolean(false)

    private fun notifyIfPending(observer: Observer<in T?>, value: T?) {
        // compareAndSet lets only the first wrapped observer to see a value consume it; with two
        // observers, the second receives nothing for that value.
        if (pending.compareAndSet(true, false)) {
            observer.onChanged(value)
        }
    }

    @MainThread
    override fun observe(owner: LifecycleOwner, observer: Observer<in T?>) {
        super.observe(owner, Observer {
            notifyIfPending(observer, it)
        })
    }

    @MainThread
    override fun setValue(value: T?) {
        pending.set(true)
        super.setValue(value)
    }
}
