// Stand-in for the ixrerex SDK's scan steps (SDK not served): only the steps sent.
package com.ixrerex.sdk.enums;

public enum IxrerexScanStep {
    STARTED,
    ATTACH_ACTIVITY,
    RETRY,
    CAN_FINISH
}
