// Stand-in for the ixrerex SDK's scan updates (SDK not served): only the updates sent.
package com.ixrerex.sdk.enums;

public enum IxrerexScanUpdate {
    NFC_EXTRACTION_STARTED,
    NFC_EXTRACTION_PROGRESS,
    NFC_EXTRACTION_FINISHED
}
