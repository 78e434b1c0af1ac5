/* Stand-in for the Game8U channel SDK (outside code that can't be had here): the listener it reports to. */
package com.junyu.sdk.interfaces;

import com.junyu.sdk.beans.UserInfo;

public interface ISdkResultListener {
    void onInitSuccess();

    void onInitFailed(String errMsg);

    void onLoginSuccess(UserInfo userInfo);

    void onLoginCancel();

    void onLoginFailed(String errMsg);

    void onSetRoleInfoSuccess();

    void onSetRoleInfoFailed(String errMsg);

    void onPaySuccess(String msg, String orderId, String orderNumber);

    void onPayCancel(String orderNumber);

    void onPayFailed(String errMsg, String orderId);

    void onSwitchAccountSuccess(UserInfo userInfo);

    void onSwitchAccountCancel();

    void onSwitchAccountFailed(String errMsg);

    void onLogoutSuccess();

    void onLogoutFailed(String errMsg);

    void onExitSuccess();

    void onExitFailed(String errMsg);
}
