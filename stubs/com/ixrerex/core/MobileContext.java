// Stand-in for the ixrerex SDK's context wrapper (SDK not served).
package com.ixrerex.core;

import android.content.Context;
import android.content.ContextWrapper;

public class MobileContext extends ContextWrapper {
    public MobileContext(Context base) {
        super(base);
    }
}
