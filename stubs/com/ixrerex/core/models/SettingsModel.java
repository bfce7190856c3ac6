// Stand-in for the ixrerex SDK's server settings (SDK not served): only the NFC retry count.
package com.ixrerex.core.models;

public class SettingsModel {
    private int nfcRetries;

    public int getNfcRetries() {
        return nfcRetries;
    }
}
