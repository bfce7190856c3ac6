/*
 * Walks registration and the forgotten-password reset through the real screens under Robolectric,
 * with the shared exchange `state` from LoginFlows answering as the server. Registration goes from
 * the email form through the captcha for REGISTER and CodeVerifyActivity, with the code sent to
 * the address, to SetRegisterPwdActivity. The reset goes from ForgetPwdActivity through the
 * captcha for FORGET and SecurityVerifyActivity to ResetLoginPwdActivity. Outcomes are checked in
 * the server state: which account the token belongs to, the inviter link and which password is
 * accepted.
 */
package io.lorravan.login.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.widget.TextView;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import io.lorravan.contract.session.UserSession;
import io.lorravan.login.LoginFlows;
import io.lorravan.login.R;
import io.lorravan.login.security.SecurityVerifyActivity;
import io.lorravan.standin.server.ExchangeState;

/** Registration (captcha, code, password) and the forgotten-password reset. */
public class RegisterActivityTest extends LoginFlows {

    private static RegisterActivity fillEmail(String email, boolean agree) {
        return fillEmail(email, agree, null);
    }

    /**
     * Opens a fresh register screen and taps tvEmail before typing. A null invite code leaves that
     * field untouched, and agree=false skips the tvAgree tap, which is what lets the agreement
     * check be tested.
     */
    private static RegisterActivity fillEmail(String email, boolean agree, String inviteCode) {
        RegisterActivity register = open(RegisterActivity.class);
        register.findViewById(R.id.tvEmail).performClick();
        type(register.findViewById(R.id.etEmail), email);
        if (inviteCode != null) type(register.findViewById(R.id.etInviteCode), inviteCode);
        if (agree) register.findViewById(R.id.tvAgree).performClick();
        register.findViewById(R.id.tvNext).performClick();
        return register;
    }

    @Test
    public void registersWithEmailCodeAndPassword() throws Exception {
        ExchangeState.Account inviter = state.register("ivy@example.com", PWD, "");
        // The inviter's uid serves as the invite code, and the new account should then store the
        // inviter's numeric userId.
        fillEmail("dave@example.com", true, inviter.uid);
        passCaptcha("REGISTER");

        CodeVerifyActivity verify = next(CodeVerifyActivity.class);
        // No confirm tap follows, because the password screen is expected right after the code is
        // typed.
        type(verify.findViewById(R.id.etCode), codeSentTo("dave@example.com"));

        SetRegisterPwdActivity password = next(SetRegisterPwdActivity.class);
        type(password.findViewById(R.id.rltPwd), PWD);
        // A different second password checks the mismatch state before the matching one is typed.
        type(password.findViewById(R.id.etPwd2), "Abcdef99");
        assertFalse("mismatched passwords", password.findViewById(R.id.tvComplete).isEnabled());
        assertEquals(password.getString(R.string.pwd_different), ((TextView) password.findViewById(R.id.tvError2)).getText().toString());
        type(password.findViewById(R.id.etPwd2), PWD);
        tapAfterAPause(password.findViewById(R.id.tvComplete));

        waitFor(UserSession::isLoggedIn, "the new account logged in");
        assertSame(state.account("dave@example.com"), state.accountForToken(UserSession.getInstance().getToken()));
        // inviterId is compared as a Long, so the numeric userId is boxed to match its type.
        assertEquals(Long.valueOf(inviter.userId), state.account("dave@example.com").inviterId);
        assertTrue(password.isFinishing());
    }

    @Test
    public void registrationStopsWithoutAgreementOrForATakenAccount() throws Exception {
        state.register("taken@example.com", PWD, "");

        // Without the agreement tap the screen refuses locally with a toast, before any captcha.
        // closeAll clears it before the next attempt.
        fillEmail("new@example.com", false);
        assertEquals(RuntimeEnvironment.getApplication().getString(R.string.read_agree_user_agreement), ShadowToast.getTextOfLatestToast());
        closeAll();

        fillEmail("taken@example.com", true);
        passCaptcha("REGISTER");
        waitFor(() -> "account already exists".equals(ShadowToast.getTextOfLatestToast()), "the refusal");
        // A refused registration must not move on, so no activity has been started by the time the
        // toast shows.
        assertNull(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
    }

    @Test
    public void aForgottenPasswordIsResetWithAnEmailCode() throws Exception {
        ExchangeState.Account account = state.register("erin@example.com", PWD, "");
        ForgetPwdActivity forget = open(ForgetPwdActivity.class);
        type(forget.findViewById(R.id.etLogin), "erin@example.com");
        forget.findViewById(R.id.tvNext).performClick();
        passCaptcha("FORGET");

        verifyByCode(next(SecurityVerifyActivity.class), "erin@example.com");

        ResetLoginPwdActivity reset = next(ResetLoginPwdActivity.class);
        type(reset.findViewById(R.id.rltPwd), "Newpass12");
        type(reset.findViewById(R.id.etPwd2), "Newpass12");
        tapAfterAPause(reset.findViewById(R.id.tvComplete));

        // The reset counts as done once the server state accepts the new password, and the old one
        // must then fail.
        waitFor(() -> state.checkPassword(account, "Newpass12"), "the new password");
        assertFalse(state.checkPassword(account, PWD));
    }
}
