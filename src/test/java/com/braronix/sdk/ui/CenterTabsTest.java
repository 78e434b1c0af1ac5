/*
 * Drives the personal center's tabs through the float menu after a sign-in, then reads the results
 * from the screen and from StartApp.server. Each test opens one tab by clicking a child of the
 * menu body. It finds that tab's list by climbing from a marker view on the page, and finds rows
 * by adapter position and child id. Server state is changed directly (markPaid, aiUrl, channelUrl)
 * to steer what the next screen shows or to let a payment count as done.
 */
package com.braronix.sdk.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.braronix.sdk.ui.web.WebAiMainFragment;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

import start.GameScreenTest;
import start.StartApp;

/** The personal center's gift, voucher, order and top-up tabs, signed in on the braronix channel. */
public class CenterTabsTest extends GameScreenTest {
    /**
     * Child indices into braronix_float_main_menuitem_body that openCenter clicks; the test that
     * turns the web AI tab on opens index 0 directly and does not use these.
     */
    private static final int ORDERS = 1, TOP_UP = 2, VOUCHERS = 3, GIFTS = 4;

    @Before
    public void setUp() throws Exception {
        // Every test starts signed in as tabber01 with the name 张三; the server checks later look
        // up that account by the same name.
        host.signIn(driver, "tabber01", "张三");
    }

    private int id(String name) {
        // Looks up the integer resource id for a layout id name in the app's package, so that
        // views can be addressed by their id strings.
        return driver.app.getResources().getIdentifier(name, "id", driver.app.getPackageName());
    }

    /**
     * host.openCenter shows the center first; the click on the chosen menu child then switches
     * tabs, and settle follows before the caller reads the tab.
     */
    private void openCenter(int menu) {
        host.openCenter(driver);
        ((ViewGroup) driver.find("braronix_float_main_menuitem_body")).getChildAt(menu).performClick();
        driver.settle();
    }

    /** The list on the page that holds this view. */
    private RecyclerView list(String marker) {
        // Several pages can hold a list with the id braronix_recyclerView. Climbing parent by
        // parent from the marker stops at the nearest ancestor that contains one, so the list
        // returned belongs to the marker's own page.
        View page = driver.find(marker);
        while (page.findViewById(id("braronix_recyclerView")) == null) page = (View) page.getParent();
        return page.findViewById(id("braronix_recyclerView"));
    }

    private View row(RecyclerView list, int position, String child) {
        // Rows are found by adapter position, so the row must already be laid out; a list with a
        // header counts the header as position 0.
        return list.findViewHolderForAdapterPosition(position).itemView.findViewById(id(child));
    }

    @Test
    public void aGiftIsClaimedOnceAndListedAsMine() {
        openCenter(GIFTS);
        RecyclerView gifts = list("braronix_my_gift");
        row(gifts, 1, "braronix_receive_gift").performClick(); // row 0 is the header
        driver.settle();
        String code = ((TextView) driver.find("braronix_normal_content")).getText().toString();
        // The claimed code is read from the dialog and kept, because the my-gift page must later
        // show the same text; assertTrue prints the code if it lacks the GF prefix.
        assertTrue(code, code.startsWith("GF"));
        driver.tap("braronix_close");
        // The same row, read again from the gift list after the dialog closes, now reads 已领取.
        assertEquals("已领取", ((TextView) row(gifts, 1, "braronix_receive_gift")).getText().toString());
        driver.tap("braronix_my_gift");
        driver.settle();
        // On the my-gift page the claimed gift sits at position 0, and its activation code must
        // equal the code shown when it was claimed.
        assertEquals(code, ((TextView) row(list("braronix_my_gift_back"), 0, "braronix_activation_code")).getText().toString());
    }

    @Test
    public void vouchersAreReceivedAndExchangedByCode() {
        openCenter(VOUCHERS);
        // Position 1 of the voucher list is the row received here; success shows as the latest
        // toast, not as a change on the page.
        row(list("braronix_my_voucher"), 1, "braronix_voucher_receive").performClick();
        driver.settle();
        assertEquals("领取成功", ShadowToast.getTextOfLatestToast());
        driver.tap("braronix_my_voucher");
        driver.settle();
        driver.tap("braronix_convert_voucher");
        assertTrue(!driver.find("braronix_convert").isEnabled()); // no code, no exchange
        // An unknown code is sent to the server and answered with the 兑换码无效 toast.
        driver.type("braronix_code", "NOSUCH");
        driver.tap("braronix_convert");
        driver.settle();
        assertEquals("兑换码无效", ShadowToast.getTextOfLatestToast());
        driver.type("braronix_code", "TEN10");
        driver.tap("braronix_convert");
        driver.settle();
        // The count of 2 covers the voucher received above and the one exchanged with TEN10.
        assertEquals(2, list("braronix_my_voucher_back").getAdapter().getItemCount());
    }

