/*
 * Exercises the float ball and the personal center it opens, after floater1 has signed in. Tests
 * work the pages through the driver and check the result on screen, in the QuickSDK or BraroNix
 * log, or in StartApp.server's account record. The tests also edit that record directly before
 * opening a page, so the page shows the new data. Pages inside the center are reached by clicking
 * the rows of its 我的 tab, and each flow returns there with its back button.
 */
package com.braronix.sdk.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.widget.TextView;


import org.junit.Before;
import org.junit.Test;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLog;

import start.AppDriver;
import start.GameScreenTest;
import start.StartApp;

/** The float ball and the personal center after a login on the braronix channel. */
public class FloatCenterTest extends GameScreenTest {
    @Before
    public void setUp() throws Exception {
        // Every test begins with floater1 signed in; tests that need the login to read new server
        // data sign out and in again themselves.
        host.signIn(driver, "floater1", "张三");
    }

    @Test
    public void theBallOpensThePersonalCenterOnEveryTap() {
        View ball = driver.find("braronix_id_float_iv_float");
        assertTrue(ball.isShown());
        ball.performClick(); // the idle ball is tucked at the edge: a tap brings it out
        // The first tap only brings the tucked ball out, and after settle(500) the second tap
        // opens the center.
        driver.settle(500);
        ball.performClick();
        driver.settle();
        assertTrue(driver.activity() instanceof FloatActivity);
        // The header shows the account name and a balance text containing 1000.
        assertEquals("floater1", ((TextView) driver.find("braronix_float_main_name")).getText().toString());
        assertTrue(((TextView) driver.find("braronix_float_main_name_money")).getText().toString().contains("1000"));
        // Closing the center and repeating both taps checks that the ball still opens the center
        // after the activity it opened is gone.
        driver.activity().finish();
        driver.settle();
        ball.performClick();
        driver.settle(500);
        ball.performClick();
        driver.settle();
        assertTrue(driver.activity() instanceof FloatActivity);
    }

    private void openCenter() {
        host.openCenter(driver);
    }

    @Test
    public void myTabShowsTheUserAndSwitchesAccount() {
        // The mobile is set on the server record before the center opens, and the 我的 tab must show
        // it.
        StartApp.server.account("floater1").mobile = "13800000001";
        openCenter();
        View bindRow = driver.find("braronix_bind_phone_view");
        assertEquals("13800000001", ((TextView) bindRow.findViewById(driver.app.getResources()
                .getIdentifier("braronix_content_view", "id", driver.app.getPackageName()))).getText().toString());
        // Switching account asks for confirmation; after braronix_confirm the game must get
        // LogoutNotifier.onSuccess and be back on its HostActivity.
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
        // The server record holds the new password once the form is confirmed with matching new
        // and repeated values.
        assertEquals("newpass9", StartApp.server.account("floater1").password);
    }

    @Test
    public void logoutHidesTheBall() {
        host.logout();
        driver.settle();
        // Searches every window, not only the current activity, so a ball left in a separate
        // window would still fail the check.
        assertTrue(driver.windows().stream().noneMatch(w -> w.findViewById(
                driver.app.getResources().getIdentifier("braronix_id_float_iv_float", "id", driver.app.getPackageName())) != null));
    }

    private TextView text(String id) {
        return (TextView) driver.find(id);
    }

    @Test
    public void aPhoneIsBoundFromTheCenter() {
        openCenter();
        driver.find("braronix_bind_phone_view").performClick();
        driver.settle();
        driver.type("braronix_bind_phone_num", "13700000001");
        host.sendCode(driver, "braronix_verify_code_send");
        // The code is read back from the server by phone number, so the test never needs a real
        // SMS.
        driver.type("braronix_verify", StartApp.server.smsCode("13700000001"));
        driver.tap("braronix_bind_phone_confirm");
        driver.settle();
        assertEquals("13700000001", StartApp.server.account("floater1").mobile);
        View bindRow = driver.find("braronix_bind_phone_view"); // back on 我的, refreshed by the broadcast
        assertEquals("13700000001", ((TextView) bindRow.findViewById(driver.app.getResources()
                .getIdentifier("braronix_content_view", "id", driver.app.getPackageName()))).getText().toString());
    }

