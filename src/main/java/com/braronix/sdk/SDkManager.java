/*
 * Single entry point for the game: each call is passed to an ISDKManagerPresenter that
 * PresenterManager creates by name on first need. init must run first, since it sets
 * isInitOnCreate. showLogin refuses with a toast until then, and once allowed it sets up both
 * analytics managers and the shake sensor before the login UI. showPay, setGameRoleInfo,
 * getVerifiedInfo, logout and exit build the presenter on demand without that check. The
 * float-view show and init calls skip when no presenter exists, while hideFloatView,
 * removeFloatView and recycle need an earlier call to have created one.
 */
package com.braronix.sdk;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.widget.Toast;

import com.braronix.sdk.download.DownloadControl;
import com.braronix.sdk.listener.OnExitListener;
import com.braronix.sdk.listener.OnLoginListener;
import com.braronix.sdk.listener.OnLogoutListener;
import com.braronix.sdk.listener.OnPayResultListenter;
import com.braronix.sdk.listener.OnUploadCallback;
import com.braronix.sdk.listener.OnVerifiedInfoCallback;
import com.braronix.sdk.mvp.Iface.ISDKManagerPresenter;
import com.braronix.sdk.ui.ShakeUtils;
import com.braronix.sdk.util.MgLog;
import com.braronix.sdk.utils.MLog;

public class SDkManager {

    private ISDKManagerPresenter mManagerPresenter;

    private static SDkManager instance;

    /**
     * Set only by init and never cleared. showLogin and setUserLogoutListener both check it.
     */
    private boolean isInitOnCreate = false;

    private SDkManager() {
    }

    public static synchronized SDkManager getInstance() {
        if (Looper.myLooper() != Looper.getMainLooper()) {
            MgLog.msg("myLooper,SDkManager");
        }
        if (instance == null) {
            instance = new SDkManager();
        }
        return instance;
    }


    public void init(Context context) {
        if (mManagerPresenter == null) {
            // Cached in the field, so every later call on this instance reuses the same presenter.
            mManagerPresenter = (ISDKManagerPresenter) PresenterManager.getInstance(context).getPresenter("SDKManagerPresenter");
        }
        // The presenter's init runs on every call to this method, even when the presenter already
        // existed.
        mManagerPresenter.init(context);
        isInitOnCreate = true;
    }

    public void initApplication(Context context) {
        // Does not touch the presenter and only starts the download control, so it can run before
        // init.
        DownloadControl.getImpl().init(context);
    }

    /**
     * 展示登录
     *
     * @param context
     */

    public void showLogin(final Context context, OnLoginListener listener) {
        if (mManagerPresenter == null) {
            mManagerPresenter = (ISDKManagerPresenter) PresenterManager.getInstance(context).getPresenter("SDKManagerPresenter");
        }
        // Checked after the presenter is built, so even a refused call leaves one in place.
        if(!isInitOnCreate){
            Toast.makeText(context,"初始化失败,请检查初始化事件",Toast.LENGTH_SHORT).show();
            return;
        }
        // The context is cast to Activity, so showLogin needs an Activity. These setups run on
        // every allowed showLogin, with AppLogManager guarding its own repeated setup.
        AppKwLogManager.getInstance().init((Activity) context);
        AppLogManager.getInstance().init((Activity) context);
        ShakeUtils.getInstance().initSensorManager(context);
        mManagerPresenter.showLogin(context, listener);
    }

    /**
     * 展示支付
     *
     * @param money        充值金额
     * @param roleid       角色id
     * @param rolename     角色名字
     * @param rolelevel    角色等级
     * @param serverid     区服id
     * @param servername   区服名字
     * @param productname  商品名字
     * @param attach       透传字段
     * @param mListener    充值监听
     */

    public void showPay(final Context context, String money, final String roleid, final String rolename, final String rolelevel,
                        final String serverid, final String servername, final String productname, final String attach, OnPayResultListenter mListener) {
        if (mManagerPresenter == null) {
            mManagerPresenter = (ISDKManagerPresenter) PresenterManager.getInstance(context).getPresenter("SDKManagerPresenter");
        }
        // servername is passed after attach, not after serverid as in this method's parameter
        // order.
        mManagerPresenter.showPay(context, money, roleid, rolename, rolelevel, serverid, productname, attach, servername,mListener);

    }

