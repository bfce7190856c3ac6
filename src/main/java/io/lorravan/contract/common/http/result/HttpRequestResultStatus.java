package io.lorravan.contract.common.http.result;

/**
 * 网络请求结果 状态
 */

public interface HttpRequestResultStatus {
    /**
     * 请求 失败
     */
    String REQ_FAIL = "0";

    /**
     * 请求成功
     */
    String REQ_SUCCESS = "0";

    /**
     * Token 失效
     */
    String REQ_TOKEN_LOSE = "800";

    /**
     * Not referenced by BaseHttpResult; any caller that must treat this code as a lost token has
     * to compare it itself.
     */
    String REQ_TOKEN_LOSE_TREASURE = "4079";

}
