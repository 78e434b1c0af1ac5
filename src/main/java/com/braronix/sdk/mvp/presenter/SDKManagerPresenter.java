/*
 * Serves as the SDK's main entry point for the host game. `init` stores the context, sets the AES
 * key from `DesUtil`, creates `DeviceManager` and submits app info. `showLogin`, `showPay` and
 * `exit` share the static `lastClickTime`, so any of them called within 2000 ms of an accepted
 * call is dropped. Login and pay store the caller's listener in a static field (`loginListener`,
 * `PayPresenter.mOnPayResultListener`) before starting an activity by class name, and that field
 * is how the started screen reports back. `logout` and `recycle` both clear the local session
 * through `UserManager` and hide the float view.
 */
package com.braronix.sdk.mvp.presenter;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.widget.Toast;

import com.braronix.sdk.DeviceManager;
import com.braronix.sdk.UserManager;
import com.braronix.sdk.bean.BaseResponse;
import com.braronix.sdk.bean.account.VerifiedInfoEntity;
import com.braronix.sdk.listener.OnActivityResultListener;
import com.braronix.sdk.listener.OnExitListener;
import com.braronix.sdk.listener.OnInterfaceCalled;
import com.braronix.sdk.listener.OnLoginListener;
import com.braronix.sdk.listener.OnLoginWxListener;
import com.braronix.sdk.listener.OnLogoutListener;
import com.braronix.sdk.listener.OnPayResultListenter;
import com.braronix.sdk.listener.OnUploadCallback;
import com.braronix.sdk.listener.OnVerifiedInfoCallback;
import com.braronix.sdk.listener.VerifiedInfoResult;
import com.braronix.sdk.mvp.Iface.ISDKManagerPresenter;
import com.braronix.sdk.mvp.presenter2.OperationRoleInfoPresenter;
import com.braronix.sdk.mvp.presenter2.SubmitAppInfoPresenter;
import com.braronix.sdk.mvp.presenter2.account.IsPayRealPopPresenter;
import com.braronix.sdk.mvp.presenter2.account.LogoutPresenter;
import com.braronix.sdk.mvp.view.ExitGameDialog;
import com.braronix.sdk.service.net.req.ReqIsVerified;
import com.braronix.sdk.service.net.serviceapi.DefaultObserver;
import com.braronix.sdk.service.net.serviceapi.ServiceApi2;
import com.braronix.sdk.ui.FloatView;
import com.braronix.sdk.ui.WebViewManager;
import com.braronix.sdk.util.AESUtil;
import com.braronix.sdk.util.ActivityManagerUtils;
import com.braronix.sdk.util.CheckUtils;
import com.braronix.sdk.util.DesUtil;
import com.braronix.sdk.util.MgLog;
import com.braronix.sdk.util.notch.NotchTools;

import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;

import java.util.concurrent.TimeUnit;

public class SDKManagerPresenter implements ISDKManagerPresenter {
    public static boolean EnableVisitor;

    private static final int MIN_CLICK_DELAY_TIME = 2000;
    /**
     * Shared by `showLogin`, `showPay` and `exit`, so an accepted call to one blocks all three for
     * 2000 ms. Zero means nothing has been accepted yet, which lets the first call through.
     */
    private static long lastClickTime;

    /**
     * These static listeners let activities that are started only by a class-name string reach the
     * caller. `loginListener` is set just before `SDKMainActivity` starts, and `logoutListener` is
     * set through `setUserLogoutListener`.
     */
    public static OnLoginListener loginListener;
    public static OnLogoutListener logoutListener;
    public static OnLoginWxListener loginWxListener;
    public static OnActivityResultListener activityResultListener;
    /**
     * Set in `init` and cleared to null in `recycle`.
     */
    private Context mContext;

    @Override
    public void init(Context context) {
        mContext = context;
        AESUtil.setKey(DesUtil.getData());
        // The singleton is given the application context, so what it keeps is not tied to the
        // lifetime of the calling activity.
        DeviceManager.getInstance(mContext.getApplicationContext());
        submitAppInfo(context);    // 上传应用信息
    }

    /**
     * 显示登录界面
     */
    @Override
    public void showLogin(final Context context, final OnLoginListener listener) {
        // For example, with `lastClickTime` at 10,000 and a current time of 11,500, the gap of
        // 1,500 is under 2000, so the call returns with no effect. At 12,000 it proceeds. Only
        // accepted calls update the stamp, so a burst of taps does not extend the block.
        if (lastClickTime != 0 && (System.currentTimeMillis() - lastClickTime) < 2000) {
            return;
        }
        lastClickTime = System.currentTimeMillis();
        // Emits a single item and delivers it on the main thread, so the listener is stored and
        // the activity started on the UI thread whichever thread called `showLogin`.
        Observable.create(new ObservableOnSubscribe<Integer>() {
            @Override
            public void subscribe(ObservableEmitter<Integer> e) throws Exception {
                if (e.isDisposed()) {
                    return;
                }
                e.onNext(1);
                e.onComplete();
            }
        }).subscribeOn(AndroidSchedulers.mainThread()).debounce(2000, TimeUnit.MICROSECONDS).observeOn(AndroidSchedulers.mainThread()).subscribe(new Consumer<Integer>() {
            @Override
            public void accept(Integer integer) {
                MgLog.msg("线程  showLogin====" + Thread.currentThread());
                // When a login activity is already registered, nothing happens and the listener
                // from the earlier call stays in place.
                if (!isRunningActivityClass(context)) {
                    SDKManagerPresenter.loginListener = listener;
                    Intent intent = new Intent();
                    // The target screen is named by a string, so renaming that class breaks this
                    // launch without any compile error.
                    intent.setClassName(context, "com.braronix.sdk.ui.SDKMainActivity");
                    context.startActivity(intent);
                }
            }
        });
    }

