/*
 * Drives the SDK's account screens from the game's login call, typing into fields by id and
 * reading the results from toasts, the QuickSDK log and StartApp.server's records. Each test
 * starts on the login screen that setUp opens after a wall-clock wait. Most flows must tick the
 * agreement box before the server is asked anything. Success is judged by LoginNotifier.onSuccess
 * log lines that carry the expected uid. Server flags such as certifyAtLogin, askBindPhone,
 * qqLogin and wxLogin are set before the screen that reads them opens, which is why some tests
 * reopen the login screen.
 */
package com.braronix.sdk.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.widget.CheckBox;

import com.braronix.sdk.UserManager;
import com.quicksdk.host.HostActivity;
import com.tencent.tauth.Tencent;

import java.util.Map;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;

import start.AppDriver;
import start.GameScreenTest;
import start.StartApp;

/** The account screens, from the game's login call on the braronix channel, against the stand-in. */
public class LoginScreensTest extends GameScreenTest {
    @Before
    public void setUp() throws Exception {
        Thread.sleep(2100); // the SDK throttles its screens by wall-clock time
        host.login();
        driver.settle();
    }


    /**
     * Types both fields and taps login; empty strings are passed as they are, to reach the
     * empty-input check.
     */
    private void loginWith(String username, String password) {
        driver.type("braronix_id_usernamelogin_et_username", username);
        driver.type("braronix_id_usernamelogin_et_password", password);
        driver.tap("braronix_id_btn_usernamelogin_login");
        driver.settle();
    }

    private void tick(String id) {
        // Taps only when the box is unticked, so calling it on a box already ticked, for instance
        // by the agreement page, never unticks it.
        if (!((CheckBox) driver.find(id)).isChecked()) driver.tap(id);
    }

    @Test
    public void loginRefusesBadInputThenLogsIn() {
        StartApp.server.addAccount("player01", "secret12", "张三", "110101199001011234");
        loginWith("player01", "secret12");
        // The first try with valid credentials is refused because the agreement box is not ticked
        // yet.
        assertEquals("请先阅读协议,同意并勾选协议", ShadowToast.getTextOfLatestToast());
        tick("braronix_id_usernamelogin_iv_autologin");
        loginWith("", "");
        assertEquals("账号或密码不能为空", ShadowToast.getTextOfLatestToast());
        loginWith("player01", "wrong123");
        assertEquals("账号或密码错误", ShadowToast.getTextOfLatestToast());
        loginWith("player01", "secret12");
        assertTrue(AppDriver.logged("QuickSDK", "LoginNotifier.onSuccess UserInfo{uid=player01"));
        // On failure the message shows the current activity and driver.news().
        assertTrue(driver.activity() + " " + driver.news(), driver.activity() instanceof HostActivity);
        assertTrue(UserManager.getInstance().isLogin());
    }

    @Test
    public void registerLogsInAndAsksForAPhone() {
        // The register screen is reached from the login screen, and its own agreement box must be
        // ticked before registering.
        driver.tap("braronix_id_login_tv_toregister");
        driver.type("braronix_id_register_et_username", "newplayer");
        driver.type("braronix_id_register_et_pwd", "secret12");
        tick("braronix_id_register_cb");
        driver.tap("braronix_id_register_btn_register");
        driver.settle();
        assertTrue(AppDriver.logged("QuickSDK", "LoginNotifier.onSuccess UserInfo{uid=newplayer"));
        driver.find("braronix_id_bind_phone_et_phone");
        assertEquals("secret12", StartApp.server.account("newplayer").password);
    }

