// Stand-in for the ixrerex SDK's scan modes (SDK not served): only the mode used.
package com.ixrerex.sdk.enums;

public enum IxrerexScanMode {
    NFC
}
