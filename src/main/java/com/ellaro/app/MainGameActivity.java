/*
 * Demo game screen that drives the SDKGYLNManager singleton from buttons: the test button
 * initializes the SDK and, on success, opens login, while the other buttons log out, pay, exit and
 * report role data. A successful login reports role data with role_action "2", the create-role
 * button sends "1" and the level-up button sends "3", all through setRoleInfo with one fixed
 * sample role. Logout results arrive in logoutCallback, which is registered during init and
 * reopens login. Activity results, permission results and the back key are all handed to the SDK.
 */
package com.ellaro.app;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.text.InputFilter;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;

import com.ellaro.demo.R;
import com.ellaro.lib.SDKGYLNManager;
import com.ellaro.lib.cp.LogoutResult;
import com.ellaro.lib.cp.UserResult;
import com.ellaro.lib.listener.OnExitListener;
import com.ellaro.lib.listener.OnInitListener;
import com.ellaro.lib.listener.OnLoginListener;
import com.ellaro.lib.listener.OnLogoutListener;
import com.ellaro.lib.listener.PayCallback;

import java.util.HashMap;
import java.util.Map;

/**
 * 游戏入口主界面
 */
public class MainGameActivity extends Activity implements View.OnClickListener {

    /**
     * Shared log tag for every message this activity writes.
     */
    static final String TAG = "GYLN_DEMO";


    /**
     * Filled in onCreate; onClick compares the clicked view against these fields by identity.
     */
    private Button btn_login;
    private Button btn_logout;
    private Button btn_pay;
    private Button btn_on_plugin_message;
    private Button btn_create_info;
    private Button btn_role_info_up;

