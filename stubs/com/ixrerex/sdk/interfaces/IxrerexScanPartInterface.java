// Stand-in for the ixrerex SDK's scan-part listener (SDK not served).
package com.ixrerex.sdk.interfaces;

import com.ixrerex.sdk.enums.IxrerexScanStep;
import com.ixrerex.sdk.enums.IxrerexScanUpdate;

public interface IxrerexScanPartInterface {
    void onScanStep(IxrerexScanStep step, Object data);

    void onUpdate(IxrerexScanUpdate update, Object data);
}
