/*
 * Wraps one LoginEnum value so that login-state changes and navigation targets can be passed
 * around as a single event object.
 */
package io.lorravan.login.event;

public class LoginEvent {
    public enum LoginEnum{
        LOGIN_IN,//登录
        LOGIN_OFF,//登出
        TOMAIN,//默认首页
        TOEXCHANGE,//默认兑换页
        REGISTER_SUCCESS//注册成功
    }
    private LoginEnum loginEnum;

    public LoginEnum getLoginEnum() {
        return loginEnum;
    }

    public void setLoginEnum(LoginEnum loginEnum) {
        this.loginEnum = loginEnum;
    }
}
