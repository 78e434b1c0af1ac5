/*
 * Drives the pay screen end to end under Robolectric. setUp signs in a payer with a real name,
 * waits, then has the host pay 6, so each test starts on PayActivity. Tests tap views by resource
 * name through the shared driver. They read the outcome from three places: the QuickSDK notifier
 * log lines, the state of StartApp.server (coins, order ids, order status), and the activity left
 * on top. Several tests set flags on the shared server before acting, and their later assertions
 * depend on that order.
 */
package com.braronix.sdk.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.quicksdk.host.HostActivity;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;

import java.util.List;

import start.AppDriver;
import start.GameScreenTest;
import start.StartApp;

/** The pay screen, from the game's pay call on the braronix channel, against the billing stand-in. */
public class PayScreenTest extends GameScreenTest {
    @Before
    public void setUp() throws Exception {
        // A real name is given so the payer counts as verified; QuickSdkAdaptersTest shows that a
        // null name sends a pay to certification instead.
        host.signIn(driver, "payer01", "张三");
        // The pay call follows the sign-in only after a real pause of just over two seconds, and
        // reopen and the voucher test keep the same gap before each further pay call.
        Thread.sleep(2100);
        host.pay(6, "钻石");
        // Runs the queued UI work so the pay screen is on top before any test body starts.
        driver.settle();
    }


    /** Pays with the external type at this position of the grid, the coins left out. */
    private void payWith(int type) {
        // Unticking the coin checkbox leaves the chosen grid type to pay. The grid holds 3 types,
        // so valid positions are 0 (native Alipay), 1 (H5 page) and 2 (QR code), as the tests
        // below use them.
        driver.tap("braronix_ptb_checkbox");
        driver.tapItem("braronix_recyclerView_pay_type", type);
        driver.tap("braronix_id_pay_btn_confirm");
        driver.settle();
    }

    @Test
    public void theScreenShowsTheOrderAndItsPayTypes() {
        assertTrue(driver.activity() instanceof PayActivity);
        assertTrue(((TextView) driver.find("braronix_order_amount")).getText().toString().contains("6"));
        // The balance text shows the account's 1000 coins as a double, read before any pay is
        // made.
        assertEquals("1000.0", ((TextView) driver.find("braronix_balance")).getText().toString());
        RecyclerView types = driver.activity().findViewById(
                driver.app.getResources().getIdentifier("braronix_recyclerView_pay_type", "id", driver.app.getPackageName()));
        assertEquals(3, types.getAdapter().getItemCount()); // hidden while the coins cover the order
    }

    @Test
    public void coinsCoverTheOrderAndThePayIsReported() {
        driver.tap("braronix_id_pay_btn_confirm");
        driver.settle();
        assertTrue(AppDriver.logged("QuickSDK", "PayNotifier.onSuccess"));
        // 1000 coins less the order of 6 leaves 994, so the whole order was paid from coins and no
        // external type was used.
        assertEquals(994, StartApp.server.account("payer01").coins);
        assertTrue(driver.activity() instanceof HostActivity);
    }

    @Test
    public void nativeAlipayUnpaidIsCancelled() {
        payWith(0);
        assertTrue(AppDriver.logged("QuickSDK", "PayNotifier.onFailed"));
        List<String> orders = StartApp.server.orderIds();
        // The failed attempt left exactly one order on the server; a retry or a second order would
        // make this count 2.
        assertEquals(1, orders.size());
    }

    @Test
    public void h5TypeOpensThePayPage() {
        payWith(1);
        assertTrue(driver.activity() instanceof FloatWebActivity);
    }

    @Test
    public void qrTypeDrawsTheCodeAndPollingSeesThePayment() {
        payWith(2);
        assertTrue(driver.activity() instanceof QrCodeActivity);
        // The QR page's first query comes after 10 s, so nothing is seen in the first 6 s and the
        // page must still be up. Marking the only order paid and settling another 6 s (12 s in
        // all) lets that query find it.
        driver.settle(6000);
        assertTrue(driver.activity() instanceof QrCodeActivity);
        StartApp.server.markPaid(StartApp.server.orderIds().get(0));
        driver.settle(6000);
        assertTrue(AppDriver.logged("QuickSDK", "PayNotifier.onSuccess"));
    }

    @Test
    public void cancelWithAnUnpaidOrderCancelsItOnTheServer() {
        payWith(1);
        driver.activity().finish(); // back from the H5 page, the order unpaid
        driver.settle();
        // Cancel first opens a confirm dialog. Only after braronix_normal_confirm is tapped is the
        // order cancelled on the server and the host activity back on top.
        driver.tap("braronix_id_pay_btn_cancel");
        driver.settle();
        driver.tap("braronix_normal_confirm");
        driver.settle();
        assertEquals("2", StartApp.server.orderStatus(StartApp.server.orderIds().get(0)));
        assertTrue(driver.activity() instanceof com.quicksdk.host.HostActivity);
    }

    @Test
    public void anOrderPaidAlreadyIsReportedAndNotPaidAgain() {
        // With this flag the server answers that the order is already paid, so the H5 page must
        // not stay open and success is reported at once.
        StartApp.server.paidAtOnce = true;
        payWith(1);
        assertTrue(AppDriver.logged("QuickSDK", "PayNotifier.onSuccess"));
        assertTrue(!(driver.activity() instanceof FloatWebActivity));
    }