    /**
     * Ignores its context argument. It returns true whenever `ActivityManagerUtils` holds a login
     * activity.
     */
    private boolean isRunningActivityClass(Context context) {
        if (ActivityManagerUtils.getInstance().getLoginActivity() != null) {
            return true;
        }
        return false;
    }

    /**
     * 支付界面
     *
     * @param context
     * @param money       金额
     * @param roleid      角色id
     * @param rolename    角色名称
     * @param rolelevel   角色等级
     * @param serverid    服务器id
     * @param productname 商品名称
     * @param attach      透传参数
     * @param servername  服务器名称
     * @param listener    支付结果回调
     */
    @Override
    public void showPay(final Context context, final String money, final String roleid, final String rolename, final String rolelevel, final String serverid, final String productname, final String attach, final String servername, final OnPayResultListenter listener) {
        // The login check runs before the click guard. A refused call while logged out therefore
        // shows the toast but does not stamp `lastClickTime`.
        if (!UserManager.getInstance().isLogin()) {
            Toast.makeText(context, "请先登录", Toast.LENGTH_SHORT).show();
            return;
        }
        if (lastClickTime != 0 && (System.currentTimeMillis() - lastClickTime) < 2000) {
            return;
        }
        lastClickTime = System.currentTimeMillis();
        Observable.create(new ObservableOnSubscribe<Integer>() {
            @Override
            public void subscribe(ObservableEmitter<Integer> e) throws Exception {
                if (e.isDisposed()) {
                    return;
                }
                e.onNext(1);
                e.onComplete();
            }
        }).subscribeOn(AndroidSchedulers.mainThread()).debounce(2000, TimeUnit.MICROSECONDS).observeOn(AndroidSchedulers.mainThread()).subscribe(new Consumer<Integer>() {
            @Override
            public void accept(Integer integer) throws Exception {
                MgLog.msg("线程  showPay====" + Thread.currentThread());
                // Stored statically before the real-name check so it is in place when the pay
                // screen reports. A newer pay call overwrites it.
                PayPresenter.mOnPayResultListener = listener;
                new IsPayRealPopPresenter().isRealName(context, new OnInterfaceCalled() {

                    @Override
                    public void onCall(boolean isSucess) {
                        Intent intent = new Intent();
                        // Each pay argument travels as a string extra under a `charge_` key, and
                        // any reader of this intent has to use exactly these names.
                        intent.putExtra("charge_money", money);
                        intent.putExtra("charge_roleid", roleid);
                        intent.putExtra("charge_rolename", rolename);
                        intent.putExtra("charge_rolelevel", rolelevel);
                        intent.putExtra("charge_productname", productname);
                        intent.putExtra("charge_serverid", serverid);
                        intent.putExtra("charge_attach", attach);
                        intent.putExtra("charge_servername", servername);
                        intent.setClassName(context, "com.braronix.sdk.ui.PayActivity");
                        context.startActivity(intent);
                    }
                });
            }
        });
    }


    /**
     * 设置用户角色信息
     *
     * @param context
     * @param serverID
     * @param serverName
     * @param gameRoleName
     * @param gameRoleID
     * @param gameRoleBalance
     * @param vipLevel
     * @param gameRoleLevel
     * @param partyName
     * @param roleCreateTime
     */
    @Override
    public void setGameRoleInfo(Context context, String serverID, String serverName, String gameRoleName, String gameRoleID, String gameRoleBalance, String vipLevel, String gameRoleLevel, String partyName, String roleCreateTime, boolean createRole, OnUploadCallback callback) {
        // A new presenter is made per call. Every argument, including `createRole` and the
        // callback, is forwarded unchanged.
        OperationRoleInfoPresenter presenter = new OperationRoleInfoPresenter();
        presenter.operationRole(context, serverID, serverName, gameRoleName, gameRoleID, gameRoleBalance, vipLevel, gameRoleLevel, partyName, roleCreateTime, createRole, callback);
    }

    /**
     * 显示浮窗
     */
    @Override
    public void showFloatView(Context context) {
        // When nobody is logged in, the float is not shown and the case is only logged.
        if (UserManager.getInstance().isLogin()) {
            FloatView.getInstance().showFloat();
        } else {
            MgLog.msg("没登录 不显示");
        }

    }


