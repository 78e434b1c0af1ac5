/*
 * Bridges a game's entry calls and host activity callbacks to the SDkManager singleton. The
 * sdkmanager field stays null until initApplication or onCreate runs, and most methods that use
 * the field skip their work while it is null. pay instead calls SDkManager.getInstance() itself. A
 * successful login starts a chain of steps: the game callback, the float view, the notice dialog,
 * then loading the AI config, which is stored in FloatActivity.mWebAiBean and preloaded into a
 * WebView. onCreate also creates the agreement popup, and setAgreementClickCallBack can only
 * attach a click handler once that popup exists.
 */
package com.qm.sdk.braronix;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.net.Uri;
import android.text.TextUtils;
import android.util.Log;

import com.braronix.sdk.AppKwLogManager;
import com.braronix.sdk.AppLogManager;
import com.braronix.sdk.DeviceManager;
import com.braronix.sdk.SDkManager;
import com.braronix.sdk.UserManager;
import com.braronix.sdk.bean.DouYinInfoBean;
import com.braronix.sdk.bean.RoleInfo;
import com.braronix.sdk.bean.web.WebAiBean;
import com.braronix.sdk.constants.Constants;
import com.braronix.sdk.impl.BraroNixSDKImpl;
import com.braronix.sdk.listener.LoginResult;
import com.braronix.sdk.listener.LoginResultParam;
import com.braronix.sdk.listener.OnAgreementClick;
import com.braronix.sdk.listener.OnExitCallback;
import com.braronix.sdk.listener.OnExitListener;
import com.braronix.sdk.listener.OnInterfaceCalledData;
import com.braronix.sdk.listener.OnLoginCallback;
import com.braronix.sdk.listener.OnLoginListener;
import com.braronix.sdk.listener.OnLogoutCallback;
import com.braronix.sdk.listener.OnLogoutListener;
import com.braronix.sdk.listener.OnPayCallback;
import com.braronix.sdk.listener.OnPayResultListenter;
import com.braronix.sdk.listener.OnUploadCallback;
import com.braronix.sdk.listener.OnVerifiedInfoCallback;
import com.braronix.sdk.listener.PayParam;
import com.braronix.sdk.mvp.model.ScreenType;
import com.braronix.sdk.mvp.presenter.NoticeDialogPresenter;
import com.braronix.sdk.mvp.presenter2.pay.PlatformMoneyPresenter;
import com.braronix.sdk.net.QMHttpCliecnt;
import com.braronix.sdk.ui.FloatActivity;
import com.braronix.sdk.ui.PopupWindowAgreement;
import com.braronix.sdk.ui.ShakeUtils;
import com.braronix.sdk.ui.WebViewManager;
import com.braronix.sdk.util.CheckUtils;
import com.braronix.sdk.util.MgLog;
import com.braronix.sdk.util.FileUitl;
import com.braronix.sdk.utils.MLog;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Adapter behind BraroNixSDKImpl. It forwards game calls and activity lifecycle events to the
 * SDkManager singleton, and reports login, pay and role events to AppLogManager and
 * AppKwLogManager.
 */
public class BraroNixSDK implements BraroNixSDKImpl {

    /**
     * Set on every three-argument login call, even when sdkmanager is still null, and kept static
     * so other code can reach the latest login callback.
     */
    public static OnLoginCallback onLoginCallback;
    /**
     * Stored only when login runs with a non-null sdkmanager. The two-argument login reuses it.
     */
    private OnLoginCallback listener;
    /**
     * Created and shown in onCreate. Until then setAgreementClickCallBack has nothing to attach
     * to.
     */
    private PopupWindowAgreement mAgreementPop;
    /**
     * Filled lazily from SDkManager.getInstance() by initApplication or onCreate, whichever runs
     * first.
     */
    private SDkManager sdkmanager ;
    private static OnAgreementClick onAgreementClick;

    @Override
    public void initApplication(final Context application) {
        // Both init paths fetch the singleton, so neither depends on the other having run first.
        if(sdkmanager==null){
            sdkmanager=SDkManager.getInstance();
        }
        sdkmanager.initApplication(application);
        MLog.debug(application,"检测到 init 使用 必须在 Application 中初始化");
    }

    @Override
    public void login(Context context,boolean isShowQuickLogin) {
        // Reuses the callback from the last three-argument login call, because only that overload
        // sets the field. Before such a call there is none, and the result is not passed on.
        login(context,isShowQuickLogin,listener);
    }

