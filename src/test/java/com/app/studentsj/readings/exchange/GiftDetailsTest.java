/*
 * Robolectric tests of the gift detail screen (AcGiftDeticls) against the in-process Backend: the
 * like toggle, choosing the gift as the dream gift, and exchanging it for coins with an address
 * picked on AcAddressExchange. Screens signs in a pupil with a coin balance, opens the exchange
 * tab and taps the gift at grid position 2, which the assertions show to be gift 302. The member
 * JsonObject is the server's own record. Tests hold Backend.server()'s lock whenever they read or
 * write it, which also stalls the backend's replies. Each outcome is checked both on screen and
 * through direct backend calls such as giftDetail, excgange_goodsList and excgange_History.
 */
package com.app.studentsj.readings.exchange;

import static com.app.studentsj.readings.Backend.call;
import static com.app.studentsj.readings.Backend.text;
import static com.app.studentsj.readings.exchange.Screens.tap;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;

import com.app.studentsj.readings.Backend;
import com.app.studentsj.readings.R;
import com.app.studentsj.readings.currency.utils.UtilsManage;
import com.app.studentsj.readings.module.app.HomeActivity;
import com.app.studentsj.readings.module.app.address.AcAddressExchange;
import com.app.studentsj.readings.module.exchange.AcGiftDeticls;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;

