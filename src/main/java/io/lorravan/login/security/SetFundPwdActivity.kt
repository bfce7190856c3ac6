/*
 * Runs the fund-password screen in one of three modes taken from the "type" extra: set (0), modify
 * (1) or reset (anything else). The base activity calls the overrides here for the title, the
 * tips, which fields to show and how to validate them. When confirm is tapped, modify mode first
 * checks the old and new passwords through the view model, while types 0 and 2 go straight to
 * SecurityVerifyActivity. An OK result from that screen ends this one with RESULT_OK.
 */
package io.lorravan.login.security

import android.app.Activity
import android.content.Intent
import android.text.InputType
import android.text.method.DialerKeyListener
import android.widget.EditText
import android.widget.TextView
import androidx.activity.result.contract.ActivityResultContracts
import io.lorravan.login.R
import io.lorravan.login.validation.PasswordPolicy
import io.lorravan.login.widget.PassTipTextView

class SetFundPwdActivity : SetSafePwdBaseActivity() {

    companion object {
        /**
         * The mode travels in the "type" extra, and the caller gets the result in onActivityResult
         * under requestCode.
         */
        fun start(context: Activity, type: Int, requestCode: Int) {
            val intent = Intent(context, SetFundPwdActivity::class.java)
            intent.putExtra("type", type)
            context.startActivityForResult(intent, requestCode)
        }
    }

    // 0 = set, 1 = modify, any other value = reset
    private var pwdType = 0

    override fun initViewsAndEvents() {
        // The mode is set before the base setup runs, so any override called during that setup
        // sees the chosen mode instead of the default 0.
        pwdType = intent?.getIntExtra("type", 0) ?: 0
        super.initViewsAndEvents()

        // Any emission from the modify-mode check starts verification with behavior 5. The value
        // that was posted is ignored.
        mViewModel.checkFundPwdLiveData.observe(this) {
            verifyCode(5)
        }

        if (isShowTopTip()) {
            findViewById<TextView>(R.id.tvTip)?.text = resetPwdDialogContent()
        }

        findViewById<TextView>(R.id.tvTip2)?.text = getString(R.string.fund_pwd_set_tip)

        findViewById<TextView>(R.id.tvConfirm)?.setOnClickListener {
            // Type 2 verifies with 41 and type 0 with 4. Any type other than 0, 1 or 2 leaves the
            // button without an action, even though getFunTitle treats such a type as reset.
            when (pwdType) {
                1 -> {
                    mViewModel.checkFundPwd(
                        findViewById<PassTipTextView>(R.id.ptOldPwd)?.findViewById<EditText>(R.id.etContent)?.text?.toString() ?: "",
                        findViewById<PassTipTextView>(R.id.ptPwd)?.findViewById<EditText>(R.id.etContent)?.text?.toString() ?: "", 1
                    )
                }
                2 -> {
                    verifyCode(41)
                }
                0 -> {
                    verifyCode(4)
                }
            }
        }

        // Limits what can be typed in the new-password field to the characters PwdKeyListener
        // accepts.
        findViewById<PassTipTextView>(R.id.ptPwd).setKeyListener(PwdKeyListener())
    }

    override fun getFunTitle(): String {
        return getString(when (pwdType) {
            0 -> {
                R.string.set_zijin_pwd
            }
            1 -> {
                R.string.modify_zijin_pwd
            }
            else -> {
                R.string.reset_zijin_pwd
            }
        })
    }

    override fun isShowOldPwd(): Boolean {
        return pwdType == 1
    }

    override fun isShowConfirmTip(): Boolean {
        return true
    }

    override fun isShowTopTip(): Boolean {
        return pwdType != 0
    }

    override fun isShowResetPwdDialog(): Boolean {
        return pwdType != 0
    }

    override fun getTopTip(): String {
        return getString(R.string.modify_zjpwd_withdraw_tip)
    }

    override fun wrongPwdTip(): String {
        return getString(R.string.fund_password_limit)
    }

    /**
     * In modify mode this gives the same text as getTopTip, and in every other mode the reset
     * text. initViewsAndEvents shows it in tvTip only when isShowTopTip is true.
     */
    override fun resetPwdDialogContent(): String {
        return getString(
            if (pwdType == 1)
                R.string.modify_zjpwd_withdraw_tip
            else
                R.string.reset_zjpwd_withdraw_tip
        )
    }

    /**
     * The result is just PasswordPolicy's strength check on the single string passed in. No two
     * passwords are compared here.
     */
    override fun checkPwdEquals(pwd: String): Boolean {
        return PasswordPolicy.isStrongPassword(pwd)
    }

    /**
     * Both new-password fields must report errorStatus true, and modify mode also needs a
     * non-empty old password. A missing view counts as false, which leaves confirm disabled.
     */
    override fun resetConfirmState() {
        findViewById<TextView>(R.id.tvConfirm)?.isEnabled =
            if (pwdType == 1) {
                (!findViewById<PassTipTextView>(R.id.ptOldPwd)?.findViewById<EditText>(R.id.etContent)?.text.isNullOrEmpty() &&
                        (findViewById<PassTipTextView>(R.id.ptPwd)?.errorStatus == true &&
                                findViewById<PassTipTextView>(R.id.ptPwd2)?.errorStatus == true))
            } else {
                (findViewById<PassTipTextView>(R.id.ptPwd)?.errorStatus == true &&
                        findViewById<PassTipTextView>(R.id.ptPwd2)?.errorStatus == true)
            }
    }

    /**
     * Only RESULT_OK is passed back to the caller and closes this screen. Any other result keeps
     * the user here to try again.
     */
    private val forResultLauncher = registerForActivityResult(ActivityResultContracts.StartActivityForResult()) {
        if (it.resultCode == Activity.RESULT_OK) {
            setResult(Activity.RESULT_OK)
            finish()
        }
    }

    /**
     * The old password is sent only in modify mode and is null otherwise. The new password comes
     * from ptPwd, or is an empty string when that field or its text is missing.
     */
    private fun verifyCode(@Security.SecurityBehavior securityBehavior: Int) {
        forResultLauncher.launch(SecurityVerifyActivity.newIntent(
            this,
            0,
            securityBehavior,
            "",
            null,
            null,
            false,
            true,
            ptPwd = if (pwdType == 1) findViewById<PassTipTextView>(R.id.ptOldPwd)?.findViewById<EditText>(R.id.etContent)?.text?.toString() ?: "" else null,
            newPw = findViewById<PassTipTextView>(R.id.ptPwd)?.findViewById<EditText>(R.id.etContent)?.text?.toString() ?: ""
        ))
    }

    /**
     * Accepts only the 62 ASCII letters and digits and declares a text password input type.
     */
    private class PwdKeyListener : DialerKeyListener() {
        override fun getAcceptedChars(): CharArray {
            return "abcdefghijklmnopqrstuvwxyzABCDEFGHIJKLMNOPQRSTUVWXYZ0123456789".toCharArray()
        }

        override fun getInputType(): Int {
            return InputType.TYPE_TEXT_VARIATION_PASSWORD or InputType.TYPE_CLASS_TEXT
        }
    }
}
