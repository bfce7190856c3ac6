/*
 * Runs the verification-code step of login, registration or password reset. When the presenter is
 * ready, it requests a code by email or mobile, and a sent code starts a resend countdown. Once
 * the code field is full, it asks the presenter to check the code. A login result opens the next
 * page through LoginManager. A registration or reset result stores the returned token on the
 * shared CodeParam, hands that object to the password screen and then closes this screen.
 */
package io.lorravan.login.ui

import android.content.Context
import android.content.Intent
import android.widget.TextView
import io.lorravan.contract.common.toast.ToastUtil
import io.lorravan.contract.common.utlis.StringUtils
import io.lorravan.contract.common.utlis.TypeLabel
import io.lorravan.login.LoginManager
import io.lorravan.login.R
import io.lorravan.login.bean.AccountInfo
import io.lorravan.login.bean.CodeParam
import io.lorravan.login.bean.CodeTypeEnum
import io.lorravan.login.bean.UserInfo
import io.lorravan.login.bean.VerificationTypeEnum
import io.lorravan.login.ui.presenter.LoginAndRegisterPresenter
import io.lorravan.login.validation.CountDownHelper
import io.lorravan.login.widget.CodeEditText

@TypeLabel("校验验证码（设置密码、重置密码）")
class CodeVerifyActivity: BaseLoginActivity<LoginAndRegisterPresenter>(), LoginAndRegisterPresenter.LoginAndReagisterView {

    /**
     * Read once, on first use. start must have put the "codeParam" extra, or the non-null
     * assertion throws. The same instance is changed in onRegisterCodeVerified and passed on.
     */
    private val codeParamLazy: CodeParam by lazy {
        intent.getParcelableExtra<CodeParam>("codeParam")!!
    }

    /**
     * One countdown helper for each screen instance. It is released in onDestroy.
     */
    private val timerUtilLazy: CountDownHelper by lazy { CountDownHelper() }

    private fun getCodeParam(): CodeParam {
        return codeParamLazy
    }

    private fun getTimerUtil(): CountDownHelper {
        return timerUtilLazy
    }

    companion object {
        /**
         * @param codeParam 需要传递的验证码参数
         * @param accountInfo 账号信息
         */
        fun start(context: Context, codeParam: CodeParam, accountInfo: AccountInfo?) {
            // The extra key must match the one codeParamLazy reads back.
            Intent(context, CodeVerifyActivity::class.java).apply {
                putExtra("codeParam", codeParam)
            }.run {
                context.startActivity(this)
            }
        }
    }

    /**
     * Clears any partial entry, then picks the business type from codeType and the channel from
     * verifyType. A verifyType other than EMAIL or MOBILE, such as GOOGLE, sends nothing, so no
     * countdown starts. This runs on presenter setup and on every resend tap.
     */
    private fun sendVerifyRequest() {
        findViewById<CodeEditText>(R.id.etCode)?.clear()
        val codeParam = getCodeParam() ?: return
        if (codeParam.codeType == CodeTypeEnum.LOGIN.name) {
            when (codeParam.verifyType) {
                VerificationTypeEnum.EMAIL -> {
                    //登录邮箱验证码：3022
                    mPresenter?.getEmailVerifyCode("3022", codeParam.loginName, codeParam.ticket, codeParam.randstr, codeParam.codeToken)
                }
                VerificationTypeEnum.MOBILE -> {
                    //登录手机验证码：3022
                    mPresenter?.getMobileVerifyCode("3022", codeParam.loginName, codeParam.ticket, codeParam.areaCode, codeParam.randstr, codeParam.codeToken)
                }
                else -> {}
            }
        } else if (codeParam.codeType == CodeTypeEnum.REGISTER.name) {
            when(codeParam.verifyType) {
                VerificationTypeEnum.EMAIL -> {
                    //注册邮箱验证码：3011
                    mPresenter?.getEmailVerifyCode("3011", codeParam.loginName, codeParam.ticket, codeParam.randstr, codeParam.codeToken)
                }
                VerificationTypeEnum.MOBILE -> {
                    //注册手机验证码：3012
                    mPresenter?.getMobileVerifyCode("3012", codeParam.loginName, codeParam.ticket, codeParam.areaCode, codeParam.randstr, codeParam.codeToken)
                }
                else -> {}
            }
        } else if (codeParam.codeType == CodeTypeEnum.FORGET.name) {
            when(codeParam.verifyType) {
                // The reset flow sends to codeParam.email or codeParam.mobile rather than
                // loginName.
                VerificationTypeEnum.EMAIL -> {
                    //重置邮箱验证码：3024
                    mPresenter?.getEmailVerifyCode("3024", codeParam.email, codeParam.ticket, codeParam.randstr, codeParam.codeToken)
                }
                VerificationTypeEnum.MOBILE -> {
                    //重置手机验证码：3024
                    mPresenter?.getMobileVerifyCode("3024", codeParam.mobile, codeParam.ticket, codeParam.areaCode, codeParam.randstr, codeParam.codeToken)
                }
                else -> {}
            }
        }
    }

    /**
     * Presenter callback after a code goes out; the countdown is tied to tvResend.
     */
    override fun onCodeSent() {
        getTimerUtil().startCountDown(findViewById<TextView>(R.id.tvResend), this)
    }

