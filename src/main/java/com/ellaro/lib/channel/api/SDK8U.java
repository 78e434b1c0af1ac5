/*
 * Bridges the Game8USDK channel SDK to the Platform base. The constructor forwards onCreate and
 * calls init. init registers one ISdkResultListener and starts the SDK with the appId read from
 * the gyln_8U_config.json asset. Game-facing calls (login, logout, pay, setRoleInfo, exit) are
 * posted to the main looper and turned into Game8USDK requests, while listener callbacks report
 * back through sdkInterface, with 1 meaning success and -1 or 0 meaning failure or cancel. A
 * successful login or account switch goes through loginToServer, which hands the uid and token to
 * loginToGYLN and shows the float window from its callback. The isSwitchAccount flag, set by the
 * switch and logout callbacks, makes the next login or logout call skip the SDK once and clear
 * itself.
 */
package com.ellaro.lib.channel.api;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;
import android.widget.Toast;

import com.ellaro.lib.channel.bean.CchOrder;
import com.ellaro.lib.channel.core.Platform;
import com.ellaro.lib.utils.GsonUtil;
import com.ellaro.plugin.bridge.SDKInterface;
import com.junyu.sdk.Game8USDK;
import com.junyu.sdk.beans.OrderInfo;
import com.junyu.sdk.beans.RoleInfo;
import com.junyu.sdk.beans.UserInfo;
import com.junyu.sdk.interfaces.ISdkResultListener;

import java.io.IOException;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.Map;
import java.util.Objects;

/**
 * Adapts the Game8USDK channel to Platform and turns every SDK callback into an sdkInterface
 * result. mContext is cast to Activity for every Game8USDK call, so it must be an Activity.
 */
public class SDK8U extends Platform {


    private static final String TAG = "gyln_8U";

    // 增加是否切换小号
    private boolean isSwitchAccount = false;

    /**
     * mContext must be an Activity, or the cast below throws ClassCastException; the SDK's
     * onCreate is forwarded before init registers the listener and starts the SDK.
     */
    public SDK8U(Context context, SDKInterface callback) {
        super(context, callback);
        Log.i(TAG, "init");

        // 【必接】生命周期
        Game8USDK.getInstance().onCreate((Activity) mContext);
        init();
    }

    @Override
    public void init() {
        // The listener is set before Game8USDK.init is called, so init callbacks reach it. Only
        // the appId from the asset is passed to the SDK.
        Log.e(TAG, "8U-SDK初始化");
        // 【必接】设置SDK回调监听器
        Game8USDK.getInstance().setSDKListener(new ISdkResultListener() {

            // 【必接】初始化回调
            @Override
            public void onInitSuccess() {
                // Success reaches the game 1000 ms after the toast, through a Handler bound to the
                // looper of the thread running this callback.
                Toast.makeText(mContext, "初始化成功", Toast.LENGTH_SHORT).show();
                // 初始化成功
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        sdkInterface.initSuccess();

                    }
                }, 1000);
            }

            @Override
            public void onInitFailed(String errMsg) {
                // Failure reports initFail at once, without the delay used on success.
                Toast.makeText(mContext, errMsg, Toast.LENGTH_SHORT).show();
                // 初始化失败
                sdkInterface.initFail();
            }

            // 【必接】登录回调
            @Override
            public void onLoginSuccess(UserInfo userInfo) {
                // Success does not call loginResult here; the uid and token go to loginToServer,
                // which continues the login through loginToGYLN.
                Log.i(TAG, "MainActivity登录成功，uid:" + userInfo.getUid());
                String user_id = userInfo.getUid();
                String token = userInfo.getToken();
                loginToServer(user_id, token);
            }

            @Override
            public void onLoginCancel() {
                // Cancel and failure both report code -1 with an empty Bundle; only the message
                // tells them apart.
                Toast.makeText(mContext, "登录取消", Toast.LENGTH_SHORT).show();
                // 登录取消
                sdkInterface.loginResult(-1, "登陆取消", new Bundle());
            }

