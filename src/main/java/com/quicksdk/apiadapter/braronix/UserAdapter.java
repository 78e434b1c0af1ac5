/*
 * Routes QuickSDK login, logout and role-reporting calls to the BraroNix SDK and relays the
 * outcomes to QuickSDK's notifiers. Login, logout and role reporting each run on the activity's UI
 * thread. A successful channel login does not notify the game directly: loginSuccessed builds a
 * UserInfo and passes it to Connect together with the login notifier. switchAccountSuccessed
 * follows the same path with the switch-account notifier. The userInfo field is the only state
 * shared between these paths. It is set on login or account switch and cleared on logout, and
 * getUserInfo reads it.
 */
package com.quicksdk.apiadapter.braronix;

import android.app.Activity;
import android.util.Log;

import com.braronix.sdk.BraroNixSDKManager;
import com.braronix.sdk.bean.RoleInfo;
import com.braronix.sdk.listener.LoginResultParam;
import com.braronix.sdk.listener.OnLoginCallback;
import com.braronix.sdk.listener.OnUploadCallback;
import com.quicksdk.QuickSDK;
import com.quicksdk.apiadapter.IUserAdapter;
import com.quicksdk.entity.GameRoleInfo;
import com.quicksdk.entity.UserInfo;
import com.quicksdk.ex.ExCollector;
import com.quicksdk.ex.ExNode;
import com.quicksdk.net.Connect;

/**
 * Routes QuickSDK user calls to the BraroNix SDK and keeps the last UserInfo handed to Connect.
 */
public class UserAdapter implements IUserAdapter {
    /**
     * Null until loginSuccessed or switchAccountSuccessed runs, and null again after
     * logoutSuccessed. Callers of getUserInfo must handle null.
     */
    private UserInfo userInfo = null;
    private String TAG = ActivityAdapter.TAG;

    public static UserAdapter getInstance() {
        return AdapterHolder.adapter;
    }

    private static class AdapterHolder {
        private static UserAdapter adapter = new UserAdapter();

    }

    /**
     * There is no separate silent flow here; this simply runs the normal login.
     */
    public void silenceLogin(Activity activity) throws IllegalArgumentException {
        login(activity);
    }

