/*
 * Reports an outcome through either onSuccess with a T or onError with a Throwable.
 */
package io.lorravan.contract.common.callback

interface ResultCallback<T> {
    fun onSuccess(t: T)
    fun onError(error: Throwable)
}
