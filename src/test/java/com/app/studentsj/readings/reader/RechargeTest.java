/*
 * Robolectric tests of the recharge screen, AcRechargeMoney, and the WeChat entry activities.
 * Picking a tier and a payment method creates an unpaid order through the test server. The screen
 * closes only after a success is reported: for WeChat through WXPayEntryActivity, and for Alipay
 * through PayTask.testResult. resultFromWeChat sends a response through the WeChat SDK's own
 * message channel and builds the entry activity the SDK starts. The two static fields are reset
 * after each test because they outlive a single test.
 */
package com.app.studentsj.readings.reader;

import static com.app.studentsj.readings.Backend.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.alipay.sdk.app.PayTask;
import com.app.studentsj.readings.Backend;
import com.app.studentsj.readings.R;
import com.app.studentsj.readings.module.reads.AcRechargeMoney;
import com.app.studentsj.readings.wxapi.WXEntryActivity;
import com.app.studentsj.readings.wxapi.WXPayEntryActivity;
import com.google.gson.JsonObject;
import com.tencent.mm.opensdk.channel.MMessageActV2;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.modelmsg.SendAuth;
import com.tencent.mm.opensdk.modelpay.PayResp;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

@RunWith(RobolectricTestRunner.class)
public class RechargeTest {

    @After
    public void tearDown() {
        // WxPayState and testResult are statics, so without this reset one test's payment outcome
        // would carry into the next.
        AcRechargeMoney.WxPayState = "";
        PayTask.testResult = null;
    }

    /** A result as WeChat hands it back to one of the app's wxapi activities (there is no WeChat here: only tests call this). */
    private static <T extends Activity> T resultFromWeChat(Class<T> entry, BaseResp resp) {
        Context app = RuntimeEnvironment.getApplication();
        Bundle bundle = new Bundle();
        // Writes the response into a bundle along with the token key the SDK's message channel
        // uses. MMessageActV2.send then starts the named activity in this app.
        resp.toBundle(bundle);
        bundle.putString("wx_token_key", "com.tencent.mm.openapi.token");
        MMessageActV2.Args args = new MMessageActV2.Args();
        args.targetPkgName = app.getPackageName();
        args.targetClassName = entry.getName();
        args.bundle = bundle;
        assertTrue(MMessageActV2.send(app, args));
        // Robolectric only records the started intent, so the entry activity is built from that
        // intent by hand.
        Intent intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        return Robolectric.buildActivity(entry, intent).setup().get();
    }

    @Test
    public void tierAndWeChatMakeAnUnpaidOrderAndAPaySuccessHandedBackClosesTheScreen() {
        JsonObject member = Backend.signIn("13900060021");
        ActivityController<AcRechargeMoney> controller = Robolectric.buildActivity(AcRechargeMoney.class).setup();
        AcRechargeMoney screen = controller.get();
        RecyclerView tiers = screen.findViewById(R.id.myRecyclerView);
        // The tiers load from the server. The screen's header shows the first tier's offer until
        // another tier is picked.
        assertTrue(Backend.waitFor(() -> tiers.getAdapter().getItemCount() == 6));
        assertEquals("充值100元，实付90元", text(screen, R.id.recharge_tv));
        // RecyclerView creates view holders only during layout, so it is measured and laid out
        // before position 2 is read.
        tiers.measure(0, 0);
        tiers.layout(0, 0, 1080, 1920);
        RecyclerView.ViewHolder third = tiers.findViewHolderForAdapterPosition(2);
        assertEquals("50元", ((TextView) third.itemView.findViewById(R.id.recharge_money_pay)).getText().toString());
        assertEquals("实付48元", ((TextView) third.itemView.findViewById(R.id.recharge_money_now)).getText().toString());
        // Position 2 is the third tier: 50 yuan charged at 48. The resulting order is checked for
        // price_id "3" and price "48".
        third.itemView.performClick();
        ChapterReaderTest.tap(screen.findViewById(R.id.recharge_wx));
        ChapterReaderTest.tap(screen.findViewById(R.id.recharge_sub));

        // read_orderCz made the order and payOrder answered its WeChat pay request.
        assertTrue(Backend.waitFor(() -> member.has("orders") && member.getAsJsonArray("orders").get(0).getAsJsonObject().has("prepay_id")));
        JsonObject order = member.getAsJsonArray("orders").get(0).getAsJsonObject();
        assertEquals("3", order.get("price_id").getAsString());
        assertEquals("48", order.get("price").getAsString());
        assertEquals("0", order.get("status").getAsString());
        Backend.settle();
        // While no success has come back, a pause and resume must leave the screen open.
        controller.pause().resume();
        assertFalse(screen.isFinishing());

        PayResp paid = new PayResp();
        paid.errCode = BaseResp.ErrCode.ERR_OK;
        paid.prepayId = order.get("prepay_id").getAsString();
        // A success handed to WXPayEntryActivity with the order's prepay id shows the paid result.
        // The screen's next resume then closes it.
        WXPayEntryActivity result = resultFromWeChat(WXPayEntryActivity.class, paid);
        assertEquals("支付成功", text(result, R.id.order_status));
        assertEquals("微信支付", text(result, R.id.order_payfor_type));
        controller.pause().resume();
        assertTrue(screen.isFinishing());
        // Nothing here pays: the wallet is not credited.
        assertEquals("0", member.get("price").getAsString());
        assertEquals("0", order.get("status").getAsString());
    }

