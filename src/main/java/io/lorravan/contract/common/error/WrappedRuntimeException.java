/*
 * Unchecked exception built from either a message or a cause.
 */
package io.lorravan.contract.common.error;

/**
 * 包装的运行时异常
 */
public class WrappedRuntimeException extends RuntimeException {

    public WrappedRuntimeException(String message) {
        super(message);
    }

    public WrappedRuntimeException(Throwable cause) {
        super(cause);
    }

}