    @Test
    public void phoneRegisterWithCaptchaAndSmsCode() {
        StartApp.server.certifyAtLogin = false; // no certification asked: the register screen closes by itself
        driver.tap("braronix_id_usernamelogin_layout_phone");
        driver.type("braronix_id_phone_register_et_phone", "13800138000");
        // The phone is typed again while the countdown runs, and the send button must stay
        // disabled, so the countdown cannot be restarted by editing the number.
        host.sendCode(driver, "braronix_id_tv_phone_register_sendsms");
        driver.type("braronix_id_phone_register_et_phone", "13800138000"); // typed again while the countdown runs
        assertTrue(!driver.find("braronix_id_tv_phone_register_sendsms").isEnabled());
        driver.type("braronix_id_phone_register_et_verifyCode", StartApp.server.smsCode("13800138000"));
        tick("braronix_id_phone_register_cb");
        driver.tap("braronix_id_phone_register_btn_login");
        driver.settle();
        driver.type("braronix_id_setting_password_et_password", "secret12");
        // The repeat field gets a trailing space, yet the stored password asserted below is
        // secret12.
        driver.type("braronix_id_setting_password_et_resetting", "secret12 ");
        tick("braronix_id_phone_register_cb");
        // The register activity is kept so that the test can check afterwards that it closed
        // itself.
        Activity registering = driver.activity();
        driver.tap("braronix_id_setting_password_btn_login");
        driver.settle();
        assertTrue(AppDriver.logged("QuickSDK", "LoginNotifier.onSuccess UserInfo{uid=13800138000"));
        assertEquals("13800138000", StartApp.server.account("13800138000").mobile);
        assertEquals("secret12", StartApp.server.account("13800138000").password);
        assertTrue(registering.isDestroyed()); // closed; the game's onResume then sends an unverified user back to sign in
    }

    @Test
    public void forgottenPasswordIsResetAndTheNewOneWorks() {
        StartApp.server.addAccount("13900139000", "oldpass1", "张三", "110101199001011234");
        StartApp.server.account("13900139000").mobile = "13900139000";
        driver.tap("braronix_id_login_tv_forgetpwd");
        driver.type("braronix_id_forget_password_et_phone", "13900139000");
        // A code typed before any was sent is refused with 短信验证码错误.
        driver.type("braronix_id_forget_password_et_vaildcode", "123456"); // no code was sent yet
        driver.tap("braronix_id_forget_password_btn_login");
        driver.settle();
        assertEquals("短信验证码错误", ShadowToast.getTextOfLatestToast());
        host.sendCode(driver, "braronix_id_tv_forget_password_sendsms");
        driver.type("braronix_id_forget_password_et_vaildcode", StartApp.server.smsCode("13900139000"));
        driver.tap("braronix_id_forget_password_btn_login");
        driver.settle();
        driver.type("braronix_id_setting_new_password_et", "newpass1");
        driver.type("braronix_id_setting_new_password_et_resetting", "newpass1");
        driver.tap("braronix_id_setting_new_password_btn");
        driver.settle();
        assertEquals("newpass1", StartApp.server.account("13900139000").password);
        // Back on the login screen, the agreement box is ticked again before signing in with the
        // new password.
        tick("braronix_id_usernamelogin_iv_autologin");
        loginWith("13900139000", "newpass1");
        assertTrue(AppDriver.logged("QuickSDK", "LoginNotifier.onSuccess UserInfo{uid=13900139000"));
    }

    @Test
    public void autoLoginUsesTheSavedSession() throws Exception {
        StartApp.server.addAccount("player02", "secret12", "张三", "110101199001011234");
        tick("braronix_id_usernamelogin_iv_autologin");
        loginWith("player02", "secret12");
        Activity game = driver.activity();
        // Saving auto login on the game activity makes the next host.login sign in by itself.
        UserManager.getInstance().saveAutoLogin(game, true);
        Thread.sleep(2100);
        host.login();
        driver.settle(5000);
        // Two successes for player02: one from the typed login, one from the auto login after the
        // second host.login.
        assertEquals(2, ShadowLog.getLogsForTag("QuickSDK").stream()
                .filter(l -> l.msg.startsWith("LoginNotifier.onSuccess UserInfo{uid=player02")).count());
    }

