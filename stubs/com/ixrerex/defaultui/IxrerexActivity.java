// Stand-in for the Ixrerex SDK's default verification screen (a closed third-party SDK; its camera, document reading and backend are a device and a service here): it answers at once that the session it was given (EXTRA_TOKEN) finished successfully, with no credential results.
package com.ixrerex.defaultui;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.ixrerex.sdk.result.IxrerexResult;

public class IxrerexActivity extends Activity {
    public static final String EXTRA_TOKEN = "com.ixrerex.defaultui.IxrerexActivity.EXTRA_TOKEN";
    public static final String EXTRA_DATACENTER = "com.ixrerex.defaultui.IxrerexActivity.EXTRA_DATACENTER";
    public static final String EXTRA_RESULT = "com.ixrerex.defaultui.IxrerexActivity.EXTRA_RESULT";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        String token = getIntent().getStringExtra(EXTRA_TOKEN);
        if (token == null || token.isEmpty()) {
            setResult(RESULT_CANCELED);
        } else {
            setResult(RESULT_OK, new Intent().putExtra(EXTRA_RESULT, new IxrerexResult(true, token)));
        }
        finish();
    }
}
