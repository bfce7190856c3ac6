/*
 * Drives the login screens under Robolectric against the shared exchange `state` from LoginFlows.
 * Each test registers accounts there first and then fills the real views. After the captcha for
 * the LOGIN scene, the tests wait rather than assert at once, because the session, the refusal
 * toast or the second-factor screen only appear after the server reply. A session counts only when
 * its token maps back to the very Account object the test registered.
 */
package io.lorravan.login.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.ListView;
import android.widget.TextView;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import io.lorravan.contract.session.UserSession;
import io.lorravan.login.LoginFlows;
import io.lorravan.login.R;
import io.lorravan.login.security.SecurityVerifyActivity;
import io.lorravan.standin.server.ExchangeState;

/** Logging in: captcha, password, the second factor the server asks for, and the area code picker. */
public class LoginActivityTest extends LoginFlows {

    /**
     * Opens a new login screen on every call and taps tvEmail first, so the email fields are the
     * ones filled. It stops at the login tap, so the caller must pass the captcha when the input
     * is complete.
     */
    private static LoginActivity fillEmailLogin(String email, String password) {
        LoginActivity login = open(LoginActivity.class);
        login.findViewById(R.id.tvEmail).performClick();
        type(login.findViewById(R.id.etEmail), email);
        type(login.findViewById(R.id.etPwd), password);
        login.findViewById(R.id.tvLogin).performClick();
        return login;
    }

    /**
     * Derives the current authenticator code from the key with a 30-second time step. For example,
     * a clock of 1,000,000,000,000 ms gives step 33,333,333.
     */
    private static String googleCode(String key) {
        return ExchangeState.totp(key, System.currentTimeMillis() / 30000L);
    }

    @Test
    public void logsInWithEmailAndPassword() throws Exception {
        ExchangeState.Account account = state.register("alice@example.com", PWD, "");

        LoginActivity login = fillEmailLogin("alice@example.com", PWD);
        passCaptcha("LOGIN");

        waitFor(UserSession::isLoggedIn, "login");
        assertSame(account, state.accountForToken(UserSession.getInstance().getToken()));
        assertEquals("alice@example.com", UserSession.getInstance().getUser().getEmail());
        assertTrue("the login screen closes on LOGIN_IN", login.isFinishing());
    }

    @Test
    public void aWrongPasswordOrAnEmptyFieldIsRefused() throws Exception {
        state.register("bob@example.com", PWD, "");

        // An empty password is refused on the device with the input_pwd toast, before any captcha
        // is asked for.
        fillEmailLogin("bob@example.com", "");
        assertEquals(RuntimeEnvironment.getApplication().getString(R.string.input_pwd), ShadowToast.getTextOfLatestToast());

        // The second attempt opens a fresh screen and reaches the server, whose refusal text comes
        // back as a toast.
        fillEmailLogin("bob@example.com", "Wrong999");
        passCaptcha("LOGIN");
        waitFor(() -> "incorrect account or password".equals(ShadowToast.getTextOfLatestToast()), "the refusal");
        assertFalse(UserSession.isLoggedIn());
    }

    @Test
    public void aBoundAuthenticatorIsAskedForBeforeTheLoginCompletes() throws Exception {
        ExchangeState.Account account = state.register("carol@example.com", PWD, "");
        String key = state.offerGoogleKey(account);
        state.bindGoogle(account, googleCode(key));

        fillEmailLogin("carol@example.com", PWD);
        passCaptcha("LOGIN");

        SecurityVerifyActivity verify = next(SecurityVerifyActivity.class);
        assertFalse("no session before the second factor", UserSession.isLoggedIn());
        type(verify.findViewById(R.id.etCode), "12345");
        verify.findViewById(R.id.tvConfirm).performClick();
        waitFor(() -> "verification code is wrong".equals(ShadowToast.getTextOfLatestToast()), "the wrong code refused");
        assertFalse(UserSession.isLoggedIn());

        // The verify screen stays open after a wrong code, so the right code is typed into the
        // same field and confirmed again.
        type(verify.findViewById(R.id.etCode), googleCode(key));
        verify.findViewById(R.id.tvConfirm).performClick();
        waitFor(UserSession::isLoggedIn, "login after the second factor");
        assertSame(account, state.accountForToken(UserSession.getInstance().getToken()));
    }

    @Test
    public void thePickedAreaCodeIsShown() throws Exception {
        LoginActivity login = open(LoginActivity.class);
        login.findViewById(R.id.tvAreaCode).performClick();

        // The started intent is kept because receiveResult needs it to send the picked code back
        // under the original request.
        Intent pick = shadowOf(login).getNextStartedActivityForResult().intent;
        AreaCodeChoiceActivity choice = next(AreaCodeChoiceActivity.class);
        // Position 1 in the area code list is expected to show as +852 once the result returns.
        shadowOf((ListView) choice.findViewById(R.id.lvAreaCode)).performItemClick(1);
        assertTrue(choice.isFinishing());

        shadowOf(login).receiveResult(pick, Activity.RESULT_OK, shadowOf(choice).getResultIntent());
        assertEquals("+852", ((TextView) login.findViewById(R.id.tvAreaCode)).getText().toString());
    }
}
