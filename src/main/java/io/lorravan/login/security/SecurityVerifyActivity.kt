/*
 * Verifies one factor and then finishes whatever step the launching intent asked for.
 * initViewsAndEvents reads the extras, picks the starting type through chooseType and hooks up the
 * view model's results. sendCode asks for a code for the chosen type, and the code-request results
 * come back to onCodeSent, which starts the countdown on Send or shows an error. confirm checks
 * the fields and routes by behaviour, either to a view-model call whose result observer then calls
 * done, or straight to done. verifyType is the state they all share: only chooseType writes it,
 * and sendCode, confirm and typeName read it.
 */
package io.lorravan.login.security

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.view.View
import android.widget.EditText
import android.widget.TextView
import io.lorravan.contract.common.toast.ToastUtil
import io.lorravan.contract.common.utlis.StringUtils
import io.lorravan.contract.session.UserSession
import io.lorravan.login.LoginManager
import io.lorravan.login.R
import io.lorravan.login.bean.CheckItemBean
import io.lorravan.login.bean.CodeParam
import io.lorravan.login.bean.VerificationTypeEnum
import io.lorravan.login.security.dialog.SelectVerifyDialog
import io.lorravan.login.ui.ResetLoginPwdActivity

/**
 * The security verification step. The user proves one factor the account has (an email or phone
 * code, or the Google Authenticator code), picked from the account's check items, and then the
 * step the caller asked for completes. The behaviour codes are the ones the callers pass:
 * 7 login second factor, 6 forgotten password, 1 bind phone, 2 bind email, 31 bind Google,
 * 33 unbind Google, 4/5/41 set/modify/reset the fund password. Any other behaviour (withdraw, pay
 * method, red envelope...) hands the code back as the result extras "code", "verifyType",
 * "behavior" and, when a fund password was asked for, "funds_pas".
 *
 * Without a CodeParam the user is logged in: codes go to the account's own email or phone.
 * With one (login and reset) they go to the CodeParam's email or mobile with its captcha ticket and
 * token.
 */
class SecurityVerifyActivity : BindBaseActivity() {

    /**
     * The extra keys written by newIntent must match the ones read by the lazy properties and by
     * confirm. A renamed key quietly yields the defaults: 0, an empty string or null.
     */
    companion object SecurityVerifyCompanion {
        /**
         * These are compared with the "type" extra. A code that matches none of them falls through
         * in confirm to handing the code back as the result.
         */
        private const val BEHAVIOR_LOGIN = 7
        private const val BEHAVIOR_FORGET_PWD = 6
        private const val BEHAVIOR_BIND_PHONE = 1
        private const val BEHAVIOR_BIND_EMAIL = 2
        private const val BEHAVIOR_BIND_GOOGLE = 31
        private const val BEHAVIOR_UNBIND_GOOGLE = 33
        private const val BEHAVIOR_SET_FUND_PWD = 4
        private const val BEHAVIOR_MODIFY_FUND_PWD = 5
        private const val BEHAVIOR_RESET_FUND_PWD = 41

        /**
         * @param safetyLevel the verification to start with (Security.SECURITY_TYPE_*), 0 for the
         * first the account has
         * @param type the behaviour to complete
         * @param account the account the step is about (a new phone or email when binding)
         * @param verifyCode the code of the new phone or email when binding
         * @param hasPwd also ask for the fund password
         * @param isBinding the account is being bound or verified, not used to log in
         * @param codeDetail the login or reset flow's CodeParam; null when logged in
         * @param ptPwd the old fund password, @param newPw the new one
         */
        fun newIntent(
            activity: Context, @Security.SecurityType safetyLevel: Int, type: Int, account: String,
            verifyCode: String?, areaCode: String? = null, hasPwd: Boolean, isBinding: Boolean,
            codeDetail: CodeParam? = null, ptPwd: String? = null, newPw: String? = null
        ): Intent = Intent(activity, SecurityVerifyActivity::class.java)
            .putExtra("safetyLevel", safetyLevel).putExtra("type", type).putExtra("account", account)
            .putExtra("verifyCode", verifyCode).putExtra("areaCode", areaCode).putExtra("hasPwd", hasPwd)
            .putExtra("isBinding", isBinding).putExtra("codeParam", codeDetail)
            .putExtra("ptPwd", ptPwd).putExtra("newPw", newPw)
    }

