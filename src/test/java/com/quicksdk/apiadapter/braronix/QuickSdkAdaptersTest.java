/*
 * Runs the braronix channel's QuickSDK adapters inside StartApp under Robolectric. setUp starts
 * HostActivity, wraps it in a QuickSdkHost, calls init and agrees to the agreement dialog, so each
 * test begins with an initialized SDK. Tests then make host calls (sign-in, pay, role, logout,
 * exit, real-name) and check the notifier lines logged under QuickSDK and channel.braronix, plus
 * the state of StartApp.server. tearDown stops the shared server. The last test swaps
 * BraroNixSDKManager's static channel fields by reflection to send the same calls through the GYLN
 * core and Game8USDK, then puts them back.
 */
package com.quicksdk.apiadapter.braronix;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import android.content.Intent;

import com.braronix.sdk.BraroNixSDKManager;
import com.braronix.sdk.ui.PayActivity;
import com.braronix.sdk.ui.SDKMainActivity;
import com.junyu.sdk.Game8USDK;
import com.qm.sdk.gyln.BraroNixSDK;
import com.quicksdk.host.HostActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.lang.reflect.Field;

import start.AppDriver;
import start.QuickSdkHost;
import start.StartApp;

/** The SDK's game jobs as the QuickSDK host calls the adapters, on the packaged braronix channel. */
@RunWith(RobolectricTestRunner.class)
@Config(application = StartApp.class)
public class QuickSdkAdaptersTest {
    private AppDriver driver;
    private QuickSdkHost host;

    @Before
    public void setUp() {
        driver = new AppDriver();
        // The host is built on the started HostActivity, so its adapters receive that activity.
        host = new QuickSdkHost(driver.start(new Intent(driver.app, HostActivity.class)));
        host.init();
        driver.settle();
        // Tapping agree stores agree=1 in the agreement preferences, which
        // initReportsSuccessAndTheAgreementIsAsked reads back.
        driver.tap("dialog_agreement_policy_agree_bt");
    }

    @After
    public void tearDown() {
        StartApp.server.stop();
    }


    private void login(String username, String realName) throws Exception {
        host.signIn(driver, username, realName);
    }

    @Test
    public void initReportsSuccessAndTheAgreementIsAsked() {
        assertTrue(AppDriver.logged("QuickSDK", "InitNotifier.onSuccess"));
        assertTrue(AppDriver.logged("channel.braronix", "onCreate"));
        assertEquals(1, driver.app.getSharedPreferences("braronix_AGREEMENT_QINGFENG", 0).getInt("agree", 0));
    }

    @Test
    public void loginOpensTheScreenAndTheUserReachesTheHost() throws Exception {
        login("player01", "张三");
        // Only the prefix up to "token=" is matched, so the token's value does not affect the
        // check.
        assertTrue(AppDriver.logged("QuickSDK", "LoginNotifier.onSuccess UserInfo{uid=player01, userName=player01, token="));
        assertTrue(host.adapters().adtUser().getUserInfo(driver.activity()) != null);
    }

    @Test
    public void logoutReachesTheLogoutNotifier() throws Exception {
        login("player02", "张三");
        host.logout();
        driver.settle();
        assertTrue(AppDriver.logged("QuickSDK", "LogoutNotifier.onSuccess"));
    }

    @Test
    public void roleReportReachesTheServer() throws Exception {
        login("player03", "张三");
        host.role(true, "5");
        driver.settle();
        assertTrue(AppDriver.logged("channel.braronix", "upLoadSucced"));
        // The stored role record joins the user, a second field, role id 651324 and the level "5"
        // passed to role().
        assertEquals("player03:1:651324:5", StartApp.server.roles().get(0));
    }

    @Test
    public void payOpensThePayScreenAndAForeignOrderIsRefused() throws Exception {
        login("player04", "张三");
        // An order id of "999" plus the current time must be refused with onFailed. The wait and a
        // normal pay call then open PayActivity.
        host.pay("999" + System.currentTimeMillis(), 6, "钻石");
        driver.settle();
        assertTrue(AppDriver.logged("QuickSDK", "PayNotifier.onFailed cpOrderId=cp"));
        Thread.sleep(2100);
        host.pay(6, "钻石");
        driver.settle();
        assertTrue(driver.activity() instanceof PayActivity);
    }

