/*
 * Runs the base expiry cleanup first, then opens the login screen from the main activity.
 */
package io.lorravan.contract.net.http.interceptor;

import android.app.Activity;

import io.lorravan.contract.ui.activity.main.LorravanMainActivity;
import io.lorravan.login.ui.LoginActivity;

public class TreasureTokeExpireIntercept extends TokeExpireIntercept {


    public TreasureTokeExpireIntercept(String code) {
        super(code);
    }

    @Override
    public void onIntercpet() {
        super.onIntercpet();
        Activity activity = LorravanMainActivity.instance;
        // The static main-activity reference is the launch context, so start only when it is set
        // and not finishing.
        if (activity != null && !activity.isFinishing()) {
            LoginActivity.Companion.start(LorravanMainActivity.instance);
        }
    }
}
