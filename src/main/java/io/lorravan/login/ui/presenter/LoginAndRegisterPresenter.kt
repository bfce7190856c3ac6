/*
 * Drives the login, registration and password-reset screens: it sends form fields to user-service
 * endpoints and reports outcomes to the attached LoginAndReagisterView. Each public method fills a
 * field map, usually shows the loading dialog, and sends one request through HttpClient. The
 * exception is account confirmation for reset, which uses a Retrofit LoginApi stream observed on
 * the main thread. Each response path clears the refresh indicator, and the loading dialog where
 * one was shown. It then parses the JSON envelope with Gson through one of the nested TypeToken
 * classes, toasts the server message when the envelope reports failure, and otherwise calls one
 * view callback. Tokens reach the view through onTokenReceived and onRegisterCodeVerified, and
 * later methods take a token or verifyToken as input, so the view, not this presenter, carries
 * values from one step to the next.
 */
package io.lorravan.login.ui.presenter

import com.alibaba.fastjson.JSONObject
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken

import io.lorravan.contract.common.base.MvpBasePresenter
import io.lorravan.contract.common.mvp.MvpView
import io.lorravan.contract.common.base.activity.BaseActivity
import io.lorravan.contract.common.toast.ToastUtil
import io.lorravan.contract.common.http.result.BaseHttpResult
import io.lorravan.contract.common.api.RetrofitClient
import io.lorravan.contract.common.http.HttpCallback
import io.lorravan.contract.common.http.HttpClient
import io.lorravan.contract.common.rx.ErrorObserver
import io.lorravan.login.api.LoginApi
import io.lorravan.login.bean.AccountInfo
import io.lorravan.login.bean.CodeParam
import io.lorravan.login.bean.UserInfo
import io.lorravan.login.bean.VerificationTypeEnum

import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers
import io.reactivex.rxjava3.schedulers.Schedulers

import java.io.IOException
import java.util.HashMap
import java.util.TreeMap

import okhttp3.Call

/**
 * The view and activity are bound once at construction, so each request below can report to the
 * view and toast through baseActivity without further setup.
 */
