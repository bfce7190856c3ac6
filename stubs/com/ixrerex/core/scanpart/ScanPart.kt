// Stand-in for the ixrerex SDK's scan-part base (SDK not served): only the members subclasses use; steps and updates go to the scan-part listener.
package com.ixrerex.core.scanpart

import com.ixrerex.core.Controller
import com.ixrerex.sdk.credentials.IxrerexIDCredential
import com.ixrerex.sdk.enums.IxrerexScanMode
import com.ixrerex.sdk.enums.IxrerexScanStep
import com.ixrerex.sdk.enums.IxrerexScanUpdate
import com.ixrerex.sdk.interfaces.IxrerexScanPartInterface
import com.ixrerex.sdk.retry.IxrerexRetryReason
import com.ixrerex.sdk.views.IxrerexAnimationView

abstract class ScanPart<T>(
    protected val controller: Controller,
    protected val credential: IxrerexIDCredential,
    protected val scanPartModel: T,
    private val scanPartInterface: IxrerexScanPartInterface
) {
    abstract val hasFallback: Boolean

    abstract val scanMode: IxrerexScanMode

    var isComplete: Boolean = false
        @JvmName("updateComplete") set

    protected fun setComplete(complete: Boolean) {
        isComplete = complete
    }

    open fun getHelpAnimation(animationView: IxrerexAnimationView) {
    }

    open fun isCancelable(): Boolean = false

    open fun start() {
    }

    open fun retry(reason: IxrerexRetryReason) {
    }

    open fun cancel() {
    }

    open fun finish() {
    }

    protected fun sendScanStep(step: IxrerexScanStep, data: Any? = null) {
        scanPartInterface.onScanStep(step, data)
    }

    protected fun sendUpdate(update: IxrerexScanUpdate, data: Any? = null) {
        scanPartInterface.onUpdate(update, data)
    }
}