            @Override
            public void onLoginFailed(String errMsg) {
                Toast.makeText(mContext, "errMsg=" + errMsg, Toast.LENGTH_SHORT).show();
                // 登录失败
                sdkInterface.loginResult(-1, errMsg, new Bundle());
            }


            // Role report outcomes are dropped; nothing reaches sdkInterface for either case.
            @Override
            public void onSetRoleInfoSuccess() {
                // 上报角色信息成功
            }

            @Override
            public void onSetRoleInfoFailed(String errMsg) {
                // 上报角色信息失败
            }


            // 【必接】支付回调
            @Override
            public void onPaySuccess(String msg, String orderId, String orderNumber) {
                // Pay results use 1 for success and 0 for both cancel and failure, so callers can
                // tell those two apart only by the message; orderId and orderNumber are not passed
                // on.
                Toast.makeText(mContext, "支付成功", Toast.LENGTH_SHORT).show();
                //支付成功
                sdkInterface.payResult(1, "支付成功", new Bundle());
            }

            @Override
            public void onPayCancel(String orderNumber) {
                Toast.makeText(mContext, "支付取消", Toast.LENGTH_SHORT).show();
                // 支付取消
                sdkInterface.payResult(0, "支付取消", new Bundle());
            }

            @Override
            public void onPayFailed(String errMsg, String orderId) {
                Toast.makeText(mContext, "errMsg=" + errMsg, Toast.LENGTH_SHORT).show();
                // 支付失败
                sdkInterface.payResult(0, errMsg, new Bundle());
            }


            // 切换账号回调
            @Override
            public void onSwitchAccountSuccess(UserInfo userInfo) {
                // Sets isSwitchAccount, reports a logout with code 1, then logs in with the new
                // account's uid and token. The flag makes the next login() or logout() skip the
                // SDK once and clear itself.
                Log.i(TAG, "切换账号成功，uid:" + userInfo.getUid());
                isSwitchAccount = true;
                sdkInterface.logoutResult(1, "小号切换注销成功");
                Log.e(TAG, "登录回调：登录成功");
                String user_id = userInfo.getUid();
                String token = userInfo.getToken();

                loginToServer(user_id, token);

            }

            @Override
            public void onSwitchAccountCancel() {
                // Switch cancel and failure only show a toast; isSwitchAccount stays unchanged and
                // sdkInterface hears nothing.
                Toast.makeText(mContext, "切换账号取消", Toast.LENGTH_SHORT).show();
                // 切换账号取消
            }

            @Override
            public void onSwitchAccountFailed(String errMsg) {
                Toast.makeText(mContext, "errMsg=" + errMsg, Toast.LENGTH_SHORT).show();
                // 切换账号失败
            }


            // 【必接】注销回调
            @Override
            public void onLogoutSuccess() {
                // The flag is set before login() is called, so the task that login() posts finds
                // it true, clears it and does not call Game8USDK.login.
                isSwitchAccount = true;
                sdkInterface.logoutResult(1, "注销成功");
                login();
            }

            @Override
            public void onLogoutFailed(String errMsg) {
                // Logout failure reports -1 with the SDK's message and leaves isSwitchAccount
                // untouched.
                Toast.makeText(mContext, "errMsg=" + errMsg, Toast.LENGTH_SHORT).show();
                // 游戏注销失败
                sdkInterface.logoutResult(-1, errMsg);
            }

            @Override
            public void onExitSuccess() {
                // Exit results map to 1 for success and -1 for failure; failure also shows the
                // message.
                sdkInterface.exitResult(1);
            }

