/*
 * Handles HTTP 401 by clearing the stored user session, posting a LoginEvent set to LOGIN_OFF and
 * calling AppManager's logout, then reports the code as handled; any other code returns false.
 */
package io.lorravan.contract.net.auth;

import io.lorravan.contract.base.BaseApp;
import io.lorravan.contract.common.base.app.AppManager;
import io.lorravan.contract.common.code.CodeHandler;
import io.lorravan.contract.util.AppPreferences;
import io.lorravan.login.event.LoginEvent;

import org.greenrobot.eventbus.EventBus;

public class UnauthorizedHandler extends CodeHandler {
    private static final int httpUnauthorized = 401;

    /**
     * http异常
     *
     * @param code 状态码
     * @return 是否捕获处理
     */
    @Override
    public boolean handlesCode(int code) {
        if (httpUnauthorized == code) {
            // An exception from any step is printed and swallowed, which skips the later steps,
            // yet the method still returns true for 401.
            try {
                AppPreferences.clearUserSession(BaseApp.getInstance());
                LoginEvent event = new LoginEvent();
                event.setLoginEnum(LoginEvent.LoginEnum.LOGIN_OFF);
                EventBus.getDefault().post(event);

                AppManager.getInstance().onLogout();
            } catch (Exception e) {
                e.printStackTrace();
            }
            return true;
        }
        return false;
    }
}