    @Test
    public void theBoundPhoneIsChangedAfterTheOldOneIsChecked() throws Exception {
        host.logout(); // the user info is read at login
        driver.settle();
        host.signIn(driver, "floater1", "张三"); // signIn registers the account anew
        StartApp.server.account("floater1").mobile = "13700000002";
        openCenter();
        driver.find("braronix_bind_phone_view").performClick();
        driver.settle();
        // First step: a code sent to the number already bound, 13700000002, is entered and
        // confirmed.
        host.sendCode(driver, "braronix_verify_code_send");
        driver.type("braronix_verify", StartApp.server.smsCode("13700000002"));
        driver.tap("braronix_rebind_phone_confirm");
        driver.settle();
        // Second step, with the same field and button ids: the new number gets its own code, and
        // the same confirm button submits it.
        driver.type("braronix_rebind_phone_num", "13700000003");
        host.sendCode(driver, "braronix_verify_code_send");
        driver.type("braronix_verify", StartApp.server.smsCode("13700000003"));
        driver.tap("braronix_rebind_phone_confirm");
        driver.settle();
        assertEquals("13700000003", StartApp.server.account("floater1").mobile);
    }

    @Test
    public void versionOffersTheNewPackageOnceBuiltAndDownloadsIt() throws Exception {
        openCenter();
        driver.find("braronix_system_version_view").performClick();
        driver.settle();
        driver.tap("braronix_version_back"); // no newer version: the page still shows its way back
        driver.settle();
        // Setting packageNum to 65 on the server; the version page is opened again so that it
        // reads the new value.
        StartApp.server.packageNum = 65;
        driver.find("braronix_system_version_view").performClick();
        driver.settle();
        // One tap on btn_download changes its text from 检查更新 to 发现新版本，点击下载, and a second tap
        // starts the download.
        assertEquals("检查更新", text("btn_download").getText().toString());
        driver.tap("btn_download");
        driver.settle();
        assertEquals("发现新版本，点击下载", text("btn_download").getText().toString());
        driver.tap("btn_download");
        // The download target is new_version.apk in the Downloads cache directory that SystemUtils
        // reports.
        java.io.File apk = new java.io.File(com.braronix.sdk.utils.SystemUtils.getCacheDirectory(driver.app,
                android.os.Environment.DIRECTORY_DOWNLOADS), "new_version.apk");
        // Polls at most 50 times with settle(100), at most 5000 in all, and stops early once a
        // BraroNix log line containing "download " appears.
        for (int i = 0; i < 50 && !AppDriver.logged("BraroNix", "download "); i++) driver.settle(100);
        assertTrue(AppDriver.logged("BraroNix", "download done"));
        // The saved file must match, byte for byte, the server's game.apk for package 65.
        assertTrue(java.util.Arrays.equals(com.braronix.backend.BackendServer.file("/package/game.apk", 65),
                java.nio.file.Files.readAllBytes(apk.toPath())));
    }

    @Test
    public void messagesAreListedOpenedAndMarkedRead() throws Exception {
        // This is the server's own message list for the account, so the reads below see the isShow
        // values the server wrote.
        java.util.List<org.json.JSONObject> messages = StartApp.server.account("floater1").messages;
        // The added message goes to index 1, after the one the account already holds, and starts
        // with isShow 1.
        messages.add(new org.json.JSONObject().put("id", 2).put("title", "维护通知").put("content", "今晚维护")
                .put("createTime", "2026-12-16 10:00:00").put("isShow", 1)); // unread
        openCenter();
        driver.tap("braronix_message_view");
        driver.settle();
        assertEquals(2, ((androidx.recyclerview.widget.RecyclerView) driver.find("braronix_recyclerView")).getAdapter().getItemCount());
        // Opening the added message must set its isShow to 0 while the first message stays at 1,
        // so only the opened one is marked read.
        driver.tapItem("braronix_recyclerView", 1);
        driver.settle();
        assertEquals("维护通知", text("braronix_title").getText().toString());
        assertEquals(0, messages.get(1).getInt("isShow"));
        assertEquals(1, messages.get(0).getInt("isShow"));
        driver.tap("braronix_message_details_back");
        driver.settle();
        // 全部已读 then clears the remaining unread message at index 0.
        driver.tap("braronix_all_read");
        driver.settle();
        assertEquals(0, messages.get(0).getInt("isShow"));
        driver.tap("braronix_message_back");
        driver.settle();
        driver.find("braronix_system_version_view"); // back on 我的
    }

