/*
 * Robolectric tests that start the app through StartApp, open HostActivity and drive the SDK's
 * screens with AppDriver, which taps and types into views found by their resource names.
 * StartApp.server answers the SDK's requests. Outcomes from the SDK's callbacks go into the shared
 * results list, so a test checks both the outcomes and their order. A test that needs a user first
 * signs in through the real login screen, and the server is stopped after every test.
 */
package com.braronix.sdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;

import com.braronix.sdk.bean.RoleInfo;
import com.braronix.sdk.bean.account.UserEntity;
import com.braronix.sdk.listener.LoginResultParam;
import com.braronix.sdk.listener.OnLoginCallback;
import com.braronix.sdk.listener.OnUploadCallback;
import com.braronix.sdk.listener.OnVerifiedInfoCallback;
import com.braronix.sdk.listener.VerifiedInfoResult;
import com.braronix.sdk.util.Constants;
import com.quicksdk.host.HostActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;

import start.AppDriver;
import start.StartApp;

/** The SDK's start-up, its session, role reports and real-name query against the backend stand-in. */
@RunWith(RobolectricTestRunner.class)
@Config(application = StartApp.class)
public class SdkFoundationTest {
    private AppDriver driver;
    private Activity game;
    private final List<String> results = new ArrayList<>();

    @Before
    public void setUp() {
        driver = new AppDriver();
        // Each test starts from a freshly launched HostActivity.
        game = driver.start(new Intent(driver.app, HostActivity.class));
    }

    @After
    public void tearDown() {
        StartApp.server.stop();
    }

    /** A session as the login screens save it, for an account the stand-in knows. */
    private void signIn(String username, String realName) throws Exception {
        // The account has to exist on the server before the login screen submits it.
        StartApp.server.addAccount(username, "secret12", realName, "110101199001011234");
        Thread.sleep(2100);
        // The callback is left empty; the tests check the session through later SDK calls instead.
        BraroNixSDKManager.getInstance().login(game, true, new OnLoginCallback() {
            @Override
            public void onLoginSuccess(LoginResultParam loginResult) {
            }

            @Override
            public void onLoginFailure(int code, String msg) {
            }
        });
        typeSignIn(username);
    }

    private void typeSignIn(String username) {
        // Settling first lets the login screen appear before typing, and settling afterwards lets
        // the sign-in request finish.
        driver.settle();
        driver.type("braronix_id_usernamelogin_et_username", username);
        driver.type("braronix_id_usernamelogin_et_password", "secret12");
        driver.tap("braronix_id_usernamelogin_iv_autologin");
        driver.tap("braronix_id_btn_usernamelogin_login");
        driver.settle();
    }

    /**
     * Records each upload outcome as "ok", or as "fail " followed by the message.
     */
    private final OnUploadCallback upload = new OnUploadCallback() {
        @Override
        public void upLoadSucced() {
            results.add("ok");
        }

        @Override
        public void upLoadFail(int code, String msg) {
            results.add("fail " + msg);
        }
    };

    private final OnVerifiedInfoCallback verified = new OnVerifiedInfoCallback() {
        @Override
        public void requestSucc(VerifiedInfoResult result) {
            results.add("age " + result.getData().getAge() + " verified " + result.getData().getIs_verified());
        }

        @Override
        public void requestFail(int code, String msg) {
            results.add("fail " + msg);
        }
    };

    @Test
    public void startUpLoadsThePackagedChannelAtTheCachedHost() throws Exception {
        Field channel = BraroNixSDKManager.class.getDeclaredField("channelSdk");
        channel.setAccessible(true);
        // channelSdk is read with get(null), so it is a static field. Start-up must have loaded
        // the packaged channel and pointed the API base URL at the test server.
        assertTrue(channel.get(null) instanceof com.qm.sdk.braronix.BraroNixSDK);
        assertEquals(StartApp.server.url(), Constants.API_BASE_URL);
    }

    @Test
    public void roleReportNeedsASession() throws Exception {
        RoleInfo role = new RoleInfo();
        role.isCreateRole = true;
        role.serverId = "7";
        role.roleId = "r1";
        role.roleLevel = "3";
        // Logging out first makes the first report fail with the session message; the second
        // report, made after signing in, succeeds.
        UserManager.getInstance().logout(game);
        BraroNixSDKManager.getInstance().updateGameRoleData(game, role, upload);
        driver.settle();
        signIn("roleplayer", "张三");
        BraroNixSDKManager.getInstance().updateGameRoleData(game, role, upload);
        driver.settle();
        assertEquals(List.of("fail 登录已失效，请重新登录", "ok"), results);
        // The server records each role report as username:serverId:roleId:roleLevel.
        assertTrue(StartApp.server.roles().contains("roleplayer:7:r1:3"));
    }

