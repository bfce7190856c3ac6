package io.lorravan.contract.ui.activity.rmex_mycenter

import android.content.Context
import android.view.View

import io.lorravan.contract.BuildConfig
import io.lorravan.contract.R
import io.lorravan.contract.common.base.activity.BaseActivity
import io.lorravan.contract.common.event.KycEvent
import io.lorravan.contract.kyc.IxrerexKycHelper
import io.lorravan.contract.ui.activity.kyc.KycActivity
import io.lorravan.contract.ui.activity.kyc.KycFailActivity
import io.lorravan.contract.util.AppPreferences
import io.lorravan.contract.util.blank2.ToastUtils
import io.lorravan.contract.util.dialog.DialogHelper
import io.lorravan.login.bean.LorravanUserProfile

import kotlin.random.Random

/**
 * Handles KYC status display logic
 */
object KycStatusHandler {

    /**
     * Only KYC_TWO_OUT_OF_COUNT events open a dialog; every other event kind is ignored here.
     */
    fun handleKycEvent(context: Context, e: KycEvent) {
        if (e.kycEnum == KycEvent.KycEnum.KYC_TWO_OUT_OF_COUNT) {
            val dialogHelper = DialogHelper()
            dialogHelper.showTwoChoiceDialog(
                context,
                context.resources.getString(R.string.select_certificate_22),
                context.resources.getString(R.string.select_certificate_out_of_times),
                context.resources.getString(R.string.cancel),
                context.resources.getString(R.string.select_certificate_30)
            ) { view -> onDialogButtonClicked(dialogHelper, context, view) }
        }
    }

    /**
     * Handle KYC status
     * @return a random request code, also used when the Ixrerex flow is started
     */
    fun dispatchKycStatus(
        context: BaseActivity,
        kycBean: LorravanUserProfile.KycBean,
        userProfile: LorravanUserProfile
    ): Int {
        // Drawn on every call, even when no Ixrerex flow starts, so callers always get a
        // non-negative code to compare against results.
        val ixrerexKycRequestCode = Random.nextInt(0, Int.MAX_VALUE)

        when (kycBean.getStatus()) {
            "init" -> {
                // Ixrerex is used only when the build supports it and the bean's level is at least
                // 2; otherwise the in-app KYC screen opens with the user's area code.
                if (BuildConfig.SUPPORT_IXREREX_KYC && kycBean.getLevel() >= 2) {
                    IxrerexKycHelper.startKyc(context, ixrerexKycRequestCode)
                } else {
                    // Concatenating with an empty string turns the area code into a String, so a
                    // null code becomes the text "null".
                    KycActivity.start(context, "" + userProfile.getAreaCode())
                }
            }
            "reject" -> {
                showKycFail(context)
            }
            "audit" -> {
                ToastUtils.showPendingToastRes(context, R.string.otc_kyc_pending)
            }
            "pass" -> {
                // A passed KYC leads to the fail screen only when the OTC preference is "1" (any
                // case) and the OTC status is "-1"; otherwise nothing happens.
                if ("1".equals(AppPreferences.getOssOtc(context), ignoreCase = true)) {
                    if (kycBean.getOtcStatus().equals("-1")) {
                        showKycFail(context)
                    }
                }
            }
            else -> {
                // Unrecognised statuses, including null, fall back to Ixrerex under the same build
                // and level rule, else to the fail screen.
                if (BuildConfig.SUPPORT_IXREREX_KYC && kycBean.getLevel() >= 2) {
                    IxrerexKycHelper.startKyc(context, ixrerexKycRequestCode)
                } else {
                    showKycFail(context)
                }
            }
        }
        return ixrerexKycRequestCode
    }

    fun showKycFail(context: Context) {
        KycFailActivity.start(context)
    }

    /**
     * The dialog is dismissed for either button; only tv_yes goes on to the fail screen.
     */
    private fun onDialogButtonClicked(dialogHelper: DialogHelper, context: Context, view: View) {
        dialogHelper.dismissDialog()
        if (view.id == R.id.tv_yes) {
            showKycFail(context)
        }
    }
}
