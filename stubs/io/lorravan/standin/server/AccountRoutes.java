// Stand-in exchange server for tests and runs (no real exchange can be reached here): sign-up, login, profile and sign-out.
package io.lorravan.standin.server;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

/**
 * Paths and fields come from io/lorravan/login/api/LoginApi.java and
 * io/lorravan/login/ui/presenter/LoginAndRegisterPresenter.kt (the bodies it builds), the
 * profile shape from io/lorravan/login/bean/LorravanUserProfile.java and the sign-out path from
 * io/lorravan/contract/api/ApiPaths.signOutPath.
 */
final class AccountRoutes {

    private AccountRoutes() {
    }

    static void register(Router router, final ExchangeState state) {
        // LoginAndRegisterPresenter.registerConfirmAccount: {username, type, areaCode}; data.token is read.
        router.add("*", "v1/users/support/public/username/validation", false, r -> {
            String username = r.require("username");
            if (state.exists(username)) throw new Router.ApiError(Router.BAD_REQUEST, "account already exists");
            JsonObject o = new JsonObject();
            o.addProperty("token", state.issueFlowToken(username));
            return o;
        });
        // getEmailVerifyCode / getMobileVerifyCode: {behavior, email|mobile, areaCode, token}; data unused.
        router.add("*", "v1/users/app/support/public/verification-code/email", false, r -> {
            state.sendCode(r.require("email"));
            return null;
        });
        router.add("*", "v1/users/app/support/public/verification-code/mobile", false, r -> {
            state.sendCode(r.require("mobile"));
            return null;
        });
        // registerVerifyCode: {behavior, verificationType, verificationCode, email|mobile}; data is the verify token.
        router.add("*", "v1/users/app/support/public/register-code/verify", false, r -> {
            String login = "mobile".equals(r.param("verificationType")) ? r.require("mobile") : r.require("email");
            return state.verifyCode(login, r.require("verificationCode"));
        });
        // registerByEmail / registerByMobile: {email|mobile, password, verifyToken, invitationCode, areaCode}.
        router.add("*", "v1/users/app/membership/sign-up/email", false, r -> signUp(state, r, r.require("email")));
        router.add("*", "v1/users/app/membership/sign-up/mobile", false, r -> signUp(state, r, r.require("mobile")));
        // blinanLogin: {username, password, ticket, randstr, isSecurity, areaCode}; data is a UserInfo.
        router.add("*", "v1/users/app/membership/sign-in", false, r -> {
            ExchangeState.Account a = state.account(r.require("username"));
            if (a == null || !state.checkPassword(a, r.require("password"))) {
                throw new ExchangeState.Refused("incorrect account or password");
            }
            // Listed scopes make the app ask for a second factor (login-step2-auth) with this token.
            java.util.List<String> scopes = state.loginScopes(a);
            return userInfo(a, scopes.isEmpty() ? state.openSession(a) : state.openPendingLogin(a), scopes);
        });
        router.add("*", "v1/users/profile", true, r -> profile(state, r.account));
        // Invitations (share/ShareViewModel): the invite code is the inviter's uid. Statistics
        // count the invitees (in all and this month; no fee sharing here), invitees lists them.
        router.add("GET", "v1/users/distributors/statistics", true, r -> {
            java.util.List<ExchangeState.Account> invitees = state.invitees(r.account.userId);
            java.util.Calendar monthStart = java.util.Calendar.getInstance();
            monthStart.set(java.util.Calendar.DAY_OF_MONTH, 1);
            monthStart.set(java.util.Calendar.HOUR_OF_DAY, 0);
            monthStart.set(java.util.Calendar.MINUTE, 0);
            int month = 0;
            for (ExchangeState.Account i : invitees) if (i.createdDate >= monthStart.getTimeInMillis()) month++;
            JsonObject o = new JsonObject();
            o.addProperty("totalInvitation", String.valueOf(invitees.size()));
            o.addProperty("monthInvitation", String.valueOf(month));
            o.addProperty("totalFeeProfit", "0");
            o.addProperty("monthFeeProfit", "0");
            return o;
        });
        router.add("GET", "v1/users/distributors/invitees", true, r -> {
            JsonArray rows = new JsonArray();
            java.util.List<ExchangeState.Account> all = state.invitees(r.account.userId);
            int size = r.param("pageSize") == null ? 15 : Integer.parseInt(r.param("pageSize"));
            // Pages count from 0, as ShareRecordActivity asks for them.
            int from = Math.max(0, (r.param("page") == null ? 0 : Integer.parseInt(r.param("page"))) * size);
            for (ExchangeState.Account i : all.subList(Math.min(from, all.size()), Math.min(from + size, all.size()))) {
                JsonObject row = new JsonObject();
                row.addProperty("createdDate", String.valueOf(i.createdDate));
                row.addProperty("mobile", i.mobile != null && !i.mobile.isEmpty() ? i.mobile : i.email);
                row.addProperty("nickname", i.nickname);
                rows.add(row);
            }
            JsonObject o = new JsonObject();
            o.add("rows", rows);
            return o;
        });
        // KycActivity: each photo is uploaded (multipart; its path is answered), then level 1 is
        // submitted with the document type and the photos' paths; the submission waits for review ("audit").
        router.add("POST", "v1/users/kyc/img/upload", true, r -> {
            JsonObject o = new JsonObject();
            o.addProperty("imgPath", "kyc/" + r.account.uid + "/" + state.newToken() + ".jpg");
            return o;
        });
        router.add("POST", "v1/users/kyc/commit/level1", true, r -> {
            for (String field : new String[]{"name", "cardNumber", "certificate", "country", "front_img", "hands_img"}) r.require(field);
            r.account.kycStatus = "audit";
            return "ok";
        });
        router.add("*", "v1/users/membership/sign-out", true, r -> {
            state.logout(r.token);
            return null;
        });
    }