    @Test
    public void realNameQueryGivesAgeAndTheVerifiedFlag() throws Exception {
        signIn("realplayer", "张三");
        BraroNixSDKManager.getInstance().getVerifiedInfo(game, verified);
        driver.settle();
        // Logging out between the two queries makes the second one fail with the session message.
        UserManager.getInstance().logout(game);
        BraroNixSDKManager.getInstance().getVerifiedInfo(game, verified);
        driver.settle();
        // The expected age is computed from the current year at run time, so the assertion holds
        // in any year.
        int age = java.time.Year.now().getValue() - 1990;
        assertEquals(List.of("age " + age + " verified 1", "fail 登录已失效，请重新登录"), results);
    }

    @Test
    public void savedAccountsAreListedNewestFirstAndDeleted() {
        UserManager users = UserManager.getInstance();
        users.saveToken(game, false, "t1", "first01", "secret12", "first01", 0);
        users.saveToken(game, false, "t2", "second02", "secret12", "second02", 0);
        List<String> names = new ArrayList<>();
        for (UserEntity user : users.getLoginUserList(game)) names.add(user.username);
        // The newest saved account comes first; only the first two names are checked, so other
        // saved entries don't matter.
        assertEquals(List.of("second02", "first01"), names.subList(0, 2));
        users.deleteQuickUser(game, "second02");
        assertEquals(names.size() - 1, users.getLoginUserList(game).size());
        // Deleting a saved account removes it from the list but leaves the current token, t2, in
        // place.
        assertEquals("t2", users.getToken(game));
    }

    @Test
    public void denyingTheAgreementAsksThenLeavesTheGame() {
        // The agreement dialog shows at start, and denying it opens a confirmation whose title is
        // checked.
        driver.settle();
        driver.tap("dialog_agreement_policy_deny_bt");
        driver.settle();
        assertEquals("拒绝同意用户协议和隐私政策,将退出游戏,请问是否继续？",
                ((android.widget.TextView) driver.find("braronix_normal_title")).getText().toString());
        // The test expects System.exit to surface as a SecurityException naming System.exit(0);
        // untrapExit in finally removes the trap whatever happens.
        AppDriver.trapExit();
        try {
            driver.tap("braronix_normal_confirm");
            org.junit.Assert.fail("the game goes on");
        } catch (SecurityException exited) {
            assertTrue(exited.getMessage(), exited.getMessage().contains("System.exit(0)"));
        } finally {
            AppDriver.untrapExit();
        }
    }

    @Test
    public void theLoginWithoutACallbackSignsInBeforeAnyCallbackWasGiven() throws Exception {
        Field managerListener = BraroNixSDKManager.class.getDeclaredField("listener");
        managerListener.setAccessible(true);
        // Both the manager's and the channel's listener fields are cleared by reflection, so the
        // two-argument login runs with no callback ever given.
        managerListener.set(BraroNixSDKManager.getInstance(), null);
        Field channel = BraroNixSDKManager.class.getDeclaredField("channelSdk");
        channel.setAccessible(true);
        com.braronix.sdk.impl.BraroNixSDKImpl braronix = (com.braronix.sdk.impl.BraroNixSDKImpl) channel.get(null);
        Field channelListener = braronix.getClass().getDeclaredField("listener");
        channelListener.setAccessible(true);
        channelListener.set(braronix, null);
        StartApp.server.addAccount("twoargs", "secret12", "张三", "110101199001011234");
        Thread.sleep(2100);
        braronix.login(game, true);
        typeSignIn("twoargs");
        assertTrue(UserManager.getInstance().isLogin());
        UserManager.getInstance().saveAutoLogin(game, true);
        Thread.sleep(2100);
        // This second login comes after saving the auto-login flag and must bring the game back to
        // HostActivity; settle(5000) allows a longer wait.
        BraroNixSDKManager.getInstance().login(game, true); // auto login with the saved session
        driver.settle(5000);
        assertTrue(driver.activity() instanceof HostActivity);
    }
}
