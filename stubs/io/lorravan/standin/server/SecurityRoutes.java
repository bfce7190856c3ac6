// Stand-in exchange server for tests and runs (no real exchange can be reached here): second login step, forgotten password, codes, passwords and bindings.
package io.lorravan.standin.server;

import com.google.gson.JsonObject;

import java.util.ArrayList;

/**
 * Paths and body fields come from io/lorravan/login/api/LoginApi.java, the bodies that
 * security/viewmodel/SecurityViewModel.kt and ui/presenter/LoginAndRegisterPresenter.kt build, and
 * the error codes the bind observers tell apart (3333 wrong email code, 3323 wrong phone code; any
 * other code on a bind check means the address is bound already).
 */
final class SecurityRoutes {

    private static final String WRONG_EMAIL_CODE = "3333";
    private static final String WRONG_MOBILE_CODE = "3323";

    private SecurityRoutes() {
    }

    static void register(Router router, final ExchangeState state) {
        // Second login step: {verificationType, verificationCode}, the first step's token in X-Authorization.
        Router.Route step2 = r -> {
            String token = state.completeLogin(r.token, r.require("verificationType"), r.require("verificationCode"));
            return AccountRoutes.userInfo(state.accountForToken(token), token, new ArrayList<>());
        };
        router.add("POST", "v1/users/security/pwd/login-step2-auth", false, step2);
        router.add("*", "v1/users/security/pwd/verify-login-new", false, step2);

        // Forgotten password: {loginName} gives AccountInfo with the flow token, then
        // {loginName, token, password, confirmPassword, emailCode|mobileCode|googleCode}.
        router.add("POST", "v1/users/app/membership/forget-pwd/confirm-account", false, r -> {
            ExchangeState.Account a = state.account(r.require("loginName"));
            if (a == null) throw new ExchangeState.Refused("account does not exist");
            JsonObject o = new JsonObject();
            o.addProperty("email", a.email);
            o.addProperty("mobile", a.mobile);
            o.addProperty("areaCode", a.areaCode);
            o.addProperty("token", state.issueFlowToken(r.require("loginName")));
            o.add("checkItems", AccountRoutes.checkItems(state, a));
            return o;
        });
        router.add("*", "v1/users/app/membership/forget-pwd/reset", false, r -> {
            ExchangeState.Account a = state.flowAccount(r.param("token"), r.require("loginName"));
            if (a == null) throw new ExchangeState.Refused("verification expired, please verify again");
            String password = r.require("password");
            if (!password.equals(r.param("confirmPassword"))) throw new ExchangeState.Refused("passwords do not match");
            boolean verified = r.param("googleCode") != null ? state.checkFactor(a, "google", r.param("googleCode"))
                    : r.param("emailCode") != null ? state.checkFactor(a, "email", r.param("emailCode"))
                    : state.checkFactor(a, "mobile", r.param("mobileCode"));
            if (!verified) throw new ExchangeState.Refused("verification code is wrong");
            state.setPassword(a, password);
            state.spendFlowToken(r.param("token"));
            return null;
        });

        // Codes for a logged-in user: to the address given (a new one being bound) or the account's own.
        router.add("POST", "v1/users/security/messages/verification-code/email", true, r -> {
            send(state, r.param("email") != null ? r.param("email") : r.account.email);
            return null;
        });
        router.add("POST", "v1/users/security/messages/verification-code/mobile", true, r -> {
            send(state, r.param("mobile") != null ? r.param("mobile") : r.account.mobile);
            return null;
        });

        // Binding: bind-pre without a code asks whether the address is free, with one checks that
        // code; bind-new also takes a code of one of the account's own factors (securityCode).
        router.add("POST", "v1/users/security/email/bind-pre", true, r -> bindPre(state, r, r.require("email"), WRONG_EMAIL_CODE));
        router.add("POST", "v1/users/security/mobile/bind-pre", true, r -> bindPre(state, r, r.require("mobile"), WRONG_MOBILE_CODE));
        router.add("POST", "v1/users/security/email/bind-new", true, r -> {
            bindNew(state, r, true, r.require("email"));
            return null;
        });
        router.add("POST", "v1/users/security/mobile/bind-new", true, r -> {
            bindNew(state, r, false, r.require("mobile"));
            return null;
        });

        // Google authenticator: apply offers a key; bind-new and unbind-new take its code and an email or phone code.
        router.add("GET", "v1/users/security/google-code/apply", true, r -> {
            String key = state.offerGoogleKey(r.account);
            JsonObject o = new JsonObject();
            o.addProperty("key", key);
            o.addProperty("otpauth", "otpauth://totp/" + r.account.login + "?secret=" + key);
            return o;
        });
        router.add("POST", "v1/users/security/google-code/bind-new", true, r -> {
            requireOwnCode(state, r);
            state.bindGoogle(r.account, r.require("googleCode"));
            return null;
        });
        router.add("PUT", "v1/users/security/google-code/unbind-new", true, r -> {
            requireOwnCode(state, r);
            state.unbindGoogle(r.account, r.require("googleCode"));
            return null;
        });

        // Login password: {originPwd, newPwd, reNewPwd}.
        router.add("POST", "v1/users/security/pwd/login-pwd", true, r -> {
            String pwd = r.require("newPwd");
            if (!pwd.equals(r.param("reNewPwd"))) throw new ExchangeState.Refused("passwords do not match");
            state.changePassword(r.account, r.param("originPwd"), pwd);
            return null;
        });
        // Fund password: check {originPwd, newPwd, reNewPwd}, then modify
        // {originPwd?, newPwd, reNewPwd, code, verifyType, isSet, isReSet}; set and reset need no old one.
        router.add("POST", "v1/users/security/pwd/assetPwd/check", true, r -> {
            if (!r.require("newPwd").equals(r.param("reNewPwd"))) throw new ExchangeState.Refused("passwords do not match");
            if (!state.checkAssetPassword(r.account, r.param("originPwd"))) throw new ExchangeState.Refused("fund password is wrong");
            return null;
        });
        router.add("POST", "v1/users/security/pwd/modifyAssetPwd", true, r -> {
            String pwd = r.require("newPwd");
            if (!pwd.equals(r.param("reNewPwd"))) throw new ExchangeState.Refused("passwords do not match");
            boolean set = "1".equals(r.param("isSet"));
            boolean reset = "1".equals(r.param("isReSet"));
            if (set && state.hasAssetPassword(r.account)) throw new ExchangeState.Refused("fund password is already set");
            if (!set && !reset && !state.checkAssetPassword(r.account, r.param("originPwd"))) {
                throw new ExchangeState.Refused("fund password is wrong");
            }
            if (!state.checkFactor(r.account, r.param("verifyType"), r.param("code"))) {
                throw new ExchangeState.Refused("verification code is wrong");
            }
            state.setAssetPassword(r.account, pwd);
            return null;
        });
    }

