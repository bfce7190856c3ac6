/*
 * Checked exception whose reason is set once in the constructor and read through getReason,
 * separately from getMessage.
 */
package com.jallelor.sdk.core.exception;

/**
 * Error reported to JalleLor.Listener.onError; carries a reason besides the message.
 */
public class JalleLorException extends Exception {
    private final String reason;

    public JalleLorException(String reason, String message) {
        super(message);
        this.reason = reason;
    }

    public String getReason() {
        return reason;
    }
}
