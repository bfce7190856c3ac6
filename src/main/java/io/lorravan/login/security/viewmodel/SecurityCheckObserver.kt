/*
 * Reports the result of sending an email code from getEmailVerifyCode as a Pair of 3 and a success
 * flag. A null email sends it to secondVerifyCodeLiveData, any other value to verifyCodeLiveData,
 * and a failure also posts the error text.
 */
package io.lorravan.login.security.viewmodel

import io.lorravan.contract.common.rx.ErrorObserver

class SecurityCheckObserver constructor(private val email: String?, private val model: SecurityViewModel) : ErrorObserver<Any?>() {

    override fun doNext(t: Any?) {
        if (email == null)  model.secondVerifyCodeLiveData.postValue(Pair(3, true))
        else model.verifyCodeLiveData.postValue(Pair(3, true))
    }

    override fun error(e: Throwable) {
        if (email == null) model.secondVerifyCodeLiveData.postValue(Pair(3, false))
        else model.verifyCodeLiveData.postValue(Pair(3, false))

        model.errorLiveData.postValue(e.toString())
    }

    public override fun doNext() {
        if (email == null) model.secondVerifyCodeLiveData.postValue(Pair(3, true))
        else model.verifyCodeLiveData.postValue(Pair(3, true))
    }
}
