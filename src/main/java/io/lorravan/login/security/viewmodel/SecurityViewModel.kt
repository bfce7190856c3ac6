/*
 * Backs the account security screens. Each request is built as a map or a JSON body, sent to a
 * LoginApi endpoint from RetrofitClient on the io scheduler, and observed on the main thread. The
 * result is posted to one of the LiveData fields below. Failures that reach error or
 * onUnhandledError post the throwable's text to errorLiveData, and some flows also post false to
 * their own LiveData. Phone and email binding start with a pre-bind request, which carries no code
 * when it is only an already-bound check, and then go on to bindPhone or bindEmail. The
 * code-sending results share verifyCodeLiveData and secondVerifyCodeLiveData, told apart by the
 * first value of the Pair.
 */
package io.lorravan.login.security.viewmodel

import androidx.lifecycle.MutableLiveData

import io.lorravan.contract.common.base.viewmodel.BaseViewModel
import io.lorravan.contract.common.bean.GoogleBindMsgBean
import io.lorravan.contract.common.api.RetrofitClient
import io.lorravan.contract.common.rx.ErrorObserver
import io.lorravan.contract.common.log.JsonRequestBodies
import io.lorravan.login.LoginManager
import io.lorravan.login.api.LoginApi
import io.lorravan.login.bean.LorravanUserProfile
import io.lorravan.login.bean.UserInfo

import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers
import io.reactivex.rxjava3.schedulers.Schedulers

import java.util.TreeMap

import okhttp3.MediaType.Companion.toMediaTypeOrNull
import okhttp3.RequestBody.Companion.toRequestBody

import org.json.JSONObject

class SecurityViewModel : BaseViewModel() {
    /**
     * getUserProfile posts whatever profile it receives, so observers can get null here.
     */
    val userLiveData = MutableLiveData<LorravanUserProfile>()
    val checkGoogleLiveData = MutableLiveData<Boolean>()
    val checkMobileLiveData = MutableLiveData<Boolean>()
    val checkEmailLiveData = MutableLiveData<Boolean>()
    val googleCodeLiveData = MutableLiveData<GoogleBindMsgBean>()
    val bindGoogleLiveData = MutableLiveData<String>()
    val unbindGoogleLiveData = MutableLiveData<String>()
    val changeFundPwdLiveData = MutableLiveData<String>()
    val checkFundPwdLiveData = MutableLiveData<String>()
    val checkPhoneAlreadyBoundLiveData = MutableLiveData<Boolean>()
    val checkEmailAlreadyBoundLiveData = MutableLiveData<Boolean>()
    val bindPhonePreLiveData = MutableLiveData<Boolean>()
    val bindEmailPreLiveData = MutableLiveData<Boolean>()
    /**
     * Carries no value. Producers post null, and observers react only to the fact that it changed.
     */
    val codeErrorLiveData = MutableLiveData<Void>()
    val bindPhoneLiveData = MutableLiveData<String>()
    val bindEmailLiveData = MutableLiveData<String>()

    var loginLiveData: MutableLiveData<UserInfo> = MutableLiveData()
    /**
     * Each Pair is a tag and a success flag. Tag 2 comes from VerifyTicketObserver (mobile) and
     * tag 3 from SecurityCheckObserver (email). The secondVerifyCodeLiveData below gets the same
     * pairs when the target address is missing.
     */
    var verifyCodeLiveData = MutableLiveData<Pair<Int, Boolean>>()
    var resetPwdLiveData = MutableLiveData<String>()
    var secondVerifyCodeLiveData = MutableLiveData<Pair<Int, Boolean>>()

    /** 绑定谷歌验证器， 获取当前谷歌验证信息 */
    fun getGoogleAuthMsg() {
        RetrofitClient.create(LoginApi::class.java).applyGoogleCode()
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(object : ErrorObserver<GoogleBindMsgBean>() {
                override fun error(e: Throwable) {
                    errorLiveData.postValue(e.toString())
                }

                override fun doNext(bean: GoogleBindMsgBean?) {
                    // A null bean posts nothing at all, neither a value nor an error, so observers
                    // of googleCodeLiveData wait with no result.
                    if (bean != null) {
                        googleCodeLiveData.postValue(bean)
                    }
                }
            })
    }