    @Test
    public void tierAndAlipayShowTheUnpaidAnswerAndATestSetPaidClosesTheScreen() throws Exception {
        JsonObject member = Backend.signIn("13900060022");
        AcRechargeMoney screen = Robolectric.buildActivity(AcRechargeMoney.class).setup().get();
        assertTrue(Backend.waitFor(() -> ((RecyclerView) screen.findViewById(R.id.myRecyclerView)).getAdapter().getItemCount() == 6));
        ChapterReaderTest.tap(screen.findViewById(R.id.recharge_ali));
        ChapterReaderTest.tap(screen.findViewById(R.id.recharge_sub));
        // With no testResult set, Alipay answers with the failure toast. The order stays unpaid at
        // status "0".
        assertTrue(Backend.waitFor(() -> "支付失败".equals(Backend.toast())));
        assertFalse(screen.isFinishing());
        JsonObject order = member.getAsJsonArray("orders").get(0).getAsJsonObject();
        assertEquals("0", order.get("status").getAsString());
        String sn = order.get("order_sn").getAsString();
        // payOrder with type "1" answers with data containing the order's order_sn.
        assertTrue(Backend.call("payOrder", "order_sn", sn, "type", "1").get("data").getAsString().contains(sn));

        // With testResult set, the same submit goes on to close the screen with the success toast.
        PayTask.testResult = "9000";
        ChapterReaderTest.tap(screen.findViewById(R.id.recharge_sub));
        assertTrue(Backend.waitFor(screen::isFinishing));
        assertEquals("支付成功", Backend.toast());
    }

    @Test
    public void weChatEntryActivitiesHandleTheResultHandedIn() {
        PayResp cancelled = new PayResp();
        cancelled.errCode = BaseResp.ErrCode.ERR_USER_CANCEL;
        WXPayEntryActivity result = resultFromWeChat(WXPayEntryActivity.class, cancelled);
        // A cancelled payment shows the failure text and sets the same failure text in
        // AcRechargeMoney.WxPayState. The activity's button then closes it.
        assertEquals("支付失败", text(result, R.id.order_status));
        assertEquals("支付失败", AcRechargeMoney.WxPayState);
        result.findViewById(R.id.orderPayForOver).performClick();
        assertTrue(result.isFinishing());

        SendAuth.Resp auth = new SendAuth.Resp();
        auth.errCode = BaseResp.ErrCode.ERR_AUTH_DENIED;
        // A denied login response makes WXEntryActivity finish at once.
        assertTrue(resultFromWeChat(WXEntryActivity.class, auth).isFinishing());
    }
}