    /**
     * 设置角色信息
     * @param serverID
     * @param serverName
     * @param gameRoleName
     * @param gameRoleID
     * @param gameRoleBalance
     * @param vipLevel
     * @param gameRoleLevel
     * @param partyName
     * @param roleCreateTime
     * @param createRole
     * @param listener
     */
    public void setGameRoleInfo(final Context context,final String serverID, final String serverName,
                                final String gameRoleName, final String gameRoleID,
                                final String gameRoleBalance, final String vipLevel,final String gameRoleLevel,
                                final String partyName, final String roleCreateTime, final boolean createRole,
                                OnUploadCallback listener) {

        if (mManagerPresenter == null) {
            mManagerPresenter = (ISDKManagerPresenter) PresenterManager.getInstance(context).getPresenter("SDKManagerPresenter");
        }
        mManagerPresenter.setGameRoleInfo(context, serverID, serverName,
                gameRoleName,gameRoleID,gameRoleBalance,vipLevel,
                gameRoleLevel,partyName,roleCreateTime,createRole,listener);

    }

    /**
     * 实名认证
     *
     * @param mListener
     */
    public void getVerifiedInfo(final Context context, OnVerifiedInfoCallback mListener) {
        if (mManagerPresenter == null) {
            mManagerPresenter = (ISDKManagerPresenter) PresenterManager.getInstance(context).getPresenter("SDKManagerPresenter");
        }
        mManagerPresenter.queryVerifiedInfo(context, mListener);
    }

    /**
     * 展示悬浮窗
     */
    public void showFloatView(Context context) {
        // Without a presenter this does nothing, rather than creating one.
        if (mManagerPresenter != null) {
            mManagerPresenter.showFloatView(context);
        }
    }

    /**
     * 初始化悬浮窗
     */
    public void initFloatView(Context context) {
        if (mManagerPresenter != null) {
            mManagerPresenter.initFloatView(context);
        }
    }

    /**
     * 隐藏悬浮窗
     */
    public void hideFloatView() {
        // Unlike showFloatView, there is no null check here, so a presenter must already exist.
        mManagerPresenter.hideFloatView();
    }

    /**
     * 移除悬浮窗
     */
    public void removeFloatView() {
        mManagerPresenter.removeFloatView();
    }

    /**
     * 登出情况
     */
    public void logout(Context context) {
        if (mManagerPresenter == null) {
            mManagerPresenter = (ISDKManagerPresenter) PresenterManager.getInstance(context).getPresenter("SDKManagerPresenter");
        }
        mManagerPresenter.logout(context);

    }


    /**
     * 退出
     * @param eListener
     */
    public void exit(Context context,OnExitListener eListener) {
        if (mManagerPresenter == null) {
            mManagerPresenter = (ISDKManagerPresenter) PresenterManager.getInstance(context).getPresenter("SDKManagerPresenter");
        }
        mManagerPresenter.exit(context, eListener);
    }

    /**
     * 回收
     * @param context
     */
    public void recycle(Context context) {
        mManagerPresenter.recycle(context);
        // Clears the singleton, while this object keeps its presenter. The next getInstance builds
        // a new SDkManager with isInitOnCreate false, so init must run again before showLogin.
        instance = null;
    }

    /**
     * 注册用户登出监听
     * 必须调用 OnCreate方法在前 后在调用全局监听器
     * @param listener
     */
    public void setUserLogoutListener(final OnLogoutListener listener) {
        // Before init has created a presenter, registration is retried once after 1000 ms on a
        // Handler bound to the calling thread's looper. If the presenter still does not exist
        // then, the listener is dropped.
        if (mManagerPresenter == null && !isInitOnCreate) {
            MLog.msg("setUserLogoutListener:error:  必须调用 OnCreate方法在前 后在调用全局监听器");
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    if(mManagerPresenter!=null){
                        mManagerPresenter.setUserLogoutListener(listener);
                    }
                }
            }, 1000);

        } else {
            // Reached whenever a presenter exists, including one created by showPay or logout
            // before init.
            mManagerPresenter.setUserLogoutListener(listener);
        }

    }




}
