/*
 * A Gson-mapped holder with getters only, filled by deserialization. The two m-prefixed fields
 * read the JSON keys accessToken and scopes through SerializedName, and the other fields are
 * matched by their own names.
 */
package io.lorravan.login.bean;

import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * The user the server returns on sign-in, sign-up and the second login step. A non-empty scope
 * list ("mobile", "email", "google") means the login still needs those verifications, with the
 * access token as their code token.
 */
public class UserInfo {
    @SerializedName("accessToken")
    private String mAccessToken;
    @SerializedName("scopes")
    private List<String> mScopes;
    private String email;
    private String mobile;
    private String areaCode;
    private String realName;
    private UserLorravan.ApiToken apiToken;

    public String getMAccessToken() {
        return mAccessToken;
    }

    /**
     * This is null when the response has no scopes key, so callers must check for null as well as
     * for an empty list.
     */
    public List<String> getMScopes() {
        return mScopes;
    }

    public String getEmail() {
        return email;
    }

    public String getMobile() {
        return mobile;
    }

    public String getAreaCode() {
        return areaCode;
    }

    public String getRealName() {
        return realName;
    }

    public UserLorravan.ApiToken getApiToken() {
        return apiToken;
    }
}
