/*
 * Drives a login screen with phone and email tabs: input is checked, a captcha dialog is shown,
 * and the captcha's success event starts the presenter's login call. initViewsAndEvents wires
 * every click and fills in the account field; attemptLogin validates and opens
 * TencentCaptchaDialog tagged with CodeTypeEnum.LOGIN; manMachineSuccess, delivered by EventBus on
 * the main thread, builds codeParam and calls the presenter. The presenter answers through
 * onLoginSuccess, which either opens SecurityVerifyActivity with codeParam or reports success.
 * Which tab is active is held only in the selected flag of tvPhone and tvEmail, which the other
 * methods read.
 */
package io.lorravan.login.ui

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.text.Editable
import android.text.TextUtils
import android.text.TextWatcher
import android.view.View
import android.widget.EditText
import android.widget.LinearLayout
import android.widget.TextView
import com.tencent.bugly.crashreport.CrashReport
import io.lorravan.contract.common.log.AppLogger2
import io.lorravan.contract.common.toast.ToastUtil
import io.lorravan.contract.common.utlis.StringUtils
import io.lorravan.contract.ext.hide
import io.lorravan.contract.ext.show
import io.lorravan.login.LoginManager
import io.lorravan.login.R
import io.lorravan.login.bean.AccountInfo
import io.lorravan.login.bean.CheckItemBean
import io.lorravan.login.bean.CodeParam
import io.lorravan.login.bean.CodeTypeEnum
import io.lorravan.login.bean.UserInfo
import io.lorravan.login.event.LoginEvent
import io.lorravan.login.event.ManMachineSuccess
import io.lorravan.login.security.SecurityVerifyActivity
import io.lorravan.login.ui.presenter.LoginAndRegisterPresenter
import io.lorravan.login.validation.InputValidator
import io.lorravan.login.validation.captcha.TencentCaptchaDialog
import io.lorravan.login.widget.CommonEditText
import io.lorravan.login.widget.EditTextWithDelete
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

class LoginActivity : BaseLoginActivity<LoginAndRegisterPresenter>(), LoginAndRegisterPresenter.LoginAndReagisterView {
    override fun getLoginTitle(): Int = R.string.login

    override fun getTips(): String = getString(R.string.hi, getString(R.string.app_name))

    override fun getContentViewId(): Int = R.layout.activity_login

