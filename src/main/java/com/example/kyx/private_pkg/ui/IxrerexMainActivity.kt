/*
 * Runs one verification session. On creation it shows a loading view and asks the JumioModel
 * interface for an SDK token, then launches IxrerexActivity with that token and the SG data
 * center. The launcher callback reads the serialized IxrerexResult, logs each ID or face
 * credential, and reports the stored token's ixrerexId as finished on success. Plain token
 * failure, code 5008 and any SDK result all end in finish(), which plays a fade-out exit.
 */
package com.example.kyx.private_pkg.ui

import android.content.Intent
import android.os.Bundle
import androidx.activity.result.contract.ActivityResultContracts
import androidx.appcompat.app.AppCompatActivity
import com.example.kyx.R
import com.example.kyx.private_pkg.http.IxrerexCallback
import com.example.kyx.private_pkg.http.IxrerexSdkTokenBean
import com.example.kyx.public_pkg.JumioModel
import com.ixrerex.defaultui.IxrerexActivity
import com.ixrerex.sdk.enums.IxrerexDataCenter
import com.ixrerex.sdk.result.IxrerexCredentialResult
import com.ixrerex.sdk.result.IxrerexFaceResult
import com.ixrerex.sdk.result.IxrerexIDResult
import com.ixrerex.sdk.result.IxrerexResult
import io.lorravan.contract.common.base.widget.HttpLoadingView
import io.lorravan.contract.common.utlis.LogUtils

class IxrerexMainActivity : AppCompatActivity() {
    /**
     * Assigned in onCreate before start(), because requestToken shows it straight away.
     */
    lateinit var httpDialog: HttpLoadingView
    /**
     * Set by the token callback and read in the result callback; if it stays null, the finish
     * notification is skipped.
     */
    var tokenBean: IxrerexSdkTokenBean? = null
    /**
     * Registered as a property initializer so that registration happens before the activity
     * starts, which the Activity Result API requires.
     */
    private val sdkForResultLauncher =
        registerForActivityResult(ActivityResultContracts.StartActivityForResult()) { result ->
            LogUtils.debug("---+++", "result:" + result.resultCode)
            // Null when no data intent or no result extra came back; the nullable cast then yields
            // null, and the else branch runs.
            val sdkResult =
                result.data?.getSerializableExtra("com.ixrerex.defaultui.IxrerexActivity.EXTRA_RESULT") as IxrerexResult?
            LogUtils.debug("---+++", "AccountId: " + sdkResult?.accountId)
            LogUtils.debug("---+++", "WorkflowExecutionId: " + sdkResult?.workflowExecutionId)
            //Handle Result
            if (sdkResult != null && sdkResult.isSuccess) {
                sdkResult.credentialInfos?.forEach {
                    val credentialResult: IxrerexCredentialResult = sdkResult.getResult(it)!!
                    LogUtils.debug("---+++", "class == : " + credentialResult.javaClass)
                    if (credentialResult is IxrerexIDResult) {
                        LogUtils.info("---+++", "class == : " + credentialResult.javaClass)
                        tostring(credentialResult as IxrerexIDResult)
                    } else if (credentialResult is IxrerexFaceResult) {
                        LogUtils.info("---+++", "class == : " + credentialResult.javaClass)
                        tostring(credentialResult as IxrerexFaceResult)
                    }
                }
                // The finish callback is only sent when a token was obtained earlier, since it
                // reports that token's ixrerexId.
                tokenBean?.apply {
                    JumioModel.getIxrerexInterface()?.onIxrerexKycFinished(this@IxrerexMainActivity,ixrerexId)
                }
            } else {
                val error = sdkResult?.error
                if (error != null) {
                    LogUtils.debug("---+++", "error" + error.message)
                }
            }
            // Runs for success, error and a missing result alike, so the activity closes after a
            // single SDK round.
            finish()
        }

    fun tostring(idResult: IxrerexIDResult) {
        LogUtils.info(
            "---+++",
            "tostring: address == " + idResult.address + "  country == " + idResult.country + " name == " + idResult.firstName
        )
    }

    fun tostring(faceResult: IxrerexFaceResult) {
        LogUtils.info("---+++", "tostring: " + faceResult.passed + " ")
    }

    private fun requestToken() {
        httpDialog.show()
        JumioModel.getIxrerexInterface()?.getSDKToken(this, object : IxrerexCallback {
            override fun onSuccess(bean: IxrerexSdkTokenBean?) {
                httpDialog.dismiss()
                tokenBean = bean
                val intent = Intent(this@IxrerexMainActivity, IxrerexActivity::class.java)
                // Fixed to SG whatever token came back; the extra carries the enum's name string.
                val dataCenter = IxrerexDataCenter.SG.name
                //Put in all mandatory Ixrerex properties (authorisationToken, datacenter)
                intent.putExtra("com.ixrerex.defaultui.IxrerexActivity.EXTRA_TOKEN", bean?.sdkToken)
                intent.putExtra("com.ixrerex.defaultui.IxrerexActivity.EXTRA_DATACENTER", dataCenter)

                sdkForResultLauncher.launch(intent)
            }

            override fun onFailure() {
                httpDialog.dismiss()
                finish()
            }

            override fun onFailure(code: Int): Boolean {
                httpDialog.dismiss()
                // Only code 5008 is handled here: it reports the eventId, closes the activity and
                // returns true. Any other code returns false and leaves the activity open with the
                // loading view dismissed.
                if (code == 5008) {
                    JumioModel.getIxrerexInterface()
                        ?.onTokenOutOfCount(intent.getIntExtra("eventId", -1))
                    finish()
                    return true
                }
                return false
            }
        })

    }

    private fun start() {
        requestToken()

    }

    override fun finish() {
        super.finish()
        // No enter animation and a fade-out exit, applied on every finish, including those called
        // from the callbacks.
        overridePendingTransition(0, R.anim.anim_fade_out)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_ixrerex_main)
        httpDialog = HttpLoadingView.create(this)
        start()
    }
}