    @Test
    public void cancelAfterTheOrderWasPaidReportsThePayment() {
        payWith(1);
        driver.activity().finish(); // back from the H5 page
        driver.settle();
        // The order is paid while the user is back on the pay screen. The cancel path must then
        // report the payment as a success instead of cancelling it.
        StartApp.server.markPaid(StartApp.server.orderIds().get(0));
        driver.tap("braronix_id_pay_btn_cancel");
        driver.settle();
        driver.tap("braronix_normal_confirm");
        driver.settle();
        assertTrue(AppDriver.logged("QuickSDK", "PayNotifier.onSuccess"));
    }

    @Test
    public void theWechatPayBroadcastEndsThePayment() {
        // The action string must match the receiver's, spelling included, and setPackage keeps the
        // broadcast inside this app. This test pairs a code of 0 with a successful payment.
        driver.app.sendBroadcast(new android.content.Intent("aoy.wx.BroadcastRecevier")
                .setPackage(driver.app.getPackageName()).putExtra("code", 0));
        driver.settle();
        assertTrue(AppDriver.logged("QuickSDK", "PayNotifier.onSuccess"));
    }

    @Test
    public void cancelBeforeAnOrderIsThePayError() {
        // No external order exists yet, so cancel needs no dialog and goes straight to onFailed,
        // with the cancel message logged under channel.braronix.
        driver.tap("braronix_id_pay_btn_cancel");
        driver.settle();
        assertTrue(AppDriver.logged("QuickSDK", "PayNotifier.onFailed"));
        assertTrue(ShadowLog.getLogsForTag("channel.braronix").stream().anyMatch(l -> l.msg.contains("支付取消")));
    }

    @Test
    public void exclusiveCoinsShowWithTheirCentsAndFrozenOnesStayUnchosen() throws Exception {
        // Exclusive coins of "12.5" must show their decimals unchanged. The second pass freezes
        // them, which brings a toast and leaves their checkbox unticked.
        StartApp.server.exclusiveCoins = "12.5";
        reopen();
        assertEquals("12.5", ((TextView) driver.find("braronix_privilege_balance")).getText().toString());
        StartApp.server.exclusiveCoins = "5";
        StartApp.server.exclusiveFrozen = true;
        StartApp.server.account("payer01").coins = 0;
        reopen();
        assertEquals("专属币被冻结，请联系客服", ShadowToast.getTextOfLatestToast());
        assertTrue(!((android.widget.CheckBox) driver.find("braronix_privilege_ptb_checkbox")).isChecked());
    }

    /** Closes the pay screen and opens it anew, so that it reads the server's pay info again. */
    private void reopen() throws Exception {
        // Cancelling reports a failed pay to the host and closes the screen. The wait and the new
        // pay call then open it fresh from the server's current data.
        driver.tap("braronix_id_pay_btn_cancel");
        driver.settle();
        Thread.sleep(2100);
        host.pay(6, "钻石");
        driver.settle();
    }

    @Test
    public void aVoucherThatCoversTheOrderPaysItAsCoupon() throws Exception {
        // Exchanging the code gives the payer a 10-yuan voucher, which the open screen would not
        // list until it is reopened below.
        StartApp.server.exchange("payer01", "TEN10");
        driver.tap("braronix_id_pay_btn_cancel"); // reopen the screen so that it lists the voucher
        driver.settle();
        Thread.sleep(2100);
        host.pay(6, "钻石");
        driver.settle();
        assertEquals("-￥10.0", ((TextView) driver.find("braronix_voucher")).getText().toString()); // chosen first
        driver.tap("braronix_id_pay_btn_confirm");
        driver.settle();
        assertTrue(AppDriver.logged("QuickSDK", "PayNotifier.onSuccess"));
        // The 10-yuan voucher covers the order of 6, so the coins stay at 1000.
        assertEquals(1000, StartApp.server.account("payer01").coins);
    }

    @Test
    public void thePayPageBridgeAndAppLinksActAsTheCodeSays() {
        payWith(1);
        // the page's own calls: Robolectric's WebView gets no frame, so it is looked up, not found on screen
        android.webkit.WebView page = driver.activity().findViewById(driver.app.getResources()
                .getIdentifier("braronix_id_web_webview_content", "id", driver.app.getPackageName()));
        org.robolectric.shadows.ShadowWebView shadow = org.robolectric.Shadows.shadowOf(page);
        ((com.braronix.sdk.util.CloseWindowJavaScriptInterface) shadow.getJavascriptInterface("lyWb")).setTitle("收银台");
        driver.idle();
        assertEquals("收银台", ((TextView) driver.find("tv_charge_title")).getText().toString());
        shadow.getWebViewClient().shouldOverrideUrlLoading(page, "weixin://wap/pay?prepayid=1"); // no WeChat here
        driver.idle();
        assertEquals("微信未安装,请安装后再进行支付", ShadowToast.getTextOfLatestToast());
        // With WeChat missing, a toast is shown and the pay screen is back on top; the web page
        // does not stay open.
        assertTrue(driver.activity() instanceof PayActivity);
    }

    @Test
    public void anOrderLeftUnpaidTooLongTimesOut() {
        // A 1-second pay timeout means the order has already expired by the time the QR page makes
        // its first query.
        StartApp.server.payTimeoutSeconds = 1;
        payWith(2);
        driver.settle(12000); // the QR page's first query comes after 10 s
        assertEquals("订单应超时未支付,已自动取消！请重新购买！", ((TextView) driver.find("braronix_normal_title")).getText().toString());
        // Confirming the timeout dialog closes the QR page.
        driver.tap("braronix_normal_confirm");
        driver.settle();
        assertTrue(!(driver.activity() instanceof QrCodeActivity));
    }
}
