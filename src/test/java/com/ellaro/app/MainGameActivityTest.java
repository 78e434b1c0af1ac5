/*
 * Runs the demo game's MainGameActivity under Robolectric against a BackendServer on port 18686
 * and the Game8USDK class. Game8USDK's static setNextLogin and setPaid decide what the next login
 * and pay return. Each test taps the activity's buttons through AppDriver and checks log lines
 * under two tags: GYLN_DEMO for what reached the game and Game8USDK for what reached the channel.
 * setUp sets the login and pay outcome before each launch, and tearDown stops the server.
 */
package com.ellaro.app;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.res.AssetManager;
import android.os.Bundle;
import android.widget.Button;

import com.braronix.backend.BackendServer;
import com.ellaro.lib.channel.api.SDK8U;
import com.ellaro.plugin.bridge.SDKInterface;
import com.junyu.sdk.Game8USDK;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLog;

import java.util.ArrayList;
import java.util.List;

import start.AppDriver;

/** The demo game's jobs, through MainGameActivity, the GYLN core, SDK8U and the stand-ins. */
@RunWith(RobolectricTestRunner.class)
public class MainGameActivityTest {
    private BackendServer server;
    private AppDriver driver;

    @Before
    public void setUp() throws Exception {
        // A new server is started on the fixed port for each test, and tearDown stops it so the
        // next test can bind the same port.
        server = new BackendServer(18686, null);
        // The next login returns account "8u_10001". Tests pass a null account for a cancelled
        // login and "" as the second value for a refused channel check.
        Game8USDK.setNextLogin("8u_10001", null);
        Game8USDK.setPaid(false);
        driver = new AppDriver();
        driver.launch();
    }

    @After
    public void tearDown() {
        server.stop();
    }

