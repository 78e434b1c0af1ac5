package start;

import android.app.Activity;
import android.util.Log;

import com.quicksdk.BaseCallBack;
import com.quicksdk.apiadapter.IAdapterFactory;
import com.quicksdk.entity.GameRoleInfo;
import com.quicksdk.entity.OrderInfo;
import com.quicksdk.host.Host;
import com.quicksdk.utility.AppConfig;

import org.json.JSONObject;

/**
 * The host's calls into the channel adapters, as a game on the QuickSDK host makes them.
 */
public class QuickSdkHost {
    private final Activity activity;
    private final IAdapterFactory adapters;
    public String lastOrderId;

    public QuickSdkHost(Activity activity) {
        this.activity = activity;
        this.adapters = Host.adapters(activity.getApplication());
    }

    /** The game as a player opens it: its activity up, the SDK's agreement agreed. */
    public static QuickSdkHost openGame(AppDriver driver) {
        com.braronix.sdk.UserManager.getInstance().logout(driver.app); // the SDK's state lives on between tests
        QuickSdkHost host = new QuickSdkHost(driver.start(new android.content.Intent(driver.app, com.quicksdk.host.HostActivity.class)));
        driver.settle();
        driver.tap("dialog_agreement_policy_agree_bt");
        return host;
    }

    /** Logs in on the SDK's login screen with an account the stand-in knows, real-named unless realName is null. */
    public void signIn(AppDriver driver, String username, String realName) throws InterruptedException {
        StartApp.server.addAccount(username, "secret12", realName, realName == null ? null : "110101199001011234");
        Thread.sleep(2100); // the SDK throttles its screens by wall-clock time
        login();
        driver.settle();
        driver.type("braronix_id_usernamelogin_et_username", username);
        driver.type("braronix_id_usernamelogin_et_password", "secret12");
        driver.tap("braronix_id_usernamelogin_iv_autologin");
        driver.tap("braronix_id_btn_usernamelogin_login");
        driver.settle();
    }

    /** Opens the personal center from the float ball: the idle ball is tucked at the edge, a first tap brings it out. */
    public void openCenter(AppDriver driver) {
        android.view.View ball = driver.find("braronix_id_float_iv_float");
        ball.performClick();
        driver.settle(500);
        ball.performClick();
        driver.settle();
    }

    /** The captcha dialog of a send-code button, answered with the stand-in's code. */
    public void sendCode(AppDriver driver, String button) {
        driver.tap(button);
        driver.settle();
        driver.type("braronix_captcha_et", StartApp.server.lastCaptcha());
        driver.tap("braronix_normal_confirm");
        driver.settle();
    }

    public IAdapterFactory adapters() {
        return adapters;
    }

    public static GameRoleInfo role(String level) {
        GameRoleInfo role = new GameRoleInfo();
        role.setServerID("1");
        role.setServerName("测试1区");
        role.setGameRoleID("651324");
        role.setGameRoleName("德云于谦");
        role.setGameUserLevel(level);
        role.setVipLevel("1");
        role.setGameBalance("100");
        role.setPartyName("");
        role.setRoleCreateTime(String.valueOf(System.currentTimeMillis() / 1000));
        return role;
    }

    public void init() {
        adapters.adtSdk().init(activity);
    }

    public void login() {
        adapters.adtUser().login(activity);
    }

    public void logout() {
        adapters.adtUser().logout(activity);
    }

    public void role(boolean create, String level) {
        adapters.adtUser().setGameRoleInfo(activity, role(level), create);
    }

    /** Pays an order of the host's own, its id prefixed with the channel type as the host makes it. */
    public void pay(double amount, String product) {
        lastOrderId = AppConfig.getInstance().getChannelType() + "" + System.currentTimeMillis();
        pay(lastOrderId, amount, product);
    }

    public void pay(String orderId, double amount, String product) {
        OrderInfo order = new OrderInfo("cp" + System.currentTimeMillis(), "p1", product, product + "x1", 1, amount, "ext");
        adapters.adtPay().pay(activity, orderId, product, order, role("10"));
    }

    public void exit() {
        if (adapters.adtSdk().isShowExitDialog()) adapters.adtSdk().exit(activity);
    }

    /** Extend function 105: the real-name query; the host prints what its callback gets. */
    public void realName() {
        if (!adapters.adtExtend().isFunctionSupported(105)) return;
        adapters.adtExtend().callFunctionWithParamsCallBack(activity, 105, new BaseCallBack() {
            @Override
            public void onSuccess(JSONObject result) {
                Log.i("QuickSDK", "realName onSuccess " + result);
            }

            @Override
            public void onFailed(JSONObject result) {
                Log.i("QuickSDK", "realName onFailed " + result);
            }
        });
    }
}