    /** 获取 安全中心 userProfile */
    fun getUserProfile() {
        // Only an explicit false from isLogin stops here. If loginInterface is null, the
        // comparison is null == false, which is false, so the request still goes out, with a null
        // user id.
        if (LoginManager.loginInterface?.isLogin() == false) return
        RetrofitClient.create(LoginApi::class.java)
            .getUserProfile(LoginManager.loginInterface?.getUserId())
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(object : ErrorObserver<LorravanUserProfile>() {
                override fun doNext(profile: LorravanUserProfile?) {
                    // The check items go to loginInterface before the profile is posted. A null
                    // profile passes null here and is still posted to userLiveData.
                    LoginManager.loginInterface?.saveCheckItems(profile?.checkItems)
                    userLiveData.postValue(profile)
                }

                override fun error(e: Throwable) {
                    errorLiveData.postValue(e.toString())
                }
            })
    }

    /** 绑定新谷歌验证器 */
    fun bindGoogle(googleCode: String, emailCode: String?, mobileCode: String?) {
        // The email and mobile codes are added only when non-null, so the body holds just the
        // codes the caller supplied. googleCode is always present.
        val map = HashMap<String, String>()
        emailCode?.let { map["emailCode"] = it }
        mobileCode?.let { map["mobileCode"] = it }
        map["googleCode"] = googleCode

        RetrofitClient.create(LoginApi::class.java).bindNewGoogleCode(map)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(object : ErrorObserver<Any>() {
                override fun error(e: Throwable) {
                    errorLiveData.postValue(e.toString())
                }

                override fun doNext(result: Any?) {
                    // A null result posts an empty string, the same value the no-argument doNext
                    // posts, so observers cannot tell the two cases apart. The other string-result
                    // flows below follow this same pattern.
                    bindGoogleLiveData.postValue(result?.toString() ?: "")
                }

                override fun doNext() {
                    bindGoogleLiveData.postValue("")
                }
            })
    }

    /** 校验谷歌验证码 */
    fun checkGoogleCode(behavior: String, code: String) {
        val map = HashMap<String, String>()
        map["behavior"] = behavior
        map["googleCode"] = code

        RetrofitClient.create(LoginApi::class.java).checkGoogleCode(map)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(object : ErrorObserver<Any>() {
                // A failure posts the error text and then false, so checkGoogleLiveData always
                // settles to true or false for each call.
                override fun error(e: Throwable) {
                    errorLiveData.postValue(e.toString())
                    checkGoogleLiveData.postValue(false)
                }

                // The response body is ignored; reaching either doNext counts as a valid code.
                override fun doNext(result: Any?) {
                    checkGoogleLiveData.postValue(true)
                }

                override fun doNext() {
                    checkGoogleLiveData.postValue(true)
                }
            })
    }

    /** 邮箱验证 */
    fun checkEmailCode(code: String) {
        val map = HashMap<String, String>()
        map["verificationCode"] = code

        RetrofitClient.create(LoginApi::class.java).checkEmailMessage(map)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(object : ErrorObserver<Any>() {
                override fun error(e: Throwable) {
                    checkEmailLiveData.postValue(false)
                    errorLiveData.postValue(e.toString())
                }

                override fun doNext(result: Any?) {
                    checkEmailLiveData.postValue(true)
                }

                override fun doNext() {
                    checkEmailLiveData.postValue(true)
                }
            })
    }

