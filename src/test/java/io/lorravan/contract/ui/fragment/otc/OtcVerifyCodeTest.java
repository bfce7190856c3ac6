/*
 * Opens the OTC bind screen through FragmentLauncher under the key "otc_bind". It checks that the
 * screen sends a code to the account's email and that it names email as the kind of check. The
 * saved user carries the email as well as the token, because logIn saves only the token.
 */
package io.lorravan.contract.ui.fragment.otc;

import static org.junit.Assert.assertEquals;

import android.content.Intent;
import android.widget.TextView;

import io.lorravan.contract.R;
import io.lorravan.contract.ui.activity.FragmentContainerActivity;
import io.lorravan.contract.ui.utils.FragmentLauncher;
import io.lorravan.contract.util.AppPreferences;
import io.lorravan.login.LoginFlows;
import io.lorravan.login.bean.UserLorravan;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

/** The OTC phone-code screen ("otc_bind"): it opens, sends a code to the account's email and says where. */
public class OtcVerifyCodeTest extends LoginFlows {

    @Test
    public void opensAndSendsACode() throws Exception {
        state.register("vera@example.com", PWD, "");
        UserLorravan user = new UserLorravan();
        user.setAccessToken(state.login("vera@example.com", PWD));
        user.setEmail("vera@example.com");
        // The user is saved before launching, so the screen finds both the session and the email.
        AppPreferences.saveHpxUser(RuntimeEnvironment.getApplication(), user);

        new FragmentLauncher(RuntimeEnvironment.getApplication(), "otc_bind")
                .setIntent(new Intent().putExtra("account", "vera@example.com").addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)).start();
        FragmentContainerActivity screen = next(FragmentContainerActivity.class);
        waitFor(() -> state.lastCode("vera@example.com") != null, "a code sent to the email");
        TextView tip = screen.findViewById(R.id.tv_otc_verfityTip);
        // The hint is filled in only after the send succeeds, so the test waits for text rather
        // than reading it at once.
        waitFor(() -> tip.getText().length() > 0, "the hint of where the code went");
        assertEquals(screen.getString(R.string.email_auth), ((TextView) screen.findViewById(R.id.tv_otc_verifyType)).getText().toString());
    }
}
