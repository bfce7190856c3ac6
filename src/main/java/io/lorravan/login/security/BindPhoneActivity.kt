/*
 * Collects a country area code, a phone number and an SMS code, then binds the phone through the
 * shared view model. Requesting a code checks the inputs and calls the two-argument bindPhonePre.
 * An already-bound check result either shows a toast or asks for a mobile verify code, and that
 * outcome starts a countdown or shows a failure toast. Confirming calls the three-argument
 * bindPhonePre, whose result opens SecurityVerifyActivity, and an OK result from it closes this
 * screen.
 */
package io.lorravan.login.security

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.text.TextUtils
import android.view.View
import android.widget.TextView
import androidx.activity.result.ActivityResult
import androidx.activity.result.contract.ActivityResultContracts
import io.lorravan.contract.common.toast.ToastUtil
import io.lorravan.login.R
import io.lorravan.login.security.widget.SecurityInputPhoneView
import io.lorravan.login.security.widget.SecurityInputTextView
import io.lorravan.login.ui.AreaCodeChoiceActivity

class BindPhoneActivity : BindBaseActivity() {
    /**
     * Both launchers are property initializers, so they are registered while the activity is being
     * constructed, before it reaches STARTED, as the Activity Result API requires.
     */
    private val forAreaCodeLauncher = registerForActivityResult(ActivityResultContracts.StartActivityForResult()) {
        onAreaCodeResult(it)
    }
    private val forResultLauncher = registerForActivityResult(ActivityResultContracts.StartActivityForResult()) {
        onVerifyResult(it)
    }

    /**
     * Set only from the area-code picker result, so it stays null until a country is chosen, and
     * requestVerifyCode and confirm then send nothing.
     */
    var areaCode: String? = null
    /**
     * Holds the trimmed text of the phone field and is updated on every edit; an emptied field
     * gives an empty string, not null.
     */
    var phoneNumber: String? = null

    override fun getContentViewId(): Int = R.layout.activity_bind_phone

    override fun initViewsAndEvents() {
        findViewById<View?>(R.id.back_iv)?.let {
            it.setOnClickListener { onBackClicked(it) }
        }
        findViewById<TextView?>(R.id.tv_title)?.let {
            it.text = getString(R.string.security_bind_phone)
        }
        // Each observer passes view-model output to a handler below, and delivery follows this
        // activity's lifecycle.
        mViewModel.verifyCodeLiveData.observe(this) {
            onRequestCodeResult(it)
        }
        mViewModel.bindPhonePreLiveData.observe(this) {
            openVerify(it)
        }
        mViewModel.checkPhoneAlreadyBoundLiveData.observe(this) {
            onBindCheckResult(it)
        }
        mViewModel.codeErrorLiveData.observe(this) {
            onCodeError()
        }

        // The code field's side button starts the code request, and on success the same view is
        // handed to startSmsCountDown.
        findViewById<SecurityInputTextView>(R.id.security_input_code).rightButtonView.let {
            it.setText(R.string.security_request_code)
            it.setTextColor(it.resources.getColor(R.color.D0A858))
            it.setOnClickListener { view ->
                requestVerifyCode(view)
            }
        }
        findViewById<SecurityInputTextView>(R.id.security_input_code).onAfterTextChanged = { editable ->
            code = editable.toString().trim()
            checkConfirmState()
        }
        findViewById<SecurityInputPhoneView>(R.id.security_input_phone).onAfterTextChanged = { editable ->
            phoneNumber = editable.toString().trim()
            checkConfirmState()
        }
        findViewById<SecurityInputPhoneView>(R.id.security_input_phone).onCountryClick = {
            forAreaCodeLauncher.launch(Intent(this, AreaCodeChoiceActivity::class.java))
        }
        findViewById<TextView>(R.id.tvConfirm).setOnClickListener {
            onConfirmClicked(it)
        }
    }

    /**
     * Enables confirm only when the phone view reports a non-empty number, the country label is
     * selected and the code field is non-empty. It clears error views for fields that have become
     * valid but never shows new ones. Example: with a number and a code typed but no country
     * picked, the button stays disabled and any phone error stays visible.
     */
    private fun checkConfirmState() {
        val isPhoneValidate = !TextUtils.isEmpty(findViewById<SecurityInputPhoneView>(R.id.security_input_phone).phoneStr())
        val isCountryAreaCodeValidate = findViewById<SecurityInputPhoneView>(R.id.security_input_phone)
            .findViewById<TextView>(R.id.tv_select_country).isSelected
        val isCodeValidate = !TextUtils.isEmpty(findViewById<SecurityInputTextView>(R.id.security_input_code).getInputString())
        if (isPhoneValidate && isCountryAreaCodeValidate) {
            findViewById<SecurityInputPhoneView>(R.id.security_input_phone).goneErrorStatusView()
        }
        if (isCodeValidate) {
            findViewById<SecurityInputTextView>(R.id.security_input_code).goneErrorStatusView()
        }
        findViewById<TextView>(R.id.tvConfirm).isEnabled = isPhoneValidate && isCountryAreaCodeValidate && isCodeValidate
    }

