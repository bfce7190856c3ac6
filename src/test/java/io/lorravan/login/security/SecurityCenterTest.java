package io.lorravan.login.security;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.text.TextUtils;
import android.widget.ListView;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

import io.lorravan.contract.session.UserSession;
import io.lorravan.contract.ui.activity.safesetting.SafeSettingActivity;
import io.lorravan.contract.util.AppPreferences;
import io.lorravan.login.LoginFlows;
import io.lorravan.login.LoginManager;
import io.lorravan.login.R;
import io.lorravan.login.security.widget.SecurityInputTextView;
import io.lorravan.login.ui.AreaCodeChoiceActivity;
import io.lorravan.standin.server.ExchangeState;

/** The security centre: login and fund passwords, email and phone binding, the Google authenticator. */
public class SecurityCenterTest extends LoginFlows {

    /** Logs in and opens the security centre, which loads the profile and its check items. */
    private SafeSettingActivity openCentre(String login, int checkItems) throws Exception {
        // The session must be saved before the centre opens, because the centre loads the profile
        // on start.
        logIn(login);
        // Clearing the saved items makes the wait below count only items from this load, not from
        // an earlier test.
        LoginManager.INSTANCE.getLoginInterface().saveCheckItems(null);
        SafeSettingActivity centre = open(SafeSettingActivity.class);
        waitFor(() -> LoginManager.INSTANCE.getLoginInterface().getCheckItems().size() == checkItems, "the profile's check items");
        return centre;
    }

    private static void typeIn(Activity screen, int field, String text) {
        // The field id names a container; the input inside it has the id etContent.
        type(screen.findViewById(field).findViewById(R.id.etContent), text);
    }

    private static void typeInput(Activity screen, int field, String text) {
        // These input widgets keep their text field under the id tv_editer instead.
        type(screen.findViewById(field).findViewById(R.id.tv_editer), text);
    }

    private static void requestCode(Activity screen) {
        ((SecurityInputTextView) screen.findViewById(R.id.security_input_code)).getRightButtonView().performClick();
    }

    private static String googleCode(String key) {
        // The current time divided into 30-second steps, passed to the server's own TOTP routine,
        // gives the code the server expects in that window.
        return ExchangeState.totp(key, System.currentTimeMillis() / 30000L);
    }

    @Test
    public void aSessionTheServerDroppedEndsInTheApp() throws Exception {
        state.register("uma@example.com", PWD, "");
        logIn("uma@example.com");
        // The token is dropped only on the server, so the app still believes it is logged in.
        state.logout(UserSession.getInstance().getToken());

        // The centre asks for the profile; the server answers "800" and the app logs out.
        SafeSettingActivity centre = open(SafeSettingActivity.class);
        waitFor(() -> !UserSession.isLoggedIn(), "the session ended");
        // The login saved under "HPX_USERINFO" must be erased, not only the session in memory.
        assertTrue("the saved login is gone", TextUtils.isEmpty(AppPreferences.getSecureString(centre, "HPX_USERINFO", "")));
        // The logout must close the screens too, and the centre is the only one open.
        assertTrue("every screen closes", centre.isFinishing());
    }

    @Test
    public void changesTheLoginPassword() throws Exception {
        ExchangeState.Account account = state.register("pat@example.com", PWD, "");
        openCentre("pat@example.com", 1).findViewById(R.id.rl_login_pwd).performClick();
        ResetPwdActivity screen = next(ResetPwdActivity.class);

        typeIn(screen, R.id.ptOldPwd, "Wrong999");
        typeIn(screen, R.id.ptPwd, "Newpass12");
        typeIn(screen, R.id.ptPwd2, "Newpass1");
        // Confirm stays disabled while the two new passwords differ, so the mismatch never reaches
        // the server.
        assertFalse("the confirmation differs", screen.findViewById(R.id.tvConfirm).isEnabled());
        typeIn(screen, R.id.ptPwd2, "Newpass12");
        screen.findViewById(R.id.tvConfirm).performClick();
        // Passwords that match with a wrong old one are sent, and the server's refusal shows as a
        // toast.
        waitFor(() -> "old password is wrong".equals(ShadowToast.getTextOfLatestToast()), "the wrong old password refused");

        typeIn(screen, R.id.ptOldPwd, PWD);
        screen.findViewById(R.id.tvConfirm).performClick();
        waitFor(() -> state.checkPassword(account, "Newpass12"), "the new password");
        // Once the change succeeds, the app returns to the security centre.
        next(SafeSettingActivity.class);
    }

