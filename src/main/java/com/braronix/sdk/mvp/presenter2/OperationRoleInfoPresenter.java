/*
 * Builds one role record from game server and role fields plus device id, token, username and
 * channel id. It uploads the record as a new role or as an update, depending on createRole. Both
 * branches send on IO and report on the main thread through OnUploadCallback. A response code of 1
 * counts as success, any other server code is forwarded with its message, and a request that fails
 * outright is forwarded with code -999. The callback is optional; when it is null the request
 * still runs but its outcome is dropped.
 */
package com.braronix.sdk.mvp.presenter2;

import android.content.Context;
import android.util.Log;

import com.braronix.sdk.UserManager;
import com.braronix.sdk.bean.BaseResponse;
import com.braronix.sdk.listener.OnUploadCallback;
import com.braronix.sdk.mvp.BasePresenter;
import com.braronix.sdk.mvp.Iface.IOperationRoleInfoPresenter;
import com.braronix.sdk.service.net.req.ReqRole;
import com.braronix.sdk.service.net.serviceapi.DefaultObserver;
import com.braronix.sdk.service.net.serviceapi.ServiceApi2;
import com.braronix.sdk.util.CheckUtils;
import com.braronix.sdk.utils.Util;
import com.braronix.sdk.utils.MLog;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

public class OperationRoleInfoPresenter extends BasePresenter implements IOperationRoleInfoPresenter {

    /**
     * Every string argument is copied into the request as given, with no checks, so null or empty
     * values reach the server unchanged.
     */
    @Override
    public void operationRole(Context context, String serverID, String serverName, String gameRoleName, String gameRoleID, String gameRoleBalance, String vipLevel, String gameRoleLevel, String partyName, String roleCreateTime, boolean createRole, OnUploadCallback uploadCallback) {
        ReqRole reqRole = new ReqRole();
        reqRole.serverId = serverID;
        reqRole.serverName = serverName;
        reqRole.roleName = gameRoleName;
        reqRole.roleId = gameRoleID;
        reqRole.roleBalance = gameRoleBalance;
        reqRole.rolelevel = gameRoleLevel;
        reqRole.partyName = partyName;
        reqRole.viplevel = vipLevel;
        reqRole.roleCreateTime = roleCreateTime;
        reqRole.imeil = Util.getUniquePsuedoID();
        reqRole.token = UserManager.getInstance().getToken(context);
        reqRole.username = UserManager.getInstance().getUsername(context,false);
        reqRole.channel_id = CheckUtils.getThirdChannelId(context);
        // Both branches take the same request object and the same callback handling; they differ
        // only in the ServiceApi2 method they call and the log line they write.
        if (createRole) {
            addRole(reqRole, uploadCallback);
        } else {
            updateRole(reqRole, uploadCallback);
        }
    }

    private void addRole(ReqRole reqRole, final OnUploadCallback uploadCallback) {

        // The log line records which branch ran, which helps tell an add from an update when
        // tracing uploads.
        MLog.msg(Log.INFO,"走的是addRole");
        ServiceApi2.getInstance().addRoleInfo(reqRole).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new DefaultObserver<BaseResponse<Object>>() {
                    @Override
                    public void onSuccess(BaseResponse<Object> response) {
                        if (null != uploadCallback) {
                            // Reaching onSuccess is not enough: the code field decides. For
                            // example, code 1 calls upLoadSucced, while code 0 with msg "x" calls
                            // upLoadFail(0, "x").
                            if (response.code == 1) {
                                uploadCallback.upLoadSucced();
                            }else {
                                uploadCallback.upLoadFail(response.code, response.msg);
                            }
                        }
                    }

                    @Override
                    public void onFail(String msg) {
                        // A failed request has no server code, so the fixed -999 is passed with
                        // the failure message in its place.
                        if (null != uploadCallback)
                            uploadCallback.upLoadFail(-999, msg);
                    }
                });
    }

    private void updateRole(ReqRole reqRole, final OnUploadCallback uploadCallback) {
        MLog.msg(Log.INFO,"走的是updateRole");
        // Same flow as addRole but against updateRoleInfo; if the success rule changes, change it
        // in both methods so the two branches report alike.
        ServiceApi2.getInstance().updateRoleInfo(reqRole).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(new DefaultObserver<BaseResponse<Object>>() {
            @Override
            public void onSuccess(BaseResponse<Object> response) {
                if (null != uploadCallback) {
                    if (response.code == 1) {
                        uploadCallback.upLoadSucced();
                    }else {
                        uploadCallback.upLoadFail(response.code, response.msg);
                    }
                }

            }

            @Override
            public void onFail(String msg) {
                if (null != uploadCallback)
                    uploadCallback.upLoadFail(-999, msg);
            }
        });
    }
}