    /**
     * The default is 0 when the extra is absent, and 0 matches no behaviour constant, so confirm
     * returns the code to the caller.
     */
    private val behavior by lazy { intent.getIntExtra("type", 0) }
    private val account by lazy { intent.getStringExtra("account") ?: "" }
    /**
     * This is null for logged-in callers such as LoginNavigator, and that null selects the
     * account-based code requests in sendCode.
     */
    private val codeParam by lazy { intent.getParcelableExtra<CodeParam>("codeParam") }
    /**
     * On the Google bind and unbind steps the separate Google code field is shown and "google" is
     * dropped from the switchable items, so the code row then holds an email or phone code.
     */
    private val isGoogleStep by lazy { behavior == BEHAVIOR_BIND_GOOGLE || behavior == BEHAVIOR_UNBIND_GOOGLE }

    /** The verifications offered for the code field; the Google steps take the Google code apart. */
    private val checkItems: List<CheckItemBean> by lazy {
        // The CodeParam's items are used only when the list is non-empty; otherwise the login
        // interface's items are used, and failing that an empty list, which leaves the start type
        // NONE unless safetyLevel sets one.
        val items = codeParam?.checkItemBean?.takeIf { it.isNotEmpty() }
            ?: LoginManager.loginInterface?.getCheckItems() ?: mutableListOf()
        // Only the three known names survive. For example, items email, google and another name on
        // a Google bind step leave just email.
        items.filter { it.mName in listOf("email", "mobile", "google") && !(isGoogleStep && it.mName == "google") }
    }

    /**
     * The type starts as NONE and changes only through chooseType.
     */
    @Security.SecurityType
    private var verifyType = Security.SECURITY_TYPE_NONE

    override fun getContentViewId(): Int = R.layout.activity_security_verify

    override fun initViewsAndEvents() {
        findViewById<View>(R.id.back_iv)?.setOnClickListener { finish() }
        findViewById<TextView>(R.id.tv_title)?.text = getString(R.string.security_verify)
        // When this field is shown, confirm also requires it to be non-empty.
        findViewById<View>(R.id.etGoogleCode).visibility = if (isGoogleStep) View.VISIBLE else View.GONE
        // The fund password typed here is returned as "funds_pas" only in confirm's fall-through
        // branch.
        findViewById<View>(R.id.etFundPwd).visibility = if (intent.getBooleanExtra("hasPwd", false)) View.VISIBLE else View.GONE

        // An explicit safetyLevel wins; otherwise the first filtered item decides. For example,
        // with no extra and items mobile then email, the screen opens on the phone code.
        val start = intent.getIntExtra("safetyLevel", Security.SECURITY_TYPE_NONE)
        chooseType(if (start != Security.SECURITY_TYPE_NONE) start else typeOf(checkItems.firstOrNull()?.mName))

        findViewById<TextView>(R.id.tvSend).setOnClickListener { sendCode() }
        findViewById<TextView>(R.id.tvSwitch).apply {
            // The switch appears only when there is more than one factor to choose from.
            visibility = if (checkItems.size > 1) View.VISIBLE else View.GONE
            setOnClickListener {
                // The dialog gets the current type and the same filtered list. A pick goes through
                // chooseType, which also clears the typed code.
                SelectVerifyDialog(verifyType, checkItems).apply {
                    onItemClicked = { type, _ -> chooseType(type) }
                }.show(supportFragmentManager, "SelectVerifyDialog")
            }
        }
        findViewById<TextView>(R.id.tvConfirm).setOnClickListener { confirm() }

        // Both code-request results end in onCodeSent, with the pair's second value used as the
        // success flag.
        mViewModel.verifyCodeLiveData.observe(this) { onCodeSent(it.second) }
        mViewModel.secondVerifyCodeLiveData.observe(this) { onCodeSent(it.second) }
        // The login step's result is passed to openVerifyPage, and then this screen closes with
        // RESULT_OK and no data.
        mViewModel.loginLiveData.observe(this) {
            LoginManager.loginInterface?.openVerifyPage(this, it, true)
            done(null)
        }
        // These observers ignore the posted value and end the screen with RESULT_OK and no data.
        mViewModel.bindPhoneLiveData.observe(this) { done(null) }
        mViewModel.bindEmailLiveData.observe(this) { done(null) }
        mViewModel.bindGoogleLiveData.observe(this) { done(null) }
        mViewModel.unbindGoogleLiveData.observe(this) { done(null) }
        mViewModel.changeFundPwdLiveData.observe(this) { done(null) }
    }

