/*
 * Drives the account screens' sign-up and sign-in. It checks the input, sends requests through
 * ServiceApi2 on the io scheduler, and handles each reply on the Android main thread. Guest,
 * password, third-party and stored-token sign-ins end the same way: the token is saved in
 * UserManager, the float view is shown, and SDKManagerPresenter.loginListener is told. Sign-ins
 * other than registration then run a chain that fetches user info and may open a phone-binding,
 * device-verification or real-name screen before closing the view. A sign-in with a nonzero
 * offline time also starts a polling timer that fires the logout listener once that deadline
 * passes. attachView must run first, because most requests read the cached context for their
 * channel id.
 */
package com.braronix.sdk.mvp.presenter2.account;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.text.TextUtils;
import android.util.Log;
import android.widget.Toast;

import com.braronix.sdk.AppKwLogManager;
import com.braronix.sdk.AppLogManager;
import com.braronix.sdk.DeviceManager;
import com.braronix.sdk.UserManager;
import com.braronix.sdk.ViewManager;
import com.braronix.sdk.bean.BaseResponse;
import com.braronix.sdk.bean.account.ConfigBean;
import com.braronix.sdk.bean.account.DouYinAuthEntity;
import com.braronix.sdk.bean.account.DouYinTokenEntity;
import com.braronix.sdk.bean.account.LoginPopupBean;
import com.braronix.sdk.bean.account.UserEntity;
import com.braronix.sdk.bean.my.UserInfoBean;
import com.braronix.sdk.entity.BaseRequset;
import com.braronix.sdk.entity.RealNameEntity;
import com.braronix.sdk.entity.UserInfo;
import com.braronix.sdk.listener.LoginResult;
import com.braronix.sdk.listener.OnInterfaceCalled;
import com.braronix.sdk.listener.OnInterfaceCalledData;
import com.braronix.sdk.mvp.BasePresenter;
import com.braronix.sdk.mvp.IViewContract;
import com.braronix.sdk.mvp.presenter.SDKManagerPresenter;
import com.braronix.sdk.service.net.req.ReqDouYinAuth;
import com.braronix.sdk.service.net.req.ReqDouYinLogin;
import com.braronix.sdk.service.net.req.ReqIsVerified;
import com.braronix.sdk.service.net.req.ReqThirdLogin;
import com.braronix.sdk.service.net.req.ReqToken;
import com.braronix.sdk.service.net.req.ReqUserInfo;
import com.braronix.sdk.service.net.req.ReqUserLogin;
import com.braronix.sdk.service.net.req.ReqUserRegister;
import com.braronix.sdk.service.net.serviceapi.DefaultObserver;
import com.braronix.sdk.service.net.serviceapi.ServiceApi2;
import com.braronix.sdk.ui.FloatView;
import com.braronix.sdk.util.CheckUtils;
import com.braronix.sdk.util.DialogUtil;
import com.braronix.sdk.util.MResource;
import com.braronix.sdk.util.MgLog;
import com.braronix.sdk.util.RandomUnit;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;

/**
 * Presenter bound to an IUserView. Many callbacks check isViewAttached before they touch the view,
 * because replies can arrive after the screen has gone.
 */
public class UserPresenter extends BasePresenter<IViewContract.IUserView> {

    /**
     * Context cached from the view in attachView. Most request builders pass it to
     * CheckUtils.getThirdChannelId, so those requests get a null context until attachView has run.
     */
    private Context context;

    @Override
    public void attachView(IViewContract.IUserView mvpView) {
        super.attachView(mvpView);
        context = mvpView.getContext();
    }

    /**
     * Username length limits used by register, both inclusive: names of 6 to 11 characters pass,
     * so a 5-character or a 12-character name is rejected.
     */
    private final int MIN_ACCOUNT_SIZE = 6;
    private final int MAX_ACCOUNT_SIZE = 11;
    /**
     * Password limits, inclusive and public. register rejects a 16-character password with the
     * error-password message, while login checks only that the password is not empty.
     */
    public static final int MIN_PWD_SIZE = 6;
    public static final int MAX_PWD_SIZE = 15;