    /** 解绑谷歌验证器 */
    fun unbindGoogle(googleCode: String?, emailCode: String?, mobileCode: String?) {
        // All three codes are optional here. With all three null, the request carries an empty
        // map.
        val map = HashMap<String, String>()
        googleCode?.let { map["googleCode"] = it }
        emailCode?.let { map["emailCode"] = it }
        mobileCode?.let { map["mobileCode"] = it }

        RetrofitClient.create(LoginApi::class.java).unbindGoogleCode(map)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(object : ErrorObserver<Any>() {
                override fun error(e: Throwable) {
                    errorLiveData.postValue(e.toString())
                }

                override fun doNext(result: Any?) {
                    unbindGoogleLiveData.postValue(result?.toString() ?: "")
                }

                override fun doNext() {
                    unbindGoogleLiveData.postValue("")
                }
            })
    }

    /** 检测手机号是否已经被绑定 */
    fun checkPhoneAlreadyBound(areaCode: String, phoneNumber: String) {
        // Reuses the pre-bind call with no verification code. MobileCodeObserver reads the null
        // code as a check and answers on checkPhoneAlreadyBoundLiveData: false on success, and
        // true for any error code other than 3323.
        bindPhonePre(areaCode, phoneNumber)
    }

    /** 校验手机验证码 */
    fun checkMobileCode(code: String) {
        val map = HashMap<String, String>()
        map["verificationCode"] = code

        // Same shape as checkEmailCode: false and the error text on failure, true on either
        // doNext.
        RetrofitClient.create(LoginApi::class.java).checkMobileMessage(map)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(object : ErrorObserver<Any>() {
                override fun error(e: Throwable) {
                    checkMobileLiveData.postValue(false)
                    errorLiveData.postValue(e.toString())
                }

                override fun doNext(result: Any?) {
                    checkMobileLiveData.postValue(true)
                }

                override fun doNext() {
                    checkMobileLiveData.postValue(true)
                }
            })
    }

    /** 登录 验证 验证码 */
    fun loginVerifyCode(verificationType: String, verificationCode: String, token: String) {
        val map = HashMap<String, String>()
        map["verificationType"] = verificationType
        map["verificationCode"] = verificationCode

        // The token goes to loginStep2Auth as a separate argument, not inside the map.
        RetrofitClient.create(LoginApi::class.java).loginStep2Auth(map, token)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(object : ErrorObserver<UserInfo>() {
                override fun error(e: Throwable) {
                    errorLiveData.postValue(e.toString())
                }

                override fun doNext(info: UserInfo?) {
                    // A null UserInfo returns from doNext before postValue runs, so loginLiveData
                    // keeps its previous value and no error is posted.
                    loginLiveData.postValue(info ?: return)
                }
            })
    }

    /** 修改提币管理或资金密码 */
    fun modifyFundPwd(originPwd: String?, pwd: String, code: String, reReset: Int, verifyType: String, isSet: Int) {
        // Map values are typed Any, so reReset and isSet go out as Ints. checkFundPwd, by
        // contrast, turns isReSet into a string.
        val map = HashMap<String, Any>()
        originPwd?.let { map["originPwd"] = it }
        map["newPwd"] = pwd
        // The same pwd fills both newPwd and reNewPwd, so the confirmation field never differs
        // from the new password.
        map["reNewPwd"] = pwd
        map["code"] = code
        map["isReSet"] = reReset
        map["verifyType"] = verifyType
        map["isSet"] = isSet

        RetrofitClient.create(LoginApi::class.java).modifyAssetPassword(map)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(object : ErrorObserver<Any>() {
                override fun error(e: Throwable) {
                    errorLiveData.postValue(e.toString())
                }

                override fun doNext(result: Any?) {
                    changeFundPwdLiveData.postValue(result?.toString() ?: "")
                }

                override fun doNext() {
                    changeFundPwdLiveData.postValue("")
                }
            })
    }

    /** 重置登录密码 */
    fun resetPwd(originPwd: String, pwd: String) {
        // All three values are required here, unlike modifyFundPwd, where originPwd may be left
        // out.
        val map = HashMap<String, String>()
        map["originPwd"] = originPwd
        map["newPwd"] = pwd
        map["reNewPwd"] = pwd

        RetrofitClient.create(LoginApi::class.java).loginWithPassword(map)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(object : ErrorObserver<Any>() {
                override fun error(e: Throwable) {
                    errorLiveData.postValue(e.toString())
                }

                override fun doNext(result: Any?) {
                    resetPwdLiveData.postValue(result?.toString() ?: "")
                }

                override fun doNext() {
                    resetPwdLiveData.postValue("")
                }
            })
    }