    /**
     * A null or unknown name maps to NONE, which hides the code row.
     */
    private fun typeOf(name: String?): Int = when (name) {
        "email" -> Security.SECURITY_TYPE_EMAIL
        "mobile" -> Security.SECURITY_TYPE_PHONE
        "google" -> Security.SECURITY_TYPE_GOOGLE
        else -> Security.SECURITY_TYPE_NONE
    }

    /**
     * Any type other than email or phone, NONE included, yields "google". This string is what
     * confirm sends and returns as "verifyType".
     */
    private fun typeName(): String = when (verifyType) {
        Security.SECURITY_TYPE_EMAIL -> "email"
        Security.SECURITY_TYPE_PHONE -> "mobile"
        else -> "google"
    }

    /**
     * Clearing the field on every switch keeps a code typed for the old factor from being
     * submitted under the new one.
     */
    private fun chooseType(@Security.SecurityType type: Int) {
        verifyType = type
        findViewById<EditText>(R.id.etCode).setText("")
        // The whole row around etCode is hidden for NONE, not just the field.
        val codeRow = findViewById<View>(R.id.etCode).parent as View
        codeRow.visibility = if (type == Security.SECURITY_TYPE_NONE) View.GONE else View.VISIBLE
        // Send shows only for email and phone, because the Google code comes from the
        // authenticator and nothing is sent.
        findViewById<View>(R.id.tvSend).visibility =
            if (type == Security.SECURITY_TYPE_EMAIL || type == Security.SECURITY_TYPE_PHONE) View.VISIBLE else View.GONE
        // The CodeParam's address takes precedence over the session user's; with neither, an empty
        // string is masked.
        findViewById<TextView>(R.id.tvTips).text = when (type) {
            // Without a CodeParam the code goes to the logged-in account's own email or phone.
            Security.SECURITY_TYPE_EMAIL -> getString(R.string.code_send_to, StringUtils.maskEmail(codeParam?.email ?: UserSession.getInstance().user?.email ?: ""))
            Security.SECURITY_TYPE_PHONE -> getString(R.string.code_send_to, StringUtils.maskPhone(codeParam?.mobile ?: UserSession.getInstance().user?.mobile ?: ""))
            Security.SECURITY_TYPE_GOOGLE -> getString(R.string.goo_verify_expalin)
            else -> ""
        }
    }

    /**
     * For the Google type or NONE the when has no branch, so nothing is requested.
     */
    private fun sendCode() {
        val param = codeParam
        // Login and reset ask the public code endpoints with the captcha ticket and the flow's token.
        val codeBehavior = if (behavior == BEHAVIOR_LOGIN) "3022" else if (behavior == BEHAVIOR_FORGET_PWD) "3024" else behavior.toString()
        // This is null unless the launching intent carried a toAddress, as LoginNavigator's
        // withdrawal call does.
        val toAddress = intent.getStringExtra("toAddress")
        when (verifyType) {
            Security.SECURITY_TYPE_EMAIL -> if (param != null) {
                // With a CodeParam the first argument is 0, and the address, captcha ticket,
                // randstr and code token all come from it.
                mViewModel.getEmailVerifyCode(0, codeBehavior, param.email, param.ticket, param.randstr, param.codeToken)
            } else {
                // Without a CodeParam the first argument is 1, no address is given, and only
                // toAddress goes along.
                mViewModel.getEmailVerifyCode(1, codeBehavior, null, toAddress = toAddress)
            }
            Security.SECURITY_TYPE_PHONE -> if (param != null) {
                mViewModel.getMobileVerifyCode(0, codeBehavior, param.areaCode, param.mobile, param.ticket, param.randstr, param.codeToken)
            } else {
                mViewModel.getMobileVerifyCode(1, codeBehavior, null, null, toAddress = toAddress)
            }
        }
    }