    @Override
    public void login(final Activity activity) {
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                Log.d(TAG, "login");
                try {

                    BraroNixSDKManager.getInstance().login(activity, true, new OnLoginCallback() {
                        @Override
                        public void onLoginSuccess(LoginResultParam param) {
                            // Id, name and token come straight from the channel result and are
                            // passed unchanged into the UserInfo built in loginSuccessed.
                            String userId = param.getUserId();
                            String userName = param.getUsername();
                            String token = param.getToken();
                            Log.d(TAG, "onLoginSuccess: userId == " + userId);
                            Log.d(TAG, "onLoginSuccess: username == " + userName);

                            loginSuccessed(activity, userId, userName, token);

                        }

                        @Override
                        public void onLoginFailure(int code, String msg) {
                            // The channel's code and message are folded into one string. For
                            // example, code 1001 with msg "denied" gives "code : 1001\t\tmsg :
                            // denied".
                            loginFailed("code : " + code + "\t\tmsg : " + msg);
                        }
                    });
                } catch (Exception e) {
                    // An exception from the SDK call itself is reported under ExNode.LOGIN and
                    // then sent to the game as a login failure.
                    ExCollector.reportError(e, ExNode.LOGIN);
                    loginFailed(e);
                }
            }
        });
    }

    @Override
    public void logout(final Activity activity) {
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                Log.d(TAG, "logout");
                try {

                    // Only an exception from this call reaches the game from here, through
                    // logoutFailed.
                    BraroNixSDKManager.getInstance().logout(activity);
                } catch (Exception e) {
                    ExCollector.reportError(e, ExNode.LOGOUT);
                    logoutFailed(e);
                }
            }
        });
    }


    @Override
    public void setGameRoleInfo(final Activity activity, final GameRoleInfo roleInfo, final boolean createRole) {

        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                Log.d(TAG, "setGameRoleInfo");
                // CheckGameRoleInfo receives the game's original object before its fields are
                // copied.
                CheckGameRoleInfo.setGameRoleInfo(roleInfo);
                // Each channel RoleInfo field is copied one-to-one from the GameRoleInfo getters.
                // isCreateRole takes the createRole argument as passed.
                RoleInfo roleInfo1 = new RoleInfo();
                roleInfo1.isCreateRole = createRole;
                roleInfo1.serverId = roleInfo.getServerID();//角色所在区服id
                roleInfo1.serverName = roleInfo.getServerName();
                roleInfo1.roleId = roleInfo.getGameRoleID();//账号下的角色id
                roleInfo1.roleBalance = roleInfo.getGameBalance();
                roleInfo1.roleLevel = roleInfo.getGameRoleLevel();
                roleInfo1.vipLevel = roleInfo.getVipLevel();
                roleInfo1.roleName = roleInfo.getGameRoleName();
                roleInfo1.partyName = roleInfo.getPartyName();
                roleInfo1.roleCreateTime = roleInfo.getRoleCreateTime();
                // The upload result is only logged; no QuickSDK notifier hears about success or
                // failure.
                BraroNixSDKManager.getInstance().updateGameRoleData(activity, roleInfo1, new OnUploadCallback() {
                    @Override
                    public void upLoadSucced() {
                        Log.d(TAG, "upLoadSucced: ");
                    }

                    @Override
                    public void upLoadFail(int code, String msg) {
                        Log.d(TAG, "upLoadFail: code : " + code + "\t\tmsg : " + msg);
                    }
                });
            }
        });
    }

    @Override
    public UserInfo getUserInfo(Activity activity) {
        return userInfo;
    }

    public void loginSuccessed(final Activity activity, String uid, String userName, String token) {
        Log.d(TAG, "login successed");
        // A fresh UserInfo replaces any earlier one, so a second login drops the previous user's
        // token.
        userInfo = new UserInfo();
        userInfo.setUID(uid);
        userInfo.setUserName(userName);
        userInfo.setToken(token);
        // Connect performs the next step with this UserInfo and receives the login notifier, so
        // the final login result comes from Connect.
        Connect.getInstance().login(activity, userInfo, QuickSDK.getInstance().getLoginNotifier());
    }

    public void loginFailed(Throwable e) {
        Log.e(TAG, "login failed");
        SdkAdapter.printThrowableInfo(e);
        if (QuickSDK.getInstance().getLoginNotifier() != null)
            QuickSDK.getInstance().getLoginNotifier().onFailed(e.getMessage(), "");
    }

    public void loginFailed(String content) {
        Log.e(TAG, "login failed content：" + content);
        if (QuickSDK.getInstance().getLoginNotifier() != null) {
            // Null content becomes "", so the login notifier never receives a null message.
            if (content == null) content = "";
            QuickSDK.getInstance().getLoginNotifier().onFailed(content, "");
        }
    }

    public void loginCanceled() {
        Log.d(TAG, "login canceled");
        if (QuickSDK.getInstance().getLoginNotifier() != null)
            QuickSDK.getInstance().getLoginNotifier().onCancel();
    }

    public void switchAccountSuccessed(final Activity activity, String uid, String userName, String token) {
        Log.d(TAG, "switchAccount successed");
        userInfo = new UserInfo();
        userInfo.setUID(uid);
        userInfo.setUserName(userName);
        userInfo.setToken(token);
        // Same as login, except Connect receives the switch-account notifier, so the result
        // reaches the switch-account listener.
        Connect.getInstance().login(activity, userInfo, QuickSDK.getInstance().getSwitchAccountNotifier());

    }

    public void switchAccountFailed(String content) {
        Log.e(TAG, "switchAccount failed content：" + content);
        if (QuickSDK.getInstance().getSwitchAccountNotifier() != null) {
            if (content == null) content = "";
            QuickSDK.getInstance().getSwitchAccountNotifier().onFailed(content, "");
        }
    }

    public void switchAccountCanceled() {
        Log.d(TAG, "switchAccount canceled");
        if (QuickSDK.getInstance().getSwitchAccountNotifier() != null)
            QuickSDK.getInstance().getSwitchAccountNotifier().onCancel();
    }

    public void logoutSuccessed() {

        Log.d(TAG, "logout successed");
        // Cleared before the notifier fires, so a listener that calls getUserInfo already sees
        // null.
        userInfo = null;
        if (QuickSDK.getInstance().getLogoutNotifier() != null)
            QuickSDK.getInstance().getLogoutNotifier().onSuccess();
    }

    public void logoutFailed(Throwable e) {
        Log.e(TAG, "logout failed");
        SdkAdapter.printThrowableInfo(e);
        if (QuickSDK.getInstance().getLogoutNotifier() != null)
            QuickSDK.getInstance().getLogoutNotifier().onFailed(e.getMessage(), "");
    }

    public void logoutFailed(String content) {
        Log.e(TAG, "logout failed content：" + content);
        if (QuickSDK.getInstance().getLogoutNotifier() != null) {
            if (content == null) content = "";
            QuickSDK.getInstance().getLogoutNotifier().onFailed(content, "");
        }
    }

}
