/*
 * Profile screen callbacks: user info and account info, each with a login flag, plus the app
 * version and a loading toggle.
 */
package io.lorravan.contract.ui.view;

import io.lorravan.contract.common.bean.all.AccountInfo;
import io.lorravan.contract.common.bean.all.CommonsAll;
import io.lorravan.contract.common.bean.hpx.UserHpx;
import io.lorravan.contract.common.mvp.MvpView;

public interface UserInfoView extends MvpView {
    // 显示用户信息
    void showUserInfo(UserHpx.UserInfo data, boolean isLogin);

    // 账号信息
    void showAccountInfo(AccountInfo data, boolean isLogin);

    /**
     * Receives the app version separately from the user data, so it can be shown whatever the
     * login state.
     */
    void showAppVersion(CommonsAll.AppVersion data);

    void setLoading(boolean active);
}