    /**
     * On failure the toast shows and Send is left usable, so the user can ask again.
     */
    private fun onCodeSent(success: Boolean) {
        if (success) {
            startSmsCountDown(findViewById(R.id.tvSend))
        } else {
            ToastUtil.showFailToastRes(this, R.string.security_code_request_error)
        }
    }

    /**
     * The trimmed text is first stored in the inherited code property, then shadowed by a non-null
     * local copy below.
     */
    private fun confirm() {
        code = findViewById<EditText>(R.id.etCode).text.toString().trim()
        val googleCode = findViewById<EditText>(R.id.etGoogleCode).text.toString().trim()
        // A code is needed unless the type is NONE, and the Google code is needed on Google steps.
        // A Google bind with email chosen therefore needs both fields filled.
        if ((verifyType != Security.SECURITY_TYPE_NONE && code.isNullOrEmpty()) || (isGoogleStep && googleCode.isEmpty())) {
            ToastUtil.showFailToastRes(this, R.string.security_code_hint)
            return
        }
        val code = code ?: ""
        // At most one of the two is non-null, matching the chosen type. For example, phone gives
        // mobileCode equal to the code and emailCode null, while Google or NONE gives both null.
        val emailCode = code.takeIf { verifyType == Security.SECURITY_TYPE_EMAIL }
        val mobileCode = code.takeIf { verifyType == Security.SECURITY_TYPE_PHONE }
        when (behavior) {
            // The CodeParam's code token is sent, or an empty string when there is no CodeParam.
            BEHAVIOR_LOGIN -> mViewModel.loginVerifyCode(typeName(), code, codeParam?.codeToken ?: "")
            // Without a CodeParam nothing happens and the screen stays open. With one, the code
            // and its type are written into it before it is handed to the reset screen, and this
            // screen closes at once.
            BEHAVIOR_FORGET_PWD -> codeParam?.let {
                it.verifyCode = code
                it.verifyType = VerificationTypeEnum.valueOf(typeName().uppercase())
                ResetLoginPwdActivity.start(this, it)
                done(null)
            }
            // The new phone's area code, number and own code come from the extras, and the factor
            // code is sent last.
            BEHAVIOR_BIND_PHONE -> mViewModel.bindPhone("3031", intent.getStringExtra("areaCode") ?: "", account,
                intent.getStringExtra("verifyCode") ?: "", code)
            BEHAVIOR_BIND_EMAIL -> mViewModel.bindEmail("3041", account, intent.getStringExtra("verifyCode") ?: "", code)
            BEHAVIOR_BIND_GOOGLE -> mViewModel.bindGoogle(googleCode, emailCode, mobileCode)
            BEHAVIOR_UNBIND_GOOGLE -> mViewModel.unbindGoogle(googleCode, emailCode, mobileCode)
            // ptPwd may be null. The fourth argument is 1 only for reset and the last is 1 only
            // for set, so behaviour 5 passes 0 and 0.
            BEHAVIOR_SET_FUND_PWD, BEHAVIOR_MODIFY_FUND_PWD, BEHAVIOR_RESET_FUND_PWD -> mViewModel.modifyFundPwd(
                intent.getStringExtra("ptPwd"), intent.getStringExtra("newPw") ?: "", code,
                if (behavior == BEHAVIOR_RESET_FUND_PWD) 1 else 0, typeName(), if (behavior == BEHAVIOR_SET_FUND_PWD) 1 else 0
            )
            else -> done(Intent().putExtra("code", code).putExtra("verifyType", typeName())
                .putExtra("behavior", behavior.toString())
                .putExtra("funds_pas", findViewById<EditText>(R.id.etFundPwd).text.toString()))
        }
    }

    /**
     * The result is always RESULT_OK, even with no data. Callers that get data read the outcome
     * from its extras.
     */
    private fun done(data: Intent?) {
        setResult(Activity.RESULT_OK, data)
        finish()
    }
}