class LoginAndRegisterPresenter(
    view: LoginAndReagisterView,
    activity: BaseActivity
) : MvpBasePresenter<LoginAndRegisterPresenter.LoginAndReagisterView>() {
    /**
     * Success callbacks only: none of these is called when a request fails, which surfaces as a
     * toast or as nothing beyond the dialog closing.
     */
    interface LoginAndReagisterView : MvpView{
        
        fun onLoginSuccess(data: UserInfo)
        fun onCodeSent()
        /**
         * data is the loginName exactly as the caller passed it, not a server value; pwd is the
         * AccountInfo emitted by the stream and may be null.
         */
        fun onAccountConfirmed(data: String,pwd:AccountInfo?)
        /**
         * Gets the token entry read from the validation response's data object, so it is null when
         * data is absent.
         */
        fun onTokenReceived(data: String?)
        /**
         * The sign-up response's data is forwarded without a null check, so the view must accept a
         * null user.
         */
        fun onRegisterSuccess(user: UserInfo?)

        /*
            * 重置密码成功
            * */
        fun onResetPassword(data: AccountInfo?)
        fun onRegisterCodeVerified(token: String)

    }
    /**
     * attachView is what makes mvpView.get() return this view inside the callbacks; baseActivity
     * is the context ToastUtil uses for failure messages.
     */
    init {
        attachView(view)
        baseActivity = activity
    }
    //登录请求
    fun blinanLogin(
        username: String,
        password: String,
        ticket: String,
        randstr: String,
        areaCode: String
    ) {
        // TreeMap keeps keys sorted whatever order they are put in, here areaCode, isSecurity,
        // password, randstr, ticket, username.
        val dataMap: MutableMap<String, String?> = TreeMap()
        dataMap["username"] = username
        dataMap["password"] = password
        dataMap["ticket"] = ticket
        dataMap["randstr"] = randstr
        // isSecurity is always the literal string "true"; ticket and randstr are passed through
        // from the caller unchanged.
        dataMap["isSecurity"] = "true"
        dataMap["areaCode"] = areaCode
        // Unlike the other requests, no loading dialog is shown here, so both callbacks reset only
        // the refresh indicator.
        HttpClient.getInstance()
            .requestWithCallback("v1/users/app/membership/sign-in", dataMap,false,
                object : HttpCallback() {
                    override fun onFailure(call: Call?, e: IOException?) {
                        refreshLayout?.setRefreshing(false)
                    }
                    override fun onSuccess(response: String?) {
                        refreshLayout?.setRefreshing(false)

                        // The first parse uses the wildcard token, so Gson reads data as an
                        // untyped value; a failure envelope whose data does not fit UserInfo still
                        // yields msg for the toast.
                        val result: BaseHttpResult<*>? = Gson().fromJson(
                            response,
                            BlinanLoginAnyResultType().type
                        )
                        // Gson returns null for a null or empty body, and the callback then ends
                        // without any message to the user.
                        result?:return



                        if (!result.isRequsetSuccess()) {
                            ToastUtil.showShortToast(baseActivity, result.msg)
                            return
                        }
                        // The same body is parsed a second time, with data typed as UserInfo, only
                        // after the envelope reports success.
                        val userResult: BaseHttpResult<UserInfo?>? = Gson()
                            .fromJson(response, BlinanLoginUserResultType().type)
                        userResult?:return


                          //登录成功
                        mvpView.get()?.onLoginSuccess(userResult.data!!)
                    }
                })
    }

    fun getEmailVerifyCode(
        behavior: String,
        email: String,
        ticket: String,
        randstr: String,
        token: String
    ) {
        // Keys sort to behavior, email, randstr, ticket, and token when it is added below.
        val dataMap: MutableMap<String, String?> = TreeMap()
        dataMap["behavior"] = behavior
        dataMap["email"] = email
        dataMap["ticket"] = ticket
        dataMap["randstr"] = randstr
        // For behavior exactly "3022" the token is left out of the body, but the header below
        // still carries it in every case.
        if (!behavior.equals("3022")) {
            dataMap["token"] = token
        }
        val headMap: MutableMap<String, String?> = HashMap()
        headMap["X-Authorization"] = token
        // The dialog is hidden first in both callbacks, so it closes on success, on a server-side
        // failure and on a transport failure alike.
        mvpView.get()?.showDialogLoading()
        HttpClient.getInstance().requestWithHeaders(
            "v1/users/app/support/public/verification-code/email",
            dataMap,
            headMap,
            false,
            object : HttpCallback() {
                override fun onFailure(call: Call?, e: IOException?) {
                    "onFailure: " + e
                    mvpView.get()?.hideDialogLoading()
                    refreshLayout?.setRefreshing(false)
                }

                override fun onSuccess(response: String?) {
                    "onSuccess: " + response
                    mvpView.get()?.hideDialogLoading()
                    refreshLayout?.setRefreshing(false)
                    // data is typed as String, but only the success flag and msg are read;
                    // onCodeSent carries nothing from the body.
                    val result: BaseHttpResult<String>? = Gson().fromJson(
                        response,
                        EmailCodeResultType().type
                    )
                    result?:return
                    if (!result.isRequsetSuccess) {
                        ToastUtil.showShortToast(
                            baseActivity,
                            result.msg
                        )
                        return
                    }

                    mvpView.get()?.onCodeSent()
                }
            })
    }
    //手机请求验证码成功请求
    fun registerByMobile(
        mobile: String,
        password: String,
        verifyToken: String,
        areaCode: String, invitationCode: String
    ) {
        // All five fields are sent as given, with no blank check here; keys sort to areaCode,
        // invitationCode, mobile, password, verifyToken.
        val dataMap: MutableMap<String, String?> = TreeMap()

        dataMap["mobile"] = mobile
        dataMap["password"] = password
        dataMap["areaCode"] = areaCode
        dataMap["verifyToken"] = verifyToken
        dataMap["invitationCode"] = invitationCode
        mvpView.get()?.showDialogLoading()
        HttpClient.getInstance()
            .requestWithCallback("v1/users/app/membership/sign-up/mobile",
                dataMap,false,
                object : HttpCallback() {
                    override fun onFailure(call: Call?, e: IOException?) {
                        "onFailure: " + e
                        mvpView.get()?.hideDialogLoading()
                        refreshLayout?.setRefreshing(false)
                    }

                    override fun onSuccess(response: String?) {
                        "onSuccess: " + response
                        mvpView.get()?.hideDialogLoading()
                        refreshLayout?.setRefreshing(false)
                        // On success the envelope's data goes straight to onRegisterSuccess,
                        // whether or not the server filled it.
                        val result: BaseHttpResult<UserInfo?>? = Gson().fromJson(
                            response,
                            RegisterMobileResultType().type
                        )
                        result?:return
                        if (!result.isRequsetSuccess) {
                            ToastUtil.showShortToast(
                                baseActivity,
                                result.msg
                            )
                            return
                        }

                        mvpView.get()?.onRegisterSuccess(result.data)
                    }
                })
    }

    fun registerConfirmAccount(
        username: String,
        type: String,
        areaCode: String,
        ticket: String,
        randstr: String
    ) {
        // type is passed through unchanged; this method does not branch on it, unlike
        // registerVerifyCode, which branches on verificationType.
        val dataMap: MutableMap<String, String?> = TreeMap()
        dataMap["username"] = username
        dataMap["type"] = type
        dataMap["areaCode"] = areaCode
        dataMap["ticket"] = ticket
        dataMap["randstr"] = randstr
        mvpView.get()?.showDialogLoading()
        HttpClient.getInstance()
            .requestWithCallback(
                "v1/users/support/public/username/validation",
                dataMap,false,
                object : HttpCallback() {
                    override fun onFailure(call: Call?, e: IOException?) {
                        "onFailure: " + e
                        mvpView.get()?.hideDialogLoading()
                        refreshLayout?.setRefreshing(false)
                    }

                    override fun onSuccess(response: String?) {
                        mvpView.get()?.hideDialogLoading()
                        "onSuccess: " + response
                        refreshLayout?.setRefreshing(false)

                        val result: BaseHttpResult<JSONObject?>? = Gson().fromJson(
                            response,
                            ConfirmAccountResultType().type
                        )
                        result?:return

                        if (!result.isRequsetSuccess) {
                            ToastUtil.showShortToast(
                                baseActivity,
                                result.msg
                            )
                            return
                        }

                        // Only the token entry of data is forwarded; a successful envelope with no
                        // data gives the view a null token rather than stopping here.
                        val data:JSONObject? = result.data
                        val token:String? = data?.getString("token");
                        mvpView.get()?.onTokenReceived(token)
                    }
                })
    }

    /**
     * 验证注册验证码是否正确
     * */
    fun registerVerifyCode(
        behavior: String,
        verificationType: String,
        verificationCode: String,
        areaCode: String,
        username: String
    ) {
        val dataMap: MutableMap<String, String?> = TreeMap()
        dataMap["behavior"] = behavior
        dataMap["verificationType"] = verificationType
        dataMap["verificationCode"] = verificationCode
        // verificationType selects which identifier is sent. "email" adds email=username; "mobile"
        // adds mobile=username and areaCode. Any other value adds neither, so username and
        // areaCode are not sent.
        if (verificationType.equals("email")) {
            dataMap["email"] = username
        }
        if (verificationType.equals("mobile")) {
            dataMap["mobile"] = username
            dataMap["areaCode"] = areaCode
        }
        mvpView.get()?.showDialogLoading()
        HttpClient.getInstance()
            .requestWithCallback("v1/users/app/support/public/register-code/verify",
                dataMap,false,
                object : HttpCallback() {
                    override fun onFailure(call: Call?, e: IOException?) {

                        "onFailure: " + e
                        mvpView.get()?.hideDialogLoading()
                        refreshLayout?.setRefreshing(false)
                    }

                    override fun onSuccess(response: String?) {
                        mvpView.get()?.hideDialogLoading()
                        "onSuccess: " + response

                        refreshLayout?.setRefreshing(false)
                        val result: BaseHttpResult<String?>? = Gson().fromJson(
                            response,
                            RegisterVerifyResultType().type
                        )
                        result?:return
                        if (!result.isRequsetSuccess) {
                            ToastUtil.showShortToast(
                                baseActivity,
                                result.msg
                            )
                            return
                        }

                        // The data string of a successful envelope is handed to the view as the
                        // verification token.
                        mvpView.get()?.onRegisterCodeVerified(result.data!!)

                    }
                })
    }

    /**
     * 手机获取验证码
     * */
    fun getMobileVerifyCode(
        behavior: String,
        mobile: String,
        ticket: String,
        areaCode: String,
        randstr: String,
        token: String
    ) {
        // Same shape as getEmailVerifyCode, with areaCode and mobile in place of email; the same
        // "3022" rule decides whether token joins the body, and the header always carries it.
        val dataMap: MutableMap<String, String?> = TreeMap()
        dataMap["behavior"] = behavior
        dataMap["areaCode"] = areaCode
        dataMap["mobile"] = mobile
        dataMap["ticket"] = ticket
        dataMap["randstr"] = randstr

        if (!behavior.equals("3022")) {
            dataMap["token"] = token
        }
        val headMap: MutableMap<String, String?> = HashMap()
        headMap["X-Authorization"] = token
        mvpView.get()?.showDialogLoading()
        HttpClient.getInstance().requestWithHeaders(
            "v1/users/app/support/public/verification-code/mobile", dataMap, headMap,false,
            object : HttpCallback() {
                override fun onFailure(call: Call?, e: IOException?) {
                    mvpView.get()?.hideDialogLoading()
                    "onFailure: " + e
                    refreshLayout?.setRefreshing(false)
                }

                override fun onSuccess(response: String?) {
                    mvpView.get()?.hideDialogLoading()
                    "onSuccess: " + response
                    refreshLayout?.setRefreshing(false)
                    val result: BaseHttpResult<String>? = Gson().fromJson(
                        response,
                        MobileCodeResultType().type
                    )
                    // A null parse ends the callback after the dialog is already hidden, so the
                    // screen is left idle with no message.
                    result?:return
                    if (!result.isRequsetSuccess) {
                        ToastUtil.showShortToast(baseActivity, result.msg)
                        return
                    }

                    mvpView.get()?.onCodeSent()
                }
            })
    }

    /*
        * 校验输入的账号
        * */
    fun retrievePasswordConfirmAccount(
        loginName: String,
        ticket: String,
        randstr: String
    ) {
        val dataMap: MutableMap<String, String?> = TreeMap()
        dataMap["loginName"] = loginName
        dataMap["ticket"] = ticket
        dataMap["randstr"] = randstr
        mvpView.get()?.showDialogLoading()
        // This call uses the Retrofit stream instead of HttpClient. subscribeOn puts the request
        // on the io scheduler, and observeOn makes both handlers below run on the Android main
        // thread, where the view is touched.
        RetrofitClient.create(LoginApi::class.java)
            .confirmAccountForReset(
                dataMap
            )
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(object : ErrorObserver<AccountInfo?>() {
                // The loginName passed in is echoed back with the account info, so the view learns
                // which name was confirmed without having to keep it.
                override fun doNext(info: AccountInfo?) {
                    mvpView.get()?.hideDialogLoading()
                    refreshLayout?.setRefreshing(false)
                    mvpView.get()?.onAccountConfirmed(loginName,info)
                }

                // This handler shows nothing itself; it only clears the dialog and the refresh
                // state.
                override fun error(e: Throwable) {
                    mvpView.get()?.hideDialogLoading()
                    refreshLayout?.setRefreshing(false)
                }
            })
    }

    /**
     * 验证登录验证码
     * */
    fun loginVerifyCode(
        verificationType: String,
        verificationCode: String,
        token: String
    ) {
        // A HashMap is used here, so unlike the other requests the body keys have no guaranteed
        // order.
        val dataMap: MutableMap<String, String?> = HashMap()
        dataMap["verificationType"] = verificationType
        dataMap["verificationCode"] = verificationCode

        val headMap: MutableMap<String, String?> = HashMap()
        // The token travels only in the X-Authorization header; the body carries just the
        // verification type and code.
        headMap["X-Authorization"] = token
        mvpView.get()?.showDialogLoading()
        HttpClient.getInstance().requestWithHeaders(
            "v1/users/security/pwd/verify-login-new", dataMap, headMap,false,
            object : HttpCallback() {
                override fun onFailure(call: Call?, e: IOException?) {
                    "onFailure: " + e
                    mvpView.get()?.hideDialogLoading()
                    refreshLayout?.setRefreshing(false)
                }

                override fun onSuccess(response: String?) {
                    mvpView.get()?.hideDialogLoading()
                    "onSuccess: " + response
                    refreshLayout?.setRefreshing(false)
                    // Same two-pass parse as blinanLogin: the wildcard parse decides success and
                    // supplies msg, and the UserInfo parse supplies the user.
                    val result: BaseHttpResult<*>? = Gson().fromJson(
                        response,
                        LoginVerifyAnyResultType().type
                    )
                    result?:return
                    if (!result.isRequsetSuccess) {
                        ToastUtil.showShortToast(
                            baseActivity,
                            result.msg
                        )
                        return
                    }
                    val userResult: BaseHttpResult<UserInfo?>? = Gson().fromJson(
                        response,
                        LoginVerifyUserResultType().type
                    )
                    userResult?:return
                    mvpView.get()?.onLoginSuccess(userResult.data!!)
                }
            })
    }

    //邮箱请求验证码成功请求
    fun registerByEmail(
        email: String,
        password: String,
        verifyToken: String,  invitationCode: String
    ) {
        // Email sign-up sends no areaCode, unlike registerByMobile; keys sort to email,
        // invitationCode, password, verifyToken.
        val dataMap: MutableMap<String, String?> = TreeMap()

        dataMap["email"] = email
        dataMap["password"] = password
        dataMap["verifyToken"] = verifyToken
        dataMap["invitationCode"] = invitationCode
        mvpView.get()?.showDialogLoading()
        HttpClient.getInstance()
            .requestWithCallback("v1/users/app/membership/sign-up/email",
                dataMap,false,
                object : HttpCallback() {
                    override fun onFailure(call: Call?, e: IOException?) {

                        "onFailure: " + e
                        mvpView.get()?.hideDialogLoading()
                        refreshLayout?.setRefreshing(false)
                    }

                    override fun onSuccess(response: String?) {
                        "onSuccess: " + response
                        mvpView.get()?.hideDialogLoading()
                        refreshLayout?.setRefreshing(false)
                        val result: BaseHttpResult<UserInfo?>? = Gson().fromJson(
                            response,
                            RegisterEmailResultType().type
                        )
                        result?:return
                        if (!result.isRequsetSuccess) {
                            ToastUtil.showShortToast(
                                baseActivity,
                                result.msg
                            )
                            return
                        }

                        mvpView.get()?.onRegisterSuccess(result.data)

                    }
                })
    }


    /*
    *   重置密码
    * */
    fun retrievePasswordReset(codeParam: CodeParam) {
        // The single pwd value fills both password and confirmPassword, so the two always match in
        // the request.
        val dataMap: MutableMap<String, String?> = TreeMap()
        dataMap["confirmPassword"] = codeParam.pwd
        dataMap["password"] = codeParam.pwd
        dataMap["loginName"] = codeParam.loginName
        dataMap["token"] = codeParam.codeToken
        // verifyType picks the field name that carries verifyCode. For example, EMAIL with code
        // 123456 sends emailCode=123456 and no googleCode or mobileCode.
        when(codeParam.verifyType){
            VerificationTypeEnum.GOOGLE->{
                dataMap["googleCode"] = codeParam.verifyCode
            }
            VerificationTypeEnum.EMAIL->{
                dataMap["emailCode"] = codeParam.verifyCode
            }
            VerificationTypeEnum.MOBILE->{
                dataMap["mobileCode"] = codeParam.verifyCode
            }
        }
        mvpView.get()?.showDialogLoading()
        HttpClient.getInstance()
            .requestWithCallback("v1/users/app/membership/forget-pwd/reset",
                dataMap, false,
                object : HttpCallback() {
                    override fun onFailure(call: Call?, e: IOException?) {

                        "onFailure: " + e
                        mvpView.get()?.hideDialogLoading()
                        refreshLayout?.setRefreshing(false)
                    }

                    override fun onSuccess(response: String?) {
                        "onSuccess: " + response
                        mvpView.get()?.hideDialogLoading()
                        refreshLayout?.setRefreshing(false)
                        // Only the envelope's success flag and msg matter; whatever data comes
                        // back is discarded, and the view receives null.
                        val result: BaseHttpResult<*>? = Gson().fromJson(
                            response,
                            ResetPasswordResultType().type
                        )
                        result?:return
                        if (!result.isRequsetSuccess) {
                            ToastUtil.showShortToast(baseActivity, result.msg)
                            return
                        }
                        mvpView.get()?.onResetPassword(null)
                    }
                })
    }


    /**
     * Each nested TypeToken subclass keeps a full generic envelope type at runtime, which Gson
     * needs because a plain class literal loses the type argument to erasure; the wildcard tokens
     * make Gson parse data as an untyped value.
     */
    class BlinanLoginUserResultType : TypeToken<BaseHttpResult<UserInfo>>()
    class BlinanLoginAnyResultType : TypeToken<BaseHttpResult<*>>()
    class EmailCodeResultType : TypeToken<BaseHttpResult<String>>()
    class MobileCodeResultType : TypeToken<BaseHttpResult<String>>()
    class LoginVerifyUserResultType : TypeToken<BaseHttpResult<UserInfo>>()
    class LoginVerifyAnyResultType : TypeToken<BaseHttpResult<*>>()
    class RegisterEmailResultType : TypeToken<BaseHttpResult<UserInfo>>()
    class RegisterMobileResultType : TypeToken<BaseHttpResult<UserInfo>>()
    /**
     * With this token, Gson builds data as a fastjson JSONObject, from which
     * registerConfirmAccount reads the token entry.
     */
    class ConfirmAccountResultType : TypeToken<BaseHttpResult<JSONObject>>()
    class RegisterVerifyResultType : TypeToken<BaseHttpResult<String>>()
    /**
     * Used only by retrievePasswordReset, where data is never read.
     */
    class ResetPasswordResultType : TypeToken<BaseHttpResult<*>>()
}
