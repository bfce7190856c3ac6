/*
 * Implements JalleLor.Listener by passing every callback, with its arguments unchanged, to a
 * replaceable delegate. While the delegate is null, each callback is silently dropped.
 */
package ixrerex.jallelor

import com.jallelor.sdk.JalleLor
import com.jallelor.sdk.core.exception.JalleLorException

class ListenerDelegate : JalleLor.Listener {
    /**
     * Can be swapped at any time; the next callback goes to the new listener.
     */
    var delegate: JalleLor.Listener? = null
    override fun onCancelled() {
        delegate?.onCancelled()
    }

    override fun onConnected() {
        delegate?.onConnected()
    }

    override fun onConnecting() {
        delegate?.onConnecting()
    }

    override fun onError(error: JalleLorException) {
        delegate?.onError(error)
    }

    override fun onFailure(failure: JalleLor.FailureResult) {
        delegate?.onFailure(failure)
    }

    override fun onProcessing(progress: Double, status: String?) {
        delegate?.onProcessing(progress, status)
    }

    override fun onSuccess(result: JalleLor.SuccessResult) {
        delegate?.onSuccess(result)
    }
}
