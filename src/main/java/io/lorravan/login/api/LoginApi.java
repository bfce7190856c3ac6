/*
 * Declares the HTTP endpoints the login module calls through Retrofit: sign-in steps, verification
 * codes sent to mobile or email, registration-code checks, asset-password checks, the profile
 * fetch, and binding or unbinding email, mobile and the Google authenticator. Paths are relative,
 * so they resolve against the base URL of the Retrofit instance that creates this service. Some
 * paths are String constants, which interface fields make implicitly public static final, and
 * several annotations reuse them. Bodies are serialized by that instance's converter, except for
 * the two pre-bind calls, which send a ready-made RequestBody.
 */
package io.lorravan.login.api;

import io.reactivex.rxjava3.core.Observable;

import io.lorravan.contract.common.bean.GoogleBindMsgBean;
import io.lorravan.contract.common.http.result.BaseHttpResult;
import io.lorravan.login.bean.AccountInfo;
import io.lorravan.login.bean.LorravanUserProfile;
import io.lorravan.login.bean.UserInfo;

import java.util.Map;

import okhttp3.RequestBody;

import retrofit2.http.Body;
import retrofit2.http.GET;
import retrofit2.http.Header;
import retrofit2.http.POST;
import retrofit2.http.PUT;
import retrofit2.http.Query;

/**
 * Retrofit service for account login, sign-up, verification codes, and the binding of email,
 * mobile and the Google authenticator. Each call returns an Observable over BaseHttpResult, and the
 * request is made only when that Observable is subscribed.
 */
public interface LoginApi {
    /**
     * These are compile-time constants, which is what lets them appear inside the annotations
     * below, so editing one changes every call that uses it.
     */
    String signInPath = "v1/users/app/membership/sign-in";
    String mobileCodePath = "v1/users/app/support/public/verification-code/mobile";
    String emailCodePath = "v1/users/app/support/public/verification-code/email";
    String usernameCheckPath = "v1/users/support/public/username/validation";
    String verifyLoginPwdPath = "v1/users/security/pwd/verify-login-new";
    String registerCodeVerifyPath = "v1/users/app/support/public/register-code/verify";
    String signUpMobilePath = "v1/users/app/membership/sign-up/mobile";
    String signUpEmailPath = "v1/users/app/membership/sign-up/email";
    String forgetConfirmAccountPath = "v1/users/app/membership/forget-pwd/confirm-account";
    String forgetPwdResetPath = "v1/users/app/membership/forget-pwd/pwd-reset";
    String forgetResetPath = "v1/users/app/membership/forget-pwd/reset";
    String profilePath = "v1/users/profile";

    /**
     * This is the second login step. The ticket goes in the X-Authorization header, not in the
     * body, and the reply carries a UserInfo.
     */
    @POST("v1/users/security/pwd/login-step2-auth")
    Observable<BaseHttpResult<UserInfo>> loginStep2Auth(@Body Map<String, String> params, @Header("X-Authorization") String ticket);

    /**
     * This uses the same header-ticket scheme as loginStep2Auth. The payload is typed as Object,
     * so only the BaseHttpResult envelope is typed.
     */
    @POST(mobileCodePath)
    Observable<BaseHttpResult<Object>> sendMobileCode(@Body Map<String,String> params,@Header("X-Authorization") String ticket);

    @POST(emailCodePath)
    Observable<BaseHttpResult<Object>> sendEmailCode(@Body Map<String,String> params,@Header("X-Authorization") String ticket);

    /**
     * Unlike the two code senders above, no X-Authorization header is sent here.
     */
    @POST(registerCodeVerifyPath)
    Observable<BaseHttpResult<Object>> verifyRegisterCode(@Body Map<String,String> params);


    @Deprecated
    @POST("v1/users/security/google-code/check")
    Observable<BaseHttpResult<Object>> checkGoogleCode(@Body Map<String,String> params);

    /**
     * This is a GET with no parameters, and the reply is parsed into a GoogleBindMsgBean.
     */
    @GET("v1/users/security/google-code/apply")
    Observable<BaseHttpResult<GoogleBindMsgBean>> applyGoogleCode();

    @POST("v1/users/security/google-code/bind-new")
    Observable<BaseHttpResult<Object>> bindNewGoogleCode(@Body Map<String,String> params);

    @POST("v1/users/security/pwd/login-pwd")
    Observable<BaseHttpResult<Object>> loginWithPassword(@Body Map<String, String> params);

    /**
     * Takes a raw RequestBody instead of a map, so the caller builds the encoding and content type
     * itself.
     */
    @POST("v1/users/security/email/bind-pre")
    Observable<BaseHttpResult<Object>> preBindEmail(@Body RequestBody body);

    /**
     * This takes the same raw-body form as preBindEmail.
     */
    @POST("v1/users/security/mobile/bind-pre")
    Observable<BaseHttpResult<Object>> preBindMobile(@Body RequestBody body);

    /**
     * Retrofit leaves a null version out of the query string rather than sending an empty value.
     */
    @GET(profilePath)
    Observable<BaseHttpResult<LorravanUserProfile>> getUserProfile(@Query("version") String version);

    @POST("v1/users/security/pwd/assetPwd/check")
    Observable<BaseHttpResult<Object>> checkAssetPassword(@Body Map<String, String> params);

    /**
     * The map values are Object here, not String, so the converter serializes each value by its
     * own type, such as numbers or nested maps.
     */
    @POST("v1/users/security/pwd/modifyAssetPwd")
    Observable<BaseHttpResult<Object>> modifyAssetPassword(@Body Map<String, Object> params);

    @POST("v1/users/security/messages/mobile/check")
    Observable<BaseHttpResult<Object>> checkMobileMessage(@Body Map<String, String> params);

    @POST("v1/users/security/messages/verification-code/mobile")
    Observable<BaseHttpResult<Object>> sendMobileMessageCode(@Body Map<String, String> params);

    @POST("v1/users/security/mobile/bind-new")
    Observable<BaseHttpResult<Object>> bindNewMobile(@Body Map<String, String> params);

    @POST("v1/users/security/email/bind-new")
    Observable<BaseHttpResult<Object>> bindNewEmail(@Body Map<String, String> params);

    @POST("v1/users/security/messages/verification-code/email")
    Observable<BaseHttpResult<Object>> sendEmailMessageCode(@Body Map<String, String> params);

    @POST("v1/users/security/messages/email/check")
    Observable<BaseHttpResult<Object>> checkEmailMessage(@Body Map<String, String> params);

    /**
     * This is the only PUT in the interface, and the map is still sent as the request body.
     */
    @PUT("v1/users/security/google-code/unbind-new")
    Observable<BaseHttpResult<Object>> unbindGoogleCode(@Body Map<String, String> params);

    /**
     * The literal is the same path as forgetConfirmAccountPath, but it is written out rather than
     * taken from the constant, so the two are kept equal only by hand. The reply is typed as
     * AccountInfo.
     */
    @POST("v1/users/app/membership/forget-pwd/confirm-account")
    Observable<BaseHttpResult<AccountInfo>> confirmAccountForReset(@Body Map<String, String> params);
}
