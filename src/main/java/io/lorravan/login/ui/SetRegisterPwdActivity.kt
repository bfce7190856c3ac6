/*
 * Registration screen where the user picks a password and types it again, using the CodeParam that
 * start() put into the launching intent. Text listeners on both fields run InputValidator against
 * a shared PasswordChecker, write messages to tvError and tvError2, and call checkBtnEnable to
 * gate tvComplete. Tapping tvComplete validates again and asks the presenter to register by email
 * or mobile. The presenter then reports back through onRegisterSuccess, which hands the result to
 * LoginManager and closes the screen; the other view callbacks do nothing here.
 */
package io.lorravan.login.ui

import android.content.Context
import android.content.Intent
import android.text.InputType
import android.text.TextUtils
import android.text.method.DialerKeyListener
import android.view.View
import android.widget.ImageView
import io.lorravan.contract.common.utlis.ClickUtils
import io.lorravan.contract.common.utlis.TypeLabel
import io.lorravan.login.LoginManager
import io.lorravan.login.R
import io.lorravan.login.bean.AccountInfo
import io.lorravan.login.bean.CodeParam
import io.lorravan.login.bean.UserInfo
import io.lorravan.login.bean.VerificationTypeEnum
import io.lorravan.login.ui.presenter.LoginAndRegisterPresenter
import io.lorravan.login.validation.InputValidator
import io.lorravan.login.validation.PasswordPolicy as PasswordChecker
import kotlinx.android.synthetic.main.activity_set_register_pwd.*

@TypeLabel("设置密码")
class SetRegisterPwdActivity : BaseLoginActivity<LoginAndRegisterPresenter>(), LoginAndRegisterPresenter.LoginAndReagisterView {
    companion object {
        /**
         * Stores the param under the "codeParam" key, which is the same key the codeParam property
         * reads back.
         */
        fun start(context: Context, param: CodeParam?) {
            val intent = Intent(context, SetRegisterPwdActivity::class.java)
            intent.putExtra("codeParam", param)
            context.startActivity(intent)
        }
    }

    // The !! means the first access throws if the activity was launched without a CodeParam, for
    // example when start() was given null.
    private val codeParam by lazy { intent.getParcelableExtra<CodeParam>("codeParam")!! }
    private val passwordChecker by lazy { PasswordChecker() }

    override fun getLoginTitle(): Int = R.string.set_pwd
    override fun getTips(): String = getString(R.string.pwd_rule)

    override fun getContentViewId(): Int = R.layout.activity_set_register_pwd

    override fun initViewsAndEvents() {
        rltPwd.setEyeListener(this::onEyeToggle)
        rltPwd.setKeyListener(PasswordKeyListener())
        // The match check runs only when the second field has text, so typing the first password
        // alone shows no mismatch error.
        rltPwd.setListener {
            InputValidator.validatePasswordRule(this@SetRegisterPwdActivity, it.toString(), passwordChecker, tvError)
            val pwd2 = etPwd2.text.toString()
            if (pwd2.isNotEmpty()) {
                InputValidator.validatePasswordMatch(this@SetRegisterPwdActivity, it.toString(), pwd2, passwordChecker, tvError2)
            }
            checkBtnEnable()
        }
        etPwd2.setListener {
            // Compares the trimmed first password with the raw text of the second field.
            InputValidator.validatePasswordMatch(this@SetRegisterPwdActivity, rltPwd.text.trim().toString(), it.toString(), passwordChecker, tvError2)
            checkBtnEnable()
        }
        tvComplete.setOnClickListener(this::onCompleteClick)
    }

    // Every failed check disables the button and returns early. For example, with "Ab1!" in both
    // fields the button is enabled only if isSymbolPassword("Ab1!") is true. The comparison uses
    // the untrimmed text of both fields.
    fun checkBtnEnable() {
        val pwd = rltPwd.text.toString()
        if (TextUtils.isEmpty(pwd)) {
            tvComplete.isEnabled = false
            return
        }
        if (!PasswordChecker.isSymbolPassword(pwd)) {
            tvComplete.isEnabled = false
            return
        }
        val pwd2 = etPwd2.text.toString()
        if (!TextUtils.equals(pwd, pwd2)) {
            tvComplete.isEnabled = false
            return
        }
        tvComplete.isEnabled = true
    }

    override fun createPresenter(): LoginAndRegisterPresenter = LoginAndRegisterPresenter(this, this)

    private fun onEyeToggle(iv: ImageView) {

    }

    // The account is bound only when areaCode is non-empty; the user info is always saved under
    // loginName before the screen finishes.
    override fun onRegisterSuccess(userInfo: UserInfo?) {
        if (!TextUtils.isEmpty(codeParam.areaCode)) {
            LoginManager.loginInterface?.bindAccount(this, codeParam.areaCode)
        }
        LoginManager.loginInterface?.saveUserInfo(this, userInfo, codeParam.loginName)
        finish()
    }

    override fun onCodeSent() {
    }

    override fun onResetPassword(accountInfo: AccountInfo?) {
    }

    override fun onLoginSuccess(userInfo: UserInfo) {
    }

    override fun onAccountConfirmed(loginName: String, accountInfo: AccountInfo?) {
    }

    override fun onTokenReceived(token: String?) {
    }

    override fun onRegisterCodeVerified(token: String) {
    }

    private fun onCompleteClick(view: View) {
        // Drops a tap when ClickUtils.isFastClick reports it as too soon after the last one, using
        // a 500 window.
        if (ClickUtils.isFastClick(500)) return
        if (!InputValidator.validatePasswordRule(this, rltPwd.text.trim().toString(), passwordChecker, tvError)) {
            return
        }
        if (!InputValidator.validatePasswordMatch(this, rltPwd.text.trim().toString(), etPwd2.text.trim().toString(), passwordChecker, tvError2)) {
            return
        }
        // Only mobile registration sends areaCode. Any other verifyType sends nothing, and a null
        // presenter also skips the call.
        when (codeParam.verifyType) {
            VerificationTypeEnum.EMAIL -> mPresenter?.registerByEmail(codeParam.loginName, rltPwd.text.trim().toString(), codeParam.codeToken, codeParam.inviteCode)
            VerificationTypeEnum.MOBILE -> mPresenter?.registerByMobile(codeParam.loginName, rltPwd.text.trim().toString(), codeParam.codeToken, codeParam.areaCode, codeParam.inviteCode)
            else -> {}
        }
    }

    // Limits password input to letters, digits and ASCII / full-width symbols
    class PasswordKeyListener : DialerKeyListener() {
        /**
         * DialerKeyListener drops any typed character that is not in this array: the 62 Latin
         * letters and digits plus the symbol string.
         */
        override fun getAcceptedChars(): CharArray {
            val fullAngle = "`~!@#$%^&*()_\\-+=<>?:\"{}|,./;'\\[\\]·！￥…（）—《》？：“”【】、；‘'，。\\\\"
            val str = "abcdefghijklmnopqrstuvwxyz" + "ABCDEFGHIJKLMNOPQRSTUVWXYZ" + "0123456789" + fullAngle
            return str.toCharArray()
        }

        /**
         * Overrides the dialer's phone input type so a text keyboard is shown.
         */
        override fun getInputType(): Int = InputType.TYPE_CLASS_TEXT
    }
}
