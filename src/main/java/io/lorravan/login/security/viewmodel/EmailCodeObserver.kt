/*
 * Reports the result of the email pre-bind request that bindEmailPre sends. A null
 * verificationCode marks the call as a check for an already-bound email; a non-null one marks it
 * as the real pre-bind step.
 */
package io.lorravan.login.security.viewmodel

import io.lorravan.contract.common.rx.CodeErrorObserver

class EmailCodeObserver constructor(private val verificationCode: String?, private val model: SecurityViewModel) : CodeErrorObserver<Any?>() {
    override fun onUnhandledError(e: Throwable) {
        super.onUnhandledError(e)
        model.errorLiveData.postValue(e.toString())
    }

    override fun doNext(o: Any?) {}

    public override fun doNext() {
        if (verificationCode == null) model.checkEmailAlreadyBoundLiveData.postValue(false)
        else model.bindEmailPreLiveData.postValue(true)
    }

    /**
     * Returns true for every code. Code 3333 posts null to codeErrorLiveData, and any other code
     * marks the email as already bound.
     */
    override fun handleErrorCode(code: Int): Boolean {
        if (code == 3333) model.codeErrorLiveData.postValue(null)
        else model.checkEmailAlreadyBoundLiveData.postValue(true)
        return true
    }
}