    /**
     * Any verifyType that is not EMAIL or MOBILE falls through to the authenticator title.
     */
    override fun getLoginTitle(): Int {
        return when {
            getCodeParam().verifyType == VerificationTypeEnum.EMAIL -> {
                //邮箱验证码
                R.string.email_auth
            }
            getCodeParam().verifyType == VerificationTypeEnum.MOBILE -> {
                //手机验证码
                R.string.phone_auth
            }
            else -> {
                //谷歌验证器
                R.string.google_auth
            }
        }
    }

    /**
     * Sends the first code after the presenter has been set up. A null mPresenter would make the
     * safe calls skip the send.
     */
    override fun afterInitPresenter() {
        super.afterInitPresenter()
        sendVerifyRequest()
    }

    override fun getTips(): String {
        val prefix = if (getCodeParam().loginName.contains("@")) {
            //邮箱
            val index = getCodeParam().loginName.indexOf("@")
            StringUtils.maskString(getCodeParam().loginName, 3, index)
        } else {
            //手机号
            StringUtils.maskSegment(getCodeParam().loginName)
        }
        return if (getCodeParam().verifyType == VerificationTypeEnum.GOOGLE) {
            //谷歌验证器
            getString(R.string.goo_verify_expalin)
        } else {
            // code_send_to is a format string whose placeholder takes the masked target.
            String.format(
                getString(R.string.code_send_to), prefix
            )
        }

    }

    override fun getContentViewId(): Int {
        return R.layout.activity_code_verify
    }

    override fun initViewsAndEvents() {
        // Each tap on tvResend requests a new code, which clears the field first.
        eventClick(findViewById<TextView>(R.id.tvResend)).subscribe {
            sendVerifyRequest()
        }
        findViewById<CodeEditText>(R.id.etCode).setOnTextChangeListener {
            // Fires on every text change, but verifies only when the typed length equals
            // getTextLength(). For example, if that returns 6, the check runs on the sixth
            // character and not before.
            if (it.length == findViewById<CodeEditText>(R.id.etCode).getTextLength()) {
                //如果输入完成，则发起请求
                val codeParam = getCodeParam()
                if (codeParam.codeType == CodeTypeEnum.LOGIN.name) {
                    //校验登录验证码
                    val codeType = codeParam.verifyType.name.lowercase()
                    mPresenter?.loginVerifyCode(codeType, it, codeParam.codeToken)
                } else if (codeParam.codeType == CodeTypeEnum.REGISTER.name) {
                    //校验注册验证码
                    //businessType：注册邮箱：3011，注册手机：3012
                    when(codeParam.verifyType) {
                        VerificationTypeEnum.EMAIL -> {
                            val businessType = "3011"
                            val codeType = codeParam.verifyType.name.lowercase()
                            // The email and mobile branches differ only in business type. areaCode
                            // and loginName are passed for both channels.
                            mPresenter?.registerVerifyCode(businessType, codeType, it, codeParam.areaCode, codeParam.loginName)
                        }
                        VerificationTypeEnum.MOBILE -> {
                            val businessType = "3012"
                            val codeType = codeParam.verifyType.name.lowercase()
                            mPresenter?.registerVerifyCode(businessType, codeType, it, codeParam.areaCode, codeParam.loginName)
                        }
                        else -> {}
                    }
                } else if (codeParam.codeType == CodeTypeEnum.FORGET.name) {
                    //校验重置密码验证码
                    //businessType：3024
                    val businessType = "3024"
                    val codeType = codeParam.verifyType.name.lowercase()
                    // The reset flow checks through registerVerifyCode as well, so its result also
                    // arrives in onRegisterCodeVerified.
                    mPresenter?.registerVerifyCode(businessType, codeType, it, codeParam.areaCode, codeParam.loginName)
                }
            }
        }
    }

    override fun createPresenter(): LoginAndRegisterPresenter {
        return LoginAndRegisterPresenter(this, this)
    }

    /**
     * Required by the view interface; this screen takes no action on it.
     */
    override fun onTokenReceived(token: String?) {

    }

    /**
     * Reached after loginVerifyCode succeeds. If LoginManager.loginInterface is null, the toast
     * shows but no page opens.
     */
    override fun onLoginSuccess(data: UserInfo) {
        ToastUtil.showShortToast(this, getString(R.string.login_success))
        LoginManager.loginInterface?.openVerifyPage(this, data, true)
    }

    override fun onRegisterSuccess(data: UserInfo?) {

    }

    override fun onRegisterCodeVerified(verifyCodeToken: String) {
        // The token is stored before forwarding, so the next screen receives it inside the same
        // CodeParam.
        getCodeParam().codeToken = verifyCodeToken
        when (getCodeParam().codeType) {
            // LOGIN has no action here but still reaches finish().
            CodeTypeEnum.LOGIN.name -> {

            }
            CodeTypeEnum.REGISTER.name -> {
                //校验注册验证码
                SetRegisterPwdActivity.start(this, getCodeParam())
            }
            CodeTypeEnum.FORGET.name -> {
                //校验重置密码验证码
                ResetLoginPwdActivity.start(this, getCodeParam())
            }
        }
        // Runs for every codeType, including values that match no branch.
        finish()
    }

    override fun onAccountConfirmed(loginName: String, data: AccountInfo?) {

    }

    override fun onResetPassword(data: AccountInfo?) {

    }

    override fun onDestroy() {
        super.onDestroy()
        // Calling getTimerUtil() here creates the helper if no countdown ever ran, then releases
        // it.
        getTimerUtil().release()
    }

}
