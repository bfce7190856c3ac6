// Stand-in for the ixrerex SDK's activity attacher (SDK not served): hands the current activity to a scan part.
package com.ixrerex.sdk.views;

import android.app.Activity;

public class IxrerexActivityAttacher {
    private final Activity activity;

    public IxrerexActivityAttacher(Activity activity) {
        this.activity = activity;
    }

    public Activity getActivity() {
        return activity;
    }
}