    /**
     * 登录回调，在这个方法里获取登录结果
     */
    private OnLoginListener loginCallback = new OnLoginListener() {

        // Called by the SDK with the outcome of login(); result codes other than 1 and -1 match no
        // case and are ignored.
        @Override
        public void onFinish(UserResult userResult) {
            // 1 代表登录成功，-1 代表登录失败
            switch (userResult.getResultCode()) {
                case 1:
                    String uid = userResult.getUserId();
                    String token = userResult.getToken(); // 登录凭证
                    String auth = userResult.getAuth();
                    Log.e(TAG, "uid:"+uid);
                    Log.e(TAG, "auth:"+auth);
                    /**
                     * CP还可以调用SDK的上报接口，在这里上报角色的创建、升级等信息，具体方法请参照CP接入文档，这里做一个示例
                     */
                    HashMap<String,String> hashMap = new HashMap<String,String>();
                    // Sample role data reported right after login; role_action "2" sets this
                    // report apart from create-role ("1") and level-up ("3"), and channelExt is
                    // sent empty.
                    hashMap.put("server_id","123");
                    hashMap.put("server_name","测试1区");
                    hashMap.put("role_id","651324");
                    hashMap.put("role_name","德云于谦");
                    hashMap.put("role_level","59");
                    hashMap.put("channelExt","");
                    hashMap.put("combat_number","8000");
                    hashMap.put("role_action","2");
                    SDKGYLNManager.getInstance().setRoleInfo(hashMap);
                    break;
                case -1:
                    Log.d(TAG, "sdk登录回调：登录失败:"+userResult.getResultMsg());
                    break;
            }
        }
    };
    /**
     * Registered in sdkInit; code 1 reopens the login screen so the player can sign in again, and
     * any other code only logs.
     */
    private OnLogoutListener logoutCallback = new OnLogoutListener() {
        @Override
        public void onLogoutResult(LogoutResult logoutResult) {
            // CP重写此方法实现登出的界面跳转
            if (logoutResult.getCode() == 1) {
               login();
            } else {
                logoutResult.getCode();
            }
            Log.i(TAG, logoutResult.getCode()+", sdk注销回调：" + logoutResult.getResultMsg());
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // 一定要放在setContentView()之前
        requestWindowFeature(Window.FEATURE_NO_TITLE); // 隐藏标题栏
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN); // 隐藏状态栏


        // Views can only be looked up after the layout is set, so each findViewById below depends
        // on this call.
        setContentView(R.layout.activity_main);
        btn_login = findViewById(R.id.btn_login);
        btn_logout = findViewById(R.id.btn_logout);
        btn_pay = findViewById(R.id.btn_pay);
        btn_on_plugin_message = findViewById(R.id.btn_on_plugin_message);

        btn_create_info = findViewById(R.id.btn_create_info);
        btn_role_info_up = findViewById(R.id.btn_role_info_up);

        btn_login.setOnClickListener(this);
        btn_logout.setOnClickListener(this);
        btn_pay.setOnClickListener(this);
        btn_on_plugin_message.setOnClickListener(this);
        btn_create_info.setOnClickListener(this);
        btn_role_info_up.setOnClickListener(this);
        Log.d(TAG, "onCreate 重新被执行");
        // The test button is the only path to sdkInit here, so the logout listener is not
        // registered until it has been pressed.
        findViewById(R.id.btn_test).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                MainGameActivity.this.sdkInit();
            }
        });
    }


    /**
     * 按钮点击事件。按钮分别为：登录、注销、支付、退出、创建角色、角色升级
     */
    @Override
    public void onClick(View view) {
        // Dispatch by reference comparison; a view not matched here, such as the test button with
        // its own listener, does nothing.
        if (view == btn_login) {
            login();
        } else if (view == btn_logout) {
            // 登出
            logout();
        } else if (view == btn_pay) {
            pay();
        } else if (view == btn_on_plugin_message) {
            // This button leads into the SDK exit flow, the same path the back key takes.
            exit();
        } else if (view == btn_create_info) {
            createAccount();
        }  else if (view == btn_role_info_up) {
            roleInfoUp();
        }
    }

    private void exit() {
        // The SDK decides whether the app exits; both outcomes here only log, so any teardown is
        // left to the SDK.
        SDKGYLNManager.getInstance().exit(new OnExitListener() {
            @Override
            public void onSuccess() {
                Log.d(TAG, "退出");
            }

            @Override
            public void onFail(String msg) {
                Log.d(TAG, "取消退出");
            }
        });
    }

    /**
     * Reports a newly created role (role_action "1") with the same sample identity used after
     * login; unlike the other reports, channelExt carries a small JSON-like string.
     */
    private void createAccount() {
        HashMap<String,String> hashMap = new HashMap<String,String>();
        hashMap.put("server_id","123");
        hashMap.put("server_name","测试1区");
        hashMap.put("role_id","651324");
        hashMap.put("role_name","德云于谦");
        hashMap.put("role_level","59");
        hashMap.put("channelExt","{other:\"other\"}");
        hashMap.put("combat_number","8000");
        hashMap.put("role_action","1");
        SDKGYLNManager.getInstance().setRoleInfo(hashMap);
    }

    /**
     * Reports a level-up (role_action "3") for the same sample role, with role_level raised to
     * "80" from the "59" sent earlier.
     */
    private void roleInfoUp() {
        HashMap<String,String> hashMap = new HashMap<String,String>();
        hashMap.put("server_id","123");
        hashMap.put("server_name","测试1区");
        hashMap.put("role_id","651324");
        hashMap.put("role_name","德云于谦");
        hashMap.put("role_level","80");
        hashMap.put("combat_number","8000");
        hashMap.put("channelExt","");
        hashMap.put("role_action","3");
        SDKGYLNManager.getInstance().setRoleInfo(hashMap);
    }



    private void pay() {
        // Capped at 50 characters by the length filter; declared final so the positive-button
        // listener can read it.
        final EditText inputServer = new EditText(MainGameActivity.this);
        inputServer.setFilters(new InputFilter[]{new InputFilter.LengthFilter(50)});
        AlertDialog.Builder builder = new AlertDialog.Builder(MainGameActivity.this);
        builder.setTitle("支付金额(单位分)").setIcon(
                android.R.drawable.ic_dialog_info).setView(
                inputServer).setNegativeButton("取消", null);
        builder.setPositiveButton("确定", new DialogInterface.OnClickListener() {

                    public void onClick(DialogInterface dialog,
                                        int which) {
                        // The typed text goes into "money" as is, so an empty box sends an empty
                        // string.
                        String money = inputServer.getText().toString();
                        Map<String, String> param = new HashMap<String, String>();
                        // Order id built from the current time in milliseconds, giving each
                        // confirmed payment a fresh id.
                        param.put("cpOrderId", String.valueOf(System.currentTimeMillis()));
                        param.put("productId", "123456");
                        param.put("productName", "一包钻石");
                        param.put("productDesc", "60个钻石，60个绑定钻石");
                        param.put("money", money);
                        // Both callback branches only log; the returned Bundle and the failure
                        // code and message are not inspected.
                        SDKGYLNManager.getInstance().pay(param, new PayCallback() {
                            @Override
                            public void onSuccess(Bundle bundle) {
                                Log.d(TAG, "支付成功");
                            }

                            @Override
                            public void onFailure(int code, String msg) {
                                Log.d(TAG, "onFailure");

                            }
                        });
                    }
                });
        builder.show();
    }

    private void logout() {
        // No result is returned here; the outcome comes back through the logout listener
        // registered in sdkInit.
        SDKGYLNManager.getInstance().logout();
    }

    /**
     * 登录方法，在这个方法里调起SDK的登录界面
     */
    private void login() {
        // The outcome arrives later in loginCallback.onFinish, not as a return value.
        SDKGYLNManager.getInstance().login(loginCallback);
    }

    private void sdkInit() {
        Log.d(TAG, "demo: init sdk :");
        // Login is chained only to a successful init; on failure only a log line is written.
        SDKGYLNManager.getInstance().initSDK(this, new OnInitListener() {
            @Override
            public void onSuccess() {
                Log.d(TAG, "初始化成功: demo :");
                // Posting to the main looper runs login on the UI thread, whatever thread the SDK
                // reports success from.
                new Handler(Looper.getMainLooper()).post(new Runnable() {
                    @Override
                    public void run() {
                        login();
                    }
                });

            }
            @Override
            public void onFail(String info) {
                Log.d(TAG, "初始化失败:" + info);
            }
        });
        // Registered right after initSDK is called, without waiting for its callback, so it is set
        // even if init fails.
        SDKGYLNManager.getInstance().setOnLogoutListener(logoutCallback);
    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Forwarded so the SDK can handle results of screens it started, after the framework's own
        // handling in super.
        SDKGYLNManager.getInstance().onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Forwarded so the SDK sees the answers to permission requests it made.
        SDKGYLNManager.getInstance().onRequestPermissionsResult(requestCode, permissions, grantResults);
    }

    @Override
    public void onBackPressed() {
        // super is not called, so the back key never finishes the activity directly; the SDK exit
        // flow decides instead.
        exit();
    }

}