    private static Object signUp(ExchangeState state, Router.Req r, String login) throws Router.ApiError, ExchangeState.Refused {
        String password = r.require("password");
        state.spendVerifyToken(r.require("verifyToken"), login);
        ExchangeState.Account a = state.register(login, password, r.param("areaCode"));
        ExchangeState.Account inviter = r.param("invitationCode") == null ? null : state.byInviteCode(r.param("invitationCode").trim());
        if (inviter != null) a.inviterId = inviter.userId;
        // SetRegisterPwdActivity.registerSuccess saves this user as logged in, so a session opens here.
        return userInfo(a, state.openSession(a), new java.util.ArrayList<>());
    }

    /**
     * io.lorravan.login.bean.UserInfo: its users read mAccessToken, mScopes, email, mobile,
     * areaCode, apiToken and realName (LoginActivity.loginSuccess, UserLorravan(UserInfo)); the
     * bean maps mAccessToken and mScopes to "accessToken" and "scopes" (accessToken is also the
     * name UserLorravan uses for the same value). An empty scope list means no second login step
     * (LoginActivity.loginSuccess).
     */
    static JsonObject userInfo(ExchangeState.Account a, String token, java.util.List<String> scopes) {
        JsonObject o = new JsonObject();
        o.addProperty("accessToken", token);
        o.add("scopes", Router.GSON.toJsonTree(scopes));
        o.addProperty("uid", a.uid);
        o.addProperty("userId", a.userId);
        // Absent fields are "", not null: LoginActivity copies them into CodeParam's non-null fields.
        o.addProperty("email", a.email == null ? "" : a.email);
        o.addProperty("mobile", a.mobile == null ? "" : a.mobile);
        o.addProperty("areaCode", a.areaCode == null ? "" : a.areaCode);
        o.addProperty("nickname", a.nickname);
        o.addProperty("realName", a.nickname);
        return o;
    }

    /** LorravanUserProfile; MainPresenter.loadUserProfile reads settings (actual, fake, swap, leverage, rates). */
    static JsonObject profile(ExchangeState state, ExchangeState.Account a) {
        JsonObject o = new JsonObject();
        o.addProperty("uid", a.uid);
        o.addProperty("userId", a.userId);
        o.addProperty("email", a.email);
        o.addProperty("mobile", a.mobile);
        int area = 0;
        try { area = Integer.parseInt(a.areaCode); } catch (RuntimeException ignore) { }
        o.addProperty("areaCode", area);
        o.addProperty("nickname", a.nickname);
        o.addProperty("realName", a.nickname);
        o.addProperty("realNameSrc", a.nickname);
        o.addProperty("hasAssetPwd", state.hasAssetPassword(a) ? 1 : 0);
        o.addProperty("isFrozen", "0");
        o.addProperty("isPartner", "0");
        JsonArray kyc = new JsonArray();
        if (a.kycStatus != null) {
            JsonObject k = new JsonObject();
            k.addProperty("level", a.kycLevel);
            k.addProperty("status", a.kycStatus);
            k.addProperty("rejectReason", a.kycRejectReason);
            k.addProperty("otcStatus", "pass".equals(a.kycStatus) ? "1" : "-1");
            kyc.add(k);
        }
        o.add("kyc", kyc);
        o.add("checkItems", checkItems(state, a));
        o.add("withdrawCheckItems", new JsonArray());
        o.add("c2cCheckItems", new JsonArray());
        JsonObject s = new JsonObject();
        s.addProperty("actual", 1);
        s.addProperty("fake", 1);
        s.addProperty("swap", 1);
        s.addProperty("swapLeverage", 10);
        s.addProperty("leverage", 10);
        s.addProperty("swapStopProfitRate", 0.0);
        s.addProperty("swapStopLossRate", 0.0);
        s.addProperty("crossedCloseRate", 0.0);
        s.addProperty("enableEmailAuth", a.email != null);
        s.addProperty("enableMobileAuth", a.mobile != null);
        s.addProperty("enableGoogleAuth", state.googleBound(a));
        s.addProperty("isGoogleBind", state.googleBound(a));
        o.add("settings", s);
        return o;
    }

    /**
     * CheckItemBean {checked, name, code}: the factors a security step can use, with the codes
     * LoginActivity gives them (mobile 98, email 99, google 100).
     */
    static JsonArray checkItems(ExchangeState state, ExchangeState.Account a) {
        JsonArray items = new JsonArray();
        if (a.mobile != null) items.add(checkItem("mobile", 98));
        if (a.email != null) items.add(checkItem("email", 99));
        if (state.googleBound(a)) items.add(checkItem("google", 100));
        return items;
    }

    private static JsonObject checkItem(String name, int code) {
        JsonObject o = new JsonObject();
        o.addProperty("checked", true);
        o.addProperty("name", name);
        o.addProperty("code", code);
        return o;
    }
}
