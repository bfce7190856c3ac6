/*
 * Tests the user centre screen. The UID comes from the profile loaded on open. Logout goes through
 * a confirm dialog and ends the session both in UserSession and on the server. The identity row of
 * a new account leads to KycActivity. The night switch restarts the user centre in night mode. The
 * night test switches back to day at its end because the mode is kept in AppPreferences, where the
 * screens read it after a restart.
 */
package io.lorravan.contract.ui.activity.rmex_mycenter;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.res.Configuration;
import android.graphics.Color;
import android.util.TypedValue;
import android.widget.TextView;

import io.lorravan.contract.R;
import io.lorravan.contract.session.UserSession;
import io.lorravan.contract.ui.activity.kyc.KycActivity;
import io.lorravan.contract.util.AppPreferences;
import io.lorravan.login.LoginFlows;
import io.lorravan.standin.server.ExchangeState;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

/**
 * The user centre: the profile's UID shows; logging out ends the session on the server and in the
 * app; a new account starts KYC from the identity row; the night switch brings the screens back in
 * the night colours.
 */
public class MyCenterTest extends LoginFlows {

    @Test
    public void showsTheUidAndLogsOut() throws Exception {
        ExchangeState.Account account = state.register("uli@example.com", PWD, "");
        logIn("uli@example.com");
        // The token is captured before logout so that, afterwards, the server can be asked whether
        // it still maps to an account.
        String token = UserSession.getInstance().getToken();

        MyCenterActivity centre = open(MyCenterActivity.class);
        TextView uid = centre.findViewById(R.id.tv_uid);
        // The UID text ends with the account's numeric userId; a prefix or label may come before
        // it.
        waitFor(() -> uid.getText().toString().endsWith(String.valueOf(account.userId)), "the UID from the profile");

        centre.findViewById(R.id.tvLogout).performClick();
        // Logout happens only after the confirm button of the dialog is tapped; the tap on
        // tvLogout alone just opens that dialog.
        ShadowDialog.getLatestDialog().findViewById(R.id.tv_dialog_ok).performClick();
        // A null account for the old token shows the server ended the session, not only the app.
        waitFor(() -> state.accountForToken(token) == null, "the session ended on the server");
        assertFalse(UserSession.isLoggedIn());
        waitFor(centre::isFinishing, "the user centre closed");
    }

    @Test
    public void aNewAccountStartsKycFromTheIdentityRow() throws Exception {
        ExchangeState.Account account = state.register("nia@example.com", PWD, "");
        logIn("nia@example.com");

        MyCenterActivity centre = open(MyCenterActivity.class);
        TextView uid = centre.findViewById(R.id.tv_uid);
        waitFor(() -> uid.getText().toString().endsWith(String.valueOf(account.userId)), "the profile");
        centre.findViewById(R.id.rl_identity).performClick();
        // A freshly registered account has not passed KYC, so the identity row opens KycActivity;
        // next fails if another screen starts.
        next(KycActivity.class);
    }

    @Test
    public void theNightSwitchRestartsTheScreensInTheNightColours() throws Exception {
        state.register("nox@example.com", PWD, "");
        logIn("nox@example.com");

        // iv_right on the user centre is the night switch; tapping it restarts the screens.
        open(MyCenterActivity.class).findViewById(R.id.iv_right).performClick();
        // The user centre is started again (over a new main screen).
        MyCenterActivity night = next(MyCenterActivity.class);
        assertTrue(AppPreferences.isDayNightMode(night));
        assertEquals(Configuration.UI_MODE_NIGHT_YES, night.getResources().getConfiguration().uiMode & Configuration.UI_MODE_NIGHT_MASK);
        // This colour resource resolves to a light grey under night mode, so the check fails if
        // the night resources are not in effect.
        assertEquals(0xFFEEEEEE, night.getColor(R.color.daynightFF111111));
        TypedValue background = new TypedValue();
        night.getTheme().resolveAttribute(android.R.attr.colorBackground, background, true);
        // The theme's window background must have a luminance below 0.2.
        assertTrue("a dark background", Color.luminance(background.data) < 0.2);

        // Back to day, as the next tests expect.
        night.findViewById(R.id.iv_right).performClick();
        // A second tap on the switch restarts the user centre once more, and the preference must
        // read day again.
        MyCenterActivity day = next(MyCenterActivity.class);
        assertFalse(AppPreferences.isDayNightMode(day));
    }
}
