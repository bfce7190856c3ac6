/*
 * Base screen for setting a password, where each subclass supplies the title, the tip texts, which
 * optional views show, the rule for an acceptable new password and `resetConfirmState`.
 * `initViewsAndEvents` sets up visibility, attaches a watcher to the inner `etContent` of the old,
 * new and confirm `PassTipTextView` fields, and may schedule a notice dialog. Each watcher updates
 * the error status of its own field. The new-password watcher also rechecks the confirm field.
 * Apart from an empty new password, every edit ends by calling `resetConfirmState`, so the
 * subclass can re-evaluate its submit state from the fields.
 */
package io.lorravan.login.security

import android.text.Editable
import android.text.TextWatcher
import android.view.View
import android.view.ViewTreeObserver
import android.widget.EditText
import android.widget.TextView
import io.lorravan.login.LoginManager
import io.lorravan.login.R
import io.lorravan.login.widget.PassTipTextView

abstract class SetSafePwdBaseActivity : SecurityBaseActivity() {
    abstract fun getFunTitle(): String

    abstract fun isShowTopTip(): Boolean

    abstract fun isShowConfirmTip(): Boolean

    abstract fun isShowOldPwd(): Boolean

    abstract fun isShowResetPwdDialog(): Boolean

    /**
     * Called with the non-empty new password on each edit; true clears the `ptPwd` error and false
     * shows `wrongPwdTip()` on that field.
     */
    abstract fun checkPwdEquals(pwd: String): Boolean

    abstract fun getTopTip(): String

    abstract fun wrongPwdTip(): String

    abstract fun resetPwdDialogContent(): String

    override fun getContentViewId() = R.layout.activity_reset_pwd

    override fun initViewsAndEvents() {
        mViewModel.errorLiveData.observe(this) { onErrorReceived(it) }
        findViewById<View>(R.id.back_iv)?.setOnClickListener {
            finish()
        }

        findViewById<TextView>(R.id.tv_title)?.text = getFunTitle()

        findViewById<PassTipTextView>(R.id.ptOldPwd)?.let {
            if (isShowOldPwd()) {
                it.visibility = View.VISIBLE
            } else {
                it.visibility = View.GONE
            }
        }
        findViewById<TextView>(R.id.tvTip)?.let {
            if (isShowTopTip()) {
                it.visibility = View.VISIBLE
            } else {
                it.visibility = View.GONE
            }
        }
        // The tip text is filled only when the tip is visible, so `getTopTip` is not called for
        // screens that hide it.
        if (isShowTopTip()) {
            findViewById<TextView>(R.id.tvTip)?.let {
                it.text = getTopTip()
            }
        }

        findViewById<TextView>(R.id.tvTip2)?.let {
            if (isShowConfirmTip()) {
                it.visibility = View.VISIBLE
            } else {
                it.visibility = View.GONE
            }
        }

        // Both lookups resolve the same `etContent` inside `ptOldPwd`: the watcher reacts to each
        // edit, the focus listener to leaving the field.
        findViewById<PassTipTextView>(R.id.ptOldPwd)?.findViewById<EditText>(R.id.etContent)?.let {
            it.addTextChangedListener(oldPwdTextWatcher)
        }
        findViewById<PassTipTextView>(R.id.ptOldPwd)?.findViewById<EditText>(R.id.etContent)?.let {
            it.onFocusChangeListener = View.OnFocusChangeListener { v, hasFocus ->
                checkOldPwdOnFocusLost(v, hasFocus)
            }
        }
        findViewById<PassTipTextView>(R.id.ptPwd)?.findViewById<EditText>(R.id.etContent)?.let {
            it.addTextChangedListener(pwdTextWatcher)
        }
        findViewById<PassTipTextView>(R.id.ptPwd2)?.findViewById<EditText>(R.id.etContent)?.let {
            it.addTextChangedListener(pwd2TextWatcher)
        }

        // Runs before the first layout, so the dialog is only posted here and appears after the
        // 500 ms delay.
        postShowTip()
        // The ratio is measured against the width of `ptPwd2` and applied to all three fields: for
        // example, a 120 px title in a 480 px field gives 0.25. The listener removes itself, so
        // this runs after the first layout pass only.
        findViewById<PassTipTextView>(R.id.ptPwd2).run {
            val tvTitle = findViewById<TextView>(R.id.tvTitle)!!
            tvTitle.viewTreeObserver.addOnGlobalLayoutListener(
                object : ViewTreeObserver.OnGlobalLayoutListener {
                    override fun onGlobalLayout() {
                        val linePercent = tvTitle.width.toFloat() / width
                        this@SetSafePwdBaseActivity.findViewById<PassTipTextView>(R.id.ptOldPwd).setLinePercent(linePercent)
                        this@SetSafePwdBaseActivity.findViewById<PassTipTextView>(R.id.ptPwd).setLinePercent(linePercent)
                        this@SetSafePwdBaseActivity.findViewById<PassTipTextView>(R.id.ptPwd2).setLinePercent(linePercent)
                        tvTitle.viewTreeObserver.removeOnGlobalLayoutListener(this)
                    }
                }
            )
        }
    }