    override fun initViewsAndEvents() {
        findViewById<TextView>(R.id.tvPhone).setOnClickListener { onPhoneTabClick(it) }
        findViewById<TextView>(R.id.tvEmail).setOnClickListener { onEmailTabClick(it) }
        // When loginInterface reports a logged-in state, the phone tab and its indicator are
        // hidden and performClick runs onEmailTabClick, so only the email field can be used.
        if (LoginManager.loginInterface!!.isLoggedIn(this)) {
            findViewById<TextView>(R.id.tvPhone).hide()
            findViewById<View>(R.id.vPhone).hide()
            findViewById<TextView>(R.id.tvEmail).performClick()
        }
        // The value from getDeviceId fills one field: if StringUtils.isEmail accepts it, the email
        // tab is selected and the value goes into etEmail; otherwise it goes into etPhone.
        val s = LoginManager.loginInterface?.getDeviceId(this)
        if (StringUtils.isEmail(s)) {
            findViewById<TextView>(R.id.tvEmail).performClick()
            findViewById<EditTextWithDelete>(R.id.etEmail).setText(s)
        } else {
            findViewById<EditTextWithDelete>(R.id.etPhone).setText(s)
        }
        // The area code is shown with a leading "+", which manMachineSuccess and onLoginSuccess
        // strip again with replace("+", "") before sending it on.
        findViewById<TextView>(R.id.tvAreaCode).setText("+" + LoginManager.loginInterface?.getLoginUrl(this))

        findViewById<TextView>(R.id.tvAreaCode).setOnClickListener { openAreaCodeChoice(it) }
        findViewById<EditText>(R.id.etPwd).addTextChangedListener(object : TextWatcher {
            override fun afterTextChanged(s: Editable?) {
                // The password container is marked selected exactly while the password is empty,
                // so its look follows whether anything has been typed.
                findViewById<CommonEditText>(R.id.rltPwd).setSelected(TextUtils.isEmpty(s))
            }

            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {

            }

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {

            }

        })
        findViewById<TextView>(R.id.tvLogin).setOnClickListener {
            attemptLogin(it)
        }
        findViewById<TextView>(R.id.tvForgetPwd).setOnClickListener {
            onForgetPwdClick(it)
        }
        findViewById<TextView>(R.id.tvRegister).setOnClickListener {
            onRegisterClick(it)
        }
    }
    /**
     * Reacts only to captcha results whose source is CodeTypeEnum.LOGIN, the tag attemptLogin
     * passes to the dialog, so results raised for other screens are ignored.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun manMachineSuccess(event: ManMachineSuccess) {
        if(TextUtils.equals(CodeTypeEnum.LOGIN.name, event.source).not()){
            return
        }
        AppLogger2.getInstance().logError("TencentDialogUtil.TAG", "manMachineSuccess ticket:"+event.ticket)
        var s = ""
        // The selected tab decides the account: trimmed etPhone text on the phone tab, trimmed
        // etEmail text otherwise.
        if(findViewById<TextView>(R.id.tvPhone).isSelected){
            s = findViewById<EditTextWithDelete>(R.id.etPhone).text.trim().toString()
        }else{
            s = findViewById<EditTextWithDelete>(R.id.etEmail).text.trim().toString()
        }
        // The area code stays empty on the email tab, so for example "+86" becomes "86" only when
        // the phone tab is selected.
        var areaCode = ""
        if(findViewById<TextView>(R.id.tvPhone).isSelected){
            areaCode = findViewById<TextView>(R.id.tvAreaCode).text.toString().replace("+", "")
        }
        LoginManager.loginInterface?.launchWebPage(this, s)
        // codeParam is assigned here and nowhere else in this class, so onLoginSuccess expects
        // this step to have run first; it keeps the captcha ticket and randstr for the later
        // security check.
        codeParam = CodeParam(CodeTypeEnum.LOGIN.name, s, findViewById<EditText>(R.id.etPwd).text.trim().toString(), null, event.ticket, event.randstr)
        mPresenter.blinanLogin(s, findViewById<EditText>(R.id.etPwd).text.trim().toString(), event.ticket, event.randstr, areaCode)
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Request code 102 matches the one openAreaCodeChoice uses; the returned areaCode extra
        // replaces the label text as it is, without adding a "+".
        if (requestCode == 102 && resultCode == Activity.RESULT_OK && null != data) {
            val stringExtra = data.getStringExtra("areaCode")
            findViewById<TextView>(R.id.tvAreaCode).setText(stringExtra);
        }
    }
    /**
     * A LOGIN_IN event closes this screen, whichever screen finished the login.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEvent(event: LoginEvent){
        if(event.getLoginEnum() == LoginEvent.LoginEnum.LOGIN_IN){
            finish()
        }
    }

    /**
     * Tapping the tab that is already selected does nothing; otherwise the tab flags, indicators
     * and input areas are swapped so that only the phone row is visible.
     */
    private fun onPhoneTabClick(v: View) {
        if (findViewById<TextView>(R.id.tvPhone).isSelected) {
            return
        }
        findViewById<TextView>(R.id.tvPhone).setSelected(true)
        findViewById<TextView>(R.id.tvEmail).setSelected(false)

        findViewById<View>(R.id.vPhone).show()
        findViewById<View>(R.id.vEmail).hide()
        findViewById<LinearLayout>(R.id.llPhone).show()
        findViewById<EditTextWithDelete>(R.id.etEmail).hide()

    }

    private fun onEmailTabClick(v: View) {
        if (findViewById<TextView>(R.id.tvEmail).isSelected) {
            return
        }
        findViewById<TextView>(R.id.tvPhone).setSelected(false)
        findViewById<TextView>(R.id.tvEmail).setSelected(true)

        findViewById<View>(R.id.vPhone).hide()
        findViewById<View>(R.id.vEmail).show()
        findViewById<LinearLayout>(R.id.llPhone).hide()
        findViewById<EditTextWithDelete>(R.id.etEmail).show()
    }

    private fun openAreaCodeChoice(v: View) {
        this.startActivityForResult(
            Intent(this, AreaCodeChoiceActivity::class.java),
            102
        );
    }

    /**
     * Checks the account for the active tab, then the password; the first failing check returns
     * early, and the captcha dialog is only shown when all checks pass.
     */
    private fun attemptLogin(v: View) {
        if (findViewById<TextView>(R.id.tvPhone).isSelected) {
            if (!InputValidator.validateNotEmpty(
                    this, R.string.input_phone,
                    findViewById<EditTextWithDelete>(R.id.etPhone).text.trim().toString(), null
                )
            ) {
                return
            }
        } else {
            if (!InputValidator.validateEmail(
                    this,
                    findViewById<EditTextWithDelete>(R.id.etEmail).text.trim()
                        .toString(), null
                )
            ) {
                return
            }
        }
        if (!InputValidator.validatePassword(
                this,
                findViewById<EditText>(R.id.etPwd).text.trim().toString(), null
            )
        ) {
            return
        }
        // The login request itself is not sent here; it starts in manMachineSuccess once the
        // captcha posts ManMachineSuccess with this source.
        TencentCaptchaDialog.newInstance().show(this, CodeTypeEnum.LOGIN.name)
    }