    @Test
    public void anUnpaidOrderIsListedAndCancelled() throws Exception {
        // Waits 2.1 s of wall-clock time before the pay call, as the login tests do before each
        // host.login.
        Thread.sleep(2100);
        host.pay(6, "钻石");
        driver.settle();
        // Ticks the pay screen's checkbox, picks pay type 1 and confirms, which leaves an unpaid
        // order on the server.
        driver.tap("braronix_ptb_checkbox");
        driver.tapItem("braronix_recyclerView_pay_type", 1); // the H5 page, left unpaid
        driver.tap("braronix_id_pay_btn_confirm");
        driver.settle();
        // Finishing the opened page returns to the pay screen, where cancel asks whether to give
        // up the order.
        driver.activity().finish();
        driver.settle();
        driver.tap("braronix_id_pay_btn_cancel");
        driver.settle();
        driver.tap("braronix_normal_cancel"); // 再想想: the order stays
        driver.settle();
        openCenter(ORDERS);
        // The month picker is confirmed with btnSubmit without changing anything, so the label
        // must show the current month in yyyy-MM form.
        driver.tap("braronix_month"); // the month picker starts on this month
        driver.tap("btnSubmit");
        driver.settle();
        assertEquals(new java.text.SimpleDateFormat("yyyy-MM").format(new java.util.Date()),
                ((TextView) driver.find("braronix_month")).getText().toString());
        // The order list is found from the month label on the same page; the new order is at
        // position 0 with status 待支付.
        RecyclerView orders = list("braronix_month");
        assertEquals("待支付", ((TextView) row(orders, 0, "braronix_pay_status")).getText().toString());
        // Tapping the row opens its detail page, where an unpaid order reads 未发货;
        // braronix_water_back returns to the list.
        orders.findViewHolderForAdapterPosition(0).itemView.performClick();
        driver.settle();
        assertEquals("未发货", ((TextView) driver.find("braronix_shipments_status")).getText().toString());
        driver.tap("braronix_water_back");
        driver.settle();
        row(orders, 0, "braronix_cancel_pay").performClick();
        driver.settle();
        // After the row's cancel button is pressed, the server holds status "2" for the first
        // order id, and the row's label reads 已取消.
        assertEquals("2", StartApp.server.orderStatus(StartApp.server.orderIds().get(0)));
        assertEquals("已取消", ((TextView) row(orders, 0, "braronix_pay_status")).getText().toString());
    }

    @Test
    public void aTopUpOrderGoesToTheBillingAndIntoTheHistory() {
        openCenter(TOP_UP);
        driver.tapItem("braronix_recyclerView_pay_type", 0); // Alipay: the billing stand-in answers unpaid
        driver.tap("braronix_confirm");
        driver.settle();
        assertEquals("取消支付", ShadowToast.getTextOfLatestToast());
        // The first order id on the server is this top-up, and it carries the T prefix.
        String topUp = StartApp.server.orderIds().get(0);
        assertTrue(topUp.startsWith("T"));
        // Marking the order paid on the server is what makes it appear in the pay-details list and
        // raises the coins to 1010.
        StartApp.server.markPaid(topUp);
        driver.tap("braronix_pay_details");
        driver.settle();
        assertEquals(1, list("braronix_pay_details_back").getAdapter().getItemCount());
        assertEquals(1010, StartApp.server.account("tabber01").coins);
    }

    @Test
    public void theWebAiTabComesFirstWhenTheServerTurnsItOn() throws Exception {
        StartApp.server.aiUrl = StartApp.server.url() + "/ai"; // read at each login
        StartApp.server.channelUrl = StartApp.server.url() + "/app";
        // Signing out and in again makes the new aiUrl and channelUrl take effect before the
        // center opens.
        host.logout();
        driver.settle();
        host.signIn(driver, "tabber01", "张三");
        openCenter(0);
        // Menu child 0 must be titled 福利姬, and a WebAiMainFragment must be among FloatActivity's
        // fragments.
        assertEquals("福利姬", ((TextView) ((ViewGroup) driver.find("braronix_float_main_menuitem_body")).getChildAt(0)
                .findViewById(id("braronix_menu_title_view"))).getText().toString());
        assertTrue(driver.activity() instanceof FloatActivity);
        assertTrue(((FloatActivity) driver.activity()).getSupportFragmentManager().getFragments().stream()
                .anyMatch(f -> f instanceof WebAiMainFragment));
        ViewGroup menu = (ViewGroup) driver.find("braronix_float_main_menuitem_body");
        for (int i = 0; i < menu.getChildCount(); i++) { // the channel link marks 代金劵 and 礼包, wherever they stand
            View dot = menu.getChildAt(i).findViewById(id("braronix_red_dot"));
            // Expects the dot visible on exactly the children at index 4 and up; the assertion
            // message carries the index and the dot's visibility.
            assertEquals(i + " " + dot.getVisibility(), i >= 4, dot.getVisibility() == View.VISIBLE);
        }
    }
}
