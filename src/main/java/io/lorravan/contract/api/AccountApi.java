/*
 * Declares the account endpoints as a Retrofit interface. The endpoints cover validation codes,
 * email and phone binding, KYC, invite codes, login history, trades and Google Authenticator
 * setup. Every method returns a raw Call<String>, so callers parse the JSON text themselves. POST
 * bodies are fastjson JSONObjects sent with an explicit JSON content type. Paths have no leading
 * slash, so Retrofit appends them to the base URL's own path. isEmailBound and isPhoneBound hit
 * the same "setted" endpoint and differ only in the query parameter they send. The two
 * isGoogleAuthBound methods follow the same pattern.
 */
package io.lorravan.contract.api;

import com.alibaba.fastjson.JSONObject;

import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.GET;
import retrofit2.http.Headers;
import retrofit2.http.POST;
import retrofit2.http.Path;
import retrofit2.http.Query;

/**
 * Retrofit builds the implementation at runtime. The Retrofit instance therefore needs converters
 * that can write a JSONObject body and read a String response. Each returned Call runs once,
 * through execute or enqueue. getAccount, getInviteCode and getLoginHistory pass the session as a
 * query parameter named "session". getTrades fills the {coins} path segment from its argument.
 */
public interface AccountApi {

    /**
     * 获取邮箱验证码
     */
    @Headers("Content-Type: application/json")
    @POST("api/wegaccount/v1/nosession/account/sendValidationCode/email")
    Call<String> sendEmailValidationCode(@Body JSONObject body);

    /**
     * 获取手机验证码
     */
    @Headers("Content-Type: application/json")
    @POST("api/wegaccount/v1/nosession/account/sendValidationCode/phone")
    Call<String> sendPhoneValidationCode(@Body JSONObject body);

    /**
     * 是否已经绑定邮箱
     */
    @GET("api/wegaccount/v1/nosession/account/accountbind/setted")
    Call<String> isEmailBound(@Query("email") String email);

    /**
     * 邮箱绑定
     */
    @Headers("Content-Type: application/json")
    @POST("api/wegaccount/v1/session/account/bind/email")
    Call<String> bindEmail(@Body JSONObject body);

    /**
     * 邮箱解绑
     */
    @Headers("Content-Type: application/json")
    @POST("api/wegaccount/v1/session/account/unbind/email")
    Call<String> unbindEmail(@Body JSONObject body);

    /**
     * 是否已经绑定手机
     */
    @GET("api/wegaccount/v1/nosession/account/accountbind/setted")
    Call<String> isPhoneBound(@Query("phoneNo") String phoneNo);

    /**
     * 绑定手机号
     */
    @Headers("Content-Type: application/json")
    @POST("api/wegaccount/v1/session/account/bind/phone")
    Call<String> bindPhone(@Body JSONObject body);

    /**
     * 手机号解绑
     */
    @Headers("Content-Type: application/json")
    @POST("api/wegaccount/v1/session/account/unbind/phone")
    Call<String> unbindPhone(@Body JSONObject body);

    /**
     * 获取account Account ID
     */
    @GET("api/wegaccount/v1/session/account/account")
    Call<String> getAccount(@Query("session") String string);


    /**
     * 提交kyc数据接口
     */
    @Headers("Content-Type: application/json")
    @POST("api/wegaccount/v1/session/kyc/kycStep1")
    Call<String> submitKycStep1(@Body JSONObject body);

    /**
     * 查看邀请码接口
     */
    @GET("api/wegaccount/v1/session/account/inviteCode")
    Call<String> getInviteCode(@Query("session") String string);

    /**
     * 用户登录记录接口
     */
    @GET("api/wegaccount/v1/session/account/history/login")
    Call<String> getLoginHistory(@Query("session")String session,@Query("pageIndex") int pageIndex,@Query("pageSize")int pageSize);



    /**
     * Layer 2 Authentication 生成一些bind 的金钥
     */
    @Headers("Content-Type: application/json")
    @POST("api/wegaccount/v1/session/account/gauth/generate")
    Call<String> generateGauth(@Body JSONObject body);


    /**
     * 获取成交记录
     */
    @GET("v1/pub/trades/{coins}")
    Call<String> getTrades(@Path("coins") String coins);

    /**
     * Layer 2 Authentication 绑定生成串的金钥
     */
    @Headers("Content-Type: application/json")
    @POST("api/wegaccount/v1/session/account/gauth/bind")
    Call<String> bindGauth(@Body JSONObject body);

    /**
     * 删除 Google Authenticator clear 所有东西
     */
    @Headers("Content-Type: application/json")
    @POST("api/wegaccount/v1/session/account/gauth/delete")
    Call<String> deleteGauth(@Body JSONObject body);

    /**
     * 查看Google Authenticator 绑定
     */
    @GET("api/wegaccount/v1/nosession/account/googleauth/setted")
    Call<String> isGoogleAuthBoundByEmail(@Query("email") String email);

    /**
     * 查看Google Authenticator 绑定
     */
    @GET("api/wegaccount/v1/nosession/account/googleauth/setted")
    Call<String> isGoogleAuthBoundByPhone(@Query("phoneNo")String phoneNo);

}