    /**
     * 查询实名认证信息
     *
     * @param context
     * @param callback
     */
    @Override
    public void queryVerifiedInfo(final Context context, final OnVerifiedInfoCallback callback) {
        ReqIsVerified reqIsVerified = new ReqIsVerified();
        // The request carries the stored user token and the third-party channel id taken from the
        // context.
        reqIsVerified.token = UserManager.getInstance().getToken(context);
        reqIsVerified.channel_id = CheckUtils.getThirdChannelId(context);
        // The request runs on the io scheduler and its result is delivered on the main thread, so
        // the callback may touch UI.
        ServiceApi2.getInstance().verifyInfo(reqIsVerified).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).
            subscribe(new DefaultObserver<BaseResponse<VerifiedInfoEntity>>() {
                @Override
                public void onSuccess(BaseResponse<VerifiedInfoEntity> module) {
                    // `data` is read before the code check but is dereferenced only inside the
                    // success branch.
                    VerifiedInfoEntity info = module.data;
                    // 判断是否成功
                    if (module.code == 1) {
                        VerifiedInfoResult result = new VerifiedInfoResult();
                        result.setCode(module.code);
                        result.setMsg(module.msg);
                        result.setTime(module.time);
                        VerifiedInfoResult.DataBean dataBean = new VerifiedInfoResult.DataBean();
                        dataBean.setAge(info.age);
                        dataBean.setBirthday(info.birthday);
                        dataBean.setIdcard(info.idcard);
                        dataBean.setSex(info.sex);
                        dataBean.setIs_verified(info.is_verified);
                        dataBean.setRealname(info.realname);
                        result.setData(dataBean);
                        callback.requestSucc(result);
                    } else {
                        callback.requestFail(module.code, module.msg);
                    }
                }

                @Override
                public void onFail(String msg) {
                    // -99 is used when the request itself fails, which keeps it apart from server
                    // codes passed through above.
                    callback.requestFail(-99, msg);
                }
            });
    }


    // 初始化浮窗
    @Override
    public void initFloatView(Context context) {
        // The context is cast to `Activity`, so a non-Activity context throws
        // `ClassCastException`. Full-screen setup runs before `FloatView` is initialised.
        NotchTools.getFullScreenTools().fullScreenDontUseStatus((Activity) context);
        FloatView.getInstance().init(context);
    }

    /**
     * 隐藏浮版
     */
    @Override
    public void hideFloatView() {
        FloatView.getInstance().hideFloat();
    }


    /**
     * 移除浮版
     */
    @Override
    public void removeFloatView() {
        FloatView.getInstance().removeFloat();
    }


    /**
     * 注销
     *
     * @param context
     */
    @Override
    public void logout(final Context context) {
        LogoutPresenter logoutPresenter = new LogoutPresenter();
        logoutPresenter.logout(context, new OnInterfaceCalled() {
            @Override
            public void onCall(boolean isSucess) {
                // The local session is cleared and the listener notified whatever flag comes back,
                // and the float is hidden after that.
                UserManager.getInstance().logout(context);
                if (logoutListener != null) {
                    logoutListener.onSuccess();
                }
                hideFloatView();

            }
        });
    }

    /**
     * 退出游戏
     *
     * @param context
     * @param eListener
     */
    @Override
    public void exit(Context context, final OnExitListener eListener) {
        // Shares the same 2000 ms guard as `showLogin` and `showPay`.
        if (lastClickTime != 0 && (System.currentTimeMillis() - lastClickTime) < 2000) {
            return;
        }
        lastClickTime = System.currentTimeMillis();
        new ExitGameDialog(context, new ExitGameDialog.Callback() {
            @Override
            public void confirm() {
                hideFloatView();
                // The listener runs just before `System.exit(0)` ends the process, so any work it
                // needs has to finish synchronously inside `onSuccess`.
                eListener.onSuccess();
                System.exit(0);
            }
        }).show();
    }

    /**
     * 设置注销监听
     *
     * @param listener
     */
    @Override
    public void setUserLogoutListener(OnLogoutListener listener) {
        logoutListener = listener;
    }

    /**
     * 回收
     */
    @Override
    public void recycle(Context context) {
        MgLog.msg("回收资源");
        // Clears the local session without the presenter call that `logout` makes, and does not
        // notify `logoutListener`.
        UserManager.getInstance().logout(context);
        try {
            WebViewManager.getInstance(context).destroy();
        } catch (RuntimeException notMade) {
            // No login has made the web-AI page yet, so there is none to destroy.
        }
        hideFloatView();
        mContext = null;

    }

    // 提交应用信息
    private void submitAppInfo(Context context) {
        // Called only from `init`, with a new presenter each time.
        SubmitAppInfoPresenter submitAppInfoPresenter = new SubmitAppInfoPresenter();
        submitAppInfoPresenter.submitAppInfo(context);
    }

}