    /**
     * Third-party token and open id. setAutoDouYin fills them from values UserManager stored
     * earlier, and handleLogin writes them back on every login; they stay null unless
     * setAutoDouYin ran on this presenter.
     */
    private String douYinAccessToken = null;
    private String douYinOpenId = null;
    private String dyAppId = null;

    // Shared by every presenter, so a later login's expiry loop replaces the one before.
    private static Runnable task;

    @Override
    public boolean isViewAttached() {
        // Counts the view as attached only when it exists and still has a context, since callbacks
        // pass that context to UserManager and cast it to an Activity.
        return getView() != null && getView().getContext() != null;
    }

    /**
     * Guest sign-in: asks the server for a generated username, then registers it as a visitor with
     * a random 10-character password through startRegister. It returns an empty string at once;
     * the outcome arrives only through the callbacks.
     */
    public String youkeLogin(final Context context) {

        // The loading dialog stays up across both requests. startRegister's callbacks hide it, and
        // so does onFail below if the name request fails.
        DialogUtil.showLoading(context);

        // 生成游客用户名
        ServiceApi2.getInstance().generateUser(new BaseRequset())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new DefaultObserver<BaseResponse<UserEntity>>(){

                    @Override
                    public void onSuccess(BaseResponse<UserEntity> response) {
                        // If the view has gone by the time the name arrives, no registration is
                        // sent.
                        if (!isViewAttached()) return;

                        UserEntity data = response.data;

                        // 注册游客
                        startRegister(true, data.username, RandomUnit.getRandomString(10));
                    }

                    @Override
                    public void onFail(String msg) {
                        if (!isViewAttached()) return;
                        DialogUtil.hideLoading();
                        getView().showToast(msg);
                    }
                });

