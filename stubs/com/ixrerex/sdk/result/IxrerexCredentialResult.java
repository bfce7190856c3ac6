// Stand-in for the Ixrerex SDK's per-credential result (a closed third-party SDK).
package com.ixrerex.sdk.result;

import java.io.Serializable;

public class IxrerexCredentialResult implements Serializable {
}
