/*
 * Answers whether any handler in HttpCallback.codeHandlers claims a result code; isCodeHandled
 * stops at the first match and returns false when the list is empty.
 */
package io.lorravan.contract.common.code;

import io.lorravan.contract.common.http.HttpCallback;

/**
 * 结果码处理器
 */

public abstract class CodeHandler {

    /** 是否处理该状态码 */
    public abstract boolean handlesCode(int code);

    /** 是否有已注册的处理器处理该状态码 */
    public static boolean isCodeHandled(int code) {
        for (CodeHandler c : HttpCallback.codeHandlers) {
            if (c.handlesCode(code)) {
                return true;
            }
        }
        return false;
    }
}
