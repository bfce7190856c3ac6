/*
 * Describes a successful change to how an account is bound: which operation it was, taken from the
 * nested enum, plus the account and phone country as plain strings. All three fields start null
 * and change only through setters, so a receiver must check for null before use.
 */
package io.lorravan.contract.common.event;

public class BindEvent {

    public enum BindEnum {
        SET_TRADE_PWD_SUCCESS,// 设置资金密码
        BIND_PHONE_SUCCESS,// 绑定手机成功
        BIND_EMAIL_SUCCESS,// 绑定邮箱成功
        BIND_GOOGLE_SUCCESS,// 绑定谷歌验证成功
        UNBIND_PHONE_SUCCESS, //解绑手机成功
        UNBIND_EMAIL_SUCCESS, //解绑邮箱成功
        UNBIND_GOOGLE_SUCCESS //解绑谷歌验证成功
    }


    private String account;
    private String phoneCountry;
    private BindEnum bindEnum;

    public String getAccount() {
        return account;
    }

    public BindEnum getBindEnum() {
        return bindEnum;
    }

    public String getPhoneCountry() {
        return phoneCountry;
    }

    public void setAccount(String account) {
        this.account = account;
    }

    public void setBindEnum(BindEnum bindEnum) {
        this.bindEnum = bindEnum;
    }

    public void setPhoneCountry(String phoneCountry) {
        this.phoneCountry = phoneCountry;
    }
}