    @Override
    public void login(final Context context,boolean isShowQuickLogin, final OnLoginCallback listener) {
        // Assigned before the null check, so the static callback changes even when no login screen
        // is shown.
        onLoginCallback=listener;
        if (sdkmanager != null) {
            // Remembered here so a later login(context, isShowQuickLogin) call reports to the same
            // callback.
            this.listener = listener;
            sdkmanager.showLogin(context, new OnLoginListener() {
                @Override
                public void onSuccess(LoginResult result) {
                    // The token and username are copied both into the nested data bean and onto
                    // the top level. The username also serves as the user id, so the game sees the
                    // same value under two names.
                    LoginResultParam param=new LoginResultParam();
                    LoginResultParam.LoginResultParamDataBean loginResultParamDataBean=new LoginResultParam.LoginResultParamDataBean();
                    loginResultParamDataBean.setToken(result.token);
                    loginResultParamDataBean.setUsername(result.username);
                    param.setData(loginResultParamDataBean);
                    param.setToken(result.token);
                    param.setUsername(result.username);
                    param.setUserId(result.username);
                    // The username is recorded as the AppLogManager user id before the game's
                    // success callback runs.
                    AppLogManager.getInstance().setUserId(result.username);
                    if (listener != null)
                        listener.onLoginSuccess(param);
                    // These steps run only after the game has been told of the success: first the
                    // float view, then the notice dialog, then the AI config request.
                    sdkmanager.showFloatView(context);
                    NoticeDialogPresenter.getInstance().getNoticeDialog(context);
                    PlatformMoneyPresenter.getAiConfig(context, new OnInterfaceCalledData() {
                        @Override
                        public void onCall(boolean isSuccess, Object baseEntity) {
                            // Any failure or null result clears mWebAiBean, so config from an
                            // earlier login in the same process does not survive a failed fetch.
                            if (isSuccess&&baseEntity!=null){
                                FloatActivity.mWebAiBean=(WebAiBean) baseEntity;
                            }else{
                                FloatActivity.mWebAiBean=null;
                            }
                            // Preload the AI page so it opens quickly from the float view
                            if (FloatActivity.mWebAiBean!=null){
                                // The WebViewManager instance is keyed by the config URL, and only
                                // a non-null config gets a preload.
                                WebViewManager.getInstance(context,FloatActivity.mWebAiBean.getUrl()).setPreLoadCallback(new WebViewManager.PreLoadCallback() {
                                    @Override
                                    public void onPreLoadComplete() {
                                        Log.d("WebViewPreLoad", "远程URL预加载完成！");
                                    }

                                    @Override
                                    public void onPreLoadFailed(String errorMsg) {
                                        Log.e("WebViewPreLoad", "预加载失败：" + errorMsg);
                                    }
                                });
                            }
                        }
                    });
                }

                @Override
                public void onError(int code, String msg) {
                    // The message uses <br /> separators and is written to both MLog and MgLog
                    // before the game's failure callback is invoked.
                    StringBuffer sb = new StringBuffer();
                    sb.append("检测到 login loginError error code 回调<br />");
                    sb.append("code =" + code + ": errorMsg null code null").append("<br />");
                    sb.append("msg =" + msg);
                    MLog.debug(context,sb.toString());
                    MgLog.msg(sb.toString());
                    if (listener != null)
                        listener.onLoginFailure(code, msg);
                }
            });
        }
        // Logged whether or not a login screen was shown. isShowQuickLogin is not used anywhere
        // else in this method.
        MLog.debug(context,"检测到 login 使用 参数 isShowQuickLogin ="+isShowQuickLogin);
    }

    @Override
    public void logout(Context context) {
        MLog.debug(context,"检测到 logout 使用");
        // This call depends on initApplication or onCreate having set sdkmanager, because the
        // field is used here without a check.
        sdkmanager.logout(context);
    }

    @Override
    public void pay(final Context context, final PayParam payParam, final OnPayCallback listener) {
        // The PayParam fields are passed by position, so their order must match showPay's
        // parameter list.
        SDkManager.getInstance().showPay(context, payParam.money, payParam.roleId, payParam.roleName, payParam.roleLevel,
                payParam.serverid, payParam.serverName, payParam.productName, payParam.attach, new OnPayResultListenter() {
                    @Override
                    public void onSuccess(int code, String orderId) {
                        // The game is told first, then AppLogManager records a success, and then
                        // AppKwLogManager gets both a pay event and an order-pay event. The error
                        // path only records a failure in AppLogManager.
                        listener.paySuccess(code, orderId);
                        AppLogManager.getInstance().pay(payParam,true);
                        AppKwLogManager.getInstance().onPay(payParam);
                        AppKwLogManager.getInstance().onOrderPay(payParam);
                    }

                    @Override
                    public void onError(int code, String msg) {
                        listener.payError(code, msg);
                        AppLogManager.getInstance().pay(payParam,false);
                    }
                });
    }

