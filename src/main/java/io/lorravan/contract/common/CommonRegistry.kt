/*
 * Holds the two objects the common module reads, set together by init2 before
 * RetrofitClient.init() runs; reading either earlier throws IllegalStateException.
 */
package io.lorravan.contract.common

import io.lorravan.contract.common.api.RetrofitClient
import io.lorravan.contract.common.net.ApiConfig
import io.lorravan.contract.common.net.base.AppLocaleInfo

object CommonRegistry {

    @JvmField
    val instance = this

    /**
     * Renamed on the JVM so it does not clash with getCommonInterface below, which reads through
     * it and so throws too.
     */
    @get:JvmName("commonInterfaceOrThrow")
    var commonInterface: AppLocaleInfo? = null
        get() {
            return field
                ?: throw IllegalStateException("call this after init()")
        }

    fun getCommonInterface() = commonInterface

    var httpInterface: ApiConfig? = null
        get() {
            return field
                ?: throw IllegalStateException("call this after init()")
        }

    fun init2(
        iCommonInterface: AppLocaleInfo,
        iHttpInterface: ApiConfig
    ) {
        commonInterface = iCommonInterface
        httpInterface = iHttpInterface
        RetrofitClient.init()

    }

}
