package com.braronix.sdk.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.widget.TextView;


import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowLog;

import start.AppDriver;
import start.QuickSdkHost;
import start.StartApp;

/** The float ball and the personal center after a login on the braronix channel. */
@RunWith(RobolectricTestRunner.class)
@Config(application = StartApp.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class FloatCenterTest {
    private AppDriver driver;
    private QuickSdkHost host;

    @Before
    public void setUp() throws Exception {
        driver = new AppDriver();
        host = QuickSdkHost.openGame(driver);
        host.signIn(driver, "floater1", "张三");
    }

    @After
    public void tearDown() {
        StartApp.server.stop();
    }

    @Test
    public void theBallOpensThePersonalCenterOnEveryTap() {
        View ball = driver.find("braronix_id_float_iv_float");
        assertTrue(ball.isShown());
        ball.performClick(); // the idle ball is tucked at the edge: a tap brings it out
        driver.settle(500);
        ball.performClick();
        driver.settle();
        assertTrue(driver.activity() instanceof FloatActivity);
        assertEquals("floater1", ((TextView) driver.find("braronix_float_main_name")).getText().toString());
        assertTrue(((TextView) driver.find("braronix_float_main_name_money")).getText().toString().contains("1000"));
        driver.activity().finish();
        driver.settle();
        ball.performClick();
        driver.settle(500);
        ball.performClick();
        driver.settle();
        assertTrue(driver.activity() instanceof FloatActivity);
    }

    private void openCenter() {
        View ball = driver.find("braronix_id_float_iv_float");
        ball.performClick();
        driver.settle(500);
        ball.performClick();
        driver.settle();
    }

    @Test
    public void myTabShowsTheUserAndSwitchesAccount() {
        StartApp.server.account("floater1").mobile = "13800000001";
        openCenter();
        View bindRow = driver.find("braronix_bind_phone_view");
        assertEquals("13800000001", ((TextView) bindRow.findViewById(driver.app.getResources()
                .getIdentifier("braronix_content_view", "id", driver.app.getPackageName()))).getText().toString());
        driver.find("braronix_switch_account_view").performClick();
        driver.settle();
        driver.tap("braronix_confirm");
        driver.settle();
        assertTrue(ShadowLog.getLogsForTag("QuickSDK").stream().anyMatch(l -> l.msg.equals("LogoutNotifier.onSuccess")));
        assertTrue(driver.activity() instanceof com.quicksdk.host.HostActivity);
    }

    @Test
    public void passwordIsUpdatedFromTheCenter() {
        openCenter();
        driver.find("braronix_update_password_view").performClick();
        driver.settle();
        driver.type("braronix_old_password", "secret12");
        driver.type("braronix_new_password", "newpass9");
        driver.type("braronix_renew_password", "newpass9");
        driver.tap("braronix_update_password_confirm");
        driver.settle();
        assertEquals("newpass9", StartApp.server.account("floater1").password);
    }

    @Test
    public void logoutHidesTheBall() {
        host.logout();
        driver.settle();
        assertTrue(driver.windows().stream().noneMatch(w -> w.findViewById(
                driver.app.getResources().getIdentifier("braronix_id_float_iv_float", "id", driver.app.getPackageName())) != null));
    }
}