    @Test
    public void switchAccountLeavesAutoLoginForTheSavedAccounts() throws Exception {
        StartApp.server.addAccount("player03", "secret12", "张三", "110101199001011234");
        tick("braronix_id_usernamelogin_iv_autologin");
        loginWith("player03", "secret12");
        UserManager.getInstance().saveAutoLogin(driver.activity(), true);
        Thread.sleep(2100);
        host.login();
        // Only settle(1000) here, against 5000 in the auto-login test, so that 切换账号 is tapped
        // before the auto login runs.
        driver.settle(1000);
        driver.tap("braronix_id_logindialog_tv_cut"); // 切换账号, before the auto login fires
        driver.settle();
        // The username is cleared, then the dropdown's saved account name fills it with player03
        // again.
        driver.type("braronix_id_usernamelogin_et_username", "");
        driver.tap("braronix_id_usernamelogin_down");
        driver.tap("braronix_account_name_tv");
        assertEquals("player03", ((android.widget.TextView) driver.find("braronix_id_usernamelogin_et_username")).getText().toString());
        // Only the first, typed login may have succeeded; the cut stopped the auto login.
        assertEquals(1, ShadowLog.getLogsForTag("QuickSDK").stream()
                .filter(l -> l.msg.startsWith("LoginNotifier.onSuccess")).count());
    }

    @Test
    public void agreementPageReturnsTheTick() {
        // The replacements build braronix_id_username_login_tv_protocol_youke, the agreement link
        // on the login screen.
        driver.tap("braronix_id_register_tv1".replace("register", "username_login").replace("tv1", "tv_protocol_youke"));
        driver.settle();
        assertTrue(driver.activity() instanceof AgreementActivity);
        driver.tap("braronix_agreement_confirm");
        driver.settle();
        // Confirming on the agreement page must return with the login screen's box ticked.
        assertTrue(((CheckBox) driver.find("braronix_id_usernamelogin_iv_autologin")).isChecked());
    }

    @Test
    public void anExpiredTokenFallsBackToTheLoginScreen() throws Exception {
        StartApp.server.addAccount("player04", "secret12", "张三", "110101199001011234");
        tick("braronix_id_usernamelogin_iv_autologin");
        loginWith("player04", "secret12");
        UserManager.getInstance().saveAutoLogin(driver.activity(), true);
        // Sessions are expired on the server after auto login is saved, so the saved token is
        // refused at the next login.
        StartApp.server.expireSessions();
        Thread.sleep(2100);
        host.login();
        driver.settle(5000);
        assertEquals("登录已失效，请重新登录", ShadowToast.getTextOfLatestToast());
        driver.find("braronix_id_usernamelogin_et_username");
    }

    @Test
    public void aNewDeviceIsCheckedByTheBoundPhone() {
        StartApp.server.addAccount("player05", "secret12", "张三", "110101199001011234");
        StartApp.server.account("player05").mobile = "13600000005";
        // An older device is already on record, so this login comes from a new device and must be
        // verified by SMS to the bound phone.
        StartApp.server.account("player05").devices.add("an-older-phone");
        tick("braronix_id_usernamelogin_iv_autologin");
        loginWith("player05", "secret12");
        host.sendCode(driver, "braronix_id_tv_verify_phone_sendsms");
        driver.type("braronix_id_verify_phone_et_verifyCode", StartApp.server.smsCode("13600000005"));
        driver.tap("braronix_id_verify_phone_btn");
        driver.settle();
        // After verification the account lists 2 devices: the older one and this one.
        assertEquals(2, StartApp.server.account("player05").devices.size());
        assertTrue(driver.activity() instanceof HostActivity);
    }

    @Test
    public void theServerAsksForAPhoneAfterLogin() {
        // The server asks for a phone after login, so the bind-phone screen follows the sign-in.
        StartApp.server.askBindPhone = true;
        StartApp.server.addAccount("player06", "secret12", "张三", "110101199001011234");
        tick("braronix_id_usernamelogin_iv_autologin");
        loginWith("player06", "secret12");
        driver.type("braronix_id_bind_phone_et_phone", "13600000006");
        host.sendCode(driver, "braronix_id_tv_bind_phone_sendsms");
        driver.type("braronix_id_bind_phone_et_verifyCode", StartApp.server.smsCode("13600000006"));
        driver.tap("braronix_id_bind_phone_btn");
        driver.settle();
        assertEquals("13600000006", StartApp.server.account("player06").mobile);
    }

