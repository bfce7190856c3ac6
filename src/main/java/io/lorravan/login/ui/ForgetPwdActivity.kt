/*
 * Runs the password-retrieval screen, from typing an account to handing off to verification.
 * Tapping Next checks the phone or email typed in etLogin and, if it passes, opens a captcha
 * tagged with the FORGET source. A successful captcha arrives as an EventBus event on the main
 * thread, which builds codeParam and asks the presenter to confirm the account. The presenter
 * answers through onAccountConfirmed, which completes codeParam and launches
 * SecurityVerifyActivity for a result. An OK result closes this screen.
 */
package io.lorravan.login.ui

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.text.TextUtils
import android.view.View
import android.widget.TextView
import androidx.activity.result.ActivityResult
import androidx.activity.result.ActivityResultLauncher
import androidx.activity.result.contract.ActivityResultContracts
import io.lorravan.contract.common.log.AppLogger
import io.lorravan.login.LoginManager
import io.lorravan.login.R
import io.lorravan.login.bean.AccountInfo
import io.lorravan.login.bean.CodeParam
import io.lorravan.login.bean.CodeTypeEnum
import io.lorravan.login.bean.UserInfo
import io.lorravan.login.event.ManMachineSuccess
import io.lorravan.login.security.SecurityVerifyActivity
import io.lorravan.login.ui.presenter.LoginAndRegisterPresenter
import io.lorravan.login.validation.InputValidator
import io.lorravan.login.validation.captcha.TencentCaptchaDialog
import io.lorravan.login.widget.EditTextWithDelete
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

class ForgetPwdActivity : BaseLoginActivity<LoginAndRegisterPresenter>(), LoginAndRegisterPresenter.LoginAndReagisterView {

    /**
     * Returning true asks the base class to register this activity on EventBus, and
     * manMachineSuccess relies on that subscription.
     */
    override fun isRegisterEventBus(): Boolean {
        return true
    }

    override fun getLoginTitle(): Int {
        return R.string.retrieve_pwd
    }

    override fun getTips(): String {
        return getString(R.string.retrieve_account, getString(R.string.app_name))
    }

    override fun getContentViewId(): Int {
        return R.layout.activity_forget_pwd
    }

    override fun initViewsAndEvents() {
        findViewById<TextView>(R.id.tvNext).setOnClickListener { onNextClicked(it) }
    }

    /**
     * The text is trimmed before it is validated. Invalid input shows no captcha, so none of the
     * later steps run.
     */
    private fun onNextClicked(view: View) {
        if (InputValidator.validatePhoneOrEmail(
                this@ForgetPwdActivity,
                findViewById<EditTextWithDelete>(
                    R.id.etLogin
                ).text.trim().toString()
            )
        ) {
            // The FORGET name tags the captcha so that manMachineSuccess can tell its own results
            // apart from those of other screens.
            TencentCaptchaDialog.newInstance()
                .show(this@ForgetPwdActivity, CodeTypeEnum.FORGET.name)
        }
    }

    override fun onTokenReceived(token: String?) {
        TODO("Not yet implemented")
    }

    override fun onAccountConfirmed(loginName: String, accountInfo: AccountInfo?) {//账号确认成功
        // verifyType stays 0 when loginName matches neither the email nor the mobile, for example
        // when accountInfo is null.
        var verifyType: Int = 0
        if (loginName == accountInfo?.mEmail) {
            verifyType = 3//邮箱
        } else if (loginName == accountInfo?.mMobile) {
            verifyType = 2//手机
        }
        // Each null field turns into the text "null" through toString. If codeParam is still null,
        // these assignments are skipped.
        codeParam?.codeToken = accountInfo?.token.toString()
        codeParam?.email = accountInfo?.mEmail.toString()
        codeParam?.areaCode = accountInfo?.mAreaCode.toString()
        codeParam?.mobile = accountInfo?.mMobile.toString()
        // Missing check items become an empty list. The call does nothing when no loginInterface
        // is set.
        LoginManager.loginInterface?.saveCheckItems(
            accountInfo?.mCheckItems ?: mutableListOf()
        )
        // The launch goes through forRequestLauncher so the verification result comes back here.
        forRequestLauncher.launch(
            SecurityVerifyActivity.newIntent(
                this, verifyType,
                6, codeParam?.loginName ?: "",
                null, null, false, false,
                codeParam
            )
        )
    }

    override fun onCodeSent() {
        TODO("Not yet implemented")
    }

    override fun onLoginSuccess(userInfo: UserInfo) {
        TODO("Not yet implemented")
    }

    override fun onResetPassword(accountInfo: AccountInfo?) {
        TODO("Not yet implemented")
    }

    override fun onRegisterSuccess(userInfo: UserInfo?) {
        TODO("Not yet implemented")
    }

    override fun onRegisterCodeVerified(token: String) {
        TODO("Not yet implemented")
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun manMachineSuccess(event: ManMachineSuccess) {
        // Captcha events from other screens carry a different source and are ignored.
        if (!TextUtils.equals(CodeTypeEnum.FORGET.name, event.source)) {
            return
        }
        AppLogger.getInstance()
            .logError("TencentDialogUtil.TAG", "manMachineSuccess ticket:" + event.ticket)
        // codeParam is built here, before the account check, because onAccountConfirmed fills in
        // its token, email and mobile and passes it on to verification.
        codeParam = CodeParam(
            CodeTypeEnum.FORGET.name, findViewById<EditTextWithDelete>(R.id.etLogin).text.trim()
                .toString(), ticket = event.ticket, randstr = event.randstr
        )
        // The trimmed input is read again from etLogin, so it matches the loginName stored in
        // codeParam.
        mPresenter.retrievePasswordConfirmAccount(
            findViewById<EditTextWithDelete>(R.id.etLogin).text.trim().toString(),
            event.ticket,
            event.randstr
        )
    }
    /**
     * This holds state between the captcha event and the account callback. It stays null until a
     * FORGET captcha succeeds.
     */
    var codeParam: CodeParam?=null

    override fun createPresenter(): LoginAndRegisterPresenter {
        return LoginAndRegisterPresenter(this, this)
    }

    companion object {
        /**
         * This starts the screen without expecting a result.
         */
        fun start(context: Context) {
            val intent = Intent(context, ForgetPwdActivity::class.java)
            context.startActivity(intent)
        }
    }
    /**
     * The launcher is registered in a property initializer, so it exists before the activity
     * starts, as the result API requires.
     */
    private val forRequestLauncher: ActivityResultLauncher<Intent> =
        registerForActivityResult(
            ActivityResultContracts.StartActivityForResult()
        ) { result: ActivityResult ->
            if (result.resultCode == Activity.RESULT_OK) {
                // Only RESULT_OK closes this screen. A cancelled verification leaves the user here
                // to try again.
                finish()
            }
        }
}
