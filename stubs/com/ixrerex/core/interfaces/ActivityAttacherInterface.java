// Stand-in for the ixrerex SDK's activity-attacher hook (SDK not served).
package com.ixrerex.core.interfaces;

import com.ixrerex.sdk.views.IxrerexActivityAttacher;

public interface ActivityAttacherInterface {
    void setActivityAttacher(IxrerexActivityAttacher attacher);
}