    @Test
    public void setsTheFirstFundPassword() throws Exception {
        ExchangeState.Account account = state.register("fern@example.com", PWD, "");
        // With no fund password set, the row leads straight to setting one.
        openCentre("fern@example.com", 1).findViewById(R.id.rl_fund_pwd).performClick();
        SetFundPwdActivity set = next(SetFundPwdActivity.class);
        assertEquals(set.getString(R.string.set_zijin_pwd), ((TextView) set.findViewById(R.id.tv_title)).getText().toString());
        typeIn(set, R.id.ptPwd, "Fund1234");
        typeIn(set, R.id.ptPwd2, "Fund1234");
        set.findViewById(R.id.tvConfirm).performClick();
        SecurityVerifyActivity verify = next(SecurityVerifyActivity.class);
        verifyByCode(verify, "fern@example.com");
        // The server changes the fund password only after the email code is checked.
        waitFor(verify::isFinishing, "the verification done");
        assertTrue(state.checkAssetPassword(account, "Fund1234"));
    }

    @Test
    public void resetsThenModifiesTheFundPassword() throws Exception {
        ExchangeState.Account account = state.register("quinn@example.com", PWD, "");
        // With a fund password already set, the row opens a guide that offers reset or modify.
        state.setAssetPassword(account, "Fund0000");
        openCentre("quinn@example.com", 1).findViewById(R.id.rl_fund_pwd).performClick();
        FundPwdGuideActivity guide = next(FundPwdGuideActivity.class);

        guide.findViewById(R.id.rlResetPwd).performClick();
        SetFundPwdActivity reset = next(SetFundPwdActivity.class);
        typeIn(reset, R.id.ptPwd, "Fund1234");
        typeIn(reset, R.id.ptPwd2, "Fund1234");
        reset.findViewById(R.id.tvConfirm).performClick();
        SecurityVerifyActivity verify = next(SecurityVerifyActivity.class);
        verifyByCode(verify, "quinn@example.com");
        waitFor(verify::isFinishing, "the verification done");
        // A reset needs only the email code, not the old fund password.
        assertTrue(state.checkAssetPassword(account, "Fund1234"));

        guide.findViewById(R.id.rlModifyPwd).performClick();
        SetFundPwdActivity modify = next(SetFundPwdActivity.class);
        // "Fund9999" is not the current password, so the server refuses and Fund1234 must remain.
        typeIn(modify, R.id.ptOldPwd, "Fund9999");
        typeIn(modify, R.id.ptPwd, "Fund5678");
        typeIn(modify, R.id.ptPwd2, "Fund5678");
        modify.findViewById(R.id.tvConfirm).performClick();
        waitFor(() -> "fund password is wrong".equals(ShadowToast.getTextOfLatestToast()), "the wrong old fund password refused");
        assertTrue(state.checkAssetPassword(account, "Fund1234"));
    }

    @Test
    public void bindsAnEmailWithItsCodeAndThePhoneCode() throws Exception {
        // An account registered by phone with area code "86" has a single check item, the phone.
        ExchangeState.Account account = state.register("13800000001", PWD, "86");
        openCentre("13800000001", 1).findViewById(R.id.rl_bind_email).performClick();
        BindEmailActivity bind = next(BindEmailActivity.class);

        typeInput(bind, R.id.security_input_email, "rose@example.com");
        requestCode(bind);
        String emailCode = codeSentTo("rose@example.com");
        typeInput(bind, R.id.security_input_code, "12345");
        bind.findViewById(R.id.tvConfirm).performClick();
        // A wrong email code is refused before any phone check is asked for.
        waitFor(() -> bind.getString(R.string.security_code_error).equals(ShadowToast.getTextOfLatestToast()), "the wrong code refused");

        typeInput(bind, R.id.security_input_code, emailCode);
        bind.findViewById(R.id.tvConfirm).performClick();
        // Binding a new email also needs a code sent to the phone already bound.
        verifyByCode(next(SecurityVerifyActivity.class), "13800000001");

        waitFor(() -> "rose@example.com".equals(account.email), "the email bound");
        // Logging in by the new email throws Refused unless the binding took effect, so this line
        // is itself a check.
        state.login("rose@example.com", PWD);
    }

