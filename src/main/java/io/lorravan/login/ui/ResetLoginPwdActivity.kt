/*
 * Runs the reset-password screen, opened through start with a CodeParam, where the user types a
 * new password and repeats it. Each edit in either field runs InputValidator checks that write
 * errors into tvError or tvError2, then recomputes whether tvComplete is enabled. A click on
 * tvComplete validates the trimmed inputs again, stores the password in codeParam and hands it to
 * the presenter. When the presenter reports success through onResetPassword, the screen shows a
 * toast and returns to LoginActivity.
 */
package io.lorravan.login.ui

import android.content.Context
import android.content.Intent
import android.text.Editable
import android.text.InputType
import android.text.TextUtils
import android.text.method.DialerKeyListener
import android.view.View
import android.widget.ImageView
import io.lorravan.contract.common.base.app.AppManager
import io.lorravan.contract.common.toast.ToastUtil
import io.lorravan.contract.common.utlis.ClickUtils
import io.lorravan.login.R
import io.lorravan.login.bean.AccountInfo
import io.lorravan.login.bean.CodeParam
import io.lorravan.login.bean.UserInfo
import io.lorravan.login.ui.presenter.LoginAndRegisterPresenter
import io.lorravan.login.validation.InputValidator
import io.lorravan.login.validation.PasswordPolicy as PasswordChecker
import io.lorravan.login.widget.CommonEditText
import kotlinx.android.synthetic.main.activity_reset_login_pwd.*

class ResetLoginPwdActivity : BaseLoginActivity<LoginAndRegisterPresenter>(),
    LoginAndRegisterPresenter.LoginAndReagisterView {

    companion object {
        /**
         * Callers must pass a non-null CodeParam, because the lazy read below uses !! and throws
         * if the extra is absent.
         */
        fun start(context: Context, codeParam: CodeParam?) {
            val intent = Intent(context, ResetLoginPwdActivity::class.java)
            intent.putExtra("codeParam", codeParam)
            context.startActivity(intent)
        }
    }

    private val codeParam: CodeParam by lazy {
        intent.getParcelableExtra<CodeParam>("codeParam")!!
    }

    // This one PasswordPolicy instance is shared by every rule and match check on the screen.
    private val passwordChecker by lazy {
        PasswordChecker()
    }

    override fun getLoginTitle() = R.string.reset_psw

    override fun getTips() = getString(R.string.pwd_rule)


    override fun getContentViewId() = R.layout.activity_reset_login_pwd

    override fun initViewsAndEvents() {
        rltPwd.apply {
            setEyeListener(::onEyeIconClick)
            setKeyListener(PasswordKeyListener())
            setListener(::onPasswordChanged)
        }
        etPwd2.setListener(::onConfirmPasswordChanged)

        tvComplete.text = resources.getString(R.string.complete_set_pwd)
        tvComplete.setOnClickListener(::onCompleteClick)
    }

    // The eye toggle needs no extra handling here.
    private fun onEyeIconClick(view: ImageView) {
    }

    // Enables the button only when all three checks pass: the password is non-empty, it passes
    // isSymbolPassword, and it equals the confirmation exactly. Neither value is trimmed here, so
    // "abc1" against "abc1 " keeps the button disabled.
    fun checkBtnEnable() {
        val pwd1 = rltPwd.text.toString()
        if (TextUtils.isEmpty(pwd1)) {
            tvComplete.isEnabled = false
            return
        }

        if (!PasswordChecker.isSymbolPassword(pwd1)) {
            tvComplete.isEnabled = false
            return
        }

        val pwd2 = etPwd2.text.toString()
        if (!TextUtils.equals(pwd1, pwd2)) {
            tvComplete.isEnabled = false
            return
        }
        tvComplete.isEnabled = true
    }

    // The match check on the confirmation field runs only once it holds text, so no mismatch error
    // appears before the user starts typing there.
    private fun onPasswordChanged(editable: Editable) {
        InputValidator.validatePasswordRule(this, editable.toString(), passwordChecker, tvError)

        val pwd2 = etPwd2.text.toString()
        if (pwd2.isNotEmpty()) {
            InputValidator.validatePasswordMatch(this, editable.toString(), pwd2, passwordChecker, tvError2)
        }

        checkBtnEnable()
    }

    private fun onConfirmPasswordChanged(editable: Editable) {
        val pwd = rltPwd.text
        // The first password is trimmed for this check, but the confirmation text is not.
        InputValidator.validatePasswordMatch(this, pwd.trim().toString(), editable.toString(), passwordChecker, tvError2)
        checkBtnEnable()
    }

    override fun createPresenter() =
        LoginAndRegisterPresenter(this, this)


    private fun onCompleteClick(view: View) {
        if (ClickUtils.isFastClick(500)) {
            return
        }

        // Both checks run again on trimmed text, because the enabled state was computed from
        // untrimmed text.
        if (!InputValidator.validatePasswordRule(
                this,
                rltPwd.text.toString().trim(),
                passwordChecker,
                tvError
            )
        ) {
            return
        }

        if (!InputValidator.validatePasswordMatch(
                this,
                rltPwd.text.toString().trim(),
                etPwd2.text.toString().trim(),
                passwordChecker,
                tvError2
            )
        ) {
            return
        }

        // Once the match check has passed, the confirmation value equals the trimmed password, so
        // either field could supply it.
        codeParam.pwd = etPwd2.text.toString().trim()
        mPresenter.retrievePasswordReset(codeParam)
    }


    override fun onCodeSent() {
        TODO("Not yet implemented")
    }

    override fun onRegisterCodeVerified(token: String) {
        TODO("Not yet implemented")
    }

    override fun onRegisterSuccess(userInfo: UserInfo?) {
        TODO("Not yet implemented")
    }

    override fun onTokenReceived(token: String?) {
        TODO("Not yet implemented")
    }

    override fun onLoginSuccess(userInfo: UserInfo) {
        TODO("Not yet implemented")
    }

    override fun onAccountConfirmed(loginName: String, accountInfo: AccountInfo?) {
        TODO("Not yet implemented")
    }

    // Success path for retrievePasswordReset: show the confirmation toast, then go back to the
    // existing LoginActivity.
    override fun onResetPassword(accountInfo: AccountInfo?) {
        ToastUtil.showShortToast(this, getString(R.string.pwd_change_suc))
        AppManager.getInstance().returnToActivity(LoginActivity::class.java)
    }


    // Limits password input to letters, digits and common half-width and full-width symbols.
    private class PasswordKeyListener : DialerKeyListener() {

        /**
         * NumberKeyListener filtering drops any typed character that is not in this array.
         */
        override fun getAcceptedChars(): CharArray {
            return "abcdefghijklmnopqrstuvwxyzABCDEFGHIJKLMNOPQRSTUVWXYZ0123456789`~!@#\$%^&*()_\\-+=<>?:\"{}|,./;\'\\[\\]·！￥…（）—《》？：“”【】、；‘'，。\\\\".toCharArray()
        }

        /**
         * Reports the text input class instead of DialerKeyListener's phone class, so the soft
         * keyboard shows letters and not a dial pad.
         */
        override fun getInputType(): Int = InputType.TYPE_CLASS_TEXT

    }
}
