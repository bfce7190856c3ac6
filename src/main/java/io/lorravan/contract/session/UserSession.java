/*
 * Holds the logged-in user for the app in static fields and restores them, on the first
 * getInstance, from JSON stored in secure preferences under "HPX_USERINFO". saveUser updates the
 * user and token in memory only; the stored JSON is not written here. isLoggedIn reads the static
 * user directly, so it returns false until getInstance or saveUser has run.
 */
package io.lorravan.contract.session;

import android.text.TextUtils;

import com.google.gson.Gson;

import io.lorravan.contract.BuildConfig;
import io.lorravan.contract.base.BaseApp;
import io.lorravan.contract.sdk.ContractSdk;
import io.lorravan.contract.util.AppPreferences;
import io.lorravan.login.bean.UserLorravan;

public class UserSession {

    private static UserLorravan user;
    private static UserSession instance;
    String token;
    private UserSession(){
        String userStr = AppPreferences.getSecureString(BaseApp.getInstance(), "HPX_USERINFO","");
        if(!TextUtils.isEmpty(userStr)){
            UserLorravan userTemp = new Gson().fromJson(userStr, UserLorravan.class);

            // In offline-flag builds, a stored user without an API token is erased from
            // preferences and not loaded, which leaves the session logged out.
            if(BuildConfig.offlineFlag){
                if(userTemp.getApiToken() ==null){
                    AppPreferences.putSecureString(BaseApp.getInstance(), "HPX_USERINFO","");
                    return;
                }
            }
            saveUser(userTemp);
        }
    }

    public static UserSession getInstance() {

        if (instance == null) {
            synchronized (UserSession.class) {
                if (instance == null) {
                    instance = new UserSession();
                }
            }
        }
        return instance;
    }

    public static boolean isLoggedIn(){
        if(user ==null) return false;
        return !TextUtils.isEmpty(user.getAccessToken());
    }

    public void saveUser(UserLorravan userLorravan){
        user = userLorravan;
        token = userLorravan.getAccessToken();
        // In falseFlag builds, the bullbear token is handed to ContractSdk when it is present.
        if(BuildConfig.falseFlag){
            if(userLorravan.getApiToken() !=null) {
                if( userLorravan.getApiToken().getBullbear() !=null){
                    ContractSdk.INSTANCE.setAuthor(userLorravan.getApiToken().getBullbear() );
                }
            }
        }
    }
    public String getToken() {
        return token;
    }

    public UserLorravan getUser(){
        return user;
    }


    /**
     * Changes only the token field; isLoggedIn still checks the user's access token.
     */
    public void setToken(String token) {
        this.token = token;
    }
    /**
     * Clears memory only; the JSON in secure preferences is left as it is.
     */
    public void clear(){
        token =null;
        user =null;
    }
}