        return "";
    }

    /**
     * 自动登陆
     * @param context
     */
    public void autoLogin(Context context) {
        // Checks a saved token with the server when one exists. With no saved token it goes
        // straight to the username login screen, which needs context to be an Activity.
        String token = UserManager.getInstance().getToken(context);
        MgLog.msg("get token =" + token);
        if (!TextUtils.isEmpty(token)) {
            checkToken(context, token);
        } else {
            ViewManager.startFragment((Activity) context, "com.braronix.sdk.ui.LoginUserNameFragment");
        }
    }

    /**
     * 注册
     * @param context
     * @param username
     * @param password
     */
    public void register(Context context, String username, String password) {
        // Checks run in order, and only the first failing one shows a toast: empty fields, then
        // username length 6–11, then password length 6–15. For example, user "player01" (8
        // characters) with password "abc" (3) passes the first two checks and fails on the
        // password.
        if(TextUtils.isEmpty(username) || TextUtils.isEmpty(password)){
            getView().showToast(context.getString(MResource.getIdByName(context, "string", "braronix_string_username_or_password_not_null")));
        } else if(username.length() < MIN_ACCOUNT_SIZE || username.length() > MAX_ACCOUNT_SIZE){
            getView().showToast(context.getString(MResource.getIdByName(context, "string", "braronix_string_please_input_limit_account")));
        } else if(password.length() < MIN_PWD_SIZE || password.length() > MAX_PWD_SIZE){
            getView().showToast(context.getString(MResource.getIdByName(context, "string", "braronix_string_error_pwd")));
        }  else {
            // The dialog is shown only when the view is attached, but the request is sent either
            // way; startRegister's callbacks hide it.
            if(isViewAttached()){
                DialogUtil.showLoading(context);
            }
            startRegister(false, username, password);
        }
    }

    /**
     * 登录
     * @param context
     * @param username
     * @param password
     */
    public void login(final Context context, final boolean isAutoLogin, String username, String password) {
        // Only emptiness is checked here; the length limits apply to register alone. isAutoLogin
        // is passed through to handleLogin, which stores it.
        if(TextUtils.isEmpty(username) || TextUtils.isEmpty(password)){
            getView().showToast(context.getString(MResource.getIdByName(context, "string", "braronix_string_username_or_password_not_null")));
        }  else {
            if(isViewAttached()){
                DialogUtil.showLoading(context);
            }
            startLogin(isAutoLogin, username, password);
        }
    }

    /**
     * 开始登录
     * @param username
     * @param password
     */
    private void startLogin(final boolean isAutoLogin, final String username, final String password) {
        ReqUserLogin reqUserLogin = new ReqUserLogin();
        // The device id is read through the view's context and the channel id through the cached
        // context, so both the view and attachView are needed here.
        reqUserLogin.imeil = DeviceManager.getInstance(getView().getContext()).getImei(getView().getContext());
        reqUserLogin.username = username;
        reqUserLogin.password = password;
        reqUserLogin.channel_id = CheckUtils.getThirdChannelId(context);

        MgLog.msg("startLogin:>>>" + username);

        ServiceApi2.getInstance().login(reqUserLogin)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new DefaultObserver<BaseResponse<UserEntity>>(){

                    @Override
                    public void onSuccess(BaseResponse<UserEntity> response) {
                        // The dialog is hidden before handleLogin checks whether the view is
                        // attached, so it is dismissed even when the reply arrives after the view
                        // has gone.
                        DialogUtil.hideLoading();
                        handleLogin(response, password, isAutoLogin);
                    }

                    @Override
                    public void onFail(String msg) {
                        if (!isViewAttached()) return;
                        // The external login listener hears of the failure, with code -999 and the
                        // server message, before the toast is shown.
                        if (SDKManagerPresenter.loginListener != null) {
                            SDKManagerPresenter.loginListener.onError(-999, msg);
                        }
                        getView().showToast(msg);
                        DialogUtil.hideLoading();
                    }
                });
    }

    /**
     * Loads the stored third-party access token and open id into this presenter; the boolean picks
     * which of the two is read. It then asks the server whether that open id is bound. The next
     * handleLogin saves the pair again.
     */
    public void setAutoDouYin(Activity activity) {
        douYinAccessToken = UserManager.getInstance().getDouYinTokenId(activity, false);
        douYinOpenId = UserManager.getInstance().getDouYinTokenId(activity, true);
        getDyAuthInfoOpen();
    }

    /**
     * 注册抖音
     */
    public void registerDouYin(Activity activity) {
    }

    /**
     * 获取抖音token
     * @param code
     * @param lisener 回调
     */
    public void getDyAccessToken(final Context context, final String code, final DouYinTokenLisener lisener) {
        // Exchanges an authorization code for an open id and token. The result goes only to the
        // listener and is not kept in this presenter's fields.
        final ReqDouYinLogin param = new ReqDouYinLogin();
        param.imeil = DeviceManager.getInstance(context).getImei(context);
        param.code = code;
        param.channel_id = CheckUtils.getThirdChannelId(context);

        ServiceApi2.getInstance().getDyAccessToken(param)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new DefaultObserver<BaseResponse<DouYinTokenEntity>>(){

                    @Override
                    public void onSuccess(BaseResponse<DouYinTokenEntity> response) {
                        DouYinTokenEntity entity = response.data;
                        if (lisener != null) {
                            lisener.getTokenData(entity.openId, entity.token);
                        }
                    }

                    @Override
                    public void onFail(String msg) {
                        // Failures show a short toast through the passed context when the message
                        // is not empty; the listener is not called.
                        if (!TextUtils.isEmpty(msg))
                            Toast.makeText(context, msg, Toast.LENGTH_SHORT).show();
                    }
                });
    }

    /**
     * 获取抖音信息
     */
    public void getDyAuthInfoOpen() {
        // Sends douYinOpenId, so setAutoDouYin must run first for a stored id to be sent; a null
        // id is sent as it is.
        final ReqDouYinAuth param = new ReqDouYinAuth();
        param.openId = douYinOpenId;
        param.channel_id = CheckUtils.getThirdChannelId(context);

        ServiceApi2.getInstance().getDyAuthInfoOpen(param)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new DefaultObserver<BaseResponse<DouYinAuthEntity>>(){

                    @Override
                    public void onSuccess(BaseResponse<DouYinAuthEntity> response) {
                        // Stores the bind flag in UserManager only when the reply and its data are
                        // present. Failures are ignored, which leaves the previous flag in place.
                        if(response != null && response.data != null){
                            boolean isBind = response.data.isBindAuth;
                            MgLog.msg("getDyAuthInfoOpen:" + isBind);
                            UserManager.getInstance().setIsAuthBind(isBind);
                        }
                    }

                    @Override
                    public void onFail(String msg) {
                    }
                });
    }

    /**
     * 第三方登陆
     * @param username 用户名
     * @param typeId 类型
     */
    public void thirdLogin(final boolean isAutoLogin, final String username, final String typeId) {
        // Third-party sign-in by username and type id. Unlike login, it shows no loading dialog
        // itself.
        final ReqThirdLogin param = new ReqThirdLogin();
        param.imeil = DeviceManager.getInstance(getView().getContext()).getImei(getView().getContext());
        param.username = username;
        param.typeId = typeId;
        param.channel_id = CheckUtils.getThirdChannelId(context);

        ServiceApi2.getInstance().thirdLogin(param)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new DefaultObserver<BaseResponse<UserEntity>>(){

                    @Override
                    public void onSuccess(BaseResponse<UserEntity> response) {
                        // An empty password is stored with the token, since this kind of account
                        // has none.
                        handleLogin(response, "", isAutoLogin);
                    }

                    @Override
                    public void onFail(String msg) {
                        if (!isViewAttached()) return;
                        if (SDKManagerPresenter.loginListener != null) {
                            SDKManagerPresenter.loginListener.onError(-999, msg);
                        }
                        getView().showToast(msg);
                        DialogUtil.hideLoading();
                    }
                });
    }

    /**
     * 处理登录结果
     * @param response
     * @param password
     * @param isAutoLogin
     */
    private void handleLogin(final BaseResponse<UserEntity> response, String password, final boolean isAutoLogin) {
        // Nothing is saved when the view has gone, so a late reply neither stores the token nor
        // tells the listener.
        if(!isViewAttached()){
            return;
        }

        // The token is saved as a non-guest account (false), together with whatever password the
        // caller passed.
        final UserEntity entity = response.data;

        // 保存本地token
        UserManager.getInstance().saveToken(getView().getContext(),
                false,
                entity.token,
                entity.username,
                password,
                entity.subUsername,
                entity.offlinetime);

        // 保存抖音id
        UserManager.getInstance().saveDouYinToken(getView().getContext(), douYinOpenId, douYinAccessToken);

        // 保存自动登录状态
        UserManager.getInstance().saveAutoLogin(getView().getContext(), isAutoLogin);

        FloatView.getInstance().showFloat();

        // 回调
        if (SDKManagerPresenter.loginListener != null) {
            LoginResult result = new LoginResult();
            result.token = entity.token;
            result.username = entity.subUsername;
            result.offlinetime = entity.offlinetime;
            SDKManagerPresenter.loginListener.onSuccess(result);
            // startTask runs only when a listener is registered. An offlinetime of 0 means no
            // deadline, so nothing is started.
            startTask(result.offlinetime);
        }

        // Follow-up chain after the token is stored: fetch user info, then open phone binding if
        // the account needs a phone but has none. Otherwise it opens device verification for a new
        // device, or else checks real-name status and closes the view when that succeeds. A failed
        // user-info fetch ends the chain with the view still open.
        getUserInfo(new OnInterfaceCalled() {
            @Override
            public void onCall(boolean isSucess) {
                if (isSucess) {
                    final UserInfo info = UserManager.getInstance().getUserInfo().userInfo;
                    boolean isBind = UserManager.getInstance().getUserInfo().isBindMobile();

                    // Binding comes first: an empty mobile with the bind flag set opens
                    // BindPhoneFragment and stops here, without the device or real-name checks.
                    if (TextUtils.isEmpty(info.mobile) && isBind) {
                        DialogUtil.hideLoading();
                        ViewManager.startFragment((Activity) getView().getContext(), "com.braronix.sdk.ui.BindPhoneFragment");
                        return;
                    }

                    // 安全验证
                    if (UserManager.getInstance().getUserInfo().isNewDevice()) {
                        ViewManager.startFragment((Activity) getView().getContext(), "com.braronix.sdk.ui.VerifyPhoneFragment");
                        return;
                    }

                    // Uses the token from the reply rather than reading it again from UserManager;
                    // the view closes only when the account is verified.
                    isRealName(entity.token, new OnInterfaceCalled() {
                        @Override
                        public void onCall(boolean isSucess) {
                            if (isSucess) {
                                DialogUtil.hideLoading();
                                UserManager.getInstance().setIsRealName(true);
                                getView().close();
                            }
                        }
                    });
                }
            }
        });
    }

    /**
     * 获取用户信息
     */
    public void getUserInfo(final OnInterfaceCalled call) {
        if(getView() != null){
            getView().showLoading();
        }
        ReqUserInfo param = new ReqUserInfo();
        // Username and token come from the values UserManager saved, so saveToken must have run
        // first; the false flag picks which stored username is sent.
        param.username = UserManager.getInstance().getUsername(getView().getContext(), false);
        param.token = UserManager.getInstance().getToken(getView().getContext());
        param.channel_id = CheckUtils.getThirdChannelId(context);

        ServiceApi2.getInstance().userInfo(param)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new DefaultObserver<BaseResponse<UserInfoBean>>(){

                    @Override
                    public void onSuccess(BaseResponse<UserInfoBean> response) {
                        // Stores the user info in UserManager before calling back, so the callback
                        // can read it through UserManager.getUserInfo().
                        UserManager.getInstance().setUserInfo(response.data);
                        if(getView() != null){
                            getView().hideLoading();
                        }

                        if (call != null) {
                            call.onCall(true);
                        }
                    }

                    @Override
                    public void onFail(String msg) {
                        // Both outcomes hide the view's loading indicator and then call back: true
                        // on success, false on failure.
                        if(getView() != null){
                            getView().showToast(msg);
                            getView().hideLoading();
                        }

                        if (call != null) {
                            call.onCall(false);
                        }
                    }
                });
    }

    /**
     * 获取配置信息
     */
    public void getConfig(final OnInterfaceCalledData call) {
        // Fetches channel config and hands it to the callback after hiding the view's loading
        // indicator: onCall(true, data) on success, onCall(false, null) on failure.
        if(getView() != null){
            getView().showLoading();
        }
        BaseRequset param = new BaseRequset();
        param.channel_id = CheckUtils.getThirdChannelId(context);

        ServiceApi2.getInstance().getConfig(param)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new DefaultObserver<BaseResponse<ConfigBean>>(){

                    @Override
                    public void onSuccess(BaseResponse<ConfigBean> response) {
                        if(getView() != null)
                            getView().hideLoading();

                        if (call != null) {
                            call.onCall(true, response.data);
                        }
                    }

                    @Override
                    public void onFail(String msg) {
                        if(getView() != null)
                            getView().showToast(msg);

                        if(getView() != null)
                            getView().hideLoading();

                        if (call != null) {
                            call.onCall(false, null);
                        }
                    }
                });
    }

    /**
     * 定时器
     */
    private void startTask(final long time) {
        // time is an absolute deadline in epoch seconds, compared below with currentTimeMillis /
        // 1000; 0 means no limit.
        if (time == 0) { // 不限制
            return;
        }
        Log.i("show logout", "long time=" + time);

        // The handler is created on the calling thread's looper. Its callers run on the main
        // thread, because their replies are observed there.
        final Handler handler = new Handler();
        // task holds only the runnable from the most recent call; each call creates its own
        // Handler and loop, and an older loop stops at its next run.
        task = new Runnable() {
            @Override
            public void run() {
                // A later login's loop replaces this one.
                if (task != this) return;
                // Example: with time 1000 and the clock at 990, the check fails and the task posts
                // itself again every 5 seconds. The first run after the clock reaches 1001 fires
                // logout; a clock equal to time does not count as past.
                long current = System.currentTimeMillis() / 1000;
                if (current > time ) {
                    // Clears everything queued on this handler and drops the shared task, so no
                    // later run can post again before the logout listener is told.
                    handler.removeCallbacksAndMessages(null);
                    if (task != null) {
                        handler.removeCallbacks(task); // 删除定时
                        task = null;
                    }
                    Log.i("show logout", "handler removeCallbacks");
                    SDKManagerPresenter.logoutListener.onSuccess();
                    Log.i("show logout", "long time=" + time);
                    Log.i("show logout", "time is end,show logout");
                    return;
                }
                Log.d("show logout", "run next task");
                // Posts itself again 5000 ms later. The loop ends only when the deadline is past
                // or when a newer login replaces task.
                handler.postDelayed(this, 5000);
            }
        };

        // The first check runs as soon as the handler's looper reaches it, not after a delay.
        handler.post(task);
    }

    /**
     * Shared by register and guest sign-in. isYouke marks the request as the visitor type and is
     * also passed to saveToken, and the password given here is saved with the token.
     */
    private void startRegister(final boolean isYouke, String username, final String password) {
        ReqUserRegister reqUserRegister = new ReqUserRegister();
        reqUserRegister.username = username;
        reqUserRegister.password = password;

        if (isYouke)
            reqUserRegister.type = "visitor";

        reqUserRegister.channel_id = CheckUtils.getThirdChannelId(context);

        reqUserRegister.imeil = DeviceManager.getInstance(getView().getContext()).getImei(getView().getContext());

        ServiceApi2.getInstance().register(reqUserRegister)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new DefaultObserver<BaseResponse<UserEntity>>(){

                    @Override
                    public void onSuccess(BaseResponse<UserEntity> response) {
                        // Unlike handleLogin, registration neither starts the offline timer nor
                        // runs the user-info chain; when the view is attached it always ends on
                        // BindPhoneFragment.
                        if (!isViewAttached()) return;
                        DialogUtil.hideLoading();
                        UserEntity data = response.data;

                        // 保存本地token
                        UserManager.getInstance().saveToken(getView().getContext(),
                                isYouke,
                                data.token,
                                data.username,
                                password,
                                data.subUsername,
                                data.offlinetime);

                        // Auto-login is always turned on after registration.
                        UserManager.getInstance().saveAutoLogin(getView().getContext(), true);

                        FloatView.getInstance().showFloat();
                        // The registration events go to the two app log managers only when a login
                        // listener is registered.
                        if (SDKManagerPresenter.loginListener != null) {
                            LoginResult result = new LoginResult();
                            result.token = data.token;
                            result.username = data.subUsername;
                            AppLogManager.getInstance().register("wechat", true);
                            AppKwLogManager.getInstance().onRegister();
                            SDKManagerPresenter.loginListener.onSuccess(result);
                        }
                        // 显示绑定手机Fragment
                        ViewManager.startFragment((Activity) getView().getContext(), "com.braronix.sdk.ui.BindPhoneFragment");
                    }

                    @Override
                    public void onFail(String msg) {
                        if (!isViewAttached()) return;
                        if (SDKManagerPresenter.loginListener != null) {
                            SDKManagerPresenter.loginListener.onError(-999, msg);
                        }
                        getView().showToast(msg);
                        DialogUtil.hideLoading();
                    }
                });
    }

    /**
     * Asks the server whether the saved token is still valid. On failure it shows the message and
     * returns to the username login screen.
     */
    private void checkToken(Context context, String token) {
        ReqToken param = new ReqToken();
        param.token = token;
        param.imeil = DeviceManager.getInstance(context).getImei(context);

        param.channel_id = CheckUtils.getThirdChannelId(context);

        ServiceApi2.getInstance().checkToken(param)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new DefaultObserver<BaseResponse<Object>>(){

                    @Override
                    public void onSuccess(BaseResponse<Object> response) {
                        if (!isViewAttached()) return;

                        // The reply body is not read on success: token, offline time and username
                        // all come from what UserManager saved before, and the username uses the
                        // true flag, unlike getUserInfo.
                        UserManager.getInstance().login();

                        String token = UserManager.getInstance().getToken(getView().getContext());
                        long offlinetime = UserManager.getInstance().getKeyOfflinetime(getView().getContext());
                        String username = UserManager.getInstance().getUsername(getView().getContext(), true);
                        if (SDKManagerPresenter.loginListener != null) {
                            LoginResult result = new LoginResult();
                            result.token = token;
                            result.username = username;
                            result.offlinetime = offlinetime;
                            SDKManagerPresenter.loginListener.onSuccess(result);
                            startTask(result.offlinetime);
                        }
                        FloatView.getInstance().showFloat();

                        // Same follow-up chain as handleLogin, except that the binding branch does
                        // not hide the loading dialog and the real-name check uses the saved
                        // token.
                        getUserInfo(new OnInterfaceCalled() {
                            @Override
                            public void onCall(boolean isSucess) {
                                if (isSucess) {
                                    final UserInfo info = UserManager.getInstance().getUserInfo().userInfo;
                                    boolean isBind = UserManager.getInstance().getUserInfo().isBindMobile();

                                    if (TextUtils.isEmpty(info.mobile) && isBind) {
                                        ViewManager.startFragment((Activity) getView().getContext(), "com.braronix.sdk.ui.BindPhoneFragment");
                                        return;
                                    }

                                    // 安全验证
                                    if (UserManager.getInstance().getUserInfo().isNewDevice()) {
                                        ViewManager.startFragment((Activity) getView().getContext(), "com.braronix.sdk.ui.VerifyPhoneFragment");
                                        return;
                                    }
                                    isRealName(token, new OnInterfaceCalled() {
                                        @Override
                                        public void onCall(boolean isSucess) {
                                            if (isSucess) {
                                                UserManager.getInstance().setIsRealName(true);
                                                DialogUtil.hideLoading();
                                                getView().close();
                                            }
                                        }
                                    });
                                }
                            }
                        });
                    }

                    @Override
                    public void onFail(String msg) {
                        if (!isViewAttached()) return;
                        getView().showToast(msg);
                        ViewManager.startFragment((Activity) getView().getContext(), "com.braronix.sdk.ui.LoginUserNameFragment");
                    }
                });
    }

    /**
     * Checks whether the token's account is verified. When verified, it shows a success toast and
     * calls back with true. When not, it hands off to isLoginRealPop and does not call back, so
     * the caller's close does not run. On failure it shows the message, hides the dialog and calls
     * back with false.
     */
    public void isRealName(String token, final OnInterfaceCalled callback) {
        final ReqIsVerified req = new ReqIsVerified();
        req.token = token;
        req.channel_id = CheckUtils.getThirdChannelId(context);
        ServiceApi2.getInstance().isVerified(req)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new DefaultObserver<BaseResponse<RealNameEntity>>(){

                    @Override
                    public void onSuccess(BaseResponse<RealNameEntity> response) {
                        // Any value other than 1 counts as unverified, so both 0 and 2 go to the
                        // popup check.
                        if (response.data.isVerified != 1) {
                            isLoginRealPop(req);
                        } else {
                            if (!isViewAttached()) return;
                            getView().showToast("登录成功");
                            callback.onCall(true);
                        }
                    }

                    @Override
                    public void onFail(String msg) {
                        if (!isViewAttached()) return;
                        getView().showToast(msg);
                        DialogUtil.hideLoading();
                        callback.onCall(false);
                    }
                });
    }

    /**
     * Reuses the verification request to ask whether a certification popup is wanted. Only values
     * above 1 open CertificationFragment, so 0 or 1 leaves the screen as it is.
     */
    private void isLoginRealPop(ReqIsVerified req) {
        ServiceApi2.getInstance().isLoginRealPop(req)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new DefaultObserver<BaseResponse<LoginPopupBean>>(){

                    @Override
                    public void onSuccess(BaseResponse<LoginPopupBean> response) {
                        if(!isViewAttached()) return;
                        LoginPopupBean data = response.data;
                        if (data.isLoginPopup > 1) {

                            String token = "";
                            try {
                                // The stored token is URL-encoded as UTF-8. If encoding throws,
                                // token stays empty and the toast runs instead of the screen
                                // opening.
                                token = URLEncoder.encode(UserManager.getInstance().getToken(getView().getContext()), "utf-8");
                            } catch (UnsupportedEncodingException e) {
                                e.printStackTrace();
                            }

                            if (TextUtils.isEmpty(token)) {
                                getView().showToast("token 不能为空");
                            } else {
                                ViewManager.startFragment((Activity) getView().getContext(), "com.braronix.sdk.ui.CertificationFragment");
                            }
                        }
                    }

                    @Override
                    public void onFail(String msg) {
                        if (!isViewAttached()) return;
                        getView().showToast(msg);
                    }
                });
    }

    /**
     * Callback for getDyAccessToken, given the open id and token from the server reply.
     */
    public interface DouYinTokenLisener{
        void getTokenData(String openId, String token);
    }
}