    @Test
    public void bindsAPhoneWithItsAreaCode() throws Exception {
        ExchangeState.Account account = state.register("sam@example.com", PWD, "");
        openCentre("sam@example.com", 1).findViewById(R.id.rl_bind_phone).performClick();
        BindPhoneActivity bind = next(BindPhoneActivity.class);

        bind.findViewById(R.id.tv_select_country).performClick();
        // The for-result intent is kept so that its request matches when the chosen result is
        // handed back below.
        Intent pick = shadowOf(bind).getNextStartedActivityForResult().intent;
        AreaCodeChoiceActivity choice = next(AreaCodeChoiceActivity.class);
        // List index 6 is the entry the assertion below expects to carry "+84".
        shadowOf((ListView) choice.findViewById(R.id.lvAreaCode)).performItemClick(6);
        // Robolectric does not deliver activity results by itself, so the picker's result is
        // passed back to the bind screen here.
        shadowOf(bind).receiveResult(pick, Activity.RESULT_OK, shadowOf(choice).getResultIntent());
        type(bind.findViewById(R.id.tv_editer_phone), "912345678");

        requestCode(bind);
        // The code is keyed by the bare phone number, without the area code.
        typeInput(bind, R.id.security_input_code, codeSentTo("912345678"));
        bind.findViewById(R.id.tvConfirm).performClick();
        verifyByCode(next(SecurityVerifyActivity.class), "sam@example.com");

        waitFor(() -> "912345678".equals(account.mobile), "the phone bound");
        assertEquals("+84", account.areaCode);
    }

    @Test
    public void bindsAndUnbindsTheAuthenticatorVerifyingByAChosenMethod() throws Exception {
        ExchangeState.Account account = state.register("13800000002", PWD, "86");
        state.sendCode("tess@example.com");
        // The email is bound directly on the server, so the profile lists two check items, phone
        // and email.
        state.bindAddress(account, true, "tess@example.com", state.lastCode("tess@example.com"), null);
        openCentre("13800000002", 2).findViewById(R.id.rl_google_auth).performClick();
        GoogleAuthBindActivity google = next(GoogleAuthBindActivity.class);
        TextView keyView = google.findViewById(R.id.tvCode);
        waitFor(() -> keyView.getText().length() > 0, "the offered key");
        String key = keyView.getText().toString();

        google.findViewById(R.id.tvConfirm).performClick();
        SecurityVerifyActivity verify = next(SecurityVerifyActivity.class);
        // The phone comes first; the user picks email instead.
        verify.findViewById(R.id.tvSwitch).performClick();
        // Idling commits the dialog's fragment transaction, so the lookup by tag below finds it.
        shadowOf(Looper.getMainLooper()).idle();
        DialogFragment choose = (DialogFragment) verify.getSupportFragmentManager().findFragmentByTag("SelectVerifyDialog");
        // The first item in the dialog is email.
        choose.requireView().findViewById(R.id.tv_security_item1).performClick();
        type(verify.findViewById(R.id.etGoogleCode), googleCode(key));
        // Binding needs both the authenticator code and the email code, and the email code is sent
        // and typed last.
        verifyByCode(verify, "tess@example.com");
        waitFor(() -> state.googleBound(account), "the authenticator bound");

        // Back in the centre, the reloaded profile lists the authenticator, so the row now unbinds.
        openCentre("13800000002", 3).findViewById(R.id.rl_google_auth).performClick();
        next(UnbindGoogleAuthActivity.class).findViewById(R.id.tvConfirm).performClick();
        SecurityVerifyActivity unbind = next(SecurityVerifyActivity.class);
        type(unbind.findViewById(R.id.etGoogleCode), googleCode(key));
        // Unbinding uses the default method, the phone, together with the authenticator code from
        // the same key.
        verifyByCode(unbind, "13800000002");
        waitFor(() -> !state.googleBound(account), "the authenticator unbound");
    }
}