    /**
     * Returns a new list of the tag's messages in logged order, so callers may filter it in place
     * without touching ShadowLog.
     */
    private List<String> logs(String tag) {
        List<String> out = new ArrayList<>();
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag(tag)) out.add(item.msg);
        return out;
    }

    private void initAndLogin() {
        // The button labelled 初始化 inits the SDK; the logs asserted below show that the same tap
        // also logs in and reports the role.
        driver.tap("btn_test");
        driver.settle();
    }

    @Test
    public void startShowsTheSevenButtons() {
        // Six ids are checked here; the seventh button, btn_test, is checked by its label just
        // below.
        for (String id : new String[]{"btn_login", "btn_logout", "btn_pay", "btn_on_plugin_message", "btn_create_info", "btn_role_info_up"}) {
            assertTrue(id, driver.find(id) instanceof Button);
        }
        assertEquals("初始化", ((Button) driver.find("btn_test")).getText().toString());
        assertTrue(logs("Game8USDK").contains("MultiApplication onCreate"));
    }

    @Test
    public void initLogsInAndReportsTheRole() {
        initAndLogin();
        assertTrue(logs("GYLN_DEMO").contains("初始化成功: demo :"));
        assertTrue(logs("GYLN_DEMO").contains("uid:100000"));
        assertTrue(logs("Game8USDK").contains("float window shown"));
        // Role report type 3 follows the login that init performs.
        assertTrue(logs("Game8USDK").stream().anyMatch(m -> m.startsWith("setRoleInfo type=3 {roleId=651324")));
    }

    @Test
    public void cancelledOrRefusedLoginReachesTheGameAsFailure() {
        Game8USDK.setNextLogin(null, null);
        initAndLogin();
        assertTrue(logs("GYLN_DEMO").contains("sdk登录回调：登录失败:登陆取消"));
        Game8USDK.setNextLogin("8u_10001", "");
        driver.tap("btn_login");
        driver.settle();
        assertTrue(logs("GYLN_DEMO").contains("sdk登录回调：登录失败:渠道登录校验失败"));
        // After a cancelled login and a refused one, the float window must never have been shown.
        assertFalse(logs("Game8USDK").contains("float window shown"));
    }

    @Test
    public void logoutLogsInAgainOnce() {
        initAndLogin();
        driver.tap("btn_logout");
        driver.settle();
        assertTrue(logs("GYLN_DEMO").contains("1, sdk注销回调：注销成功"));
        // Two "login uid=" lines are expected: one from init and one from the automatic login
        // after logout. A third would mean the logout logged in more than once.
        assertEquals(2, logs("Game8USDK").stream().filter(m -> m.startsWith("login uid=")).count());
        assertEquals(2, logs("GYLN_DEMO").stream().filter(m -> m.equals("uid:100000")).count());
    }

    @Test
    public void switchAccountLogsTheNewUserInWithoutTheLoginBox() {
        initAndLogin();
        // Switching account must log the game in as uid 100001 while Game8USDK's login is called
        // only once, so no login box opens.
        Game8USDK.getInstance().switchAccount("8u_20002");
        driver.settle();
        assertTrue(logs("GYLN_DEMO").contains("1, sdk注销回调：小号切换注销成功"));
        assertTrue(logs("GYLN_DEMO").contains("uid:100001"));
        assertEquals(1, logs("Game8USDK").stream().filter(m -> m.startsWith("login uid=")).count());
    }

    private void pay(String fen) {
        driver.tap("btn_pay");
        // Types the amount in fen into the pay dialog; button1 is Android's id for a dialog's
        // positive button.
        driver.type("*", fen);
        driver.tap("button1");
        driver.settle();
    }

    @Test
    public void payIsUnpaidUnlessTheBillingSaysPaid() {
        initAndLogin();
        driver.tap("btn_create_info");
        // 1 fen must reach the channel as money=0.01 and 600 fen as 6.0, that is, fen divided by
        // 100.
        pay("1");
        assertTrue(logs("Game8USDK").stream().anyMatch(m -> m.startsWith("pay {uid=100000, appId=1001, serverId=123")
                && m.contains("money=0.01,") && m.contains("productName=一包钻石")));
        // setPaid(false) from setUp makes the billing answer unpaid, so the game gets onFailure.
        assertTrue(logs("GYLN_DEMO").contains("onFailure"));
        Game8USDK.setPaid(true);
        pay("600");
        assertTrue(logs("Game8USDK").stream().anyMatch(m -> m.contains("money=6.0,")));
        assertTrue(logs("GYLN_DEMO").contains("支付成功"));
    }

    @Test
    public void roleActionsMapToReportTypes() {
        initAndLogin();
        driver.tap("btn_create_info");
        driver.tap("btn_role_info_up");
        driver.settle();
        List<String> reports = logs("Game8USDK");
        reports.removeIf(m -> !m.startsWith("setRoleInfo"));
        // Three reports in order: type 3 from the login, type 2 from creating the role, and type 4
        // from the level-up with level 80.
        assertEquals(3, reports.size());
        assertTrue(reports.get(0).startsWith("setRoleInfo type=3"));
        assertTrue(reports.get(1).startsWith("setRoleInfo type=2"));
        assertTrue(reports.get(2).startsWith("setRoleInfo type=4") && reports.get(2).contains("roleLevel=80"));
    }

    @Test
    public void exitAsksFirstThenReachesTheListener() {
        initAndLogin();
        // Back only opens the exit dialog; the exit listener is reached only once its positive
        // button is tapped.
        driver.back();
        assertFalse(logs("GYLN_DEMO").contains("退出"));
        driver.tap("button1");
        driver.settle();
        assertTrue(logs("GYLN_DEMO").contains("退出"));
    }

    @Test
    public void activityResultsAndLifecycleReachTheChannel() {
        initAndLogin();
        MainGameActivity activity = (MainGameActivity) driver.activity();
        activity.onActivityResult(7, Activity.RESULT_OK, null);
        activity.onRequestPermissionsResult(8, new String[0], new int[0]);
        // Pause, stop, restart and resume are driven on the top activity; the check below expects
        // the five callbacks in Android's order, taken from the first onPause.
        driver.top().pause().stop().restart().resume();
        List<String> sdk = logs("Game8USDK");
        assertTrue(sdk.contains("onActivityResult 7"));
        assertEquals(List.of("onPause", "onStop", "onRestart", "onStart", "onResume"),
                sdk.subList(sdk.indexOf("onPause"), sdk.indexOf("onPause") + 5));
    }

    @Test
    @Config(application = GameApp2.class)
    public void gameApp2CarriesTheChannelApplication() {
        assertTrue(logs("Game8USDK").contains("MultiApplication onCreate"));
    }

    @Test
    public void missingChannelConfigFailsInit() throws Exception {
        // NoAssets gives SDK8U assets with no channel config. The constructor must call initFail
        // and nothing else before it returns.
        Activity bare = Robolectric.buildActivity(NoAssets.class).setup().get();
        List<String> calls = new ArrayList<>();
        new SDK8U(bare, new SDKInterface() {
            public void initSuccess() { calls.add("initSuccess"); }
            public void initFail() { calls.add("initFail"); }
            public void loginResult(int code, String msg, Bundle bundle) { }
            public void payResult(int code, String msg, Bundle bundle) { }
            public void logoutResult(int code, String msg) { }
            public void exitResult(int code) { }
        });
        assertEquals(List.of("initFail"), calls);
    }

    /** An activity whose assets hold no channel config. */
    public static class NoAssets extends Activity {
        @Override
        public AssetManager getAssets() {
            try {
                // An AssetManager made through its own no-argument constructor, rather than the
                // app's, so none of the app's asset files are visible.
                return AssetManager.class.getConstructor().newInstance();
            } catch (ReflectiveOperationException e) {
                // getAssets cannot throw checked exceptions, so a reflection failure is wrapped in
                // an unchecked one.
                throw new IllegalStateException(e);
            }
        }
    }
}
