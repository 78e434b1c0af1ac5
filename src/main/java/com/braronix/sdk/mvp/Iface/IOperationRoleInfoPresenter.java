/*
 * Reports a game role's server, identity, level, balance, VIP level, party and creation time, with
 * the outcome given to an OnUploadCallback.
 */
package com.braronix.sdk.mvp.Iface;

import android.content.Context;
import com.braronix.sdk.listener.OnUploadCallback;

public interface IOperationRoleInfoPresenter {
    void operationRole(Context context, String serverID, String serverName, String gameRoleName, String gameRoleID,
                       String gameRoleBalance, String vipLevel, String gameRoleLevel, String partyName,
                       String roleCreateTime, boolean createRole, OnUploadCallback callback);
}
