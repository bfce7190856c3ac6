// Stand-in for the Ixrerex SDK's default verification screen (a closed third-party SDK): it has no scanner, so it closes at once with RESULT_CANCELED and no result.
package com.ixrerex.defaultui;

import android.app.Activity;
import android.os.Bundle;

public class IxrerexActivity extends Activity {
    public static final String EXTRA_TOKEN = "com.ixrerex.defaultui.IxrerexActivity.EXTRA_TOKEN";
    public static final String EXTRA_DATACENTER = "com.ixrerex.defaultui.IxrerexActivity.EXTRA_DATACENTER";
    public static final String EXTRA_RESULT = "com.ixrerex.defaultui.IxrerexActivity.EXTRA_RESULT";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setResult(RESULT_CANCELED);
        finish();
    }
}
