/*
 * Follows a level-2 KYC run from the user centre. The centre's identity row starts
 * IxrerexMainActivity, which later starts the SDK's IxrerexActivity for a result. The test opens
 * that SDK screen itself, passes its result back, and checks the account in the state and the
 * centre's status text. The centre is built through an ActivityController so it can be paused
 * while the KYC screens run and resumed afterwards to show the new status. The finally block tears
 * it down even when a wait fails.
 */
package io.lorravan.contract.ui.activity.kyc;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.widget.TextView;

import com.example.kyx.private_pkg.ui.IxrerexMainActivity;
import com.ixrerex.defaultui.IxrerexActivity;

import io.lorravan.contract.R;
import io.lorravan.contract.ui.activity.rmex_mycenter.MyCenterActivity;
import io.lorravan.login.LoginFlows;
import io.lorravan.standin.server.ExchangeState;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;

/** KYC level 2 through the identity SDK: from the user centre to the SDK and back, then shown as verified. */
public class KycLevel2Test extends LoginFlows {

    @Test
    public void theSdkSessionPassesLevel2() throws Exception {
        ExchangeState.Account account = state.register("ines@example.com", PWD, "");
        // Level 2 with status "init" is what makes the centre show the level-2 to-do text awaited
        // below.
        account.kycLevel = 2;
        account.kycStatus = "init";
        logIn("ines@example.com");

        ActivityController<MyCenterActivity> controller = Robolectric.buildActivity(MyCenterActivity.class).setup();
        try {
            MyCenterActivity centre = controller.get();
            TextView status = centre.findViewById(R.id.tv_identity_status);
            waitFor(() -> centre.getString(R.string.select_certificate_30).equals(status.getText().toString()), "level 2 to do");
            centre.findViewById(R.id.rl_identity).performClick();
            // Pauses the centre the way it would be paused once the KYC screen covers it; it is
            // resumed only after that screen closes.
            controller.pause();

            IxrerexMainActivity main = next(IxrerexMainActivity.class);
            // The started-for-result list is the app's, and still holds the centre's start of this
            // screen until the token's answer adds the SDK's start above it.
            ShadowActivity.IntentForResult[] sdkStart = new ShadowActivity.IntentForResult[1];
            waitFor(() -> (sdkStart[0] = shadowOf(main).peekNextStartedActivityForResult()) != null
                    && IxrerexActivity.class.getName().equals(sdkStart[0].intent.getComponent().getClassName()), "the SDK screen");
            // Removes the entry peeked above from the started-for-result list now that it has been
            // captured.
            shadowOf(main).getNextStartedActivityForResult();
            // The SDK screen is opened from the captured intent; it sets RESULT_OK by itself, as
            // the next line checks.
            IxrerexActivity sdk = open(IxrerexActivity.class, sdkStart[0].intent);
            assertEquals(Activity.RESULT_OK, shadowOf(sdk).getResultCode());
            // Hands the SDK's result to the KYC screen, which then reports the finished session,
            // as the wait on the account's status shows.
            shadowOf(main).receiveResult(sdkStart[0].intent, Activity.RESULT_OK, shadowOf(sdk).getResultIntent());

            waitFor(() -> account.kycLevel == 2 && "pass".equals(account.kycStatus), "the server told of the finished session");
            waitFor(main::isFinishing, "the KYC screen closed");
            // Resuming the centre is what lets it show the verified status.
            controller.resume();
            waitFor(() -> centre.getString(R.string.kyc_verifyed).equals(status.getText().toString()), "verified in the user centre");
        } finally {
            controller.pause().stop().destroy();
        }
    }
}