/**
 * A tall screen gives the grid and the address list room to lay out the rows that Screens.row
 * looks up, because findViewHolderForAdapterPosition finds only laid-out rows.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h1600dp")
public class GiftDetailsTest {

    /**
     * Reads give_price under the server lock, the same lock taken when the balance is written, so
     * the value is the server's current one.
     */
    private static String coins(JsonObject member) {
        synchronized (Backend.server()) {
            return member.get("give_price").getAsString();
        }
    }

    /**
     * The saved address text is address plus detail, so name 韩梅梅 gives 北京市北京市海淀区韩梅梅家, the string
     * later compared with the pick and the history.
     */
    private static void addAddress(JsonObject member, String name, String type) throws Exception {
        call("addressAdd", "user_id", member.get("id").getAsString(), "name", name, "phone", "13900000000",
                "address", "北京市北京市海淀区", "detail", name + "家", "type", type);
    }

    /** Taps 兑换, picks the address at this row in AcAddressExchange and hands it back to the gift screen. */
    private static String exchangeTo(AcGiftDeticls gift, int row) {
        tap(gift.findViewById(R.id.detials_exchange));
        // Robolectric only records the started intent, so the test builds the address screen from
        // that intent itself.
        Intent toAddresses = shadowOf(gift).getNextStartedActivity();
        AcAddressExchange addresses = Robolectric.buildActivity(AcAddressExchange.class, toAddresses).setup().get();
        assertTrue(Backend.waitFor(() -> text(addresses, R.id.btn_create).equals("确定")));
        tap(Screens.row(addresses, row).findViewById(R.id.address_click));
        tap(addresses.findViewById(R.id.btn_create));
        assertTrue(addresses.isFinishing());
        ShadowActivity picked = shadowOf(addresses);
        // Hands the address screen's result to the gift screen's result handling, as the framework
        // would after the address screen finishes; without it the gift screen never gets the
        // address.
        shadowOf(gift).receiveResult(toAddresses, picked.getResultCode(), picked.getResultIntent());
        return picked.getResultIntent().getStringExtra("address");
    }

    /** The shown dialog_exchange_detials (a plain Dialog with a setting_yes). */
    private static Dialog doneDialog() {
        // getShownDialogs also keeps dialogs that were dismissed. The exact-class check skips
        // Dialog subclasses and isShowing skips closed ones. The result stays null until the done
        // dialog is up, which lets waitFor poll it.
        for (Dialog dialog : ShadowDialog.getShownDialogs()) {
            if (dialog.getClass() == Dialog.class && dialog.isShowing() && dialog.findViewById(R.id.setting_yes) != null) {
                return dialog;
            }
        }
        return null;
    }

    @Test
    public void aLikeBeforeTheDetailArrivedIsNotSent() throws Exception {
        JsonObject member = Screens.pupil("13700000012", "100");
        Intent intent = new Intent().putExtra(UtilsManage.intentName, Backend.bundle("ExchangeID", "302", "ExchangeType", "check"));
        AcGiftDeticls gift;
        // While the lock is held the backend cannot answer, so the like is clicked before the
        // detail reply has filled the screen.
        synchronized (Backend.server()) { // the server answers nothing meanwhile
            gift = Robolectric.buildActivity(AcGiftDeticls.class, intent).setup().get();
            gift.findViewById(R.id.detials_zan).performClick();
        }
        // Once the lock is released the detail reply arrives and shows a count of 0.
        assertTrue(Backend.waitFor(() -> text(gift, R.id.detials_zan).equals("0")));
        // After every pending request has settled, the count is still 0 on screen and on the
        // server, so the early like never reached the backend.
        Backend.settle();
        assertEquals("0", text(gift, R.id.detials_zan));
        assertEquals("0", call("giftDetail", "user_id", member.get("id").getAsString(), "id", "302").getAsJsonObject("data").get("zan_num").getAsString());
    }

    @Test
    public void giftShowsItsDetailsTogglesTheLikeAndBecomesTheDream() throws Exception {
        // 100 coins is below the price of 120, so the exchange button stays disabled; the 200-coin
        // pupil in the next test sees it enabled.
        JsonObject member = Screens.pupil("13700000011", "100");
        AcGiftDeticls gift = Screens.giftFromTab(2);
        assertEquals("故事书", text(gift, R.id.detials_title));
        assertEquals("120", text(gift, R.id.detials_money));
        assertEquals("精选儿童故事书一本。", text(gift, R.id.detials_message).trim());
        assertEquals("0", text(gift, R.id.detials_zan));
        assertFalse(gift.findViewById(R.id.detials_exchange).isEnabled());

        tap(gift.findViewById(R.id.detials_zan));
        assertTrue(Backend.waitFor(() -> text(gift, R.id.detials_zan).equals("1")));
        assertEquals("点赞成功", Backend.toast());
        String id = member.get("id").getAsString();
        assertEquals("1", call("giftDetail", "user_id", id, "id", "302").getAsJsonObject("data").get("is_zan").getAsString());
        tap(gift.findViewById(R.id.detials_zan));
        assertTrue(Backend.waitFor(() -> text(gift, R.id.detials_zan).equals("0")));
        assertEquals("取消点赞", Backend.toast());
        assertEquals("0", call("giftDetail", "user_id", id, "id", "302").getAsJsonObject("data").get("zan_num").getAsString());

        tap(gift.findViewById(R.id.detials_addd));
        assertTrue(Backend.waitFor(() -> "已设为梦想礼物".equals(Backend.toast())));
        // The start of HomeActivity is checked only after the main looper has run a further second
        // of posted work.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertEquals(HomeActivity.class.getName(), shadowOf(gift).getNextStartedActivity().getComponent().getClassName());
        JsonObject dream = call("excgange_goodsList", "user_id", id).getAsJsonObject("dream");
        assertEquals("302", dream.get("goods_id").getAsString());
    }

    @Test
    public void exchangeWithAPickedAddressTakesTheCoinsAndIsRecorded() throws Exception {
        // 200 coins; exchanging the 120-coin gift should leave 200 − 120 = 80.
        JsonObject member = Screens.pupil("13700000012", "200");
        addAddress(member, "李雷", "1");
        addAddress(member, "韩梅梅", "2");
        AcGiftDeticls gift = Screens.giftFromTab(2);
        assertTrue(gift.findViewById(R.id.detials_exchange).isEnabled());

        // Row 1 is the second address added, 韩梅梅's. The helper returns the address text the gift
        // screen received.
        assertEquals("北京市北京市海淀区韩梅梅家", exchangeTo(gift, 1));
        assertTrue(Backend.waitFor(() -> doneDialog() != null));
        assertEquals("80", coins(member));
        JsonArray history = call("excgange_History", "user_id", member.get("id").getAsString(), "key", "").getAsJsonArray("data");
        assertEquals("北京市北京市海淀区韩梅梅家", history.get(0).getAsJsonObject().get("address").getAsString());
        assertEquals("302", history.get(0).getAsJsonObject().get("goods_id").getAsString());

        Dialog done = doneDialog();
        // Confirming the done dialog dismisses it and finishes the gift screen.
        done.findViewById(R.id.setting_yes).performClick();
        assertFalse(done.isShowing());
        assertTrue(gift.isFinishing());
    }

    @Test
    public void exchangeTheCoinsNoLongerCoverIsRefused() throws Exception {
        JsonObject member = Screens.pupil("13700000013", "200");
        addAddress(member, "李雷", "1");
        AcGiftDeticls gift = Screens.giftFromTab(2);
        assertTrue(gift.findViewById(R.id.detials_exchange).isEnabled());
        // The screen has already seen 200 coins and enabled the button, so lowering the server's
        // balance to 100 makes the refusal come from the server at exchange time (100 < 120).
        synchronized (Backend.server()) {
            member.addProperty("give_price", "100");
        }

        exchangeTo(gift, 0);
        assertTrue(Backend.waitFor(() -> "金币不足".equals(Backend.toast())));
        // After the refusal the balance is unchanged, no history entry exists and the gift screen
        // stays open.
        assertEquals("100", coins(member));
        assertEquals(0, call("excgange_History", "user_id", member.get("id").getAsString(), "key", "").getAsJsonArray("data").size());
        assertFalse(gift.isFinishing());
    }
}
