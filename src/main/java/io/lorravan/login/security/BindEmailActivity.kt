/*
 * Binds an email address to the account through a chain of view-model calls. Pressing request-code
 * first checks whether the email is already bound. If it is not, a code is requested, and a
 * successful request starts the countdown. Confirm sends the email and code as a pre-bind step.
 * Its result opens SecurityVerifyActivity, and an OK result from there closes this screen. Input
 * listeners keep email and code in sync and enable confirm only for a valid email with a non-empty
 * code.
 */
package io.lorravan.login.security

import android.content.Context
import android.content.Intent
import android.view.View
import android.widget.TextView
import androidx.activity.result.contract.ActivityResultContracts
import io.lorravan.contract.common.toast.ToastUtil
import io.lorravan.login.R
import io.lorravan.login.security.widget.SecurityInputTextView
import io.lorravan.login.validation.InputValidator

class BindEmailActivity : BindBaseActivity() {
    var email: String? = null
    /**
     * The launcher is registered as a field initializer, so it exists before the activity starts,
     * as the activity result API requires. Any result code other than RESULT_OK leaves this screen
     * open.
     */
    private val resultLauncher = registerForActivityResult(ActivityResultContracts.StartActivityForResult()) {
        if (it.resultCode == RESULT_OK) {
            finish()
        }
    }

    companion object {
        fun startActivity(context: Context) {
            context.startActivity(Intent(context, BindEmailActivity::class.java))
        }
    }

    override fun getContentViewId(): Int = R.layout.activity_bind_email

    override fun initViewsAndEvents() {
        findViewById<View?>(R.id.back_iv)?.setOnClickListener {
            finish()
        }
        findViewById<TextView?>(R.id.tv_title)?.text = getString(R.string.bind_email)
        mViewModel.verifyCodeLiveData.observe(this) {
            // second is the success flag of the pair. Only true starts the countdown on the code
            // field's button; false shows a failure toast.
            if (it.second) {
                startSmsCountDown(findViewById<SecurityInputTextView>(R.id.security_input_code).rightButtonView)
            } else {
                ToastUtil.showFailToastRes(this, R.string.security_code_request_error)
            }
        }
        mViewModel.bindEmailPreLiveData.observe(this) {
            // The verify screen receives the email and the code typed here. The isBinding flag is
            // set, so this screen finishes once it returns RESULT_OK.
            resultLauncher.launch(email?.let {
                SecurityVerifyActivity.newIntent(this, 0, type = 2, account = it, verifyCode = code, hasPwd = false, isBinding = true)
            })
        }
        mViewModel.checkEmailAlreadyBoundLiveData.observe(this) {
            if (it) {
                ToastUtil.showFailToast(this, resources.getString(R.string.security_email_bind_check_error))
            } else {
                // A code is requested only when the email is not bound and non-empty. The
                // arguments 1 and "3041" are passed unchanged.
                email?.takeIf { it.isNotEmpty() }?.let {
                    mViewModel.getEmailVerifyCode(1, "3041", it)
                }
            }
        }
        // Any emission, whatever its value, closes the screen.
        mViewModel.bindEmailLiveData.observe(this) {
            finish()
        }
        mViewModel.codeErrorLiveData.observe(this) {
            ToastUtil.showFailToast(this, resources.getString(R.string.security_code_error))
        }
        findViewById<SecurityInputTextView>(R.id.security_input_code).rightButtonView.apply {
            setText(R.string.security_request_code)
            setTextColor(resources.getColor(R.color.D0A858))
            setOnClickListener {
                // checkErrorState only shows or hides the email error. The bound-check below runs
                // for any non-empty email, even one that failed the format check.
                checkErrorState()
                if (email.isNullOrEmpty()) {
                    return@setOnClickListener
                }
                email?.takeIf { it.isNotEmpty() }?.let {
                    mViewModel.checkEmailAlreadyBound(it)
                }
            }
        }
        findViewById<SecurityInputTextView>(R.id.security_input_email).onAfterTextChanged = {
            email = it.toString().trim()
            checkConfirmState()
        }
        findViewById<SecurityInputTextView>(R.id.security_input_code).onAfterTextChanged = {
            code = it.toString().trim()
            checkConfirmState()
        }
        findViewById<TextView>(R.id.tvConfirm).setOnClickListener {
            confirm()
        }
    }

    /**
     * Enables confirm only when the email passes InputValidator and the code field has text. It
     * only ever hides error views, so typing clears old errors without raising new ones.
     */
    private fun checkConfirmState() {
        val validEmail = InputValidator.validateEmail(this, findViewById<SecurityInputTextView>(R.id.security_input_email).getInputString(), findViewById(R.id.tvErrorStatus))
        val isCodeNotEmpty = (findViewById<SecurityInputTextView>(R.id.security_input_code).getInputString()?.length ?: 0) > 0

        if (validEmail) {
            findViewById<SecurityInputTextView>(R.id.security_input_email).goneErrorStatusView()
        }
        if (isCodeNotEmpty) {
            findViewById<SecurityInputTextView>(R.id.security_input_code).goneErrorStatusView()
        }
        findViewById<TextView?>(R.id.tvConfirm)?.isEnabled = validEmail && isCodeNotEmpty
    }

    /**
     * Runs on a request-code press. Here the email error can be shown as well as hidden; the code
     * error is only ever hidden.
     */
    private fun checkErrorState() {
        val validEmail = InputValidator.validateEmail(this, findViewById<SecurityInputTextView>(R.id.security_input_email).getInputString(), findViewById(R.id.tvErrorStatus))
        val isCodeNotEmpty = (findViewById<SecurityInputTextView>(R.id.security_input_code).getInputString()?.length ?: 0) > 0
        if (!validEmail) {
            findViewById<SecurityInputTextView>(R.id.security_input_email).showErrorStatusView(resources.getString(R.string.security_email_input_error))
        }
        if (validEmail) {
            findViewById<SecurityInputTextView>(R.id.security_input_email).goneErrorStatusView()
        }
        if (isCodeNotEmpty) {
            findViewById<SecurityInputTextView>(R.id.security_input_code).goneErrorStatusView()
        }
    }

    /**
     * Does nothing if either email or code is still null.
     */
    private fun confirm() {
        email?.let { email ->
            code?.let {
                mViewModel.bindEmailPre(email, it)
            }
        }
    }
}