    @Override
    public void onCreate(Context context) {
        if(sdkmanager==null){
            sdkmanager=SDkManager.getInstance();
        }
        // init runs before initFloatView, and both run before the agreement popup, which needs the
        // context to be an Activity for the cast that reaches its decor view.
        sdkmanager.init(context);
        sdkmanager.initFloatView(context);
        mAgreementPop = new PopupWindowAgreement(context);
        mAgreementPop.show(((Activity) context).getWindow().getDecorView());

        // Any other orientation value, such as undefined, leaves Constants.SCREEN_TYPE as it was.
        int orientation = context.getResources().getConfiguration().orientation;
        if (orientation == Configuration.ORIENTATION_PORTRAIT) {
            Constants.SCREEN_TYPE = ScreenType.SCREEN_PORT;
        } else if (Configuration.ORIENTATION_LANDSCAPE == orientation) {
            Constants.SCREEN_TYPE = ScreenType.SCREEN_LAND;
        }
        // The flag is true only if the asset's content equals "true" exactly. A missing value
        // compares as not equal, so the flag becomes false.
        boolean isDouYinLogin = TextUtils.equals(FileUitl.assetFileName(context, "isDouYinLogin"), "true");
        UserManager.getInstance().setIsOpenDouYinLogin(isDouYinLogin);
        AppKwLogManager.getInstance().onAppActive();
        MLog.debug(context,"检测到 onCreate 使用");
    }

    /**
     * Paths containing /author_to_dy return quietly. Every other URI, including a null one, is
     * only logged.
     */
    private void handleScheme(Context context, Uri scheme) {
        if (scheme != null && scheme.getPath().contains("/author_to_dy")) {
            return;
        }
        MLog.msg("GBCommonSDK url is null:>>>>>>" + scheme);
    }
    /**
     * Fills a DouYinInfoBean with the scheme, the consent flag, the current username and the
     * device game and app ids. It sends the bean as AES JSON through getJumpAuthCallback. A
     * response that is not valid JSON is rethrown as a RuntimeException, while a request failure
     * is only logged.
     */
    private void postReportDouYinInfo(Context context, boolean isAgree, String schemeData) {
        DouYinInfoBean douYinInfoBean = new DouYinInfoBean();
        douYinInfoBean.scheme = schemeData;
        douYinInfoBean.isAgree = isAgree;
        douYinInfoBean.username = UserManager.getInstance().getUsername(context);
        douYinInfoBean.gameid = DeviceManager.gameid;
        douYinInfoBean.appid = DeviceManager.appid;
        QMHttpCliecnt.getJumpAuthCallback(douYinInfoBean.getAesJson(context), new QMHttpCliecnt.AyHttpListener() {
            @Override
            public void onSucc(String resultJson) {
                try {
                    JSONObject jo = new JSONObject(resultJson);
                    int code = jo.optInt("code");
                } catch (JSONException e) {
                    throw new RuntimeException(e);
                }
            }

            @Override
            public void onFail(String errorMsg) {
                MLog.msg("GBCommonSDK:>>>>>>onFail" + errorMsg);
            }
        });
    }

    @Override
    public void attachBaseContext(Activity activity, Context context) {
        MLog.debug(context,"检测到 attachBaseContext");
    }

    @Override
    public void onConfigurationChanged(Context context, Configuration newConfig) {
        MLog.debug(context,"检测到 onConfigurationChanged");
    }

    @Override
    public void onNewIntent(Context context, Intent intent) {
        MLog.msg("检测到 onNewIntent");
        // The intent's data URI is handed to handleScheme, which does nothing more than return or
        // log.
        handleScheme(context, intent.getData());
    }

    // Logged-in users without real-name verification are sent to the SDK main screen
    private void onCheckRealName(Context activity) {
        if(UserManager.getInstance().isLogin() && !UserManager.getInstance().isRealName()){
            Intent intent = new Intent();
            // The activity is named by a class-name string and started from the given context.
            intent.setClassName(activity,"com.braronix.sdk.ui.SDKMainActivity");
            activity.startActivity(intent);
        }
    }

    @Override
    public void onActivityResult(Context context, int requestCode, int resultCode, Intent data) {
        MLog.debug(context,"检测到 onActivityResult");
    }

    @Override
    public void onRequestPermissionsResult(Activity activity,int requestCode, String[] permissions, int[] grantResults) {
        MLog.debug(activity,"检测到 onRequestPermissionsResult");
        // Permission results are forwarded so ShakeUtils can act on any request it made itself.
        ShakeUtils.getInstance().onRequestPermissionsResult(activity,requestCode,permissions,grantResults);

    }

