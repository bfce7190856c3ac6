/*
 * Gson model of the server envelope: a string code, a message and a typed data payload.
 */
package io.lorravan.contract.common.http.result;

import android.text.TextUtils;

/**
 * 返回参数的json模型
 */
public class BaseHttpResult<T> {

    /**
     * 返回码
     */
    public String code;

    /**
     * 提示信息
     */
    public String msg;


    // 数据结果
    public T data;


    public BaseHttpResult() {

    }

    /**
     * 判断返回信息是否成功
     *
     * @return boolean
     */
    public boolean isRequsetSuccess() {
        // TextUtils.equals is null-safe, so a missing code counts as neither success nor token
        // loss instead of throwing.
        return TextUtils.equals(code, HttpRequestResultStatus.REQ_SUCCESS);
    }


    /**
     * 判断返回信息是Token已经失效
     *
     * @return boolean
     */
    public boolean isRequsetTokenLose() {
        return TextUtils.equals(code, HttpRequestResultStatus.REQ_TOKEN_LOSE);
    }

}