    /**
     * Acts only when focus is lost and repeats the empty check of `oldPwdTextWatcher`, reading the
     * text back from the field.
     */
    private fun checkOldPwdOnFocusLost(v: View, hasFocus: Boolean) {
        if (!hasFocus) {
            val pwd = findViewById<PassTipTextView>(R.id.ptOldPwd)?.findViewById<EditText>(R.id.etContent)?.text?.toString()
            if (pwd.isNullOrEmpty()) {
                findViewById<PassTipTextView>(R.id.ptOldPwd)?.setErrorStatus(false, getString(R.string.old_pwd_empty))
            } else {
                findViewById<PassTipTextView>(R.id.ptOldPwd)?.setErrorStatus(true, "")
            }
        }
    }

    /**
     * Both values are trimmed before comparing, so "abc " matches "abc". An empty confirm field
     * gets the error state with a blank message instead of the mismatch text.
     */
    private fun checkDifferent() {
        val newpwd = findViewById<PassTipTextView>(R.id.ptPwd)?.findViewById<EditText>(R.id.etContent)?.text?.toString()?.trim()
        val newpwd2 = findViewById<PassTipTextView>(R.id.ptPwd2)?.findViewById<EditText>(R.id.etContent)?.text?.toString()?.trim()
        if (newpwd2.isNullOrEmpty()) {
            findViewById<PassTipTextView>(R.id.ptPwd2)?.setErrorStatus(false, "")
            return
        }
        if (newpwd != newpwd2) {
            findViewById<PassTipTextView>(R.id.ptPwd2)?.setErrorStatus(false, getString(R.string.confirm_pwd_different))
        } else {
            findViewById<PassTipTextView>(R.id.ptPwd2)?.setErrorStatus(true, "")
        }
    }

    private fun onErrorReceived(err: String) {

    }

    /**
     * Besides the empty-field check, this watcher triggers `resetConfirmState` because the old
     * password is part of the confirm state.
     */
    private val oldPwdTextWatcher = object : TextWatcher {
        override fun afterTextChanged(s: Editable?) {
            if (s.isNullOrEmpty()) {
                findViewById<PassTipTextView>(R.id.ptOldPwd)?.setErrorStatus(false, getString(R.string.old_pwd_empty))
            } else {
                findViewById<PassTipTextView>(R.id.ptOldPwd)?.setErrorStatus(true, "")
            }
            resetConfirmState()
        }

        override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {
        }

        override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
        }
    }

    /**
     * An empty new password returns early, before `checkDifferent` and `resetConfirmState`, so the
     * confirm field and the subclass state keep their previous status.
     */
    private val pwdTextWatcher = object : TextWatcher {
        override fun afterTextChanged(s: Editable?) {
            val pwd = s?.toString()
            if (pwd.isNullOrEmpty()) {
                findViewById<PassTipTextView>(R.id.ptPwd)?.setErrorStatus(false, getString(R.string.please_input_new_pass))
                return
            }
            if (checkPwdEquals(pwd)) {
                findViewById<PassTipTextView>(R.id.ptPwd)?.setErrorStatus(true, "")
            } else {
                findViewById<PassTipTextView>(R.id.ptPwd)?.setErrorStatus(false, wrongPwdTip())
            }
            // The confirm field's match depends on this field too, so it is rechecked after every
            // non-empty change here.
            checkDifferent()
            resetConfirmState()
        }

        override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {
        }

        override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
        }
    }

    /**
     * Called at the end of the watchers' `afterTextChanged`; the subclass decides what the confirm
     * state depends on.
     */
    abstract fun resetConfirmState()

    private val pwd2TextWatcher = object : TextWatcher {
        override fun afterTextChanged(s: Editable?) {
            checkDifferent()
            resetConfirmState()
        }

        override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {
        }

        override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
        }
    }

    /**
     * No dialog appears when `LoginManager.loginInterface` is null; the trailing null is passed as
     * the last dialog argument.
     */
    private fun showNoticeDialog() {
        LoginManager.loginInterface?.showDialog(
            this,
            getString(R.string.notic),
            resetPwdDialogContent(),
            getString(R.string.iknow1),
            null
        )
    }

    /**
     * Public so subclasses can show the notice again. The delay is posted on `back_iv`, so nothing
     * is scheduled if that view is missing.
     */
    fun postShowTip() {
        if (isShowResetPwdDialog()) {
            findViewById<View>(R.id.back_iv)?.postDelayed({
                showNoticeDialog()
            }, 500L)
        }
    }
}