    @Override
    public void onPause(Context context) {
        MLog.debug(context,"检测到 onPause");
        // The cast requires the caller to pass an Activity.
        Activity ac = (Activity) context;
        AppKwLogManager.getInstance().onPagePause(ac);
    }

    @Override
    public void onDestroy(Context context) {
        MLog.msg("检测到 onDestroy");
        if(sdkmanager!=null){
            // Resources are released only if an init path has created the manager.
            sdkmanager.recycle(context);
        }
    }

    @Override
    public void onStop(Context context) {
        MLog.msg("检测到 onStop");
    }

    @Override
    public void onStart(Context context) {
        MLog.debug(context,"检测到 onStart");
    }

    @Override
    public void onResume(Context context) {
        MLog.debug(context,"检测到 onResume");
        // The check runs on every resume, so a logged-in user without real-name verification is
        // sent to the SDK main screen again each time the game returns to the foreground.
        onCheckRealName(context);
    }

    @Override
    public void onRestart(Context context) {
        MLog.debug(context,"检测到 onRestart");
    }

    @Override
    public void onBackPressed(Context context) {
        MLog.debug(context,"检测到 onBackPressed");
    }

    @Override
    public void setUserLogoutCallback(final OnLogoutCallback logoutCallback) {
        if(sdkmanager!=null){
            // Only the success event is forwarded to the game's logout callback. If this is called
            // before init, no listener is registered at all.
            sdkmanager.setUserLogoutListener(new OnLogoutListener() {
                @Override
                public void onSuccess() {
                    logoutCallback.onSuccess();
                }
            });
        }
    }

    @Override
    public void exit(final Context context, final OnExitCallback listener) {
        MLog.debug(context,"检测到  exit 使用");
        if (sdkmanager != null) {
            // The SDK exit outcome is mapped to success() or fail() on the game's callback.
            sdkmanager.exit(context, new OnExitListener() {
                @Override
                public void onSuccess() {

                    MLog.debug(context,"检测到 exit success 回调");
                    listener.success();
                }

                @Override
                public void onError() {
                    MLog.debug(context,"检测到 exit fail 回调");
                    listener.fail();
                }
            });
        }
    }

    @Override
    public void updateGameRoleData(final Context context, final RoleInfo role, final OnUploadCallback callback) {
        if(sdkmanager!=null){
            // The RoleInfo fields are passed by position, and the game's upload callback goes to
            // SDkManager unchanged.
            sdkmanager.setGameRoleInfo(context, role.serverId, role.serverName, role.roleName, role.roleId, role.roleBalance,
                    role.vipLevel, role.roleLevel, role.partyName, role.roleCreateTime,role.isCreateRole,callback);
            StringBuffer logStr = new StringBuffer();
            logStr.append("sdk updateGameRoleData 以下参数<br />");
            logStr.append("serverId =" + role.serverId).append("<br />");
            logStr.append("serverName =" + role.serverName).append("<br />");
            logStr.append("roleName =" + role.roleName).append("<br />");
            logStr.append("roleId =" + role.roleId).append("<br />");
            logStr.append("roleBalance =" + role.roleBalance).append("<br />");
            logStr.append("vipLevel =" + role.vipLevel).append("<br />");
            logStr.append("roleLevel =" + role.roleLevel).append("<br />");
            logStr.append("partyName =" + role.partyName).append("<br />");
            logStr.append("roleCreateTime=" + role.roleCreateTime).append("<br />");
            logStr.append("roleCreateTime=" + role.isCreateRole);
            MLog.debug(context, logStr.toString());
            // isCreateRole chooses the event. A new role sends its name as a create event.
            // Otherwise the level, converted by CheckUtils.getNumber, is sent as an upgrade event.
            if(role.isCreateRole){
                AppKwLogManager.getInstance().onGameRoleCreate(role.roleName);
            }else{
                AppKwLogManager.getInstance().onGameUpgradeRole(CheckUtils.getNumber(role.roleLevel));
            }
        }
    }

    @Override
    public void getVerifiedInfo(Context context, OnVerifiedInfoCallback callback) {
        if(sdkmanager!=null){
            // Does nothing and never invokes the callback while sdkmanager is null.
            sdkmanager.getVerifiedInfo(context,callback);
        }
    }

    @Override
    public void setAgreementClickCallBack(OnAgreementClick onConfirmClick) {
        // A call made before onCreate has created the popup is dropped, so the handler has to be
        // set after onCreate.
        if(mAgreementPop!=null){
            mAgreementPop.setOnAgreementClick(onConfirmClick);
        }

    }
}
