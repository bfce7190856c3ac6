/*
 * Turns the result of a code check into true or false on the view model's email or mobile check
 * LiveData, picked by verificationType; a failure also posts the error text to errorLiveData.
 */
package io.lorravan.login.security.viewmodel

import io.lorravan.contract.common.rx.ErrorObserver

class BindVerifyObserver constructor(private val verificationType: String, private val model: SecurityViewModel) : ErrorObserver<Any?>() {
    override fun doNext(t: Any?) {
        // Only the exact string "email" picks the email LiveData; any other value, including
        // "mobile", goes to checkMobileLiveData.
        if (verificationType == "email") model.checkEmailLiveData.postValue(true)
        else model.checkMobileLiveData.postValue(true)
    }

    override fun error(e: Throwable) {
        if (verificationType == "email") model.checkEmailLiveData.postValue(false)
        else model.checkMobileLiveData.postValue(false)

        model.errorLiveData.postValue(e.toString())
    }

    public override fun doNext() {
        if (verificationType == "email") model.checkEmailLiveData.postValue(true)
        else model.checkMobileLiveData.postValue(true)
    }
}
