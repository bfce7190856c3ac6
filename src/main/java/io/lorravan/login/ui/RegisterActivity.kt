/*
 * Runs the sign-up screen, where the user picks phone or e-mail, enters the account, accepts the
 * user agreement and taps Next to validate the input and open a captcha dialog. A passed captcha
 * arrives as a ManMachineSuccess EventBus event on the main thread. That handler fills codeParam
 * and asks the presenter to confirm the account. The presenter answers through onTokenReceived,
 * which adds the token and passes codeParam to CodeVerifyActivity before closing this screen. The
 * area code is picked in AreaCodeChoiceActivity and returned through onActivityResult with request
 * code 102.
 */
package io.lorravan.login.ui

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.text.Html
import android.text.TextUtils
import android.view.View
import io.lorravan.contract.common.log.AppLogger2
import io.lorravan.contract.common.toast.ToastUtil
import io.lorravan.contract.ext.hide
import io.lorravan.contract.ext.show
import io.lorravan.login.LoginManager
import io.lorravan.login.R
import io.lorravan.login.bean.AccountInfo
import io.lorravan.login.bean.CodeParam
import io.lorravan.login.bean.CodeTypeEnum
import io.lorravan.login.bean.UserInfo
import io.lorravan.login.bean.VerificationTypeEnum
import io.lorravan.login.event.ManMachineSuccess
import io.lorravan.login.ui.presenter.LoginAndRegisterPresenter
import io.lorravan.login.ui.presenter.LoginAndRegisterPresenter.LoginAndReagisterView
import io.lorravan.login.validation.InputValidator
import io.lorravan.login.validation.captcha.TencentCaptchaDialog
import kotlinx.android.synthetic.main.activity_register.*
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

/**
 * Serves as the view for LoginAndRegisterPresenter, which reports back through the overrides
 * below.
 */
class RegisterActivity : BaseLoginActivity<LoginAndRegisterPresenter>(), LoginAndReagisterView {
    /**
     * Set only in manMachineSuccess. It carries the account, the verify type, the captcha ticket
     * and randstr, the area code and the invite code on to CodeVerifyActivity.
     */
    lateinit var codeParam: CodeParam

    override fun onCodeSent() {
        TODO("Not yet implemented")
    }
    override fun onRegisterCodeVerified(token: String) {
        TODO("Not yet implemented")
    }

    override fun getLoginTitle(): Int {
        return R.string.regist
    }

    override fun getTips(): String {
        var tips = getString(R.string.register_tips, getString(R.string.app_name))
        return tips
    }


    override fun getContentViewId(): Int {
        return R.layout.activity_register
    }

    /**
     * The chosen tab is kept only in the isSelected flag of tvPhone and tvEmail. Later handlers
     * read tvPhone.isSelected to choose between phone and e-mail.
     */
    override fun initViewsAndEvents() {
        val loginInterface = LoginManager.loginInterface
        // The "== true" check treats a null loginInterface as not logged in, so that case takes
        // the phone branch.
        if (loginInterface?.isLoggedIn(this)==true){
            // Only e-mail registration is offered: the phone tab is hidden
            tvPhone.isSelected = false
            tvEmail.isSelected = true
            tvPhone.hide()
            vPhone.hide()
            vEmail.show()
            llPhone.hide()
            etEmail.show()
        }else{
            // The phone tab's click listener is set only here, while the e-mail tab's listener at
            // the next line is set in both branches.
            tvPhone.isSelected = true
            tvPhone.setOnClickListener { onPhoneTabClicked(it) }
        }
        tvEmail.setOnClickListener { onEmailTabClicked(it) }
        tvAreaCode.text = "+${LoginManager.loginInterface?.getLoginUrl(this)}"
        tvAreaCode.setOnClickListener { onAreaCodeClicked(it) }
        tvAgree.setOnClickListener { onAgreeClicked(it) }
        tvAgreement.setOnClickListener { onAgreementClicked(it) }
        tvNext.setOnClickListener { onNextClicked(it) }

        // Hex colour for the HTML font tag, with the opaque alpha "ff" removed
        val color = Integer.toHexString(resources.getColor(R.color.D0A858))
        val fontColor = "#${color.replace("ff", "")}"
        tvLogin.text = Html.fromHtml(String.format(getString(R.string.register_login), fontColor))
        tvLogin.setOnClickListener { onLoginClicked(it) }
    }

