/*
 * canHandle returns false for every throwable, so ErrorManager always moves on to the next
 * handler.
 */
package io.lorravan.contract.common.error;

/**
 * 业务错误处理器，目前不处理任何错误
 */

public class ApiExceptionHandler implements ErrorHandler {

    @Override
    public boolean canHandle(final Throwable throwable) {
        if (throwable instanceof WrappedRuntimeException) {
        }
        return false;
    }
}
