// Stand-in for the Ixrerex SDK's face-check result (a closed third-party SDK); only the fields callers read.
package com.ixrerex.sdk.result;

public class IxrerexFaceResult extends IxrerexCredentialResult {
    private Boolean passed;

    public Boolean getPassed() {
        return passed;
    }
}
