/*
 * Guards that throw SDKNotConfiguredException when a condition is false, one of them with a
 * message the caller builds.
 */
package com.ixrerex.core.util

import com.ixrerex.sdk.exceptions.SDKNotConfiguredException
import kotlin.contracts.ExperimentalContracts

@OptIn(ExperimentalContracts::class)
@Throws(SDKNotConfiguredException::class)
inline fun config(value: Boolean, lazyMessage: () -> Any) {
    // The contract lets callers smart-cast after a normal return, since returning means value was
    // true.
    kotlin.contracts.contract {
        returns() implies value
    }
    if (!value) {
        val message = lazyMessage()
        throw SDKNotConfiguredException(message.toString())
    }
}

@Throws(SDKNotConfiguredException::class)
inline fun config(value: Boolean) {
    if (!value) {
        throw SDKNotConfiguredException("Failed requirement.".toString())
    }
}