    /** 通用验证码有效性检验 */
    fun registerVerifyCode(behavior: String, verificationType: String, verificationCode: String, areaCode: String, username: String) {
        // A TreeMap keeps its keys sorted, so the parameters come out in alphabetical order
        // whatever order they are put in.
        val map = TreeMap<String, String>()

        map["behavior"] = behavior
        map["verificationType"] = verificationType
        map["verificationCode"] = verificationCode
        // Only "email" and "mobile" add a target address. Any other verificationType sends the
        // code with neither one, and BindVerifyObserver then reports it on checkMobileLiveData.
        // For example, "mobile" gives the keys areaCode, behavior, mobile, verificationCode and
        // verificationType.
        if (verificationType == "email") map["email"] = username
        if (verificationType == "mobile") {
            map["mobile"] = username
            map["areaCode"] = areaCode
        }

        // The result goes through BindVerifyObserver, which routes it by the same verificationType
        // used above.
        RetrofitClient.create(LoginApi::class.java).verifyRegisterCode(map)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(BindVerifyObserver(verificationType, this))
    }

    /** 校验资金密码 */
    fun checkFundPwd(originPwd: String, pwd: String, isReSet: Int) {
        val map = HashMap<String, String>()
        map["newPwd"] = pwd
        map["reNewPwd"] = pwd
        map["originPwd"] = originPwd
        // isReSet is turned into a string because this map holds only strings.
        map["isReSet"] = isReSet.toString()

        RetrofitClient.create(LoginApi::class.java).checkAssetPassword(map)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(object : ErrorObserver<Any>() {
                override fun error(e: Throwable) {
                    errorLiveData.postValue(e.toString())
                }

                override fun doNext(result: Any?) {
                    checkFundPwdLiveData.postValue(result?.toString() ?: "")
                }

                override fun doNext() {
                    checkFundPwdLiveData.postValue("")
                }
            })
    }

    /** 绑定手机 */
    fun bindPhonePre(areaCode: String, mobile: String, verificationCode: String? = null) {
        val json = JSONObject()
        json.put("areaCode", areaCode)
        json.put("mobile", mobile)
        // JSONObject.put with a null value removes the key. So the already-bound check sends only
        // areaCode and mobile, and a real pre-bind adds verificationCode.
        json.put("verificationCode", verificationCode)

        val requestBody = json.toString().toRequestBody("application/json".toMediaTypeOrNull())
        // MobileCodeObserver gets the same verificationCode so it can tell the check (null) from
        // the pre-bind step (non-null).
        RetrofitClient.create(LoginApi::class.java).preBindMobile(requestBody)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(MobileCodeObserver(verificationCode, this))
    }

    /** 绑定新手机 */
    fun bindPhone(behavior: String, areaCode: String, mobile: String, verificationCode: String, securityCode: String) {
        // All five parameters are non-null, so the map always carries five entries.
        val map = HashMap<String, String>()
        map["areaCode"] = areaCode
        map["mobile"] = mobile
        map["verificationCode"] = verificationCode
        map["behavior"] = behavior
        map["securityCode"] = securityCode

        RetrofitClient.create(LoginApi::class.java).bindNewMobile(map)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(object : ErrorObserver<Any>() {
                override fun error(e: Throwable) {
                    errorLiveData.postValue(e.toString())
                }

                override fun doNext(result: Any?) {
                    bindPhoneLiveData.postValue(result?.toString() ?: "")
                }

                override fun doNext() {
                    bindPhoneLiveData.postValue("")
                }
            })
    }

