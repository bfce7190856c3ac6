/*
 * A checked exception, so callers must catch or declare it; it carries only a message.
 */
package com.ixrerex.sdk.exceptions;

/**
 * Thrown when the SDK is used before it has been configured as required.
 */
public class SDKNotConfiguredException extends Exception {
    public SDKNotConfiguredException(String message) {
        super(message);
    }
}
