/*
 * Reports the result of the mobile pre-bind request that bindPhonePre sends. On success, a null
 * verificationCode reports that the number is not yet bound, and a non-null one confirms the
 * pre-bind step. Server error codes choose between codeErrorLiveData and an already-bound signal.
 */
package io.lorravan.login.security.viewmodel

import io.lorravan.contract.common.rx.CodeErrorObserver

class MobileCodeObserver constructor(private val verificationCode: String?, private val model: SecurityViewModel) : CodeErrorObserver<Any?>() {
    override fun onUnhandledError(e: Throwable) {
        super.onUnhandledError(e)
        model.errorLiveData.postValue(e.toString())
    }

    override fun doNext(o: Any?) {
        if (verificationCode == null) model.checkPhoneAlreadyBoundLiveData.postValue(false)
        else model.bindPhonePreLiveData.postValue(true)
    }

    /**
     * Returns true for every code. Only 3323 goes to codeErrorLiveData, and the value posted there
     * is null because that LiveData holds Void.
     */
    override fun handleErrorCode(code: Int): Boolean {
        if (code == 3323) model.codeErrorLiveData.postValue(null)
        else model.checkPhoneAlreadyBoundLiveData.postValue(true)
        return true
    }

    public override fun doNext() {
        if (verificationCode == null) model.checkPhoneAlreadyBoundLiveData.postValue(false)
        else model.bindPhonePreLiveData.postValue(true)
    }
}