    @Test
    public void theNoticeShowsAfterLogin() throws Exception {
        // A notice is placed under the notify_dc key with status 0 before login, so it shows once
        // sign-in succeeds.
        StartApp.server.notices.put("notify_dc", new org.json.JSONObject().put("id", "n1").put("title", "停服维护公告")
                .put("content", "<p>今晚维护</p>").put("url", "").put("status", 0));
        StartApp.server.addAccount("player07", "secret12", "张三", "110101199001011234");
        tick("braronix_id_usernamelogin_iv_autologin");
        loginWith("player07", "secret12");
        assertEquals("停服维护公告", ((android.widget.TextView) driver.find("braronix_toolbar_title")).getText().toString());
        // Robolectric's WebView gets no frame, so it is looked up in the notice's window, not found on screen
        android.view.View notice = driver.windows().get(driver.windows().size() - 1);
        android.webkit.WebView content = notice.findViewById(driver.app.getResources().getIdentifier("braronix_normal_content", "id", driver.app.getPackageName()));
        // The HTML content must reach the WebView unchanged through loadDataWithBaseURL.
        assertEquals("<p>今晚维护</p>", org.robolectric.Shadows.shadowOf(content).getLastLoadDataWithBaseURL().data);
    }

    /** Opens the login screen anew, so that it reads the server's config again. */
    private void reopenLogin() throws Exception {
        // Finishes the current screen, waits out the wall-clock throttle, calls login again and
        // ticks the agreement box, so the new screen starts ready to sign in.
        driver.activity().finish();
        driver.settle();
        Thread.sleep(2100);
        host.login();
        driver.settle();
        tick("braronix_id_usernamelogin_iv_autologin");
    }

    /** The uid of the last LoginNotifier.onSuccess. */
    private static String signedIn() {
        // Keeps the last matching line, so the most recent sign-in wins; returns null when there
        // is none.
        String uid = null;
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag("QuickSDK")) {
            if (item.msg.startsWith("LoginNotifier.onSuccess UserInfo{uid=")) {
                // Takes the text between "uid=" and the first comma, so "LoginNotifier.onSuccess
                // UserInfo{uid=player01, …" yields player01.
                uid = item.msg.substring(item.msg.indexOf("uid=") + 4, item.msg.indexOf(','));
            }
        }
        return uid;
    }

    @Test
    public void qqSignInEndsCancelledOrSignsInByTheUnionId() throws Exception {
        StartApp.server.qqLogin = true;
        // A null next login ends QQ authorisation as cancelled, with the 授权取消！ toast.
        Tencent.setNextLogin(null);
        reopenLogin();
        driver.tap("braronix_login_qq");
        driver.settle();
        assertEquals("授权取消！", ShadowToast.getTextOfLatestToast());
        Tencent.setNextLogin("qqopen01");
        driver.tap("braronix_login_qq");
        driver.settle();
        // The created account's key is 2: plus an id other than the open id given to setNextLogin,
        // and its value must be the uid that signed in.
        Map.Entry<String, String> made = StartApp.server.thirdAccounts().entrySet().iterator().next();
        assertTrue(made.getKey(), made.getKey().startsWith("2:") && !made.getKey().equals("2:qqopen01"));
        assertEquals(made.getValue(), signedIn());
    }

    @Test
    public void weChatSignInShowsTheUsersRefusalThenSignsIn() throws Exception {
        StartApp.server.wxLogin = true;
        reopenLogin();
        driver.tap("braronix_login_wx");
        // The WeChat answer is given after the tap; null stands for the user refusing.
        driver.wechatAnswers(null);
        driver.settle();
        assertEquals("用户拒绝微信授权登录", ShadowToast.getTextOfLatestToast());
        driver.tap("braronix_login_wx");
        driver.wechatAnswers("wxopen01");
        driver.settle();
        // For WeChat the key is 1: plus the open id itself, and its account is the one signed in.
        String made = StartApp.server.thirdAccounts().get("1:wxopen01");
        assertNotNull(made);
        assertEquals(made, signedIn());
    }

    @Test
    public void theSplashHandsOnToTheGame() {
        driver.start(new android.content.Intent(driver.app, SDKSplashActivity.class));
        // After 1000 the splash is still showing; after another 2000 it has handed over to the
        // game's HostActivity.
        driver.settle(1000);
        assertTrue(driver.activity() instanceof SDKSplashActivity);
        driver.settle(2000);
        assertTrue(driver.activity() instanceof HostActivity);
    }
}
