/*
 * The SDK's calls for a game: start-up, login, payment, role data, verified-info query, a floating
 * view, logout, exit and release, with results returned through the listener or callback passed
 * in.
 */
package com.braronix.sdk.mvp.Iface;

import android.content.Context;
import com.braronix.sdk.listener.OnExitListener;
import com.braronix.sdk.listener.OnLoginListener;
import com.braronix.sdk.listener.OnLogoutListener;
import com.braronix.sdk.listener.OnPayResultListenter;
import com.braronix.sdk.listener.OnUploadCallback;
import com.braronix.sdk.listener.OnVerifiedInfoCallback;

public interface ISDKManagerPresenter {
    void init(Context context);

    void showLogin(Context context, OnLoginListener listener);

    /**
     * Money and role values travel as strings; the outcome goes to the OnPayResultListenter.
     */
    void showPay(Context context, String money, String roleid, String rolename, String rolelevel, String serverid,
                 String productname, String attach, String servername, OnPayResultListenter listener);

    /**
     * Takes the same arguments as IOperationRoleInfoPresenter.operationRole, with createRole
     * passed as a boolean.
     */
    void setGameRoleInfo(Context context, String serverID, String serverName, String gameRoleName, String gameRoleID,
                         String gameRoleBalance, String vipLevel, String gameRoleLevel, String partyName,
                         String roleCreateTime, boolean createRole, OnUploadCallback callback);

    void queryVerifiedInfo(Context context, OnVerifiedInfoCallback callback);

    void showFloatView(Context context);

    void initFloatView(Context context);

    /**
     * hideFloatView and removeFloatView take no Context, unlike showFloatView and initFloatView.
     */
    void hideFloatView();

    void removeFloatView();

    void logout(Context context);

    void exit(Context context, OnExitListener listener);

    void recycle(Context context);

    void setUserLogoutListener(OnLogoutListener listener);
}
