// Stand-in for the ixrerex SDK's eMRTD (chip) verification status (SDK not served).
package com.ixrerex.core.enums;

public enum EMRTDStatus {
    VERIFIED,
    DENIED,
    NOT_AVAILABLE,
    NOT_PERFORMED
}
