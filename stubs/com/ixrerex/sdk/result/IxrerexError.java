// Stand-in for the Ixrerex SDK's error of a failed flow (a closed third-party SDK).
package com.ixrerex.sdk.result;

import java.io.Serializable;

public class IxrerexError implements Serializable {
    private String message;

    public String getMessage() {
        return message;
    }
}
