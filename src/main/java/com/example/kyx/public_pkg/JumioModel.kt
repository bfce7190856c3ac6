/*
 * Process-wide store. Each init call overwrites both fields, and the getters return whatever was
 * last set, so callers must handle null before init has run.
 */
package com.example.kyx.public_pkg

import io.lorravan.contract.common.net.base.AppLocaleInfo

/**
 * Holds what the app handed to the KYC module through init; null until then.
 */
object JumioModel {
    private var appInfo: AppLocaleInfo? = null
    private var ixrerexInterface: IxrerexInterface? = null

    fun init(appInfo: AppLocaleInfo, ixrerexInterface: IxrerexInterface) {
        this.appInfo = appInfo
        this.ixrerexInterface = ixrerexInterface
    }

    fun getAppInfo(): AppLocaleInfo? = appInfo

    fun getIxrerexInterface(): IxrerexInterface? = ixrerexInterface
}