    @Test
    public void anUnverifiedPayerIsSentToCertification() throws Exception {
        // A null real name leaves the payer unverified; back closes the screen left after login,
        // so the pay call opens the certification form in SDKMainActivity.
        login("player05", null);
        driver.back();
        Thread.sleep(2100);
        host.pay(6, "钻石");
        driver.settle();
        assertTrue(driver.activity() instanceof SDKMainActivity);
        // Finding the real-name field is what this step checks.
        driver.find("braronix_id_certification_et_realName");
    }

    @Test
    public void realNameQueryAnswersTheHost() throws Exception {
        login("player06", "张三");
        host.realName();
        driver.settle();
        assertTrue(AppDriver.logged("QuickSDK", "realName onSuccess {\"uid\":\"player06\""));
        // Answering the real-name query must also make plugin call 10086 on the host.
        assertTrue(AppDriver.logged("QuickSDK", "callPlugin 10086"));
    }

    @Test
    public void exitConfirmedReachesTheExitNotifier() throws Exception {
        Thread.sleep(2100);
        host.exit();
        driver.settle();
        // While the trap is set, the game's exit surfaces as a SecurityException, so reaching fail
        // means the confirm tap did not exit.
        AppDriver.trapExit();
        try {
            driver.tap("braronix_confirm");
            fail("the game exits");
        } catch (SecurityException exited) {
            assertTrue(AppDriver.logged("QuickSDK", "ExitNotifier.onSuccess"));
        } finally {
            // The trap is always lifted, whatever the test's outcome.
            AppDriver.untrapExit();
        }
    }

    @Test
    public void lifecycleReachesTheChannel() {
        driver.top().pause().stop().restart().resume();
        assertTrue(AppDriver.logged("BraroNixSDK", "HostActivity: 检测到 onPause"));
        assertTrue(AppDriver.logged("channel.braronix", "onRestart"));
    }

    @Test
    public void theGameActivityMadeAnewStillFindsTheChannelsResources() {
        com.quicksdk.apiadapter.IActivityAdapter lifecycle = host.adapters().adtActivity();
        lifecycle.onDestroy(driver.activity()); // the host's game activity ends and starts again
        lifecycle.onCreate(driver.activity());
        // A nonzero id means the resource lookup still works after the activity was destroyed and
        // created again.
        assertTrue(ActivityAdapter.getResId("braronix_normal_confirm", "id") != 0);
    }

    /** A packager's channel=gyln: the same host calls go through the GYLN core and 8U. */
    @Test
    public void gylnChannelLogsInPaysAndReportsThroughGyln() throws Exception {
        // Both fields are private statics, so the channel is swapped for the whole process; the
        // saved object and name are put back in the finally block.
        Field channel = BraroNixSDKManager.class.getDeclaredField("channelSdk");
        Field name = BraroNixSDKManager.class.getDeclaredField("mChannelName");
        channel.setAccessible(true);
        name.setAccessible(true);
        Object braronix = channel.get(null);
        channel.set(null, new BraroNixSDK());
        name.set(null, "gyln");
        try {
            // A new driver and host are made after the swap, so this host's adapters use the GYLN
            // channel; no init call is made for it.
            driver = new AppDriver();
            host = new QuickSdkHost(driver.start(new Intent(driver.app, HostActivity.class)));
            driver.settle();
            host.login();
            driver.settle(4000);
            assertTrue(AppDriver.logged("QuickSDK", "LoginNotifier.onSuccess UserInfo{uid=gyln_100000"));
            host.role(true, "1");
            driver.settle();
            assertTrue(AppDriver.logged("Game8USDK", "setRoleInfo type=2"));
            host.pay(6, "钻石");
            driver.settle();
            assertTrue(AppDriver.logged("Game8USDK", "pay {uid=100000"));
            // The pay reaches Game8USDK with the GYLN uid, but the billing does not answer paid,
            // so the host must get onFailed.
            assertTrue(AppDriver.logged("QuickSDK", "PayNotifier.onFailed"));
            // A null next login makes the login after logout fail. The finally block restores
            // "8u_10001" for later tests.
            Game8USDK.setNextLogin(null, null);
            host.logout();
            driver.settle();
            host.login();
            driver.settle(4000);
            assertTrue(AppDriver.logged("QuickSDK", "LoginNotifier.onFailed"));
        } finally {
            Game8USDK.setNextLogin("8u_10001", null);
            channel.set(null, braronix);
            name.set(null, "braronix");
        }
    }
}
