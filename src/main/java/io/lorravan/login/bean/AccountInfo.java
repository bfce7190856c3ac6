/*
 * Gson fills the fields from the JSON keys named in the annotations; token has no annotation and
 * so maps by its field name. Only getters exist, so the object stays as parsed, and any key absent
 * from the response leaves its field null.
 */
package io.lorravan.login.bean;

import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * The account the server confirms for a password reset (forget-pwd/confirm-account): its bound
 * email and mobile, the token for the following verification and the verifications it allows.
 */
public class AccountInfo {
    @SerializedName("email")
    private String mEmail;
    @SerializedName("mobile")
    private String mMobile;
    @SerializedName("areaCode")
    private String mAreaCode;
    private String token;
    @SerializedName("checkItems")
    private List<CheckItemBean> mCheckItems;

    public String getMEmail() {
        return mEmail;
    }

    public String getMMobile() {
        return mMobile;
    }

    public String getMAreaCode() {
        return mAreaCode;
    }

    public String getToken() {
        return token;
    }

    public List<CheckItemBean> getMCheckItems() {
        return mCheckItems;
    }
}
