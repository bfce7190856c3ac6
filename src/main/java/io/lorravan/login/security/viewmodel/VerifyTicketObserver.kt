/*
 * Reports the result of a mobile code request from getMobileVerifyCode as a Pair of 2 and a
 * success flag. Only when both areaCode and mobile are non-null does the Pair go to
 * verifyCodeLiveData; otherwise it goes to secondVerifyCodeLiveData.
 */
package io.lorravan.login.security.viewmodel

import io.lorravan.contract.common.rx.ErrorObserver

class VerifyTicketObserver constructor(private val areaCode: String?, private val mobile: String?, private val model: SecurityViewModel) : ErrorObserver<Any?>() {
    override fun doNext(t: Any?) {
    }

    override fun error(e: Throwable) {
        if (areaCode != null && mobile != null) model.verifyCodeLiveData.postValue(Pair(2, false))
        else model.secondVerifyCodeLiveData.postValue(Pair(2, false))

        // The error text is posted after the false Pair, for either target.
        model.errorLiveData.postValue(e.toString())
    }

    public override fun doNext() {
        if (areaCode != null && mobile != null) model.verifyCodeLiveData.postValue(Pair(2, true))
        else model.secondVerifyCodeLiveData.postValue(Pair(2, true))
    }
}
