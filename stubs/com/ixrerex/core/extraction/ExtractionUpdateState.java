// Stand-in for the ixrerex SDK's extraction update states (SDK not served); scan-specific states (e.g. MrzUpdateState) add their own.
package com.ixrerex.core.extraction;

public class ExtractionUpdateState {
    public static final int resetOverlay = 1;
}