    /** 检测邮箱是否已经被绑定 */
    fun checkEmailAlreadyBound(email: String) {
        // Passes a null code, which EmailCodeObserver reads as an already-bound check. The return
        // only passes on Unit.
        return bindEmailPre(email, null)
    }

    /** 获取邮箱验证码 */
    fun bindEmailPre(email: String,  verificationCode: String?) {
        val json = JSONObject()
        json.put("email", email)
        // Leaves out the key explicitly when the code is null. This gives the same body that the
        // null put in bindPhonePre would.
        verificationCode?.let { json.put("verificationCode", verificationCode) }
        val requestBody = json.toString().toRequestBody(JsonRequestBodies.JSON_TYPE)

        // EmailCodeObserver answers on checkEmailAlreadyBoundLiveData for the check, or on
        // bindEmailPreLiveData for the real pre-bind.
        RetrofitClient.create(LoginApi::class.java).preBindEmail(requestBody)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(EmailCodeObserver(verificationCode, this))
    }

    /** 绑定新邮箱 */
    fun bindEmail(behavior: String, email: String, verificationCode: String, securityCode: String) {
        // All four parameters are non-null, so the map always carries four entries.
        val map = HashMap<String, String>()
        map["email"] = email
        map["verificationCode"] = verificationCode
        map["behavior"] = behavior
        map["securityCode"] = securityCode

        RetrofitClient.create(LoginApi::class.java).bindNewEmail(map)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(object : ErrorObserver<Any>() {
                override fun error(e: Throwable) {
                    errorLiveData.postValue(e.toString())
                }

                override fun doNext(result: Any?) {
                    bindEmailLiveData.postValue(result?.toString() ?: "")
                }

                override fun doNext() {
                    bindEmailLiveData.postValue("")
                }
            })
    }

    /** 获取手机验证码 */
    fun getMobileVerifyCode(type: Int, behavior: String, areaCode: String?, mobile: String?, ticket: String? = null, randstr: String? = null, token: String? = null, toAddress: String? = null) {
        // Each optional argument is added only when non-null. Type 0 calls sendMobileCode and
        // passes token as a separate argument; any other type calls sendMobileMessageCode and
        // drops token. VerifyTicketObserver sends the result to verifyCodeLiveData only when both
        // areaCode and mobile are non-null; otherwise it goes to secondVerifyCodeLiveData.
        val map = HashMap<String, String>()
        map["behavior"] = behavior
        areaCode?.let { map["areaCode"] = it }
        mobile?.let { map["mobile"] = it }
        ticket?.let { map["ticket"] = it }
        randstr?.let { map["randstr"] = it }
        toAddress?.let { map["toAddress"] = it }

        (if (type == 0) (RetrofitClient.create(LoginApi::class.java).sendMobileCode(map, token))
        else (RetrofitClient.create(LoginApi::class.java).sendMobileMessageCode(map)))
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(VerifyTicketObserver(areaCode, mobile, this))
    }

    /** 获取邮箱验证码 */
    fun getEmailVerifyCode(type: Int, behavior: String, email: String?, ticket: String? = null, randstr: String? = null, token: String? = null, toAddress: String? = null) {

        // The values are nullable because token, which may be null, can be written into this map
        // below.
        val map = TreeMap<String, String?>()
        map["behavior"] = behavior
        email?.let { map["email"] = it }
        ticket?.let { map["ticket"] = it }
        randstr?.let { map["randstr"] = it }
        toAddress?.let { map["toAddress"] = it }

        val result = if (type == 0) {
            // On the type 0 path, token also goes into the map for every behavior except "3022",
            // even when it is null. For "3022", it travels only as the separate argument to
            // sendEmailCode.
            if (behavior != "3022") map["token"] = token
            RetrofitClient.create(LoginApi::class.java).sendEmailCode(map, token)
        } else RetrofitClient.create(LoginApi::class.java).sendEmailMessageCode(map)


        // SecurityCheckObserver routes by email alone, so a null email puts the result on
        // secondVerifyCodeLiveData.
        result.subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
            .subscribe(SecurityCheckObserver(email, this))
    }
}
