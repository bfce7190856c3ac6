package io.lorravan.contract.common.error;

/**
 * @class: ErrorHandler
 * @class describe: 错误处理类
 */

public interface ErrorHandler {
    /**
     * Returns true when the error is dealt with and later handlers should not see it.
     */
    boolean canHandle(Throwable exc);
}
