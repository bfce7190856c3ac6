/*
 * Holds the fields returned for a logged-in account: id, creation time, email, phone with its
 * country prefix, session and a Google Authenticator flag. Two helpers pick which identity to
 * show, phone first and then email. One returns it raw and the other masked through StringUtils.
 * The class is not Parcelable.
 */
package io.lorravan.contract.common.bean.all;

import android.text.TextUtils;

import io.lorravan.contract.common.utlis.StringUtils;

@SuppressWarnings("unused")
public class LoginData {
    private Integer accountId;
    private Long createTime;
    private String email;
    private String phone;
    private String phoneCountry;
    private String session;
    private boolean googleAuthSetted;


    public Integer getAccountId() {
        return accountId;
    }

    /**
     * Phone takes precedence over email. With phone "123" and any email, this returns "123".
     * TextUtils.isEmpty treats both null and "" as absent. With neither present, it returns "".
     */
    public String getAccountString() {
        if(!TextUtils.isEmpty(phone)) {
            return getPhone();
        }

        if ( !TextUtils.isEmpty(email)) {
            return getEmail();
        }
        return "";
    }

    /**
     * Same precedence as getAccountString. A phone becomes "+" + phoneCountry + " " + the
     * StringUtils.maskPhone result, so country "44" gives a "+44 " prefix. Otherwise the email
     * goes through StringUtils.maskEmail, and with neither it returns "".
     */
    public String getAccountUserName() {
        if(!TextUtils.isEmpty(phone)) {
            return "+" + getPhoneCountry() + " " + StringUtils.maskPhone(getPhone());
        }

        if ( !TextUtils.isEmpty(email)) {
            return StringUtils.maskEmail(getEmail());
        }
        return "";
    }

    public Long getCreateTime() {
        return createTime;
    }

    public String getEmail() {
        return email;
    }

    public String getPhone() {
        return phone;
    }

    public String getPhoneCountry() {
        return phoneCountry;
    }

    public String getSession() {
        return session;
    }

    public boolean isGoogleAuthSetted() {
        return googleAuthSetted;
    }

    public void setAccountId(Integer accountId) {
        this.accountId = accountId;
    }

    public void setCreateTime(Long createTime) {
        this.createTime = createTime;
    }

    public void setEmail(String email) {
        this.email = email;
    }

    public void setGoogleAuthSetted(boolean googleAuthSetted) {
        this.googleAuthSetted = googleAuthSetted;
    }

    public void setPhone(String phone) {
        this.phone = phone;
    }

    public void setPhoneCountry(String phoneCountry) {
        this.phoneCountry = phoneCountry;
    }

    public void setSession(String session) {
        this.session = session;
    }
}