    @Test
    public void certificationAgreementsAndServiceShowTheServersData() {
        openCenter();
        driver.find("braronix_certification_view").performClick();
        driver.settle();
        // The certification page shows the real name 张三 given at signIn.
        assertEquals("张三", text("braronix_certification_name").getText().toString());
        driver.tap("braronix_certification_back");
        driver.settle();
        driver.find("braronix_agreement_view").performClick();
        driver.settle();
        driver.tap("braronix_user_agreement");
        driver.settle();
        assertTrue(text("braronix_content").getText().toString().startsWith("用户协议"));
        // Two backs in a row, details page then agreement list, before a single settle.
        driver.tap("braronix_agreement_details_back");
        driver.tap("braronix_agreement_back");
        driver.settle();
        driver.find("braronix_service_view").performClick();
        driver.settle();
        androidx.recyclerview.widget.RecyclerView faq = (androidx.recyclerview.widget.RecyclerView) driver.find("braronix_recyclerView");
        assertEquals(1 + 3, faq.getAdapter().getItemCount()); // the header and the three questions
        // Rows 1 and 2 are tapped to open their answers.
        driver.tapItem("braronix_recyclerView", 1);
        driver.tapItem("braronix_recyclerView", 2);
        faq.getAdapter().notifyDataSetChanged(); // the rows bound anew, as when they scroll back
        driver.settle();
        int answer = driver.app.getResources().getIdentifier("braronix_content_view", "id", driver.app.getPackageName());
        // Both answers must still be shown after the rebind, so opening row 2 must not close row
        // 1.
        for (int row = 1; row <= 2; row++) {
            assertTrue(faq.findViewHolderForAdapterPosition(row).itemView.findViewById(answer).isShown());
        }
    }

    @Test
    public void theBallDroppedOnTheTargetHidesAndAShakeBringsItBack() throws Exception {
        View ball = driver.find("braronix_id_float_iv_float");
        // Dragging the ball to the bottom target brings up a confirm, and its left button hides
        // the ball.
        driver.dragToBottom("braronix_id_float_iv_float");
        driver.settle();
        driver.tap("braronix_btn_left_confirm");
        driver.settle();
        assertTrue(!ball.isShown());
        // The SDK registers its shake listener once per process; Robolectric drops listeners between
        // tests, so this JVM's earlier registration is forgotten as a new process would.
        java.lang.reflect.Field registered = ShakeUtils.class.getDeclaredField("sensorManager");
        registered.setAccessible(true);
        registered.set(null, null);
        // the player grants the sensor permissions the SDK asks for; the game hands the answer on
        driver.activity().onRequestPermissionsResult(ShakeUtils.MY_PERMISSIONS_VIBRATE, new String[] {
                android.Manifest.permission.VIBRATE, android.Manifest.permission.BODY_SENSORS}, new int[] {0, 0});
        android.hardware.SensorManager sensors = (android.hardware.SensorManager) driver.app.getSystemService(android.content.Context.SENSOR_SERVICE);
        // The acceleration vector 40, 30, 0 has a magnitude of 50, far above the roughly 9.8 of a
        // phone lying still.
        android.hardware.SensorEvent shake = org.robolectric.shadows.SensorEventBuilder.newBuilder(
                org.robolectric.shadows.ShadowSensor.newInstance(android.hardware.Sensor.TYPE_ACCELEROMETER), new float[] {40, 30, 0}).build();
        // The event is sent to every listener registered on the shadowed SensorManager.
        org.robolectric.Shadows.shadowOf(sensors).sendSensorEventToListeners(shake);
        driver.settle();
        // The ball is looked up again and must be shown.
        assertTrue(driver.find("braronix_id_float_iv_float").isShown());
    }

    @Test
    @Config(qualifiers = "+land")
    public void inLandscapeTheCenterSwitchesTabsAndATapOutsideCloses() {
        openCenter();
        View gifts = ((android.view.ViewGroup) driver.find("braronix_float_main_menuitem_body")).getChildAt(4); // 礼包
        ((android.view.ViewGroup) gifts).getChildAt(0).performClick(); // the item's content takes the tap
        driver.settle();
        View pager = driver.find("braronix_float_view_pager");
        // In landscape the center pages sit in a VerticalViewPager, and its non-zero height shows
        // it was laid out.
        assertTrue(pager instanceof com.braronix.sdk.widget.VerticalViewPager);
        assertTrue(pager.getHeight() > 0);
        // The pager's current page, 4, matches the menu child that was tapped.
        assertEquals(4, ((androidx.viewpager.widget.ViewPager) pager).getCurrentItem());
        // A tap on the decor outside the panel closes the center and returns to HostActivity.
        driver.tap("braronix_float_layout_decor_view");
        driver.settle();
        assertTrue(driver.activity() instanceof com.quicksdk.host.HostActivity);
    }
}
