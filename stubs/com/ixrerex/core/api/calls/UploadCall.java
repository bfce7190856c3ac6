// Stand-in for the ixrerex SDK's scan-part upload call (SDK not served).
package com.ixrerex.core.api.calls;

import com.ixrerex.core.network.ApiCall;

public class UploadCall implements ApiCall<Void> {
}
