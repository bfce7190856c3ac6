package io.lorravan.login.ui;

import static io.lorravan.login.LoginFlows.codeSentTo;
import static io.lorravan.login.LoginFlows.next;
import static io.lorravan.login.LoginFlows.passCaptcha;
import static io.lorravan.login.LoginFlows.type;
import static io.lorravan.login.LoginFlows.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.widget.TextView;

import org.junit.After;
import org.junit.AfterClass;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.ConscryptMode;
import org.robolectric.shadows.ShadowToast;

import io.lorravan.contract.StandinTls;
import io.lorravan.contract.session.UserSession;
import io.lorravan.login.LoginFlows;
import io.lorravan.login.R;
import io.lorravan.login.security.SecurityVerifyActivity;
import io.lorravan.standin.server.ExchangeState;
import io.lorravan.standin.server.StandinExchangeServer;

/** Registration (captcha, code, password) and the forgotten-password reset. */
@RunWith(RobolectricTestRunner.class)
@ConscryptMode(ConscryptMode.Mode.OFF)
public class RegisterActivityTest {

    private static StandinExchangeServer server;
    private ExchangeState state;

    @BeforeClass
    public static void startServer() throws Exception {
        server = StandinTls.start();
    }

    @AfterClass
    public static void stopServer() {
        server.stop();
    }

    @Before
    public void setUp() {
        state = server.getState();
        LoginFlows.useServer(server);
    }

    @After
    public void tearDown() {
        LoginFlows.closeAll();
    }

    private static RegisterActivity fillEmail(String email, boolean agree) {
        RegisterActivity register = LoginFlows.open(RegisterActivity.class);
        register.findViewById(R.id.tvEmail).performClick();
        type(register.findViewById(R.id.etEmail), email);
        if (agree) register.findViewById(R.id.tvAgree).performClick();
        register.findViewById(R.id.tvNext).performClick();
        return register;
    }

    @Test
    public void registersWithEmailCodeAndPassword() throws Exception {
        fillEmail("dave@example.com", true);
        passCaptcha("REGISTER");

        CodeVerifyActivity verify = next(CodeVerifyActivity.class);
        type(verify.findViewById(R.id.etCode), codeSentTo(state, "dave@example.com"));

        SetRegisterPwdActivity password = next(SetRegisterPwdActivity.class);
        type(password.findViewById(R.id.rltPwd), "Abcdef12");
        type(password.findViewById(R.id.etPwd2), "Abcdef99");
        assertFalse("mismatched passwords", password.findViewById(R.id.tvComplete).isEnabled());
        assertEquals(password.getString(R.string.pwd_different), ((TextView) password.findViewById(R.id.tvError2)).getText().toString());
        type(password.findViewById(R.id.etPwd2), "Abcdef12");
        LoginFlows.tapAfterAPause(password.findViewById(R.id.tvComplete));

        waitFor(UserSession::isLoggedIn, "the new account logged in");
        assertSame(state.account("dave@example.com"), state.accountForToken(UserSession.getInstance().getToken()));
        assertTrue(password.isFinishing());
    }

    @Test
    public void registrationStopsWithoutAgreementOrForATakenAccount() throws Exception {
        state.register("taken@example.com", "Abcdef12", "");

        fillEmail("new@example.com", false);
        assertEquals(RuntimeEnvironment.getApplication().getString(R.string.read_agree_user_agreement), ShadowToast.getTextOfLatestToast());
        LoginFlows.closeAll();

        fillEmail("taken@example.com", true);
        passCaptcha("REGISTER");
        waitFor(() -> "account already exists".equals(ShadowToast.getTextOfLatestToast()), "the refusal");
        assertNull(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
    }

    @Test
    public void aForgottenPasswordIsResetWithAnEmailCode() throws Exception {
        ExchangeState.Account account = state.register("erin@example.com", "Abcdef12", "");
        ForgetPwdActivity forget = LoginFlows.open(ForgetPwdActivity.class);
        type(forget.findViewById(R.id.etLogin), "erin@example.com");
        forget.findViewById(R.id.tvNext).performClick();
        passCaptcha("FORGET");

        SecurityVerifyActivity verify = next(SecurityVerifyActivity.class);
        verify.findViewById(R.id.tvSend).performClick();
        type(verify.findViewById(R.id.etCode), codeSentTo(state, "erin@example.com"));
        verify.findViewById(R.id.tvConfirm).performClick();

        ResetLoginPwdActivity reset = next(ResetLoginPwdActivity.class);
        type(reset.findViewById(R.id.rltPwd), "Newpass12");
        type(reset.findViewById(R.id.etPwd2), "Newpass12");
        LoginFlows.tapAfterAPause(reset.findViewById(R.id.tvComplete));

        waitFor(() -> state.checkPassword(account, "Newpass12"), "the new password");
        assertFalse(state.checkPassword(account, "Abcdef12"));
    }
}