    /**
     * Shows at most one phone error, and a missing country takes precedence over an empty number;
     * the later checks clear errors for fields that are valid.
     */
    private fun checkErrorState() {
        val isPhoneValidate = !TextUtils.isEmpty(findViewById<SecurityInputPhoneView>(R.id.security_input_phone).phoneStr())
        val isCountryAreaCodeValidate = findViewById<SecurityInputPhoneView>(R.id.security_input_phone)
            .findViewById<TextView>(R.id.tv_select_country).isSelected
        val isCodeValidate = !TextUtils.isEmpty(findViewById<SecurityInputTextView>(R.id.security_input_code).getInputString())
        if (!isCountryAreaCodeValidate) {
            findViewById<SecurityInputPhoneView>(R.id.security_input_phone).showErrorStatusView(resources.getString(R.string.security_phone_no_country))
        } else if (!isPhoneValidate) {
            findViewById<SecurityInputPhoneView>(R.id.security_input_phone).showErrorStatusView(resources.getString(R.string.security_phone_input_error))
        }
        if (isPhoneValidate && isCountryAreaCodeValidate) {
            findViewById<SecurityInputPhoneView>(R.id.security_input_phone).goneErrorStatusView()
        }
        if (isCodeValidate) {
            findViewById<SecurityInputTextView>(R.id.security_input_code).goneErrorStatusView()
        }
    }

    /**
     * Sends nothing unless all three values are set, and the non-null assertions depend on this
     * guard.
     */
    private fun confirm() {
        if (areaCode != null && phoneNumber != null && code != null) {
            mViewModel.bindPhonePre(areaCode!!, phoneNumber!!, code!!)
        }
    }

    private fun onBackClicked(view: View) {
        finish()
    }

    private fun onConfirmClicked(view: View) {
        confirm()
    }

    /**
     * Errors are shown first, so an incomplete form still marks its fields even when no request is
     * sent.
     */
    private fun requestVerifyCode(view: View) {
        checkErrorState()
        if (!areaCode.isNullOrEmpty() && !phoneNumber.isNullOrEmpty()) {
            mViewModel.bindPhonePre(areaCode!!, phoneNumber!!)
        }
    }

    /**
     * On success the countdown runs on the send-code button; the first element of the pair is not
     * read.
     */
    private fun onRequestCodeResult(result: Pair<*, Boolean>) {
        if (result.second) {
            startSmsCountDown(findViewById<SecurityInputTextView>(R.id.security_input_code).rightButtonView)
        } else {
            ToastUtil.showFailToastRes(this, R.string.security_code_request_error)
        }
    }

    /**
     * The open flag is not read. The intent carries the current phone, code and area code, and its
     * result comes back to onVerifyResult.
     */
    private fun openVerify(open: Boolean) {
        var intent: Intent? = null
        phoneNumber?.let {
            intent = SecurityVerifyActivity.newIntent(this, 0, 1, it, code, areaCode, false, true, null)
        }
        forResultLauncher.launch(intent)
    }

    /**
     * A not-bound result asks for a verify code for the entered number, using fixed leading
     * arguments.
     */
    private fun onBindCheckResult(alreadyBound: Boolean) {
        if (alreadyBound) {
            ToastUtil.showFailToast(this, resources.getString(R.string.security_phone_bind_check_error))
        } else {
            if (!phoneNumber.isNullOrEmpty()) {
                mViewModel.getMobileVerifyCode(1, "3031", areaCode, phoneNumber)
            }
        }
    }

    private fun onCodeError() {
        // 验证码错误
        ToastUtil.showFailToast(this, resources.getString(R.string.security_code_error))
    }

    /**
     * If the result carries no data, areaCode becomes null and replaces any earlier choice. The
     * phone view is updated and the confirm state is checked again.
     */
    private fun onAreaCodeResult(result: ActivityResult) {
        areaCode = result.data?.getStringExtra("areaCode")
        findViewById<SecurityInputPhoneView>(R.id.security_input_phone).onCountryChanged(areaCode)
        checkConfirmState()
    }

    /**
     * Only RESULT_OK finishes the screen; any other result leaves the form open for another try.
     */
    private fun onVerifyResult(result: ActivityResult) {
        if (result.resultCode == Activity.RESULT_OK) {
            finish()
        }
    }

    companion object {
        fun start(context: Context) {
            context.startActivity(Intent(context, BindPhoneActivity::class.java))
        }
    }
}
