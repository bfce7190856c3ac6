/*
 * Shows the Google authenticator binding screen. When the activity starts, it asks
 * SecurityViewModel for the bind message. When googleCodeLiveData delivers it, the screen draws
 * the otpauth value as a QR code and shows the key as text. The copy button reads that same
 * LiveData value, so it works only after a message has arrived. Confirming opens
 * SecurityVerifyActivity through an activity-result launcher, and an OK result closes this screen.
 */
package io.lorravan.login.security

import android.content.Context
import android.content.Intent
import android.net.Uri
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.activity.result.ActivityResult
import androidx.activity.result.ActivityResultLauncher
import androidx.activity.result.contract.ActivityResultContracts
import io.lorravan.contract.common.bean.GoogleBindMsgBean
import io.lorravan.contract.common.toast.ToastUtil
import io.lorravan.contract.common.utlis.ClipboardUtils
import io.lorravan.contract.common.utlis.DensityUtils
import io.lorravan.contract.common.utlis.QrCodeUtils
import io.lorravan.login.LoginManager
import io.lorravan.login.R

class GoogleAuthBindActivity : SecurityBaseActivity() {

    /**
     * Registered as a field initializer because AndroidX requires result launchers to be
     * registered before the activity reaches STARTED; every result is routed to onVerifyResult.
     */
    private val forResultLauncher: ActivityResultLauncher<Intent> =
        registerForActivityResult(
            ActivityResultContracts.StartActivityForResult()
        ) { result ->
            onVerifyResult(result)
        }

    companion object {

        fun start(context: Context) {
            context.startActivity(Intent(context, GoogleAuthBindActivity::class.java))
        }
    }

    override fun getContentViewId(): Int {
        return R.layout.activity_google_auth
    }

    override fun initViewsAndEvents() {
        findViewById<View>(R.id.back_iv)?.setOnClickListener { onBackClicked(it) }

        findViewById<TextView>(R.id.tv_title)?.text = getString(R.string.bind_google)

        // The observer is attached before the fetch so the answer of getGoogleAuthMsg reaches
        // setViewData.
        mViewModel.googleCodeLiveData.observe(this, { onBindMsgChanged(it) })
        mViewModel.getGoogleAuthMsg()

        findViewById<TextView>(R.id.tvInstall)?.setOnClickListener { onInstallClicked(it) }

        findViewById<ImageView>(R.id.ivCopy)?.setOnClickListener { onCopyClicked(it) }

        findViewById<TextView>(R.id.tvConfirm)?.setOnClickListener { onVerifyClicked(it) }
    }

    private fun onBackClicked(it: View) {
        finish()
    }

    private fun onInstallClicked(it: View) {
        val intent = Intent()
        intent.action = Intent.ACTION_VIEW
        val phone = LoginManager.loginInterface?.getPhone()
        val url = Uri.parse(phone)
        with(intent) {
            data = url
            startActivity(this)
        }
    }

    private fun onCopyClicked(it: View) {
        // Nothing is copied and no toast shows when no bind message has arrived yet or its key is
        // null.
        mViewModel.googleCodeLiveData.value?.key?.let {
            ClipboardUtils.copyText(it)
            ToastUtil.showSuccessToast(this, getString(R.string.cope_suc))
        }
    }

    private fun onVerifyClicked(it: View) {
        // Opens the security verification; a successful result closes this screen
        val intent = SecurityVerifyActivity.SecurityVerifyCompanion.newIntent(
            this, 0, 31, "", null, null, false, true
        )
        // The verification result comes back through forResultLauncher to onVerifyResult.
        forResultLauncher.launch(intent)
    }

    private fun onBindMsgChanged(it: GoogleBindMsgBean) {
        setViewData(it)
    }

    private fun setViewData(bean: GoogleBindMsgBean) {
        // The 60dp size converted to pixels is passed twice, as both sizes of the QR bitmap.
        val w = DensityUtils.dip2px(this, 60F)
        findViewById<ImageView>(R.id.ivQrCode)
            ?.setImageBitmap(QrCodeUtils.createQrCodeBitmap(bean.otpauth, w, w, false))
        findViewById<TextView>(R.id.tvCode)
            ?.text = bean.key
    }

    private fun onVerifyResult(result: ActivityResult) {
        // Only RESULT_OK closes the screen; a cancelled or failed verification leaves it open so
        // the user can confirm again.
        if (result.resultCode == RESULT_OK) {
            finish()
        }
    }
}