    private static void send(ExchangeState state, String address) throws ExchangeState.Refused {
        if (address == null || address.trim().isEmpty()) throw new ExchangeState.Refused("no address to send the code to");
        state.sendCode(address);
    }

    private static Object bindPre(ExchangeState state, Router.Req r, String address, String wrongCode) throws Router.ApiError {
        ExchangeState.Account owner = state.account(address);
        if (owner != null && owner != r.account) throw new Router.ApiError(Router.BAD_REQUEST, "already bound to another account");
        String code = r.param("verificationCode");
        if (code != null && !state.codeMatches(address, code)) throw new Router.ApiError(wrongCode, "verification code is wrong");
        return null;
    }

    private static void bindNew(ExchangeState state, Router.Req r, boolean email, String address) throws Router.ApiError, ExchangeState.Refused {
        if (!state.codeMatches(address, r.require("verificationCode"))) {
            throw new Router.ApiError(email ? WRONG_EMAIL_CODE : WRONG_MOBILE_CODE, "verification code is wrong");
        }
        if (!state.checkAnyFactor(r.account, r.param("securityCode"))) throw new ExchangeState.Refused("security code is wrong");
        state.bindAddress(r.account, email, address, r.param("verificationCode"), r.param("areaCode"));
    }

    /** The email or phone code that proves the user holds the account (bind and unbind Google). */
    private static void requireOwnCode(ExchangeState state, Router.Req r) throws ExchangeState.Refused {
        boolean ok = r.param("emailCode") != null ? state.checkFactor(r.account, "email", r.param("emailCode"))
                : state.checkFactor(r.account, "mobile", r.param("mobileCode"));
        if (!ok) throw new ExchangeState.Refused("verification code is wrong");
    }
}