            @Override
            public void onExitFailed(String errMsg) {
                Toast.makeText(mContext, "errMsg=" + errMsg, Toast.LENGTH_SHORT).show();
                // 退出失败
                sdkInterface.exitResult(-1);
            }


        });

        try {
            // The whole asset is read as UTF-8 and parsed into New8U, and only its appId is used
            // afterwards.
            InputStream is = mContext.getAssets().open("gyln_8U_config.json");
            String json = convertStreamToString(is);
            New8U new8U = GsonUtil.parseJsonToBean(json, New8U.class);
            Log.i(TAG,"mContext:" + mContext);
            Game8USDK.getInstance().init(new8U.appId, (Activity) mContext);
        } catch (IOException e) {
            e.printStackTrace();
            // Only an IOException from opening the asset gets here, because convertStreamToString
            // handles its own read errors. Game8USDK.init is then skipped and initFail is
            // reported.
            sdkInterface.initFail();
        }

    }


    /**
     * Sizes one buffer by available(), fills it with a single read, closes the stream and decodes
     * UTF-8. On IOException it returns an empty string instead of throwing.
     */
    private String convertStreamToString(InputStream is) {
        try {
            byte[] buffer = new byte[is.available()];
            is.read(buffer);
            is.close();
            return new String(buffer, StandardCharsets.UTF_8);
        } catch (IOException e) {
            e.printStackTrace();
        }
        return "";
    }


    /************************************************** 登陆相关 ***********************************************************/

    // 登录回调
    public void loginToServer(String user_id, String token) {
        ((Activity) mContext).runOnUiThread(new Runnable() {
            // Runs on the Activity's UI thread. The channel uid and token are put under the keys
            // uid and token and turned into one JSON string for loginToGYLN.
            @Override
            public void run() {

                HashMap<String, String> hashMap = new HashMap<>();

                // 将 渠道UserId 和 用户token 放入map
                hashMap.put("uid", user_id);
                hashMap.put("token", token);

                // 将uid, token转成json格式
                String channel_login_data = GsonUtil.mapToJson(hashMap);


                // 登录成功后显示悬浮窗
                loginToGYLN(mContext, channel_login_data, new SDK8UCallBack() {
                    // Shows the SDK float window on the activity when loginToGYLN invokes this
                    // callback.
                    @Override
                    public void callback() {

                        Game8USDK.getInstance().showFloatWindow((Activity) mContext);
                    }
                });
            }
        });
    }

    @Override
    public void loginToGYLN(Context context, String channel_login_data, SDK8UCallBack sdk8UCallBack) {
        // Adds nothing to Platform.loginToGYLN; SDK8U's own login step passes its float-window
        // callback through here.
        super.loginToGYLN(context, channel_login_data, sdk8UCallBack);
    }

    // 【必接】登录接口
    @Override
    public void login() {

        // Posted to the main looper. If a switch or logout callback set isSwitchAccount, this call
        // only clears the flag and opens no login dialog; otherwise it opens the SDK login.
        runOnUIThread(new Runnable() {
            @Override
            public void run() {
                Log.i(TAG, "login");

                if (isSwitchAccount) {
                    // 切换账号回调已经处理账号切换逻辑，在此不需再调用login(Activity)接口
                    Log.w(TAG, "切换小号直接回调，无需再次拉起登录框");
                    isSwitchAccount = false;
                } else {
                    // 拉起登录框
                    Game8USDK.getInstance().login((Activity) mContext);
                }
            }
        });

    }

    /************************************************** 登出相关 ***********************************************************/

    // 【必接】登出接口
    @Override
    public void logout() {

        // A set isSwitchAccount makes this call only clear the flag, with no SDK logout. Because
        // login() reads the same flag, whichever of login() or logout() runs first after a switch
        // uses it up.
        runOnUIThread(new Runnable() {
            @Override
            public void run() {
                Log.i(TAG, "logout");

                if (isSwitchAccount) {
                    // 切换账号回调已经处理账号切换逻辑，在此不需再调用logout(Activity)接口
                    Log.w(TAG, "切换小号直接回调，无需退出");
                    isSwitchAccount = false;
                } else {
                    // 调用 logout (Activity) 执行SDK的注销接口
                    Game8USDK.getInstance().logout((Activity) mContext);
                }
            }
        });

    }

    /************************************************** 支付相关 ***********************************************************/


    // 【必接】支付接口
    @Override
    public void pay(CchOrder cchOrder) {

        runOnUIThread(new Runnable() {
            @Override
            public void run() {

                Log.i(TAG, "pay");

                // Copies the CchOrder fields into OrderInfo. The count is fixed at 1, the unit is
                // fixed, the description repeats the product name and ext is empty.
                OrderInfo orderInfo = new OrderInfo();
                orderInfo.setUid(cchOrder.getUser_id());            // 用户id，游戏传递
                orderInfo.setAppId(cchOrder.getGame_appid());             // 应用id，游戏传递
                orderInfo.setServerId(cchOrder.getServer_id());       // 区服id，游戏传递
                orderInfo.setServerName(cchOrder.getServer_name());       // 区服名，游戏传递
                orderInfo.setRoleId(cchOrder.getRole_id());         // 角色id，游戏传递
                orderInfo.setRoleName(cchOrder.getRole_name());       // 角色名，游戏传递
                // Role level is turned into a string by concatenation, e.g. 35 becomes "35".
                orderInfo.setRoleLevel("" + cchOrder.getRole_level());            // 角色等级，游戏传递
                orderInfo.setCpOrderId(cchOrder.getCp_order_sn());       // 游戏内订单号，游戏传递
                // The amount string is divided by 100 to get the SDK's unit, e.g. "600" gives 6.0f
                // and the money string "6.0". A null or non-numeric amount throws inside the
                // posted task.
                orderInfo.setMoney("" + (Float.parseFloat(cchOrder.getAmount()) / 100));              // 支付金额,元，游戏传递, 8U-SDK的金额是 单位 "元"
                orderInfo.setProductId(cchOrder.getProduct_id());     // 商品ID，游戏传递
                orderInfo.setProductName(cchOrder.getProps_name());   // 商品名称，游戏传递
                orderInfo.setProductDesc(cchOrder.getProps_name());   // 商品描述，使用商品名称
                orderInfo.setCount("1");            // 商品数量，游戏传递
                orderInfo.setQuantifier("个");        // 商品单位(个、颗。等)，游戏传递
                orderInfo.setTime(cchOrder.getTimestamp());              // 时间戳
                orderInfo.setExtString("");         // ext，游戏传递

                Game8USDK.getInstance().pay(orderInfo, (Activity) mContext);

            }
        });

    }

    /************************************************** 区服、角色相关 ***********************************************************/

    // 【必接】setRoleInfo 上报数据
    // 角色信息 Map 字段有：server_id, server_name, role_id, role_name, role_level, combat_number, role_action(1进入游戏，2创建角色，3升级角色)
    @Override
    public void setRoleInfo(Map<String, String> roleInfo) {

        runOnUIThread(new Runnable() {
            @Override
            public void run() {
                Log.i(TAG, "role");

                // 角色相关信息
                RoleInfo roleInfo8U = new RoleInfo();
                // Values are read straight from the map, so any missing key passes null to its
                // setter.
                roleInfo8U.setRoleId(roleInfo.get("role_id"));                                // 角色ID
                roleInfo8U.setRoleName(roleInfo.get("role_name"));                              // 角色名
                roleInfo8U.setRoleLevel(roleInfo.get("role_level"));                                  // 角色等级
                roleInfo8U.setServerId(roleInfo.get("server_id"));                                  // 服务器ID
                roleInfo8U.setServerName(roleInfo.get("server_name"));                              // 服务器名
                // The creation time is the current time in seconds, set on every report and not
                // only when a role is created.
                roleInfo8U.setRoleCreateTime("" + (System.currentTimeMillis() / 1000));                 // 角色创建时间
                // combat_number falls back to "0" when it is absent or empty: null gives "0", ""
                // gives "0", and "1500" stays "1500".
                roleInfo8U.setFightValue(roleInfo.get("combat_number") == null ? "0" : roleInfo.get("combat_number").equals("") ? "0" : roleInfo.get("combat_number")); // 角色战力

                // 以下字段选填
                roleInfo8U.setMoneyNum("");                  // 用户元宝数
                roleInfo8U.setVip("");                       // 用户VIP等级
                roleInfo8U.setRoleLevelTime("");             // 角色等级变化时间
                roleInfo8U.setPartyId("");                   // 公会ID
                roleInfo8U.setPartyName("");                 // 公会名
                roleInfo8U.setPartyRoleId("");               // 公会职能ID
                roleInfo8U.setPartyRoleName("");             // 公会职能名
                roleInfo8U.setGender("");                    // 角色性别
                roleInfo8U.setProfessionId("");              // 角色职业ID
                roleInfo8U.setProfession("");                // 角色职业名
                roleInfo8U.setFriendList("");                // 好友列表
                roleInfo8U.setAttach("");                    // 附加信息

                // role_action "1" maps to SDK type 2 and "3" to type 4. Any other value, including
                // "2", null or an unknown code, is sent as type 3.
                if (Objects.equals(roleInfo.get("role_action"), "1")) {

                    Game8USDK.getInstance().setRoleInfo(roleInfo8U, 2, (Activity) mContext);

                } else if (Objects.equals(roleInfo.get("role_action"), "3")){
                    Game8USDK.getInstance().setRoleInfo(roleInfo8U, 4, (Activity) mContext);
                }
                else {
                    // 创建角色上报
                    Game8USDK.getInstance().setRoleInfo(roleInfo8U, 3, (Activity) mContext);
                }

            }
        });

    }

    /************************************************** 退出游戏 ***********************************************************/

    // 当点击游戏的退出按钮时 调用如下代码退出游戏
    @Override
    public void exit() {

        runOnUIThread(new Runnable() {
            @Override
            public void run() {
                Log.i(TAG, "exit");

                // If the SDK supplies its own exit screen it is called directly. Otherwise a local
                // dialog calls Game8USDK.exit only from the positive button, and the negative
                // button just closes the dialog; the outcome arrives through onExitSuccess or
                // onExitFailed.
                if (Game8USDK.getInstance().isSupportExitDialog()) {
                    // 游戏调用SDK的退出界面
                    Game8USDK.getInstance().exit((Activity) mContext);
                } else {
                    new AlertDialog.Builder(mContext)
                            .setTitle("退出")
                            .setMessage("是否退出游戏?")
                            .setPositiveButton("确定", new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    Game8USDK.getInstance().exit((Activity) mContext);
                                }
                            })
                            .setNegativeButton("取消", null)
                            .show();
                }
            }
        });

    }

    /**
     * Each lifecycle override forwards the event to the SDK first and then to Platform.
     */
    @Override
    public void onStart() {
        Game8USDK.getInstance().onStart((Activity) mContext);
        super.onStart();
    }

    @Override
    public void onRestart() {
        Game8USDK.getInstance().onRestart((Activity) mContext);
        super.onRestart();
    }

    @Override
    public void onPause() {
        Game8USDK.getInstance().onPause((Activity) mContext);
        super.onPause();
    }


    @Override
    public void onResume() {
        Game8USDK.getInstance().onResume((Activity) mContext);
        super.onResume();
    }


    @Override
    public void onStop() {
        Game8USDK.getInstance().onStop((Activity) mContext);
        super.onStop();
    }

    @Override
    public void onDestroy() {
        Game8USDK.getInstance().onDestroy((Activity) mContext);
        super.onDestroy();
    }

    @Override
    public void onNewIntent(Intent newIntent) {
        // Unlike the other lifecycle calls, this one passes only the intent to the SDK, not the
        // activity.
        Game8USDK.getInstance().onNewIntent(newIntent);
        super.onNewIntent(newIntent);
    }

    /**
     * Every call makes a Handler on the main looper and posts the task, so it runs later even when
     * called from the main thread. login, logout, pay, setRoleInfo and exit all go through here.
     */
    public void runOnUIThread(Runnable task) {
        Handler handler = new Handler(Looper.getMainLooper());
        handler.post(task);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Hands the request and result codes to the SDK together with the activity, before the
        // base class sees them.
        Game8USDK.getInstance().onActivityResult((Activity) mContext, requestCode, resultCode, data);
        super.onActivityResult(requestCode, resultCode, data);
    }
}
