/*
 * Changes the login password by filling in the hooks of SetSafePwdBaseActivity: the overrides turn
 * on the top tip, the old-password field and the reset dialog, hide the confirm tip and supply the
 * texts. resetConfirmState enables Confirm only when all three fields are ready. A click reads the
 * old and new passwords and calls mViewModel.resetPwd, and any value then posted to
 * resetPwdLiveData opens the security center. PasswordKeyListener limits what can be typed into
 * the new password field.
 */
package io.lorravan.login.security

import android.content.Context
import android.content.Intent
import android.text.InputType
import android.text.method.DialerKeyListener
import android.view.View
import android.widget.EditText
import android.widget.TextView
import io.lorravan.login.LoginManager
import io.lorravan.login.R
import io.lorravan.login.validation.PasswordPolicy
import io.lorravan.login.widget.PassTipTextView

class ResetPwdActivity : SetSafePwdBaseActivity() {

    companion object {

        fun start(context: Context) {
            context.startActivity(Intent(context, ResetPwdActivity::class.java))
        }
    }

    override fun isShowTopTip(): Boolean {
        return true
    }

    override fun getTopTip(): String {
        return getString(R.string.modify_login_pwd_tip)
    }

    override fun isShowOldPwd(): Boolean {
        return true
    }

    override fun getFunTitle(): String {
        return getString(R.string.change_login_pwd)
    }

    override fun isShowConfirmTip(): Boolean {
        return false
    }

    override fun wrongPwdTip(): String {
        return getString(R.string.password_limit)
    }

    override fun isShowResetPwdDialog(): Boolean {
        return true
    }

    override fun resetPwdDialogContent(): String {
        return getString(R.string.reset_pwd_withdraw_tip)
    }

    /**
     * Returns PasswordPolicy.isSymbolPassword(pwd) alone; no second password is compared here.
     */
    override fun checkPwdEquals(pwd: String): Boolean {
        return PasswordPolicy.isSymbolPassword(pwd)
    }

    override fun initViewsAndEvents() {
        // The base setup runs first, then this screen adds its own observer and listeners.
        super.initViewsAndEvents()

        mViewModel.resetPwdLiveData.observe(this, { onResetDone(it) })

        findViewById<TextView>(R.id.tvConfirm)?.setOnClickListener { onConfirmClicked(it) }

        findViewById<PassTipTextView>(R.id.ptPwd).setKeyListener(PasswordKeyListener())
    }

    override fun resetConfirmState() {
        val btnConfirm = findViewById<TextView>(R.id.tvConfirm)

        // Enabled only when the old-password text is non-empty and both new-password fields report
        // errorStatus true; a missing view or null status counts as not ready, so old text "abc"
        // with ptPwd true and ptPwd2 false leaves the button disabled.
        btnConfirm?.isEnabled =
            !findViewById<PassTipTextView>(R.id.ptOldPwd)
                ?.findViewById<EditText>(R.id.etContent)?.text.isNullOrEmpty()
                    && findViewById<PassTipTextView>(R.id.ptPwd)?.errorStatus == true
                    && findViewById<PassTipTextView>(R.id.ptPwd2)?.errorStatus == true
    }

    private fun onConfirmClicked(it: View) {
        // If either view or its text is null the click sends nothing; empty strings still pass
        // through to resetPwd.
        val oldPwd =
            findViewById<PassTipTextView>(R.id.ptOldPwd)
                ?.findViewById<EditText>(R.id.etContent)?.text?.toString() ?: return

        val newPwd =
            findViewById<PassTipTextView>(R.id.ptPwd)
                ?.findViewById<EditText>(R.id.etContent)?.text?.toString() ?: return

        mViewModel.resetPwd(oldPwd, newPwd)
    }

    private fun onResetDone(code: String?) {
        // Whatever code is posted, the security center opens; with no loginInterface set, nothing
        // happens.
        LoginManager.loginInterface?.openSecurityCenter(this)
    }

    /**
     * As a NumberKeyListener subclass, it drops any typed character not in getAcceptedChars.
     */
    class PasswordKeyListener : DialerKeyListener() {

        // Characters that may be typed into the new password field
        private val ACCEPTED_CHARS = charArrayOf(
            'a', 'b', 'c', 'd', 'e', 'f', 'g', 'h', 'i', 'j', 'k',
            'l', 'm', 'n', 'o', 'p', 'q', 'r', 's', 't', 'u', 'v',
            'w', 'x', 'y', 'z',
            'A', 'B', 'C', 'D', 'E', 'F', 'G', 'H', 'I', 'J', 'K',
            'L', 'M', 'N', 'O', 'P', 'Q', 'R', 'S', 'T', 'U', 'V',
            'W', 'X', 'Y', 'Z',
            '0', '1', '2', '3', '4', '5', '6', '7', '8', '9',
            '`', '~', '!', '@', '#', '$', '%', '^', '&', '*', '(', ')',
            '_', '\\', '-', '+', '=', '<', '>', '?', ':', '"', '{',
            '}', '|', ',', '.', '/', ';', '\'', '\\', '[', '\\', ']', '·', '！', '￥',
            '…', '（', '）', '—', '《', '》', '？', '：', '“', '”', '【',
            '】', '、', '；', '‘', '\'', '，', '。', '\\', '\\')

        override fun getAcceptedChars(): CharArray {
            return ACCEPTED_CHARS
        }

        /**
         * Replaces the dialer's phone input type with masked text, so a full keyboard appears.
         */
        override fun getInputType(): Int {
            return InputType.TYPE_CLASS_TEXT or InputType.TYPE_TEXT_VARIATION_PASSWORD
        }

    }
}