    private fun onForgetPwdClick(v: View) {
        ForgetPwdActivity.start(this)
    }

    private fun onRegisterClick(v: View) {
        RegisterActivity.start(this)
    }

    companion object {

        fun start(context: Context) {
            context.startActivity(Intent(context, LoginActivity::class.java))
        }
    }

    override fun createPresenter() = LoginAndRegisterPresenter(this, this)

    /**
     * Chooses between two paths: a non-empty mScopes list means extra verification is needed,
     * while an empty list finishes the login here.
     */
    override fun onLoginSuccess(userInfo: io.lorravan.login.bean.UserInfo) {
        var isSecurity = true
        if(userInfo?.mScopes?.isEmpty() == true || userInfo?.mScopes?.size == 0){
            isSecurity = false
        }
        // Scopes present: the login has to pass the listed verifications first
        if(isSecurity) {
            // Fills the codeParam built in manMachineSuccess with the returned token and contact
            // data before it is passed to SecurityVerifyActivity.
            codeParam.codeToken = userInfo.mAccessToken
            codeParam.email = userInfo.email
            codeParam.areaCode = userInfo.areaCode
            codeParam.mobile = userInfo.mobile
            // Each known scope adds one unchecked CheckItemBean with its own code; "mobile" and
            // "email" also set loginName, so when both appear the later one in the list wins, and
            // other scope strings are skipped.
            for (s in userInfo.mScopes) {
                when (s) {
                    "mobile" -> {
                        codeParam.loginName = userInfo.mobile
                        codeParam.checkItemBean.add(
                            CheckItemBean(
                                false,
                                s,
                                98
                            )
                        )
                    }
                    "email" -> {
                        codeParam.loginName = userInfo.email
                        codeParam.checkItemBean.add(
                            CheckItemBean(
                                false,
                                s,
                                99
                            )
                        )
                    }
                    "google" -> {
                        codeParam.checkItemBean.add(
                            CheckItemBean(
                                false,
                                s,
                                100
                            )
                        )
                    }
                }

            }
            // Opens verification with the account taken from codeParam.loginName; the return
            // leaves this screen open, and it closes later when a LOGIN_IN event arrives.
            startActivity(
                SecurityVerifyActivity.newIntent(
                    activity = this,
                    safetyLevel = 0,
                    type = 7,
                    account = codeParam.loginName,
                    null,
                    null,
                    hasPwd = false,
                    isBinding = true,
                    codeDetail = codeParam
                )
            )
            return
        }else{
            ToastUtil.showShortToast(this, getString(R.string.login_success))
            // The crash report user id prefers the email and falls back to the mobile number; if
            // both are empty it is not set.
            if (!TextUtils.isEmpty(userInfo.email)) {
                CrashReport.setUserId(userInfo.email)
            } else if (!TextUtils.isEmpty(userInfo.mobile)) {
                CrashReport.setUserId(userInfo.mobile)
            }
            // The account is bound only when the phone tab is active and the stripped area code is
            // not empty.
            val areaCode = if (findViewById<TextView>(R.id.tvPhone).isSelected) {
                findViewById<TextView>(R.id.tvAreaCode).text.toString().replace("+", "")
            } else ""
            if (TextUtils.isEmpty(areaCode).not()) {
                LoginManager.loginInterface?.bindAccount(this, areaCode);
            }
            LoginManager.loginInterface?.openVerifyPage(this, userInfo, false)
        }
    }

    override fun onCodeSent() {

    }

    override fun onRegisterSuccess(userInfo: io.lorravan.login.bean.UserInfo?) {
    }

    override fun onTokenReceived(token: String?) {
    }

    override fun onAccountConfirmed(loginName: String, accountInfo: io.lorravan.login.bean.AccountInfo?) {
    }

    override fun onRegisterCodeVerified(token: String) {
    }

    override fun onResetPassword(accountInfo: io.lorravan.login.bean.AccountInfo?) {
    }
    override fun isRegisterEventBus(): Boolean {
        return true
    }
    /**
     * Accessed before manMachineSuccess has assigned it, this lateinit field throws an exception.
     */
    lateinit var codeParam: CodeParam
}
