/*
 * Handles an expired-token response by clearing the stored user session, posting a LOGIN_OFF
 * LoginEvent on the default EventBus, and then calling AppManager.finishAll.
 */
package io.lorravan.contract.net.http.interceptor;

import io.lorravan.contract.base.BaseApp;
import io.lorravan.contract.common.base.app.AppManager;
import io.lorravan.contract.common.interceptor.CodeMatchInterceptor;
import io.lorravan.contract.util.AppPreferences;
import io.lorravan.login.event.LoginEvent;

import org.greenrobot.eventbus.EventBus;

public class TokeExpireIntercept extends CodeMatchInterceptor {
    public TokeExpireIntercept(String code) {
        super(code);
    }

    @Override
    public void onIntercpet() {
        // Clearing comes before the post, so subscribers that read preferences already see the
        // logged-out state.
        AppPreferences.clearUserSession(BaseApp.getInstance());
        LoginEvent loginEvent = new LoginEvent();
        loginEvent.setLoginEnum(LoginEvent.LoginEnum.LOGIN_OFF);
        EventBus.getDefault().post(loginEvent);
        AppManager.getInstance().finishAll();
    }
}
