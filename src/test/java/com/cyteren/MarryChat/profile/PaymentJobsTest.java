/*
 * Tests the certification-fee and VIP purchase screens against LocalServer: the prices they show,
 * the unpaid orders they create, and the WeChat pay callback screen. WeChat cannot run here, so
 * deliverPaymentResult sends the same app-scoped "wx_pay_success" broadcast that the callback
 * screen sends on success. The tests then check how the screens react, while the server's order
 * and VIP flag stay unchanged until the server itself marks the order paid.
 */
package com.cyteren.MarryChat.profile;

import android.content.Intent;
import android.graphics.Paint;
import android.support.v7.widget.RecyclerView;
import android.widget.GridView;
import android.widget.TextView;

import com.cyteren.MarryChat.App;
import com.cyteren.MarryChat.R;
import com.cyteren.MarryChat.Wait;
import com.cyteren.MarryChat.activity.MainActivity;
import com.cyteren.MarryChat.activity.MineActivity;
import com.cyteren.MarryChat.activity.PaidCertificationActivity;
import com.cyteren.MarryChat.activity.VipActivity;
import com.cyteren.MarryChat.activity.VipCenterActivity;
import com.cyteren.MarryChat.server.LocalServer;
import com.cyteren.MarryChat.wxapi.WXPayEntryActivity;
import com.tencent.mm.opensdk.modelpay.PayResp;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.util.List;
import java.util.Map;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class PaymentJobsTest {
    private LocalServer server;
    private LocalServer.User me;

    @Before
    public void setUp() {
        server = LocalServer.shared();
        me = Kit.signIn(server);
    }

    /** The payment result only a test delivers: WeChat is not installed here. */
    private static void deliverPaymentResult() {
        App app = App.getInstance();
        // setPackage keeps the broadcast inside this app, matching the intent the callback screen
        // is checked to send in the last test. Idling the looper then runs the receivers.
        app.sendBroadcast(new Intent("wx_pay_success").setPackage(app.getPackageName()));
        shadowOf(android.os.Looper.getMainLooper()).idle();
    }

    /**
     * Returns the single order created. A second order would stop the size wait from ever passing.
     */
    private Map<String, Object> onlyOrder() {
        Wait.until(() -> server.orders().size() == 1);
        Wait.until(() -> !ShadowDialog.getLatestDialog().isShowing()); // the screen has its answer too
        return server.orders().get(0);
    }

    @Test
    public void paidCertificationShowsPricesAndStaysUnpaidUntilAResultIsDelivered() {
        PaidCertificationActivity paid = Robolectric.buildActivity(PaidCertificationActivity.class).setup().get();
        TextView current = paid.findViewById(R.id.currentPrice);
        TextView original = paid.findViewById(R.id.originalPrice);
        // The current price is polled because it comes from the server. The original price 199
        // must then be shown struck through.
        Wait.until(() -> current.getText().toString().equals("99"));
        assertEquals("原价¥199", original.getText().toString());
        assertTrue((original.getPaintFlags() & Paint.STRIKE_THRU_TEXT_FLAG) != 0);

        paid.findViewById(R.id.whyPayTv).performClick();
        // whyPayTv is expected to show a popup window rather than start a screen.
        assertTrue(shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().isShowing());

        paid.findViewById(R.id.immediateCertificationBt).performClick();
        Map<String, Object> order = onlyOrder();
        // The fee order is type 2 and the VIP order below is type 1. It stays unpaid, and rz_jf
        // keeps its default of 0 while the screen waits for a result.
        assertEquals(2, order.get("type"));
        assertEquals(false, order.get("paid"));
        assertEquals(0, server.user(me.uid).profile.getOrDefault("rz_jf", 0));
        assertFalse(paid.isFinishing());

        // A delivered result sends the fee screen on to MainActivity and finishes it, even though
        // the server's order is still unpaid.
        deliverPaymentResult();
        assertEquals(MainActivity.class.getName(), shadowOf(paid).getNextStartedActivity().getComponent().getClassName());
        assertTrue(paid.isFinishing());
    }

    @Test
    public void withPaidCertificationOffTheFirstLoginPathStillReachesMain() {
        // With the fee switched off on the server, a screen opened with toMain finishes and starts
        // MainActivity by itself, with no tap.
        server.setCertificationFee(false);
        Intent intent = new Intent(App.getInstance(), PaidCertificationActivity.class).putExtra("toMain", true);
        PaidCertificationActivity paid = Robolectric.buildActivity(PaidCertificationActivity.class, intent).setup().get();
        Wait.until(paid::isFinishing);
        assertEquals(MainActivity.class.getName(), shadowOf(paid).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void buyingVipCreatesAnUnpaidOrderAndTheUserStaysAsTheServerSays() {
        VipActivity vip = Robolectric.buildActivity(VipActivity.class).setup().get();
        GridView grid = vip.findViewById(R.id.vipGridView);
        Wait.until(() -> grid.getAdapter().getCount() == 3);
        // Grid position 1 is expected to order plan_id 2. In the centre test below, row 0 orders
        // plan_id 1.
        grid.performItemClick(null, 1, 1);
        Map<String, Object> order = onlyOrder();
        assertEquals(1, order.get("type"));
        assertEquals(2, order.get("plan_id"));

        deliverPaymentResult();
        // The client-side success broadcast does not mark the order paid or make the user a VIP;
        // only the server decides that.
        assertEquals(false, server.orders().get(0).get("paid"));
        assertEquals(0, server.user(me.uid).profile.getOrDefault("is_vip", 0));
        assertFalse(vip.isFinishing());
    }

    @Test
    public void vipCentreListsPlansAndOrdersTheTappedOne() {
        VipCenterActivity centre = Robolectric.buildActivity(VipCenterActivity.class).setup().get();
        RecyclerView list = centre.findViewById(R.id.vipRecyclerView);
        // The wait also checks the child count, so the rows are laid out before getChildAt reads
        // them.
        Wait.until(() -> list.getAdapter().getItemCount() == 3 && list.getChildCount() == 3);
        assertEquals("1个月会员", ((TextView) list.getChildAt(0).findViewById(R.id.title)).getText().toString());
        list.getChildAt(0).performClick();
        Map<String, Object> order = onlyOrder();
        assertEquals(1, order.get("plan_id"));

        deliverPaymentResult();
        assertEquals(0, server.user(me.uid).profile.getOrDefault("is_vip", 0));
        // Once the server marks the order paid, a new Mine screen that reloads must show the
        // member text on its VIP row.
        server.markOrderPaid((String) order.get("order_id"));
        MineActivity mine = Robolectric.buildActivity(MineActivity.class).setup().get();
        mine.loadUserInfo(); // as Main shows the tab
        Wait.until(() -> "您已是会员".equals(((TextView) mine.findViewById(R.id.vipItem).findViewById(R.id.descriptionTv)).getText().toString()));
    }

    @Test
    public void wechatPayCallbackBroadcastsOnlyASuccessAndAlwaysCloses() {
        WXPayEntryActivity failed = Robolectric.buildActivity(WXPayEntryActivity.class).setup().get();
        PayResp cancel = new PayResp();
        // The error code -2 is not 0, so the screen must close without sending any broadcast. A
        // new PayResp keeps the default code 0 and is expected to send exactly one broadcast.
        cancel.errCode = -2;
        failed.onResp(cancel);
        assertTrue(failed.isFinishing());
        assertTrue(shadowOf(RuntimeEnvironment.getApplication()).getBroadcastIntents().isEmpty());

        WXPayEntryActivity ok = Robolectric.buildActivity(WXPayEntryActivity.class).setup().get();
        ok.onResp(new PayResp());
        assertTrue(ok.isFinishing());
        List<Intent> sent = shadowOf(RuntimeEnvironment.getApplication()).getBroadcastIntents();
        assertEquals(1, sent.size());
        assertEquals("wx_pay_success", sent.get(0).getAction());
        assertEquals(App.getInstance().getPackageName(), sent.get(0).getPackage());
    }
}