    override fun onAccountConfirmed(loginName: String, accountInfo: AccountInfo?) {
        TODO("Not yet implemented")
    }
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun manMachineSuccess(event: ManMachineSuccess) {
        // Handles only events whose source equals the REGISTER name, the tag passed when
        // onNextClicked shows the dialog. Events from other flows return early.
        if (!TextUtils.equals(CodeTypeEnum.REGISTER.name, event.source)) {
            return
        }
        AppLogger2.getInstance().logError("TencentDialogUtil.TAG", "manMachineSuccess ticket:${event.ticket}")
        // codeParam must be assigned before registerConfirmAccount, because onTokenReceived reads
        // this lateinit property and would throw if it were still unset.
        codeParam = CodeParam(CodeTypeEnum.REGISTER.name,
                if (tvPhone.isSelected) etPhone.text.trim().toString() else etEmail.text.trim().toString(),
                verifyType = if (tvPhone.isSelected) VerificationTypeEnum.MOBILE else VerificationTypeEnum.EMAIL,
                ticket = event.ticket,
                randstr = event.randstr,
                areaCode = tvAreaCode.text.toString().replace("+", ""),
                inviteCode = etInviteCode.text.toString())
        // Sends the same trimmed account as codeParam. The area code has its "+" stripped, so
        // "+86" becomes "86".
        mPresenter.registerConfirmAccount(if (tvPhone.isSelected) etPhone.text.trim().toString() else etEmail.text.trim().toString(),
                if (tvPhone.isSelected) "mobile" else "email",
                tvAreaCode.text.toString().replace("+", ""),
                event.ticket,
                event.randstr)
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // 102 matches the request code in onAreaCodeClicked. If the user cancels or no data comes
        // back, the label stays as it was.
        if (requestCode == 102 && resultCode == Activity.RESULT_OK && data != null) {
            val areaCode = data.getStringExtra("areaCode")
            // Shown as returned. Because manMachineSuccess strips "+", a code with or without the
            // plus gives the same value.
            tvAreaCode.text = areaCode
        }
    }

    private fun onPhoneTabClicked(view: View) {
        // Tapping the tab that is already active does nothing, so views are not toggled twice.
        if (tvPhone.isSelected) {
            return
        } else {
            tvPhone.isSelected = true
            tvEmail.isSelected = false
            vPhone.show()
            vEmail.hide()
            llPhone.show()
            etEmail.hide()
        }
    }

    private fun onEmailTabClicked(view: View) {
        if (tvEmail.isSelected) {
            return
        } else {
            tvPhone.isSelected = false
            tvEmail.isSelected = true
            vPhone.hide()
            vEmail.show()
            llPhone.hide()
            etEmail.show()
        }
    }

    private fun onAreaCodeClicked(view: View) {
        val intent = Intent(this, AreaCodeChoiceActivity::class.java)
        startActivityForResult(intent, 102)
    }

    private fun onAgreeClicked(view: View) {
        // Toggles acceptance. onNextClicked will not show the captcha until this is selected.
        tvAgree.isSelected = !tvAgree.isSelected
    }

    private fun onAgreementClicked(view: View) {
        val title = resources.getString(R.string.user_agreement);

        gotoWeb(title, LoginManager.loginInterface?.getNickname(), true)
    }

    /**
     * Checks run in order: first the field of the active tab, then the agreement. The first
     * failure returns before the captcha is shown, and a phone entry that is blank after trimming
     * fails validateNotEmpty.
     */
    private fun onNextClicked(view: View) {
        if (tvPhone.isSelected) {
            if (!InputValidator.validateNotEmpty(this, R.string.input_phone, etPhone.text.trim().toString(), null)) {
                return
            }
        } else {
            if (!InputValidator.validateEmail(this, etEmail.text.trim().toString(), null)) {
                return
            }
        }
        if (!tvAgree.isSelected) {
            ToastUtil.showShortToast(this, getString(R.string.read_agree_user_agreement))
            return
        }
        // The result does not come back here. It arrives later as a ManMachineSuccess event tagged
        // with this source.
        TencentCaptchaDialog.newInstance().show(this, CodeTypeEnum.REGISTER.name)
    }

    private fun onLoginClicked(view: View) {
        // The screen closes after starting login, so the user does not come back to it with Back.
        LoginManager.service.startLogin(this)
        finish()
    }

    override fun createPresenter(): LoginAndRegisterPresenter = LoginAndRegisterPresenter(this, this)

    override fun onRegisterSuccess(userInfo: UserInfo?) {
        TODO("Not yet implemented")
    }
    override fun onLoginSuccess(userInfo: UserInfo) {
        TODO("Not yet implemented")
    }
    /**
     * manMachineSuccess is an EventBus subscriber, so the captcha flow depends on this returning
     * true.
     */
    override fun isRegisterEventBus(): Boolean {
        return true
    }

    override fun onTokenReceived(token: String?) {
        // With a null token, codeToken is left as it is, but navigation to CodeVerifyActivity
        // still happens.
        token?.let {
            codeParam.codeToken = token
        }
        CodeVerifyActivity.start(this, codeParam, null)
        finish()
    }

    override fun onResetPassword(accountInfo: AccountInfo?) {
        TODO("Not yet implemented")
    }

    companion object {
        /**
         * Launches with no extras, so the screen needs no input from the caller.
         */
        fun start(context: Context) {
            context.startActivity(Intent(context, RegisterActivity::class.java))
        }
    }


}
