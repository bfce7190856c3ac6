// Stand-in for the ixrerex SDK's retry reason (SDK not served): a code and a message.
package com.ixrerex.sdk.retry;

public class IxrerexRetryReason {
    private final int code;
    private final String message;

    public IxrerexRetryReason(int code, String message) {
        this.code = code;
        this.message = message;
    }

    public int getCode() {
        return code;
    }

    public String getMessage() {
        return message;
    }
}
